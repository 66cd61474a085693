/*
 * Describes a menu entry that opens a popup menu: on top of the base menu data it keeps an icon, a
 * menu resource and a PopupMenu item-click listener. MenuPopupBuilder collects those values plus
 * an id and a title, and build copies all of them into a fresh MenuPopup.
 */
package com.torbeno.android.agm.lib.ui.base;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.MenuRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.torbeno.android.agm.lib.ui.widget.popup.PopupMenu;

public class MenuPopup extends MenuBase {

    /**
     * Plain int with no resource annotation on this class's setter, so any value is accepted; it
     * stays 0 until set.
     */
    private int icon;
    private int menuRes;
    private PopupMenu.OnMenuItemClickListener itemClickListener;

    public MenuPopup(@NonNull Context cxt) {
        super(cxt);
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getMenuRes() {
        return menuRes;
    }

    public void setMenuRes(@MenuRes int menuRes) {
        this.menuRes = menuRes;
    }

    public PopupMenu.OnMenuItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(PopupMenu.OnMenuItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static class MenuPopupBuilder {
        private int id;
        private String title;
        private int icon;
        private int menuRes;
        private PopupMenu.OnMenuItemClickListener listener;
        private Context context;

        /**
         * The context is kept so setTitleRes can resolve string resources, and build hands it to
         * the new MenuPopup.
         */
        public MenuPopupBuilder(@NonNull Context cxt) {
            context = cxt;
        }

        public MenuPopupBuilder setId(int id) {
            this.id = id;
            return this;
        }

        /**
         * Resolves the string at once through the context, so whichever of setTitle or setTitleRes
         * is called last wins, and an unknown resource id throws Resources.NotFoundException here
         * rather than at build time.
         */
        public MenuPopupBuilder setTitleRes(@StringRes int titleRes) {
            return setTitle(context.getString(titleRes));
        }

        public MenuPopupBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public MenuPopupBuilder setIcon(@DrawableRes int icon) {
            this.icon = icon;
            return this;
        }

        public MenuPopupBuilder setMenuRes(@MenuRes int res) {
            menuRes = res;
            return this;
        }

        public MenuPopupBuilder setListener(PopupMenu.OnMenuItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call creates a new MenuPopup from the current builder values, so one builder can
         * produce several similar entries; anything never set stays 0 for the ints and null for
         * the title and listener.
         */
        public MenuPopup build() {
            MenuPopup menuPopup = new MenuPopup(context);
            menuPopup.setTitle(title);
            menuPopup.setIcon(icon);
            menuPopup.setId(id);
            menuPopup.setMenuRes(menuRes);
            menuPopup.setItemClickListener(listener);
            return menuPopup;
        }
    }
}
