/*
 * Fills a ListView with gift-receive records. setRecords stores the list and redraws, and getView
 * inflates or reuses a row, then writes the name, score, date and a Glide-loaded image. It also
 * wires the row's logistics area to the onClicker given through setClickListener. The list is kept
 * by reference, so rows read whatever the caller's list holds. setClickListener has to be called
 * before any logistics tap, because the click handler calls the listener without checking it.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.ui.base.bean.GiftReceiveRecordBean;
import com.obdedor.JiaBianSupermarket.util.GlideRoundJiaoTransform;
import com.torbeno.android.agm.lib.base.utils.UtilDate;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilString;

import java.util.List;

public class AcceptRecordAdapter extends BaseAdapter {

    onClicker clickListener;
    private Context context;
    private List<GiftReceiveRecordBean.DataBean> records;
    /**
     * Created once in the constructor from the given context and reused for every row's image
     * load, so getView does not call Glide.with on each bind.
     */
    private RequestManager glideManager;

    public AcceptRecordAdapter(Context context) {
        this.context = context;
        glideManager = Glide.with(context);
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        // A null view means there is no recycled row, so a new one is inflated. Its child views
        // are looked up once and cached in a ViewHolder stored as the view's tag, and recycled
        // rows read the holder back from that tag.
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.listview_item_accept_record, null);
            vh = new ViewHolder();
            vh.icon = (ImageView) view.findViewById(R.id.iv_gifts_icon);
            vh.name = (TextView) view.findViewById(R.id.tv_gift_name);
            vh.score = (TextView) view.findViewById(R.id.tv_gift_score);
            vh.time = (TextView) view.findViewById(R.id.tv_accept_record_time);
            vh.logisticsLayout = (LinearLayout) view.findViewById(R.id.ll_view_logistics);
            view.setTag(vh);
        }else {
            vh = (ViewHolder) view.getTag();
        }

        final GiftReceiveRecordBean.DataBean record = records.get(i);
        vh.name.setText(record.getGiftName());
        // Appending an empty string turns the score into text; a bare int passed to
        // TextView.setText would be read as a string resource id.
        vh.score.setText(record.getUserScore()+"");
        vh.time.setText(UtilDate.formatDate(record.getCreateTime(),"yyyy/MM/dd"));
        // Shows the placeholder until loading ends, asks for a tenth-size thumbnail first, and
        // fades in the full image after the GlideRoundJiaoTransform with 5 is applied.
        glideManager.load(record.getGiftImg())
                .transform(new GlideRoundJiaoTransform(context,5))
                .crossFade()
                .placeholder(R.mipmap.icon_not_loading_image)
                .thumbnail(0.1f)
                .into(vh.icon);

        // A new listener is set on every bind so that a recycled row does not keep the listener of
        // the record it showed before; record is final so the click refers to this row's record.
        vh.logisticsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The real company and number are forwarded, company first, only when both are
                // non-empty. If either is empty, two fixed marker strings go to the listener in
                // the same company-then-number order.
                if (UtilString.isNotEmpty(record.getLogisticsCompany()) && UtilString.isNotEmpty(record.getLogisticsNo())){
                    clickListener.onLogisticsClick(record.getLogisticsCompany(), record.getLogisticsNo());
                }else {
                    clickListener.onLogisticsClick("LogisticsCompanyIsNull", "LogisticsNoIsNull");
                }
            }
        });
        return view;
    }

    public void setClickListener (onClicker clicker) {
        this.clickListener = clicker;
    }

    public void setRecords(List<GiftReceiveRecordBean.DataBean> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    public interface onClicker {
        void onLogisticsClick(String logisticsCompany, String logisticsNo);
    }


    class ViewHolder {
        ImageView icon;
        TextView name;
        TextView score;
        TextView time;
        LinearLayout logisticsLayout;
    }

}
