/*
 * Stores one shopping-cart entry locally through LitePal: extending DataSupport lets LitePal map
 * the class to a table and each field to a column, and the class itself adds only plain getters
 * and setters. Fields never set keep Java defaults, 0 for the ints, 0.0 for the prices and null
 * for the strings, and renaming a field changes its column name.
 */
package com.obdedor.JiaBianSupermarket.system.cache;

import org.litepal.crud.DataSupport;

/**
 * 描述:购物车
 */
public class NewOneShopCart extends DataSupport {
    private String prodAttributes; //商品属性
    private int cartId;     //购物车id
    private int busUserId;
    private int prodId;             //product商品ID
    private int prodNum;            //商品数量
    private int prodDNum;
    /**
     * An int rather than a boolean, so it reads 0 until something sets it.
     */
    private int isFavorite;
    private String profile;
    private String prodImg;
    private String prodName;
    /**
     * Both prices are doubles, so sums of them follow binary rounding: 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double priceNow;
    private double priceReal;

    /**
     * The getters and setters only copy values, and none of them checks its input, so negative
     * counts or prices are stored as given.
     */
    public int getCartId() {
        return cartId;
    }

    public void setCartId(int cartId) {
        this.cartId = cartId;
    }

    public String getProdAttributes() {
        return prodAttributes;
    }

    public void setProdAttributes(String prodAttributes) {
        this.prodAttributes = prodAttributes;
    }

    public int getBusUserId() {

        return busUserId;
    }

    public void setBusUserId(int busUserId) {
        this.busUserId = busUserId;
    }

    public int getProdId() {
        return prodId;
    }

    public void setProdId(int prodId) {
        this.prodId = prodId;
    }

    public int getProdNum() {
        return prodNum;
    }

    public void setProdNum(int prodNum) {
        this.prodNum = prodNum;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public int getProdDNum() {
        return prodDNum;
    }

    public void setProdDNum(int prodDNum) {
        this.prodDNum = prodDNum;
    }

    public String getProdImg() {
        return prodImg;
    }

    public void setProdImg(String prodImg) {
        this.prodImg = prodImg;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public double getPriceNow() {
        return priceNow;
    }

    public void setPriceNow(double priceNow) {
        this.priceNow = priceNow;
    }

    public double getPriceReal() {
        return priceReal;
    }

    public void setPriceReal(double priceReal) {
        this.priceReal = priceReal;
    }
}
