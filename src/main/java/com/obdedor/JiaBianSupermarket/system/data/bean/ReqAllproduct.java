/*
 * Gson shape of the "req" object echoed inside DataAllProduct: paging values, one shop id, a list
 * of shop ids, a superior id and a user id. Unlike the other beans, its accessors drop the m
 * prefix (getPage, setShopId). Every field is boxed, so any key the server leaves out reads back
 * as null.
 */
package com.obdedor.JiaBianSupermarket.system.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReqAllproduct {
	@SerializedName(value = "offset")
	private Long mOffset;
	@SerializedName(value = "page")
	private Long mPage;
	@SerializedName(value = "shopId")
	private Long mShopId;
	/**
	 * Holds several shop ids beside the single mShopId; it is null when the key is absent and may
	 * be empty.
	 */
	@SerializedName(value = "shopIdList")
	private List<Long> mShopIdList;
	@SerializedName(value = "size")
	private Long mSize;
	/**
	 * Appears only in this request shape; ReqProduct has mCateId instead.
	 */
	@SerializedName(value = "superiorId")
	private Long mSuperiorId;
	@SerializedName(value = "userId")
	private Long mUserId;

	public Long getOffset() {
		return mOffset;
	}

	public void setOffset(Long mOffset) {
		this.mOffset = mOffset;
	}

	public Long getPage() {
		return mPage;
	}

	public void setPage(Long mPage) {
		this.mPage = mPage;
	}

	public Long getShopId() {
		return mShopId;
	}

	public void setShopId(Long mShopId) {
		this.mShopId = mShopId;
	}

	public List<Long> getShopIdList() {
		return mShopIdList;
	}

	public void setShopIdList(List<Long> mShopIdList) {
		this.mShopIdList = mShopIdList;
	}

	public Long getSize() {
		return mSize;
	}

	public void setSize(Long mSize) {
		this.mSize = mSize;
	}

	public Long getSuperiorId() {
		return mSuperiorId;
	}

	public void setSuperiorId(Long mSuperiorId) {
		this.mSuperiorId = mSuperiorId;
	}

	public Long getUserId() {
		return mUserId;
	}

	public void setUserId(Long mUserId) {
		this.mUserId = mUserId;
	}
}
