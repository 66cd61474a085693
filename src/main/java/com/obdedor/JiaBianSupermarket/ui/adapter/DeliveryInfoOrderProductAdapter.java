/*
 * Lists the products of a delivery order in a ListView, one row per OrderProdsBean, showing name,
 * quantity and current price. getView reuses a recycled row when the list offers one and pulls its
 * cached ViewHolder from the view tag instead of searching the layout again. It then fills the
 * fields and colors the rows in alternating stripes.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.ui.base.bean.DeliveryInfoBean;
import com.obdedor.JiaBianSupermarket.util.UIUtils;

import java.util.List;

public class DeliveryInfoOrderProductAdapter extends BaseAdapter {
    /**
     * Read on every getCount and getView call, so it must not be null; the constructor keeps the
     * caller's list itself, so changes the caller makes show up on the next redraw.
     */
    private List<DeliveryInfoBean.DataBean.OrderProdsBean> orderProds;

    public DeliveryInfoOrderProductAdapter(List<DeliveryInfoBean.DataBean.OrderProdsBean> orderProds) {
        this.orderProds = orderProds;
    }

    @Override
    public int getCount() {
        return orderProds.size();
    }

    @Override
    public Object getItem(int position) {
        return orderProds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no recycled row: the layout is inflated once and its
        // holder stored in the tag, so later reuse skips findViewById.
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.listview_item_order_goods_detail);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DeliveryInfoBean.DataBean.OrderProdsBean orderProdsBean = orderProds.get(position);
        viewHolder.mTvGoodsDetailName.setText(orderProdsBean.getProdName());
        viewHolder.mTvGoodsDetailCount.setText(String.valueOf(orderProdsBean.getProdNum()));
        // The price text is the yuan sign followed by the value, e.g. a price printing as 12.5
        // shows as ￥12.5.
        viewHolder.mTvGoodsDetailPrice.setText("￥" + orderProdsBean.getPriceNow());
        // Both branches set a color because a reused row keeps the background of its previous
        // position; even positions (0, 2, ...) get white and odd ones the list item background.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(UIUtils.getColor(R.color.com_white_color));
        } else {
            convertView.setBackgroundColor(UIUtils.getColor(R.color.order_list_view_item_background));
        }
        return convertView;
    }


    /**
     * Caches the three TextViews of one row, looked up once when the row is inflated.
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
