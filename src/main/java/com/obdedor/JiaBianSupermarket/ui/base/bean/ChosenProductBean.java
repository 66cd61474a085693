/*
 * Holds a reply whose data is a list of chosen products, each with an int id, a shop id, a source
 * code, a name, an image and a current price. The class adds only this list to BaseHttpBean and
 * exposes it through getters with no setters.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;
import java.util.List;

/**
 * Chosen product list reply.
 */
public class ChosenProductBean extends BaseHttpBean {

    private List<DataBean> data;

    /**
     * Returns null, not an empty list, when data was never set, so callers must check before
     * iterating.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private int busShopId;
        private int prodSource;
        private String prodName;
        private String prodImg;
        private double priceNow;

        public int getId() {
            return id;
        }

        public int getBusShopId() {
            return busShopId;
        }

        public int getProdSource() {
            return prodSource;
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
    }
}
