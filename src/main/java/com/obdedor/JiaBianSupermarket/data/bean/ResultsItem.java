/*
 * Represents one product entry in a listing, as delivered inside Data.results. Gson fills each
 * field from the key named in @SerializedName, and the initializers supply 0 or an empty string
 * for keys the JSON omits. Many keys match CartProdItem's (priceNow, prodName, busShopId,
 * shopName, shopIcon, type, prodDNum). The product key here is id where CartProdItem uses prodId,
 * and neither class converts into the other.
 */
package com.obdedor.JiaBianSupermarket.data.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 商品
 */
public class ResultsItem{

    @Expose
    @SerializedName("prodImg")
    private String prodImg="";

    /**
     * priceNow and priceReal are doubles holding binary approximations: 0.1 + 0.2 evaluates to
     * 0.30000000000000004, so totals built from them need rounding before display.
     */
    @Expose
    @SerializedName("priceNow")
    private double priceNow=0.00;

    @Expose
    @SerializedName("prodName")
    private String prodName="";

    @Expose
    @SerializedName("busShopId")
    private int busShopId=0;

    @Expose
    @SerializedName("shopName")
    private String shopName="";

    @Expose
    @SerializedName("shopIcon")
    private String shopIcon="";

    /**
     * Defaults to 0 when the key is absent, so a stored 0 cannot be told apart from a missing id.
     */
    @Expose
    @SerializedName("id")
    private int id=0;

    @Expose
    @SerializedName("type")
    private int type=0;

    @Expose
    @SerializedName("prodDNum")
    private int prodDNum=0;

    @Expose
    @SerializedName("priceReal")
    private double priceReal=0.00d;

    public String getProdImg() {
        return prodImg;
    }

    public void setProdImg(String prodImg) {
        this.prodImg = prodImg;
    }

    public double getPriceNow() {
        return priceNow;
    }

    public void setPriceNow(double priceNow) {
        this.priceNow = priceNow;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public int getBusShopId() {
        return busShopId;
    }

    public void setBusShopId(int busShopId) {
        this.busShopId = busShopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopIcon() {
        return shopIcon;
    }

    public void setShopIcon(String shopIcon) {
        this.shopIcon = shopIcon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getProdDNum() {
        return prodDNum;
    }

    public void setProdDNum(int prodDNum) {
        this.prodDNum = prodDNum;
    }

    public double getPriceReal() {
        return priceReal;
    }

    public void setPriceReal(double priceReal) {
        this.priceReal = priceReal;
    }
}
