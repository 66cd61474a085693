/*
 * Confirm/cancel popup for receiving a gift, built like ShowGoBuyMemBerHintPop but filling its
 * message text in code. The host context must be an Activity, because showAtLocation halves the
 * window's alpha and dismiss restores it to 1.0 through the same cast. Only showAtLocation dims
 * the window, so showing the popup another way leaves the screen undimmed, though dismiss still
 * resets it. Taps go to this file's own onPopClickListener, whose confirm method is
 * onConfirmReceiveGift. A listener must be set before a tap, and the popup is not closed by the
 * tap itself.
 */
package com.obdedor.JiaBianSupermarket.ui.popwindow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;

public class ShowReceiveGiftHintPop extends PopupWindow implements View.OnClickListener {
    onPopClickListener listener;
    private Context context;

    public ShowReceiveGiftHintPop(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Size comes only from these arguments, since the content view is inflated without a parent
     * and its root layout parameters are dropped.
     */
    public ShowReceiveGiftHintPop(Context context, int width, int height) {
        this.context = context;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(false);
        setWidth(width);
        setHeight(height);
        initView();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        WindowManager.LayoutParams wl = ((Activity) context).getWindow().getAttributes();
        wl.alpha = 0.5f;     //这句就是设置窗口里崆件的透明度的．0.0全透明．1.0不透明．
        ((Activity) context).getWindow().setAttributes(wl);
    }


    public onPopClickListener getListener() {
        return listener;
    }

    public void setListener(onPopClickListener listener) {
        this.listener = listener;
    }

    public void initView() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.pop_show_receive_gift_hint, null);
        v.findViewById(R.id.tv_confirm).setOnClickListener(this);
        v.findViewById(R.id.tv_cancel).setOnClickListener(this);

        TextView tvContent = v.findViewById(R.id.tv_dialog_content);
        // The message is set in code, so this popup shows the same text whatever the layout file
        // holds.
        tvContent.setText("是否确定领取此礼品");

        this.setContentView(v);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        WindowManager.LayoutParams wl = ((Activity) context).getWindow().getAttributes();
        wl.alpha = 1.0f;     //这句就是设置窗口里崆件的透明度的．0.0全透明．1.0不透明．
        ((Activity) context).getWindow().setAttributes(wl);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                // No null check on the listener; setListener must run before the popup is shown.
                listener.onConfirmReceiveGift();
                break;
            case R.id.tv_cancel:
                listener.onCancel();
                break;
            default:
                break;
        }
    }


    /**
     * A separate type from the interface in ShowGoBuyMemBerHintPop, so a listener written for one
     * popup cannot be passed to the other.
     */
    public interface onPopClickListener {
        void onConfirmReceiveGift();

        void onCancel();
    }

}
