/*
 * Backs a ListView of the coupon usage record, with rows inflated from layout_coupon_item_used.
 * The list is replaced as a whole through setCouponList, which also notifies the view. Each row is
 * filled by getView, which caches its five TextViews in a ViewHolder attached as the row's tag.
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
 * 优惠券使用记录适配器
 */

public class CouponUseRecordAdapter extends BaseAdapter {
    private Context context;
    /**
     * Stored by reference, with no copy; the adapter always reflects the list last passed in.
     */
    private List<CouponItemBean.DataBean> couponList;

    public CouponUseRecordAdapter(Context context) {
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
        // Only a row with no recycled view is inflated and searched for its views. Otherwise the
        // holder saved through setTag is fetched back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_coupon_item_used, null);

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

        // Start and end times are formatted with the same yyyy.MM.dd pattern and joined by a
        // hyphen into one validity range.
        String startTime = UtilDate.formatDate(coupon.getStartTime(), "yyyy.MM.dd");
        String endTime = UtilDate.formatDate(coupon.getEndTime(), "yyyy.MM.dd");

        holder.couponTime.setText(startTime + "-" + endTime);
        holder.couponCategory.setText(coupon.getCateName() + "  可用");

        // The amount becomes a String by concatenation, so the CharSequence form of setText is
        // chosen.
        holder.couponMoney.setText(coupon.getCouponAmount() + "");
        // The condition amount fills the placeholder of the coupon_of_limit_money string resource.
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
