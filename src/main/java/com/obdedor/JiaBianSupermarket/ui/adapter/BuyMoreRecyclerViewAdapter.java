/*
 * Shows a list of products, each row with name, current price, struck-through original price,
 * rounded image, cart count and a favourite heart. setProducts replaces the list and redraws every
 * row. Each bind reads the local LitePal cart row for this product and the current user, and that
 * row decides whether the count and minus button show. Taps on the row, plus, minus and heart all
 * go to the single onGirdItemClickListener, which must be set before the user can tap because
 * every handler calls it with no check.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.data.bean.BuyMoreDate;
import com.obdedor.JiaBianSupermarket.system.cache.NewOneShopCart;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.util.GlideRoundTransform;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilString;

import java.util.List;

import org.litepal.crud.DataSupport;

public class BuyMoreRecyclerViewAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied, so later changes to the caller's list show after the next
     * refresh.
     */
    private List<BuyMoreDate> products;
    private Context context;
    /**
     * Made once from the constructor's context and reused by every bind, so image loads follow
     * that context's lifecycle.
     */
    private RequestManager glide;

    public onGirdItemClickListener getListener() {
        return listener;
    }

    public void setListener(onGirdItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Package-private and null until setListener is called.
     */
    onGirdItemClickListener listener;

    public BuyMoreRecyclerViewAdapter(Context context) {
        this.context = context;
        glide = Glide.with(context);
    }

    public void setProducts(List<BuyMoreDate> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one view type, so viewType is ignored and every row inflates
        // layout_product_more_item.
        return createItemViewHolder(parent, viewType);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_product_more_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder supplies every holder this adapter gets.
        bindItemViewHolder((ViewHolder) holder, position);
    }

    public void bindItemViewHolder(ViewHolder itemHolder, final int position) {
        // All text is set again on each bind because holders are recycled between positions.
        final BuyMoreDate date = products.get(position);
        itemHolder.nameText.setText(products.get(position).getProdName());
        // The yen sign is put before the value's string form, so a price of 12.5 shows as ￥12.5
        // with no rounding or padding.
        itemHolder.priceNowText.setText("￥" + date.getPriceNow());
        itemHolder.priceRealText.setText("￥" + date.getPriceReal());
        // setFlags replaces every paint flag rather than adding one, so each bind restores the
        // strike-through and antialiasing on a recycled view, whatever it carried before.
        itemHolder.priceRealText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // Radius 10 goes to GlideRoundTransform; a tenth-size thumbnail shows first, then the full
        // image fades in over the placeholder.
        glide.load(date.getProdImg())
                .transform(new GlideRoundTransform(context, 10))
                .crossFade()
                .placeholder(R.mipmap.icon_not_loading_image)
                .thumbnail(0.1f)
                .into(itemHolder.productIcon);

        // Matches the cart row by product id and busUserId, as the home and hot lists do.
        // This runs one database query per bind.
        NewOneShopCart shopCartItem = DataSupport
                .where("prodId=? and busUserId=?", String.valueOf(date.getId()), JiaBianApplication.userInfo.getUserId()).findFirst(NewOneShopCart.class);
        // There are three cases: no cart row hides the count and the minus button; a cart row for
        // a product without attributes shows both, with the stored quantity; a product with
        // attributes keeps both hidden even when it is in the cart. Each branch sets visibility so
        // that a recycled row does not keep the state of its last product.
        if (shopCartItem == null) {
            itemHolder.numText.setVisibility(View.GONE);
            itemHolder.reduceButton.setVisibility(View.GONE);
        } else {
            if (UtilString.isEmpty(date.getmProdAttribute())) {
                itemHolder.numText.setVisibility(View.VISIBLE);
                itemHolder.reduceButton.setVisibility(View.VISIBLE);
                itemHolder.numText.setText(String.valueOf(shopCartItem.getProdNum()));
            } else {
                itemHolder.numText.setVisibility(View.GONE);
                itemHolder.reduceButton.setVisibility(View.GONE);
                itemHolder.numText.setVisibility(View.GONE);
            }
        }
        // Zero shows the empty heart, and any other value shows the filled one.
        if (date.getIsFavorite() == 0) {
            itemHolder.loveIcon.setImageResource(R.mipmap.home_content_love_n);
        } else {
            itemHolder.loveIcon.setImageResource(R.mipmap.home_content_love_s);
        }

        itemHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is read at click time using the position captured at bind, and the
                // product id is sent as an int.
                listener.onItemClick(products.get(position).getId().intValue());
            }
        });
        itemHolder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bound item itself goes to the listener. The adapter does not change its own
                // rows, so the caller updates the cart or favourite and then refreshes.
                listener.onAddClick(date);
            }
        });
        itemHolder.reduceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReduceClick(date);
            }
        });
        itemHolder.loveIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLoveClick(date);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the held list, with no extra rows.
        return UtilList.getCount(products);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView placeholderText;
        private ImageView productIcon;
        private ImageView addButton, reduceButton, loveIcon;
        private TextView nameText;
        private TextView priceNowText;
        private TextView priceRealText;
        private TextView numText;
        private LinearLayout itemLayout;

        /**
         * Each child view is found once per inflated row, so binds only set values.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            productIcon = (ImageView) itemView.findViewById(R.id.more_product_icon);
            addButton = (ImageView) itemView.findViewById(R.id.prod_add);
            reduceButton = (ImageView) itemView.findViewById(R.id.prod_reduce);
            loveIcon = (ImageView) itemView.findViewById(R.id.product_info_love);
            nameText = (TextView) itemView.findViewById(R.id.more_product_name);
            priceNowText = (TextView) itemView.findViewById(R.id.more_product_price_now);
            priceRealText = (TextView) itemView.findViewById(R.id.more_product_price_real);
            numText = (TextView) itemView.findViewById(R.id.prod_num);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_recycle_item);

        }
    }

    /**
     * onItemClick receives a product id, and the other three methods receive the bound item.
     */
    public interface onGirdItemClickListener {
        void onItemClick(int position);
        void onAddClick(BuyMoreDate dates);
        void onReduceClick(BuyMoreDate dates);
        void onLoveClick(BuyMoreDate dates);
    }
}
