/*
 * Base activity that forces the window fullscreen and installs the full-screen layout before the
 * parent frame setup runs.
 */
package com.torbeno.android.agm.lib.ui.base.defaults.activity;

import android.view.WindowManager;

import com.torbeno.android.agm.lib.ui.R;
import com.torbeno.android.agm.lib.ui.base.BaseUIActivity;

public abstract class BaseFullActivity extends BaseUIActivity {
    @Override
    protected void initFrame() {
        // Adds FLAG_FULLSCREEN only when that bit is not already set; the mask test looks at that
        // single bit.
        if ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setRawContentViewRes(R.layout.res_activity_base_full);
        super.initFrame();
    }
}
