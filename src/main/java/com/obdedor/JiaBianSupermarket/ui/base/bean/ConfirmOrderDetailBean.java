/*
 * Holds an order-confirmation result: envelope fields (status flag, version, result code,
 * description) around a payload of money totals and a list of order product lines. Every member is
 * a plain getter or setter with no checks, so values keep whatever was set, and unset objects stay
 * null. The amount fields are doubles, but most of their setters take int, which is widened when
 * stored. Only totalMoney also has a double setter.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import java.util.List;

public class ConfirmOrderDetailBean {
    /**
     * Envelope values are stored as given; status and result are separate fields, and nothing here
     * keeps them consistent.
     */
    private boolean status;
    private String version;
    private int result;
    private String desc;
    /**
     * Null until setData is called.
     */
    private OrderDetailBean data;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public OrderDetailBean getData() {
        return data;
    }

    public void setData(OrderDetailBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an enclosing ConfirmOrderDetailBean.
     */
    public static class OrderDetailBean {

        /**
         * Amounts are stored as double; no sum among them (for example, totalMoney against
         * prodsMoney plus totalFreight) is computed or checked here.
         */
        private double prodsMoney;
        private double totalFreight;
        private double baseFreight;
        private double weightFreight;
        private double limitFreight;
        private double totalMoney;
        /**
         * The element type comes from OrderDetailInfoBean, not from OrderGoodsDetailBean declared
         * below.
         */
        private List<OrderDetailInfoBean.DataBean.OrderProdsBean> orderProds;

        public double getProdsMoney() {
            return prodsMoney;
        }

        /**
         * The int argument is widened to double on assignment: setProdsMoney(12) stores 12.0, and
         * a fractional amount cannot be passed through this setter.
         */
        public void setProdsMoney(int prodsMoney) {
            this.prodsMoney = prodsMoney;
        }

        public double getTotalFreight() {
            return totalFreight;
        }

        public void setTotalFreight(int totalFreight) {
            this.totalFreight = totalFreight;
        }

        public double getBaseFreight() {
            return baseFreight;
        }

        public void setBaseFreight(int baseFreight) {
            this.baseFreight = baseFreight;
        }

        public double getWeightFreight() {
            return weightFreight;
        }

        public void setWeightFreight(int weightFreight) {
            this.weightFreight = weightFreight;
        }

        public double getLimitFreight() {
            return limitFreight;
        }

        public void setLimitFreight(int limitFreight) {
            this.limitFreight = limitFreight;
        }

        public double getTotalMoney() {
            return totalMoney;
        }

        /**
         * With the double overload below, Java picks this one for an int argument and the other
         * for a double argument.
         */
        public void setTotalMoney(int totalMoney) {
            this.totalMoney = totalMoney;
        }

        /**
         * Keeps fractions: setTotalMoney(12.5) stores 12.5, where the int overload could only take
         * 12 or 13.
         */
        public void setTotalMoney(double totalMoney) {
            this.totalMoney = totalMoney;
        }

        public List<OrderDetailInfoBean.DataBean.OrderProdsBean> getOrderProds() {
            return orderProds;
        }

        public void setOrderProds(List<OrderDetailInfoBean.DataBean.OrderProdsBean> orderProds) {
            this.orderProds = orderProds;
        }

        /**
         * Product line with name, current price and quantity; its price setter also takes int and
         * widens it to double.
         */
        public static class OrderGoodsDetailBean {

            private String prodName;
            private double priceNow;
            private int prodNum;

            public String getProdName() {
                return prodName;
            }

            public void setProdName(String prodName) {
                this.prodName = prodName;
            }

            public double getPriceNow() {
                return priceNow;
            }

            /**
             * The int is widened to double, so setPriceNow(5) stores 5.0.
             */
            public void setPriceNow(int priceNow) {
                this.priceNow = priceNow;
            }

            public int getProdNum() {
                return prodNum;
            }

            public void setProdNum(int prodNum) {
                this.prodNum = prodNum;
            }
        }
    }
}
