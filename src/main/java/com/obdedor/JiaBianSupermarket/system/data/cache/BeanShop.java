/*
 * Maps a reply whose data key holds one CacheShop, alongside the desc, result, status and version
 * keys. Its accessors drop the m prefix, unlike the other reply classes here. Wrapper types leave
 * absent keys as null.
 */
package com.obdedor.JiaBianSupermarket.system.data.cache;

import com.google.gson.annotations.SerializedName;

public class BeanShop {
	@SerializedName(value = "desc")
	private String mDesc;
	@SerializedName(value = "result")
	private Long mResult;
	/**
	 * Null when the reply carries no data key.
	 */
	@SerializedName(value = "data")
	private CacheShop mShop;
	@SerializedName(value = "status")
	private Boolean mStatus;
	@SerializedName(value = "version")
	private String mVersion;

	public String getDesc() {
		return mDesc;
	}

	public void setDesc(String mDesc) {
		this.mDesc = mDesc;
	}

	public Long getResult() {
		return mResult;
	}

	public void setResult(Long mResult) {
		this.mResult = mResult;
	}

	public CacheShop getShop() {
		return mShop;
	}

	public void setShop(CacheShop mShop) {
		this.mShop = mShop;
	}

	public Boolean getStatus() {
		return mStatus;
	}

	public void setStatus(Boolean mStatus) {
		this.mStatus = mStatus;
	}

	public String getVersion() {
		return mVersion;
	}

	public void setVersion(String mVersion) {
		this.mVersion = mVersion;
	}
}
