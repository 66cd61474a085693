/*
 * Shows first-level categories in a RecyclerView, one TextView per row, and highlights the row
 * whose index equals selectedPosition. setCateList replaces the list and refreshes the view.
 * onCreateViewHolder and onBindViewHolder delegate to the public inflateViewHolder and
 * bindCateHolder. A tap hands its holder to the OnFirstCateClickListener, and the highlighted
 * index changes only through setSelectedPosition.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.data.cache.CacheCategoryFirst;
import com.torbeno.android.agm.lib.base.utils.UtilList;

import java.util.List;

public class FirstCateRecyclerViewAdapter extends RecyclerView.Adapter<FirstCateRecyclerViewAdapter.ViewHolder> {
    private OnFirstCateClickListener clickListener;
    private List<CacheCategoryFirst> cateList;
    /**
     * Starts at 0, so the first category is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = 0;
    private Context context;

    public FirstCateRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public void setCateList(List<CacheCategoryFirst> cateList) {
        this.cateList = cateList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        bindCateHolder(holder, position);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false applies the parent's layout params and
        // leaves attaching to the RecyclerView.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_first_cate, parent, false));
    }

    public void bindCateHolder(final ViewHolder holder, final int position) {
        holder.cateView.setText(cateList.get(position).getmCateName());
        // Both branches set the text colour and the background. A recycled holder that was once
        // highlighted therefore loses the highlight when it is rebound to another position.
        if (position == getSelectedPosition()) {
            holder.cateView.setTextColor(context.getResources().getColor(R.color.main_green_color));
            holder.cateView.setBackgroundResource(R.drawable.rec_red_left_stroke);
        } else {
            holder.cateView.setTextColor(context.getResources().getColor(R.color.common_light_gray));
            holder.cateView.setBackgroundResource(R.drawable.empty);
        }

        // The listener receives the holder rather than a bound index, so it can ask the holder for
        // its current adapter position at tap time.
        holder.cateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onCateClick(holder);
            }
        });
    }

    @Override
    public int getItemCount() {
        int size = UtilList.getCount(cateList);
        return size;
    }

    public void setOnCateClickListener(OnFirstCateClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnFirstCateClickListener {
        void onCateClick(FirstCateRecyclerViewAdapter.ViewHolder holder);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView cateView;

        public ViewHolder(View itemView) {
            super(itemView);
            cateView = (TextView) itemView.findViewById(R.id.category_one);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the index. Rows repaint on their next bind, so the highlight moves only after
     * the caller triggers a notify.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
