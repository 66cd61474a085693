/*
 * Holds one selected index as a string; it has no default, so it stays null until set.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

public class ChooseStringBean {
    private String selectIndex;

    public String getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(String selectIndex) {
        this.selectIndex = selectIndex;
    }
}
