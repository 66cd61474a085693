/*
 * Lists ordered products in a ListView with name, quantity and a line total computed as current
 * price times quantity. Rows are recycled through a ViewHolder stored in the view tag. An element
 * that is null leaves the row's views unchanged.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.ui.base.bean.NewOrderDetailBean;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.torbeno.android.agm.lib.base.utils.UtilList;

import java.math.BigDecimal;
import java.util.List;

public class OrderDetailAdapter extends BaseAdapter {
    private List<NewOrderDetailBean.DataBean.OrderProdsBean> data;

    public OrderDetailAdapter(List<NewOrderDetailBean.DataBean.OrderProdsBean> data) {
        this.data = data;
    }


    @Override
    public int getCount() {
        return UtilList.getCount(data);
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.listview_item_order_goods_detail_new);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        NewOrderDetailBean.DataBean.OrderProdsBean orderGoodsDetailBean = data.get(position);
        // A null element skips binding, so a reused row keeps the text of the item it showed
        // before.
        if (orderGoodsDetailBean != null) {

            viewHolder.mTvGoodsDetailName.setText(orderGoodsDetailBean.getProdName());
            viewHolder.mTvGoodsDetailCount.setText(String.valueOf(orderGoodsDetailBean.getProdNum()));
            // The total is multiplied in BigDecimal and rounded half-up to two places, e.g. price
            // 2.5 and quantity 3 give 7.5, shown as 7.50.
            BigDecimal priceNow = new BigDecimal(orderGoodsDetailBean.getPriceNow());
            BigDecimal prodNum = new BigDecimal(orderGoodsDetailBean.getProdNum());
            BigDecimal totalPrice = priceNow.multiply(prodNum);
            viewHolder.mTvGoodsDetailPrice.setText(String.valueOf(totalPrice.setScale(2, BigDecimal.ROUND_HALF_UP)));
        }

        return convertView;
    }


    /**
     * One row's three TextViews, found once at inflation; here the price view holds the line total
     * rather than the unit price.
     */
    public static class ViewHolder {
        public View rootView;
        public TextView mTvGoodsDetailName;
        public TextView mTvGoodsDetailCount;
        public TextView mTvGoodsDetailPrice;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.mTvGoodsDetailName = (TextView) rootView.findViewById(R.id.tv_goods_detail_name);
            this.mTvGoodsDetailCount = (TextView) rootView.findViewById(R.id.tv_goods_detail_count);
            this.mTvGoodsDetailPrice = (TextView) rootView.findViewById(R.id.tv_goods_detail_price);
        }

    }

}
