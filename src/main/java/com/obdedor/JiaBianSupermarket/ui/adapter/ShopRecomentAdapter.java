/*
 * Binds a list of recommended-shop data beans to item views for a list or grid, reusing recycled
 * views through a holder kept in each view's tag. getView inflates and caches the child views only
 * the first time a view is created. On every call it rewrites the monthly sales text, the price,
 * the product name and the image. Only the first entry of the comma-separated image string is
 * loaded.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.data.bean.RecommendShopBean;
import com.torbeno.android.agm.lib.base.utils.UtilList;

import java.util.List;

public class ShopRecomentAdapter extends BaseAdapter {

		private Context mContext;
		/**
		 * Held as passed; getCount, getItem and getView all read this same list, so changes to it
		 * show after the list is redrawn.
		 */
		private List<RecommendShopBean.DataBean> shopList;

		public ShopRecomentAdapter(Context mContext, List<RecommendShopBean.DataBean> shopList) {
			this.mContext = mContext;
			this.shopList = shopList;
		}

		@Override
		public int getCount() {
			// The row count is what UtilList.getCount reports for the list, and getItem and
			// getView index the same list, so positions run from 0 to that count minus one.
			return UtilList.getCount(shopList);
		}

		@Override
		public Object getItem(int position) {
			return shopList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids follow list order rather than the items
			// themselves.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Inflation and findViewById run only for a new view; a recycled view gets its holder
			// back from the tag set below.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_recomend_shop, null);
				viewHolder = new ViewHolder();
				viewHolder.recom_iv = (ImageView) convertView.findViewById(R.id.recom_iv);
				viewHolder.recom_name = (TextView) convertView.findViewById(R.id.recom_name);
				viewHolder.sale_num = (TextView) convertView.findViewById(R.id.sale_num);
				viewHolder.recom_iv_remove = (ImageView) convertView.findViewById(R.id.recom_iv_remove);
				viewHolder.recom_tv_acount = (TextView) convertView.findViewById(R.id.recom_tv_acount);
				viewHolder.recom_iv_add = (ImageView) convertView.findViewById(R.id.recom_iv_add);
				viewHolder.recom_price_tx = (TextView) convertView.findViewById(R.id.recom_price_tx);

				// Stores the holder so the else branch can get it back when this view is recycled.
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Every field is rewritten on each call because a recycled view still shows the
			// previous row; for example, a monthly sale count of 12 gives "月销量12份".
			viewHolder.sale_num.setText("月销量"+shopList.get(position).getMonthSaleNum()+"份");
			viewHolder.recom_price_tx.setText("￥"+shopList.get(position).getPriceNow());
			String prodImg = shopList.get(position).getProdImg();
			// Only the first entry of the comma-separated image list is used: "a.jpg,b.jpg" loads
			// "a.jpg", and a string with no comma yields a one-element array holding the whole
			// string.
			String[] split = prodImg.split(",");
			// The placeholder shows until the load finishes, and a thumbnail at 0.1 of full size
			// is shown first.
			Glide.with(mContext).load(split[0]).crossFade().
					placeholder(R.drawable.icon_notloading_image).thumbnail(0.1f).into(viewHolder.recom_iv);
			viewHolder.recom_name.setText(shopList.get(position).getProdName());
			return convertView;
		}
		/**
		 * Caches the item's child views so findViewById runs once per inflated view.
		 */
		class ViewHolder {
			ImageView recom_iv;
			ImageView recom_iv_remove, recom_iv_add;
			TextView recom_name, recom_tv_acount, sale_num, recom_price_tx;
		}
	}
