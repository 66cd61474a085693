/*
 * Draws the whole switch in onDraw: a track with rounded ends filled in one of two colours, and a
 * white knob at the left end when off or the right end when on. performClick flips the flag and
 * calls invalidate, so the next draw shows the new state. The state is not saved, so a recreated
 * view starts off again.
 */
package com.obdedor.JiaBianSupermarket.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch. A tap flips it before the click listener runs, so the listener reads the new
 * state from isOpened. It starts off.
 */
public class SwitchView extends View {

    private boolean opened;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchView(Context context) {
        super(context);
        setClickable(true);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isOpened() {
        return opened;
    }

    @Override
    public boolean performClick() {
        // The flag is flipped before super.performClick, so the click listener reads the new
        // state.
        opened = !opened;
        invalidate();
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Half the height is both the corner radius, which makes the ends round, and the knob's
        // centre line; with h = 60 the knob sits at x = 30 when off or w - 30 when on.
        float r = h / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(opened ? Color.parseColor("#4ebb7f") : Color.parseColor("#dddddd"));
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        float cx = opened ? w - r : r;
        // The radius is shortened by h / 12, leaving a rim of track around the knob: 30 - 5 = 25
        // for h = 60.
        canvas.drawCircle(cx, r, r - h / 12f, paint);
    }
}
