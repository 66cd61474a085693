/*
 * Turns a list of Baidu map search results into rows. getView inflates a row or reuses one with
 * its tagged holder, then writes the result's name and address into its two labels.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.obdedor.JiaBianSupermarket.R;

import java.util.List;

/**
 * Address search hits: the name of each place, with its address under it.
 */
public class SearchAddressAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference and never changed here; changes the caller makes show only after
     * notifyDataSetChanged is called.
     */
    private List<PoiInfo> poiList;

    public SearchAddressAdapter(Context context, List<PoiInfo> poiList) {
        this.context = context;
        this.poiList = poiList;
    }

    @Override
    public int getCount() {
        // A null list yields no rows.
        return poiList == null ? 0 : poiList.size();
    }

    @Override
    public Object getItem(int position) {
        return poiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_search_address, parent, false);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.addressText = (TextView) convertView.findViewById(R.id.tv_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // name and address are public fields of PoiInfo, read directly rather than through
        // getters.
        PoiInfo poiInfo = poiList.get(position);
        holder.nameText.setText(poiInfo.name);
        holder.addressText.setText(poiInfo.address);
        return convertView;
    }

    static class ViewHolder {
        TextView nameText;
        TextView addressText;
    }
}
