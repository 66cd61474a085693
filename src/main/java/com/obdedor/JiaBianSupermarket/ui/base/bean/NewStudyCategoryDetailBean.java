/*
 * Carries one study category's detail as a single DataBean: an id, a name, an image, a
 * description, an isOver flag, an end time, a type code and a price text.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;

/**
 * Happy-study category detail (learn/cate/detail). isOver 0 = subscription valid; type 1 monthly,
 * 2 one-off; applepiePrice lists the prices comma-separated.
 */
public class NewStudyCategoryDetailBean extends BaseHttpBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String cateName;
        private String cateImg;
        private String description;
        private int isOver;
        private long endTime;
        private int type;
        /**
         * applepiePrice is one String, so any per-option price has to be split and parsed by the
         * caller. For example, "6,18".split(",") gives two strings that Double.parseDouble turns
         * into 6.0 and 18.0.
         */
        private String applepiePrice;

        public int getId() {
            return id;
        }

        public String getCateName() {
            return cateName;
        }

        public String getCateImg() {
            return cateImg;
        }

        public String getDescription() {
            return description;
        }

        public int getIsOver() {
            return isOver;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getType() {
            return type;
        }

        public String getApplepiePrice() {
            return applepiePrice;
        }
    }
}
