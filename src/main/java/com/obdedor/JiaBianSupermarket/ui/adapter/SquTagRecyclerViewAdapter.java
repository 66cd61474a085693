/*
 * Shows a row of text tags in which one position is drawn as selected. The selected tag has green
 * text on the empty background, and the others have gray text on a gray shape. The selected
 * position starts at 0 and changes only through setSelectedPosition, which does not refresh the
 * list, so a change shows only after the cells are rebound. A tap hands the adapter, the tapped
 * holder and the tag text to the OnItemClickListener.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;

import java.util.List;

public class SquTagRecyclerViewAdapter extends RecyclerView.Adapter<SquTagRecyclerViewAdapter.ViewHolder> {

    private Context context;
    private String selectedTag;
    /**
     * Defaults to the first tag, so index 0 is highlighted as soon as tags are set.
     */
    private int selectedPosition = 0;
    private List<String> tags;
    public SquTagRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public String getSelectedTag() {
        return selectedTag;
    }
    public void setSelectedTag(String selectedTag) {
        this.selectedTag = selectedTag;
    }
    public void setTags(List<String> tags) {
        // Replaces the list and redraws all tags. selectedPosition is kept as it was, so with two
        // tags and a position of 5 no cell is highlighted.
        this.tags = tags;
        this.notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    private OnItemClickListener itemClickListener;
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        bindTag(holder, position);
    }
    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        ViewHolder viewHolder=new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tag_squ, parent, false));
        return viewHolder;
    }
    /**
     * Both color and background are set on every branch, because a recycled holder may have been
     * the selected one.
     */
    public void bindTag(final ViewHolder holder, final int position){
        holder.tagView.setText(tags.get(position));
        if (position == getSelectedPosition()) {
            // Logs the selected position and its tag text each time the selected cell is rebound.
            UtilLog.info("position="+position+",mTagList.get(position)"+tags.get(position));
            holder.tagView.setTextColor(context.getResources().getColor(R.color.main_green_color));
            holder.tagView.setBackgroundResource(R.drawable.empty);

        } else {
            holder.tagView.setTextColor(context.getResources().getColor(R.color.common_light_gray));
            // The unselected background is set from a drawable with setBackgroundDrawable, while
            // the selected one uses setBackgroundResource.
            holder.tagView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_gray_text));
        }
        holder.tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the tag text read at click time, using the position captured when the
                // cell was bound.
                itemClickListener.onItemClick(SquTagRecyclerViewAdapter.this, holder, tags.get(position));
            }
        });
    }
    @Override
    public int getItemCount() {
        return UtilList.getCount(tags);
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tagView;
        public ViewHolder(View v) {
            super(v);
            tagView = (TextView) v.findViewById(R.id.cate_squ);

        }
    }

    public interface  OnItemClickListener {
        void onItemClick(SquTagRecyclerViewAdapter adapter, ViewHolder holder, String tag);
    }

    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the index. Visible cells keep their old colors until they are rebound.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
