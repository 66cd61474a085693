/*
 * Carries one page of AudioItem results, together with the page count and the current page index,
 * nested in a single DataBean.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;
import java.util.List;

/**
 * Paged audio list (learn/prod/list): data {pages, currentPage, results}.
 */
public class HappyStudioAudioItemBean extends BaseHttpBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int pages;
        /**
         * pages and currentPage are plain ints with no check between them and read 0 when absent.
         * results is then null, so guard the list before iterating.
         */
        private int currentPage;
        private List<AudioItem> results;

        public int getPages() {
            return pages;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public List<AudioItem> getResults() {
            return results;
        }
    }
}
