package com.obdedor.JiaBianSupermarket.ui.base.bean;

/**
 * Search text handed to the web page.
 */
public class SearchStringBean {

    private String searchString;

    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }
}
