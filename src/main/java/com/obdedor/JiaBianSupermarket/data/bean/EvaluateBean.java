/*
 * Paged reply of shop evaluations. getData gives the page wrapper, which holds the page count, the
 * number of this page and the list of evaluations, one ResultsBean each. No class here has setters
 * or a constructor, so any field the reply leaves out keeps its Java default: null or 0.
 */
package com.obdedor.JiaBianSupermarket.data.bean;

import java.util.List;

/**
 * Paged shop evaluation reply: data {pages, currentPage, results}.
 */
public class EvaluateBean extends BaseHttpBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * pages and currentPage are kept as the reply sends them; nothing here checks that
         * currentPage lies between 1 and pages.
         */
        private int pages;
        private int currentPage;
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

        /**
         * isAnonymous 1 hides the user name; evaluateTime is epoch milliseconds.
         */
        public static class ResultsBean {

            private String userName;
            private String userImg;
            private int isAnonymous;
            private float score;
            private String evaluate;
            /**
             * evaluateTime must stay a long: narrowed to an int it would overflow, because an int
             * holds at most 2,147,483,647 ms, about 24.8 days.
             */
            private long evaluateTime;
            private String businessReply;

            public String getUserName() {
                return userName;
            }

            public String getUserImg() {
                return userImg;
            }

            public int getIsAnonymous() {
                return isAnonymous;
            }

            public float getScore() {
                return score;
            }

            public String getEvaluate() {
                return evaluate;
            }

            public long getEvaluateTime() {
                return evaluateTime;
            }

            public String getBusinessReply() {
                return businessReply;
            }
        }
    }
}
