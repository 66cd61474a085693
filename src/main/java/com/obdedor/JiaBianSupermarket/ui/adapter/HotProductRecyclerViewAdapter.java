/*
 * Renders a list of products with name, current price, struck-through original price, image, cart
 * count, and plus and minus buttons. setProducts replaces the list and redraws every row. Each
 * bind reads the local LitePal cart row for this product id and the current user, and picks from
 * it which cart controls show. Taps go to the single onHotProductClickListener, which must be set
 * before the user can tap because the handlers call it with no check.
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
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.cache.NewOneShopCart;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.ui.base.bean.ProductBean;
import com.obdedor.JiaBianSupermarket.util.GlideRoundTransform;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilString;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Hot products list. Cart lookup and buttons work as in the home guess list, but images use a
 * rounded transform and HIGH priority, and item taps go to onHotProductItemClick.
 */
public class HotProductRecyclerViewAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied.
     */
    private List<ProductBean> products;
    private Context context;
    /**
     * Made once from the constructor's context and reused by every bind, so loads follow that
     * context's lifecycle.
     */
    private RequestManager glide;

    public onHotProductClickListener getListener() {
        return listener;
    }

    public void setListener(onHotProductClickListener listener) {
        this.listener = listener;
    }

    /**
     * Package-private and null until setListener is called.
     */
    onHotProductClickListener listener;

    public HotProductRecyclerViewAdapter(Context context){
        this.context = context;
        glide = Glide.with(context);
    }

    public void setProducts(List<ProductBean> products){
        this.products = products;
        // Full redraw. No append method exists here, so showing another page means passing the
        // whole combined list.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is one view type, inflating layout_product_hot_product for every row.
        return createItemViewHolder(parent, viewType);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_product_hot_product, parent, false));
        return  holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder supplies every holder.
        bindItemViewHolder((ViewHolder) holder, position);
    }

    public void bindItemViewHolder(ViewHolder itemHolder, final int position) {
        final ProductBean bean = products.get(position);
        itemHolder.nameText.setText(products.get(position).getProdName());
        // The yen sign goes before the value's string form, so 3.5 shows as ￥3.5 with no rounding
        // or padding.
        itemHolder.priceNowText.setText("￥" + String.valueOf(bean.getPriceNow()));
        itemHolder.priceRealText.setText("￥" + String.valueOf(bean.getPriceReal()));
        // setFlags overwrites all paint flags, so each bind restores the strike-through and
        // antialiasing on the recycled original-price view.
        itemHolder.priceRealText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // Radius 5 rounds the image corners, HIGH asks Glide to start these loads ahead of
        // normal-priority ones, and a tenth-size thumbnail shows before the full image fades in.
        glide.load(bean.getProdImg())
                .transform(new GlideRoundTransform(context, 5))
                .priority(Priority.HIGH)
                .crossFade()
                .placeholder(R.mipmap.icon_not_loading_image)
                .thumbnail(0.1f)
                .into(itemHolder.productIcon);

        // The query runs once per bind, so scrolling repeats it for each row that comes into view.
        // Matching on both the id and the user keeps another account's cart rows out.
        NewOneShopCart shopCartItem = DataSupport
                .where("prodId=? and busUserId=?",
                        String.valueOf(bean.getId()),
                        JiaBianApplication.userInfo.getUserId())
                .findFirst(NewOneShopCart.class);
        // Without a cart row, the count and minus button hide. With one, a product without
        // attributes shows its stored quantity and the minus button, while a product with
        // attributes keeps both hidden.
        if(shopCartItem == null){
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
                // The id is read from the list at click time, using the position captured at bind,
                // and sent as a string.
                listener.onHotProductItemClick(String.valueOf(products.get(position).getId()));
            }
        });
        itemHolder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bound bean goes to the listener. The adapter leaves its rows unchanged, so
                // the caller updates the cart, then refreshes.
                listener.onAddCartClick(bean);
            }
        });
        itemHolder.reduceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReduceCartClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the held list.
        return UtilList.getCount(products);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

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

    /**
     * 热销爆品的接口
     */
    public interface onHotProductClickListener {
        /**
         * Row taps pass the product id as text, and the two cart taps pass the bound product.
         */
        void onHotProductItemClick(String id);
        void onAddCartClick(ProductBean dates);
        void onReduceCartClick(ProductBean dates);
    }
}
