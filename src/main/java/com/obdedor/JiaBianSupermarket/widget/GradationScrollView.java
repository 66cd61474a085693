/*
 * Forwards each onScrollChanged call, after the ScrollView's own handling, to one optional
 * listener, passing itself and the new and old scroll offsets.
 */
package com.obdedor.JiaBianSupermarket.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll change to its listener (the home pages fade their title
 * bar in with it).
 */
public class GradationScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    /**
     * Holds only one listener: setting another replaces it, and null stops the reports.
     */
    private ScrollViewListener scrollViewListener = null;

    public GradationScrollView(Context context) {
        super(context);
    }

    public GradationScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradationScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            // x and y are the new scroll position and oldx and oldy the previous one, so y - oldy
            // is the size of the vertical step.
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
