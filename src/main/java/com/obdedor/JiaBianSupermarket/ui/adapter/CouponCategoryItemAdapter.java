/*
 * Backs a coupon picker that shows one row per coupon, plus a last row for using no coupon. Each
 * row shows a tick or an empty circle depending on the stored selected index. setCoupons replaces
 * the list and redraws. setSelectedPosition only stores the index, so the caller must refresh the
 * list to move the tick.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.ui.base.bean.OrderAllCouponItem;
import com.torbeno.android.agm.lib.base.utils.UtilList;

import java.util.List;

/**
 * 优惠券选择的Adapter
 */
public class CouponCategoryItemAdapter extends BaseAdapter {

    private Context context;

    /**
     * -1 means no row is ticked, because no row has a negative position.
     */
    private int selectedPosition = -1;
    //所有优惠券的集合
    private List<OrderAllCouponItem.DataBean.CouplistBean> coupons;

    public CouponCategoryItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The extra row is the no-coupon choice and is always last: with 3 coupons the count is 4,
        // and position 3 is that row.
        return UtilList.getCount(coupons) + 1;
    }

    @Override
    public Object getItem(int position) {
        // The no-coupon row has no coupon behind it.
        if (position == getCount() - 1) {
            return null;
        }
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever setCoupons changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // The row is inflated with a null parent, so the root layout params from the item XML
            // are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_coupon_category, null);
            holder = new ViewHolder();
            holder.moneyText = (TextView) convertView
                    .findViewById(R.id.tv_coupon_money);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_select);
            // The holder is stored in the tag, so a reused view skips the view lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The icon is set in both branches, so a recycled row never keeps a stale tick.
        if (selectedPosition == position) {
            holder.selectIcon.setImageResource(R.mipmap.icon_shopping_tick_s);
        } else {
            holder.selectIcon.setImageResource(R.mipmap.icon_shopping_ronnd_n);
        }
        if (position == getCount() - 1) {
            holder.moneyText.setText("不使用优惠");
        } else {
            OrderAllCouponItem.DataBean.CouplistBean item = coupons.get(position);
            // The format resource gets the coupon amount, then the condition amount, then the
            // coupon amount again.
            holder.moneyText.setText(context.getString(R.string.coupon_of_money_info, item.getCouponAmount(), item.getConditionAmount(), item.getCouponAmount()));
        }

        return convertView;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setCoupons(List<OrderAllCouponItem.DataBean.CouplistBean> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView moneyText;
        ImageView selectIcon;
    }

}
