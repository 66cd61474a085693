/*
 * Holds a shop record together with its first-level categories, read from JSON through
 * @SerializedName and saved as a LitePal row whose mShopId is unique. The primitive and String
 * fields start with fixed initial values, which stay in place when the JSON omits a key, because
 * Gson writes only the keys it finds. getmCategory replaces the list with a new ArrayList whenever
 * UtilList.getCount reports zero.
 */
package com.obdedor.JiaBianSupermarket.system.data.cache;

import com.google.gson.annotations.SerializedName;
import com.torbeno.android.agm.lib.base.utils.UtilList;

import java.util.ArrayList;
import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class CacheShop extends DataSupport {
	@SerializedName(value = "category")
	private List<CacheCategoryFirst> mCategory;
	@SerializedName(value = "busUserId")
	private long mBusUserId = 51L;
	/**
	 * 02L is an octal literal whose value is 2.
	 */
	@SerializedName(value = "evaluateTotal")
	private long mEvaluateTotal = 02L;
	@SerializedName(value = "favorite")
	private long mFavorite = 0L;
	@SerializedName(value = "scoreStatus")
	private String mScoreStatus = "0";
	@SerializedName(value = "shopAddress")
	private String mShopAddress = "0";
	/**
	 * Unique column, so a second shop with the same shopId cannot be stored as another row.
	 */
	@Column(unique = true)
	@SerializedName(value = "shopId")
	private long mShopId = 79L;
	@SerializedName(value = "shopImg")
	private String mShopImg = "0";
	@SerializedName(value = "shopName")
	private String mShopName = "0";
	@SerializedName(value = "shopScore")
	private double mShopScore = 0.0D;
	@SerializedName(value = "shopText")
	private String mShopText = "0";

	public long getmBusUserId() {
		return mBusUserId;
	}

	public void setmBusUserId(long mBusUserId) {
		this.mBusUserId = mBusUserId;
	}

	/**
	 * When the count is zero, a fresh ArrayList is stored and returned, so items added to the
	 * result stay on this object. At that point an empty list passed earlier to setmCategory is
	 * dropped in favour of the new one.
	 */
	public List<CacheCategoryFirst> getmCategory() {
		if (UtilList.getCount(mCategory) == 0) {
			mCategory = new ArrayList<CacheCategoryFirst>();
		}
		return mCategory;
	}

	public void setmCategory(List<CacheCategoryFirst> mCategory) {
		this.mCategory = mCategory;
	}

	public long getmEvaluateTotal() {
		return mEvaluateTotal;
	}

	public void setmEvaluateTotal(long mEvaluateTotal) {
		this.mEvaluateTotal = mEvaluateTotal;
	}

	public long getmFavorite() {
		return mFavorite;
	}

	public void setmFavorite(long mFavorite) {
		this.mFavorite = mFavorite;
	}

	public String getmScoreStatus() {
		return mScoreStatus;
	}

	public void setmScoreStatus(String mScoreStatus) {
		this.mScoreStatus = mScoreStatus;
	}

	public String getmShopAddress() {
		return mShopAddress;
	}

	public void setmShopAddress(String mShopAddress) {
		this.mShopAddress = mShopAddress;
	}

	public long getmShopId() {
		return mShopId;
	}

	public void setmShopId(long mShopId) {
		this.mShopId = mShopId;
	}

	public String getmShopImg() {
		return mShopImg;
	}

	public void setmShopImg(String mShopImg) {
		this.mShopImg = mShopImg;
	}

	public String getmShopName() {
		return mShopName;
	}

	public void setmShopName(String mShopName) {
		this.mShopName = mShopName;
	}

	public double getmShopScore() {
		return mShopScore;
	}

	public void setmShopScore(double mShopScore) {
		this.mShopScore = mShopScore;
	}

	public String getmShopText() {
		return mShopText;
	}

	public void setmShopText(String mShopText) {
		this.mShopText = mShopText;
	}
}
