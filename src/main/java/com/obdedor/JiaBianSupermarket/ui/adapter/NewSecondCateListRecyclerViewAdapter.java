/*
 * Shows second-level categories in a RecyclerView, each row with an image and a name. A tap on a
 * row reports that category's superior id and its own id, both as strings, to an
 * OnSecondCateClickListener. setCategoryList swaps in a whole new list and redraws every row.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.data.cache.NewCategorySecond;
import com.torbeno.android.agm.lib.base.utils.UtilList;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级分类列表 RecyclerView的Adapter
 */

public class NewSecondCateListRecyclerViewAdapter extends RecyclerView.Adapter<NewSecondCateListRecyclerViewAdapter.ViewHolder>{


    private Context context;

    /**
     * Starts as an empty list, so the adapter shows zero rows until setCategoryList is called.
     */
    private List<NewCategorySecond> categoryList = new ArrayList<>();

    private OnSecondCateClickListener listener;

    public NewSecondCateListRecyclerViewAdapter(Context mContext) {
        this.context = mContext;
    }

    public void setListener(OnSecondCateClickListener listener) {
        this.listener = listener;
    }

    public void setCategoryList(List<NewCategorySecond> categoryList) {
        this.categoryList = categoryList;
        // This is a full refresh, so no per-item change animations run.
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false applies the row's layout params without
        // adding the view to the parent; RecyclerView attaches it itself.
        ViewHolder viewHolder= new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_second_cate_list,parent,false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final NewCategorySecond category = categoryList.get(position);
        Glide.with(context).load(category.getmCateImg()).into(holder.ivCategoryIcon);
        holder.tvCategoryName.setText(category.getmCateName());
        // The listener is replaced on each bind so that a recycled holder reports the category it
        // currently shows.
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parent (superior) id comes first and the category's own id second, matching
                // onCategoryClick's parameter order.
                listener.onCategoryClick(String.valueOf(category.getmSuperiorId()), String.valueOf(category.getmId()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return UtilList.getCount(categoryList);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView ivCategoryIcon;
        private TextView tvCategoryName;
        private LinearLayout llItem;

        public ViewHolder(View view) {
            super(view);
            ivCategoryIcon= (ImageView) view.findViewById(R.id.iv_category_icon);
            tvCategoryName= (TextView) view.findViewById(R.id.tv_category_name);
            llItem = (LinearLayout) view.findViewById(R.id.ll_item);
        }
    }

    public interface OnSecondCateClickListener {

        void onCategoryClick(String superiorId, String id);
    }
}
