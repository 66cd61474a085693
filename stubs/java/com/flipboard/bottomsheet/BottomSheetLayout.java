// Stand-in for flipboard bottomsheet (com.flipboard.bottomsheet.BottomSheetLayout, not served by any registry): a
// FrameLayout around the page that slides a sheet view up from the bottom over a dimmed page; a tap on the dim
// area or dismissSheet() slides it away.
package com.flipboard.bottomsheet;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The sheet has no touch handling of its own, so it cannot be dragged, peeked or swiped down as in
 * the flipboard library; only a tap on the dim view or dismissSheet() closes it.
 */
public class BottomSheetLayout extends FrameLayout {
    private static final long ANIMATION_DURATION = 300;

    private View sheetView;
    private View dimView;
    private boolean showing;

    public BottomSheetLayout(Context context) {
        this(context, null);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isSheetShowing() {
        return showing;
    }

    public void showWithSheetView(final View view) {
        if (sheetView != null) {
            removeSheetNow();
        }
        sheetView = view;
        showing = true;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        dimView = new View(getContext());
        dimView.setBackgroundColor(0x99000000);
        dimView.setAlpha(0f);
        dimView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSheet();
            }
        });
        addView(dimView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ViewGroup.LayoutParams given = view.getLayoutParams();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                given != null && given.height != LayoutParams.MATCH_PARENT ? given.height : LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        view.setClickable(true);
        addView(view, params);
        view.setVisibility(INVISIBLE);
        view.post(new Runnable() {
            @Override
            public void run() {
                if (sheetView != view || !showing) {
                    return;
                }
                view.setTranslationY(view.getHeight() > 0 ? view.getHeight() : getHeight());
                view.setVisibility(VISIBLE);
                view.animate().translationY(0).setDuration(ANIMATION_DURATION).setListener(null).start();
                if (dimView != null) {
                    dimView.animate().alpha(1f).setDuration(ANIMATION_DURATION).start();
                }
            }
        });
    }

    public void dismissSheet() {
        if (!showing || sheetView == null) {
            return;
        }
        showing = false;
        final View view = sheetView;
        final View dim = dimView;
        if (dim != null) {
            dim.setOnClickListener(null);
            dim.setClickable(false);
            dim.animate().alpha(0f).setDuration(ANIMATION_DURATION).start();
        }
        view.animate().translationY(view.getHeight()).setDuration(ANIMATION_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.animate().setListener(null);
                        removeView(view);
                        if (dim != null) {
                            removeView(dim);
                        }
                        if (sheetView == view) {
                            sheetView = null;
                            dimView = null;
                        }
                    }
                }).start();
    }

    private void removeSheetNow() {
        sheetView.animate().setListener(null).cancel();
        removeView(sheetView);
        if (dimView != null) {
            removeView(dimView);
        }
        sheetView = null;
        dimView = null;
        showing = false;
    }
}
