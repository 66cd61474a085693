/*
 * Gson maps one product entry of the "data" array in BuyMoreBean onto this bean, keyed by the JSON
 * names in the annotations. Ids, counts and the favorite marker are boxed Long and prices are
 * boxed Double, so each stays null rather than zero when its key is missing.
 */
package com.obdedor.JiaBianSupermarket.data.bean;

import com.google.gson.annotations.SerializedName;

public class BuyMoreDate{

	@SerializedName("id")
	private Long mId;

	/**
	 * isFavorite arrives as a number, not a JSON boolean, so Gson rejects true or false for it.
	 */
	@SerializedName("isFavorite")
	private Long mIsFavorite;

	@SerializedName("priceNow")
	private Double mPriceNow;

	@SerializedName("priceReal")
	private Double mPriceReal;

	@SerializedName("prodDNum")
	private Long mProdDNum;

	@SerializedName("prodImg")
	private String mProdImg;

	@SerializedName("prodName")
	private String mProdName;

	@SerializedName("prodNum")
	private Long mProdNum;

	@SerializedName("profile")
	private String mProfile;

    /**
     * Unlike DetailData, this attribute string has no empty-string default, so an absent key
     * leaves it null.
     */
    @SerializedName("prodAttribute")
    private String mProdAttribute;

    public String getmProdAttribute() {
        return mProdAttribute;
    }

    public void setmProdAttribute(String mProdAttribute) {
        this.mProdAttribute = mProdAttribute;
    }

    public void setId(Long id){
		this.mId = id;
	}

	public Long getId(){
		return mId;
	}

	public void setIsFavorite(Long isFavorite){
		this.mIsFavorite = isFavorite;
	}

	public Long getIsFavorite(){
		return mIsFavorite;
	}

	public void setPriceNow(Double priceNow){
		this.mPriceNow = priceNow;
	}

	/**
	 * Null when priceNow is missing; arithmetic on the result unboxes it and then throws.
	 */
	public Double getPriceNow(){
		return mPriceNow;
	}

	public void setPriceReal(Double priceReal){
		this.mPriceReal = priceReal;
	}

	public Double getPriceReal(){
		return mPriceReal;
	}

	public void setProdDNum(Long prodDNum){
		this.mProdDNum = prodDNum;
	}

	public Long getProdDNum(){
		return mProdDNum;
	}

	public void setProdImg(String prodImg){
		this.mProdImg = prodImg;
	}

	public String getProdImg(){
		return mProdImg;
	}

	public void setProdName(String prodName){
		this.mProdName = prodName;
	}

	public String getProdName(){
		return mProdName;
	}

	public void setProdNum(Long prodNum){
		this.mProdNum = prodNum;
	}

	public Long getProdNum(){
		return mProdNum;
	}

	public void setProfile(String profile){
		this.mProfile = profile;
	}

	public String getProfile(){
		return mProfile;
	}
}
