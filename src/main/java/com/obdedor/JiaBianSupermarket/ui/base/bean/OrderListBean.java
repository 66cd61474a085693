/*
 * Describes the JSON reply of a paged order listing as nested read-only types: the reply holds one
 * page, the page holds orders, each order holds per-shop entries, and each shop entry holds its
 * products. Parsing fills the private fields by key name, since there are no setters, so each
 * field name must match the server key exactly, including reocrdId. Missing numeric keys stay 0
 * and missing strings or lists stay null.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;
import java.util.List;

/**
 * Paged order list (order/list/next): data {pages, currentPage, results}; data is null when empty.
 */
public class OrderListBean extends BaseHttpBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * One page; pages and currentPage are kept as sent, and nothing here checks that currentPage
     * stays within pages.
     */
    public static class DataBean {

        private int pages;
        private int currentPage;
        /**
         * Orders of this page; null when the key is absent, so a page without this key does not
         * give an empty list.
         */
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
         * One order with its totals; the money and weight fields are doubles exactly as parsed,
         * with no rounding or cross-check between them here.
         */
        public static class ResultsBean {

            private long orderId;
            private String orderCode;
            private double prodsMoney;
            private int orderProdNum;
            private double weight;
            private double freight;
            private double totalMoney;
            /**
             * One entry per shop in the order; each entry carries its own orderId, orderStatus and
             * product list.
             */
            private List<ShopListInfoBean> shopListInfo;

            public long getOrderId() {
                return orderId;
            }

            public String getOrderCode() {
                return orderCode;
            }

            public double getProdsMoney() {
                return prodsMoney;
            }

            public int getOrderProdNum() {
                return orderProdNum;
            }

            public double getWeight() {
                return weight;
            }

            public double getFreight() {
                return freight;
            }

            public double getTotalMoney() {
                return totalMoney;
            }

            public List<ShopListInfoBean> getShopListInfo() {
                return shopListInfo;
            }

            /**
             * orderStatus: 0 unpaid, 2 awaiting shipment, 4 shipped, 7 received, 8 completed. reocrdId (spelt as
             * the server sends it) is the shipment record id.
             */
            public static class ShopListInfoBean {

                /**
                 * Shop-level order id, held apart from the enclosing order's orderId; both are
                 * long.
                 */
                private long orderId;
                private int orderStatus;
                private long reocrdId;
                private int shopId;
                /**
                 * Products of this shop entry; OrderListItem has fields for id, prodName, prodImg,
                 * prodAttribute, prodNum and createTime of each one, so an order of two shops with
                 * three products each gives six rows.
                 */
                private List<OrderProdsBean> orderProds;

                public long getOrderId() {
                    return orderId;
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

                public List<OrderProdsBean> getOrderProds() {
                    return orderProds;
                }

                /**
                 * id is the product id.
                 */
                public static class OrderProdsBean {

                    private int id;
                    private String prodName;
                    private String prodImg;
                    private String prodAttribute;
                    private int prodNum;
                    private long createTime;

                    public int getId() {
                        return id;
                    }

                    public String getProdName() {
                        return prodName;
                    }

                    public String getProdImg() {
                        return prodImg;
                    }

                    public String getProdAttribute() {
                        return prodAttribute;
                    }

                    public int getProdNum() {
                        return prodNum;
                    }

                    public long getCreateTime() {
                        return createTime;
                    }
                }
            }
        }
    }
}
