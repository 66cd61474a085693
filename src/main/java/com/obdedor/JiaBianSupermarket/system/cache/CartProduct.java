/*
 * Describes one product kept in a local LitePal table, with its name, discount figure, count, cart
 * price and current price, plus the id and name of the shop it belongs to. productId is a unique
 * column, so each product can appear in at most one row. prodNum also has a column default of 0.
 * Accessors copy values without checks.
 */
package com.obdedor.JiaBianSupermarket.system.cache;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

/**
 * 购物车缓存表
 */
public class CartProduct extends DataSupport {

    //产品id
    @Column(unique = true)
    private int productId = 0;

    //产品名称
    private String prodName = "";

    //产品折扣
    private int prodDNum = 0;

    //产品购物车数量
    @Column(defaultValue = "0")
    private int prodNum = 0;

    //购物车类商品价格
    private double prodCartPrice = 0;

    //商品的店铺id
    private int busShopId = 0;

    //商品的店铺名称
    private String shopName = "";

    //产品现在的价格
    private double priceNow = 0;

    public double getPriceNow() {
        return priceNow;
    }

    public void setPriceNow(double priceNow) {
        this.priceNow = priceNow;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public int getProdDNum() {
        return prodDNum;
    }

    public void setProdDNum(int prodDNum) {
        this.prodDNum = prodDNum;
    }

    public int getProdNum() {
        return prodNum;
    }

    /**
     * No bound is enforced, so a zero or negative count is stored as given.
     */
    public void setProdNum(int prodNum) {
        this.prodNum = prodNum;
    }

    /**
     * Kept apart from priceNow, and nothing here derives one from the other or from prodNum.
     */
    public double getProdCartPrice() {
        return prodCartPrice;
    }

    public void setProdCartPrice(double prodCartPrice) {
        this.prodCartPrice = prodCartPrice;
    }

    public int getBusShopId() {
        return busShopId;
    }

    public void setBusShopId(int busShopId) {
        this.busShopId = busShopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
}
