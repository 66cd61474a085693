/*
 * Describes a reply holding one member record: name, avatar and the membership end time as a long.
 * Fields are filled by key name; a missing endTime stays 0, the epoch start.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;

/**
 * Happy-study membership of the user; endTime is epoch ms.
 */
public class StudyMemberBean extends BaseHttpBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String userName;
        private String userImg;
        private long endTime;

        public String getUserName() {
            return userName;
        }

        public String getUserImg() {
            return userImg;
        }

        public long getEndTime() {
            return endTime;
        }
    }
}
