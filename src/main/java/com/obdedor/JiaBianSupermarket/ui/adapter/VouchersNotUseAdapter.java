/*
 * Lists vouchers that have not been used. Each row shows the voucher's Babycode and its
 * Babyaddress followed by a fixed suffix. setVouchers swaps in a new list and redraws. Rows are
 * recycled through a holder stored in the view's tag.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.ui.base.bean.VouchersItem;
import com.torbeno.android.agm.lib.base.utils.UtilList;

import java.util.List;

public class VouchersNotUseAdapter extends BaseAdapter {

	private Context context;
	private List<VouchersItem> vouchers;

	public VouchersNotUseAdapter(Context context) {
		this.context = context;

	}

	/**
	 * Stores the list and redraws; until it is called the adapter has no list to read.
	 */
	public void setVouchers(List<VouchersItem> vouchers) {
		this.vouchers = vouchers;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return UtilList.getCount(vouchers);
	}

	@Override
	public Object getItem(int position) {
		return vouchers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when no recycled view is given; its text views are cached in
		// the holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_vouchers_item_not_use, null);
			holder = new ViewHolder();
			holder.codeText = (TextView) convertView.findViewById(R.id.tv_vouchers_code);
			holder.addressText = (TextView) convertView.findViewById(R.id.tv_coupon_address);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both texts are set on each call, so recycled rows never show stale values.
		VouchersItem vouchersItem = vouchers.get(position);
		holder.codeText.setText(vouchersItem.getBabycode());
		// The address is followed by four spaces and a fixed suffix.
		holder.addressText.setText(vouchersItem.getBabyaddress() + "    可用");
		return convertView;
	}

	class ViewHolder {
		TextView codeText;
		TextView addressText;
	}
}
