/*
 * Describes the user's level reply: avatar, current growth value, the growth value needed for the
 * next level, points and level, all ints except the avatar. Fields are filled by key name, and a
 * missing number stays 0.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;

/**
 * Member level and points of the user (user/score).
 */
public class UserScoreBean extends BaseHttpBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String userImg;
        private int growthVal;
        private int nextGrowthVal;
        private int userScore;
        private int userLevel;

        public String getUserImg() {
            return userImg;
        }

        public int getGrowthVal() {
            return growthVal;
        }

        public int getNextGrowthVal() {
            return nextGrowthVal;
        }

        public int getUserScore() {
            return userScore;
        }

        public int getUserLevel() {
            return userLevel;
        }
    }
}
