/*
 * Shows redemption records in a ListView. setRecords swaps the list and redraws, and getView fills
 * a reused row with the item name, a formatted time and the number taken out. The rows have no
 * click handling.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.ui.base.bean.RecordListBean;
import com.torbeno.android.agm.lib.base.utils.UtilDate;
import com.torbeno.android.agm.lib.base.utils.UtilList;

import java.util.List;

public class BaoMiHuaRecordAdapter extends BaseAdapter {

    private Context context;
    private List<RecordListBean.RecordItem> records;
    public BaoMiHuaRecordAdapter(Context context){
        this.context = context;
    }

    public void setRecords(List<RecordListBean.RecordItem> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return UtilList.getCount(records);
    }

    @Override
    public Object getItem(int i) {
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        // Inflates a row and caches its three text views in a tagged holder only when no recycled
        // view is given.
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.layout_record_item_view, null);
            vh = new ViewHolder();
            vh.getGift = (TextView) view.findViewById(R.id.tv_get_gift);
            vh.time = (TextView) view.findViewById(R.id.tv_time);
            vh.outNumber = (TextView) view.findViewById(R.id.tv_get_out_number);
            view.setTag(vh);
        }else {
            vh = (ViewHolder) view.getTag();
        }

        // Each row puts 领取 in front of the name and a minus sign in front of the number; a record
        // with number 50 shows -50.
        RecordListBean.RecordItem item = records.get(i);
        vh.getGift.setText("领取"+item.getName());
        long time = item.getCreateTime();
        vh.time.setText(formatTime(time));
        vh.outNumber.setText("-"+item.getNumber());
        return view;
    }

    /**
     * Formats createTime with a pattern that leaves out the year and seconds, putting four spaces
     * between the date and the 24-hour time.
     */
    private String formatTime(long time) {
        return UtilDate.formatDate(time, "MM月dd日    HH:mm");
    }
    class ViewHolder {
        TextView getGift;
        TextView outNumber;
        TextView time;
    }
}
