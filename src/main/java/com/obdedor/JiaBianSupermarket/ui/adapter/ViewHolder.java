/*
 * Package-private holder pairing one image view with one title text view.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * @describe Viewholder
 */
class ViewHolder {
    public ImageView image;
    public TextView title;
}
