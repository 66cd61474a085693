/*
 * Wraps one page of a paged product listing: Gson fills the paging counters, orderBy, doPage and a
 * results list of ResultsItem from JSON, and the getters hand them back unchanged. None of the
 * counters is derived from another here, so pages, total, currentPage and limitStart are only as
 * consistent as the JSON that set them.
 */
package com.obdedor.JiaBianSupermarket.data.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data
{

    @Expose
    @SerializedName("limitNum")
    private int limitNum=0;

    @Expose
    @SerializedName("total")
    private int total=0;

    /**
     * results and req have no initializer, so each stays null when its key is absent; callers must
     * null-check results before iterating it.
     */
    @Expose
    @SerializedName(value="results")
    private List<ResultsItem> results;

    @Expose
    @SerializedName("limitStart")
    private int limitStart=0;

    @Expose
    @SerializedName("pages")
    private int pages=0;

    @Expose
    @SerializedName("orderBy")
    private String orderBy="";

    /**
     * doPage is a boolean, so its JSON key must hold true or false; a 0 or 1 there makes Gson fail
     * to parse.
     */
    @Expose
    @SerializedName("doPage")
    private boolean doPage=false;

    @Expose
    @SerializedName("currentPage")
    private int currentPage=0;

    @Expose
    @SerializedName("req")
    private Req req;

    public void setLimitNum(int limitNum){
        this.limitNum = limitNum;
    }

    public int getLimitNum(){
        return limitNum;
    }

    public void setTotal(int total){
        this.total = total;
    }

    public int getTotal(){
        return total;
    }

    public void setLimitStart(int limitStart){
        this.limitStart = limitStart;
    }

    public int getLimitStart(){
        return limitStart;
    }

    public void setPages(int pages){
        this.pages = pages;
    }

    public int getPages(){
        return pages;
    }

    public void setOrderBy(String orderBy){
        this.orderBy = orderBy;
    }

    public String getOrderBy(){
        return orderBy;
    }

    public void setDoPage(boolean doPage){
        this.doPage = doPage;
    }

    public boolean isDoPage(){
        return doPage;
    }

    public void setCurrentPage(int currentPage){
        this.currentPage = currentPage;
    }

    public int getCurrentPage(){
        return currentPage;
    }

    public void setResults(List<ResultsItem> results){
        this.results = results;
    }

    public List<ResultsItem> getResults(){
        return results;
    }

    public void setReq(Req req){
        this.req = req;
    }

    public Req getReq(){
        return req;
    }
}
