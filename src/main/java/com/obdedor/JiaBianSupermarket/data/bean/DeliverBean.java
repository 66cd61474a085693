/*
 * Reply of the delivery address list: getData gives one DataBean per saved address, with receiver,
 * phone, two address strings and two coded ints.
 */
package com.obdedor.JiaBianSupermarket.data.bean;

import java.util.List;

/**
 * Delivery address list reply.
 */
public class DeliverBean extends BaseHttpBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * gender: 0 none, 1 male, 2 female; label: 0 none, 1 company, 2 home, 3 school.
     */
    public static class DataBean {

        private String receiver;
        private String telPhone;
        private String address;
        private String addressInfo;
        /**
         * gender and label are plain ints taken as the reply gives them; nothing here checks them,
         * so a value outside the listed codes reaches the caller unchanged.
         */
        private int gender;
        private int label;

        public String getReceiver() {
            return receiver;
        }

        public String getTelPhone() {
            return telPhone;
        }

        public String getAddress() {
            return address;
        }

        public String getAddressInfo() {
            return addressInfo;
        }

        public int getGender() {
            return gender;
        }

        public int getLabel() {
            return label;
        }
    }
}
