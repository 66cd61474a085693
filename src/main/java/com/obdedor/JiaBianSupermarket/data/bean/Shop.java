/*
 * Describes one shop as parsed from JSON by Gson: its text, image, address, score, score status,
 * evaluation count, favorite value and the categories it lists as CategoryItemFirst records.
 * Scalar fields start at 0 or an empty string, so a key the JSON omits reads back as that default.
 * category alone has no initializer and is null when its key is missing. The class only stores
 * values; nothing here relates shopId to busUserId or to the busShopId used by the cart and
 * listing classes.
 */
package com.obdedor.JiaBianSupermarket.data.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 店铺
 */
public class Shop
{

    /**
     * The blank line below does not detach these annotations; they still apply to category.
     */
    @Expose
    @SerializedName("category")

    private List<CategoryItemFirst> category;


    /**
     * shopScore is a double while scoreStatus is a separate string; nothing here derives one from
     * the other.
     */
    @Expose
    @SerializedName("shopScore")
    private double shopScore=0;

    @Expose
    @SerializedName("shopText")
    private String shopText="";

    @Expose
    @SerializedName("shopName")
    private String shopName="";

    @Expose
    @SerializedName("shopImg")
    private String shopImg="";

    @Expose
    @SerializedName("scoreStatus")
    private String scoreStatus="";

    @Expose
    @SerializedName("shopId")
    private int shopId=0;

    @Expose
    @SerializedName("evaluateTotal")
    private int evaluateTotal=0;

    @Expose
    @SerializedName("shopAddress")
    private String shopAddress="";

    /**
     * favorite is an int, so the JSON must carry a number here; a true or false fails to parse.
     */
    @Expose
    @SerializedName("favorite")
    private int favorite=0;

    @Expose
    @SerializedName("busUserId")
    private int busUserId=0;

    public double getShopScore() {
        return shopScore;
    }

    public void setShopScore(double shopScore) {
        this.shopScore = shopScore;
    }

    public String getShopText() {
        return shopText;
    }

    public void setShopText(String shopText) {
        this.shopText = shopText;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopImg() {
        return shopImg;
    }

    public void setShopImg(String shopImg) {
        this.shopImg = shopImg;
    }

    public String getScoreStatus() {
        return scoreStatus;
    }

    public void setScoreStatus(String scoreStatus) {
        this.scoreStatus = scoreStatus;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getEvaluateTotal() {
        return evaluateTotal;
    }

    public void setEvaluateTotal(int evaluateTotal) {
        this.evaluateTotal = evaluateTotal;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public List<CategoryItemFirst> getCategory() {
        return category;
    }

    public void setCategory(List<CategoryItemFirst> category) {
        this.category = category;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public int getBusUserId() {
        return busUserId;
    }

    public void setBusUserId(int busUserId) {
        this.busUserId = busUserId;
    }
}
