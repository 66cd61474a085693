/*
 * Adapter for the audio tracks of an audio book. The list is supplied in the constructor. A row
 * shows the track name, speaker and play time, plus a badge for tracks not covered by a card. One
 * row, chosen by selectedPosition, is drawn in the highlight colour. Changing the selection does
 * not redraw rows by itself.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.ui.base.bean.AudioItemBean;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.torbeno.android.agm.lib.base.utils.UtilList;

import java.util.List;

/**
 * 有声书音频子项适配器
 */

public class AudioListAdapter extends BaseAdapter {

    //变量
    private List<AudioItemBean.DataBean.ResultsBean> audioItems;
    private Context context;
    /**
     * -1 means no row is highlighted. The setter only stores the value, so the caller must call
     * notifyDataSetChanged for the new highlight to show.
     */
    private int selectedPosition = -1;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public AudioListAdapter(Context context, List<AudioItemBean.DataBean.ResultsBean> audioItems) {
        this.context = context;
        this.audioItems = audioItems;
    }

    @Override
    public int getCount() {
        return UtilList.getCount(audioItems);
    }

    @Override
    public Object getItem(int position) {
        return audioItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            // Inflated through UIUtils. The four views found are cached in the ViewHolder kept as
            // the view's tag.
            convertView = UIUtils.inflate(R.layout.layout_audio_list_item);
            viewHolder = new ViewHolder();
            viewHolder.itemNameView = (TextView) convertView.findViewById(R.id.tv_item_name);
            viewHolder.speakerView = (TextView) convertView.findViewById(R.id.tv_speaker);
            viewHolder.memberStatusView = (TextView) convertView.findViewById(R.id.tv_member_status);
            viewHolder.playTimeView = (TextView) convertView.findViewById(R.id.tv_play_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both branches set all three colours, because a recycled row may still carry the
        // highlight from another position. The name and the other two texts use different grey
        // shades when not selected.
        if (selectedPosition == position) {
            viewHolder.itemNameView.setTextColor(UIUtils.getResources().getColor(R.color.main_choose_color));
            viewHolder.speakerView.setTextColor(UIUtils.getResources().getColor(R.color.main_choose_color));
            viewHolder.playTimeView.setTextColor(UIUtils.getResources().getColor(R.color.main_choose_color));
        } else {
            viewHolder.itemNameView.setTextColor(UIUtils.getResources().getColor(R.color.main_gray_color_1));
            viewHolder.speakerView.setTextColor(UIUtils.getResources().getColor(R.color.main_gray_color_2));
            viewHolder.playTimeView.setTextColor(UIUtils.getResources().getColor(R.color.main_gray_color_2));
        }


        AudioItemBean.DataBean.ResultsBean resultsBean = audioItems.get(position);
        viewHolder.itemNameView.setText(resultsBean.getProdName());
        viewHolder.speakerView.setText(resultsBean.getSpeaker());
        viewHolder.playTimeView.setText(resultsBean.getPlayTime());

        // An isCard value above 0 hides the badge. Otherwise the badge shows "试听" when isAudition
        // is 1, and "会员" for any other value.
        if (resultsBean.getIsCard() > 0) {
            viewHolder.memberStatusView.setVisibility(View.GONE);
        } else {
            viewHolder.memberStatusView.setVisibility(View.VISIBLE);
            if (resultsBean.getIsAudition() == 1) {
                // Each badge style sets text, colour and background together, so a recycled badge
                // keeps nothing from its previous style.
                viewHolder.memberStatusView.setText("试听");
                viewHolder.memberStatusView.setTextColor(UIUtils.getResources().getColor(R.color.main_white_color));
                viewHolder.memberStatusView.setBackgroundResource(R.drawable.shape_audition_text_view);
            } else {
                viewHolder.memberStatusView.setText("会员");
                viewHolder.memberStatusView.setTextColor(UIUtils.getResources().getColor(R.color.main_green_color));
                viewHolder.memberStatusView.setBackgroundResource(R.drawable.shape_member_text_view);
            }
        }

        return convertView;
    }

    class ViewHolder {
        private TextView itemNameView;
        private TextView speakerView;
        private TextView memberStatusView;
        private TextView playTimeView;
    }

}
