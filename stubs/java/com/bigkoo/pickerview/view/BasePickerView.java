// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview.view.BasePickerView): the panel with cancel/confirm
// buttons that slides up from the bottom of the page over a mask.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class BasePickerView {
    protected final Context context;
    protected final LinearLayout wheelsLayout;
    protected final Button btnSubmit;
    private final FrameLayout rootView;
    private final LinearLayout contentContainer;
    private ViewGroup decorView;
    private boolean cancelable = true;
    private boolean showing;

    public BasePickerView(Context context) {
        this.context = context;
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        rootView.setClickable(true);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    dismiss();
                }
            }
        });
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);
        contentContainer.setClickable(true);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        LinearLayout topBar = new LinearLayout(context);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setBackgroundColor(0xFFF5F5F5);
        Button btnCancel = new Button(context);
        btnCancel.setText("取消");
        btnCancel.setBackgroundColor(Color.TRANSPARENT);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnSubmit = new Button(context);
        btnSubmit.setText("确定");
        btnSubmit.setBackgroundColor(Color.TRANSPARENT);
        topBar.addView(btnCancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        topBar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        topBar.addView(btnSubmit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentContainer.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        wheelsLayout = new LinearLayout(context);
        wheelsLayout.setOrientation(LinearLayout.HORIZONTAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        wheelsLayout.setPadding(pad, pad, pad, pad);
        contentContainer.addView(wheelsLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected void setDecorView(ViewGroup decorView) {
        this.decorView = decorView;
    }

    protected void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    protected void setOutSideColor(int color) {
        rootView.setBackgroundColor(color);
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        if (showing) {
            return;
        }
        if (decorView == null) {
            decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        }
        showing = true;
        decorView.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentContainer.setTranslationY(context.getResources().getDisplayMetrics().heightPixels);
        contentContainer.animate().translationY(0).setDuration(300).start();
    }

    /**
     * The panel is removed at once, with no slide-down, whereas the library plays its out
     * animation first and only then takes the view off the page.
     */
    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        contentContainer.animate().cancel();
        decorView.removeView(rootView);
    }
}
