/*
 * Feeds timed-sale products into a RecyclerView as cards showing an image, name, current price and
 * a struck-through real price. onCreateViewHolder inflates a card and caches its views in an
 * OnSaleViewHolder, and onBindViewHolder fills them from mdates at the bound position. Taps go
 * through the MyItemClickListener registered with setItemClickListener.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.data.bean.TimeSaleBean;

import java.util.List;

public class OnSaleAdapter extends RecyclerView.Adapter<OnSaleAdapter.OnSaleViewHolder> {
    /**
     * Copied into each holder when the holder is created, so setItemClickListener must run before
     * the RecyclerView creates its holders; holders made earlier keep whatever listener was set
     * then, possibly null.
     */
    private MyItemClickListener mItemClickListener;
    private LayoutInflater mInflater;
    private Context context;
    private List<TimeSaleBean.DataBean> mdates;


    public OnSaleAdapter(Context context, List<TimeSaleBean.DataBean> mdates) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.mdates = mdates;
    }

    @Override
    public OnSaleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false applies the parent's layout params
        // without adding the view; RecyclerView attaches it itself.
        View view = mInflater.inflate(R.layout.layout_home_recycleview_item, parent, false);
        OnSaleViewHolder holder = new OnSaleViewHolder(view, mItemClickListener);
        holder.item_image = (ImageView) view.findViewById(R.id.id_index_gallery_item_image);
        holder.item_text = (TextView) view.findViewById(R.id.id_index_gallery_item);
        holder.orangi_price = (TextView) view.findViewById(R.id.id_index_gallery_item_price);
        holder.old_price = (TextView) holder.itemView.findViewById(R.id.id_index_gallery_item_margin_price);
        return holder;
    }

    @Override
    public void onBindViewHolder(OnSaleViewHolder holder, final int position) {
        // Glide shows the placeholder until the image arrives, draws a thumbnail at one tenth of
        // full size first, then cross-fades to the full image.
        Glide.with(context).load(mdates.get(position).getProdImg())
                .crossFade()
                .placeholder(R.drawable.icon_notloading_image)
                .thumbnail(0.1f)
                .into(holder.item_image);
        holder.item_text.setText(mdates.get(position).getProdName());
        holder.orangi_price.setText("￥" + mdates.get(position).getPriceNow());
        holder.old_price.setText("￥" + mdates.get(position).getPriceReal());
        // OR-ing keeps the view's existing paint flags and adds strike-through, and it is applied
        // on every bind, so a recycled holder shows it too.
        holder.old_price.setPaintFlags(holder.old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public int getItemCount() {
        return mdates.size();
    }

    @Override
    public void onViewAttachedToWindow(OnSaleViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    //创建一个回调接口
    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * 提供给外部的点击监听
     *
     * @param myItemClickListener
     */
    public void setItemClickListener(MyItemClickListener myItemClickListener) {
        mItemClickListener = myItemClickListener;
    }

    /**
     * Registers itself as click listener on the whole item view, so a tap anywhere on the card
     * reports the holder's current position.
     */
    class OnSaleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView item_image;
        TextView item_text;
        TextView orangi_price;
        TextView old_price;
        private MyItemClickListener mListener;


        public OnSaleViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            mListener = listener;
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // Taps are ignored when no listener was set when this holder was created.
            if (mListener != null) {
                mListener.onItemClick(view, getPosition());
            }
        }
    }
}
