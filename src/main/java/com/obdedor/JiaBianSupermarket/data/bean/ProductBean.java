package com.obdedor.JiaBianSupermarket.data.bean;

/**
 * Paged product list reply; data is the shared paging wrapper.
 */
public class ProductBean extends BaseHttpBean {

    private Data data;

    public Data getData() {
        return data;
    }
}
