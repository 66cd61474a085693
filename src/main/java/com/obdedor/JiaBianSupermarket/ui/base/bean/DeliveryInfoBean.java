/*
 * Carries one order's delivery detail as a single DataBean rather than a list. It holds the order
 * code and time, a status and a cancel flag, shop and customer details, a freight breakdown,
 * totals, and the ordered lines with name, count and price. Callers read data once and then walk
 * orderProds for the lines.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;
import java.util.List;

/**
 * Delivery detail of an order.
 */
public class DeliveryInfoBean extends BaseHttpBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String orderCode;
        /**
         * orderTime is a long; narrowing it to int would cut off any value above 2,147,483,647.
         */
        private long orderTime;
        private int status;
        /**
         * isCancel reads false when the field is absent, the same as an explicit false, so the two
         * cannot be told apart.
         */
        private boolean isCancel;
        private String shopName;
        private String shopIcon;
        private String userName;
        private String userTel;
        private String address;
        private String addressInfo;
        /**
         * Nothing here ties totalFreight to the three freight parts or totalMoney to prodsMoney
         * plus freight, so show the server's totals as given. Recomputed double sums can drift,
         * e.g. 0.1 + 0.2 gives 0.30000000000000004.
         */
        private double prodsMoney;
        private double baseFreight;
        private double weightFreight;
        private double limitFreight;
        private double totalFreight;
        private double totalMoney;
        private List<OrderProdsBean> orderProds;

        public String getOrderCode() {
            return orderCode;
        }

        public long getOrderTime() {
            return orderTime;
        }

        public int getStatus() {
            return status;
        }

        public boolean isIsCancel() {
            return isCancel;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShopIcon() {
            return shopIcon;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserTel() {
            return userTel;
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
             * prodNum and priceNow are numeric here, so a line of 3 at 2.5 multiplies directly to
             * 7.5, unlike the String counterparts in the order-detail beans.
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
