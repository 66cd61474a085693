/*
 * Describes the reply carrying the user's single latest delivery address: receiver, phone, the
 * address split into two strings, and gender as an int. Fields are filled by key name, so they
 * must match the server keys; a missing gender stays 0.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;

/**
 * Most recent address of the user (address/recent); data is null when there is none.
 */
public class RecentDeliveryAddressBean extends BaseHttpBean {

    /**
     * Test this for null before reading any field.
     */
    private AddressDetailInfo data;

    public AddressDetailInfo getData() {
        return data;
    }

    public static class AddressDetailInfo {

        private int id;
        private String receiver;
        private String telPhone;
        private String address;
        private String addressInfo;
        private int gender;

        public int getId() {
            return id;
        }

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
    }
}
