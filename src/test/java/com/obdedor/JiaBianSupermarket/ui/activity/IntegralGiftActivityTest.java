/*
 * Gives points from one local-server user to another and checks the balances, the toasts and the
 * level screen. setUp logs in a sender with 400 points and makes a second user who starts at 0.
 * Every case below is checked against those two balances.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Intent;

import com.obdedor.JiaBianSupermarket.AppDriver;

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

/** Giving points to another user from the member level screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class IntegralGiftActivityTest {

    private AppDriver app;
    private Store.User user;
    private Store.User friend;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        user = app.loggedIn("13800000001");
        user.score = 400;
        friend = app.server.store.newUser("13800000002");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void aGiftMovesThePointsAndTheLevelScreenShowsWhatIsLeft() throws Exception {
        app.launch(new Intent(RuntimeEnvironment.getApplication(), MemberShipLevelActivity.class));
        assertEquals(IntegralGiftActivity.class, app.tap("tv_point_award").getClass());
        app.type("et_user_phone", "13800000002").type("et_integral_number", "150");
        // On success, the gift screen closes back to the level screen.
        assertEquals(MemberShipLevelActivity.class, app.tap("btn_confirm").getClass());
        assertEquals("赠送积分成功", AppDriver.toast());
        assertEquals(250, user.score);
        assertEquals(150, friend.score);
        // 400 − 150 = 250, and the level screen shows the new balance on its own line.
        assertTrue(app.screenTexts().contains("\n250\n"));
    }

    @Test
    public void wrongRecipientsAndAmountsAreRefusedWithTheAppsMessages() throws Exception {
        app.launch(new Intent(RuntimeEnvironment.getApplication(), IntegralGiftActivity.class));
        // In order: a ten-digit phone, the sender's own phone, zero, an empty amount, a phone with
        // no account, and 401, which is one more than the 400 held.
        String[][] cases = {
                {"1380000000", "10", "请输入正确的手机号"},
                {"13800000001", "10", "赠送失败，请输入对方手机号"},
                {"13800000002", "0", "赠送积分为0,请重新输入"},
                {"13800000002", "", "赠送积分为0,请重新输入"},
                {"13800000009", "10", "赠送的用户不存在"},
                {"13800000002", "401", "赠送的积分大于已有的积分"},
        };
        for (String[] c : cases) {
            app.type("et_user_phone", c[0]).type("et_integral_number", c[1]).tap("btn_confirm");
            // The phone and amount form the failure message, so a failing assertion names its
            // case.
            assertEquals(c[0] + "/" + c[1], c[2], AppDriver.toast());
        }
        assertEquals(IntegralGiftActivity.class, app.current().getClass());
        // No refused case moved any points.
        assertEquals(400, user.score);
        assertEquals(0, friend.score);
    }
}
