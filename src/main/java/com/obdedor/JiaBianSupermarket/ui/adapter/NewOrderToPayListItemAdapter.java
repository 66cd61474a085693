/*
 * Supplies the product rows inside one to-pay order card, one row per OrderListItem in the list
 * given at construction. getView reuses recycled rows through a ViewHolder kept in the view tag.
 * It loads the first product image with Glide, formats the time and the attributes, and opens the
 * product page when a row is tapped.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.ui.base.bean.OrderListItem;
import com.obdedor.JiaBianSupermarket.util.StringUtils;
import com.torbeno.android.agm.lib.base.utils.UtilDate;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilString;

import java.util.ArrayList;

public class NewOrderToPayListItemAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Kept as given; the adapter never changes it.
	 */
	private ArrayList<OrderListItem> items;

	public NewOrderToPayListItemAdapter(Context context,
									 ArrayList<OrderListItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return UtilList.getCount(items);
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so ids are not stable when the data changes.
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		// Only a new row is inflated and has its views looked up; a recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			// It is inflated without a parent, so the row gets default layout params rather than
			// the list's.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_item_order_to_pay_list_item_new,
					null);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_good_icon);
			holder.goodName = (TextView) convertView.findViewById(R.id.tv_good_name);
			holder.orderTime = (TextView) convertView.findViewById(R.id.tv_order_time);
			holder.goodDetail = (TextView) convertView.findViewById(R.id.tv_good_detail_info);
			holder.orderStatus = (TextView) convertView.findViewById(R.id.tv_order_status);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_order_item);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

        final OrderListItem item = items.get(i);
		String imgPaths = item.getProdImg();
		if (UtilString.isNotEmpty(imgPaths)) {
			// The field may hold several comma-separated paths and only the first is shown; for
			// example, "a.jpg,b.jpg" loads "a.jpg".
			String[] imgArray = imgPaths.split(",");
			Glide.with(context).load(imgArray[0]).into(holder.icon);
		} else {
			// A null load is still issued, so a recycled row's ImageView does not keep the image
			// of the row it showed before.
			Glide.with(context).load((String) null).into(holder.icon);
		}
		holder.goodName.setText(item.getProdName());
		// The creation time is shown to the minute.
		holder.orderTime.setText(UtilDate.formatDate(item.getCreateTime(), "yyyy-MM-dd HH:mm"));
		holder.goodDetail.setText(StringUtils.formatAttribute(item.getProdAttribute()));
        // Every row shows the same fixed status text rather than the item's own order status.
        holder.orderStatus.setText("待付款");
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the id of the product this row was bound to.
				JiaBianDispatcher.openProduct(context,String.valueOf(item.getId()));
			}
		});
		return convertView;
	}

	static class ViewHolder {
        LinearLayout itemLayout;
		ImageView icon;
		TextView goodName;
		TextView orderTime;
		TextView goodDetail;
		TextView orderStatus;
	}
}
