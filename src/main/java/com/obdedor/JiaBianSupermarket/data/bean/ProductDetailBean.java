/*
 * Gson fills this bean from a product-detail response whose "data" key holds a single object,
 * parsed into DetailData, rather than the array used by the cart and buy-more responses.
 */
package com.obdedor.JiaBianSupermarket.data.bean;

import com.google.gson.annotations.SerializedName;

public class ProductDetailBean {
    @SerializedName("desc")
    private String mDesc;
    @SerializedName("data")
    private DetailData mData;
    @SerializedName("result")
    private Long mResult;
    @SerializedName("status")
    private Boolean mStatus;
    @SerializedName("version")
    private String mVersion;

    public String getmDesc() {
        return mDesc;
    }

    public void setmDesc(String mDesc) {
        this.mDesc = mDesc;
    }

    /**
     * Returns null when the response lacks a "data" object, so read fields of DetailData only
     * after checking it.
     */
    public DetailData getmData() {
        return mData;
    }

    public void setmData(DetailData mData) {
        this.mData = mData;
    }

    public Long getmResult() {
        return mResult;
    }

    public void setmResult(Long mResult) {
        this.mResult = mResult;
    }

    public Boolean getmStatus() {
        return mStatus;
    }

    public void setmStatus(Boolean mStatus) {
        this.mStatus = mStatus;
    }

    public String getmVersion() {
        return mVersion;
    }

    public void setmVersion(String mVersion) {
        this.mVersion = mVersion;
    }
}
