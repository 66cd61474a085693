/*
 * Checks the popcorn screens against the local server: the total shown, earning by the listening
 * reward, exchanging gifts with their costs, the records list and the shipment list. It also
 * checks the two refusals, one by the app before asking and one by the server on confirming. Each
 * test logs in a fresh user with 120 popcorn and one saved address. Because the server's store is
 * the same object the tests read, a test can change the user's total or ship a gift directly
 * between taps.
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

/** Popcorn (happy study "more"): the total, earning by listening, exchanging gifts, the month's records, shipments. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BaoMiHuaActivityTest {

    private AppDriver app;
    private Store.User user;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // Popcorn totals are set on this object, which is what the server reads and writes.
        user = app.loggedIn("13800000001");
        user.popcorn = 120;
        // Saves an address so that the book exchange's confirm screen has one to show.
        app.post("address/add", "userId=" + user.id + "&receiver=张三&telPhone=13900000001&address=北京市 东城区&addressInfo=中山路1号&gender=1&label=0");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void popcornEarnedByListeningBuysGiftsThatShowInTheRecordsAndShipments() throws Exception {
        // Adds 10 popcorn, as shown by 120 becoming 130 below.
        app.post("klpopcorn/insertPopcorn", "userId=" + user.id); // the player's reward after listening
        app.launch(new Intent(RuntimeEnvironment.getApplication(), FirstHappyStudyActivity.class));
        app.tap("iv_get_more");
        assertEquals(BaoMiHuaActivity.class, app.tap("iv_xian_xia").getClass());
        assertTrue(app.screenTexts().contains("爆米花数量130个"));

        // The audio gift costs 20 and needs no address, so it is confirmed in place: 130 becomes
        // 110.
        app.tap("iv_gift_get", "精选音频");
        app.tap("btn_confirm");
        app.tap("tv_confirm");
        assertTrue(app.screenTexts().contains("爆米花数量110个"));

        // The book costs 100 and goes to an address, so it opens the confirm screen. Confirming
        // leaves 110 − 100 = 10.
        assertEquals(BaoMiHuaConfirmAddressActivity.class, app.tap("iv_gift_get", "绘本一本").getClass());
        assertTrue(app.screenTexts().contains("北京市 东城区中山路1号\n绘本一本\n100个爆米花\n"));
        app.tap("btn_confirm");
        assertEquals(BaoMiHuaActivity.class, app.tap("btn_confirm").getClass());
        assertEquals("领取成功", AppDriver.toast());
        assertEquals(10, user.popcorn);

        app.tap("iv_more");
        assertEquals(BaoMiHuaRecordActivity.class, app.tap("ll_record").getClass());
        String records = app.screenTexts();
        assertTrue(records, records.contains("10个\n120个\n"));
        assertTrue(records, records.contains("领取精选音频\n") && records.contains("-20\n"));
        assertTrue(records, records.contains("领取绘本一本\n") && records.contains("-100\n"));
        app.back();

        // Ships the third log entry, after the reward and the audio gift. That is why only the
        // book shows under shipments.
        app.server.store.shipGift(app.server.store.popcornLog.get(2), "中通快递", "ZT1");
        app.tap("iv_more");
        assertEquals(BaoMiHuaTransportActivity.class, app.tap("ll_wu_liu").getClass());
        assertTrue(app.screenTexts().contains("绘本一本\n"));
        assertEquals(GiftReceiveTransportActivity.class, app.tap("iv_wu_liu").getClass());
        assertTrue(app.screenTexts().contains("中通快递\nZT1\n快件已从仓库发出\n"));
    }

    @Test
    public void aGiftCostingAllOrMoreThanTheTotalIsRefused() throws Exception {
        // With a total equal to the book's cost (100), the app refuses before asking the server.
        user.popcorn = 100;
        app.launch(new Intent(RuntimeEnvironment.getApplication(), BaoMiHuaActivity.class));
        app.tap("iv_gift_get", "绘本一本"); // costs 100: the app asks for more than the cost
        assertEquals("爆米花数量不足", AppDriver.toast());
        assertEquals(BaoMiHuaActivity.class, app.current().getClass());

        app.tap("iv_gift_get", "精选音频");
        // The server's total drops below the 20 the audio gift costs after the dialog opens. The
        // server then refuses, leaving the total and the log untouched.
        user.popcorn = 10; // spent elsewhere meanwhile
        app.tap("btn_confirm");
        assertEquals("领取失败，爆米花数量不足", AppDriver.toast());
        assertEquals(10, user.popcorn);
        assertTrue(app.server.store.popcornLog.isEmpty());
    }
}
