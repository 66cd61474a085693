/*
 * Describes one first-level category, the element type of the category list in BeanFirstCategory.
 * Gson maps it from JSON, and LitePal stores it as a row with mId unique. All numeric fields are
 * primitive long, so absent keys read as 0 rather than null, unlike CacheCategoryFirst, which
 * carries the same keys as Long.
 */
package com.obdedor.JiaBianSupermarket.system.data.cache;

import com.google.gson.annotations.SerializedName;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

/**
 * 一级分类实体类
 */
public class NewCategoryFirst extends DataSupport {
	@SerializedName(value = "cateName")
	private String mCateName; // 类别名
	@SerializedName(value = "cateSource")
	private long mCateSource; // 类别来源
	@SerializedName(value = "createTime")
	private long mCreateTime;
	/**
	 * Unique column: the database rejects a second row whose id is already present.
	 */
	@Column(unique = true)
	@SerializedName(value = "id")
	private long mId;
	/**
	 * Reads as 0 when the key is absent, the same as an explicit 0.
	 */
	@SerializedName(value = "isDel")
	private long mIsDel; // 是否删除
	@SerializedName(value = "isShow")
	private long mIsShow; // 是否显示
	@SerializedName(value = "superiorId")
	private long mSuperiorId; // 上级ID

	public String getmCateName() {
		return mCateName;
	}

	public void setmCateName(String mCateName) {
		this.mCateName = mCateName;
	}

	public long getmCateSource() {
		return mCateSource;
	}

	public void setmCateSource(long mCateSource) {
		this.mCateSource = mCateSource;
	}

	public long getmCreateTime() {
		return mCreateTime;
	}

	public void setmCreateTime(long mCreateTime) {
		this.mCreateTime = mCreateTime;
	}

	public long getmId() {
		return mId;
	}

	public void setmId(long mId) {
		this.mId = mId;
	}

	public long getmIsDel() {
		return mIsDel;
	}

	public void setmIsDel(long mIsDel) {
		this.mIsDel = mIsDel;
	}

	public long getmIsShow() {
		return mIsShow;
	}

	public void setmIsShow(long mIsShow) {
		this.mIsShow = mIsShow;
	}

	public long getmSuperiorId() {
		return mSuperiorId;
	}

	public void setmSuperiorId(long mSuperiorId) {
		this.mSuperiorId = mSuperiorId;
	}
}
