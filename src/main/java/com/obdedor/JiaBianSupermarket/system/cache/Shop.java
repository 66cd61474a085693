/*
 * Stores a shop's details as a LitePal row: name, owner id, image and icon strings, type, status,
 * source, description text, favourite count and review total. shopId is a unique column, so one
 * row exists per shop id. New instances start with busType 5 and shopStatus 3 rather than 0. The
 * last three fields also carry column defaults. Accessors copy values as given, except
 * getShopText.
 */
package com.obdedor.JiaBianSupermarket.system.cache;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class Shop extends DataSupport {

    //商铺ID
    @Column(unique = true)
    private int shopId = 0;

    //商铺名称
    @Column
    private String shopName = "";

    //商铺店主id
    @Column
    private int busId = 0;

    //商铺图片
    @Column
    private String shopImg = "";

    //商铺类型
    @Column
    private int busType = 5;

    //商铺状态
    @Column
    private int shopStatus = 3;

    //商铺图标
    @Column
    private String shopIcon = "";


    //商铺来源
    @Column
    private int shopSource = 0;

    //商铺介绍
    @Column(defaultValue = "")
    private String shopText="";

    //商铺收藏
    @Column(defaultValue = "0")
    private int favorite=0;

    //评论总数
    @Column(defaultValue = "0")
    private int evaluateTotal=0;

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public int getBusId() {
        return busId;
    }

    public void setBusId(int busId) {
        this.busId = busId;
    }

    public String getShopImg() {
        return shopImg;
    }

    public void setShopImg(String shopImg) {
        this.shopImg = shopImg;
    }

    public int getBusType() {
        return busType;
    }

    public void setBusType(int busType) {
        this.busType = busType;
    }

    public int getShopStatus() {
        return shopStatus;
    }

    public void setShopStatus(int shopStatus) {
        this.shopStatus = shopStatus;
    }

    public String getShopIcon() {
        return shopIcon;
    }

    public void setShopIcon(String shopIcon) {
        this.shopIcon = shopIcon;
    }

    public int getShopSource() {
        return shopSource;
    }

    public void setShopSource(int shopSource) {
        this.shopSource = shopSource;
    }

    /**
     * A null shopText, such as one passed to setShopText, is returned as an empty string, so
     * callers can use the text without a null check.
     */
    public String getShopText() {
        if (shopText == null)
            return "";
        return shopText;
    }

    public void setShopText(String shopText) {
        this.shopText = shopText;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public int getEvaluateTotal() {
        return evaluateTotal;
    }

    public void setEvaluateTotal(int evaluateTotal) {
        this.evaluateTotal = evaluateTotal;
    }
}
