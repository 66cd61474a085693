/*
 * Fixed "about" screen built through the base activity's hooks: initLayout sets the content view,
 * onConfirm tints the status bar, and initTop installs a custom header with a fixed title. The
 * header's back icon closes the screen.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;

/**
 * Desc : 关于我们
 */

public class AboutUsActivity extends BaseCustomTopActivity {

    private TextView titleView;

    @Override
    protected  void initLayout() {
        setContentView(R.layout.activity_about_us);
    }

    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        View topView = LayoutInflater.from(this).inflate(R.layout.layout_detail_top, null);
        // The activity is the listener, so a tap on this icon arrives in onClick below.
        topView.findViewById(R.id.iv_back_home).setOnClickListener(this);
        titleView = (TextView) topView.findViewById(R.id.tv_title);
        titleView.setText("关于我们");
        // 最后要setCustomTop, 不能忘
        setCustomTop(topView);
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onClick(View view) {
        // Base handling runs first; here only the back icon is handled, by finishing without
        // opening any other screen.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back_home:
                finish();
                break;
            default:
                break;
        }
    }
}
