/*
 * Carries a reply listing delivery addresses. Each entry holds the receiver, phone, address text
 * and detail, coded gender and label, a floor number and a stair flag. Each entry is Serializable,
 * and its fields are all primitives or Strings, so a whole entry can be written by Java
 * serialization.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;
import java.io.Serializable;
import java.util.List;

/**
 * Address list reply (address/list).
 */
public class DeliveryAddressBean extends BaseHttpBean {

    private List<DeliveryAddressInfo> data;

    public List<DeliveryAddressInfo> getData() {
        return data;
    }

    /**
     * gender: 0 none, 1 male, 2 female; label: 0 none, 1 company, 2 home, 3 school.
     */
    public static class DeliveryAddressInfo implements Serializable {

        /**
         * A fixed serialVersionUID keeps older serialized entries readable after compatible field
         * changes; changing it makes those streams fail with InvalidClassException.
         */
        private static final long serialVersionUID = 1L;

        private int id;
        private String receiver;
        private String telPhone;
        private String address;
        private String addressInfo;
        private int gender;
        private int label;
        /**
         * floor and isStair are plain ints with no range check, and both are 0 when absent.
         */
        private int floor;
        private int isStair;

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

        public int getLabel() {
            return label;
        }

        public int getFloor() {
            return floor;
        }

        public int getIsStair() {
            return isStair;
        }
    }
}
