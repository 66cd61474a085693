/*
 * Shows one text row per nearby place name. getView reuses the row view when it can and writes the
 * name at that position into it.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;

import java.util.List;

/**
 * Names of the places near the current location, one per row.
 */
public class NearbyAddressAdapter extends BaseAdapter {

    private Context context;
    private List<String> names;

    public NearbyAddressAdapter(Context context, List<String> names) {
        this.context = context;
        this.names = names;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return names == null ? 0 : names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against parent without attaching keeps the row's layout parameters from
            // the layout file.
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_nearby_address, parent, false);
        }
        // No holder is kept, so the label is looked up again on each call.
        TextView nameText = (TextView) convertView.findViewById(R.id.tv_address_name);
        nameText.setText(names.get(position));
        return convertView;
    }
}
