/*
 * Checks how the study reward screens turn the user's bookmark count into slips. The store user's
 * bookMark is set directly. The screen shows the slips as bookMark / 10 and the remaining
 * bookmarks as bookMark % 10. A membership costs 30 bookmarks (three slips). Cashing out n slips
 * removes 10 × n. The second test walks through the exchange screen's refusals, ending with one
 * the server makes after the balance drops behind the screen's back.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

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

/** Study rewards (happy study "more"): bamboo slips (ten bookmarks each) exchanged for membership or cashed out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StudyRewardActivityTest {

    private AppDriver app;
    /**
     * The server's record for the logged-in user; tests set bookMark before launch and read it
     * back after each exchange.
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

    @Test
    public void slipsBuyAMembershipAndTheRestAreCashedOut() throws Exception {
        // 57 = 5 slips of ten plus 7 bookmarks, as the next assertion shows.
        user.bookMark = 57;
        app.launch(new Intent(RuntimeEnvironment.getApplication(), FirstHappyStudyActivity.class));
        app.tap("iv_get_more");
        assertEquals(StudyRewardActivity.class, app.tap("iv_activity").getClass());
        assertTrue(app.screenTexts().contains("书签：7\n竹子：5\n"));

        app.tap("btn_exchange_member");
        app.tap("tv_confirm");
        // The membership took 30: 57 − 30 = 27.
        assertEquals(27, user.bookMark);
        // Entitlements are keyed "userId:1" and hold an expiry time in milliseconds, which must
        // lie in the future.
        assertTrue(app.server.store.entitlements.get(user.id + ":1") > System.currentTimeMillis());
        app.tap("tv_confirm");

        assertEquals(ExchangeAwardActivity.class, app.tap("btn_exchange_award").getClass());
        // 27 bookmarks now show as 2 slips and 7 bookmarks.
        assertTrue(app.screenTexts().contains("书签：7\n竹子：2\n"));
        app.type("et_input_bamboo_num", "2").type("et_input_we_chat_account", "wx123").tap("btn_confirm");
        // Two slips are 20 bookmarks: 27 − 20 = 7.
        assertEquals(7, user.bookMark);
        app.view("tv_confirm"); // the success popup
        app.tap("tv_confirm");
        assertEquals(StudyRewardActivity.class, app.tap("iv_back_home").getClass());
        // Back on the reward screen, 7 bookmarks are less than one slip, so the count reads 0 and
        // the slip list is empty.
        assertTrue(app.screenTexts().contains("书签：7\n竹子：0\n"));
        assertEquals(0, ((RecyclerView) app.view("rv_bamboo_num")).getAdapter().getItemCount());
    }

    @Test
    public void tooFewSlipsAndAmountsAboveTheBalanceAreRefusedWithTheAppsMessages() throws Exception {
        // 29 is one short of the 30 a membership needs, so the exchange is refused and the balance
        // stays 29.
        user.bookMark = 29;
        app.launch(new Intent(RuntimeEnvironment.getApplication(), StudyRewardActivity.class));
        app.tap("btn_exchange_member");
        app.tap("tv_confirm");
        assertEquals("竹简不足", AppDriver.toast());
        assertEquals(29, user.bookMark);

        app.tap("btn_exchange_award");
        // Each row holds the slip count typed, the account typed and the expected toast; with 29
        // bookmarks the screen offers 2 slips, so 3 is too many.
        String[][] cases = {
                {"", "", "请输入竹简数量"},
                {"0", "", "输入竹简的数量为0，请重输！"},
                {"3", "ali@example.com", "输入竹简的数量大于已有的数量，请重输！"},
                {"2", "", "请输入支付宝账号或者微信账号"},
        };
        for (String[] c : cases) {
            // Both fields are retyped on every case, so no earlier value carries over into the
            // next check.
            app.type("et_input_bamboo_num", c[0]).type("et_input_ali_account", c[1]).tap("btn_confirm");
            // The typed count is the failure message, so a failing row can be told apart.
            assertEquals(c[0], c[2], AppDriver.toast());
        }
        user.bookMark = 15; // spent elsewhere meanwhile: the screen still shows 2 slips
        // The screen's own check still passes against its 2 slips, so this refusal comes from the
        // balance of 15, which covers only one slip of 10, and that balance stays unchanged.
        app.type("et_input_bamboo_num", "2").type("et_input_ali_account", "ali@example.com").tap("btn_confirm");
        assertEquals("输入超过已有书签  无法兑换！", AppDriver.toast());
        assertEquals(15, user.bookMark);
    }
}
