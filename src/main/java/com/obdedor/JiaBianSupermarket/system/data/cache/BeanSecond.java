/*
 * Maps a reply whose data key is a list of CacheCategorySecond, alongside the desc, result, status
 * and version keys. Gson's @SerializedName binds each m-prefixed field to its unprefixed JSON key.
 * Every field uses a wrapper type, so any key missing from the JSON leaves its field null rather
 * than zero or false.
 */
package com.obdedor.JiaBianSupermarket.system.data.cache;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BeanSecond {
	@SerializedName(value = "data")
	private List<CacheCategorySecond> mCacheCategorySecond;
	@SerializedName(value = "desc")
	private String mDesc;
	@SerializedName(value = "result")
	private Long mResult;
	@SerializedName(value = "status")
	private Boolean mStatus;
	@SerializedName(value = "version")
	private String mVersion;

	public List<CacheCategorySecond> getmCacheCategorySecond() {
		return mCacheCategorySecond;
	}

	public void setmCacheCategorySecond(
			List<CacheCategorySecond> mCacheCategorySecond) {
		this.mCacheCategorySecond = mCacheCategorySecond;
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
