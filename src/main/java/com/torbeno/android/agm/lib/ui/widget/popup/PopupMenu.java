package com.torbeno.android.agm.lib.ui.widget.popup;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

/**
 * Popup menu anchored to a view, taking the library's own item click listener.
 */
public class PopupMenu extends android.support.v7.widget.PopupMenu {

    public PopupMenu(Context context, View anchor) {
        super(context, anchor);
    }

    /**
     * Item clicks go to the listener; null removes it.
     */
    public void setOnMenuItemClickListener(final OnMenuItemClickListener listener) {
        if (listener == null) {
            super.setOnMenuItemClickListener((android.support.v7.widget.PopupMenu.OnMenuItemClickListener) null);
            return;
        }
        super.setOnMenuItemClickListener(new android.support.v7.widget.PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return listener.onMenuItemClick(item);
            }
        });
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }
}
