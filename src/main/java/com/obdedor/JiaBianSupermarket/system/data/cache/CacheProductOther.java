/*
 * Holds the same product fields and JSON keys as CacheProductAll, but as a separate LitePal table
 * with its own unique mId constraint. The one difference is the price type: priceNow and priceReal
 * are boxed Double. A missing key therefore leaves null, and getmPriceNow or getmPriceReal may
 * return null. parentId again has no JSON annotation.
 */
package com.obdedor.JiaBianSupermarket.system.data.cache;

import com.google.gson.annotations.SerializedName;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class CacheProductOther  extends DataSupport {
	@SerializedName(value = "busShopId")
	private Long mBusShopId;
	/**
	 * Uniqueness holds only within this table, so the same product id can exist both here and in
	 * CacheProductAll.
	 */
	@Column(unique = true)
	@SerializedName(value = "id")
	private Long mId;
	@SerializedName(value = "isFavorite")
	private Long mIsFavorite;
	/**
	 * Boxed, so unboxing the getter's result into a double, as in double p = getmPriceNow(),
	 * throws NullPointerException when the key was absent.
	 */
	@SerializedName(value = "priceNow")
	private Double mPriceNow;
	@SerializedName(value = "priceReal")
	private Double mPriceReal;
	@SerializedName(value = "prodAttribute")
	private String mProdAttribute;
	@SerializedName(value = "prodDNum")
	private Long mProdDNum;
	@SerializedName(value = "prodImg")
	private String mProdImg;
	@SerializedName(value = "prodName")
	private String mProdName;
	@SerializedName(value = "type")
	private Long mType;
	/**
	 * No annotated JSON key fills this field; set it through setParentId before saving if the row
	 * must carry it.
	 */
	private Long parentId;

	public Long getParentId() {
		return parentId;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	public Long getmBusShopId() {
		return mBusShopId;
	}

	public void setmBusShopId(Long mBusShopId) {
		this.mBusShopId = mBusShopId;
	}

	public Long getmId() {
		return mId;
	}

	public void setmId(Long mId) {
		this.mId = mId;
	}

	public Long getmIsFavorite() {
		return mIsFavorite;
	}

	public void setmIsFavorite(Long mIsFavorite) {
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

	public String getmProdAttribute() {
		return mProdAttribute;
	}

	public void setmProdAttribute(String mProdAttribute) {
		this.mProdAttribute = mProdAttribute;
	}

	public Long getmProdDNum() {
		return mProdDNum;
	}

	public void setmProdDNum(Long mProdDNum) {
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

	public Long getmType() {
		return mType;
	}

	public void setmType(Long mType) {
		this.mType = mType;
	}
}
