/*
 * Builds the sort drop-down from layout_select_pop_window and wires one shared click listener to
 * its four rows. It also ties the alpha of the host Window to the popup's lifetime: showing it
 * through showAsDropDown(anchor, x, y) sets the alpha to 0.5, and dismiss sets it back to 1.0. The
 * Window given to the constructor is the one that gets dimmed, whichever view is the anchor.
 */
package com.obdedor.JiaBianSupermarket.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.obdedor.JiaBianSupermarket.R;

/**
 * 排序筛选: drop-down with the four search orders (order, nearby, sale_mast, low_price). A tap on
 * one goes to the given listener, which closes the popup itself. The host window is dimmed
 * while it is up.
 */
public class SelectPopWindow extends PopupWindow {

    /**
     * The Window whose alpha is changed on show and on dismiss; the popup keeps it for as long as
     * it lives.
     */
    private Window window;

    public SelectPopWindow(Context context, Window window, View.OnClickListener itemsOnClick) {
        super(context);
        this.window = window;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_select_pop_window, null);
        view.findViewById(R.id.order).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.nearby).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.sale_mast).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.low_price).setOnClickListener(itemsOnClick);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // With focusable and outside-touchable set, a background must be set for a touch outside
        // or the back key to close the popup, and a fully transparent one keeps only the layout
        // visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        // getAttributes returns the window's current params, and the new alpha takes effect only
        // once they are passed back through setAttributes.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.alpha = 0.5f;
        window.setAttributes(wl);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // A touch outside also closes the popup through this method, so the host window returns to
        // full opacity on that path as well.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.alpha = 1.0f;
        window.setAttributes(wl);
    }
}
