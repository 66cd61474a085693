/*
 * Describes a category list reply; unlike the other replies here it does not extend BaseHttpBean
 * and declares its own result string. Each category carries an id, name, image, description and
 * title, all filled by key name.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import java.util.List;

/**
 * Happy-study category list.
 */
public class StudyCategoryItemBean {

    private String result;
    private List<DataBean> data;

    public String getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String cateName;
        private String cateImg;
        private String description;
        private String title;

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

        public String getTitle() {
            return title;
        }
    }
}
