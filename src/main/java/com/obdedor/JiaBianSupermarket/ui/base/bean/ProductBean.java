/*
 * Mutable product record with a getter and setter for each field: id, a favorite flag, the name,
 * two double prices, an int count, an image string, profile text and attribute text.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

public class ProductBean {

    private long id;
    /**
     * Held as an int flag rather than a boolean, so callers compare it against numbers; it
     * defaults to 0.
     */
    private int isFavorite;
    private String prodName;
    /**
     * priceReal and priceNow are independent; nothing here keeps one above the other or derives a
     * discount from them.
     */
    private double priceReal;
    private double priceNow;
    /**
     * prodDNum is a plain int with no range check, so a negative value is stored exactly as given.
     */
    private int prodDNum;
    private String prodImg;
    private String profile;
    private String prodAttribute;

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getProdAttribute() {
        return prodAttribute;
    }

    public void setProdAttribute(String prodAttribute) {
        this.prodAttribute = prodAttribute;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public double getPriceReal() {
        return priceReal;
    }

    public void setPriceReal(double priceReal) {
        this.priceReal = priceReal;
    }

    public double getPriceNow() {
        return priceNow;
    }

    public void setPriceNow(double priceNow) {
        this.priceNow = priceNow;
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
}
