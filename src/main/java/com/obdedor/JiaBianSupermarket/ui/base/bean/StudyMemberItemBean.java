/*
 * Describes the list of membership offers; each offer has an id, an isCard flag held as an int, a
 * period, and two prices, price and lowPrice, both doubles. Fields are filled by key name, so they
 * must match the server keys.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;
import java.util.List;

/**
 * Happy-study membership offers; timePeriod is in months.
 */
public class StudyMemberItemBean extends BaseHttpBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private int isCard;
        private int timePeriod;
        private double price;
        private double lowPrice;

        public int getId() {
            return id;
        }

        public int getIsCard() {
            return isCard;
        }

        public int getTimePeriod() {
            return timePeriod;
        }

        public double getPrice() {
            return price;
        }

        public double getLowPrice() {
            return lowPrice;
        }
    }
}
