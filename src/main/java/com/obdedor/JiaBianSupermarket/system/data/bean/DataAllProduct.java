/*
 * Gson shape of one page of the all-product listing: paging numbers (current page, limit start and
 * count, page total, row total, order), the request the server echoes under "req", and the rows as
 * CacheProductAll. Accessor names keep the field's m prefix, such as getmResults.
 */
package com.obdedor.JiaBianSupermarket.system.data.bean;

import com.google.gson.annotations.SerializedName;
import com.obdedor.JiaBianSupermarket.system.data.cache.CacheProductAll;

import java.util.List;

public class DataAllProduct {
	@SerializedName(value = "currentPage")
	private Long mCurrentPage;
	/**
	 * All numeric and flag fields are boxed, so each is null when the server leaves its key out.
	 */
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
	 * Parsed into ReqAllproduct, which has accessors, so its paging and shop fields can be read
	 * back.
	 */
	@SerializedName(value = "req")
	private ReqAllproduct mReq;
	/**
	 * Null when "results" is missing, so check before iterating; an empty page gives an empty
	 * list.
	 */
	@SerializedName(value = "results")
	private List<CacheProductAll> mResults;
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

	public ReqAllproduct getmReq() {
		return mReq;
	}

	public void setmReq(ReqAllproduct mReq) {
		this.mReq = mReq;
	}

	public List<CacheProductAll> getmResults() {
		return mResults;
	}

	public void setmResults(List<CacheProductAll> mResults) {
		this.mResults = mResults;
	}

	public Long getmTotal() {
		return mTotal;
	}

	public void setmTotal(Long mTotal) {
		this.mTotal = mTotal;
	}
}
