/*
 * Gson target for a product listing reply, with the same keys as BeanAllProduct; only "data"
 * differs and is parsed into DataProduct, whose rows are CacheProductOther.
 */
package com.obdedor.JiaBianSupermarket.system.data.bean;

import com.google.gson.annotations.SerializedName;

public class BeanProduct {
	@SerializedName(value = "data")
	private DataProduct mData;
	@SerializedName(value = "desc")
	private String mDesc;
	/**
	 * Like the status field below, this stays null rather than 0 when the key is missing.
	 */
	@SerializedName(value = "result")
	private Long mResult;
	@SerializedName(value = "status")
	private Boolean mStatus;
	@SerializedName(value = "version")
	private String mVersion;

	public DataProduct getmData() {
		return mData;
	}

	public void setmData(DataProduct mData) {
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
