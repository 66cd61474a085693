/*
 * Reply of the brand list: getData gives one DataBean per shop, holding only its name and icon
 * string; data keeps its Java default of null unless the reply fills it.
 */
package com.obdedor.JiaBianSupermarket.data.bean;

import java.util.List;

/**
 * Brand (shop) list reply.
 */
public class BrandBean extends BaseHttpBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String shopName;
        private String shopIcon;

        public String getShopName() {
            return shopName;
        }

        public String getShopIcon() {
            return shopIcon;
        }
    }
}
