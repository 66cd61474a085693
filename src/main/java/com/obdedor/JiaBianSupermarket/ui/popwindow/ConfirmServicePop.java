/*
 * Shows a confirm-or-cancel popup over an Activity and dims that Activity's window to half alpha
 * while the popup is up. showAtLocation lowers the window alpha to 0.5 and dismiss raises it back
 * to 1, so the context must be an Activity. Cancel only closes the popup. Confirm closes it and
 * then calls the listener given to setConfirmListener.
 */
package com.obdedor.JiaBianSupermarket.ui.popwindow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.obdedor.JiaBianSupermarket.R;

/**
 * Description:确认购买服务弹窗
 */
public class ConfirmServicePop extends PopupWindow implements View.OnClickListener {

    private Context context;
    onConfirmServiceClick confirmListener;

    public ConfirmServicePop(Context context){
        // Both sizes default to WRAP_CONTENT, so the inflated layout's measured size decides how
        // large the popup is.
        this(context, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public ConfirmServicePop(Context context, int width, int height) {
        this.context = context;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(false);
        setWidth(width);
        setHeight(height);
        initView();
    }

    /**
     * The layout is inflated with a null parent, so its root's layout_width and layout_height
     * attributes are ignored and the popup's own width and height apply.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_confirm_service_hint, null);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        setContentView(view);
    }

    /**
     * Only this show method dims the window. Other PopupWindow show methods are not overridden and
     * leave the window alpha unchanged.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        WindowManager.LayoutParams attributes = ((Activity)context).getWindow().getAttributes();
        attributes.alpha = 0.5f;
        ((Activity)context).getWindow().setAttributes(attributes);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        WindowManager.LayoutParams attributes = ((Activity)context).getWindow().getAttributes();
        attributes.alpha = 1f;
        ((Activity)context).getWindow().setAttributes(attributes);
    }

    public void setConfirmListener(onConfirmServiceClick listener){
        this.confirmListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm://确认
                // Until a listener is set, a confirm tap does nothing and the popup stays open.
                // Dismissing first means onConfirm runs with the window back at full alpha.
                if (confirmListener !=null){
                    dismiss();
                    confirmListener.onConfirm();
                }
                break;
            case R.id.tv_cancel://取消
                dismiss();
                break;
        }
    }

    public interface onConfirmServiceClick{
        public void onConfirm();
    }
}
