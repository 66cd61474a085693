package com.obdedor.JiaBianSupermarket.data.bean;

import java.util.List;

/**
 * Market (shop) list reply for the address screen. firstLetter is not sent by the server;
 * the screen fills it from the shop name for sorting and the side index.
 */
public class MarketBean extends BaseHttpBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String shopName;
        private String firstLetter;

        public String getShopName() {
            return shopName;
        }

        public String getFirstLetter() {
            return firstLetter;
        }

        public void setFirstLetter(String firstLetter) {
            this.firstLetter = firstLetter;
        }
    }
}
