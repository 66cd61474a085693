/*
 * Carries a reply listing favourite products, each with an id, a name, current and real prices, an
 * image, an attribute text and a source code, all read through getters only.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;
import java.util.List;

/**
 * Favourite products reply (favorite/prod/list). prodSource: 3 native, 2 and 1 H5 pages.
 */
public class CollectionGoodsBean extends BaseHttpBean {

    private List<CollectionGoodsInfo> data;

    public List<CollectionGoodsInfo> getData() {
        return data;
    }

    public static class CollectionGoodsInfo {

        private int id;
        private String prodName;
        private double priceNow;
        /**
         * priceReal is a second double beside priceNow; nothing here relates the two, so a row may
         * show any pair the server sent.
         */
        private double priceReal;
        private String prodImg;
        private String prodAttribute;
        /**
         * prodSource stays 0 when absent, a value outside the codes listed for the class.
         */
        private int prodSource;

        public int getId() {
            return id;
        }

        public String getProdName() {
            return prodName;
        }

        public double getPriceNow() {
            return priceNow;
        }

        public double getPriceReal() {
            return priceReal;
        }

        public String getProdImg() {
            return prodImg;
        }

        public String getProdAttribute() {
            return prodAttribute;
        }

        public int getProdSource() {
            return prodSource;
        }
    }
}
