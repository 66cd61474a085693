/*
 * Read-only record of seven fields with the baby prefix, three ints and four strings, exposed
 * through getters only. Values can only be set by reflection or from inside the class, and unset
 * ones read as 0 or null.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

public class VouchersItem {

    private int babyid;
    private int babyuserId;
    private String babyName;
    private String babyTel;
    private String babyaddress;
    private String babycode;
    private int babytype;

    public int getBabyid() {
        return babyid;
    }

    public int getBabyuserId() {
        return babyuserId;
    }

    public String getBabyName() {
        return babyName;
    }

    public String getBabyTel() {
        return babyTel;
    }

    public String getBabyaddress() {
        return babyaddress;
    }

    public String getBabycode() {
        return babycode;
    }

    public int getBabytype() {
        return babytype;
    }
}
