/*
 * Lists second-level category names as a selectable column. The row whose position equals
 * selectedPosition is drawn in the green color with its mark visible, and every other row is gray
 * with the mark invisible. A tap hands the tapped ViewHolder to the listener. setSelectedPosition
 * only stores the index, so the caller must notify the adapter for the highlight to move on
 * screen.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.data.cache.NewCategorySecond;
import com.torbeno.android.agm.lib.base.utils.UtilList;

import java.util.List;

/**
 * 二级分类 RecyclerView的Adapter
 */

public class NewSecondCateRecyclerViewAdapter extends RecyclerView.Adapter<NewSecondCateRecyclerViewAdapter.ViewHolder>{


    private Context context;

    private List<NewCategorySecond> categories;

    private OnSecondCateClickListener listener;

    /**
     * Defaults to 0, so the first row is highlighted before any selection is made.
     */
    private int selectedPosition = 0;

    public NewSecondCateRecyclerViewAdapter(Context mContext) {
        this.context = mContext;
    }

    public void setCategories(List<NewCategorySecond> categories) {
        this.categories = categories;
        // Replaces the list and redraws all rows, which also reapplies the highlight for the
        // current selectedPosition.
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder= new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.new_item_second_cate,parent,false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tvSecondCate.setText(categories.get(position).getmCateName());
        // The selection is compared with the bind position, so after rows are inserted or removed
        // the highlight follows the index, not the category.
        if(position == getSelectedPosition()){
            holder.tvSecondCate.setTextColor(context.getResources().getColor(R.color.main_green_color));
            holder.ivSelectedMark.setVisibility(View.VISIBLE);
        }else{
            holder.tvSecondCate.setTextColor(context.getResources().getColor(R.color.common_light_gray));
            // INVISIBLE rather than GONE keeps the mark's space, so the text does not shift when
            // the selection changes.
            holder.ivSelectedMark.setVisibility(View.INVISIBLE);
        }
        holder.tvSecondCate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the holder itself, so it can read the holder's current
                // adapter position and then call setSelectedPosition.
                listener.onCategoryClick(holder);
            }
        });
    }

    @Override
    public int getItemCount() {
        return UtilList.getCount(categories);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tvSecondCate;
        private ImageView ivSelectedMark;

        public ViewHolder(View view) {
            super(view);
            tvSecondCate= (TextView) view.findViewById(R.id.cate_second);
            ivSelectedMark= (ImageView) view.findViewById(R.id.view);
        }
    }

    public interface OnSecondCateClickListener{
        void onCategoryClick(ViewHolder holder);
    }

    public void setListener(OnSecondCateClickListener listener) {
        this.listener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Nothing is redrawn here; a notify call on the adapter is needed afterwards.
        this.selectedPosition = selectedPosition;
    }
}
