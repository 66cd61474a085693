/*
 * Describes one page of a product listing: the reply wraps a ProductList with the page count, the
 * current page and the products of that page. Each product carries only an id, a name, a current
 * price and an image. Fields are filled by key name, so they must match the server keys.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;
import java.util.List;

/**
 * Paged products of a second-level category (prod/cate/change).
 */
public class ProductListBean extends BaseHttpBean {

    private ProductList data;

    public ProductList getData() {
        return data;
    }

    public static class ProductList {

        private int pages;
        private int currentPage;
        private List<ProductBean> results;

        public int getPages() {
            return pages;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public List<ProductBean> getResults() {
            return results;
        }

        public static class ProductBean {

            private int id;
            private String prodName;
            /**
             * A double, kept without rounding.
             */
            private double priceNow;
            private String prodImg;

            public int getId() {
                return id;
            }

            public String getProdName() {
                return prodName;
            }

            public double getPriceNow() {
                return priceNow;
            }

            public String getProdImg() {
                return prodImg;
            }
        }
    }
}
