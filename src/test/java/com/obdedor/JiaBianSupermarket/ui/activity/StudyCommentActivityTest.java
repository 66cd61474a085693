/*
 * Tests posting comments on an audio track. setUp logs a user in and launches the category screen
 * by class name with categoryId "1". It then taps ll_left and the track "小兔子乖乖" to reach the
 * player. The test opens the comments, checks that a blank comment is refused, and checks that a
 * real one is shown with a masked phone number and stored once.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Intent;

import com.obdedor.JiaBianSupermarket.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Comments on an audio, opened from the player. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StudyCommentActivityTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.loggedIn("13800000001");
        String pkg = AppDriver.pkg();
        // The activity is named by a string built from the package, not by a class literal.
        app.launch(new Intent().setClassName(pkg, pkg + ".ui.activity.NewHappyStudyCategoryActivity").putExtra("categoryId", "1"));
        app.tap("ll_left");
        app.tapText("小兔子乖乖");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void anAddedCommentAppearsAndAnEmptyOneIsRefused() throws Exception {
        assertEquals(StudyCommentActivity.class, app.tap("rl_comment").getClass());
        // A comment of only spaces is refused without reaching the server, as the empty comment
        // store shows.
        app.type("et_input_comment", "   ").tap("tv_content_send");
        assertTrue(app.server.store.comments.isEmpty());
        app.type("et_input_comment", "很好听").tap("tv_content_send");
        assertEquals("评论成功", AppDriver.toast());
        // The author is shown masked: the first 3 and last 4 digits of 13800000001, with four
        // stars in between.
        assertTrue(app.texts().contains("138****0001\n") && app.texts().contains("很好听\n"));
        assertEquals(1, app.server.store.comments.size());
    }
}
