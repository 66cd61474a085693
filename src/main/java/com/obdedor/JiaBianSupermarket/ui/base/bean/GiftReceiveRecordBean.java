/*
 * Carries a reply listing past gift claims. Each entry has the gift's name and image, the
 * userScore points value, a creation time, and the logistics company and number used for shipping.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;
import java.util.List;

/**
 * Member gift claim history (gift/receive).
 */
public class GiftReceiveRecordBean extends BaseHttpBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String giftName;
        private String giftImg;
        private int userScore;
        private long createTime;
        /**
         * logisticsCompany and logisticsNo are null when the server omitted them, so a view must
         * guard before showing tracking text.
         */
        private String logisticsCompany;
        private String logisticsNo;

        public String getGiftName() {
            return giftName;
        }

        public String getGiftImg() {
            return giftImg;
        }

        public int getUserScore() {
            return userScore;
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
