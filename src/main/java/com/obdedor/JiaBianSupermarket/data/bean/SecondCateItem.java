/*
 * Category entry that cannot change: id and cateName are set only in the constructor and have
 * getters but no setters.
 */
package com.obdedor.JiaBianSupermarket.data.bean;

/**
 * One second-level category in a category list.
 */
public class SecondCateItem {

    private int id;
    private String cateName;

    public SecondCateItem(int id, String cateName) {
        this.id = id;
        this.cateName = cateName;
    }

    public int getId() {
        return id;
    }

    public String getCateName() {
        return cateName;
    }
}
