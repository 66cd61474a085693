/*
 * Describes a reply that groups recommended products under categories: data is a list, one entry
 * per category, and each entry holds the category id, its name and its products. Each product
 * carries a current price and a second price, priceReal, both doubles, plus its attribute text.
 * Fields are filled by key name, so they must match the server keys; a category with no
 * recomProduct key has a null list, not an empty one.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;
import java.util.List;

/**
 * Recommended products per category.
 */
public class RecommendProductBean extends BaseHttpBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String cateName;
        private List<RecomProductBean> recomProduct;

        public int getId() {
            return id;
        }

        public String getCateName() {
            return cateName;
        }

        public List<RecomProductBean> getRecomProduct() {
            return recomProduct;
        }

        public static class RecomProductBean {

            private int id;
            private String prodName;
            private String prodImg;
            private double priceNow;
            private double priceReal;
            private String prodAttribute;

            public int getId() {
                return id;
            }

            public String getProdName() {
                return prodName;
            }

            public String getProdImg() {
                return prodImg;
            }

            public double getPriceNow() {
                return priceNow;
            }

            public double getPriceReal() {
                return priceReal;
            }

            public String getProdAttribute() {
                return prodAttribute;
            }
        }
    }
}
