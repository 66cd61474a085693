/*
 * Carries a reply listing favourite shops, each with a long id, a name, an image, an address, a
 * monthly sales count and a source code.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;
import java.util.List;

/**
 * Favourite shops reply.
 */
public class CollectionSellersBean extends BaseHttpBean {

    private List<CollectionSellerInfo> data;

    public List<CollectionSellerInfo> getData() {
        return data;
    }

    public static class CollectionSellerInfo {

        /**
         * The id is a long, unlike the int ids of the product beans, so keep it in a long when
         * passing it on; narrowing to int cuts off values above 2,147,483,647.
         */
        private long id;
        private String shopName;
        private String shopImg;
        private String shopAddress;
        private int monthSaleNum;
        private int shopSource;

        public long getId() {
            return id;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShopImg() {
            return shopImg;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public int getMonthSaleNum() {
            return monthSaleNum;
        }

        public int getShopSource() {
            return shopSource;
        }
    }
}
