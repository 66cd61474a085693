/*
 * Holds one product line of a shopping cart, read from or written to JSON with Gson. Each field is
 * bound to the JSON key named in its @SerializedName, and @Expose marks it for Gson instances set
 * to consider only exposed fields. ShopCartItem groups a list of these under one shop. Every
 * getter returns the stored value as is, so prodCartPrice, priceNow and prodNum agree only as far
 * as whoever fills them keeps them so.
 */
package com.obdedor.JiaBianSupermarket.data.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson can use the implicit no-argument constructor, so the field initializers run first and a key
 * missing from the JSON leaves 0 or an empty string rather than null.
 */
public class CartProdItem
{

    @Expose
    @SerializedName("prodNum")
    private int prodNum=0;

    @Expose
    @SerializedName("priceNow")
    private double priceNow=0;

    @Expose
    @SerializedName("prodName")
    private String prodName="";

    @Expose
    @SerializedName("shopIcon")
    private String shopIcon="";

    /**
     * Repeats the shop identity that the enclosing ShopCartItem also carries; nothing here checks
     * that the two agree.
     */
    @Expose
    @SerializedName("busShopId")
    private int busShopId=0;

    @Expose
    @SerializedName("shopName")
    private String shopName="";

    @Expose
    @SerializedName("prodCartPrice")
    private double prodCartPrice=0.00;

    @Expose
    @SerializedName("prodId")
    private int prodId=0;

    @Expose
    @SerializedName("prodDNum")
    private int prodDNum=0;

    @Expose
    @SerializedName("type")
    private int type=0;

    public int getProdNum() {
        return prodNum;
    }

    public void setProdNum(int prodNum) {
        this.prodNum = prodNum;
    }

    public double getPriceNow() {
        return priceNow;
    }

    public void setPriceNow(double priceNow) {
        this.priceNow = priceNow;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public String getShopIcon() {
        return shopIcon;
    }

    public void setShopIcon(String shopIcon) {
        this.shopIcon = shopIcon;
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

    public double getProdCartPrice() {
        return prodCartPrice;
    }

    public void setProdCartPrice(double prodCartPrice) {
        this.prodCartPrice = prodCartPrice;
    }

    public int getProdId() {
        return prodId;
    }

    public void setProdId(int prodId) {
        this.prodId = prodId;
    }

    public int getProdDNum() {
        return prodDNum;
    }

    public void setProdDNum(int prodDNum) {
        this.prodDNum = prodDNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
