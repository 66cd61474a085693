package com.torbeno.android.agm.lib.ui.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Common part of the toolbar menu entries: id, title, order and how the item is shown. The
 * screens put each entry in a menu slot, whose id replaces the one given here.
 */
public class MenuBase {

    private int id;
    private String title;
    private final int order = Menu.NONE;
    private final int showAsAction = MenuItem.SHOW_AS_ACTION_IF_ROOM;

    public MenuBase(@NonNull Context cxt) {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getOrder() {
        return order;
    }

    public int getShowAsAction() {
        return showAsAction;
    }
}
