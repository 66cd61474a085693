/*
 * Checks that the home screen opened on its Mine tab (extra "index" 3) shows the stored user's
 * profile. The test logs a user in through the local server's store and fills that user's name,
 * avatar, growth and score before launching. It then reads the rendered texts, the growth progress
 * bar and the avatar held in the app-wide user info. Each test gets a fresh AppDriver in setUp,
 * which tearDown stops.
 */
package com.obdedor.JiaBianSupermarket.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import com.obdedor.JiaBianSupermarket.AppDriver;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.ui.activity.JiaBianHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import localserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Mine tab's summary of the logged-in user: name, avatar, member level, growth and points. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MineFragmentTest {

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
    public void showsTheUsersNameAvatarLevelAndPoints() throws Exception {
        Store.User user = app.loggedIn("13800000001");
        // The stored user is changed before launch, so the tab's first load already sees these
        // values. The avatar URL points at an image the local server serves.
        user.name = "小明";
        user.img = app.server.url() + "img/banner1.png";
        user.growth = 40;
        user.score = 300;
        app.launch(new Intent(RuntimeEnvironment.getApplication(), JiaBianHomeActivity.class).putExtra("index", 3));
        String shown = app.screenTexts();
        // The screen texts are newline-joined in screen order, so this pins the order name, level
        // label, then growth over maximum. The test expects growth 40 to give the label 三级会员 and a
        // maximum of 64.
        assertTrue(shown, shown.contains("小明\n三级会员\n40/64\n"));
        assertTrue(shown, shown.contains("\n300\n"));
        ProgressBar growth = (ProgressBar) app.view("horizontal_progress_bar");
        // The bar agrees with the "40/64" text: its max is 64 and its progress is the stored
        // growth of 40.
        assertEquals(64, growth.getMax());
        assertEquals(40, growth.getProgress());
        assertEquals(View.VISIBLE, app.view("tv_member_integral").getVisibility());
        // The avatar URL the screen received is also kept in the global
        // JiaBianApplication.userInfo.
        assertEquals(user.img, JiaBianApplication.userInfo.getUserImg());
    }
}
