/*
 * Lists a fixed array of time strings and marks one selected row with a tick icon, while every
 * other row gets the unselected icon. currentPosition holds the selection. Calling
 * setSelectedPosition changes it and redraws all rows.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.torbeno.android.agm.lib.base.utils.UtilLog;

public class TimeListAdapter extends BaseAdapter {

	public String[] items;
	public Context context;
	/**
	 * -1 matches no row, so nothing is ticked until a position is set.
	 */
	public int currentPosition = -1;

	public TimeListAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Redraws all rows; a position outside the array just leaves every row unticked.
	 */
	public void setSelectedPosition(int pos) {
		currentPosition = pos;
		UtilLog.debug("TimeListAdapter currentPosition=" + currentPosition);
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A new row is inflated only when no recycled view is offered; the holder is kept in the
		// view's tag so later calls skip the lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_time_list, null);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_time_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.timeText.setText(items[position]);
		UtilLog.debug("getView currentPosition=" + currentPosition);
		// Both branches set an icon, so a recycled row never keeps a stale tick.
		if (currentPosition == position) {
			UtilLog.debug("currentPosition == position");
			holder.selectIcon.setImageResource(R.mipmap.icon_shopping_tick_s);
		} else {
			UtilLog.debug("else currentPosition == position");
			holder.selectIcon.setImageResource(R.mipmap.icon_shopping_ronnd_n);
		}

		return convertView;
	}

	class ViewHolder {
		TextView timeText;
		ImageView selectIcon;
	}


}
