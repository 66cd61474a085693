/*
 * Describes one second-level category entry as it appears in FirstCategoryDetail's cateList:
 * image, name, unique id and superiorId, mapped by Gson and stored through LitePal.
 */
package com.obdedor.JiaBianSupermarket.system.data.cache;

import com.google.gson.annotations.SerializedName;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

/**
 * 二级分类实体类
 */
public class NewCategorySecond extends DataSupport {

	@SerializedName(value = "cateImg")
	private String mCateImg; // url

	@SerializedName(value = "cateName")
	private String mCateName; // title

	/**
	 * Unique, so this table holds one row per id.
	 */
	@Column(unique = true)
	@SerializedName(value = "id")
	private long mId;

	/**
	 * Primitive long, so a missing superiorId key reads as 0.
	 */
	@SerializedName(value = "superiorId")
	private long mSuperiorId; // 上级ID

	public String getmCateName() {
		return mCateName;
	}

	public void setmCateName(String mCateName) {
		this.mCateName = mCateName;
	}

	public String getmCateImg() {
		return mCateImg;
	}

	public void setmCateImg(String mCateImg) {
		this.mCateImg = mCateImg;
	}

	public long getmId() {
		return mId;
	}

	public void setmId(long mId) {
		this.mId = mId;
	}

	public long getmSuperiorId() {
		return mSuperiorId;
	}

	public void setmSuperiorId(long mSuperiorId) {
		this.mSuperiorId = mSuperiorId;
	}
}
