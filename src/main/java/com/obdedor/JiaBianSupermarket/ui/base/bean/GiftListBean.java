/*
 * Carries a reply listing gifts, each with an int id, a name, an image, an int number and an int
 * type code.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;
import java.util.List;

/**
 * Popcorn gift list (klgift/giftList). number is the price in popcorn; type 1 virtual, 2 physical.
 */
public class GiftListBean extends BaseHttpBean {

    private List<GiftBean> data;

    public List<GiftBean> getData() {
        return data;
    }

    public static class GiftBean {

        private int id;
        private String name;
        private String img;
        private int number;
        /**
         * type reads 0 when absent, which matches neither code named for the class.
         */
        private int type;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public int getNumber() {
            return number;
        }

        public int getType() {
            return type;
        }
    }
}
