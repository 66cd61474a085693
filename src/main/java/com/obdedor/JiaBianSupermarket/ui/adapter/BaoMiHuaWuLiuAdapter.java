/*
 * Lists gift logistics items in a ListView. setItems swaps the list and redraws, and getView fills
 * a reused row with the image, name, formatted time and a count label. The logistics icon forwards
 * the tracking values to OnBtnClick. Unlike AcceptRecordAdapter, this listener takes the number
 * before the company, and taps are ignored while no listener is set.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.ui.base.bean.GiftWuLiuList;
import com.torbeno.android.agm.lib.base.utils.UtilDate;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilString;

import java.util.List;

public class BaoMiHuaWuLiuAdapter extends BaseAdapter {

    private Context context;
    private List<GiftWuLiuList.WuLiuItem> items;
    /**
     * Public and also reachable through the getter and setter; the click handler reads this field
     * when the tap happens, not when the row is bound.
     */
    public OnBtnClick listener;
    public BaoMiHuaWuLiuAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<GiftWuLiuList.WuLiuItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public OnBtnClick getListener() {
        return listener;
    }

    public void setListener(OnBtnClick listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return UtilList.getCount(items);
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        // Inflates a row and caches its views in a tagged holder only when no recycled view is
        // given.
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.layout_wu_liu_item, null);
            vh = new ViewHolder();
            vh.name = (TextView) view.findViewById(R.id.tv_gift_name);
            vh.time = (TextView) view.findViewById(R.id.tv_time);
            vh.number = (TextView) view.findViewById(R.id.tv_number);
            vh.icon = (ImageView) view.findViewById(R.id.iv_gifts_icon);
            vh.logisticsIcon = (ImageView) view.findViewById(R.id.iv_wu_liu);
            view.setTag(vh);
        }else {
            vh = (ViewHolder) view.getTag();
        }

        final GiftWuLiuList.WuLiuItem item = items.get(i);
        Glide.with(context).load(item.getImg()).into(vh.icon);
        vh.name.setText(item.getName());
        long time = item.getCreateTime();
        vh.time.setText(formatTime(time));
        // Appends the count unit to the number; an item with number 30 shows 30个爆米花.
        vh.number.setText(item.getNumber() + "个爆米花");

        vh.logisticsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap with no listener set does nothing.
                if (listener != null) {
                    // The real values are forwarded, number first, only when both are non-empty.
                    // Otherwise the two marker strings are passed in the same number-then-company
                    // order.
                    if (UtilString.isNotEmpty(item.getLogisticsCompany()) && UtilString.isNotEmpty(item.getLogisticsNo())){
                        listener.onLogisticsClick(item.getLogisticsNo(), item.getLogisticsCompany());
                    }else {
                        listener.onLogisticsClick("LogisticsNoIsNull", "LogisticsCompanyIsNull");
                    }
                }
            }
        });
        return view;
    }

    /**
     * Same pattern as the record list: no year or seconds, and four spaces before the 24-hour
     * time.
     */
    private String formatTime(long time) {
        return UtilDate.formatDate(time, "MM月dd日    HH:mm");
    }
    class ViewHolder {
        TextView name;
        TextView time;
        TextView number;
        ImageView icon;
        ImageView logisticsIcon;
    }

    /**
     * The argument order is number then company, the reverse of AcceptRecordAdapter.onClicker.
     */
    public interface OnBtnClick {
        void onLogisticsClick(String logisticsNo, String logisticsCompany);
    }
}
