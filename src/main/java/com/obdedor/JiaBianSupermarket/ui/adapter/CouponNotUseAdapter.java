/*
 * Backs a ListView of unused coupons with rows inflated from layout_coupon_item_not_use.
 * setCouponList installs the whole list and triggers a refresh. getView then fills five text
 * fields from the coupon at each position, reusing recycled rows through a ViewHolder kept in the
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
 * 优惠券未使用适配器
 */

public class CouponNotUseAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference and not copied, so getCount, getItem and getView all read the list object
     * the caller passed to setCouponList.
     */
    private List<CouponItemBean.DataBean> couponList;

    public CouponNotUseAdapter(Context context) {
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
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // five views are looked up once. A recycled row reuses the holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_coupon_item_not_use, null);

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

        String startTime = UtilDate.formatDate(coupon.getStartTime(), "yyyy.MM.dd");
        String endTime = UtilDate.formatDate(coupon.getEndTime(), "yyyy.MM.dd");

        // The start and end dates are each formatted as yyyy.MM.dd and joined by a single hyphen.
        holder.couponTime.setText(startTime + "-" + endTime);
        holder.couponCategory.setText(coupon.getCateName() + "  可用");

        // Concatenating with an empty string yields a String, so setText uses its CharSequence
        // overload rather than the int overload that expects a resource id.
        holder.couponMoney.setText(coupon.getCouponAmount() + "");
        // The condition amount is the format argument of the coupon_of_limit_money string
        // resource.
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
