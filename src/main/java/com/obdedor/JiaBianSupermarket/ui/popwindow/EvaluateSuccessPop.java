/*
 * Tells the user that an evaluation succeeded, in a single-button popup that dims the host
 * Activity's window while shown. The alpha goes to 0.5 in showAtLocation and back to 1 in dismiss,
 * so the context must be an Activity. The confirm tap is the only handled click. When a listener
 * is present, it closes the popup and then calls onConfirmEvaluateSuccess.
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
 * Description:评价成功弹窗
 */
public class EvaluateSuccessPop extends PopupWindow implements View.OnClickListener {

    private Context context;
    onConfirmClick confirmListener;

    public EvaluateSuccessPop(Context context){
        // WRAP_CONTENT for both dimensions lets the inflated layout set the popup's size.
        this(context, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public EvaluateSuccessPop(Context context, int width, int height) {
        this.context = context;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(false);
        setWidth(width);
        setHeight(height);
        initView();
    }

    /**
     * Only tv_confirm is wired to onClick. This layout has no cancel action.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_evaluate_success_hint, null);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        setContentView(view);
    }

    /**
     * Dimming is tied to this show method alone, because other show variants are not overridden.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        WindowManager.LayoutParams attributes = ((Activity)context).getWindow().getAttributes();
        attributes.alpha = 0.5f;
        ((Activity)context).getWindow().setAttributes(attributes);
    }

    /**
     * The window returns to alpha 1 on every dismiss, whether the call came from the confirm tap
     * or from elsewhere.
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
                // With no listener the tap is ignored and the popup stays up. The alpha is
                // restored before onConfirmEvaluateSuccess runs, so the callback may show another dimming popup.
                if (confirmListener !=null){
                    dismiss();
                    confirmListener.onConfirmEvaluateSuccess();
                }
                break;
        }
    }

    /**
     * This interface shares its simple name with FeedBackPop's nested interface. Callers must
     * qualify it with the outer class when both are in scope.
     */
    public interface onConfirmClick{
        public void onConfirmEvaluateSuccess();
    }

}
