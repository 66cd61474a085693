/*
 * Shows a list of Order objects in a ListView using the layout_order_item row, which has shop
 * name, status, totals and four product image slots. getView inflates a row only when none is
 * recycled and keeps the looked-up views in a ViewHolder stored as the row's tag. refresh swaps in
 * a new list and addOrders appends further items to the current one, and both end in
 * notifyDataSetChanged so the list redraws.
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
import com.obdedor.JiaBianSupermarket.ui.base.bean.Order;
import com.torbeno.android.agm.lib.base.utils.UtilList;

import java.util.List;

public class OrderAdapter extends BaseAdapter {

    /**
     * Replaced by refresh and grown in place by addOrders; since the constructor keeps the
     * caller's list itself, appends also change that list.
     */
    private List<Order> mOrders;
    private Context     mContext;

    public OrderAdapter(List<Order> orders,Context context) {

        mOrders = orders;
        mContext=context;

    }

    @Override
    public int getCount() {
        return UtilList.getCount(mOrders);
    }

    @Override
    public Object getItem(int position) {
        return mOrders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // Only a new row needs its child views looked up; a recycled row gives back the holder
        // stored in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView =
                    LayoutInflater.from(mContext).inflate(R.layout.layout_order_item,null);
            viewHolder.mTvShopName = (TextView) convertView
                    .findViewById(R.id.order_item_id_shop_name);
            viewHolder.mTvOrderStatus = (TextView) convertView
                    .findViewById(R.id.order_item_id_status);
            viewHolder.mTvTotalNum = (TextView) convertView
                    .findViewById(R.id.order_item_id_total_num);
            viewHolder.mTvTotalFee = (TextView) convertView
                    .findViewById(R.id.order_item_id_total_fee);
            viewHolder.mIvImg1 = (ImageView) convertView
                    .findViewById(R.id.order_item_id_product_1);
            viewHolder.mIvImg2 = (ImageView) convertView
                    .findViewById(R.id.order_item_id_product_2);
            viewHolder.mIvImg3 = (ImageView) convertView
                    .findViewById(R.id.order_item_id_product_3);
            viewHolder.mIvImg4 = (ImageView) convertView
                    .findViewById(R.id.order_item_id_product_4);
            convertView.setTag(viewHolder);



        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        return convertView;
    }

    /**
     * Holds the row's views so later calls need no findViewById; the four image views are fixed
     * slots in the layout.
     */
    class ViewHolder{

        public TextView mTvShopName;

        public TextView mTvOrderStatus;

        public TextView mTvTotalNum;

        public TextView mTvTotalFee;

        public ImageView mIvImg1;

        public ImageView mIvImg2;

        public ImageView mIvImg3;

        public ImageView mIvImg4;

    }

    /**
     * 刷新适配器
     *
     * @param list
     */
    public void refresh(List<Order> list) {
        mOrders = list;
        notifyDataSetChanged();
    }

    /**
     * 添加数据并刷新适配器
     *
     * @param list
     */
    public void addOrders(List<Order> list) {
        // When the current list has items, the new ones go after them, e.g. 10 loaded plus 5 gives
        // 15 rows; otherwise the new list takes its place through refresh, which also notifies.
        if (UtilList.isNotEmpty(mOrders)) {
            mOrders.addAll(list);
            notifyDataSetChanged();
        } else {
            refresh(list);
        }
    }


}
