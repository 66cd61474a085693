/*
 * Holds a list of VouchersItem under data with a getter only; the list is null unless set by
 * reflection.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;

import java.util.List;

public class VouchersItemBean extends BaseHttpBean {

    private List<VouchersItem> data;

    public List<VouchersItem> getData() {
        return data;
    }
}
