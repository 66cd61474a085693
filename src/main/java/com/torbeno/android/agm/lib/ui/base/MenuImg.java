/*
 * Adds an icon resource and a click listener to the id, title, order and display mode kept by
 * MenuBase.
 */
package com.torbeno.android.agm.lib.ui.base;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.MenuItem;

/**
 * Menu entry shown as an icon whose clicks go to a MenuItem listener.
 */
public class MenuImg extends MenuBase {

    /**
     * Drawable resource id; 0, which is not a valid resource, until setIcon is called.
     */
    private int icon;
    /**
     * May stay null. Nothing in this class attaches it to a MenuItem.
     */
    private MenuItem.OnMenuItemClickListener itemClickListener;

    /**
     * The context is passed only to the MenuBase constructor.
     */
    public MenuImg(@NonNull Context cxt) {
        super(cxt);
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(@DrawableRes int icon) {
        this.icon = icon;
    }

    public MenuItem.OnMenuItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(MenuItem.OnMenuItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
