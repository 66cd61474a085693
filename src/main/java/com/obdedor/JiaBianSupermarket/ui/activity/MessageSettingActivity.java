/*
 * Shows a message settings screen under a custom top bar with a blue status bar. initTop installs
 * the top bar and routes its back icon to onClick, which finishes the activity when that id is
 * tapped; initLayout sets the content layout.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.view.LayoutInflater;
import android.view.View;

import com.obdedor.JiaBianSupermarket.R;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;

public class MessageSettingActivity  extends BaseCustomTopActivity {
    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.common_view_blue));
    }

    @Override
    protected void initTop() {
        View viewTop = LayoutInflater.from(this).inflate(R.layout.layout_message_setting_top, null);
        setCustomTop(viewTop);
        // Registers this activity so the switch in onClick can match iv_setting_back and finish.
        viewTop.findViewById(R.id.iv_setting_back).setOnClickListener(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_message_setting);
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_setting_back:
                finish();
                break;

        }
    }
}
