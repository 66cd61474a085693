/*
 * Holds one flattened product row with public setters, so, unlike the parsed reply types, it is
 * built field by field in code. Its first four fields match a ShopListInfoBean entry and the rest
 * match an OrderProdsBean, so a list adapter can show a product together with the order status and
 * shop it belongs to without walking the nested reply.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

/**
 * One product row of an order list, flattened from an order, its shop entry and one of its products.
 */
public class OrderListItem {

    private long orderId;
    private int orderStatus;
    private int shopId;
    /**
     * Copied as is from the shop entry; the spelling matches the reply field it comes from.
     */
    private long reocrdId;
    /**
     * The product id, taken from OrderProdsBean.id, not an order id.
     */
    private int id;
    private String prodName;
    private String prodImg;
    private String prodAttribute;
    private int prodNum;
    private long createTime;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public long getReocrdId() {
        return reocrdId;
    }

    public void setReocrdId(long reocrdId) {
        this.reocrdId = reocrdId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public String getProdImg() {
        return prodImg;
    }

    public void setProdImg(String prodImg) {
        this.prodImg = prodImg;
    }

    public String getProdAttribute() {
        return prodAttribute;
    }

    public void setProdAttribute(String prodAttribute) {
        this.prodAttribute = prodAttribute;
    }

    public int getProdNum() {
        return prodNum;
    }

    public void setProdNum(int prodNum) {
        this.prodNum = prodNum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
