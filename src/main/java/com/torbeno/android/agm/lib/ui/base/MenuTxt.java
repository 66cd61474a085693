/*
 * Describes a plain text menu entry whose only extra data is a MenuItem click listener.
 * MenuTxtBuilder collects an id, a title and the listener, and build copies them into a new
 * MenuTxt.
 */
package com.torbeno.android.agm.lib.ui.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.MenuItem;

public class MenuTxt extends MenuBase {

    private MenuItem.OnMenuItemClickListener itemClickListener;

    public MenuTxt(@NonNull Context cxt) {
        super(cxt);
    }

    public MenuItem.OnMenuItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(MenuItem.OnMenuItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static class MenuTxtBuilder {
        private int id;
        private String title;
        private MenuItem.OnMenuItemClickListener listener;
        private Context context;

        /**
         * The context is kept so setTitleRes can resolve strings and build can pass it to the new
         * MenuTxt.
         */
        public MenuTxtBuilder(@NonNull Context cxt) {
            context = cxt;
        }

        public MenuTxtBuilder setId(int id) {
            this.id = id;
            return this;
        }


        /**
         * The title is resolved now, so the last of setTitle or setTitleRes wins, and a bad
         * resource id throws Resources.NotFoundException at this call.
         */
        public MenuTxtBuilder setTitleRes(@StringRes int titleRes) {
            return setTitle(context.getString(titleRes));
        }

        public MenuTxtBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public MenuTxtBuilder setListener(MenuItem.OnMenuItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call returns a new MenuTxt; values never set stay 0 for the id and null for the
         * title and listener.
         */
        public MenuTxt build() {
            MenuTxt menuTxt = new MenuTxt(context);
            menuTxt.setTitle(title);
            menuTxt.setId(id);
            menuTxt.setItemClickListener(listener);
            return menuTxt;
        }
    }
}
