/*
 * Describes one second-level category both as a Gson-mapped object and as a LitePal row, with mId
 * unique so each id value is stored at most once. Unlike the first-level class, it declares a
 * constructor, and that constructor is its only one. It takes the id, name and superior id, so
 * cateSource, createTime, isDel and isShow stay null until they are set or parsed.
 */
package com.obdedor.JiaBianSupermarket.system.data.cache;

import com.google.gson.annotations.SerializedName;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class CacheCategorySecond extends DataSupport {
	@SerializedName(value = "cateSource")
	private Long mCateSource;
	@SerializedName(value = "createTime")
	private Long mCreateTime;
	@SerializedName(value = "isDel")
	private Long mIsDel;
	@SerializedName(value = "isShow")
	private Long mIsShow;
	@Column(unique = true)
	@SerializedName(value = "id")
	private Long mId;
	@SerializedName(value = "cateName")
	private String mCateName;
	@SerializedName(value = "superiorId")
	private Long mSuperiorId;

	/**
	 * Fills only the three fields that identify and label the entry. For example, new
	 * CacheCategorySecond(5L, name, 2L) leaves the other four fields null.
	 */
	public CacheCategorySecond(Long mId, String cateName, Long superiorId) {
		this.mId = mId;
		this.mCateName = cateName;
		this.mSuperiorId = superiorId;
	}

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
