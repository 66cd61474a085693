/*
 * Groups the cart lines of one shop: Gson reads the shop's id, name and icon plus a cartProd list
 * of CartProdItem.
 */
package com.obdedor.JiaBianSupermarket.data.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Unlike CartProdItem, no field has an initializer. An omitted shopName, shopIcon or cartProd
 * stays null and an omitted busShopId reads 0, so check cartProd for null before iterating.
 */
public class ShopCartItem
{

    @Expose
    @SerializedName("busShopId")
    private int busShopId;

    @Expose
    @SerializedName("shopName")
    private String shopName;

    @Expose
    @SerializedName("shopIcon")
    private String shopIcon;

    @Expose
    @SerializedName("cartProd")
    private List<CartProdItem> cartProd;

    public void setCartProd(List<CartProdItem> cartProd){
        this.cartProd = cartProd;
    }

    public List<CartProdItem> getCartProd(){
        return cartProd;
    }

    public void setBusShopId(int busShopId){
        this.busShopId = busShopId;
    }

    public int getBusShopId(){
        return busShopId;
    }

    public void setShopName(String shopName){
        this.shopName = shopName;
    }

    public String getShopName(){
        return shopName;
    }

    public void setShopIcon(String shopIcon){
        this.shopIcon = shopIcon;
    }

    public String getShopIcon(){
        return shopIcon;
    }
}
