/*
 * Asks the user to confirm deleting an order in a popup shown over an Activity, greying that
 * Activity's window while it is open. The host window's alpha is set to 0.5 on showAtLocation and
 * to 1 on dismiss, which both cast the stored context to Activity. Cancel closes the popup without
 * a callback. Confirm closes it and then calls onConfirmDelete on the listener set by
 * setDeleteListener.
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
 * Description:删除订单二次确认弹窗
 */
public class DeleteOrderPop extends PopupWindow implements View.OnClickListener {

    private Context context;
    onDeleteOrderClick deleteListener;

    public DeleteOrderPop(Context context){
        // With this constructor the popup sizes itself to its layout, since both dimensions are
        // WRAP_CONTENT.
        this(context, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public DeleteOrderPop(Context context, int width, int height) {
        this.context = context;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(false);
        setWidth(width);
        setHeight(height);
        initView();
    }

    /**
     * Only the confirm and cancel views get click handlers. Both route into onClick below and are
     * told apart by view id.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_delete_order_hint, null);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        setContentView(view);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        WindowManager.LayoutParams attributes = ((Activity)context).getWindow().getAttributes();
        attributes.alpha = 0.5f;
        ((Activity)context).getWindow().setAttributes(attributes);
    }

    /**
     * dismiss sets alpha to 1 regardless of its value before showAtLocation. The cancel and
     * confirm paths both undim the window through this override.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        WindowManager.LayoutParams attributes = ((Activity)context).getWindow().getAttributes();
        attributes.alpha = 1f;
        ((Activity)context).getWindow().setAttributes(attributes);
    }

    public void setDeleteListener(onDeleteOrderClick listener){
        this.deleteListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm://确认
                // Confirm is ignored until a listener is set. dismiss runs before onConfirmDelete, so
                // anything the callback shows is not undimmed afterwards by this popup.
                if (deleteListener !=null){
                    dismiss();
                    deleteListener.onConfirmDelete();
                }
                break;
            case R.id.tv_cancel://取消
                dismiss();
                break;
        }
    }

    /**
     * This is the one callback the popup offers. A cancel tap is not reported to it.
     */
    public interface onDeleteOrderClick{
        public void onConfirmDelete();
    }

}
