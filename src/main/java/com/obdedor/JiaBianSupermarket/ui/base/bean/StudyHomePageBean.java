/*
 * Describes the list of home tiles; each tile has a position, an image, a type and two ids, relyId
 * and cateId, whose meaning depends on type. Fields are filled by key name; a missing type stays
 * 0, which matches neither listed type.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;
import java.util.List;

/**
 * Happy-study home tiles (klhomepage/selectlist). type 1 course (relyId = category id), 2 audio.
 */
public class StudyHomePageBean extends BaseHttpBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int position;
        private String img;
        private int type;
        private int relyId;
        private int cateId;

        public int getPosition() {
            return position;
        }

        public String getImg() {
            return img;
        }

        public int getType() {
            return type;
        }

        public int getRelyId() {
            return relyId;
        }

        public int getCateId() {
            return cateId;
        }
    }
}
