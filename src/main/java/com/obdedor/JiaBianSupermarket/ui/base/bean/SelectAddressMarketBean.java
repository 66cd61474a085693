/*
 * Describes one page of shops near an address: data holds the current page and the shop rows, each
 * with name, image, address, business type, rating, monthly sales and distance. There is no total
 * page count, so this reply by itself does not say whether more pages exist. Fields are filled by
 * key name, so they must match the server keys.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;
import java.util.List;

/**
 * Paged list of markets near an address: data {currentPage, results}.
 */
public class SelectAddressMarketBean extends BaseHttpBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int currentPage;
        private List<ResultsBean> results;

        public int getCurrentPage() {
            return currentPage;
        }

        public List<ResultsBean> getResults() {
            return results;
        }

        /**
         * shopDistance is in kilometres.
         */
        public static class ResultsBean {

            private int id;
            private String shopName;
            private String shopImg;
            private String shopAddress;
            private int busType;
            /**
             * score is a float while shopDistance is a double; a missing key leaves either at 0.
             */
            private float score;
            private int monthSaleNum;
            private double shopDistance;

            public int getId() {
                return id;
            }

            public String getShopName() {
                return shopName;
            }

            public String getShopImg() {
                return shopImg;
            }

            public String getShopAddress() {
                return shopAddress;
            }

            public int getBusType() {
                return busType;
            }

            public float getScore() {
                return score;
            }

            public int getMonthSaleNum() {
                return monthSaleNum;
            }

            public double getShopDistance() {
                return shopDistance;
            }
        }
    }
}
