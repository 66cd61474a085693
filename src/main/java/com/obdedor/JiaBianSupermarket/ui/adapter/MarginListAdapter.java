/*
 * Lists shops with a letter header over each group. getView shows the header only when its row is
 * the first whose first letter matches, as found by getPositionForSection. The list must already
 * be grouped by letter; if a letter turns up again further down, those later rows get no header.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.data.bean.MarketBean;

import java.util.List;

/**
 * Shops sorted by first letter. The first shop of each letter shows the letter above it, and
 * getPositionForSection finds where a letter starts.
 */
public class MarginListAdapter extends BaseAdapter {

    private Context mContext;
    private List<MarketBean.DataBean> list;

    public MarginListAdapter(Context mContext, List<MarketBean.DataBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_item_whole_store, parent, false);
            viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_shop_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MarketBean.DataBean bean = list.get(position);
        String letter = bean.getFirstLetter();
        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (letter != null && position == getPositionForSection(Character.toUpperCase(letter.charAt(0)))) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(letter);
        } else {
            // Needed because a reused view may still show the header of the row it held before.
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        viewHolder.tvTitle.setText(bean.getShopName());
        return convertView;
    }

    /**
     * Position of the first shop whose first letter is the given one, or -1 when none has it.
     */
    public int getPositionForSection(char section) {
        // Scans from the start on each call, so every row costs a pass over the rows up to its
        // letter's first shop.
        for (int i = 0; i < getCount(); i++) {
            String letter = list.get(i).getFirstLetter();
            if (letter != null && letter.length() > 0 && letter.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
    }
}
