/*
 * Shows a confirm/cancel choice in a popup from pop_choose_or_not_to_pay. It dims the host
 * Activity window to alpha 0.5 when shown with showAtLocation and restores alpha 1 on dismiss. The
 * constructor sets focus and size before initView inflates the layout and wires both entries to
 * this class's onClick. Confirm closes the popup and then calls onConfirmClick.onConfirm; cancel
 * just closes it.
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

public class ChooseOrNotToPayPop extends PopupWindow implements View.OnClickListener {
    private Context context;
    /**
     * Package-private and may be null. In that case a confirm tap does nothing and the popup
     * remains showing.
     */
    onConfirmClick listener;


    public ChooseOrNotToPayPop(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public ChooseOrNotToPayPop(Context context, int width, int height) {
        this.context = context;
        this.setFocusable(true);
        this.setTouchable(true);
        // Outside touches do not close the popup, so the user must pick one of the two entries.
        this.setOutsideTouchable(false);
        this.setWidth(width);
        this.setHeight(height);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_choose_or_not_to_pay, null);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);

        setContentView(view);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // The cast requires an Activity context, and the dim is applied after the popup is placed.
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = 0.5f;
        ((Activity) context).getWindow().setAttributes(params);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = 1f;
        ((Activity) context).getWindow().setAttributes(params);
    }

    public void setListener(onConfirmClick listener) {
        this.listener = listener;
    }

    public interface onConfirmClick{
        void onConfirm();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_confirm:
                if (listener != null){
                    // Closing first means the window is already at full alpha when onConfirm runs.
                    dismiss();
                    listener.onConfirm();
                }
                break;
            case R.id.tv_cancel:
                // Cancel closes the popup without notifying the listener.
                dismiss();
                break;
            default:
                break;
        }

    }
}
