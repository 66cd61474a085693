/*
 * Shows second-level category names and highlights the one at selectedIndex. Taps pass the tapped
 * holder to OnSecondCateClickListener. The adapter does not change the selection itself, so the
 * listener is expected to call setSelectedIndex and refresh. selectedIndex starts at 0, so the
 * first category is highlighted until it is changed.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.data.cache.CacheCategorySecond;
import com.torbeno.android.agm.lib.base.utils.UtilList;

import java.util.List;

/**
 * RecyclerView适配器
 */
public class SecondCateRecyclerViewAdapter extends RecyclerView.Adapter<SecondCateRecyclerViewAdapter.ViewHolder> {

    private Context context;
    private List<CacheCategorySecond> categories;

    private OnSecondCateClickListener clickListener;

    /**
     * Position of the highlighted category. It is not checked against the list size, so a value
     * past the end highlights nothing.
     */
    private int selectedIndex = 0;


    public SecondCateRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public void setCategories(List<CacheCategorySecond> categories) {
        this.categories = categories;
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_second_cate, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.nameText.setText(categories.get(position).getmCateName());

        // The selected row gets green text on an empty background, and every other row gets gray
        // text on a gray shape. Each bind sets one of the two, so recycled rows never keep the old
        // style.
        if (position == getSelectedIndex()) {
            viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.main_green_color));
            viewHolder.nameText.setBackgroundResource(R.drawable.empty);
        } else {
            viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.common_light_gray));
            viewHolder.nameText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_gray_text));
        }

        viewHolder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder is passed rather than the position, and the listener must be set
                // before any tap.
                clickListener.onCateClick(viewHolder);
            }
        });
    }

    @Override
    public int getItemCount() {
        return UtilList.getCount(categories);
    }

    /**
     * 点击事件
     */
    public interface OnSecondCateClickListener {
        void onCateClick(ViewHolder viewHolder);
    }

    public void setClickListener(OnSecondCateClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Only stores the index. Rows repaint on the next bind, so the caller must notify the adapter
     * for the highlight to move.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.cate_second);
        }
    }

}
