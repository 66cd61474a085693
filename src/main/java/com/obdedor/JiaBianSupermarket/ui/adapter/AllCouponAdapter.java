/*
 * List adapter with one row per DataBean. Each DataBean has its own coupon list and a
 * choosePosition that picks one coupon from it. A row shows the picked coupon's name and amounts.
 * When choosePosition equals the list size, the row shows the no-discount text. setCoupons swaps
 * in a new list and redraws the rows.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.ui.base.bean.OrderAllCouponItem;
import com.torbeno.android.agm.lib.base.utils.UtilList;

import java.util.List;

/**
 * 所有优惠券适配器
 */

public class AllCouponAdapter extends BaseAdapter {

    //变量
    private Context context;
    /**
     * Set only through setCoupons. Each entry's choosePosition is read as an index into that
     * entry's own couplist.
     */
    private List<OrderAllCouponItem.DataBean> coupons;

    public AllCouponAdapter(Context context) {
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
        // The row position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row view is inflated only when there is none to reuse. Its two TextViews are cached in
        // a ViewHolder stored as the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_all_coupon, null);
            holder = new ViewHolder();
            holder.couponInfoView = (TextView) convertView.findViewById(R.id.tv_coupon_info);
            holder.couponMoneyView = (TextView) convertView.findViewById(R.id.tv_coupon_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderAllCouponItem.DataBean dataBean = coupons.get(position);
        int choosePosition = dataBean.getChoosePosition();//选择的优惠券位置
        List<OrderAllCouponItem.DataBean.CouplistBean> couplist = dataBean.getCouplist();
        // Both texts are cleared first because a recycled row may still hold the previous entry's
        // text.
        holder.couponInfoView.setText("");
        holder.couponMoneyView.setText("");
        // When the coupon list is empty, both fields of this row stay blank.
        if (UtilList.getCount(couplist) > 0) {
            // choosePosition equal to the list size is the no-coupon choice. With 3 coupons, 0 to
            // 2 pick a coupon and 3 means none.
            if (choosePosition == UtilList.getCount(couplist)) {
                holder.couponMoneyView.setText("不使用优惠");
            } else {
                OrderAllCouponItem.DataBean.CouplistBean couplistBean = couplist.get(choosePosition);
                holder.couponInfoView.setText(couplistBean.getName());
                // The format arguments are couponAmount, conditionAmount, couponAmount, in that
                // order, and must match the placeholders of coupon_of_money_info.
                holder.couponMoneyView.setText(context.getString(R.string.coupon_of_money_info, couplistBean.getCouponAmount(), couplistBean.getConditionAmount(), couplistBean.getCouponAmount()));
            }
        }

        return convertView;
    }

    public void setCoupons(List<OrderAllCouponItem.DataBean> coupons) {
        // Keeps the given list and triggers a redraw.
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView couponInfoView;
        TextView couponMoneyView;

    }


}
