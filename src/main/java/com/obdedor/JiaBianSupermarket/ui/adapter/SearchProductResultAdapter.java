/*
 * Shows search results with name, current price, struck-through original price and image, and
 * passes row taps, as the product id string, to OnMyClickListener. setProductList replaces the
 * list and addProducts appends further pages, and both refresh every row. The list field starts
 * null, so a list must be set before a non-empty page can be appended.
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
import com.obdedor.JiaBianSupermarket.data.bean.SearchProductBean;
import com.torbeno.android.agm.lib.base.utils.UtilList;

import java.util.List;

/**
 * 搜索商品
 */

public class SearchProductResultAdapter extends RecyclerView.Adapter<SearchProductResultAdapter.ViewHolder> {

    private Context context;
    /**
     * Must be set before a row is tapped, because the tap handler calls it without a check.
     */
    OnMyClickListener clickListener;

    private List<SearchProductBean.DataBean.ProdResListBean> productList;


    public SearchProductResultAdapter(Context context) {
        this.context = context;
    }

    public void setClickListener(OnMyClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_product_search_result, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The position always lies within the set list, because getItemCount takes the count from
        // that list.
        final SearchProductBean.DataBean.ProdResListBean productBean = productList.get(position);

        holder.nameText.setText(String.valueOf(productBean.getProdName()));
        holder.priceText.setText("￥" + String.valueOf(productBean.getPriceNow()));
        // Replaces the paint flags with strike-through and anti-aliasing so the original price
        // reads as crossed out. Both prices get a yen sign, so 12.5 shows as ￥12.5.
        holder.realPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        holder.realPriceText.setText("￥" + String.valueOf(productBean.getPriceReal()));

        // Appends a fixed query asking for a 150 by 150 image, half the size the product list
        // adapter asks for. A placeholder and a tenth-size thumbnail show first.
        Glide.with(context).load(productBean.getProdImg() + "?imageView2/1/w/150/h/150")
                .crossFade().placeholder(R.mipmap.icon_not_loading_image)
                .thumbnail(0.10f).into(holder.imageView);

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onProductClick(String.valueOf(productBean.getId()));
            }
        });

    }


    /**
     * Keeps the caller's list itself, so later addProducts calls append into that same object.
     */
    public void setProductList(List<SearchProductBean.DataBean.ProdResListBean> productList) {
        this.productList = productList;
        this.notifyDataSetChanged();
    }

    /**
     * A non-empty batch is appended. An empty or null batch keeps the rows already shown.
     */
    public void addProducts(List<SearchProductBean.DataBean.ProdResListBean> prodResList) {
        if (UtilList.isNotEmpty(prodResList)) {
            productList.addAll(prodResList);
            this.notifyDataSetChanged();
        } else if (productList == null) {
            setProductList(prodResList);
        }
        // Runs on every path, so an empty or null batch still redraws the current rows.
        this.notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return UtilList.getCount(productList);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootLayout;

        TextView nameText;
        TextView priceText;
        TextView realPriceText;
        ImageView imageView;

        ImageView reduceImage;

        TextView numText;

        ImageView addImage;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.prod_name);
            priceText = (TextView) itemView.findViewById(R.id.prod_price);
            realPriceText = (TextView) itemView.findViewById(R.id.prod_price_real);
            imageView = (ImageView) itemView.findViewById(R.id.prod_img);

            reduceImage = (ImageView) itemView.findViewById(R.id.prod_reduce);

            numText = (TextView) itemView.findViewById(R.id.prod_num);
            addImage = (ImageView) itemView.findViewById(R.id.prod_add);

            rootLayout = (RelativeLayout) itemView.findViewById(R.id.prod_root);

        }
    }

    public interface OnMyClickListener {
        void onProductClick(String id);
    }
}
