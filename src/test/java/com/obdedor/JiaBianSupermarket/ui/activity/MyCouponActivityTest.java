/*
 * Adds coupons for a user straight into the local server's Store and checks the three coupon tabs
 * reached from the Mine tab. coupon() makes an 8-off coupon for orders of 50 that started 20 days
 * ago; the caller picks whether it is used and when it ends.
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

/** My coupons from the Mine tab: the unused, used and expired tabs with their counts; an unused one leads to shopping. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyCouponActivityTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private Store.Coupon coupon(Store.User user, String name, boolean used, long endTime) {
        Store.Coupon c = new Store.Coupon();
        c.recordId = app.server.store.newId();
        c.userId = user.id;
        c.name = name;
        c.cateName = "生鲜";
        c.couponAmount = 8;
        c.conditionAmount = 50;
        // 86400000 ms is one day.
        c.startTime = System.currentTimeMillis() - 20 * 86400000L;
        c.endTime = endTime;
        c.used = used;
        app.server.store.coupons.add(c);
        return c;
    }

    @Test
    public void theThreeTabsListTheUsersCoupons() throws Exception {
        Store.User user = app.loggedIn("13800000001");
        // Used but not yet ended, so it should appear only in the used tab.
        coupon(user, "已用券", true, System.currentTimeMillis() + 86400000L);
        // Ended yesterday and never used, so it belongs to the expired tab.
        coupon(user, "过期券", false, System.currentTimeMillis() - 86400000L);
        app.launch(new Intent(RuntimeEnvironment.getApplication(), JiaBianHomeActivity.class).putExtra("index", 3));
        assertEquals(MyCouponActivity.class, app.tap("rl_my_coupon").getClass());
        String shown = app.screenTexts();
        // Neither added coupon is unused, so the two unused entries, the new-user coupon among
        // them, are not ones this test adds.
        assertTrue(shown, shown.contains("未使用(2)\n使用记录(1)\n已过期(1)"));
        assertTrue(shown, shown.contains("新人券") && shown.contains("满30元可用") && shown.contains("满减券"));
        app.tap("tv_coupon_out_of_time");
        assertTrue(app.screenTexts().contains("过期券"));
        app.tap("tv_coupon_not_use");
        // Back on the unused tab, tapping an unused coupon leads home to shop.
        assertEquals(JiaBianHomeActivity.class, app.tapText("新人券").getClass());
    }
}
