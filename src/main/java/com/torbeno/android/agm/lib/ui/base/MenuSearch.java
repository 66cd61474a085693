/*
 * Describes a menu entry backed by a SearchView: beyond the base menu data it only keeps the
 * listener for query text changes and submits. MenuSearchBuilder gathers an id, a title and that
 * listener, and build copies them into a new MenuSearch.
 */
package com.torbeno.android.agm.lib.ui.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.widget.SearchView;

public class MenuSearch extends MenuBase {

    private SearchView.OnQueryTextListener queryListener;

    public MenuSearch(@NonNull Context cxt) {
        super(cxt);
    }

    public SearchView.OnQueryTextListener getQueryListener() {
        return queryListener;
    }

    public void setQueryListener(SearchView.OnQueryTextListener queryListener) {
        this.queryListener = queryListener;
    }

    public static class MenuSearchBuilder {
        private int id;
        private String title;
        private SearchView.OnQueryTextListener listener;
        private Context context;

        /**
         * The context is kept so setTitleRes can resolve string resources and build can pass it to
         * the new MenuSearch.
         */
        public MenuSearchBuilder(@NonNull Context cxt) {
            context = cxt;
        }

        public MenuSearchBuilder setId(int id) {
            this.id = id;
            return this;
        }


        /**
         * The string is looked up immediately, so a later setTitle replaces it and an unknown
         * resource id throws Resources.NotFoundException right here.
         */
        public MenuSearchBuilder setTitleRes(@StringRes int titleRes) {
            return setTitle(context.getString(titleRes));
        }

        public MenuSearchBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public MenuSearchBuilder setListener(SearchView.OnQueryTextListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call yields a new instance; an unset id stays 0 and an unset title or listener
         * stays null.
         */
        public MenuSearch build() {
            MenuSearch menuSearch = new MenuSearch(context);
            menuSearch.setTitle(title);
            menuSearch.setId(id);
            menuSearch.setQueryListener(listener);
            return menuSearch;
        }
    }
}
