/*
 * Gson maps one entry of the cart list in NewShopCartBean onto this bean using the JSON keys in
 * the annotations. It carries the same product fields as BuyMoreDate plus a cartId, but holds ids
 * and counts as primitive ints, so missing keys read as 0 instead of null. Prices stay boxed
 * Double and can be null.
 */
package com.obdedor.JiaBianSupermarket.data.bean;

import com.google.gson.annotations.SerializedName;

public class ShopCartData{

	/**
	 * cartId and id come from different JSON keys; as ints, neither can tell a missing key from a
	 * real 0.
	 */
	@SerializedName("cartId")
	private int mCartId;

	@SerializedName("id")
	private int mId;

	@SerializedName("isFavorite")
	private int mIsFavorite;

	@SerializedName("priceNow")
	private Double mPriceNow;

	@SerializedName("priceReal")
	private Double mPriceReal;

	/**
	 * int fields such as this one make Gson fail the whole parse if the JSON value has a fraction
	 * or exceeds the int range.
	 */
	@SerializedName("prodDNum")
	private int mProdDNum;

	@SerializedName("prodImg")
	private String mProdImg;

	@SerializedName("prodName")
	private String mProdName;

	@SerializedName("prodNum")
	private int mProdNum;

	@SerializedName("profile")
	private String mProfile;
    /**
     * No default value, so a missing prodAttribute leaves null, as in BuyMoreDate.
     */
    @SerializedName("prodAttribute")
    private String mProdAttribute;
    public int getmCartId() {
        return mCartId;
    }

    public void setmCartId(int mCartId) {
        this.mCartId = mCartId;
    }

    public String getmProdAttribute() {
        return mProdAttribute;
    }

    public void setmProdAttribute(String mProdAttribute) {
        this.mProdAttribute = mProdAttribute;
    }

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

    public int getmProdDNum() {
        return mProdDNum;
    }

    public void setmProdDNum(int mProdDNum) {
        this.mProdDNum = mProdDNum;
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

    public int getmProdNum() {
        return mProdNum;
    }

    public void setmProdNum(int mProdNum) {
        this.mProdNum = mProdNum;
    }

    public String getmProfile() {
        return mProfile;
    }

    public void setmProfile(String mProfile) {
        this.mProfile = mProfile;
    }
}
