/*
 * Asks the user to confirm a phone call in a popup from pop_call_phone_hint, with the confirm and
 * cancel entries routed through a single onClick. showAtLocation dims the host Activity window to
 * alpha 0.5 and dismiss restores alpha 1, so the context must be an Activity. Confirm closes the
 * popup first and then calls onCallPhoneClick.onCallPhone; cancel only closes it.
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

public class CallPhonePop extends PopupWindow implements View.OnClickListener {
    private Context context;
    /**
     * Package-private and may be null. In that case a confirm tap does nothing and the popup stays
     * open.
     */
    onCallPhoneClick listener;


    public CallPhonePop(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public CallPhonePop(Context context, int width, int height) {
        this.context = context;
        this.setFocusable(true);
        this.setTouchable(true);
        // Outside touches do not close the popup; only its two entries close it.
        this.setOutsideTouchable(false);
        this.setWidth(width);
        this.setHeight(height);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_call_phone_hint, null);
        UtilLog.info("CallPhonePop initUI()");
        setContentView(view);

        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // The alpha is lowered after super.showAtLocation; the cast requires the context to be an
        // Activity.
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = 0.5f;
        UtilLog.info("CallPhonePop showAtLocation()");
        ((Activity) context).getWindow().setAttributes(params);
    }



    public void setListener(onCallPhoneClick listener) {
        this.listener = listener;
    }

    public interface onCallPhoneClick{
        void onCallPhone();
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
        switch (v.getId()){
            case R.id.tv_confirm:
                if (listener != null){
                    // dismiss runs before the callback, so the window is back at full alpha when
                    // onCallPhone starts its work.
                    dismiss();
                    listener.onCallPhone();
                }
                break;
            case R.id.tv_cancel:
                // Cancel closes the popup whether or not a listener is set.
                dismiss();
                break;
            default:
                break;
        }

    }
}
