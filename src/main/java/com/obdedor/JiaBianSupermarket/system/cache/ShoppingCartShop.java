/*
 * LitePal model for the cart of one shop: shop id, name, icon and owner, plus the list of that
 * shop's cart products.
 */
package com.obdedor.JiaBianSupermarket.system.cache;

import java.util.List;
import org.litepal.crud.DataSupport;

/**
 * Cached cart of one shop with its products.
 */
public class ShoppingCartShop extends DataSupport {

    private int shopId;
    private String shopName;
    private String shopIcon;
    /**
     * userId is a String here, while AllCheckProduct keeps its owner id as an int.
     */
    private String userId;
    private List<CartProduct> cartProductList;

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopIcon() {
        return shopIcon;
    }

    public void setShopIcon(String shopIcon) {
        this.shopIcon = shopIcon;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<CartProduct> getCartProductList() {
        return cartProductList;
    }

    /**
     * The setter keeps the given list itself rather than a copy, so later changes to that list
     * show through getCartProductList.
     */
    public void setCartProductList(List<CartProduct> cartProductList) {
        this.cartProductList = cartProductList;
    }
}
