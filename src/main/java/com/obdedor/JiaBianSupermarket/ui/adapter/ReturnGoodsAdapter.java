/*
 * Shows the products of an order that can be returned; each row has a checkbox labeled with the
 * product name, plus quantity and unit price. The checked state lives in each OrderProdsBean, so
 * recycled rows redraw it correctly. Tapping a row flips both the box and the bean, then asks the
 * hosting ReturnGoodsActivity to refresh its text.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.ui.activity.ReturnGoodsActivity;
import com.obdedor.JiaBianSupermarket.ui.base.bean.ReturnGoodsShowInfoBean;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.torbeno.android.agm.lib.base.utils.UtilList;

import java.util.List;

public class ReturnGoodsAdapter extends BaseAdapter {
    /**
     * Must be a ReturnGoodsActivity: row clicks cast it to that type, and any other Context makes
     * the cast throw.
     */
    private Context context;
    private List<ReturnGoodsShowInfoBean.DataBean.OrderProdsBean> data;


    public ReturnGoodsAdapter(Context context, List<ReturnGoodsShowInfoBean.DataBean.OrderProdsBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return UtilList.getCount(data);
    }

    @Override
    public ReturnGoodsShowInfoBean.DataBean.OrderProdsBean getItem(int position) {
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
            convertView = UIUtils.inflate(R.layout.listview_item_order_return_goods_detail);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Final copies let the anonymous click listener below reach this row's holder and bean.
        final ViewHolder finalHolder = viewHolder;
        final ReturnGoodsShowInfoBean.DataBean.OrderProdsBean orderProdsBean = data.get(position);
        if (orderProdsBean != null) {
            viewHolder.mTvGoodsDetailName.setText(orderProdsBean.getProdName());
            // Restoring the bean's state on each bind keeps a reused row from showing the previous
            // item's check.
            viewHolder.mTvGoodsDetailName.setChecked(orderProdsBean.isChecked());
            viewHolder.mTvGoodsDetailCount.setText(String.valueOf(orderProdsBean.getProdNum()));
            viewHolder.mTvGoodsDetailPrice.setText("￥" + orderProdsBean.getPriceNow());
            if (position % 2 == 0) {
                convertView.setBackgroundColor(UIUtils.getColor(R.color.com_white_color));
            } else {
                convertView.setBackgroundColor(UIUtils.getColor(R.color.order_list_view_item_background));
            }

            // A new listener is set on every bind, replacing the one from the row's previous
            // position, so each tap toggles the item now shown.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Box and bean are toggled separately, so they stay in step because binding
                    // set the box from the bean just before.
                    finalHolder.mTvGoodsDetailName.setChecked(!finalHolder.mTvGoodsDetailName.isChecked());
                    orderProdsBean.setChecked(!orderProdsBean.isChecked());
                    ReturnGoodsActivity activity = (ReturnGoodsActivity) context;
                    activity.refreshText();

                }
            });
        }


        return convertView;
    }


    /**
     * The name slot is a CheckBox, so the product name serves as the checkbox label.
     */
    public static class ViewHolder {
        public View rootView;
        public CheckBox mTvGoodsDetailName;
        public TextView mTvGoodsDetailCount;
        public TextView mTvGoodsDetailPrice;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.mTvGoodsDetailName = (CheckBox) rootView.findViewById(R.id.tv_goods_detail_name);
            this.mTvGoodsDetailCount = (TextView) rootView.findViewById(R.id.tv_goods_detail_count);
            this.mTvGoodsDetailPrice = (TextView) rootView.findViewById(R.id.tv_goods_detail_price);
        }

    }
}
