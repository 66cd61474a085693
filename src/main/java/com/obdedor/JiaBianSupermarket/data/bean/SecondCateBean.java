/*
 * Holds a response envelope whose data is a list of SecondCateItem, alongside result, status,
 * version and desc read by Gson. Only getData does work beyond storing: it edits the stored list
 * so that it starts with a single id-0 "全部" entry.
 */
package com.obdedor.JiaBianSupermarket.data.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torbeno.android.agm.lib.base.utils.UtilList;

import java.util.List;

/**
 * cate
 */
public class SecondCateBean
{
    @Expose
    @SerializedName("result")
    private int result=0;

    @Expose
    @SerializedName("data")
    private List<SecondCateItem> data;

    @Expose
    @SerializedName("version")
    private String version="";

    @Expose
    @SerializedName("status")
    private boolean status=false;

    @Expose
    @SerializedName("desc")
    private String desc="";

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Works in place on the stored list, so the list given to setData must support remove and add
     * at an index, otherwise UnsupportedOperationException is thrown. Example: [A, B] becomes [全部,
     * A, B] on the first call and stays that way on every later call. A list that
     * UtilList.getCount reports as empty is returned untouched.
     */
    public List<SecondCateItem> getData() {
        if(UtilList.getCount(data)>0){
            // drop an existing "全部" entry so it is not added twice
            if(data.get(0).getId()==0&&"全部".equals(data.get(0).getCateName())){
                data.remove(0);
            }

            SecondCateItem bean=new SecondCateItem(0,"全部");
            data.add(0,bean);
        }
        return data;
    }

    public void setData(List<SecondCateItem> data) {
        this.data = data;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
