/*
 * Carries one page of orders as a DataBean holding the page count, the current page index and a
 * results list. Each order holds ids, a code, a status, a shop, a product count, a total and its
 * product lines. Each product line has a name, an image, an attribute and a creation time. Callers
 * read data, then results, then each order's orderProds.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;
import java.util.List;

/**
 * Paged order list: data {pages, currentPage, results}.
 */
public class NewAllOrderListBean extends BaseHttpBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int pages;
        private int currentPage;
        private List<ResultsBean> results;

        public int getPages() {
            return pages;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public List<ResultsBean> getResults() {
            return results;
        }

        /**
         * reocrdId (spelt as the server sends it) is the shipment record id.
         */
        public static class ResultsBean {

            /**
             * orderId and reocrdId are longs while shopId is an int; pass each on at its own
             * width, since narrowing a long to int cuts off values above 2,147,483,647.
             */
            private long orderId;
            private String orderCode;
            /**
             * orderStatus is a bare int code that reads 0 when absent.
             */
            private int orderStatus;
            private long reocrdId;
            private int shopId;
            /**
             * orderProdNum is a separate count sent by the server; nothing here checks it against
             * orderProds.size(), so the two can differ.
             */
            private int orderProdNum;
            private double totalMoney;
            private List<OrderProdsBean> orderProds;

            public long getOrderId() {
                return orderId;
            }

            public String getOrderCode() {
                return orderCode;
            }

            public int getOrderStatus() {
                return orderStatus;
            }

            public long getReocrdId() {
                return reocrdId;
            }

            public int getShopId() {
                return shopId;
            }

            public int getOrderProdNum() {
                return orderProdNum;
            }

            public double getTotalMoney() {
                return totalMoney;
            }

            public List<OrderProdsBean> getOrderProds() {
                return orderProds;
            }

            public static class OrderProdsBean {

                private String prodName;
                private String prodImg;
                private String prodAttribute;
                /**
                 * The order itself has no time field; createTime is carried only on each product
                 * line.
                 */
                private long createTime;

                public String getProdName() {
                    return prodName;
                }

                public String getProdImg() {
                    return prodImg;
                }

                public String getProdAttribute() {
                    return prodAttribute;
                }

                public long getCreateTime() {
                    return createTime;
                }
            }
        }
    }
}
