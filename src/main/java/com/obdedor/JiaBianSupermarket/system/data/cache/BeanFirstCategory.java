/*
 * Holds the parsed reply for the list of all first-level categories. It keeps the response fields
 * inherited from BaseHttpBean plus a data object, and that object's category list carries the
 * NewCategoryFirst entries.
 */
package com.obdedor.JiaBianSupermarket.system.data.cache;

import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;

import java.util.List;

/**
 * 所有一级类别请求实体类
 */

public class BeanFirstCategory extends BaseHttpBean{
    /**
     * Null until it is set or filled by parsing, so check it before reading category.
     */
    private FirstCategoryData data;

    public FirstCategoryData getData() {
        return data;
    }

    public void setData(FirstCategoryData data) {
        this.data = data;
    }

    public static class FirstCategoryData{
        private List<NewCategoryFirst> category;

        public List<NewCategoryFirst> getCategory() {
            return category;
        }

        public void setCategory(List<NewCategoryFirst> category) {
            this.category = category;
        }
    }
}
