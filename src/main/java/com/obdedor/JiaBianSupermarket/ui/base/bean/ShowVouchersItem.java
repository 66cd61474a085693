/*
 * Wraps a single VouchersItem under data, beside the inherited BaseHttpBean fields;
 * VouchersItemBean holds the list form.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;

public class ShowVouchersItem extends BaseHttpBean {
    private VouchersItem data;

    public VouchersItem getData() {
        return data;
    }

    public void setData(VouchersItem data) {
        this.data = data;
    }
}
