/*
 * Describes a reply that lists orders one row per shop order, each row carrying the shop's name
 * and icon beside the order's code, status, time and total. Unlike OrderListBean it holds no
 * paging fields and no product lines. Fields are filled by key name, so they must match the server
 * keys.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;
import java.util.List;

/**
 * Order list with shop details: data {results}.
 */
public class OrderListDetailBean extends BaseHttpBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null when the key is missing; there is no page count, so the whole list arrives in one
         * reply.
         */
        private List<ResultsBean> results;

        public List<ResultsBean> getResults() {
            return results;
        }

        public static class ResultsBean {

            private long orderId;
            private String orderCode;
            private int orderStatus;
            private long orderTime;
            private int shopId;
            private String shopName;
            private String shopIcon;
            private double totalMoney;

            public long getOrderId() {
                return orderId;
            }

            public String getOrderCode() {
                return orderCode;
            }

            public int getOrderStatus() {
                return orderStatus;
            }

            public long getOrderTime() {
                return orderTime;
            }

            public int getShopId() {
                return shopId;
            }

            public String getShopName() {
                return shopName;
            }

            public String getShopIcon() {
                return shopIcon;
            }

            public double getTotalMoney() {
                return totalMoney;
            }
        }
    }
}
