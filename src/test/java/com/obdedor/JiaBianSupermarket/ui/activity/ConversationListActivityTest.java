/*
 * Checks the two ways into chat from the home screen, and that a guest is sent to login instead.
 * home(tab) builds the home intent for a tab index: 0 holds the messages entry and 1 is the shop
 * tab. Only the first two tests log in; the third taps the same entries with no user.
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The chat with the shop's service (an outside chat service): the messages screen, the private chat, the login guard. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ConversationListActivityTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private Intent home(int tab) {
        return new Intent(RuntimeEnvironment.getApplication(), JiaBianHomeActivity.class).putExtra("index", tab);
    }

    @Test
    public void opensTheMessagesScreenFromHome() throws Exception {
        app.loggedIn("13800000001");
        app.launch(home(0));
        assertEquals(ConversationListActivity.class, app.tap("ll_message_count").getClass());
        // The screen text is passed as the failure message, so a mismatch shows what was on
        // screen.
        assertTrue(app.screenTexts(), app.screenTexts().contains("消息\n"));
    }

    @Test
    public void opensThePrivateChatWithTheShopsServiceFromTheShopTab() throws Exception {
        app.loggedIn("13800000001");
        app.launch(home(1));
        assertEquals(ConversationActivity.class, app.tap("shop_top_bar_chat").getClass());
        assertTrue(app.screenTexts(), app.screenTexts().contains("示例直营客服"));
    }

    @Test
    public void guestsAreAskedToLogInBeforeChatting() throws Exception {
        // There is no loggedIn call here, so the tap must land on the password login screen.
        app.launch(home(0));
        assertEquals(NewPasswordLoginActivity.class, app.tap("ll_message_count").getClass());
        // back leaves login before the shop tab is launched afresh.
        app.back();
        app.launch(home(1));
        assertEquals(NewPasswordLoginActivity.class, app.tap("shop_top_bar_chat").getClass());
    }
}
