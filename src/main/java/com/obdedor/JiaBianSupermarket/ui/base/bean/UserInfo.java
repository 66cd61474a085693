package com.obdedor.JiaBianSupermarket.ui.base.bean;

/**
 * Name and avatar of the user, handed to web pages as JSON.
 */
public class UserInfo {

    private String userName;
    private String userImg;

    public UserInfo(String userName, String userImg) {
        this.userName = userName;
        this.userImg = userImg;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImg() {
        return userImg;
    }
}
