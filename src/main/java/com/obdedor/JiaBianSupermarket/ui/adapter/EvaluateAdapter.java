/*
 * Renders product reviews, each with an avatar, a name (masked when anonymous), a star score, a
 * formatted time, the review text and an optional seller reply. The list comes from the
 * constructor and can be replaced with setEvaluations or extended with appendEvaluations; both end
 * in a full redraw. The avatar loads through Glide on each bind, and every other field is set from
 * the bound item each time.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.data.bean.EvaluateBean;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.obdedor.JiaBianSupermarket.widget.RoundImageView;
import com.torbeno.android.agm.lib.base.utils.UtilDate;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilString;

import java.util.List;

public class EvaluateAdapter extends RecyclerView.Adapter{

    private Context context;
    /**
     * Held by reference, so appendEvaluations grows the same list object the caller passed in.
     */
    private List<EvaluateBean.DataBean.ResultsBean> evaluations;

    public EvaluateAdapter(Context context, List<EvaluateBean.DataBean.ResultsBean> evaluations){
        this.context = context;
        this.evaluations = evaluations;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder is the only source of holders.
        bindViewHolder((ViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType){
        // The row is inflated against the parent without attaching it, so it keeps the layout
        // params from its XML while RecyclerView adds it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_evaluate_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The class is static, so it holds no reference to the adapter; its fields are public so that
     * bindViewHolder can fill them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public RoundImageView avatar; //用户头像
        public TextView userNameText; //用户名
        public RatingBar ratingBar; //评分
        public TextView timeText; //评论时间
        public TextView contentText; //评论内容
        public TextView replyText; //商家回复

        public ViewHolder(View view){
            super(view);
            avatar = (RoundImageView) view.findViewById(R.id.image_user_icon);
            userNameText = (TextView) view.findViewById(R.id.tv_user_name);
            ratingBar = (RatingBar) view.findViewById(R.id.rating_bar);
            timeText = (TextView) view.findViewById(R.id.tv_evaluate_time);
            contentText = (TextView) view.findViewById(R.id.tv_evaluate_content);
            replyText = (TextView) view.findViewById(R.id.tv_seller_evaluate);
        }
    }

    public void bindViewHolder(ViewHolder holder, final int position){
        EvaluateBean.DataBean.ResultsBean  item = evaluations.get(position);


        // A new Glide request on each bind, tied to the stored context, replaces whatever avatar
        // the recycled view showed.
        Glide.with(context)
                .load(item.getUserImg())
                .into(holder.avatar);

        // 0 shows the full name, and 1 masks it.
        if(item.getIsAnonymous()==0) {
            holder.userNameText.setText(item.getUserName());
        } else if(1==item.getIsAnonymous()){
            // 匿名时只显示用户名的首尾字符
            String nameStr = item.getUserName();

            int length = nameStr.length();
            // Keeps the first and last characters with seven stars between them, so "abcd" becomes
            // "a*******d" and a one-character name "x" becomes "x*******x".
            String userName = nameStr.substring(0,1) + "*******"+nameStr.substring(length-1, length);

            holder.userNameText.setText(userName);
        }

        // The pattern comes from the order_time_format string resource and is applied to the
        // stored evaluation time.
        String formatDate = UtilDate.formatDate(item.getEvaluateTime(), UIUtils.getString(R.string.order_time_format));

        holder.timeText.setText(formatDate);
        // The score goes straight to the rating bar, whose own star count and step size then
        // apply.
        holder.ratingBar.setRating(item.getScore());
        holder.contentText.setText(item.getEvaluate());

        // 商家回复
        if(UtilString.isEmpty(item.getBusinessReply())){
            // An empty reply hides the view, so a recycled row never shows another review's reply.
            holder.replyText.setVisibility(View.GONE);
        } else {
            holder.replyText.setVisibility(View.VISIBLE);
            holder.replyText.setText(item.getBusinessReply());
        }
    }

    @Override
    public int getItemCount() {
        return UtilList.getCount(evaluations);
    }

    public void setEvaluations(List<EvaluateBean.DataBean.ResultsBean> evaluations){
        this.evaluations = evaluations;
        notifyDataSetChanged();
    }
    /**
     * If a list is already held, the page is added to it in place; otherwise the page becomes the
     * list through setEvaluations.
     */
    public void appendEvaluations(List<EvaluateBean.DataBean.ResultsBean> evaluations){
        if(UtilList.isNotEmpty(this.evaluations)){
            this.evaluations.addAll(evaluations);
            notifyDataSetChanged();
        } else {
            setEvaluations(evaluations);
        }
        notifyDataSetChanged();
    }


}
