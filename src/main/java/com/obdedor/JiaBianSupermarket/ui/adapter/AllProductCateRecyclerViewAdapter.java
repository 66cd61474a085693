/*
 * Binds cached products into RecyclerView rows. Each bind writes the name, current price,
 * struck-through original price and image. It then queries the local LitePal tables for the
 * current user's cart row and favorite row, which decide the quantity controls and the icon of the
 * favorite button. setProducts and setFinished both replace state and redraw every row, and
 * finished only affects the last row's finish label. Taps go to the OnAllProductClickListener,
 * which must be set before any tap because the handlers call it without a check.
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
import com.obdedor.JiaBianSupermarket.system.data.cache.CacheProductAll;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;

import java.util.List;

import org.litepal.crud.DataSupport;

public class AllProductCateRecyclerViewAdapter extends RecyclerView.Adapter<AllProductCateRecyclerViewAdapter.ViewHolder>{

    private Context context;
    OnAllProductClickListener clickListener;
    private List<CacheProductAll> products;

    /**
     * Set through setFinished once the caller reports that all products are loaded;
     * onBindViewHolder reads it to show the finish label under the last row.
     */
    private boolean finished;

    public void setClickListener(OnAllProductClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row pick up the RecyclerView's
        // layout parameters while the RecyclerView itself attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_product_cate, parent, false);
        return new ViewHolder(view);
    }

    public AllProductCateRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public void setProducts(List<CacheProductAll> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    public void setFinished(boolean flag) {
        this.finished = flag;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        UtilLog.debug("onBindViewHolder position=" + position);
        final CacheProductAll product = products.get(position);
        holder.name.setText(String.valueOf(product.getmProdName()));
        holder.price.setText("￥" + String.valueOf(product.getmPriceNow()));
        // setFlags replaces all paint flags with strike-through plus anti-aliasing, so the
        // original price is drawn crossed out and smoothed.
        holder.realPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        holder.realPrice.setText("￥" + String.valueOf(product.getmPriceReal()));
        Glide.with(context).load(product.getmProdImg()).crossFade().placeholder(R.mipmap.icon_not_loading_image).thumbnail(0.1f).into(holder.image);
        // Looks up this product's cart row for the current user, so JiaBianApplication.userInfo must
        // be set before binding. The cart table names the user column busUserId, while the
        // favorites table below uses userId.
        NewOneShopCart cart = DataSupport.where("prodId=? and busUserId=?", String.valueOf(product.getmId()), JiaBianApplication.userInfo.getUserId()).findFirst(NewOneShopCart.class);

        // Without a cart row the count and minus button are hidden; the add button's visibility is
        // never changed here.
        if (cart == null) {
            holder.numText.setVisibility(View.GONE);
            holder.reduceButton.setVisibility(View.GONE);

        } else {
            // With a cart row, the count and minus button show only when the product's attribute
            // string is empty; a product with an attribute keeps them hidden even though it is in
            // the cart. For example, a cart row with prodNum 3 and no attribute shows 3 beside the
            // minus button.
            if (UtilString.isEmpty(product.getmProdAttribute())) {
                holder.numText.setVisibility(View.VISIBLE);
                holder.reduceButton.setVisibility(View.VISIBLE);
                holder.numText.setText(String.valueOf(cart.getProdNum()));
            } else {
                holder.numText.setVisibility(View.GONE);
                holder.reduceButton.setVisibility(View.GONE);
                holder.numText.setVisibility(View.GONE);
            }
        }

        // A favorites row for this product and user selects home_content_love_s, otherwise
        // home_content_love_n. Both branches set an image, so a recycled holder never keeps the
        // previous product's icon.
        CollectionProduct collectionProduct = DataSupport.where("prodId=? and userId=?",String.valueOf(product.getmId()),JiaBianApplication.userInfo.getUserId()).findFirst(CollectionProduct.class);
        if (collectionProduct != null) {
            holder.collectionButton.setImageResource(R.mipmap.home_content_love_s);
        } else {
            holder.collectionButton.setImageResource(R.mipmap.home_content_love_n);
        }

        // Reduce and add pass the product object captured for this bind. The item and favorite
        // taps below pass the id as a string, read again from products at the captured position.
        holder.reduceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onReduceClick(product);
            }
        });

        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onAddClick(product);
            }
        });

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onItemClick(String.valueOf(products.get(position).getmId()));
            }
        });

        holder.collectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onAllProductCollectionClick(String.valueOf(products.get(position).getmId()));
            }
        });

        /*是否已经加载了所有的数据*/
        UtilLog.debug("isFinish=" + finished);
        // The finish label shows only on the last position and only after setFinished(true); every
        // other case hides it, so reused holders are reset. Example: with 20 products and finished
        // true, position 19 shows it and positions 0 to 18 hide it.
        if (finished) {
            if (position == UtilList.getCount(products) - 1) {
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
        return UtilList.getCount(products);
    }

    /**
     * Looks up each child view once per inflated row, so later binds reuse these references
     * instead of searching the view tree.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView name;
        TextView price;
        TextView realPrice;
        ImageView image;
        ImageView reduceButton;
        TextView numText;
        TextView finishText;
        ImageView addButton;
        ImageView collectionButton;
        RelativeLayout root;

        public ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.prod_name);
            price = (TextView) view.findViewById(R.id.prod_price);
            realPrice = (TextView) view.findViewById(R.id.prod_price_real);
            image = (ImageView) view.findViewById(R.id.prod_img);
            reduceButton = (ImageView) view.findViewById(R.id.prod_reduce);
            numText = (TextView) view.findViewById(R.id.prod_num);
            finishText = (TextView) view.findViewById(R.id.tv_all_finish);
            addButton = (ImageView) view.findViewById(R.id.prod_add);
            collectionButton = (ImageView) view.findViewById(R.id.prod_collection);
            root = (RelativeLayout) view.findViewById(R.id.prod_root);
        }
    }

    /**
     * Callbacks for the row's four tap targets: reduce and add get the product, while item and
     * favorite taps get its id as a string.
     */
    public interface OnAllProductClickListener {
        void onReduceClick(CacheProductAll product);
        void onAddClick(CacheProductAll product);
        void onItemClick(String id);
        void onAllProductCollectionClick(String id);
    }
}
