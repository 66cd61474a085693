/*
 * Presents an OK/cancel popup from pop_already_binding and passes each button tap to the OnClick
 * listener, which decides when to close it. showAtLocation dims the host Activity window to alpha
 * 0.5 and adds FLAG_DIM_BEHIND, recording in addedDimFlag whether the flag was absent before.
 * dismiss restores alpha 1 and clears the flag only when this popup added it. setClickListener
 * must be called before any button can be tapped, because both click handlers call the listener
 * without a null check.
 */
package com.obdedor.JiaBianSupermarket.ui.popwindow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.obdedor.JiaBianSupermarket.R;

public class AlreadyBindingPop extends PopupWindow{
    private Context context;
    /**
     * True only between a showAtLocation that added FLAG_DIM_BEHIND itself and the next dismiss,
     * so dismiss never clears a flag the window already had.
     */
    private boolean addedDimFlag;
    OnClick clickListener;


    public void setClickListener(OnClick clickListener) {
        this.clickListener = clickListener;
    }

    public AlreadyBindingPop(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public AlreadyBindingPop(Context context, int width, int height) {
        this.context = context;
        this.setFocusable(true);
        this.setTouchable(true);
        // Applies the mypopwindow_anim_style enter/exit animation to showing and dismissing.
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        WindowManager mWindowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);


        this.setWidth(width);
        this.setHeight(height);
        initView();
    }

    public void initView(){
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflate.inflate(R.layout.pop_already_binding, null);
        this.setContentView(view);

        view.findViewById(R.id.pop_already_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing is left to the listener; this handler does not call dismiss.
                clickListener.onOk();
            }
        });

        view.findViewById(R.id.pop_already_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onCancel();
            }
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = 0.5f;
        // FLAG_DIM_BEHIND is added to the window's existing flags and removed on dismiss if it was added here.
        if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) == 0) {
            addedDimFlag = true;
        }
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        ((Activity) context).getWindow().setAttributes(params);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = 1f;
        // Example: if the window already had FLAG_DIM_BEHIND, show leaves addedDimFlag false and
        // dismiss keeps the flag; otherwise show adds it, and dismiss removes it and resets the
        // marker for the next show.
        if (addedDimFlag) {
            params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            addedDimFlag = false;
        }
        ((Activity) context).getWindow().setAttributes(params);
    }

    @Override
    public void setOutsideTouchable(boolean touchable) {
        // The argument is ignored and false is always passed on, so no caller can make outside
        // touches close this popup.
        super.setOutsideTouchable(false);
    }

    public interface OnClick{
        void onOk();
        void onCancel();
    }


}
