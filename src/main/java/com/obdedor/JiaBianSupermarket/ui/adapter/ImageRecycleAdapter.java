package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdedor.JiaBianSupermarket.R;

public class ImageRecycleAdapter extends RecyclerView.Adapter<ImageRecycleAdapter.ViewHolder> {

    private Context context;
    private int[] imageIds;

    public ImageRecycleAdapter(Context context, int[] imageIds) {
        this.context = context;
        this.imageIds = imageIds;
    }

    public ViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent so its layout params apply, but not attached, because
        // RecyclerView attaches rows itself.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.recycleview_item_member_ship_level, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    public void bindItemViewHolder(ViewHolder viewHolder, int position) {
        // A ratio of 1.0 makes the drawee's height equal its width.
        viewHolder.imageView.setAspectRatio(1.0f);
        viewHolder.imageView.setImageURI(Uri.parse("res://com.obdedor.JiaBianSupermarket/" + imageIds[position]));
    }

    @Override
    public int getItemCount() {
        // The row count is the array length, which is fixed at construction.
        return imageIds.length;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.image_view);
        }
    }
}
