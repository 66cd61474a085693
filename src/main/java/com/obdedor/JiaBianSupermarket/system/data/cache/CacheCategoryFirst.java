/*
 * Describes one first-level category in two roles: a Gson target, where @SerializedName binds each
 * m-prefixed field to its JSON key, and a LitePal table row through DataSupport. Because the mId
 * column is unique, a second row with the same id value cannot be stored beside the first. Every
 * field is a wrapper type, so unset values read as null rather than 0.
 */
package com.obdedor.JiaBianSupermarket.system.data.cache;

import com.google.gson.annotations.SerializedName;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class CacheCategoryFirst extends DataSupport {
	@SerializedName(value = "cateName")
	private String mCateName;
	@SerializedName(value = "cateSource")
	private Long mCateSource;
	@SerializedName(value = "createTime")
	private Long mCreateTime;
	/**
	 * Unique constraint keyed on the id read from the JSON.
	 */
	@Column(unique = true)
	@SerializedName(value = "id")
	private Long mId;
	@SerializedName(value = "isDel")
	private Long mIsDel;
	@SerializedName(value = "isShow")
	private Long mIsShow;
	@SerializedName(value = "superiorId")
	private Long mSuperiorId;

	public String getmCateName() {
		return mCateName;
	}

	public void setmCateName(String mCateName) {
		this.mCateName = mCateName;
	}

	public Long getmCateSource() {
		return mCateSource;
	}

	public void setmCateSource(Long mCateSource) {
		this.mCateSource = mCateSource;
	}

	public Long getmCreateTime() {
		return mCreateTime;
	}

	public void setmCreateTime(Long mCreateTime) {
		this.mCreateTime = mCreateTime;
	}

	public Long getmId() {
		return mId;
	}

	public void setmId(Long mId) {
		this.mId = mId;
	}

	public Long getmIsDel() {
		return mIsDel;
	}

	public void setmIsDel(Long mIsDel) {
		this.mIsDel = mIsDel;
	}

	public Long getmIsShow() {
		return mIsShow;
	}

	public void setmIsShow(Long mIsShow) {
		this.mIsShow = mIsShow;
	}

	public Long getmSuperiorId() {
		return mSuperiorId;
	}

	public void setmSuperiorId(Long mSuperiorId) {
		this.mSuperiorId = mSuperiorId;
	}
}
