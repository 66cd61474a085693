/*
 * List adapter that shows the coupons applied to an order, one row per coupon. Each row holds the
 * coupon's category name and its amount. setCoupons replaces the list and refreshes the view.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.ui.base.bean.NewNewOrderDetailBean;
import com.torbeno.android.agm.lib.base.utils.UtilList;

import java.util.List;

/**
 * 所有优惠券订单详情适配器
 */

public class AllCouponOrderDetailAdapter extends BaseAdapter {

    //变量
    private Context context;
    /**
     * Set through setCoupons, and read directly by getItem and getView.
     */
    private List<NewNewOrderDetailBean.DataBean.CouListBean> coupons;

    public AllCouponOrderDetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return UtilList.getCount(coupons);
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates a row only when none is offered for reuse. The name and amount views are cached
        // in the tag's ViewHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_all_coupon_order_detail, null);
            holder = new ViewHolder();
            holder.couponNameView = (TextView) convertView.findViewById(R.id.tv_coupon_name);
            holder.couponMoneyView = (TextView) convertView.findViewById(R.id.tv_coupon_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewNewOrderDetailBean.DataBean.CouListBean dataBean = coupons.get(position);
        holder.couponNameView.setText(dataBean.getCateName());
        // Appending "" turns the amount into a String, so setText shows it as text.
        holder.couponMoneyView.setText(dataBean.getCouponAmount()+"");
        return convertView;
    }

    /**
     * Stores the list and redraws the rows.
     */
    public void setCoupons(List<NewNewOrderDetailBean.DataBean.CouListBean> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView couponNameView;
        TextView couponMoneyView;
    }
}
