/*
 * Tests the agent's performance screen and its exchange requests against the local server. agent()
 * logs in a user with a code and fixed totals. The screen shows each total three ways: all, not
 * yet exchanged, and exchanged; the middle one is the total minus the matching out field. Exchange
 * requests go through ApplyForChangeActivity, are stored in the server's withdrawals list and
 * raise the matching out field. The server also checks the balance, so a request the form lets
 * through can still be refused.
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

import localserver.Store;

import static org.junit.Assert.assertEquals;

/** An agent's performance (invited people, points, happy-study months and count) and the requests to exchange them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyPerformanceActivityTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * 5 invited with 1 out leaves 4; there are 12.5 points and 2 months, with none out.
     */
    private Store.User agent() {
        Store.User user = app.loggedIn("13800000001");
        user.userCode = "JB1";
        user.invitees = 5;
        user.inviteesOut = 1;
        user.invitePoints = 12.5;
        user.happyMonths = 2;
        return user;
    }

    private String shown(String idName) {
        return ((TextView) app.view(idName)).getText().toString();
    }

    @Test
    public void exchangesInvitedPeopleAndPointsToAnAlipayAccount() throws Exception {
        Store.User user = agent();
        app.launch(new Intent(RuntimeEnvironment.getApplication(), JiaBianHomeActivity.class).putExtra("index", 3));
        assertEquals(QRCodeActivity.class, app.tap("rl_become_agent").getClass());
        assertEquals(MyPerformanceActivity.class, app.tap("tv_order_detail").getClass());
        // 5 − 1 = 4 people left, 12.50 − 0 points left and 2 − 0 months left; points are shown
        // with two decimals.
        assertEquals("5 4 1 12.50 12.50 0.00 2 2 0", shown("tv_all_number") + " " + shown("tv_not_exchange_number") + " "
                + shown("tv_exchange_number") + " " + shown("tv_all_point_number") + " " + shown("tv_not_exchange_point_number")
                + " " + shown("tv_exchange_point_number") + " " + shown("tv_all_number_one") + " "
                + shown("tv_not_exchange_number_one") + " " + shown("tv_exchange_number_one"));
        assertEquals(ApplyForChangeActivity.class, app.tap("btn_confirm_number").getClass());
        app.type("et_input_number", "3").type("et_input_ali_account", "agent@example.com").type("et_confirm_ali_count", "agent@example.com");
        app.tap("btn_confirm");
        // 1 + 3 = 4 people exchanged.
        assertEquals(4, user.inviteesOut);
        assertEquals("agent@example.com", app.server.store.withdrawals.get(0).get("Alipay"));
        assertEquals(MyPerformanceActivity.class, app.tap("tv_confirm").getClass());
        // Waits for the performance screen to reload from the server before reading it.
        AppDriver.idle(500);
        // 5 − 4 = 1 left and 4 exchanged.
        assertEquals("1 4", shown("tv_not_exchange_number") + " " + shown("tv_exchange_number"));

        // points are decimals: 20 of the 12.50 are refused, 5 and then 1.5 are exchanged
        assertEquals(ApplyForChangeActivity.class, app.tap("btn_confirm_point").getClass());
        app.type("et_input_number", "20").type("et_input_ali_account", "agent@example.com").type("et_confirm_ali_count", "agent@example.com");
        app.tap("btn_confirm");
        assertEquals("输入的兑换数量大于已有的未兑换数量", AppDriver.toast());
        // Only the amount is retyped; the account fields keep what was typed above.
        app.type("et_input_number", "5").tap("btn_confirm");
        assertEquals(MyPerformanceActivity.class, app.tap("tv_confirm").getClass());
        app.tap("btn_confirm_point");
        app.type("et_input_number", "1.5").type("et_input_ali_account", "agent@example.com").type("et_confirm_ali_count", "agent@example.com");
        app.tap("btn_confirm");
        assertEquals(MyPerformanceActivity.class, app.tap("tv_confirm").getClass());
        // 5 + 1.5 = 6.5 points out, compared with a small tolerance because it is a double.
        assertEquals(6.5, user.invitePointsOut, 1e-9);
        AppDriver.idle(500);
        // 12.5 − 6.5 = 6.00 left.
        assertEquals("6.00 6.50", shown("tv_not_exchange_point_number") + " " + shown("tv_exchange_point_number"));
    }

    @Test
    public void refusesNothingToExchangeWrongInputAndAnAmountAboveTheBalance() throws Exception {
        Store.User user = agent();
        // With 1 invited and 1 out, no people are left to exchange.
        user.invitees = 1;
        app.launch(new Intent(RuntimeEnvironment.getApplication(), MyPerformanceActivity.class));
        app.tap("btn_confirm_number");
        assertEquals("你没有未兑换的人数", AppDriver.toast());
        app.tap("btn_confirm_number_two");
        assertEquals("你没有未兑换的个数", AppDriver.toast());
        // The months still have 2 left, so this form opens.
        assertEquals(ApplyForChangeActivity.class, app.tap("btn_confirm_number_one").getClass());
        // Each row gives the amount, the first account and its confirmation, the second account
        // and its confirmation, and then the expected toast. The 3 exceeds the 2 months held.
        String[][] wrong = {
                {"0", "", "", "", "", "输入数据有误，请重新输入"},
                {"3", "a@example.com", "a@example.com", "", "", "输入的兑换数量大于已有的未兑换数量"},
                {"1", "", "", "", "", "请输入支付宝账号或者微信账号"},
                {"1", "a@example.com", "b@example.com", "", "", "两次输入的支付宝账号不一致"},
                {"1", "", "", "wx1", "wx2", "两次输入的微信账号不一致"},
                {"1", "a@example.com", "b@example.com", "wx1", "wx2", "支付宝和微信两次输入的账号都不一致"}};
        for (String[] w : wrong) {
            app.type("et_input_number", w[0]).type("et_input_ali_account", w[1]).type("et_confirm_ali_count", w[2])
                    .type("et_input_we_chat_account", w[3]).type("et_confirm_we_chat_account", w[4]).tap("btn_confirm");
            assertEquals(w[5], AppDriver.toast());
        }
        // None of the refused forms reached the server.
        assertEquals(0, app.server.store.withdrawals.size());
        // the server keeps the balance: a month asked out elsewhere meanwhile leaves one, and two are refused
        user.happyMonthsOut = 1;
        // The form still counts 2 months, so it sends the request; the server sees only 1 left and
        // refuses it.
        app.type("et_input_number", "2").type("et_input_ali_account", "").type("et_input_we_chat_account", "wx1").type("et_confirm_we_chat_account", "wx1");
        assertEquals(ApplyForChangeActivity.class, app.tap("btn_confirm").getClass());
        assertEquals("申请兑换失败，请稍后重试", AppDriver.toast());
        // The refusal leaves the out count at the value set above.
        assertEquals(1, user.happyMonthsOut);
    }
}
