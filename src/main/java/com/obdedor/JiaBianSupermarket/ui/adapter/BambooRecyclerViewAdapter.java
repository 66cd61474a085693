/*
 * Shows a number of identical bamboo-image rows in a RecyclerView. No list backs the rows, only
 * the count given to setItemCount, which also redraws every row.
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

public class BambooRecyclerViewAdapter extends RecyclerView.Adapter<BambooRecyclerViewAdapter.ViewHolder> {

    /**
     * Row count reported to the RecyclerView; it is zero until setItemCount is called.
     */
    private int itemCount;
    private Context context;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.bamboo_item, parent, false);
        return new ViewHolder(view);
    }

    public BambooRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public void setItemCount(int count) {
        this.itemCount = count;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.image.setImageResource(R.mipmap.bam_boo);
        // The no-more label shows only at position 14, the fifteenth row, whatever itemCount is;
        // every other position hides it, so recycled holders are reset. With fewer than 15 rows it
        // never appears.
        if (position == 14)
            holder.noMoreText.setVisibility(View.VISIBLE);
        else
            holder.noMoreText.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView image;
        private TextView noMoreText;

        public ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_bamboo);
            noMoreText = (TextView) view.findViewById(R.id.tv_no_more);
        }
    }
}
