/*
 * Builds a gift-confirmation popup from pop_bao_mi_hua_gift_confirm, routing both image buttons
 * through a single onClick switch on view id. showAtLocation sets the host window alpha to 0.5 and
 * dismiss sets it back to 1. The listener can be set through setListener or through the public
 * field.
 */
package com.obdedor.JiaBianSupermarket.ui.popwindow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.obdedor.JiaBianSupermarket.R;

/**
 * Popup with image confirm and cancel buttons. Confirm calls BtnOnClick.onConfirmReceiveGift and then
 * closes; cancel only closes. The context must be an Activity for the dimming.
 */
public class BaoMiHuaGiftConfirmPop extends PopupWindow implements View.OnClickListener {
    private ImageView confirmButton;
    private ImageView cancelButton;
    private Context context;
    /**
     * Public and also reachable through getListener and setListener. When it is null, a confirm
     * tap does nothing and the popup stays open.
     */
    public BtnOnClick listener;

    public BaoMiHuaGiftConfirmPop(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public BaoMiHuaGiftConfirmPop(Context context, int width, int height) {
        this.context = context;
        this.setFocusable(true);
        this.setTouchable(true);
        // Outside touches do not close the popup; only the buttons close it.
        this.setOutsideTouchable(false);
        this.setWidth(width);
        this.setHeight(height);
        initView();
    }

    public void initView(){
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflate.inflate(R.layout.pop_bao_mi_hua_gift_confirm, null);


        // The layout must declare btn_confirm and btn_cancel as ImageView, or these casts throw
        // ClassCastException.
        confirmButton = (ImageView) view.findViewById(R.id.btn_confirm);
        cancelButton = (ImageView) view.findViewById(R.id.btn_cancel);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        this.setContentView(view);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // The dim is applied after super.showAtLocation; the cast requires the context to be an
        // Activity.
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

    @Override
    public void onClick(View v) {
        // The switch has no default branch, so ids other than the two buttons fall through with no
        // effect.
        switch (v.getId()){
            case R.id.btn_confirm:
                if (listener != null){
                    listener.onConfirmReceiveGift();
                    // The callback runs first, so the popup is still showing while
                    // onConfirmReceiveGift executes.
                    dismiss();
                }
                break;
            case R.id.btn_cancel:
                // Cancel closes the popup whether or not a listener is set, and dismiss restores
                // full alpha.
                dismiss();
                break;
        }
    }

    public interface BtnOnClick{
        void onConfirmReceiveGift();
    }

    public BtnOnClick getListener() {
        return listener;
    }

    public void setListener(BtnOnClick listener) {
        this.listener = listener;
    }
}
