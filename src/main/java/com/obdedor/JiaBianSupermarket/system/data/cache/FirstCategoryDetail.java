/*
 * Holds a first-level category's detail data: name, image, description, type, url and the list of
 * its second-level categories. Gson maps it from JSON and LitePal stores it. The unique column is
 * mSuperiorId, so each JSON id value appears in at most one row.
 */
package com.obdedor.JiaBianSupermarket.system.data.cache;

import com.google.gson.annotations.SerializedName;
import com.torbeno.android.agm.lib.base.utils.UtilList;

import java.util.ArrayList;
import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class FirstCategoryDetail extends DataSupport {

	@SerializedName(value = "cateImg")
	private String mCateImg;

	@SerializedName(value = "cateName")
	private String mCateName;

	@SerializedName(value = "description")
	private String mDescription;

	@Column(unique = true)
	@SerializedName(value = "id")
	private long mSuperiorId; // 用SuperiorId代替id

	@SerializedName(value = "type")
	private int mType;

	@SerializedName(value = "url")
	private String mUrl;

	/**
	 * Starts as an empty list. A cateList key in the JSON replaces it, and getmCateList swaps in a
	 * new empty list whenever the helper counts zero entries.
	 */
	@SerializedName(value = "cateList")
	private List<NewCategorySecond> mCateList = new ArrayList<>(); // 二级分类的list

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

	public String getmUrl() {
		return mUrl;
	}

	public void setmUrl(String mUrl) {
		this.mUrl = mUrl;
	}

	public int getmType() {
		return mType;
	}

	public void setmType(int mType) {
		this.mType = mType;
	}

	/**
	 * Replaces the list only when its count is zero, so the caller can always add to the result.
	 */
	public List<NewCategorySecond> getmCateList() {
		if (UtilList.getCount(mCateList) == 0) {
			mCateList = new ArrayList<NewCategorySecond>();
		}
		return mCateList;
	}

	public String getmDescription() {
		return mDescription;
	}

	public void setmDescription(String mDescription) {
		this.mDescription = mDescription;
	}

	public void setmCateList(List<NewCategorySecond> mCateList) {
		this.mCateList = mCateList;
	}

	public long getmSuperiorId() {
		return mSuperiorId;
	}

	public void setmSuperiorId(long mSuperiorId) {
		this.mSuperiorId = mSuperiorId;
	}
}
