/*
 * Shows a confirm-only popup inflated from pop_activation_code_input and dims the host Activity
 * window while it is on screen. The constructor sets focus and size, then builds the view.
 * showAtLocation lowers the window alpha to 0.5 and dismiss restores it to 1, so the Context
 * passed in must be an Activity. A tap on tv_confirm notifies the OnItemConfirmClicker given to
 * setConfirmClicker and then closes the popup.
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
import com.torbeno.android.agm.lib.base.utils.UtilLog;

public class ActivationCodeSuccessPop extends PopupWindow implements View.OnClickListener {
    private Context context;
    /**
     * Package-private and may stay null; in that case a confirm tap calls nothing and the popup
     * stays open.
     */
    OnItemConfirmClicker confirmClicker;


    public ActivationCodeSuccessPop(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public ActivationCodeSuccessPop(Context context, int width, int height) {
        this.context = context;
        this.setFocusable(true);
        this.setTouchable(true);
        // Touches outside the popup do not close it.
        this.setOutsideTouchable(false);
        this.setWidth(width);
        this.setHeight(height);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_activation_code_input, null);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);

        setContentView(view);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // The alpha is changed after super.showAtLocation has placed the popup; the cast throws
        // ClassCastException when context is not an Activity.
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = 0.5f;
        UtilLog.info("params=" + params);
        ((Activity) context).getWindow().setAttributes(params);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = 1f;
        ((Activity) context).getWindow().setAttributes(params);
    }

    public void setConfirmClicker(OnItemConfirmClicker confirmClicker) {
        this.confirmClicker = confirmClicker;
    }

    public interface OnItemConfirmClicker {
        void onConfirm();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                if (confirmClicker != null) {
                    confirmClicker.onConfirm();
                    // The listener runs before dismiss, so it still sees the popup showing and the
                    // window dimmed.
                    dismiss();
                }
                break;

            default:
                break;
        }

    }
}
