/*
 * Carries a reply listing gifts, each with an int id, a gift name, an image and an int userScore.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;
import java.util.List;

/**
 * Gifts of a member level (gift/select); userScore is the points cost.
 */
public class MemberLevelGiftBean extends BaseHttpBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String giftName;
        private String giftImg;
        /**
         * userScore reads 0 when absent, which any points comparison will treat as costing
         * nothing.
         */
        private int userScore;

        public int getId() {
            return id;
        }

        public String getGiftName() {
            return giftName;
        }

        public String getGiftImg() {
            return giftImg;
        }

        public int getUserScore() {
            return userScore;
        }
    }
}
