/*
 * Carries an order preview as one DataBean: the product total, freight and grand total as doubles,
 * plus the cart lines with name, count and price.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;
import java.util.List;

/**
 * Order preview (order/show/next).
 */
public class NewConfirmOrderDetailBean extends BaseHttpBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private double prodsMoney;
        private double freight;
        private double totalMoney;
        private List<CartProdsBean> cartProds;

        public double getProdsMoney() {
            return prodsMoney;
        }

        public double getFreight() {
            return freight;
        }

        public double getTotalMoney() {
            return totalMoney;
        }

        public List<CartProdsBean> getCartProds() {
            return cartProds;
        }

        public static class CartProdsBean {

            private String prodName;
            /**
             * prodNum and priceNow arrive as Strings, unlike the double totals above, so a line
             * value needs parsing first. For example, Integer.parseInt("3") times
             * Double.parseDouble("2.50") gives 7.5. An empty or non-numeric string throws
             * NumberFormatException.
             */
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
