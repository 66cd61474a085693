/*
 * Lists coupons so the user can pick one, using a ListView adapter that keeps a view holder in
 * each row's tag. setCoupons replaces the data and refreshes the list. getView writes each
 * coupon's name, validity dates, category, amount and minimum spend, and shows the check image
 * only on the row whose index equals selectedPosition.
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
import com.obdedor.JiaBianSupermarket.ui.base.bean.ChooseCouponItem;
import com.torbeno.android.agm.lib.base.utils.UtilDate;
import com.torbeno.android.agm.lib.base.utils.UtilList;

import java.util.List;

public class ChooseCouponAdapter extends BaseAdapter {

    private Context context;
    private List<ChooseCouponItem.CouponItem> couponItems;
    /**
     * Defaults to 0, so the first coupon shows as checked until setSelectedPosition is called.
     */
    private int selectedPosition;

    public ChooseCouponAdapter(Context context) {
        this.context = context;
    }

    public void setCoupons(List<ChooseCouponItem.CouponItem> coupons) {
        this.couponItems = coupons;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return UtilList.getCount(couponItems);
    }

    @Override
    public Object getItem(int position) {
        return couponItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated once and its child views are cached in a ViewHolder tag. A
        // recycled row reuses that tag, so every view below has to be set on each call to
        // overwrite the previous coupon's values.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_choose_coupon, null);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_coupon_name);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_coupon_time);
            holder.categoryText = (TextView) convertView.findViewById(R.id.tv_coupon_category);
            holder.moneyText = (TextView) convertView.findViewById(R.id.tv_coupon_money);
            holder.limitMoneyText = (TextView) convertView.findViewById(R.id.tv_coupon_limit_money);
            holder.checkImage = (ImageView) convertView.findViewById(R.id.iv_choose_coupon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChooseCouponItem.CouponItem couponItem = couponItems.get(position);
        holder.nameText.setText(couponItem.getName());
        // Both ends use the yyyy.MM.dd pattern and are joined by a hyphen in the time text.
        String startTime = UtilDate.formatDate(couponItem.getStartTime(), "yyyy.MM.dd");
        String endTime = UtilDate.formatDate(couponItem.getEndTime(), "yyyy.MM.dd");
        holder.timeText.setText(startTime + "-" + endTime);
        holder.categoryText.setText(couponItem.getCateName() + "  可用");
        // Appending an empty string turns the amount into text whatever its numeric type.
        holder.moneyText.setText(couponItem.getCouponAmount() + "");
        // The minimum spend fills the format argument of the coupon_of_limit_money string
        // resource.
        holder.limitMoneyText.setText(context.getString(R.string.coupon_of_limit_money, couponItem.getConditionAmount()));
        if (position == selectedPosition) {
            holder.checkImage.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the check image's space, so checked and unchecked
            // rows keep the same layout.
            holder.checkImage.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Only stores the index and does not refresh. The check mark moves only after the rows are
     * rebound, for example by notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    class ViewHolder {
        TextView nameText;
        TextView timeText;
        TextView categoryText;
        TextView moneyText;
        TextView limitMoneyText;
        ImageView checkImage;
    }
}
