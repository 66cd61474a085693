/*
 * Wraps a list of evaluation records under data, beside whatever BaseHttpBean holds. Each DataBean
 * record keeps ids for the user, shop and order, the text content, four separate long-valued
 * fraction fields, and the int flags isDel and anonymous.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;

import java.util.List;

public class EvaluateItemBean extends BaseHttpBean {

    /**
     * Null unless set, so callers iterating it must handle null as well as an empty list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Declares getters but no setters, so its fields can only be filled by reflection or from
     * inside the class. Unset numeric fields read as 0 and content reads as null.
     */
    public static class DataBean {

        private long id;
        private long userId;
        private long shopId;
        private long createTime;
        private String content;
        private int isDel;
        private long orderFraction;
        private long attitudeFraction;
        private long appearanceFraction;
        private long speedFraction;
        private int anonymous;
        private long orderId;

        public long getId() {
            return id;
        }

        public long getUserId() {
            return userId;
        }

        public long getShopId() {
            return shopId;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getContent() {
            return content;
        }

        public int getIsDel() {
            return isDel;
        }

        public long getOrderFraction() {
            return orderFraction;
        }

        public long getAttitudeFraction() {
            return attitudeFraction;
        }

        public long getAppearanceFraction() {
            return appearanceFraction;
        }

        public long getSpeedFraction() {
            return speedFraction;
        }

        public int getAnonymous() {
            return anonymous;
        }

        public long getOrderId() {
            return orderId;
        }
    }
}
