/*
 * Launches AboutUsActivity, a screen built on the base library's custom-top activity. It checks
 * that the screen's title text is among the shown texts and that tapping the top bar's back image
 * finishes the screen.
 */
package com.torbeno.android.agm.lib.ui.base;

import android.app.Activity;
import android.content.Intent;

import com.obdedor.JiaBianSupermarket.AppDriver;
import com.obdedor.JiaBianSupermarket.ui.activity.AboutUsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/** The base library as the app's screens use it: a screen on BaseCustomTopActivity gets its custom top and content. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BaseActivityTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void customTopScreenShowsItsTopAndItsBackButtonCloses() throws Exception {
        Activity about = app.launch(new Intent(RuntimeEnvironment.getApplication(), AboutUsActivity.class));
        assertTrue(app.texts(), app.texts().contains("关于我们"));
        app.tap("iv_back_home");
        // isFinishing turns true as soon as finish() is called, so the test need not drive the
        // activity on to destruction.
        assertTrue(about.isFinishing());
    }
}
