package com.obdedor.JiaBianSupermarket.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for a RecyclerView inside a scrolling parent: with wrap_content the list
 * takes the height of all its items (RecyclerView measures them itself since support 23.2).
 * Callers turn its own scrolling off by overriding canScrollVertically.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
