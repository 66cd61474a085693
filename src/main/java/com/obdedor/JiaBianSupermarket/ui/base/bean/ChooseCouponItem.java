/*
 * Maps the usable-coupon reply: data lists coupons, each with its record ID, two names, two
 * amounts and a validity window.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;
import java.util.List;

/**
 * Coupons usable for the chosen cart rows (coupon/v2/use). Amounts are whole yuan, times epoch ms.
 */
public class ChooseCouponItem extends BaseHttpBean {

    private List<CouponItem> data;

    public List<CouponItem> getData() {
        return data;
    }

    public static class CouponItem {

        /**
         * Held as a long; narrowing it to int would lose high bits for large IDs.
         */
        private long recordId;
        private String name;
        private String cateName;
        private int couponAmount;
        private int conditionAmount;
        /**
         * The window is held as two raw longs; nothing here checks that startTime comes before
         * endTime or compares them with the current time.
         */
        private long startTime;
        private long endTime;

        public long getRecordId() {
            return recordId;
        }

        public String getName() {
            return name;
        }

        public String getCateName() {
            return cateName;
        }

        public int getCouponAmount() {
            return couponAmount;
        }

        public int getConditionAmount() {
            return conditionAmount;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }
    }
}
