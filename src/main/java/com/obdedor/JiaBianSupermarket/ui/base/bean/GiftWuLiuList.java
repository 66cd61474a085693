/*
 * Carries a reply listing gift shipments, each with a name, an image, an int number, a creation
 * time, and a logistics company and number. The layout matches GiftReceiveRecordBean entries,
 * except that number stands where userScore is.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;
import java.util.List;

/**
 * Popcorn gift shipments (klpopcorn/logisticsList).
 */
public class GiftWuLiuList extends BaseHttpBean {

    private List<WuLiuItem> data;

    public List<WuLiuItem> getData() {
        return data;
    }

    public static class WuLiuItem {

        private String name;
        private String img;
        private int number;
        /**
         * createTime is a long; narrowing it to int cuts off values above 2,147,483,647.
         */
        private long createTime;
        private String logisticsCompany;
        private String logisticsNo;

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public int getNumber() {
            return number;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getLogisticsCompany() {
            return logisticsCompany;
        }

        public String getLogisticsNo() {
            return logisticsNo;
        }
    }
}
