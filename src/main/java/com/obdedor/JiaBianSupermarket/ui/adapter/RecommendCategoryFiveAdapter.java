/*
 * Binds recommended products into RecyclerView rows. Each row shows the name, the current price,
 * the struck-through original price and a rounded image loaded through one shared Glide
 * RequestManager. Each bind also queries the LitePal cart table for the current user to decide
 * whether the quantity and the minus button appear. Taps on the row, plus and minus go to an
 * onCategoryFiveClickListener. setProducts supplies the rows, and setListener must be called
 * before any tap.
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

public class RecommendCategoryFiveAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Replaced as a whole by setProducts; getItemCount and every bind read it.
     */
    private List<RecommendProductBean.DataBean.RecomProductBean> products;
    private RequestManager glideManager;
    /**
     * Package-private, and the click handlers call it without a null check, so it has to be set
     * before a row is tapped.
     */
    onCategoryFiveClickListener listener;

    public onCategoryFiveClickListener getListener() {
        return listener;
    }

    public void setListener(onCategoryFiveClickListener listener) {
        this.listener = listener;
    }

    public RecommendCategoryFiveAdapter(Context context){
        this.context = context;
        // Built once from the constructor's context and reused by every bind.
        this.glideManager = Glide.with(context);
    }

    public void setProducts(List<RecommendProductBean.DataBean.RecomProductBean> newProdList){
        // Keeps the caller's list, not a copy, and redraws every row. Later edits to that list
        // appear only after another notify.
        products = newProdList;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProductHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns this adapter's ViewHolder.
        bindViewHolder((ViewHolder)holder,position);
    }

    public ViewHolder createProductHolder(ViewGroup parent, int viewType){
        // Inflated against the parent with attachToRoot false, so the XML layout parameters apply
        // and the RecyclerView attaches the view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_product_category_five,parent,false));
    }

    public void bindViewHolder(final RecommendCategoryFiveAdapter.ViewHolder viewHolder, final int position){
        final RecommendProductBean.DataBean.RecomProductBean recomProductBean = products.get(position);
        viewHolder.productName.setText(products.get(position).getProdName());
        // The label is the ￥ sign followed by String.valueOf of the price; if getPriceNow returns
        // 12.5, it reads "￥12.5".
        viewHolder.priceNow.setText("￥" + String.valueOf(recomProductBean.getPriceNow()));
        viewHolder.priceReal.setText("￥" + String.valueOf(recomProductBean.getPriceReal()));
        // setFlags replaces the paint's flags entirely with strike-through and anti-aliasing, so
        // running it on every bind gives the same result.
        viewHolder.priceReal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Rounds the image with GlideRoundTransform at 5. A tenth-size thumbnail loads first, the
        // placeholder shows until a load finishes, and the result cross-fades in.
        glideManager.load(recomProductBean.getProdImg())
                .transform(new BitmapTransformation[]{new GlideRoundTransform(context,5)})
                .crossFade()
                .placeholder(R.mipmap.icon_not_loading_image)
                .thumbnail(0.1F)
                .into(viewHolder.productImage);
        // Looks up the locally stored cart row matching this product's id and the busUserId from
        // JiaBianApplication.userInfo.getUserId(). This database query runs on every bind.
        NewOneShopCart baseShopCart = DataSupport.where("prodId=? and busUserId=?", String.valueOf(recomProductBean.getId()),JiaBianApplication.userInfo.getUserId()).findFirst(NewOneShopCart.class);
        // With no cart row, the quantity and the minus button are hidden, and the plus button
        // keeps its layout visibility.
        if(baseShopCart == null){
            viewHolder.productNum.setVisibility(View.GONE);
            viewHolder.reduceImage.setVisibility(View.GONE);
        }else {
            // Even with a cart row, the quantity shows only when UtilString.isEmpty(prodAttribute)
            // holds. Every branch sets visibility explicitly so a recycled holder never keeps the
            // previous product's state.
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
                // Reads products at the position captured at bind, while plus and minus pass the
                // bean captured then. setProducts triggers a full rebind, which refreshes both.
                RecommendProductBean.DataBean.RecomProductBean productBean = products.get(position);
                listener.onCategoryFiveItemClick(String.valueOf(productBean.getId()));
            }
        });
        viewHolder. addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the whole bean bound to this row, not just its id.
                listener.onCategoryFiveAddClick(recomProductBean);
            }
        });
        viewHolder.reduceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCategoryFiveReduceClick(recomProductBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return UtilList.getCount(products);
    }

    /**
     * An inner class that caches the eight child views found once when the holder is created.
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
     * The callbacks here are onCategoryFiveItemClick, onCategoryFiveAddClick and onCategoryFiveReduceClick. The host
     * must implement this exact set, not another category's.
     */
    public interface onCategoryFiveClickListener {
        /**
         * Receives the product id as a string, made with String.valueOf(getId()).
         */
        void onCategoryFiveItemClick(String productId);
        void  onCategoryFiveAddClick(RecommendProductBean.DataBean.RecomProductBean productBean);
        void  onCategoryFiveReduceClick(RecommendProductBean.DataBean.RecomProductBean productBean);
    }
}
