/*
 * Backs a ListView of expired coupons with rows inflated from layout_coupon_item_out_of_date.
 * setCouponList swaps in the list and refreshes the view. getView binds name, validity range,
 * category, amount and threshold into a row, recycling views through a ViewHolder stored as the
 * row's tag.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.ui.base.bean.CouponItemBean;
import com.torbeno.android.agm.lib.base.utils.UtilDate;
import com.torbeno.android.agm.lib.base.utils.UtilList;

import java.util.List;

/**
 * 优惠券过期了适配器
 */

public class CouponOutOfTimeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference from setCouponList, and read by every count, item and view lookup.
     */
    private List<CouponItemBean.DataBean> couponList;

    public CouponOutOfTimeAdapter(Context context) {
        this.context = context;
    }

    public void setCouponList(List<CouponItemBean.DataBean> couponList) {
        this.couponList = couponList;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return UtilList.getCount(couponList);
    }

    @Override
    public Object getItem(int position) {
        return couponList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and the findViewById lookups happen only for a new row. A recycled convertView
        // supplies its cached holder through getTag instead.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_coupon_item_out_of_date, null);

            holder = new ViewHolder();
            holder.couponName = (TextView) convertView.findViewById(R.id.tv_coupon_name);
            holder.couponTime = (TextView) convertView.findViewById(R.id.tv_coupon_time);
            holder.couponCategory = (TextView) convertView.findViewById(R.id.tv_coupon_category);
            holder.couponMoney = (TextView) convertView.findViewById(R.id.tv_coupon_money);
            holder.couponLimitMoney = (TextView) convertView.findViewById(R.id.tv_coupon_limit_money);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CouponItemBean.DataBean coupon = couponList.get(position);

        holder.couponName.setText(coupon.getName());

        // Both timestamps go through UtilDate.formatDate with the yyyy.MM.dd pattern. The two
        // results are then shown as one range separated by a hyphen.
        String startTime = UtilDate.formatDate(coupon.getStartTime(), "yyyy.MM.dd");
        String endTime = UtilDate.formatDate(coupon.getEndTime(), "yyyy.MM.dd");

        holder.couponTime.setText(startTime + "-" + endTime);
        holder.couponCategory.setText(coupon.getCateName() + "  可用");

        // The empty-string concatenation turns the amount into text, which keeps setText from
        // reading a number as a string resource id.
        holder.couponMoney.setText(coupon.getCouponAmount() + "");
        // The threshold shown is conditionAmount, inserted as the argument of the
        // coupon_of_limit_money format string.
        holder.couponLimitMoney.setText(context.getString(R.string.coupon_of_limit_money, coupon.getConditionAmount()));

        return convertView;
    }

    class ViewHolder {
        TextView couponName;
        TextView couponTime;
        TextView couponCategory;
        TextView couponMoney;
        TextView couponLimitMoney;
    }
}
