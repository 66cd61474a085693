/*
 * Gson fills this bean from the "data" object of a ProductDetailBean response, mapping each JSON
 * key named in the annotations onto a field. Ids and sale counts are primitive ints, so a missing
 * key reads as 0, while prices are boxed Double and read as null. Four string fields start as
 * empty strings, which survive when their keys are absent because Gson builds the object through
 * the implicit no-argument constructor, running the field initializers before it fills fields.
 */
package com.obdedor.JiaBianSupermarket.data.bean;

import com.google.gson.annotations.SerializedName;

public class DetailData {

    /**
     * int, unlike the Long id in BuyMoreDate, so a JSON number beyond the int range makes Gson's
     * parse fail.
     */
    @SerializedName("id")
    private int mId;
    @SerializedName("isFavorite")
    private int mIsFavorite;
    /**
     * Unlike detailImg and shufflingImg, listImg has no default and stays null when absent.
     */
    @SerializedName("listImg")
    private String mListImg;
    @SerializedName("monthSaleNum")
    private int mMonthSaleNum;
    /**
     * Boxed, so a missing priceNow gives null here, not 0.0; callers must check before unboxing.
     */
    @SerializedName("priceNow")
    private Double mPriceNow;
    @SerializedName("priceReal")
    private Double mPriceReal;
    /**
     * Defaults to an empty string so a response without this key gives "" rather than null.
     */
    @SerializedName("prodAttribute")
    private String mProdAttribute="";
    @SerializedName("prodImg")
    private String mProdImg;
    @SerializedName("prodName")
    private String mProdName;
    @SerializedName("profile")
    private String mProfile;
    @SerializedName("attribute")
    private String mAttribute="";
    @SerializedName("detailImg")
    private String mDetailImg="";
    @SerializedName("shufflingImg")
    private String mShufflingImg="";
    /**
     * A second sale count next to monthSaleNum; both default to 0 when their keys are missing.
     */
    @SerializedName("prodSaleNum")
    private int mProdSaleNum;


    public int getmId() {
        return mId;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    public int getmIsFavorite() {
        return mIsFavorite;
    }

    public void setmIsFavorite(int mIsFavorite) {
        this.mIsFavorite = mIsFavorite;
    }

    public String getmListImg() {
        return mListImg;
    }

    public void setmListImg(String mListImg) {
        this.mListImg = mListImg;
    }

    public int getmMonthSaleNum() {
        return mMonthSaleNum;
    }

    public void setmMonthSaleNum(int mMonthSaleNum) {
        this.mMonthSaleNum = mMonthSaleNum;
    }

    public Double getmPriceNow() {
        return mPriceNow;
    }

    public void setmPriceNow(Double mPriceNow) {
        this.mPriceNow = mPriceNow;
    }

    public Double getmPriceReal() {
        return mPriceReal;
    }

    public void setmPriceReal(Double mPriceReal) {
        this.mPriceReal = mPriceReal;
    }

    public String getmProdAttribute() {
        return mProdAttribute;
    }

    public void setmProdAttribute(String mProdAttribute) {
        this.mProdAttribute = mProdAttribute;
    }

    public String getmProdImg() {
        return mProdImg;
    }

    public void setmProdImg(String mProdImg) {
        this.mProdImg = mProdImg;
    }

    public String getmProdName() {
        return mProdName;
    }

    public void setmProdName(String mProdName) {
        this.mProdName = mProdName;
    }

    public String getmProfile() {
        return mProfile;
    }

    public void setmProfile(String mProfile) {
        this.mProfile = mProfile;
    }

    public String getmAttribute() {
        return mAttribute;
    }

    public void setmAttribute(String mAttribute) {
        this.mAttribute = mAttribute;
    }

    public String getmDetailImg() {
        return mDetailImg;
    }
    public void setmDetailImg(String mDetailImg) {
        this.mDetailImg = mDetailImg;
    }

    public String getmShufflingImg() {
        return mShufflingImg;
    }

    public void setmShufflingImg(String mShufflingImg) {
        this.mShufflingImg = mShufflingImg;
    }

    public int getmProdSaleNum() {
        return mProdSaleNum;
    }

    public void setmProdSaleNum(int mProdSaleNum) {
        this.mProdSaleNum = mProdSaleNum;
    }
}
