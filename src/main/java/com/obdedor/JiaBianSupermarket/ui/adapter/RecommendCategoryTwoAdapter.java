/*
 * Binds recommended products into RecyclerView cells with a price, a struck-through original
 * price, a Glide image and a cart quantity read from the LitePal cart table for the current user.
 * The caller sets the list through setProducts and a listener through setCategoryTwoClickListener.
 * RecyclerView then creates cells through inflateViewHolder and fills them through bindProduct,
 * which routes detail, add and minus taps back to that listener.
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
import com.obdedor.JiaBianSupermarket.system.cache.NewOneShopCart;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.ui.base.bean.RecommendProductBean;
import com.obdedor.JiaBianSupermarket.util.GlideRoundTransform;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilString;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Same cell logic as the third category adapter, but with the layout_product_category_two layout
 * and the listener with unprefixed callback names.
 */
public class RecommendCategoryTwoAdapter extends RecyclerView.Adapter<RecommendCategoryTwoAdapter.ViewHolder> {
    private Context context; //上下文
    private List<RecommendProductBean.DataBean.RecomProductBean> products;
    private RequestManager requestManager;
    /**
     * Must be set before cells can be tapped, since every click handler in bindProduct calls it
     * without a check.
     */
    onCategoryTwoClickListener categoryTwoClickListener;

    public onCategoryTwoClickListener getCategoryTwoClickListener() {
        return categoryTwoClickListener;
    }

    public void setCategoryTwoClickListener(onCategoryTwoClickListener categoryTwoClickListener) {
        this.categoryTwoClickListener = categoryTwoClickListener;
    }

    public RecommendCategoryTwoAdapter(Context context){
        this.context = context;
        // One RequestManager bound to this context serves all image loads of the adapter.
        requestManager = Glide.with(context);
    }
    public void setProducts(List<RecommendProductBean.DataBean.RecomProductBean> pros) {
        // Stores the list as given and rebinds every cell. There is no per-item change
        // notification.
        this.products = pros;
        this.notifyDataSetChanged();
    }
    //视图的创建
    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        return new  ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_product_category_two, parent, false));
    }
    /**
     * Every visibility is set on each call because a recycled holder may still carry the previous
     * product's count and minus button.
     */
    public void bindProduct(final ViewHolder holder, final int position) {
        final RecommendProductBean.DataBean.RecomProductBean bean = products.get(position);
        holder.nameView.setText(products.get(position).getProdName());
        holder.priceNowView.setText("￥" + String.valueOf(bean.getPriceNow()));
        // Both prices use "￥" with no space. The original price's paint flags are then replaced by
        // strike-through plus anti-aliasing. Anti-aliasing is restated because setFlags drops any
        // flag not passed.
        holder.priceRealView.setText("￥" + String.valueOf(bean.getPriceReal()));
        //添加删除线
        holder.priceRealView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Placeholder first, a tenth-size thumbnail next, then a cross-fade into the full image
        // with a GlideRoundTransform.
        requestManager.load(bean.getProdImg())
                .transform(new GlideRoundTransform(context, 5))
                .crossFade().placeholder(R.mipmap.icon_not_loading_image).thumbnail(0.1f).into(holder.icon);
        //根据ID查询数据库中的购物车表中的信息
        NewOneShopCart oneShopCart = DataSupport.where("prodId=? and busUserId=?", String.valueOf(bean.getId()) , JiaBianApplication.userInfo.getUserId()).findFirst(NewOneShopCart.class);
        // The cart lookup just above matches prodId and busUserId and takes the first row. A
        // missing row hides the count and minus button but never the add button.
        if (oneShopCart == null) {
            holder.numView.setVisibility(View.GONE);
            holder.reduceButton.setVisibility(View.GONE);
        } else {
            // The quantity is shown only for products with no attribute value, so a cart row with
            // prodNum 2 shows "2". Products with attributes hide the count even when they are in
            // the cart.
            if (UtilString.isEmpty(bean.getProdAttribute())) {
                holder.numView.setVisibility(View.VISIBLE);
                holder.reduceButton.setVisibility(View.VISIBLE);
                holder.numView.setText(String.valueOf(oneShopCart.getProdNum()));
            } else {
                holder.numView.setVisibility(View.GONE);
                holder.reduceButton.setVisibility(View.GONE);
                holder.numView.setVisibility(View.GONE);
            }
        }
        // The detail tap reads the list at click time with the bind-time position. Add and minus
        // below pass the bean fixed at bind time.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryTwoClickListener.onDetailClick(String.valueOf(products.get(position).getId()));
            }
        });
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryTwoClickListener.onAddClick(bean);
            }
        });
        holder.reduceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryTwoClickListener.onReduceClick(bean);
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindProduct(holder,position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return UtilList.getCount(products);
    }

    /**
     * Holds the views of layout_product_category_two, looked up once when the cell is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView icon;
        private ImageView addButton;
        private ImageView reduceButton;
        private TextView nameView;
        private TextView priceNowView;
        private TextView priceRealView;
        private TextView numView;
        private LinearLayout itemLayout;
        private TextView extraView;

        public ViewHolder(View v) {
            super(v);
            icon =  (ImageView)v.findViewById(R.id.more_product_icon);
            addButton = (ImageView)v.findViewById(R.id.prod_add);
            reduceButton = (ImageView)v.findViewById(R.id.prod_reduce);
            nameView = (TextView)v.findViewById(R.id.more_product_name);
            priceNowView = (TextView)v.findViewById(R.id.more_product_price_now);
            priceRealView = (TextView)v.findViewById(R.id.more_product_price_real);
            numView = (TextView)v.findViewById(R.id.prod_num);
            itemLayout = (LinearLayout) v.findViewById(R.id.ll_recycle_item);
        }
    }
    /**
     * Detail gets the product id as a string. Add and reduce get the bean that was bound to the
     * tapped cell.
     */
    public interface  onCategoryTwoClickListener{
         void onDetailClick(String ProdId);
         void onAddClick(RecommendProductBean.DataBean.RecomProductBean bean);
         void onReduceClick(RecommendProductBean.DataBean.RecomProductBean bean);


    }
}
