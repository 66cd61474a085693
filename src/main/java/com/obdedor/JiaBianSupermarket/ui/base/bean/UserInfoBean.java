/*
 * Parses a user info reply into the shared base reply fields plus a data object.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;

/**
 * User info reply.
 */
public class UserInfoBean extends BaseHttpBean {

    private DataBean data;

    public static class DataBean {
    }
}
