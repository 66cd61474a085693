/*
 * Drives the audio player from a course's list with a logged-in user, against the local server
 * that `app` starts. Each test calls `course()` first, which grants or withholds a day-long
 * entitlement in the store and then opens either the full list or the trial list. The first test
 * checks playback timing, skipping, liking and the share sheet on a paid item. The second checks
 * that a trial can't step outside its trial items, and that popcorn is credited once a day, only
 * for paid listening.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import localserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Listening from a course's list: the player, its controls, like, share and the popcorn for listening. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewAudioPlayerActivityTest {

    /**
     * A fresh driver per test; `tearDown` stops it, so no screen or server state leaks into the
     * next test.
     */
    private AppDriver app;
    /**
     * Logged in before any screen opens; its id keys the entitlements and likes in the store, and
     * its `popcorn` field is read after listening.
     */
    private Store.User user;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        user = app.loggedIn("13800000001");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private void course(boolean subscribed) throws Exception {
        course("1", subscribed);
    }

    /**
     * The entitlement key is "userId:courseId" and it expires 86400000 ms (one day) from now. It
     * is written before the category screen launches, so that screen already sees the course as
     * unlocked. Subscribed, the right button opens the full list; otherwise the left button opens
     * the trial list.
     */
    private void course(String id, boolean subscribed) throws Exception {
        if (subscribed) {
            app.server.store.entitlements.put(user.id + ":" + id, System.currentTimeMillis() + 86400000L);
        }
        String pkg = AppDriver.pkg();
        app.launch(new Intent().setClassName(pkg, pkg + ".ui.activity.NewHappyStudyCategoryActivity").putExtra("categoryId", id));
        assertEquals(NewHappyStudyListActivity.class, app.tap(subscribed ? "rl_right" : "ll_left").getClass());
    }

    private String text(String id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    @Test
    public void aSubscriberPlaysPausesSkipsLikesAndShares() throws Exception {
        course(true);
        assertEquals(NewAudioPlayerActivity.class, app.tapText("龟兔赛跑").getClass());
        assertEquals("龟兔赛跑", text("tv_item_name"));
        assertEquals("03:00", text("tv_duration"));
        // Position is sampled before and after 2 s of idling: it must advance while playing and
        // stay frozen once play/pause has been tapped.
        String at = text("tv_current_position");
        AppDriver.idle(2000);
        assertNotEquals(at, text("tv_current_position"));
        app.tap("iv_play_and_pause");
        at = text("tv_current_position");
        AppDriver.idle(2000);
        assertEquals(at, text("tv_current_position"));

        app.tap("ll_play_next");
        assertEquals("小红帽", text("tv_item_name"));
        app.tap("ll_play_pre");
        assertEquals("龟兔赛跑", text("tv_item_name"));

        app.tap("iv_praise");
        assertEquals("1", text("tv_praise_number"));
        // The like is stored as "userId:5002", the audio id of the item now playing.
        assertTrue(app.server.store.audioLikes.contains(user.id + ":5002"));
        app.tap("iv_praise");
        assertEquals("0", text("tv_praise_number"));

        app.tap("iv_share");
        assertTrue(app.texts().contains("we chat"));
        app.tap("tv_we_chat");
        assertFalse(app.texts().contains("we chat"));
    }

    @Test
    public void aTrialStaysInTheTrialItemsAndOnlyPaidListeningEarnsPopcornOnceADay() throws Exception {
        course(false);
        app.tapText("小兔子乖乖");
        app.tap("ll_play_next");
        assertEquals("没有下一首了", AppDriver.toast());
        app.tap("ll_play_pre");
        assertEquals("没有上一首了", AppDriver.toast());
        // Advancing the main looper by 181 s runs the player past three minutes; the extra idle
        // lets any reply arrive. A trial item must leave popcorn at 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        AppDriver.idle(1000);
        assertEquals(0, user.popcorn);
        app.back();
        app.back();

        course(true);
        app.tapText("龟兔赛跑");
        app.tap("ll_play_next");
        assertEquals("小红帽", text("tv_item_name"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        AppDriver.idle(1000);
        // A paid listen credits exactly the seed's `popcornPerListen`; the next block shows a
        // second paid course that day adds nothing.
        assertEquals(app.server.store.seed.popcornPerListen, user.popcorn);
        // three more minutes of another paid course the same day earn nothing more
        course("2", true);
        app.tapText("弟子规");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        AppDriver.idle(1000);
        assertEquals(app.server.store.seed.popcornPerListen, user.popcorn);
    }
}
