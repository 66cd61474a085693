/*
 * Backs a list with one image row per entry of an array of drawable resource IDs. getView reuses a
 * row when possible and sets the image at that index.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obdedor.JiaBianSupermarket.R;

/**
 * A column of full-width images, one drawable resource per row.
 */
public class listImageAdapter extends BaseAdapter {

    private Context context;
    private int[] imageIds;

    public listImageAdapter(Context context, int[] imageIds) {
        this.context = context;
        this.imageIds = imageIds;
    }

    @Override
    public int getCount() {
        return imageIds == null ? 0 : imageIds.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the resource ID boxed as an Integer, not a drawable.
        return imageIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_image, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_image);
        // Decoded from resources on the calling thread each time a row is shown, whether the row
        // is new or reused.
        imageView.setImageResource(imageIds[position]);
        return convertView;
    }
}
