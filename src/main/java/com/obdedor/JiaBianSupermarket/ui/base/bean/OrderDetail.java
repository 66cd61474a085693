/*
 * Holds one order line's values, every one of them as a String, with a plain getter and setter for
 * each and no checks. Amounts, prices and ids are kept as text, so a caller that needs arithmetic
 * has to parse them and handle null or non-numeric values itself. Nothing here links related
 * fields such as price and unitPrice, or orderMoney and realMoney.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

public class OrderDetail {
    private String brand;
    private String cispec;
    /**
     * Kept as text, not a number, so "3" and "3.0" are different values here.
     */
    private String orderAmount;
    /**
     * The identifier is a String, so no numeric range or format is enforced.
     */
    private String orderDetailId;
    /**
     * orderMoney and realMoney are independent fields; nothing here derives one from the other.
     */
    private String orderMoney;
    /**
     * price and unitPrice are set separately and never compared.
     */
    private String price;
    private String productName;
    private String realAmount;
    private String realMoney;
    private String separated;
    /**
     * Stored as one String; this class does not split it.
     */
    private String showPics;
    private String showUnit;
    private String specialUnit;
    private String unit;
    private String unitPrice;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCispec() {
        return cispec;
    }

    public void setCispec(String cispec) {
        this.cispec = cispec;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getOrderDetailId() {
        return orderDetailId;
    }

    public void setOrderDetailId(String orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public String getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getRealAmount() {
        return realAmount;
    }

    public void setRealAmount(String realAmount) {
        this.realAmount = realAmount;
    }

    public String getRealMoney() {
        return realMoney;
    }

    public void setRealMoney(String realMoney) {
        this.realMoney = realMoney;
    }

    public String getSeparated() {
        return separated;
    }

    public void setSeparated(String separated) {
        this.separated = separated;
    }

    public String getShowPics() {
        return showPics;
    }

    public void setShowPics(String showPics) {
        this.showPics = showPics;
    }

    public String getShowUnit() {
        return showUnit;
    }

    public void setShowUnit(String showUnit) {
        this.showUnit = showUnit;
    }

    public String getSpecialUnit() {
        return specialUnit;
    }

    public void setSpecialUnit(String specialUnit) {
        this.specialUnit = specialUnit;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }
}
