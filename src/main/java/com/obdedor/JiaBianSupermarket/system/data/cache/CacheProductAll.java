/*
 * Holds one product record, read from JSON through @SerializedName and stored as a LitePal row;
 * mId is unique, so each product id occupies one row. The prices use primitive double, so an
 * absent priceNow or priceReal reads as 0.0 instead of null, while the other numeric fields are
 * Long and read as null. parentId carries no JSON key annotation and is a plain column alongside
 * the parsed fields.
 */
package com.obdedor.JiaBianSupermarket.system.data.cache;

import com.google.gson.annotations.SerializedName;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class CacheProductAll  extends DataSupport {
	@SerializedName(value = "busShopId")
	private Long mBusShopId;
	@Column(unique = true)
	@SerializedName(value = "id")
	private Long mId;
	@SerializedName(value = "isFavorite")
	private Long mIsFavorite;
	/**
	 * Primitive, so a missing key yields 0.0, which cannot be told apart from a real zero price.
	 */
	@SerializedName(value = "priceNow")
	private double mPriceNow;
	@SerializedName(value = "priceReal")
	private double mPriceReal;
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

	private Long parentId;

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

	public double getmPriceNow() {
		return mPriceNow;
	}

	public void setmPriceNow(double mPriceNow) {
		this.mPriceNow = mPriceNow;
	}

	public double getmPriceReal() {
		return mPriceReal;
	}

	public void setmPriceReal(double mPriceReal) {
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

	public Long getParentId() {
		return parentId;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}
}
