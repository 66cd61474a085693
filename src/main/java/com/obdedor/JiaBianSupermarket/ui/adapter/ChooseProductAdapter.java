/*
 * Feeds a grid with one cell per chosen product. getCount sizes the grid from the current list.
 * getView inflates or reuses a cell and fills its image, name and price from the product at that
 * position. refresh swaps in a new list and tells the grid to redraw, and getView always reads
 * whichever list is held at that moment.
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
import com.obdedor.JiaBianSupermarket.ui.base.bean.ChosenProductBean;

import java.util.List;

/**
 * 精选商品: grid of chosen products (image, name, current price). It may start with no list;
 * refresh puts one in.
 */
public class ChooseProductAdapter extends BaseAdapter {

    private List<ChosenProductBean.DataBean> mDatas;
    private Context mContext;

    public ChooseProductAdapter(List<ChosenProductBean.DataBean> data, Context context) {
        mDatas = data;
        mContext = context;
    }

    /**
     * Keeps the caller's list rather than a copy; passing null empties the grid.
     */
    public void refresh(List<ChosenProductBean.DataBean> data) {
        mDatas = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell stores its holder in its tag, so a reused cell skips the three findViewById
        // calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_item_choose_product, null);
            holder.mImg = (ImageView) convertView.findViewById(R.id.iv_product_img);
            holder.mName = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.mPrice = (TextView) convertView.findViewById(R.id.tv_price_now);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChosenProductBean.DataBean product = mDatas.get(position);
        // Glide loads the image off the main thread. Starting a load into a reused ImageView
        // replaces the request made for its previous row.
        Glide.with(mContext).load(product.getProdImg()).into(holder.mImg);
        holder.mName.setText(product.getProdName());
        // The price is appended as it comes, with no rounding or fixed decimals: a price of 12.5
        // shows as ¥12.5.
        holder.mPrice.setText("¥" + product.getPriceNow());
        return convertView;
    }

    static class ViewHolder {
        ImageView mImg;
        TextView mName;
        TextView mPrice;
    }
}
