/*
 * A modal popup shown after a successful exchange inflates its layout when it is built and passes
 * the confirm and cancel taps to a listener that the caller supplies. While it is shown through
 * showAtLocation, the host Activity's window is dimmed, and dismiss restores full opacity. Set the
 * listener before the popup is shown, because onClick calls it directly.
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

/**
 * Membership exchanged: confirm stays, cancel leaves. The context must be an Activity, because showing and dismissing cast it to dim the host
 * window.
 */
public class ShowExchangeMemberSuccessPop extends PopupWindow implements View.OnClickListener {
    onPopClickListener listener;
    private Context context;

    public ShowExchangeMemberSuccessPop(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public ShowExchangeMemberSuccessPop(Context context, int width, int height) {
        this.context = context;
        // With focus on and outside touches off, taps outside the popup do not close it, so the
        // buttons decide what happens next.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(false);
        setWidth(width);
        setHeight(height);
        // initView comes last because it needs the stored context to get the layout inflater.
        initView();
    }

    /**
     * Dims the whole host window to alpha 0.5 while the popup is up. dismiss puts it back to 1.0.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // The alpha change only takes effect once the changed attributes are passed back through
        // setAttributes.
        WindowManager.LayoutParams wl = ((Activity) context).getWindow().getAttributes();
        wl.alpha = 0.5f;
        ((Activity) context).getWindow().setAttributes(wl);
    }

    public void setListener(onPopClickListener listener) {
        this.listener = listener;
    }

    public void initView() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent, so the width and height set in the constructor
        // decide the popup's size.
        View v = inflater.inflate(R.layout.pop_show_exchange_member_success, null);
        v.findViewById(R.id.tv_confirm).setOnClickListener(this);
        v.findViewById(R.id.tv_cancel).setOnClickListener(this);
        this.setContentView(v);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        WindowManager.LayoutParams wl = ((Activity) context).getWindow().getAttributes();
        wl.alpha = 1.0f;
        ((Activity) context).getWindow().setAttributes(wl);
    }

    @Override
    public void onClick(View view) {
        // A tap only notifies the listener and does not dismiss the popup, so the listener must
        // call dismiss to undim the host.
        switch (view.getId()) {
            case R.id.tv_confirm:
                listener.onConfirmExchangeSuccess();
                break;
            case R.id.tv_cancel:
                listener.onCancel();
                break;
            default:
                break;
        }
    }


    public interface onPopClickListener {
        void onConfirmExchangeSuccess();

        void onCancel();
    }

}
