/*
 * Shows a feedback notice popup with one confirm button and dims the host Activity's window while
 * it is visible. showAtLocation sets the window alpha to 0.5 and dismiss restores it to 1, both
 * casting the context to Activity. A confirm tap with a listener present closes the popup and then
 * calls onConfirmFeedback.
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
 * Description:意见反馈提示弹窗
 */
public class FeedBackPop extends PopupWindow implements View.OnClickListener {

    private Context context;
    onConfirmClick confirmListener;

    public FeedBackPop(Context context){
        // The one-argument constructor passes WRAP_CONTENT for width and height, so the layout
        // decides the size.
        this(context, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public FeedBackPop(Context context, int width, int height) {
        this.context = context;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(false);
        setWidth(width);
        setHeight(height);
        initView();
    }

    /**
     * Only the confirm view receives this class as its click handler.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_feed_back_hint, null);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        setContentView(view);
    }

    /**
     * Only showAtLocation dims, since no other show method is overridden here.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        WindowManager.LayoutParams attributes = ((Activity)context).getWindow().getAttributes();
        attributes.alpha = 0.5f;
        ((Activity)context).getWindow().setAttributes(attributes);
    }

    /**
     * Alpha is reset to 1 on every dismiss, independent of what it was before the popup appeared.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        WindowManager.LayoutParams attributes = ((Activity)context).getWindow().getAttributes();
        attributes.alpha = 1f;
        ((Activity)context).getWindow().setAttributes(attributes);
    }

    public void setConfirmListener(onConfirmClick listener){
        this.confirmListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm://确认
                // Nothing happens until a listener is set. Dismiss comes first, so onConfirmFeedback runs
                // with the window at full alpha.
                if (confirmListener !=null){
                    dismiss();
                    confirmListener.onConfirmFeedback();
                }
                break;
        }
    }

    /**
     * The nested name is the same as EvaluateSuccessPop.onConfirmClick, but the callback method
     * differs. Code that uses both must qualify the type.
     */
    public interface onConfirmClick{
        public void onConfirmFeedback();
    }

}
