/*
 * Adapter for a bill history list. Rows have striped backgrounds, and each row shows whether the
 * record is income or expense, its kind, an amount and an icon. Income amounts from 1 to 9 are
 * shown as stored with a bookmark icon. Other amounts are divided by 10 and shown with a bamboo
 * icon. The creation time is formatted once and split into a date line and a time line. setBills
 * replaces the data and redraws.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.ui.base.bean.BillDetailBean;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.torbeno.android.agm.lib.base.utils.UtilDate;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;

import java.util.List;

/**
 * 账单明细适配器
 */

public class BillDetailAdapter extends BaseAdapter {

    //变量
    private Context context;
    /**
     * Set through setBills, and read by getItem and getView at the given position.
     */
    private List<BillDetailBean.DataBean> bills;

    public BillDetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return UtilList.getCount(bills);
    }

    @Override
    public Object getItem(int position) {
        return bills.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The seven row views are looked up once and cached in the ViewHolder tag.
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_bill_detail, null);
            holder.itemNumView = (TextView) convertView.findViewById(R.id.tv_item_num);
            holder.styleView = (TextView) convertView.findViewById(R.id.tv_style);
            holder.methodView = (TextView) convertView.findViewById(R.id.tv_method);
            holder.timeOneView = (TextView) convertView.findViewById(R.id.tv_time_one);
            holder.timeTwoView = (TextView) convertView.findViewById(R.id.tv_time_two);
            holder.bambooImage = (ImageView) convertView.findViewById(R.id.iv_bamboo);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BillDetailBean.DataBean dataBean = bills.get(position);
        //设置背景色
        if (position % 2 == 0) {
            holder.itemLayout.setBackgroundColor(UIUtils.getColor(R.color.bill_detail_color));
        } else {
            holder.itemLayout.setBackgroundColor(UIUtils.getColor(R.color.main_white_color));
        }
        //设置收入支出
        if (dataBean.getRecordStatus() == 1) {//收入
            holder.styleView.setText("收入");
            // Among income records, only type 4 is labelled as a referral. Every other type shows
            // "其他".
            if (dataBean.getType() == 4) {
                holder.methodView.setText("推荐");
            } else {
                holder.methodView.setText("其他");
            }
            // Only values from 1 to 9 are shown unscaled with the bookmark icon, so 5 shows "5".
            // Anything else, including 0 and 120, is divided by 10 and gets the bamboo icon, so
            // 120 shows "12" and 0 shows "0".
            if (dataBean.getBookMark() > 0&&dataBean.getBookMark()<10) {
                holder.itemNumView.setText(dataBean.getBookMark() + "");
                holder.bambooImage.setImageResource(R.mipmap.bookmark);
            } else {
                holder.itemNumView.setText((dataBean.getBookMark() / 10) + "");
                holder.bambooImage.setImageResource(R.mipmap.bamboo);
            }
        } else {
            holder.styleView.setText("支出");
            if (dataBean.getType() == 2) {
                holder.methodView.setText("兑换会员");
                // Expenses of type 2 and 3 show the value divided by 10, so 120 shows as 12. Other
                // types leave the number blank.
                holder.itemNumView.setText((dataBean.getBookMark() / 10) + "");
            } else if (dataBean.getType() == 3) {
                // Type 3 uses the same divide-by-10 display as type 2.
                holder.methodView.setText("兑换金额");
                holder.itemNumView.setText((dataBean.getBookMark() / 10) + "");
            } else {
                holder.methodView.setText("其他");
                holder.itemNumView.setText("");
            }
            // Expense rows always use the bamboo icon, whatever their type.
            holder.bambooImage.setImageResource(R.mipmap.bamboo);

        }
        // The pattern puts '&' between the date part and the time part, so splitting on '&' gives
        // exactly the two strings for the two time views.
        String forMateTime = UtilDate.formatDate(dataBean.getCreateTime(), "yyyy年MM月dd日&HH:mm:ss");
        String[] split = forMateTime.split("&");
        holder.timeOneView.setText(split[0]);
        holder.timeTwoView.setText(split[1]);
        UtilLog.debug("forMateTime=" + forMateTime);

        return convertView;
    }

    public void setBills(List<BillDetailBean.DataBean> bills) {
        // Stores the list and triggers a redraw.
        this.bills = bills;
        notifyDataSetChanged();
    }

    class ViewHolder {
        public TextView itemNumView;
        public TextView styleView;
        public TextView methodView;
        public TextView timeOneView;
        public TextView timeTwoView;
        public ImageView bambooImage;
        public LinearLayout itemLayout;
    }


}
