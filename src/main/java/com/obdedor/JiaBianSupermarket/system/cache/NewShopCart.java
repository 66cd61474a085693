/*
 * Represents one cart line in a local LitePal table, keyed by a unique prodId. It holds the count,
 * the prices before and after discount, the name, the image, a profile text, favourite and checked
 * flags, and a user id. ClearShopCartServices deletes every row of this table once the server
 * confirms a cart delete. Unlike the other cache classes, its fields have no initializers, so
 * unset strings read as null and unset numbers read as 0.
 */
package com.obdedor.JiaBianSupermarket.system.cache;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class NewShopCart extends DataSupport {

    //购物车单个产品信息id
    @Column(unique = true)
    private int prodId ;

    //单个产品数量
    private int prodNum ;

    //单个产品打折后价格
    private double priceNow ;

    //单个产品打折前价格
    private double priceReal ;

    //单个产品打折率
    private int prodDNum ;

    //单个产品名称
    private String prodName ;

    //是否收藏
    private int isFavorite ;

    /**
     * isChecked and isFavorite are plain ints, and isChecked has a column default of 0; no other
     * values are ruled out.
     */
    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }

    //是否被选中
    @Column(defaultValue = "0")
    private int isChecked ;

    public int getBusUserId() {
        return busUserId;
    }

    public void setBusUserId(int busUserId) {
        this.busUserId = busUserId;
    }

    //用户id
    private int busUserId;

    //单个产品的介绍
    private String profile;

    //单个产品图片
    private String prodImg;

    /**
     * prodId is the unique column, so two lines for the same product cannot both be stored.
     */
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

    public String getProdName() { return prodName;    }

    public void setProdName(String prodName) {  this.prodName = prodName;  }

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
