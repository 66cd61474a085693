/*
 * Gson fills this bean from a response whose "data" array becomes a list of BuyMoreDate items,
 * beside a description, numeric result, status flag and version string.
 */
package com.obdedor.JiaBianSupermarket.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BuyMoreBean{

	@SerializedName("data")
	private List<BuyMoreDate> mData;

	@SerializedName("desc")
	private String mDesc;

	@SerializedName("result")
	private Long mResult;

	@SerializedName("status")
	private Boolean mStatus;

	@SerializedName("version")
	private String mVersion;

	public void setmData(List<BuyMoreDate> mData){
		this.mData = mData;
	}

	public List<BuyMoreDate> getmData(){
		return mData;
	}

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

	public void setmStatus(Boolean mStatus){
		this.mStatus = mStatus;
	}

	/**
	 * Boxed and null when the "status" key was absent, so unboxing it directly in an if throws
	 * NullPointerException.
	 */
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
