/*
 * Wraps the reply whose data key carries a single FirstCategoryDetail, alongside desc, result,
 * status and version. result and status are primitives, so a missing key reads as 0 and false. In
 * BeanSecond the same keys read as null instead.
 */
package com.obdedor.JiaBianSupermarket.system.data.cache;

import com.google.gson.annotations.SerializedName;

public class NewBeanSecond {

	/**
	 * Null when the data key is absent; the second-level entries sit inside it, in mCateList.
	 */
	@SerializedName(value = "data")
	private FirstCategoryDetail mCacheCategorySecond;
	@SerializedName(value = "desc")
	private String mDesc;
	@SerializedName(value = "result")
	private int mResult;
	@SerializedName(value = "status")
	private boolean mStatus;
	@SerializedName(value = "version")
	private String mVersion;


	public FirstCategoryDetail getmCacheCategorySecond() {
		return mCacheCategorySecond;
	}

	public void setmCacheCategorySecond(
			FirstCategoryDetail mCacheCategorySecond) {
		this.mCacheCategorySecond = mCacheCategorySecond;
	}

	public String getmDesc() {
		return mDesc;
	}

	public void setmDesc(String mDesc) {
		this.mDesc = mDesc;
	}

	public int getmResult() {
		return mResult;
	}

	public void setmResult(int mResult) {
		this.mResult = mResult;
	}

	public boolean getmStatus() {
		return mStatus;
	}

	public void setmStatus(boolean mStatus) {
		this.mStatus = mStatus;
	}

	public String getmVersion() {
		return mVersion;
	}

	public void setmVersion(String mVersion) {
		this.mVersion = mVersion;
	}
}
