/*
 * Shows one delivery address in a list row and makes the row's edit area open the address editor
 * for that address. initView inflates the row and caches its child views, and refreshView relies
 * on those cached views, filling them from a DeliveryAddressInfo each time the row is bound.
 * Numeric gender and label codes pick a localized string, and any unmatched code hides the view.
 */
package com.obdedor.JiaBianSupermarket.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.ui.base.bean.DeliveryAddressBean;
import com.obdedor.JiaBianSupermarket.util.UIUtils;

public class DeliveryAddressHolder extends BaseHolder<DeliveryAddressBean.DeliveryAddressInfo> {
	private RelativeLayout mLlEditAddress;
	private TextView mTvUserName;
	private TextView mTvUserSex;
	private TextView mTvUserPhone;
	private TextView mTvInfoTag;
	private TextView mTvUserAddress;
	/**
	 * Passed to the dispatcher when the edit area is clicked; it comes from the constructor, not
	 * from UIUtils.
	 */
	private Context context;
	
	public DeliveryAddressHolder(Context context) {
		super();
		this.context = context;
	}

	@Override
	public View initView() {
		View view = UIUtils.inflate(R.layout.listview_item_delivery_address);
		mTvUserName = (TextView) view.findViewById(R.id.tv_user_name);
		mTvUserSex = (TextView) view.findViewById(R.id.tv_user_sex);
		mTvUserPhone = (TextView) view.findViewById(R.id.tv_user_phone);
		mTvInfoTag = (TextView) view.findViewById(R.id.tv_info_tag);
		mTvUserAddress = (TextView) view.findViewById(R.id.tv_user_address_info);
		mLlEditAddress = (RelativeLayout) view.findViewById(R.id.ll_edit_address);
		return view;
	}

	@Override
	public void refreshView(final DeliveryAddressBean.DeliveryAddressInfo deliveryAddressInfo) {
		mTvUserName.setText(deliveryAddressInfo.getReceiver());
		// Gender 1 and 2 show the matching string, and any other value hides the view, so a reused
		// row never keeps text from an earlier address.
		if (deliveryAddressInfo.getGender() == 1) {
			mTvUserSex.setVisibility(View.VISIBLE);
			mTvUserSex.setText(UIUtils.getString(R.string.user_man));
		} else if (deliveryAddressInfo.getGender() == 2) {
			mTvUserSex.setVisibility(View.VISIBLE);
			mTvUserSex.setText(UIUtils.getString(R.string.user_women));
		} else {
			mTvUserSex.setVisibility(View.GONE);
		}

		mTvUserPhone.setText(deliveryAddressInfo.getTelPhone());

		// Label codes 1, 2 and 3 show company, home or school; any other code hides the tag, for
		// the same reason.
		if (deliveryAddressInfo.getLabel() == 1) {
			mTvInfoTag.setVisibility(View.VISIBLE);
			mTvInfoTag.setText(UIUtils.getString(R.string.user_company));
		} else if (deliveryAddressInfo.getLabel() == 2) {
			mTvInfoTag.setVisibility(View.VISIBLE);
			mTvInfoTag.setText(UIUtils.getString(R.string.user_home));
		} else if (deliveryAddressInfo.getLabel() == 3) {
			mTvInfoTag.setVisibility(View.VISIBLE);
			mTvInfoTag.setText(UIUtils.getString(R.string.user_school));
		} else {
			mTvInfoTag.setVisibility(View.GONE);
		}

		// Joins the two address parts directly, with no separator between them.
		mTvUserAddress.setText(deliveryAddressInfo.getAddress() + deliveryAddressInfo.getAddressInfo());
		// Each bind replaces the previous listener with one that captures this call's address, so
		// a recycled row opens the editor for the item it now shows.
		mLlEditAddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				JiaBianDispatcher.openChangeAddress(context, deliveryAddressInfo);
			}
		});
	}

}
