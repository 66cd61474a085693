/*
 * Carries a reply listing coupons, each with a long cid, a name, a category name, a discount
 * amount, a threshold amount and a validity window given by start and end times.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;
import java.util.List;

/**
 * Coupon list reply (coupon/type, coupon/send). Amounts are whole yuan, times epoch ms.
 */
public class CouponItemBean extends BaseHttpBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private long cid;
        private String name;
        private String cateName;
        private int couponAmount;
        /**
         * couponAmount and conditionAmount are whole numbers, so 5 and 30 read back exactly as 5
         * and 30, and both read 0 when the field is absent.
         */
        private int conditionAmount;
        private long startTime;
        private long endTime;

        public long getCid() {
            return cid;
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
