/*
 * Shows a drop-down menu from pop_bao_mi_hua_more_click with record, logistics and rule rows, and
 * maps a tap on each row to one OnItemClick method. Only showAsDropDown is overridden to dim the
 * host Activity window, here to alpha 0.7. dismiss restores alpha 1 however the popup closes.
 * Unlike the centred dialogs, it accepts outside touches, so tapping outside closes the menu.
 */
package com.obdedor.JiaBianSupermarket.ui.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.obdedor.JiaBianSupermarket.R;
import com.torbeno.android.agm.lib.base.utils.UtilLog;

public class BaoMiHuaMorePop extends PopupWindow implements View.OnClickListener {
    private Context context;
    /**
     * Public, and also settable through setListener. When it is null, row taps do nothing and the
     * menu stays open.
     */
    public OnItemClick listener;

    private ImageView icon1;
    private ImageView icon2;
    private ImageView icon3;
    private ImageView icon4;
    private LinearLayout recordLayout;
    private LinearLayout logisticsLayout;
    private LinearLayout ruleLayout;

    public BaoMiHuaMorePop(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public BaoMiHuaMorePop(Context context, int width, int height) {
        this.context = context;
        this.setFocusable(true);
        this.setTouchable(true);
        // A background drawable is set before enabling outside touches because, on older platform
        // versions, a PopupWindow without a background ignores outside touches and the back key.
        setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setWidth(width);
        this.setHeight(height);
        initView();
    }

    public void initView(){
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflate.inflate(R.layout.pop_bao_mi_hua_more_click, null);

        recordLayout = (LinearLayout) view.findViewById(R.id.ll_record);
        logisticsLayout = (LinearLayout) view.findViewById(R.id.ll_wu_liu);
        ruleLayout = (LinearLayout) view.findViewById(R.id.ll_rule);

        recordLayout.setOnClickListener(this);
        logisticsLayout.setOnClickListener(this);
        ruleLayout.setOnClickListener(this);
        this.setContentView(view);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // The dim is applied only on this show path; a popup opened with showAtLocation would not
        // lower the alpha, but dismiss would still set it to 1.
        super.showAsDropDown(anchor, xoff, yoff);
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        // The alpha of 0.7 dims the page less than the 0.5 used when the other popups are shown.
        params.alpha = 0.7f;
        UtilLog.info("params=" + params);
        ((Activity) context).getWindow().setAttributes(params);
    }

    @Override
    public void dismiss() {
        // PopupWindow also calls dismiss for outside touches, so restoring the alpha here covers
        // both row taps and taps outside.
        super.dismiss();
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = 1f;
        ((Activity) context).getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // Each row calls its callback and then dismisses, so the listener runs while the menu is
        // still showing.
        switch (v.getId()) {
            case R.id.ll_record:
                if (listener != null){
                    listener.onRecord();
                    dismiss();
                }
                break;
            case R.id.ll_wu_liu:
                if (listener != null){
                    listener.onLogistics();
                    dismiss();
                }
                break;
            case R.id.ll_rule:
                if (listener != null){
                    listener.onRule();
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    public void setListener(OnItemClick listener) {
        this.listener = listener;
    }

    public interface OnItemClick{
        void onRecord();
        void onLogistics();
        void onRule();
    }
}
