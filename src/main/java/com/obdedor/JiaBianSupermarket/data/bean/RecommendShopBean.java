/*
 * Reply listing the recommended products of a shop: one DataBean each with name, image string,
 * current price and monthly sales count.
 */
package com.obdedor.JiaBianSupermarket.data.bean;

import java.util.List;

/**
 * Recommended products of a shop.
 */
public class RecommendShopBean extends BaseHttpBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String prodName;
        private String prodImg;
        private double priceNow;
        /**
         * monthSaleNum is an int count and is 0 when the reply leaves it out.
         */
        private int monthSaleNum;

        public String getProdName() {
            return prodName;
        }

        public String getProdImg() {
            return prodImg;
        }

        public double getPriceNow() {
            return priceNow;
        }

        public int getMonthSaleNum() {
            return monthSaleNum;
        }
    }
}
