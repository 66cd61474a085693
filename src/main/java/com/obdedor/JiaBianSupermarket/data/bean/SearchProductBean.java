/*
 * Reply of a product search. getData gives the page wrapper, whose prodResList holds one
 * ProdResListBean per matching product, with two ids, name, image, category name and two prices.
 */
package com.obdedor.JiaBianSupermarket.data.bean;

import java.util.List;

/**
 * Product search reply (search/prod): data {pages, currentPage, prodResList}; data is null when
 * nothing matches.
 */
public class SearchProductBean extends BaseHttpBean {

    /**
     * Because data can be null, callers must check getData before they read pages or the product
     * list. prodResList can also be null when its key is missing.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int pages;
        private int currentPage;
        private List<ProdResListBean> prodResList;

        public int getPages() {
            return pages;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public List<ProdResListBean> getProdResList() {
            return prodResList;
        }

        public static class ProdResListBean {

            private int id;
            private int busShopId;
            private String prodName;
            private String prodImg;
            private String cateName;
            /**
             * priceNow and priceReal are two separate doubles; nothing here relates them, so the
             * caller decides which one it shows.
             */
            private double priceNow;
            private double priceReal;

            public int getId() {
                return id;
            }

            public int getBusShopId() {
                return busShopId;
            }

            public String getProdName() {
                return prodName;
            }

            public String getProdImg() {
                return prodImg;
            }

            public String getCateName() {
                return cateName;
            }

            public double getPriceNow() {
                return priceNow;
            }

            public double getPriceReal() {
                return priceReal;
            }
        }
    }
}
