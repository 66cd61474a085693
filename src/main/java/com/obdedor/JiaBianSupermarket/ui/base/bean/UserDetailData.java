/*
 * Mutable holder of a user's account details in public fields, with every time value kept as an
 * unparsed string.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

public class UserDetailData {

    public  long id;
    public String userName;
    public String  userPwd;
    public String sex;
    public String userSalt;
    public String email;
    public String pro;
    public String createTime;
    public String updateTime;
    public String userTel;
    public String lastLogTime;

}
