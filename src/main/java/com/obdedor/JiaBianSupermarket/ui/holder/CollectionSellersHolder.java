/*
 * Shows one collected seller in a list row. initView inflates the row layout and caches its child
 * views in fields, and refreshView must come after it because it writes into those cached views
 * from a CollectionSellerInfo each time the row is bound.
 */
package com.obdedor.JiaBianSupermarket.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.ui.base.bean.CollectionSellersBean;
import com.obdedor.JiaBianSupermarket.util.UIUtils;

public class CollectionSellersHolder extends BaseHolder<CollectionSellersBean.CollectionSellerInfo> {

	private ImageView mSellerIcon;
	private TextView mUserSellerName;
	private RatingBar mRatingBar;
	private TextView mTvSellerCount;
	private TextView mTvDistance;
	private TextView mTvSellerLocation;
	private TextView mUserSellerTag;

	@Override
	public View initView() {
		View view = UIUtils.inflate(R.layout.listview_item_my_collection_seller);
		mSellerIcon = (ImageView) view.findViewById(R.id.seller_icon);
		mUserSellerName = (TextView) view.findViewById(R.id.user_seller_name);
		mRatingBar = (RatingBar) view.findViewById(R.id.rating_bar);
		mTvSellerCount = (TextView) view.findViewById(R.id.tv_seller_count);
		mTvDistance = (TextView) view.findViewById(R.id.tv_distance);
		mTvSellerLocation = (TextView) view.findViewById(R.id.tv_seller_location);
		mUserSellerTag = (TextView) view.findViewById(R.id.user_seller_tag);

		return view;
	}

	@Override
	public void refreshView(CollectionSellersBean.CollectionSellerInfo collectionSellInfo) {
		// Glide loads the shop image into the icon view asynchronously, using the app-wide context
		// from UIUtils rather than a screen's context.
		Glide.with(UIUtils.getContext()).load(collectionSellInfo.getShopImg()).into(mSellerIcon);
		mUserSellerName.setText(collectionSellInfo.getShopName());
		mTvSellerLocation.setText(collectionSellInfo.getShopAddress());
		// Wraps the monthly sales count in fixed text, e.g. a count of 12 gives 月售12单.
		mTvSellerCount.setText("月售" + collectionSellInfo.getMonthSaleNum() + "单");
	}

}
