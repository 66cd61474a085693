/*
 * Describes the user detail reply: display name, avatar and phone, whether a login password
 * exists, and one id per bound third-party account. Every field is a String, including the
 * password flag, so callers compare text rather than test a boolean. Fields are filled by key
 * name.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;

/**
 * User detail (user/detail). isSetLoginPwd tells whether a login password is set; the *openId fields
 * are the bound third-party accounts.
 */
public class UserInfoDetailBean extends BaseHttpBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String userName;
        private String userImg;
        private String userTel;
        private String isSetLoginPwd;
        /**
         * Letter case in these names must match the server keys exactly, such as qqopenId.
         */
        private String qqopenId;
        private String weixinopenId;
        private String weiboopenId;

        public String getUserName() {
            return userName;
        }

        public String getUserImg() {
            return userImg;
        }

        public String getUserTel() {
            return userTel;
        }

        public String getIsSetLoginPwd() {
            return isSetLoginPwd;
        }

        public String getQqopenId() {
            return qqopenId;
        }

        public String getWeixinopenId() {
            return weixinopenId;
        }

        public String getWeiboopenId() {
            return weiboopenId;
        }
    }
}
