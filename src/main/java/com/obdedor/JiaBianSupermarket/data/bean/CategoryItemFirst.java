/*
 * Maps one category record from JSON through Gson, with every field tied to its key by
 * @SerializedName and given a default, so an absent key reads back as 0 or an empty string. Shop
 * carries a list of these in its category field; the class itself only stores and returns values.
 */
package com.obdedor.JiaBianSupermarket.data.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 分类
 */
public class CategoryItemFirst
{

    @Expose
    @SerializedName("createTime")
    private long createTime=0;

    @Expose
    @SerializedName("id")
    private int id=0;

    @Expose
    @SerializedName("cateName")
    private String cateName="";

    /**
     * Stored as given; nothing in this class relates superiorId to another record's id.
     */
    @Expose
    @SerializedName("superiorId")
    private int superiorId=0;

    @Expose
    @SerializedName("cateSource")
    private int cateSource=0;

    /**
     * isDel and isShow are ints, not booleans, so Gson expects numbers under these keys; a JSON
     * true or false here makes parsing fail.
     */
    @Expose
    @SerializedName("isDel")
    private int isDel=0;

    @Expose
    @SerializedName("isShow")
    private int isShow=0;

    public void setCreateTime(long createTime){
        this.createTime = createTime;
    }

    public long getCreateTime(){
        return createTime;
    }

    public void setId(int id){
        this.id = id;
    }

    public int getId(){
        return id;
    }

    public void setCateName(String cateName){
        this.cateName = cateName;
    }

    public String getCateName(){
        return cateName;
    }

    public void setSuperiorId(int superiorId){
        this.superiorId = superiorId;
    }

    public int getSuperiorId(){
        return superiorId;
    }

    public void setCateSource(int cateSource){
        this.cateSource = cateSource;
    }

    public int getCateSource(){
        return cateSource;
    }

    public void setIsDel(int isDel){
        this.isDel = isDel;
    }

    public int getIsDel(){
        return isDel;
    }

    public void setIsShow(int isShow){
        this.isShow = isShow;
    }

    public int getIsShow(){
        return isShow;
    }
}
