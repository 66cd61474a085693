/*
 * Gson shape of one page of a product listing: the same paging keys as DataAllProduct, but "req"
 * is parsed into ReqProduct and the rows into CacheProductOther. Accessor names keep the m prefix,
 * such as getmCurrentPage.
 */
package com.obdedor.JiaBianSupermarket.system.data.bean;

import com.google.gson.annotations.SerializedName;
import com.obdedor.JiaBianSupermarket.system.data.cache.CacheProductOther;

import java.util.List;

public class DataProduct {
	@SerializedName(value = "currentPage")
	private Long mCurrentPage;
	@SerializedName(value = "doPage")
	private Boolean mDoPage;
	@SerializedName(value = "limitNum")
	private Long mLimitNum;
	@SerializedName(value = "limitStart")
	private Long mLimitStart;
	@SerializedName(value = "orderBy")
	private String mOrderBy;
	@SerializedName(value = "pages")
	private Long mPages;
	/**
	 * ReqProduct declares no accessors, so this object's fields can be read only through Gson.
	 */
	@SerializedName(value = "req")
	private ReqProduct mReq;
	/**
	 * Null when "results" is missing, so check before iterating; an empty page gives an empty
	 * list.
	 */
	@SerializedName(value = "results")
	private List<CacheProductOther> mResults;
	/**
	 * Row count across all pages, separate from mPages, which counts pages.
	 */
	@SerializedName(value = "total")
	private Long mTotal;

	public Long getmCurrentPage() {
		return mCurrentPage;
	}

	public void setmCurrentPage(Long mCurrentPage) {
		this.mCurrentPage = mCurrentPage;
	}

	public Boolean getmDoPage() {
		return mDoPage;
	}

	public void setmDoPage(Boolean mDoPage) {
		this.mDoPage = mDoPage;
	}

	public Long getmLimitNum() {
		return mLimitNum;
	}

	public void setmLimitNum(Long mLimitNum) {
		this.mLimitNum = mLimitNum;
	}

	public Long getmLimitStart() {
		return mLimitStart;
	}

	public void setmLimitStart(Long mLimitStart) {
		this.mLimitStart = mLimitStart;
	}

	public String getmOrderBy() {
		return mOrderBy;
	}

	public void setmOrderBy(String mOrderBy) {
		this.mOrderBy = mOrderBy;
	}

	public Long getmPages() {
		return mPages;
	}

	public void setmPages(Long mPages) {
		this.mPages = mPages;
	}

	public ReqProduct getmReq() {
		return mReq;
	}

	public void setmReq(ReqProduct mReq) {
		this.mReq = mReq;
	}

	public List<CacheProductOther> getmResults() {
		return mResults;
	}

	public void setmResults(List<CacheProductOther> mResults) {
		this.mResults = mResults;
	}

	public Long getmTotal() {
		return mTotal;
	}

	public void setmTotal(Long mTotal) {
		this.mTotal = mTotal;
	}
}
