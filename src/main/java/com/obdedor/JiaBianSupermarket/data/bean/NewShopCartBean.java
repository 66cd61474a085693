/*
 * Gson reads a cart response into this bean: the "data" array becomes a list of ShopCartData
 * entries, alongside the description, numeric result, status flag and version shared with the
 * other response beans.
 */
package com.obdedor.JiaBianSupermarket.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewShopCartBean{

	@SerializedName("desc")
	private String mDesc;

	@SerializedName("result")
	private Long mResult;

	/**
	 * Null, not an empty list, when the response has no "data" key, so iterate only after a null
	 * check.
	 */
	@SerializedName("data")
	private List<ShopCartData> mShopCartData;

	@SerializedName("status")
	private Boolean mStatus;

	@SerializedName("version")
	private String mVersion;

	public void setmDesc(String mDesc){
		this.mDesc = mDesc;
	}

	public String getmDesc(){
		return mDesc;
	}

	public void setmResult(Long mResult){
		this.mResult = mResult;
	}

	public Long getmResult(){
		return mResult;
	}

	public void setmShopCartData(List<ShopCartData> mShopCartData){
		this.mShopCartData = mShopCartData;
	}

	public List<ShopCartData> getmShopCartData(){
		return mShopCartData;
	}

	public void setmStatus(Boolean mStatus){
		this.mStatus = mStatus;
	}

	public Boolean getmStatus(){
		return mStatus;
	}

	public void setmVersion(String mVersion){
		this.mVersion = mVersion;
	}

	public String getmVersion(){
		return mVersion;
	}
}
