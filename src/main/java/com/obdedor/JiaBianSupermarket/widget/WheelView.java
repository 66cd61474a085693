/*
 * A ScrollView holding a vertical LinearLayout with one TextView per row. setItems pads the list
 * with blank rows and builds the rows; the first row measured sets the row height and, from it,
 * the wheel's height. Each scroll change recolours the rows around the middle. When a finger
 * lifts, a task checks every 50 ms until the scroll position stops changing, then snaps to the
 * nearest row and reports it. setOffset must come before setItems, because the padding uses the
 * offset set at that moment.
 */
package com.obdedor.JiaBianSupermarket.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel. The list shows offset blank rows above and below the items, so
 * 2 * offset + 1 rows are visible and the middle one is the selection. When scrolling stops the
 * wheel settles on a row and reports onSelected(index, item), the index counting the blank rows
 * above (with offset 2 the first item has index 2).
 */
public class WheelView extends ScrollView {

    /**
     * A class rather than an interface, so a listener overrides only what it needs; the default
     * does nothing.
     */
    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }

    public static final int OFF_SET_DEFAULT = 1;

    private Context context;
    private LinearLayout views;
    private List<String> items;
    private int offset = OFF_SET_DEFAULT;
    private int displayItemCount;
    private int selectedIndex = 1;
    /**
     * Stays 0 until the first row is measured in createView; while it is 0, recolouring and
     * snapping do nothing.
     */
    private int itemHeight = 0;
    /**
     * The scroll Y from the previous check; the scroll counts as stopped when the next check reads
     * the same value.
     */
    private int initialY;
    private Runnable scrollerTask;
    /**
     * Delay in milliseconds between checks of whether scrolling has stopped.
     */
    private int newCheck = 50;
    private OnWheelViewListener onWheelViewListener;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        this.addView(views);

        // Polls until the scroll Y is the same on two checks 50 ms apart, then snaps to the
        // nearest row.
        scrollerTask = new Runnable() {
            public void run() {
                int newY = getScrollY();
                if (initialY - newY == 0) { // stopped
                    if (itemHeight == 0) {
                        return;
                    }
                    // Rounds to the nearest row, for example with itemHeight 100 and offset 1: a
                    // stop at 260 has remainder 60 > 50, so the wheel scrolls to 300 and reports
                    // index 3 + 1 = 4, while a stop at 230 scrolls back to 200 and reports 2 + 1 =
                    // 3.
                    final int remainder = initialY % itemHeight;
                    final int divided = initialY / itemHeight;
                    if (remainder == 0) {
                        selectedIndex = divided + offset;
                        onSelectedCallBack();
                    } else if (remainder > itemHeight / 2) {
                        // The snap is posted to run after the current check has finished.
                        WheelView.this.post(new Runnable() {
                            @Override
                            public void run() {
                                WheelView.this.smoothScrollTo(0, initialY - remainder + itemHeight);
                                selectedIndex = divided + offset + 1;
                                onSelectedCallBack();
                            }
                        });
                    } else {
                        WheelView.this.post(new Runnable() {
                            @Override
                            public void run() {
                                WheelView.this.smoothScrollTo(0, initialY - remainder);
                                selectedIndex = divided + offset;
                                onSelectedCallBack();
                            }
                        });
                    }
                } else {
                    // Still moving: the new position is remembered and checked again after the
                    // delay.
                    initialY = getScrollY();
                    WheelView.this.postDelayed(scrollerTask, newCheck);
                }
            }
        };
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * The list is copied, then padded at both ends; for example [A, B, C] with offset 2 becomes
     * "", "", A, B, C, "", "", which is seven rows.
     */
    public void setItems(List<String> list) {
        items = new ArrayList<>();
        items.addAll(list);
        for (int i = 0; i < offset; i++) {
            items.add(0, "");
            items.add("");
        }
        initData();
    }

    private void initData() {
        // With offset 2, five rows are visible, and the third is the selection.
        displayItemCount = offset * 2 + 1;
        views.removeAllViews();
        for (String item : items) {
            views.addView(createView(item));
        }
        // At scroll 0 the highlighted row is row number offset, the first real item.
        refreshItemView(0);
    }

    private TextView createView(String item) {
        TextView tv = new TextView(context);
        tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setText(item);
        tv.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                getResources().getDisplayMetrics());
        tv.setPadding(padding, padding, padding, padding);
        // Only the first view is measured, with unspecified specs, and its height sets the wheel's
        // height; with rows 100 high and five visible, that is 500.
        if (itemHeight == 0) {
            tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = tv.getMeasuredHeight();
            views.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight * displayItemCount));
            this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    itemHeight * displayItemCount));
        }
        return tv;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Rows are recoloured on every scroll step, so the highlight follows the finger, not only
        // the final snap.
        refreshItemView(t);
    }

    /**
     * The row in the middle is drawn dark, the others light.
     */
    private void refreshItemView(int y) {
        if (itemHeight == 0) {
            return;
        }
        // Uses the same rounding as the snap, for example y = 260, itemHeight 100, offset 1:
        // divided 2, remainder 60 > 50, so row 4 is highlighted.
        int position = y / itemHeight + offset;
        int remainder = y % itemHeight;
        int divided = y / itemHeight;
        if (remainder != 0 && remainder > itemHeight / 2) {
            position = divided + offset + 1;
        }
        int childSize = views.getChildCount();
        for (int i = 0; i < childSize; i++) {
            TextView itemView = (TextView) views.getChildAt(i);
            if (itemView == null) {
                return;
            }
            itemView.setTextColor(position == i ? Color.parseColor("#0288ce") : Color.parseColor("#bbbbbb"));
        }
    }

    private void onSelectedCallBack() {
        if (onWheelViewListener != null) {
            // selectedIndex counts the blank rows above, so it indexes the padded list directly.
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    /**
     * Scrolls so the item at position (counted without the blank rows) is in the middle.
     */
    public void setSeletion(int position) {
        final int p = position;
        // Scrolling to p * itemHeight puts padded row p + offset in the middle; the scroll is
        // posted so it runs after layout, and no onSelected call follows, because only a touch
        // starts the check.
        selectedIndex = p + offset;
        this.post(new Runnable() {
            @Override
            public void run() {
                WheelView.this.smoothScrollTo(0, p * itemHeight);
            }
        });
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    @Override
    public void fling(int velocityY) {
        // Dividing the velocity by three shortens flings, so the wheel moves fewer rows per flick.
        super.fling(velocityY / 3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The check starts when the finger lifts; a fling that is still running keeps changing the
        // scroll Y, so the task waits until it ends.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            initialY = getScrollY();
            this.postDelayed(scrollerTask, newCheck);
        }
        return super.onTouchEvent(ev);
    }
}
