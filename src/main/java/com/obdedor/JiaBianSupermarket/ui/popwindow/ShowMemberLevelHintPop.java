/*
 * Shows a picture in a popup over a dimmed host window. The constructor inflates the layout and
 * keeps its ImageView, so loadImage can be called at any time after construction, before or after
 * the popup is shown. The same context serves as Glide's load context and as the window that show
 * and dismiss cast to. Showing sets the host alpha to 0.5 and dismiss sets it back to 1, so each
 * show needs a matching dismiss for the screen to return to normal.
 */
package com.obdedor.JiaBianSupermarket.ui.popwindow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.obdedor.JiaBianSupermarket.R;

/**
 * Description:会员等级说明图片弹窗. loadImage puts the explanation picture in; a tap on it closes
 * the popup. The context must be an Activity (show and dismiss dim its window).
 */
public class ShowMemberLevelHintPop extends PopupWindow implements View.OnClickListener {

    private Context context;
    private ImageView hintImage;

    public ShowMemberLevelHintPop(Context context) {
        this(context, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public ShowMemberLevelHintPop(Context context, int width, int height) {
        this.context = context;
        // Focusable, so a back press reaches the popup and closes it through the overridden
        // dismiss, which also restores the alpha.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(false);
        setWidth(width);
        setHeight(height);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_show_member_level_hint, null);
        hintImage = (ImageView) view.findViewById(R.id.iv_hint_image);
        hintImage.setOnClickListener(this);
        setContentView(view);
    }

    /**
     * Glide loads asynchronously, so the picture can appear after the popup is already on screen.
     */
    public void loadImage(String url) {
        Glide.with(context).load(url).into(hintImage);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Changing alpha in these attributes has no effect until setAttributes hands them back to
        // the window.
        WindowManager.LayoutParams attributes = ((Activity) context).getWindow().getAttributes();
        attributes.alpha = 0.5f;
        ((Activity) context).getWindow().setAttributes(attributes);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        WindowManager.LayoutParams attributes = ((Activity) context).getWindow().getAttributes();
        attributes.alpha = 1f;
        ((Activity) context).getWindow().setAttributes(attributes);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hint_image:
                dismiss();
                break;
        }
    }
}
