/*
 * Carries a reply whose data is a flat list of ProductBean entries, null when the field is absent.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;
import java.util.List;

/**
 * Hot product list reply.
 */
public class HotProductBean extends BaseHttpBean {

    private List<ProductBean> data;

    public List<ProductBean> getData() {
        return data;
    }
}
