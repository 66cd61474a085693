/*
 * Shows a "more" menu popup with three action icons and a close icon, and dims the host Activity's
 * window while it is open. The window alpha is 0.5 after showAtLocation and 1 after dismiss, so
 * the context must be an Activity. Each action icon calls its matching OnClickListen method and
 * then dismisses. The close icon only dismisses. Like GetCouponPop, it is outside-touchable with
 * an empty background, so touching outside also closes it through the overridden dismiss.
 */
package com.obdedor.JiaBianSupermarket.ui.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.obdedor.JiaBianSupermarket.R;
import com.torbeno.android.agm.lib.base.utils.UtilLog;

/**
 * Description: 更多点击弹窗
 */
public class GetMoreClickPop extends PopupWindow implements View.OnClickListener {

    private ImageView dropIcon;//线下
    private ImageView closeIcon;//关闭
    private ImageView couponIcon;//优惠券
    private ImageView activityIcon;//活动
    /**
     * This field is public as well as set by setListener. Either route sets the receiver that
     * onClick checks.
     */
    public OnClickListen listener;
    private Context context;

    public GetMoreClickPop(Context context){
        this(context, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public GetMoreClickPop(Context context, int width, int height) {
        this.context = context;
        setFocusable(true);
        setTouchable(true);
        // A background drawable is set so the outside-touchable setting can close the popup on a
        // tap beyond its bounds.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setWidth(width);
        setHeight(height);
        initView();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        WindowManager.LayoutParams params = ((Activity)context).getWindow().getAttributes();
        params.alpha = 0.5f;
        UtilLog.info("params="+params);
        ((Activity)context).getWindow().setAttributes(params);
    }

    /**
     * The constructor runs this method. All four icons route their clicks to onClick below.
     */
    public void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_get_more_click, null);
        dropIcon = (ImageView) view.findViewById(R.id.iv_xian_xia);
        closeIcon = (ImageView) view.findViewById(R.id.iv_get_more_close);
        couponIcon = (ImageView) view.findViewById(R.id.iv_coupon);
        activityIcon = (ImageView) view.findViewById(R.id.iv_activity);

        dropIcon.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        couponIcon.setOnClickListener(this);
        activityIcon.setOnClickListener(this);

        setContentView(view);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        WindowManager.LayoutParams attributes = ((Activity)context).getWindow().getAttributes();
        attributes.alpha = 1f;
        ((Activity)context).getWindow().setAttributes(attributes);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_xian_xia://线下弹窗
                // Here the callback runs before dismiss, the reverse of the other popups. The
                // window is still at 0.5 alpha during the callback. The following dismiss then
                // sets it to 1, even if the callback opened another dimming popup.
                if (listener!=null){
                    listener.onDrop();
                    dismiss();
                }
                break;
            case R.id.iv_coupon://优惠券
                if (listener!=null){
                    listener.onCoupon();
                    dismiss();
                }
                break;
            case R.id.iv_activity://活动
                // Without a listener, the three action icons ignore taps and leave the popup open.
                // Only the close icon works regardless.
                if (listener!=null){
                    listener.onActivity();
                    dismiss();
                }
                break;
            case R.id.iv_get_more_close://关闭
                dismiss();
                break;
        }
    }

    /**
     * Each method matches one action icon: onDrop for iv_xian_xia, onCoupon for iv_coupon, and
     * onActivity for iv_activity.
     */
    public interface OnClickListen{
        void onDrop();
        void onCoupon();
        void onActivity();
    }

    public void setListener(OnClickListen listener) {
        this.listener = listener;
    }
}
