/*
 * Carries one order's detail as a single DataBean. It holds the code and time, the receiver with
 * phone and a gender code, the address and the product money. It also holds a freight breakdown
 * into base, weight and limit parts plus a total freight, the order total, and product lines whose
 * count and price are numeric. It matches DeliveryInfoBean's money layout but drops the shop,
 * status and cancel data.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;
import java.util.List;

/**
 * Order detail reply.
 */
public class OrderDetailInfoBean extends BaseHttpBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String orderCode;
        private long orderTime;
        private String receiver;
        private String telPhone;
        /**
         * gender is an int code that reads 0 when absent.
         */
        private int gender;
        private String address;
        private String addressInfo;
        private double prodsMoney;
        private double baseFreight;
        private double weightFreight;
        private double limitFreight;
        /**
         * totalFreight and totalMoney are sent alongside their parts and never recomputed here, so
         * show them as given; a recomputed sum of doubles can differ in the last digits.
         */
        private double totalFreight;
        private double totalMoney;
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

        public int getGender() {
            return gender;
        }

        public String getAddress() {
            return address;
        }

        public String getAddressInfo() {
            return addressInfo;
        }

        public double getProdsMoney() {
            return prodsMoney;
        }

        public double getBaseFreight() {
            return baseFreight;
        }

        public double getWeightFreight() {
            return weightFreight;
        }

        public double getLimitFreight() {
            return limitFreight;
        }

        public double getTotalFreight() {
            return totalFreight;
        }

        public double getTotalMoney() {
            return totalMoney;
        }

        public List<OrderProdsBean> getOrderProds() {
            return orderProds;
        }

        public static class OrderProdsBean {

            private String prodName;
            /**
             * Unlike the String line fields of NewOrderDetailBean, prodNum is an int and priceNow
             * a double, so 2 at 4.5 multiplies directly to 9.0.
             */
            private int prodNum;
            private double priceNow;

            public String getProdName() {
                return prodName;
            }

            public int getProdNum() {
                return prodNum;
            }

            public double getPriceNow() {
                return priceNow;
            }
        }
    }
}
