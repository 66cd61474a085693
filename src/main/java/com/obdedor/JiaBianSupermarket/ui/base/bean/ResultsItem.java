/*
 * Gson-mapped record for one item of a results list. Each field is bound through @SerializedName
 * to the JSON key of the same name and marked with @Expose. Every field has a plain getter and
 * setter with no checks. It carries product data (image, name, two prices, a count), the owning
 * shop's id, name and icon, and an id and an integer type. Numeric fields stay at 0 and strings
 * stay null until set.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultsItem {

    @SerializedName("prodImg")
    @Expose
    private String prodImg;
    @SerializedName("priceNow")
    @Expose
    private double priceNow;
    @SerializedName("prodName")
    @Expose
    private String prodName;
    @SerializedName("busShopId")
    @Expose
    private int busShopId;
    @SerializedName("shopName")
    @Expose
    private String shopName;
    @SerializedName("shopIcon")
    @Expose
    private String shopIcon;
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("type")
    @Expose
    private int type;
    @SerializedName("prodDNum")
    @Expose
    private int prodDNum;
    @SerializedName("priceReal")
    @Expose
    private double priceReal;

    public void setProdImg(String prodImg) {
        this.prodImg = prodImg;
    }

    public String getProdImg() {
        return prodImg;
    }

    public void setPriceNow(double priceNow) {
        this.priceNow = priceNow;
    }

    public double getPriceNow() {
        return priceNow;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public String getProdName() {
        return prodName;
    }

    public void setBusShopId(int busShopId) {

        this.busShopId = busShopId;
    }

    public int getBusShopId() {
        return busShopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopIcon(String shopIcon) {
        this.shopIcon = shopIcon;
    }

    public String getShopIcon() {
        return shopIcon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setProdDNum(int prodDNum) {
        this.prodDNum = prodDNum;

    }

    public int getProdDNum() {
        return prodDNum;
    }

    public void setPriceReal(double priceReal) {
        this.priceReal = priceReal;
    }

    public double getPriceReal() {
        return priceReal;
    }
}
