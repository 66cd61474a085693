/*
 * Carries a paged reply of ProductBean results with the current page index, and holds its own
 * result string instead of extending BaseHttpBean.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import java.util.List;

/**
 * "Guess you like" reply (prod/favorite/next); result is compared as text.
 */
public class HomeProductGuessBean {

    /**
     * result is null when absent, so call equals on the expected constant, not on result, to avoid
     * a NullPointerException.
     */
    private String result;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int currentPage;
        private List<ProductBean> results;

        public int getCurrentPage() {
            return currentPage;
        }

        public List<ProductBean> getResults() {
            return results;
        }
    }
}
