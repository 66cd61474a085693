/*
 * Lists the products of one order in a ListView, with each row showing name, quantity and line
 * total. The list starts unset and is supplied through setOrderProds, which also triggers a
 * redraw. getView reuses the holder from a recycled view's tag and computes the line total with
 * BigDecimal.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.ui.base.bean.NewNewOrderDetailBean;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.torbeno.android.agm.lib.base.utils.UtilList;

import java.math.BigDecimal;
import java.util.List;

public class NewOrderDetailAdapter extends BaseAdapter {
    private Context context;
    private List<NewNewOrderDetailBean.DataBean.OrderProdsBean> orderProds;

    public NewOrderDetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return UtilList.getCount(orderProds);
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
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.listview_item_order_goods_detail_new);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        NewNewOrderDetailBean.DataBean.OrderProdsBean orderProdsBean = orderProds.get(position);
        // A null entry skips binding and leaves the row's views as they were.
        if (orderProdsBean != null) {
            viewHolder.nameView.setText(orderProdsBean.getProdName());
            viewHolder.countView.setText(String.valueOf(orderProdsBean.getProdNum()));
            // Line total is unit price times quantity in BigDecimal, e.g. a price of 3.5 and 3
            // items give 10.5.
            BigDecimal price = new BigDecimal(orderProdsBean.getPriceNow()).multiply(new BigDecimal(orderProdsBean.getProdNum()));
            // setScale(2, ROUND_HALF_UP) fixes two decimals, padding 10.5 to "10.50" and rounding
            // a third decimal of 5 or more upward, e.g. 7.125 to "7.13".
            viewHolder.priceView.setText(String.valueOf(price.setScale(2, BigDecimal.ROUND_HALF_UP)));
        }
        return convertView;
    }

    public void setOrderProds(List<NewNewOrderDetailBean.DataBean.OrderProdsBean> orderProds) {
        this.orderProds = orderProds;
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        public View itemView;
        public TextView nameView;
        public TextView countView;
        public TextView priceView;

        /**
         * Finds the three text views once for each inflated row, so getView's later binds skip
         * these lookups.
         */
        public ViewHolder(View view) {
            itemView = view;
            nameView = (TextView) view.findViewById(R.id.tv_goods_detail_name);
            countView = (TextView) view.findViewById(R.id.tv_goods_detail_count);
            priceView = (TextView) view.findViewById(R.id.tv_goods_detail_price);
        }
    }
}
