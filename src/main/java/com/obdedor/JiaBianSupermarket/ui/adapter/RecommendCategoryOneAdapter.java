/*
 * An adapter that shows the category-one recommended products in a RecyclerView. Each row gets the
 * product name, the current price, the original price with a strike-through and a rounded image. A
 * LitePal query for the current user's cart row controls whether the quantity and minus button
 * show. Row, plus and minus taps are sent to an onCategoryOneClickListener. setProducts replaces
 * the data and redraws, while setListener must come before any tap.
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
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.cache.NewOneShopCart;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.ui.base.bean.RecommendProductBean;
import com.obdedor.JiaBianSupermarket.util.GlideRoundTransform;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilString;

import java.util.List;

import org.litepal.crud.DataSupport;

public class RecommendCategoryOneAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The whole list is replaced by setProducts, and binding and counting read the current one.
     */
    private List<RecommendProductBean.DataBean.RecomProductBean> products;
    /**
     * Package-private; the handlers call it with no null check.
     */
    onCategoryOneClickListener listener;

    public onCategoryOneClickListener getListener() {
        return listener;
    }

    public void setListener(onCategoryOneClickListener listener) {
        this.listener = listener;
    }

    private RequestManager glideManager;

    public RecommendCategoryOneAdapter(Context context){
        this.context = context;
        // The constructor stores a RequestManager from its context.
        this.glideManager = Glide.with(context);
    }

    public void setProducts(List<RecommendProductBean.DataBean.RecomProductBean> newProdList){
        // Uses the passed list directly, not a copy, then rebinds every row; later edits to it
        // need another notify.
        products = newProdList;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProductHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast matches because only this adapter's ViewHolder comes from onCreateViewHolder.
        bindViewHolder((ViewHolder)holder,position);
    }

    public ViewHolder createProductHolder(ViewGroup parent, int viewType){
        // Inflated with the parent and attachToRoot false, so the XML layout parameters apply and
        // RecyclerView attaches the row.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_product_category_one,parent,false));
    }

    public void bindViewHolder(final ViewHolder viewHolder, final int position){
        final RecommendProductBean.DataBean.RecomProductBean recomProductBean = products.get(position);
        viewHolder.productName.setText(products.get(position).getProdName());
        // The ￥ sign plus String.valueOf of the value; a price of 8.8 becomes "￥8.8".
        viewHolder.priceNow.setText("￥" + String.valueOf(recomProductBean.getPriceNow()));
        viewHolder.priceReal.setText("￥" + String.valueOf(recomProductBean.getPriceReal()));
        // Sets the paint flags to exactly strike-through and anti-alias, replacing the old ones,
        // so reapplying on a reused holder changes nothing.
        viewHolder.priceReal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // This bind builds its image request from Glide.with(context) on each call.
        Glide.with(context).load(recomProductBean.getProdImg())
                .transform(new BitmapTransformation[]{new GlideRoundTransform(context,5)})
                .crossFade()
                .placeholder(R.mipmap.icon_not_loading_image)
                .thumbnail(0.1F)
                .into(viewHolder.productImage);
        // Finds the locally stored cart row for this product id and the busUserId from
        // JiaBianApplication.userInfo.getUserId(). The database query runs on every bind.
        NewOneShopCart baseShopCart = DataSupport.where("prodId=? and busUserId=?", String.valueOf(recomProductBean.getId()),JiaBianApplication.userInfo.getUserId()).findFirst(NewOneShopCart.class);
        // With no stored cart row, the count and the minus button are hidden, and plus stays as
        // the layout sets it.
        if(baseShopCart == null){
            viewHolder.productNum.setVisibility(View.GONE);
            viewHolder.reduceImage.setVisibility(View.GONE);
        }else {
            // The count is shown only when UtilString.isEmpty(prodAttribute) holds. Otherwise it is
            // hidden despite the cart row. Every branch sets visibility so reused holders keep no
            // old state.
            if(UtilString.isEmpty(recomProductBean.getProdAttribute())){
                viewHolder.productNum.setVisibility(View.VISIBLE);
                viewHolder.reduceImage.setVisibility(View.VISIBLE);
                viewHolder.productNum.setText(String.valueOf(baseShopCart.getProdNum()));
            }else{
                viewHolder.productNum.setVisibility(View.GONE);
                viewHolder.reduceImage.setVisibility(View.GONE);
                viewHolder.productNum.setVisibility(View.GONE);
            }
        }
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the list at the position captured at bind; plus and minus instead use
                // the bean captured then. setProducts rebinds all rows, so both refer to the same
                // product.
                RecommendProductBean.DataBean.RecomProductBean productBean = products.get(position);
                listener.onCategoryOneItemClick(String.valueOf(productBean.getId()));
            }
        });
        viewHolder.addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the row's full bean, captured at bind, to the host.
                listener.onCategoryOneAddClick(recomProductBean);
            }
        });
        viewHolder.reduceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCategoryOneReduceClick(recomProductBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return UtilList.getCount(products);
    }

    /**
     * Looks up the eight child views once when the holder is created, and every bind reuses them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView productImage;
        private ImageView addImage;
        private ImageView reduceImage;
        private TextView productName;
        private TextView priceNow;
        private TextView priceReal;
        private TextView productNum;
        private LinearLayout itemLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            productImage = (ImageView) itemView.findViewById(R.id.more_product_icon);
            addImage = (ImageView) itemView.findViewById(R.id.prod_add);
            reduceImage = (ImageView) itemView.findViewById(R.id.prod_reduce);
            productName = (TextView) itemView.findViewById(R.id.more_product_name);
            priceNow = (TextView) itemView.findViewById(R.id.more_product_price_now);
            priceReal = (TextView) itemView.findViewById(R.id.more_product_price_real);
            productNum = (TextView)itemView.findViewById(R.id.prod_num);
            itemLayout = (LinearLayout)itemView.findViewById(R.id.ll_recycle_item);
        }
    }

    /**
     * Callback set for this category: onCategoryOneItemClick, onCategoryOneAddClick and onCategoryOneReduceClick. setListener
     * must be called before any click.
     */
    public interface onCategoryOneClickListener{
        /**
         * The product id arrives as a string built with String.valueOf.
         */
        void onCategoryOneItemClick(String productId);
        void  onCategoryOneAddClick(RecommendProductBean.DataBean.RecomProductBean productBean);
        void  onCategoryOneReduceClick(RecommendProductBean.DataBean.RecomProductBean productBean);
    }
}
