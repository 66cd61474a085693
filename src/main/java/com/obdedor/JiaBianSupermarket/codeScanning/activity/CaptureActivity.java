package com.obdedor.JiaBianSupermarket.codeScanning.activity;

import android.view.View;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseFullActivity;

/**
 * 扫一扫: the code scanner. Scanning needs the camera, which this build does not drive: the
 * screen opens, says (in a toast) that nothing was scanned, and its back button closes it.
 */
public class CaptureActivity extends BaseFullActivity {

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_capture);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.rl_iv_back).setOnClickListener(this);
        ToastUtil.showToast("未扫描到内容");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
