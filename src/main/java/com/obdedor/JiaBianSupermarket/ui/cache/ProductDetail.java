/*
 * Locally cached product record persisted through LitePal: because it extends DataSupport, each
 * instance can be saved to and queried from a table whose columns come from the private fields.
 * The fields hold product data, sale and favorite counts, and the owning shop's name, icon and id.
 * Each field has a default, so a new object holds 0 or an empty string rather than null. The
 * accessors are plain assignments with no checks.
 */
package com.obdedor.JiaBianSupermarket.ui.cache;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class ProductDetail extends DataSupport {
    public int getProdId() {
        return prodId;
    }

    public void setProdId(int prodId) {
        this.prodId = prodId;
    }

    public String getListImg() {
        return listImg;
    }

    public void setListImg(String listImg) {
        this.listImg = listImg;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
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

    public int getMonthSaleNum() {
        return monthSaleNum;
    }

    public void setMonthSaleNum(int monthSaleNum) {
        this.monthSaleNum = monthSaleNum;
    }

    public String getProdAttribute() {
        return prodAttribute;
    }

    public void setProdAttribute(String prodAttribute) {
        this.prodAttribute = prodAttribute;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public String getShopIcon() {
        return shopIcon;
    }

    public void setShopIcon(String shopIcon) {
        this.shopIcon = shopIcon;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setBusShopId(String busShopId) {
        this.busShopId = busShopId;
    }

    /**
     * unique = true makes LitePal create this column with a unique constraint, so the table can
     * hold at most one row per product id.
     */
    @Column(unique = true)
    private int prodId=0;

    private String listImg="";

    private String profile="";

    private String prodName="";

    private  double priceNow=0;

    private int  monthSaleNum=0;

    private String  prodAttribute="";

    private int favorite=0;

    private String shopIcon="";

    private String shopName="";

    /**
     * busShopId is stored as text here, while ResultsItem keeps its shop id as an int.
     */
    private String busShopId="";

}
