/*
 * Drives a RecyclerView list of first-level category names, drawing one position as selected.
 * onCreateViewHolder inflates a row, and onBindViewHolder sets the name, chooses the selected or
 * plain style by comparing the position with selectedPosition, and wires taps on the name to the
 * registered listener. setSelectedPosition only stores the index, so the highlight moves only when
 * rows are bound again, for example after setCateList or a notify call.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.data.cache.NewCategoryFirst;
import com.torbeno.android.agm.lib.base.utils.UtilList;

import java.util.List;

public class NewFirstCateRecyclerViewAdapter extends RecyclerView.Adapter<NewFirstCateRecyclerViewAdapter.ViewHolder> {

    private List<NewCategoryFirst> cateList;
    /**
     * Starts at 0, so the first category is highlighted before any selection is made.
     */
    private int selectedPosition = 0;
    private Context context;
    private NewFirstCateRecyclerViewAdapter.OnFirstCateClickListener clickListener;
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindCateItem(holder, position);
    }

    @Override
    public NewFirstCateRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCateHolder(parent, viewType);
    }

    public NewFirstCateRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public void setCateList(List<NewCategoryFirst> cateList) {
        this.cateList = cateList;
        notifyDataSetChanged();
    }
    /**
     * The int passed here is onCreateViewHolder's viewType. Inflating against the parent with
     * attachToRoot false gives the row the RecyclerView's layout params while RecyclerView adds
     * the view itself.
     */
    public NewFirstCateRecyclerViewAdapter.ViewHolder createCateHolder(ViewGroup parent,final int position) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_first_cate_new, parent, false);
        final NewFirstCateRecyclerViewAdapter.ViewHolder cateHolder = new NewFirstCateRecyclerViewAdapter.ViewHolder(view);
        return cateHolder;
    }

    public void bindCateItem(final NewFirstCateRecyclerViewAdapter.ViewHolder holder, final int position) {
        holder.nameView.setText(cateList.get(position).getmCateName());
        // Both branches set colour and background, because a recycled holder may still carry the
        // selected look from another position.
        if (position == getSelectedPosition()) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.main_green_color));
            holder.nameView.setBackgroundResource(R.drawable.rec_red_left_stroke);
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.common_light_gray));
            holder.nameView.setBackgroundResource(R.drawable.empty);
        }
        // The listener gets the holder rather than a position; the holder's current adapter
        // position is available through RecyclerView.ViewHolder methods.
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onCateClick(holder);
            }
        });
    }

    @Override
    public int getItemCount() {
        return UtilList.getCount(cateList);
    }

    public void setOnCateClickListener(NewFirstCateRecyclerViewAdapter.OnFirstCateClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the index; the adapter must be notified for the old and new rows to be rebound
     * with their new colours.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        public ViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.category_one);
        }
    }

    public interface OnFirstCateClickListener {
        void onCateClick(NewFirstCateRecyclerViewAdapter.ViewHolder holder);
    }

}
