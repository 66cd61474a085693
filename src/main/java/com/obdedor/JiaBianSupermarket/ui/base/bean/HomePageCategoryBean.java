/*
 * Carries a reply of home page blocks. Each block has a title, a description and its own list of
 * recommended entries. Each entry has a title, a description, an image, a type code and two ids,
 * relyId and cateId. Data therefore runs two levels deep: blocks, then entries.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;
import java.util.List;

/**
 * Home page recommendation blocks (recommend/middle).
 */
public class HomePageCategoryBean extends BaseHttpBean {

    private List<CategoryDataBean> data;

    public List<CategoryDataBean> getData() {
        return data;
    }

    public static class CategoryDataBean {

        private String title;
        private String description;
        /**
         * recommendResList is null for a block whose list is absent, independent of the outer data
         * list, so each level needs its own null check.
         */
        private List<RecommendResListBean> recommendResList;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public List<RecommendResListBean> getRecommendResList() {
            return recommendResList;
        }

        /**
         * type 1 = product (relyId is the product id), 2 = category or audio.
         */
        public static class RecommendResListBean {

            private String title;
            private String description;
            private String img;
            private int type;
            /**
             * relyId and cateId are both carried on every entry, and either reads 0 when the
             * server leaves it out.
             */
            private int relyId;
            private int cateId;

            public String getTitle() {
                return title;
            }

            public String getDescription() {
                return description;
            }

            public String getImg() {
                return img;
            }

            public int getType() {
                return type;
            }

            public int getRelyId() {
                return relyId;
            }

            public int getCateId() {
                return cateId;
            }
        }
    }
}
