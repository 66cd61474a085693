/*
 * Flattens a list of shops, each with its own product list, into one RecyclerView sequence: a shop
 * row followed by one row per product of that shop. getItemCount, getItemViewType and
 * onBindViewHolder each walk the shops and products in the same order with a running counter to
 * map a flat position to a shop or a product. refresh must supply the list before the RecyclerView
 * asks for a count, because all three walks call size() on it. Add and reduce clicks on a product
 * row pass that product's id, as a String, to the listener set through the setter.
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
import com.obdedor.JiaBianSupermarket.system.cache.CartProduct;
import com.obdedor.JiaBianSupermarket.system.cache.ShoppingCartShop;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;

import java.util.List;

public class ShoppingCartRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set only by refresh; it is the single source the three position walks share.
     */
    private List<ShoppingCartShop> shoppingCartShopsList;
    private Context mContext;

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; any other
     * code, such as the 0 returned for a position past the end, gets no holder.
     */
    private static int TYPE_SHOP = 1;
    private static int TYPE_PRODUCT = 2;

    /**
     * 监听器：商品的加、减及点击事件
     */
    OnCartProductClickListener mOnCartProductClickListener;

    /**
     * The add and reduce handlers call this listener directly, so it has to be set before those
     * rows can be clicked.
     */
    public void setmOnCartProductClickListener(OnCartProductClickListener mOnCartProductClickListener) {
        this.mOnCartProductClickListener = mOnCartProductClickListener;
    }

    public ShoppingCartRecyclerViewAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Replaces the list reference, logs its size and rebinds every row, since notifyDataSetChanged
     * does not say which rows changed.
     */
    public void refresh(List<ShoppingCartShop> shoppingCartShopsList) {
        this.shoppingCartShopsList = shoppingCartShopsList;
        UtilLog.error("shoppingCartShopsList的长度为"+UtilList.getCount(shoppingCartShopsList));
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with false gives the new row the parent's layout params without
        // attaching it; RecyclerView attaches it later.
        if (viewType == TYPE_SHOP) { // 店铺
            return new ShopHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_shopping_cart_shop_item, parent, false));
        } else if (viewType == TYPE_PRODUCT) { // 商品
            return new ProductHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_shopping_cart_product_item, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // count is the flat position of the row being visited. For example, shop A with two
        // products and shop B with one give 0 = A, 1 and 2 = A's products, 3 = B, 4 = B's product.
        int count = 0;
        for (int i = 0; i < shoppingCartShopsList.size(); i++) {
            ShoppingCartShop shoppingCartShop = shoppingCartShopsList.get(i);
            final List<CartProduct> cartProductList = shoppingCartShop.getCartProductList();
            if (position == count) {
                // The instanceof check makes a shop holder fill in only at a shop position.
                if (holder instanceof ShopHolder) {
                    ((ShopHolder) holder).name.setText(shoppingCartShop.getShopName());
                    Glide.with(mContext).load(shoppingCartShop.getShopIcon()).into(((ShopHolder) holder).icon);
                }
            }
            // Advanced once for the shop row whether or not it matched, so the product positions
            // below line up with getItemViewType.
            count++;
            /**
             * 每个店铺的第一项是店铺图标和名称，其后每一项是该店铺的商品
             */

            for (int j = 0; j < UtilList.getCount(cartProductList); j++) {
                if (position == count) {
                    if (holder instanceof ProductHolder) {
                        UtilLog.error("shopName" + cartProductList.get(j).getShopName() +
                                "prodNum" + String.valueOf(cartProductList.get(j).getProdNum()) +
                                "price" + String.valueOf(cartProductList.get(j).getProdCartPrice()));
                        ((ProductHolder) holder).prodName.setText(cartProductList.get(j).getProdName());
                        ((ProductHolder) holder).count.setText(String.valueOf(cartProductList.get(j).getProdNum()));
                        ((ProductHolder) holder).prodPrice.setText(String.valueOf(cartProductList.get(j).getPriceNow()));


                        // j is copied into a final local so the anonymous listener can capture it;
                        // the product is looked up in cartProductList at click time, not at bind
                        // time.
                        final int finalJ1 = j;
                        ((ProductHolder) holder).add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The product id is turned into a String before it reaches the
                                // listener.
                                mOnCartProductClickListener.onCartProductAdd(String.valueOf(cartProductList.get(finalJ1).getProductId()));
                            }
                        });

                        final int finalJ = j;
                        ((ProductHolder) holder).reduce.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mOnCartProductClickListener.onCartProductReduce(String.valueOf(cartProductList.get(finalJ).getProductId()));
                            }
                        });

                        ((ProductHolder) holder).root.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cartProductList.get(finalJ).getProductId();
                            }
                        });

                    }
                }

                // Advanced for every product, matched or not, so the next shop starts at the right
                // flat position.
                count++;
            }

        }
    }

    /**
     * 按店铺在前、商品在后的顺序，根据位置判断条目类型
     */
    @Override
    public int getItemViewType(int position) {
        // Same walk as onBindViewHolder; in the two-shop example position 3 is reached at shop B's
        // header and returns TYPE_SHOP, and position 4 returns TYPE_PRODUCT.
        int count = 0;

        for (int i = 0; i < shoppingCartShopsList.size(); i++) {
            ShoppingCartShop shoppingCartShop = shoppingCartShopsList.get(i);
            final List<CartProduct> cartProductList = shoppingCartShop.getCartProductList();
            if (position == count) {
                return TYPE_SHOP;
            }
            count++;

            for (int j = 0; j < UtilList.getCount(cartProductList); j++) {
                if (position == count) {
                    return TYPE_PRODUCT;
                }
                count++;
            }

        }
        // Reached only when the position is at or past the flattened total.
        return 0;
    }

    @Override
    public int getItemCount() {
        // Total rows = one per shop plus every product; two shops with two and one products give 2
        // + 3 = 5, matching positions 0 to 4.
        int count = shoppingCartShopsList.size();
        for (int i = 0; i < shoppingCartShopsList.size(); i++) {
            List<CartProduct> cartProductList = shoppingCartShopsList.get(i).getCartProductList();
            count += UtilList.getCount(cartProductList);
        }
        return count;
    }

    /**
     * Views for a shop header row, looked up once when the holder is built; onBindViewHolder sets
     * the name and icon.
     */
    public class ShopHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        ImageView icon;
        TextView name;

        public ShopHolder(View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.shopping_cart_shop_root);
            icon = (ImageView) itemView.findViewById(R.id.shopping_cart_shop_icon);
            name = (TextView) itemView.findViewById(R.id.shopping_cart_shop_name);
        }
    }

    /**
     * Views for a product row, looked up once per inflated view; text and click handlers are reset
     * on each bind.
     */
    public class ProductHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        TextView prodName;
        TextView prodPrice;
        ImageView add;
        ImageView reduce;
        TextView count;

        public ProductHolder(View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.shopping_cart_product_root);
            prodName = (TextView) itemView.findViewById(R.id.shopping_cart_product_name);
            prodPrice = (TextView) itemView.findViewById(R.id.shopping_cart_product_price);
            add = (ImageView) itemView.findViewById(R.id.shopping_cart_product_add);
            reduce = (ImageView) itemView.findViewById(R.id.shopping_cart_product_reduce);
            count = (TextView) itemView.findViewById(R.id.shopping_cart_product_count);
        }
    }

    /**
     * Each callback receives the product id converted to a String.
     */
    public interface OnCartProductClickListener {
          void onCartProductAdd(String iid);

          void onCartProductReduce(String iid);

          void onCartProductItemClick(String iid);

    }

}
