/*
 * Binds cached product records to grid rows. For each bound row it queries the local database for
 * the current user's cart entry and favourite entry, which decide the quantity controls and the
 * heart icon. Callers replace the data with setProductList and toggle the end-of-list footer with
 * setShowLastItemFlag, and both refresh every row. Add, reduce, row and favourite taps go to the
 * OnProductClickListener, which must be set before the first tap because the handlers call it
 * directly. The user id is read from JiaBianApplication.userInfo on every bind.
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
import com.obdedor.JiaBianSupermarket.system.cache.CollectionProduct;
import com.obdedor.JiaBianSupermarket.system.cache.NewOneShopCart;
import com.obdedor.JiaBianSupermarket.system.data.cache.CacheProductOther;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilString;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 商品RecyclerView适配器
 */
public class ProductCateRecyclerViewAdapter extends RecyclerView.Adapter<ProductCateRecyclerViewAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied. Each bind reads from it by position, so changes the caller
     * makes show only after a refresh.
     */
    private List<CacheProductOther> productList;

    private OnProductClickListener productClickListener;

    /**
     * When true, the last row shows the finish text and every other row hides it.
     */
    private boolean showLastItemFlag;


    public ProductCateRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public void setProductList(List<CacheProductOther> productList) {
        this.productList = productList;
        this.notifyDataSetChanged();
    }

    public void setShowLastItemFlag(boolean flag) {
        this.showLastItemFlag = flag;
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is not used.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_product_cate, parent, false));
    }

    /**
     * 按钮点击事件
     */
    public interface OnProductClickListener {

        /**
         * 添加商品到购物车
         */
        void onAddToCart(CacheProductOther product);

        /**
         * 从购物车中移出商品
         */
        void onReduceClick(CacheProductOther product);

        /**
         * 显示商品详情
         */
        void onProductClick(String id);

        /**
         * 收藏按钮点击
         */
        void onCollectionClick(String id);

    }

    public void setOnProductClickListener(OnProductClickListener productClickListener) {
        this.productClickListener = productClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final CacheProductOther productBean = productList.get(position);

        holder.nameText.setText(String.valueOf(productBean.getmProdName()));
        holder.priceText.setText("￥" + productBean.getmPriceNow());
        // setFlags replaces the paint's flags with strike-through plus anti-aliasing, so the
        // original price is drawn crossed out.
        holder.realPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        holder.realPriceText.setText("￥" + productBean.getmPriceReal());

        productList.get(position);
        // Shows a placeholder until the image arrives, and first draws a thumbnail at a tenth of
        // the target size.
        Glide.with(context).load(productBean.getmProdImg())
                .crossFade().placeholder(R.mipmap.icon_not_loading_image)
                .thumbnail(0.10f).into(holder.imageView);

        // The cart row is matched on both product id and user id, so another user's cart entry for
        // the same product counts as not in the cart. With no row, the count and the reduce button
        // are hidden.
        NewOneShopCart shopCart = DataSupport.where("prodId=? and busUserId=?", String.valueOf(productBean.getmId()),
                JiaBianApplication.userInfo.getUserId()).findFirst(NewOneShopCart.class);
        if (shopCart == null) {
            holder.numText.setVisibility(View.GONE);
            holder.reduceButton.setVisibility(View.GONE);
        } else {
            // The count and the reduce button appear only for products with an empty attribute. A
            // product with attributes hides both even when it is in the cart.
            if (UtilString.isEmpty(productBean.getmProdAttribute())) {
                holder.numText.setVisibility(View.VISIBLE);
                holder.reduceButton.setVisibility(View.VISIBLE);

                holder.numText.setText(String.valueOf(shopCart.getProdNum()));
            } else {
                holder.reduceButton.setVisibility(View.GONE);

                holder.numText.setVisibility(View.GONE);
            }
        }

        //收藏状态
        CollectionProduct collectionProduct = DataSupport.where("prodId=? and userId=?", String.valueOf(productBean.getmId()),
                JiaBianApplication.userInfo.getUserId()).findFirst(CollectionProduct.class);
        // A matching favourite row selects the filled heart and no row selects the outline one.
        // Each bind sets one of the two, so recycled rows never keep an old icon.
        if (collectionProduct != null) {
            holder.collectionButton.setImageResource(R.mipmap.home_content_love_s);
        } else {
            holder.collectionButton.setImageResource(R.mipmap.home_content_love_n);
        }

        holder.reduceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productClickListener.onReduceClick(productBean);
            }
        });
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productClickListener.onAddToCart(productBean);
            }
        });
        // Row taps pass the product id as a string, so id 15 becomes "15".
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productClickListener.onProductClick(String.valueOf(productBean.getmId()));
            }
        });
        holder.collectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productClickListener.onCollectionClick(String.valueOf(productList.get(position).getmId()));
            }
        });

        if (showLastItemFlag) {
            // With 5 products and the flag on, the footer shows only at position 4. With the flag
            // off it is hidden on all rows.
            if (position == UtilList.getCount(productList) - 1) {
                holder.finishText.setVisibility(View.VISIBLE);
            } else {
                holder.finishText.setVisibility(View.GONE);
            }
        } else {
            holder.finishText.setVisibility(View.GONE);
        }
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

        ImageView reduceButton;

        TextView numText;

        ImageView addButton;

        TextView finishText;

        ImageView collectionButton;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.prod_name);
            priceText = (TextView) itemView.findViewById(R.id.prod_price);
            realPriceText = (TextView) itemView.findViewById(R.id.prod_price_real);
            imageView = (ImageView) itemView.findViewById(R.id.prod_img);

            reduceButton = (ImageView) itemView.findViewById(R.id.prod_reduce);

            numText = (TextView) itemView.findViewById(R.id.prod_num);
            addButton = (ImageView) itemView.findViewById(R.id.prod_add);

            finishText = (TextView) itemView.findViewById(R.id.tv_all_finish);

            rootLayout = (RelativeLayout) itemView.findViewById(R.id.prod_root);

            collectionButton = (ImageView) itemView.findViewById(R.id.prod_collection);
        }
    }

}
