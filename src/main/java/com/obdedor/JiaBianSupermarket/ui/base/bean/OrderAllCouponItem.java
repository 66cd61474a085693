/*
 * Carries the coupons for an order as one DataBean: a list of coupons with name, amount and
 * threshold, and an int index into that list.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;
import java.util.List;

/**
 * Coupons of an order, grouped; choosePosition is the index of the chosen coupon.
 */
public class OrderAllCouponItem extends BaseHttpBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * choosePosition reads 0 when absent, which still points at the first coupon. Nothing
         * checks it against the couplist size, so guard with 0 <= choosePosition < couplist.size()
         * before calling get.
         */
        private int choosePosition;
        private List<CouplistBean> couplist;

        public int getChoosePosition() {
            return choosePosition;
        }

        public List<CouplistBean> getCouplist() {
            return couplist;
        }

        public static class CouplistBean {

            private String name;
            private int couponAmount;
            private int conditionAmount;

            public String getName() {
                return name;
            }

            public int getCouponAmount() {
                return couponAmount;
            }

            public int getConditionAmount() {
                return conditionAmount;
            }
        }
    }
}
