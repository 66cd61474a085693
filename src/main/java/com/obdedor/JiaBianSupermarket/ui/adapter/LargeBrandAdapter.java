/*
 * Fills a grid from a list of brands. getView inflates a tile or reuses one through its tagged
 * holder, then sets the brand's name and icon. The list is only read, never changed, so the tiles
 * stay as first built.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.ui.base.bean.LargeBrandBean;
import com.obdedor.JiaBianSupermarket.widget.RoundImageView;

import java.util.List;

/**
 * 品牌: the fixed brand tiles of the home page, each an icon resource over its name.
 */
public class LargeBrandAdapter extends BaseAdapter {

    private List<LargeBrandBean> mDatas;
    private Context mContext;

    public LargeBrandAdapter(List<LargeBrandBean> data, Context context) {
        mDatas = data;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list gives no tiles rather than failing.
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
        // The holder lives in the tile's tag, so a reused tile keeps its two views without new
        // lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_home_gird_item, null);
            holder.mName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mImg = (RoundImageView) convertView.findViewById(R.id.round_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LargeBrandBean brand = mDatas.get(position);
        holder.mName.setText(brand.getName());
        // getImg is taken as a drawable resource ID, so each brand's icon must be packaged with
        // the app rather than fetched.
        holder.mImg.setImageResource(brand.getImg());
        return convertView;
    }

    static class ViewHolder {
        TextView mName;
        RoundImageView mImg;
    }
}
