/*
 * Lists products with name, current price, struck-through original price, image and cart count.
 * setProducts and appendProducts only change the held list and do not notify, so the caller must
 * refresh the RecyclerView after either one. Each bind queries the local LitePal cart for a row
 * matching the product id and the current user, and that row decides whether the count and minus
 * button show. Taps on the row, plus and minus go to onGuessProductClickListener, which must be
 * set before rows can be tapped.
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
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.cache.NewOneShopCart;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.ui.base.bean.ProductBean;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilString;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 首页商品适配器
 */
public class HomeGuessRecyclerViewAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, so appendProducts adds each page to the very list the caller passed in.
     */
    private List<ProductBean> products;
    private Context context;

    public onGuessProductClickListener getListener() {
        return listener;
    }

    public void setListener(onGuessProductClickListener listener) {
        this.listener = listener;
    }

    /**
     * Null until setListener is called; each click handler calls it with no check.
     */
    onGuessProductClickListener listener;

    public HomeGuessRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public void setProducts(List<ProductBean> products) {
        this.products = products;
    }

    /**
     * A non-empty page is added to the current list in place. An empty or null page goes to
     * setProducts only when no list is held yet, and otherwise leaves the list as it is.
     */
    public void appendProducts(List<ProductBean> products) {
        if (UtilList.isNotEmpty(products)) {
            this.products.addAll(products);
        } else if (this.products == null) {
            setProducts(products);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is one view type, and every row inflates layout_product_home_guess.
        return createItemViewHolder(parent, viewType);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_product_home_guess, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder supplies every holder.
        bindItemViewHolder((ViewHolder) holder, position);
    }

    public void bindItemViewHolder(ViewHolder itemHolder, final int position) {
        final ProductBean bean = products.get(position);
        itemHolder.nameText.setText(products.get(position).getProdName());
        // The yen sign is joined to String.valueOf of the price, so 9.9 shows as ￥9.9 with no
        // rounding.
        itemHolder.priceNowText.setText("￥" + String.valueOf(bean.getPriceNow()));
        itemHolder.priceRealText.setText("￥" + String.valueOf(bean.getPriceReal()));
        // setFlags replaces all paint flags, so the strike-through and antialiasing are restored
        // each time a recycled holder is rebound.
        itemHolder.priceRealText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // This list applies no rounding transform and keeps no shared RequestManager: Glide.with
        // is called on every bind with the stored context, and a tenth-size thumbnail shows before
        // the full image.
        Glide.with(context)
                .load(bean.getProdImg())
                .crossFade()
                .placeholder(R.mipmap.icon_not_loading_image)
                .thumbnail(0.1f)
                .into(itemHolder.productIcon);

        // The id is turned into a string to fill the query placeholder, and the user id limits the
        // match to the current account's cart.
        NewOneShopCart shopCartItem = DataSupport
                .where("prodId=? and busUserId=?", String.valueOf(bean.getId()), JiaBianApplication.userInfo.getUserId()
                ).findFirst(NewOneShopCart.class);
        // No cart row hides the count and the minus button; a cart row for a product without
        // attributes shows both, with the stored quantity; with attributes, both stay hidden even
        // when the product is in the cart.
        if (shopCartItem == null) {
            itemHolder.numText.setVisibility(View.GONE);
            itemHolder.reduceButton.setVisibility(View.GONE);
        } else {
            if (UtilString.isEmpty(bean.getProdAttribute())) {
                itemHolder.numText.setVisibility(View.VISIBLE);
                itemHolder.reduceButton.setVisibility(View.VISIBLE);
                itemHolder.numText.setText(String.valueOf(shopCartItem.getProdNum()));
            } else {
                itemHolder.numText.setVisibility(View.GONE);
                itemHolder.reduceButton.setVisibility(View.GONE);
                itemHolder.numText.setVisibility(View.GONE);
            }
        }

        itemHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the id at click time from the list position captured at bind, and passes
                // it on as a string.
                listener.onItemClick(String.valueOf(products.get(position).getId()));
            }
        });
        itemHolder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bound bean goes to the listener unchanged. The adapter does not update its
                // own rows, so the caller changes the cart, then notifies.
                listener.onAddClick(bean);
            }
        });
        itemHolder.reduceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReduceClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the held list.
        return UtilList.getCount(products);
    }

    /**
     * 首页商城商品点击接口
     */
    public interface onGuessProductClickListener {
        /**
         * Item taps deliver the product id as text, while add and reduce deliver the bound
         * product.
         */
        void onItemClick(String id);

        void onAddClick(ProductBean dates);

        void onReduceClick(ProductBean dates);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView productIcon;
        private ImageView addButton, reduceButton;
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

            nameText = (TextView) itemView.findViewById(R.id.more_product_name);
            priceNowText = (TextView) itemView.findViewById(R.id.more_product_price_now);
            priceRealText = (TextView) itemView.findViewById(R.id.more_product_price_real);
            numText = (TextView) itemView.findViewById(R.id.prod_num);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_recycle_item);

        }
    }
}
