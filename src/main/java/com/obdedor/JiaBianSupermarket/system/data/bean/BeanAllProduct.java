/*
 * Gson target for the whole reply of an all-product listing: each SerializedName maps a JSON key
 * onto an m-prefixed field, and "data" is parsed into a DataAllProduct page.
 */
package com.obdedor.JiaBianSupermarket.system.data.bean;

import com.google.gson.annotations.SerializedName;

public class BeanAllProduct {
	@SerializedName(value = "data")
	private DataAllProduct mData;
	@SerializedName(value = "desc")
	private String mDesc;
	@SerializedName(value = "result")
	private Long mResult;
	@SerializedName(value = "status")
	private Boolean mStatus;
	@SerializedName(value = "version")
	private String mVersion;

	public DataAllProduct getmData() {
		return mData;
	}

	public void setmData(DataAllProduct mData) {
		this.mData = mData;
	}

	public String getmDesc() {
		return mDesc;
	}

	public void setmDesc(String mDesc) {
		this.mDesc = mDesc;
	}

	public Long getmResult() {
		return mResult;
	}

	public void setmResult(Long mResult) {
		this.mResult = mResult;
	}

	public Boolean getmStatus() {
		return mStatus;
	}

	public void setmStatus(Boolean mStatus) {
		this.mStatus = mStatus;
	}

	public String getmVersion() {
		return mVersion;
	}

	public void setmVersion(String mVersion) {
		this.mVersion = mVersion;
	}
}
