/*
 * Draws a fixed-length arc inside a square centred in the padded area and spins it with an endless
 * linear animator. The animator's callback stores the current angle in a field and requests a
 * redraw, and onDraw uses that angle as the arc's start. stop, also called when the view leaves
 * its window, cancels and discards the animator, so a later start builds a new one.
 */
package com.torbeno.android.agm.lib.ui.widget.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.torbeno.android.agm.lib.ui.R;

/**
 * Indeterminate progress: an arc turning round the centre of the view between start() and
 * stop().
 */
public class ComplexProgress extends View {

    /** One full turn, in milliseconds. */
    private static final long TURN_DURATION = 1000;
    /** Length of the arc, in degrees. */
    private static final float SWEEP = 270f;

    /**
     * Stroke style, round caps, colour and width are all set once, in the constructor.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by every draw, so onDraw allocates no rectangle.
     */
    private final RectF bounds = new RectF();
    private ValueAnimator animator;
    /**
     * Start angle of the arc in degrees, from 0 to 360. The animator writes it and onDraw reads
     * it.
     */
    private float rotation;

    public ComplexProgress(Context context) {
        this(context, null);
    }

    /**
     * Chained to the three-argument constructor so that every creation path sets up the paint.
     */
    public ComplexProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComplexProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(ContextCompat.getColor(context, R.color.res_color_progress));
        paint.setStrokeWidth(getResources().getDimension(R.dimen.res_progress_stroke));
    }

    /**
     * Starts turning; does nothing while already turning.
     */
    public void start() {
        // An infinite repeat stays running until cancel, so a second start leaves the current spin
        // untouched.
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(TURN_DURATION);
        // Endless repeats with a linear interpolator give a constant speed. Each 1000 ms turn runs
        // from 0 to 360, so at 250 ms the arc starts at 90 degrees.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * Stops turning; the arc stays where it stopped.
     */
    public void stop() {
        // rotation keeps its last value, so any later redraw shows the arc where it stopped.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the endless animation so it stops invalidating a view that is no longer in a
        // window.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is drawn centred on its path, so each side is inset by half its width. Without
        // this, the outer half of the ring would be clipped at the square's edges.
        float half = paint.getStrokeWidth() / 2f;
        // Side of the largest square inside the padding. For a 200x120 view with 10 px padding all
        // round, this is min(180, 100) = 100.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        // Centres the square in the padded area. For that example, left = 10 + (180 - 100) / 2 =
        // 50 and top = 10 + 0 = 10.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        bounds.set(left + half, top + half, left + size - half, top + size - half);
        // useCenter false draws an open arc rather than a pie slice. Angle 0 points right, and
        // angles grow clockwise.
        canvas.drawArc(bounds, rotation, SWEEP, false, paint);
    }
}
