/*
 * Lists membership offers, each cell showing a period in months, a current price, a struck-through
 * original price and one action button. setMembers stores the list and rebinds. bindMember fills
 * each recycled cell and picks the button label from the member's card flag. A press on the button
 * forwards the bound member to the OnBtnClicker set through setBtnClicker.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.ui.base.bean.StudyMemberItemBean;
import com.torbeno.android.agm.lib.base.utils.UtilList;

import java.util.List;

public class StudyMemberRecyclerViewAdapter extends RecyclerView.Adapter<StudyMemberRecyclerViewAdapter.ViewHolder> {
    private Context context;

    private List<StudyMemberItemBean.DataBean> members;
    OnBtnClicker btnClicker;


    public StudyMemberRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public OnBtnClicker getBtnClicker() {
        return btnClicker;
    }

    public void setBtnClicker(OnBtnClicker btnClicker) {
        this.btnClicker = btnClicker;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        ViewHolder viewHolder=new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_item_happy_study_member, parent, false));
        return viewHolder;
    }

    public void setMembers(List<StudyMemberItemBean.DataBean> members) {
        this.members = members;
        notifyDataSetChanged();
    }

    public void bindMember(ViewHolder holder, int position){
        final StudyMemberItemBean.DataBean member = members.get(position);
        // Appends the month suffix directly, so a period read as 6 shows as "6个月".
        holder.timeView.setText(member.getTimePeriod() + "个月");
        // Unlike the recommend adapters, both prices here put a space after the currency sign.
        holder.priceNowView.setText("￥ "+member.getLowPrice());
        holder.priceRealView.setText("￥ "+member.getPrice());
        // setPaintFlags replaces the view's flags, so anti-aliasing is listed again beside
        // strike-through.
        holder.priceRealView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // An isCard of 0 labels the button "办理". Any other value, not only 1, gives "续费".
        if (member.getIsCard() == 0) {
            holder.receiveButton.setText("办理");
        } else {
            holder.receiveButton.setText("续费");
        }
        // Rebinding replaces the listener, so each press reports the member currently shown in
        // this cell.
        holder.receiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnClicker.onBtnClick(member);
            }
        });

    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindMember(holder, position);
    }


    @Override
    public int getItemCount() {
        return UtilList.getCount(members);
    }

    /**
     * Holds the period and price texts and the action button, found once per inflated cell.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView timeView;
        Button receiveButton;
        private TextView priceNowView;
        private TextView priceRealView;

        public ViewHolder(View v) {
            super(v);
            timeView = (TextView) v.findViewById(R.id.tv_member_time);
            receiveButton = (Button) v.findViewById(R.id.btn_receive_gifts);
            priceNowView = (TextView) v.findViewById(R.id.tv_member_price_now);
            priceRealView = (TextView) v.findViewById(R.id.tv_member_price_real);
        }
    }
    public interface OnBtnClicker{
        void onBtnClick( StudyMemberItemBean.DataBean bean);
    }

}
