/*
 * Renders a RecyclerView of identical bookmark icons whose length comes from setItemCount; no data
 * list backs the rows.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdedor.JiaBianSupermarket.R;

public class BookmarkRecyclerViewAdapter extends RecyclerView.Adapter<BookmarkRecyclerViewAdapter.ViewHolder> {

    private Context context;
    /**
     * Starts at zero, so the list is empty until setItemCount is called; each call redraws all
     * rows.
     */
    private int itemCount;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.bookmark_item, parent, false);
        return new ViewHolder(view);
    }

    public BookmarkRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public void setItemCount(int count) {
        this.itemCount = count;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Every position binds the same image, so the position is not used and any holder can show
        // any row.
        holder.bookmarkIcon.setImageResource(R.mipmap.book_mark);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView bookmarkIcon;

        public ViewHolder(View view) {
            super(view);
            bookmarkIcon = (ImageView) view.findViewById(R.id.iv_bookmark);
        }
    }
}
