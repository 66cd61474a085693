/*
 * Tests the gift boxes on the member level screen against the local server. Each test sets the
 * points and, where needed, adds an address through the address/add call before opening the screen
 * from the Mine tab. A box counts as open when its animated image view is found; open() checks
 * this by catching the AssertionError that app.view throws otherwise. Claims land in giftClaims,
 * and shipGift adds the shipment that the logistics screen shows.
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Member level (Mine banner): gift boxes that open by level and points, claiming one, the claim record and its shipment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MemberShipLevelActivityTest {

    private AppDriver app;
    private Store.User user;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        user = app.loggedIn("13800000001");
        user.growth = 300; // level 6 (256 growth), only the shop grants growth and points
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private void openLevel() throws Exception {
        app.launch(new Intent(RuntimeEnvironment.getApplication(), JiaBianHomeActivity.class).putExtra("index", 3));
        assertEquals(MemberShipLevelActivity.class, app.tap("iv_member_level").getClass());
    }

    /** A box can be opened (tapped) only while its animated image is shown. */
    private boolean open(String box) {
        try {
            return app.view(box) != null;
        } catch (AssertionError e) {
            return false;
        }
    }

    @Test
    public void claimingAnOpenBoxSpendsItsPointsAndTheGiftShowsInTheRecordWithItsShipment() throws Exception {
        user.score = 400;
        // The address is added through the server's own endpoint, so the claim screen has one to
        // show.
        app.post("address/add", "userId=" + user.id + "&receiver=张三&telPhone=13900000001&address=北京市 东城区&addressInfo=中山路1号&gender=1&label=0");
        openLevel();
        assertTrue(app.screenTexts().contains("六级会员"));
        assertEquals(MemberReceiveGiftsActivity.class, app.tap("iv_box_six").getClass());
        // The box's name followed by its cost of 256 points.
        assertTrue(app.screenTexts().contains("6级礼盒\n256\n"));
        assertTrue(app.screenTexts().contains("北京市 东城区中山路1号"));

        assertEquals(MemberShipLevelActivity.class, app.tap("btn_exchange").getClass());
        assertEquals("提交成功", AppDriver.toast());
        // 400 − 256 = 144.
        assertEquals(144, user.score);
        assertTrue(app.screenTexts().contains("\n144\n"));
        // 144 is below 256, so box six closes, while box five's 128 still fits.
        assertFalse(open("iv_box_six"));
        assertTrue(open("iv_box_five"));

        // Ships the first claim with a courier name and tracking number, which the logistics
        // screen lists above its first status line.
        app.server.store.shipGift(app.server.store.giftClaims.get(0), "顺丰速运", "SF100");
        assertEquals(MemberShipAcceptRecordActivity.class, app.tap("tv_accept_record").getClass());
        assertTrue(app.screenTexts().contains("6级礼盒\n256\n"));
        assertEquals(GiftReceiveTransportActivity.class, app.tap("ll_view_logistics").getClass());
        assertTrue(app.screenTexts().contains("顺丰速运\nSF100\n快件已从仓库发出\n"));
    }

    @Test
    public void boxesOpenByLevelAndPointsAndAClaimWithoutAddressOrPointsIsRefused() throws Exception {
        user.score = 200;
        openLevel();
        assertTrue(open("iv_box_five"));    // level 5 <= 6, 128 points <= 200
        assertFalse(open("iv_box_six"));    // 256 points needed
        assertFalse(open("iv_box_seven"));  // level 7 not reached

        // There is no address yet, so the claim is refused.
        app.tap("iv_box_five");
        app.tap("btn_exchange");
        assertEquals("请添加收货地址", AppDriver.toast());

        app.back();
        app.post("address/add", "userId=" + user.id + "&receiver=张三&telPhone=13900000001&address=北京市 东城区&addressInfo=中山路1号&gender=1&label=0");
        app.tap("iv_box_five");
        // Lowered after the screen is shown, so the server rather than the screen must refuse: 100
        // is below 128.
        user.score = 100; // spent elsewhere meanwhile
        app.tap("btn_exchange");
        assertEquals("积分不足", AppDriver.toast());
        assertEquals(MemberReceiveGiftsActivity.class, app.current().getClass());
        // The refused claim leaves no record and leaves the points as they were.
        assertTrue(app.server.store.giftClaims.isEmpty());
        assertEquals(100, user.score);
    }
}
