/*
 * Shows products from a paged network list in rows with name, price and image, and forwards only
 * row taps, as the product id string, to OnProductClickListener. The list starts empty, so
 * addProducts can append pages before any setProductList call. setProductList swaps in the
 * caller's list, and later appends then go into that same list object. Each change refreshes every
 * row.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.ui.base.bean.ProductListBean;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品RecyclerView适配器
 */
public class ProductRecyclerViewAdapter extends RecyclerView.Adapter<ProductRecyclerViewAdapter.ViewHolder> {

    private Context context;
    /**
     * Starts as an empty list rather than null, so the first addProducts call has a list to append
     * into.
     */
    private List<ProductListBean.ProductList.ProductBean> productList = new ArrayList<>();

    OnProductClickListener productClickListener;


    public ProductRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public void setOnProductClickListener(OnProductClickListener productClickListener) {
        this.productClickListener = productClickListener;
    }

    /**
     * The batch must not be null, because addAll would throw. An empty batch only triggers a
     * refresh.
     */
    public void addProducts(List<ProductListBean.ProductList.ProductBean> list) {
        productList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_product_cate_new, parent, false));
    }

    /**
     * 按钮点击事件
     */
    public interface OnProductClickListener {

        /**
         * 显示商品详情
         */
        void onProductClick(String id);

    }

    public void setProductList(List<ProductListBean.ProductList.ProductBean> productList) {
        this.productList = productList;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ProductRecyclerViewAdapter.ViewHolder holder, int position) {

        // Logs every bind position, which shows how rows are recycled while scrolling.
        UtilLog.debug("onBindViewHolder position=" + position);

        final ProductListBean.ProductList.ProductBean product = productList.get(position);

        holder.nameText.setText(String.valueOf(product.getProdName()));

        // The current price is shown as the bare number, without a currency sign.
        holder.priceText.setText(String.valueOf(product.getPriceNow()));

        // Appends a fixed query string asking for a 300 by 300 image to the URL before loading.
        Glide.with(context).load(product.getProdImg() + "?imageView2/1/w/300/h/300")
                .crossFade().placeholder(R.mipmap.icon_not_loading_image)
                .thumbnail(0.10f).into(holder.imageView);

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productClickListener.onProductClick(String.valueOf(product.getId()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return UtilList.getCount(productList);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;

        TextView nameText;
        TextView priceText;
        ImageView imageView;
        public ViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_product_name);
            priceText = (TextView) itemView.findViewById(R.id.tv_product_price);
            imageView = (ImageView) itemView.findViewById(R.id.iv_product_icon);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.prod_root);
        }
    }
}
