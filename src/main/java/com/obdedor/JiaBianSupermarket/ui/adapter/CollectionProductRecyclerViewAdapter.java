/*
 * Shows the user's collected products in a RecyclerView. Each row has an image, a name, the
 * current price, a struck-through original price, a filled love icon, and add and reduce cart
 * buttons. bindItem queries the local LitePal cart table for the current user's row for each
 * product to decide whether to show the quantity and the minus button. Every tap goes to the
 * OnCollectionChangeListener set by the caller; the adapter itself changes neither the list nor
 * the cart.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.cache.NewOneShopCart;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.ui.Interface.OnDoubleFilterClickEvent;
import com.obdedor.JiaBianSupermarket.ui.base.bean.CollectionGoodsBean;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilString;

import java.util.List;

import org.litepal.crud.DataSupport;

public class CollectionProductRecyclerViewAdapter extends RecyclerView.Adapter<CollectionProductRecyclerViewAdapter.ViewHolder> {

    private List<CollectionGoodsBean.CollectionGoodsInfo> collectionList;
    /**
     * Must be set before any row is tapped, because every click handler calls it directly.
     */
    OnCollectionChangeListener changeListener;
    private Context context;

    public CollectionProductRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public OnCollectionChangeListener getChangeListener() {
        return changeListener;
    }

    public void setChangeListener(OnCollectionChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        // Only a default branch exists, so every view type inflates the same layout.
        switch (viewType) {
            default:
                viewHolder = inflateViewHolder(parent, viewType);
                break;
        }

        return viewHolder;
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's, with attachToRoot
        // false so RecyclerView can add the view itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.recycle_item_product_collection, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(ViewHolder holder, final int position) {

        holder.nameText.setText(collectionList.get(position).getProdName());

        // Every item in this list is a collected product, so the love icon is always set to the
        // same filled image.
        holder.loveImage.setImageResource(R.mipmap.home_content_love_s);
        holder.priceNowText.setText(String.valueOf(collectionList.get(position).getPriceNow()));
        holder.priceRealText.setText(String.valueOf(collectionList.get(position).getPriceReal()));
        // setFlags replaces the paint's flags with strike-through plus anti-aliasing, which
        // crosses out the original price on every bind.
        holder.priceRealText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        CollectionGoodsBean.CollectionGoodsInfo collectionGoodsInfo = collectionList.get(position);
        // Looks up the user's local LitePal cart row whose prodId matches this product. One query
        // runs per bind.
        NewOneShopCart currentProduct = DataSupport.where("prodId=? and busUserId=?", String.valueOf(collectionGoodsInfo.getId()), JiaBianApplication.userInfo.getUserId()).findFirst(NewOneShopCart.class);
        // Not in the cart: the count and minus button are hidden, and the add button stays as the
        // layout defines it.
        if (currentProduct == null) {
            holder.numText.setVisibility(View.GONE);
            holder.reduceImage.setVisibility(View.GONE);
        } else {
            // An empty prodAttribute shows the cart row's quantity, so prodNum 3 displays "3". A
            // non-empty one keeps both views hidden even though a cart row exists.
            boolean isBaozhuang = UtilString.isEmpty(collectionGoodsInfo.getProdAttribute());
            if (isBaozhuang) {
                holder.numText.setVisibility(View.VISIBLE);
                holder.reduceImage.setVisibility(View.VISIBLE);
                holder.numText.setText(String.valueOf(currentProduct.getProdNum()));
            } else {
                holder.numText.setVisibility(View.GONE);
                holder.reduceImage.setVisibility(View.GONE);
                holder.numText.setVisibility(View.GONE);
            }
        }

        // Loads with the application context, and a fixed query suffix is appended to the product
        // image URL before loading.
        Glide.with(JiaBianApplication.getContext())
                .load(collectionList.get(position).getProdImg() + "?imageView2/1/w/150/h/150")
                .into(holder.prodImage);
        // Every listener captures the position from bind time. Love and row taps pass that index;
        // add and reduce look up the bean in the current collectionList by that index when tapped.
        holder.loveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeListener.onLoveClick(position);
            }
        });
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeListener.onProductClick(position);
            }
        });
        holder.addImage.setOnClickListener(new OnDoubleFilterClickEvent() {
            @Override
            public void onDoubleClick(View v) {
                changeListener.onAddClick(collectionList.get(position));
            }
        });
        holder.reduceImage.setOnClickListener(new OnDoubleFilterClickEvent() {
            @Override
            public void onDoubleClick(View v) {
                changeListener.onReduceClick(collectionList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return UtilList.getCount(collectionList);
    }

    /**
     * Stored by reference; notifyDataSetChanged rebinds every visible row, running one cart query
     * per row again.
     */
    public void setData(List<CollectionGoodsBean.CollectionGoodsInfo> collectionList) {
        this.collectionList = collectionList;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public ImageView prodImage;
        public TextView nameText;
        public TextView priceNowText;
        public TextView numText;
        public TextView priceRealText;
        public ImageView loveImage;
        public ImageView reduceImage;
        public ImageView addImage;

        public ViewHolder(View itemView) {
            super(itemView);

            rootLayout = (RelativeLayout) itemView.findViewById(R.id.prod_root);
            prodImage = (ImageView) itemView.findViewById(R.id.prod_img);
            nameText = (TextView) itemView.findViewById(R.id.prod_name);
            priceNowText = (TextView) itemView.findViewById(R.id.prod_price);
            numText = (TextView) itemView.findViewById(R.id.prod_num);
            priceRealText = (TextView) itemView.findViewById(R.id.prod_price_real);
            loveImage = (ImageView) itemView.findViewById(R.id.iv_love);
            reduceImage = (ImageView) itemView.findViewById(R.id.prod_reduce);
            addImage = (ImageView) itemView.findViewById(R.id.prod_add);
        }
    }

    /**
     * Receives every tap from a row. The implementer does the actual work and must update the data
     * through setData afterwards for the rows to change.
     */
    public interface OnCollectionChangeListener {
        void onLoveClick(int position);

        void onProductClick(int position);

        void onAddClick(CollectionGoodsBean.CollectionGoodsInfo info);

        void onReduceClick(CollectionGoodsBean.CollectionGoodsInfo info);
    }
}
