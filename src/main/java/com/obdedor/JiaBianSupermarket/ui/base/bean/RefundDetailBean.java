/*
 * Wraps one refund record under data. ItemDataBean gathers the order, submit, deal and return
 * times as longs and two money amounts as doubles. It also holds the return reason, the product
 * name and image, two attribute strings, ids for the record, user, order, shop and product, a
 * serve code and an int serveStatus.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;

public class RefundDetailBean extends BaseHttpBean {
    private ItemDataBean data;

    public ItemDataBean getData() {
        return data;
    }

    public void setData(ItemDataBean data) {
        this.data = data;
    }

    /**
     * Only getters are declared, so other classes can only read the record, and its values arrive
     * by reflection. When a field is absent, the time fields default to 0 and the strings to null.
     */
    public static class ItemDataBean {

        private long orderTime;
        private long submitTime;
        /**
         * returnMoney and money are separate fields with no relation enforced here, so each must
         * be read by its own name.
         */
        private double returnMoney;
        private String returnReason;
        private String prodName;
        /**
         * attribute and prodAttribute are distinct fields, each with its own getter.
         */
        private String attribute;
        private String prodImg;
        private long id;
        private String serveCode;
        private long userId;
        private long orderId;
        private long dealTime;
        private long returnTime;
        private int serveStatus;
        private long shopId;
        private double money;
        private long prodId;
        private String prodAttribute;

        public String getReturnReason() {
            return returnReason;
        }

        public long getOrderTime() {
            return orderTime;
        }

        public String getProdImg() {
            return prodImg;
        }

        public String getProdName() {
            return prodName;
        }

        public long getId() {
            return id;
        }

        public String getServeCode() {
            return serveCode;
        }

        public long getUserId() {
            return userId;
        }

        public long getOrderId() {
            return orderId;
        }

        public long getShopId() {
            return shopId;
        }

        public long getProdId() {
            return prodId;
        }

        public double getReturnMoney() {
            return returnMoney;
        }

        public long getSubmitTime() {
            return submitTime;
        }

        public long getDealTime() {
            return dealTime;
        }

        public long getReturnTime() {
            return returnTime;
        }

        public int getServeStatus() {
            return serveStatus;
        }

        public String getAttribute() {
            return attribute;
        }

        public double getMoney() {
            return money;
        }

        public String getProdAttribute() {
            return prodAttribute;
        }
    }
}
