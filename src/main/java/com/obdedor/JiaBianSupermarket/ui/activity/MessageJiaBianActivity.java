/*
 * Shows a message screen under a custom top bar whose back icon finishes the activity. onConfirm
 * colors the status bar, initTop inflates and installs the top bar and makes this activity its
 * click listener, and initLayout sets the content layout.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.view.LayoutInflater;
import android.view.View;

import com.obdedor.JiaBianSupermarket.R;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;

public class MessageJiaBianActivity extends BaseCustomTopActivity {
    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.common_system_title_color));
    }

    @Override
    protected void initTop() {
        // Inflated from the application context rather than the activity, so the view takes the
        // application's theme.
        View viewTop = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_message_activity_top, null);
        setCustomTop(viewTop);
        // The tap reaches onClick below, which matches this id and finishes.
        viewTop.findViewById(R.id.iv_back_activity).setOnClickListener(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_message_jiabian_activity);
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_back_activity:
                finish();
                break;

        }
    }
}
