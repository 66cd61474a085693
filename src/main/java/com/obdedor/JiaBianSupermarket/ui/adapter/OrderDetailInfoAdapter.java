/*
 * Lists the products of one order's details in a ListView, one row per product with its name,
 * quantity and current price prefixed with "￥". Rows are recycled through a ViewHolder stored in
 * the view's tag, and the background alternates between two colors by position.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.ui.base.bean.OrderDetailInfoBean.DataBean.OrderProdsBean;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.torbeno.android.agm.lib.base.utils.UtilList;

import java.util.List;

public class OrderDetailInfoAdapter extends BaseAdapter {
    private List<OrderProdsBean> items;

    public OrderDetailInfoAdapter(List<OrderProdsBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return UtilList.getCount(items);
    }

    @Override
    public Object getItem(int position) {
        return getOrderProd(position);
    }

    /**
     * Typed access that getItem delegates to; the position must be within 0..getCount()-1.
     */
    public OrderProdsBean getOrderProd(int position) {
        return items.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh view is inflated and given a holder; a recycled view reuses the holder kept
        // in its tag.
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.listview_item_order_goods_detail);

            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        OrderProdsBean orderProdsBean = items.get(position);

        // A null entry is returned without being filled in.
        if (orderProdsBean != null) {
            holder.tvGoodsName.setText(orderProdsBean.getProdName());
            holder.tvGoodsCount.setText(String.valueOf(orderProdsBean.getProdNum()));
            holder.tvGoodsPrice.setText("￥" + orderProdsBean.getPriceNow());

            // Even positions get white and odd ones the list background color, so position 0 is
            // white and position 1 is shaded.
            if (position % 2 == 0) {
                convertView.setBackgroundColor(UIUtils.getColor(R.color.com_white_color));
            } else {
                convertView.setBackgroundColor(UIUtils.getColor(R.color.order_list_view_item_background));

            }
        }
        return convertView;
    }


    public static class ViewHolder {
        public View rootView;
        public TextView tvGoodsName;

        public TextView tvGoodsCount;
        public TextView tvGoodsPrice;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tvGoodsName = (TextView) rootView.findViewById(R.id.tv_goods_detail_name);
            this.tvGoodsCount = (TextView) rootView.findViewById(R.id.tv_goods_detail_count);
            this.tvGoodsPrice = (TextView) rootView.findViewById(R.id.tv_goods_detail_price);


        }
    }
}
