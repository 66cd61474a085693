// Stand-in for BadgeView (q.rorbin.badgeview.QBadgeView): wraps the target view in a frame and draws a number at its
// corner (gravity); 0 hides it, above 99 shows "99+" unless exact mode.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class QBadgeView extends View implements Badge {
    private int mBadgeNumber;
    private String mBadgeText;
    private boolean mExact;
    private boolean mShowShadow = true;
    private int mColorBackground = 0xFFE84E40;
    private int mColorBadgeText = Color.WHITE;
    private float mBadgeTextSize;
    private float mBadgePadding;
    private int mBadgeGravity = Gravity.END | Gravity.TOP;
    private float mGravityOffset;
    private View mTargetView;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBadgeRect = new RectF();

    public QBadgeView(Context context) {
        super(context);
        mBadgeTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics());
        mBadgePadding = dp(5);
        mGravityOffset = dp(1);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setFakeBoldText(true);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Puts the target and this badge into one frame that takes the target's place in its parent. */
    @Override
    public Badge bindTarget(View targetView) {
        if (targetView == null) {
            throw new IllegalStateException("targetView can not be null");
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (!(targetView.getParent() instanceof ViewGroup)) {
            throw new IllegalStateException("targetView must have a parent");
        }
        mTargetView = targetView;
        ViewGroup targetParent = (ViewGroup) targetView.getParent();
        if (targetParent instanceof BadgeContainer) {
            targetParent.addView(this);
            return this;
        }
        int index = targetParent.indexOfChild(targetView);
        ViewGroup.LayoutParams targetParams = targetView.getLayoutParams();
        targetParent.removeView(targetView);
        BadgeContainer container = new BadgeContainer(getContext());
        targetParent.addView(container, index, targetParams);
        container.addView(targetView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    @Override
    public View getTargetView() {
        return mTargetView;
    }

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        mBadgeNumber = badgeNumber;
        if (mBadgeNumber < 0) {
            mBadgeText = "";
        } else if (mBadgeNumber > 99) {
            mBadgeText = mExact ? String.valueOf(mBadgeNumber) : "99+";
        } else if (mBadgeNumber > 0) {
            mBadgeText = String.valueOf(mBadgeNumber);
        } else {
            mBadgeText = null;
        }
        invalidate();
        return this;
    }

    @Override
    public Badge setExactMode(boolean isExact) {
        mExact = isExact;
        if (mBadgeNumber > 99) {
            setBadgeNumber(mBadgeNumber);
        }
        return this;
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        mShowShadow = showShadow;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        mColorBackground = color;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeTextColor(int color) {
        mColorBadgeText = color;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        mBadgeTextSize = isSpValue
                ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()) : size;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        mBadgeGravity = gravity;
        invalidate();
        return this;
    }

    /** Clears the number, so the badge is no longer drawn. */
    @Override
    public void hide(boolean animate) {
        // The animate flag is ignored and the badge simply stops being drawn, whereas the
        // library's QBadgeView can play a dismissal animation when it is true.
        setBadgeNumber(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the size its frame gives it and asks for none of its own.
        int w = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : 0;
        int h = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : 0;
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBadgeText == null) {
            return;
        }
        mTextPaint.setTextSize(mBadgeTextSize);
        mTextPaint.setColor(mColorBadgeText);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float textWidth = mTextPaint.measureText(mBadgeText);
        float height = mBadgeText.isEmpty() ? mBadgePadding * 2 : textHeight + mBadgePadding;
        float width = Math.max(height, textWidth + mBadgePadding * 2);
        int absGravity = Gravity.getAbsoluteGravity(mBadgeGravity, getLayoutDirection());
        float left;
        switch (absGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                left = mGravityOffset;
                break;
            case Gravity.CENTER_HORIZONTAL:
                left = (getWidth() - width) / 2f;
                break;
            default:
                left = getWidth() - width - mGravityOffset;
                break;
        }
        float top;
        switch (absGravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.BOTTOM:
                top = getHeight() - height - mGravityOffset;
                break;
            case Gravity.CENTER_VERTICAL:
                top = (getHeight() - height) / 2f;
                break;
            default:
                top = mGravityOffset;
                break;
        }
        mBadgeRect.set(left, top, left + width, top + height);
        mBackgroundPaint.setColor(mColorBackground);
        if (mShowShadow) {
            mBackgroundPaint.setShadowLayer(dp(1), 0, dp(1), 0x33000000);
        } else {
            mBackgroundPaint.clearShadowLayer();
        }
        canvas.drawRoundRect(mBadgeRect, height / 2f, height / 2f, mBackgroundPaint);
        if (!mBadgeText.isEmpty()) {
            canvas.drawText(mBadgeText, mBadgeRect.centerX(), mBadgeRect.centerY() - (fm.ascent + fm.descent) / 2f, mTextPaint);
        }
    }

    /** The frame that holds a target and its badge. */
    private static class BadgeContainer extends FrameLayout {
        BadgeContainer(Context context) {
            super(context);
        }
    }
}
