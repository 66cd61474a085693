/*
 * Lists study categories, each cell showing a category name, a title, a description and an image.
 * setItems stores the list and rebinds all cells. RecyclerView creates cells from
 * recycleview_item_happy_study through inflateViewHolder and fills them through bindItem. Tapping
 * a cell's layout passes the bound item to the onItemClicker, which must be set before cells can
 * be tapped.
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
import com.obdedor.JiaBianSupermarket.ui.base.bean.StudyCategoryItemBean;
import com.torbeno.android.agm.lib.base.utils.UtilList;

import java.util.List;

public class StudyCategoryRecyclerViewAdapter extends RecyclerView.Adapter<StudyCategoryRecyclerViewAdapter.ViewHolder> {
    private Context context;
    private List<StudyCategoryItemBean.DataBean> items;
    public StudyCategoryRecyclerViewAdapter(Context context){
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public void setItems(List<StudyCategoryItemBean.DataBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_item_happy_study, parent, false));
        return viewHolder;
    }
    public onItemClicker getItemClicker() {
        return itemClicker;
    }

    public void setItemClicker(onItemClicker itemClicker) {
        this.itemClicker = itemClicker;
    }
    public void bindItem(ViewHolder holder, int position){
        // Captured as final so the click handler below hands over this exact bean, even if the
        // list is replaced later.
        final StudyCategoryItemBean.DataBean item = items.get(position);
        holder.nameView.setText(item.getCateName());
        holder.titleView.setText(item.getTitle());
        holder.descView.setText(item.getDescription());
        // Unlike the recommend adapters, this calls Glide.with on each bind and loads with no
        // placeholder, thumbnail or transform.
        Glide.with(context).load(item.getCateImg()).into(holder.iconView);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClicker.onItemClick(item);
            }
        });
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * Set through setItemClicker and read only by the click handler that bindItem installs.
     */
    onItemClicker itemClicker;

    @Override
    public int getItemCount() {
        return UtilList.getCount(items);
    }

    /**
     * Caches the clickable layout, three text views and the image view, found once per inflated
     * cell.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout itemLayout;
        private TextView titleView;
        private TextView nameView;
        private TextView descView;
        ImageView iconView;

        public ViewHolder(View v) {
            super(v);
            itemLayout = (LinearLayout)v.findViewById(R.id.ll_category_item);
            titleView = (TextView) v.findViewById(R.id.tv_category_title);
            nameView = (TextView) v.findViewById(R.id.tv_category_name);
            descView = (TextView) v.findViewById(R.id.tv_category_desc);
            iconView = (ImageView) v.findViewById(R.id.iv_category_icon);
        }
    }
    public interface onItemClicker{
        public void onItemClick(StudyCategoryItemBean.DataBean item);
    }
}
