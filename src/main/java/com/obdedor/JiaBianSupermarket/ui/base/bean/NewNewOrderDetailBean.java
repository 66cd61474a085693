/*
 * Carries one order's detail as a single DataBean. It holds the code and time, the receiver and
 * contact, the address, a remark, the product money and freight, a list of applied coupons with
 * category and amount, and the product lines with name, count and price as Strings. It has no
 * total field, unlike NewOrderDetailBean, so a caller showing a total must derive it.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;
import java.util.List;

/**
 * Order detail (order/detail/next).
 */
public class NewNewOrderDetailBean extends BaseHttpBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String orderCode;
        private long orderTime;
        private String receiver;
        private String telPhone;
        private String address;
        private String addressInfo;
        private String remark;
        private double prodsMoney;
        /**
         * prodsMoney and freight are the only order-level money figures sent, e.g. 30.0 and 5.0
         * sum to 35.0 before any couList amount is taken into account.
         */
        private double freight;
        private List<CouListBean> couList;
        private List<OrderProdsBean> orderProds;

        public String getOrderCode() {
            return orderCode;
        }

        public long getOrderTime() {
            return orderTime;
        }

        public String getReceiver() {
            return receiver;
        }

        public String getTelPhone() {
            return telPhone;
        }

        public String getAddress() {
            return address;
        }

        public String getAddressInfo() {
            return addressInfo;
        }

        public String getRemark() {
            return remark;
        }

        public double getProdsMoney() {
            return prodsMoney;
        }

        public double getFreight() {
            return freight;
        }

        public List<CouListBean> getCouList() {
            return couList;
        }

        public List<OrderProdsBean> getOrderProds() {
            return orderProds;
        }

        public static class CouListBean {

            private String cateName;
            /**
             * couponAmount is an int while the order money is double; mixing them widens the int,
             * so 35.0 - 8 yields 27.0.
             */
            private int couponAmount;

            public String getCateName() {
                return cateName;
            }

            public int getCouponAmount() {
                return couponAmount;
            }
        }

        public static class OrderProdsBean {

            private String prodName;
            private String prodNum;
            private String priceNow;

            public String getProdName() {
                return prodName;
            }

            public String getProdNum() {
                return prodNum;
            }

            public String getPriceNow() {
                return priceNow;
            }
        }
    }
}
