/*
 * Describes one order for the return-goods screen: its code and time, and the product lines the
 * user may pick. Server fields are read-only; only checked has a setter, so selection state lives
 * inside the parsed beans and is lost when the reply is parsed again. Fields are filled by key
 * name.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;
import java.util.List;

/**
 * Order shown on the return-goods screen. checked is set by the screen, not sent by the server.
 */
public class ReturnGoodsShowInfoBean extends BaseHttpBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String orderCode;
        private long orderTime;
        private List<OrderProdsBean> orderProds;

        public String getOrderCode() {
            return orderCode;
        }

        public long getOrderTime() {
            return orderTime;
        }

        public List<OrderProdsBean> getOrderProds() {
            return orderProds;
        }

        public static class OrderProdsBean {

            private long id;
            private String prodName;
            private int prodNum;
            private double priceNow;
            /**
             * Starts false after parsing unless the reply carries a checked key, since parsing
             * fills fields by name.
             */
            private boolean checked;

            public long getId() {
                return id;
            }

            public String getProdName() {
                return prodName;
            }

            public int getProdNum() {
                return prodNum;
            }

            public double getPriceNow() {
                return priceNow;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
