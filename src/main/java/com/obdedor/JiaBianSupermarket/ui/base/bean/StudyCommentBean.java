/*
 * Describes one page of comments: data holds the page count, the current page and the comment
 * rows, each with the writer's name and avatar, the text and a long creation time. Fields are
 * filled by key name, so they must match the server keys.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;
import java.util.List;

/**
 * Paged audio comments (learn/comment/list); data is null when empty.
 */
public class StudyCommentBean extends BaseHttpBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int pages;
        private int currentPage;
        /**
         * Null when the key is absent, so check it as well as data.
         */
        private List<ResultsBean> results;

        public int getPages() {
            return pages;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public List<ResultsBean> getResults() {
            return results;
        }

        public static class ResultsBean {

            private String userName;
            private String userImg;
            private String content;
            private long createTime;

            public String getUserName() {
                return userName;
            }

            public String getUserImg() {
                return userImg;
            }

            public String getContent() {
                return content;
            }

            public long getCreateTime() {
                return createTime;
            }
        }
    }
}
