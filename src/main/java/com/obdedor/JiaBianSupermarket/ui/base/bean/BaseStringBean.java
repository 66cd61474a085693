/*
 * Holds a response whose five JSON keys are bound to fields through Gson's @SerializedName, with
 * the data payload carried as a plain string. The no-argument constructor seeds empty strings,
 * zero and false, so callers see non-null values wherever a key is absent.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.google.gson.annotations.SerializedName;

public class BaseStringBean{

    /**
     * data : string
     * desc : string
     * result : 0
     * status : true
     * version : string
     */

    @SerializedName(value = "data")
    public String mData;
    @SerializedName(value = "desc")
    public String mDesc;
    @SerializedName(value = "result")
    public Long mResult;
    @SerializedName(value = "status")
    public Boolean mStatus;
    @SerializedName(value = "version")
    public String mVersion;

    /**
     * Gson uses a no-argument constructor when one exists, so keys missing from the JSON keep
     * these defaults. A key sent as JSON null still sets its String or boxed field to null.
     */
    public BaseStringBean() {
        this.mData = "";
        this.mDesc = "";
        this.mResult = 0l;
        this.mStatus = false;
        this.mVersion = "";
    }

    public String getData() {
        return mData;
    }

    public void setData(String data) {
        this.mData = data;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        this.mDesc = desc;
    }

    public Long getResult() {
        return mResult;
    }

    public void setResult(Long result) {
        this.mResult = result;
    }

    public Boolean getStatus() {
        return mStatus;
    }

    public void setStatus(Boolean status) {
        this.mStatus = status;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        this.mVersion = version;
    }

}
