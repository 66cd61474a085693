/*
 * Opens the first home-page tile's course and checks its list, the pay popup on a locked item, and
 * trial playback. Playing a trial item must bump its play counter on the server. The player must
 * also refuse to step onto the paid item next to it. A second test leaves the course screen before
 * the server's replies arrive.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A course reached from the home page's tiles: locked items ask for a subscription, trial items play. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewCategoryDetailAndListActivityTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.loggedIn("13800000001");
        String pkg = AppDriver.pkg();
        // Index 0 opens the home tab, where the course tiles live.
        app.launch(new Intent().setClassName(pkg, pkg + ".ui.activity.JiaBianHomeActivity").putExtra("index", 0));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void aLockedItemOpensThePayPopupAndATrialItemPlaysAndCountsAPlay() throws Exception {
        assertEquals(NewCategoryDetailAndListActivity.class, app.tap("ll_category_one", "睡前故事推荐").getClass());
        AppDriver.idle(1000);
        // The whole text dump is the failure message, so a mismatch shows what was actually on
        // screen.
        assertTrue(app.texts(), app.texts().contains("共3个故事\n") && app.texts().contains("龟兔赛跑"));
        app.tapText("龟兔赛跑");
        // A locked item doesn't open the player; it shows the pay popup at the monthly price.
        assertTrue(app.view("btn_go_to_pay").isShown());
        assertEquals("9.9", ((TextView) app.view("tv_category_price")).getText().toString());
        app.tap("iv_close");

        // The play count of audio 5001 is read before tapping, so the check that follows needs
        // exactly one increment.
        int plays = app.server.store.audio("5001").prodLookNmu;
        assertEquals(AudioPlayerActivity.class, app.tapText("小兔子乖乖").getClass());
        assertEquals("02:00", ((TextView) app.view("tv_duration")).getText().toString());
        assertEquals(plays + 1, app.server.store.audio("5001").prodLookNmu);
        // the next item is a paid one: the player stops at it
        app.tap("ll_play_next");
        assertEquals("以下是收费音频，请订阅后收听", AppDriver.toast());
        app.tap("ll_play_pre");
        assertEquals("没有上一首了", AppDriver.toast());
    }

    @Test
    public void leavingBeforeTheCoursePictureComesCrashesNothing() throws Exception {
        // The no-op action means only opening and leaving is exercised.
        app.leaveBeforeReplies(new Intent(RuntimeEnvironment.getApplication(), NewCategoryDetailAndListActivity.class)
                .putExtra("categoryId", "1"), screen -> { });
    }
}
