/*
 * Shows study categories in a RecyclerView, each row with an icon, a name and a shortened
 * description. A tap on a row reports the view, its adapter position and the category id as a
 * string to an OnItemClickListener. setDataList stores the list without notifying, and the item
 * count stays 0 while the list is null.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.ui.base.bean.NewStudyCategoryItemBean;
import com.obdedor.JiaBianSupermarket.util.StringUtils;
import com.torbeno.android.agm.lib.base.utils.UtilLog;

import java.util.List;

/**
 * 欢乐学习 分类 RecyclerView的Adapter
 */

public class NewStudyCategoryRecyclerViewAdapter extends RecyclerView.Adapter<NewStudyCategoryRecyclerViewAdapter.NewStudyCategoryViewHolder>{

    private Context context;

    private OnItemClickListener listener;

    /**
     * Stays null until setDataList is called; getItemCount treats null as zero rows.
     */
    private List<NewStudyCategoryItemBean.DataBean> dataList;

    public NewStudyCategoryRecyclerViewAdapter(Context context) {
        this.context=context;
    }

    @Override
    public NewStudyCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NewStudyCategoryViewHolder viewHolder=new NewStudyCategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.listview_item_new_happy_study_category,parent,false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(NewStudyCategoryViewHolder holder, int position) {
        // The bind position is not passed on; the holder looks its data up through
        // getAdapterPosition() instead.
        holder.bindData();
    }


    @Override
    public int getItemCount() {
        return dataList==null?0:dataList.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public NewStudyCategoryItemBean.DataBean getItemData(int position) {
        return dataList.get(position);
    }

    public String getItemIdString(int position){
        // The category id is turned into a string with String.valueOf; this is the value handed to
        // onItemClick.
        return String.valueOf(dataList.get(position).getId());
    }

    public void setDataList(List<NewStudyCategoryItemBean.DataBean> dataList) {
        // No notify call is made here, so the caller must refresh the adapter itself after setting
        // data.
        this.dataList = dataList;

    }

    public interface OnItemClickListener{
        public void onItemClick(View view,int position,String idString);
    }

    class NewStudyCategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private ImageView ivCategoryIcon;
        private TextView tvCategoryName;
        private TextView tvCategoryDesc;
        private TextView tvCategoryPrice;

        public NewStudyCategoryViewHolder(View view) {
            super(view);
            // The whole row is the click target; onClick checks that the clicked view is itemView.
            view.setOnClickListener(this);
            this.ivCategoryIcon=(ImageView) view.findViewById(R.id.iv_category_icon);
            this.tvCategoryName= (TextView) view.findViewById(R.id.tv_category_name);
            this.tvCategoryDesc= (TextView) view.findViewById(R.id.tv_category_desc);
            this.tvCategoryPrice= (TextView) view.findViewById(R.id.tv_category_price);
        }
        public void bindData(){
            UtilLog.debug("getAdapterPosition()="+getAdapterPosition());
            // The data is fetched through the adapter's getItemData using this holder's current
            // position.
            NewStudyCategoryItemBean.DataBean data = getItemData(getAdapterPosition());
            String cateImg = data.getCateImg();
            // cateImg may hold comma-separated URLs and only the first is loaded; split is called
            // directly on the value, so cateImg is expected to be non-null.
            String[] split = cateImg.split(",");
            UtilLog.debug("cateImg="+cateImg);
            UtilLog.debug("split"+split[0]);
            // dontAnimate skips Glide's fade-in, so recycled rows switch icons without a
            // transition.
            Glide.with(context).load(split[0]).dontAnimate().into(ivCategoryIcon);
            tvCategoryName.setText(data.getCateName());
            tvCategoryDesc.setText(StringUtils.limitLength(data.getDescription(),5));
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION is returned when the holder is no longer tied to an adapter row, for
            // example just after its item was removed; such clicks are ignored.
            if(v==itemView && getAdapterPosition()!=RecyclerView.NO_POSITION){
                listener.onItemClick(v,getAdapterPosition(),getItemIdString(getAdapterPosition()));
            }
        }
    }
}
