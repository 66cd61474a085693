/*
 * LitePal model storing one ticked cart row: cart id, product id, current price, quantity and
 * owner id, each field kept as a column of its table.
 */
package com.obdedor.JiaBianSupermarket.system.cache;

import org.litepal.crud.DataSupport;

/**
 * Cart row the user has ticked for checkout, keyed by cartId. userId is the cart owner.
 */
public class AllCheckProduct extends DataSupport {

    private int cartId;
    /**
     * prodId and userId have setters but no getters in this class, so this class only writes them.
     */
    private int prodId;
    private double priceNow;
    private int prodNum;
    private int userId;

    public int getCartId() {
        return cartId;
    }

    public void setCartId(int cartId) {
        this.cartId = cartId;
    }

    public void setProdId(int prodId) {
        this.prodId = prodId;
    }

    public double getPriceNow() {
        return priceNow;
    }

    public void setPriceNow(double priceNow) {
        this.priceNow = priceNow;
    }

    public int getProdNum() {
        return prodNum;
    }

    public void setProdNum(int prodNum) {
        this.prodNum = prodNum;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
