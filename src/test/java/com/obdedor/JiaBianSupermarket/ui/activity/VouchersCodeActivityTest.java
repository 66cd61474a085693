/*
 * Checks the voucher made by a paid "pen" purchase. The test seeds one voucher the user already
 * has. It opens PayListActivity with tag "pen" and a total of 88, then sends the payment success
 * broadcast itself. It asserts that the server stored a second voucher and that the screen shows
 * its code. Closing that screen opens the voucher list, which should count one unused and one used
 * voucher and list the seeded code under the use record.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.obdedor.JiaBianSupermarket.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

import localserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The exchange voucher of the "pen" purchase: once paid, its code is shown, then listed among the user's vouchers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VouchersCodeActivityTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void aPaidPenPurchaseShowsItsCodeThenTheVouchers() throws Exception {
        Store.User user = app.loggedIn("13800000001");
        // The keys match the fields the store's vouchers carry, and the record belongs to this
        // user through babyuserId.
        Map<String, Object> used = new LinkedHashMap<>();
        used.put("babyid", 1);
        used.put("babyuserId", user.id);
        used.put("babyaddress", "旧店");
        used.put("babycode", "11112222");
        used.put("babytype", 2);
        app.server.store.vouchers.add(used);
        app.launch(new Intent(RuntimeEnvironment.getApplication(), PayListActivity.class)
                .putExtra("tag", "pen").putExtra("total_money", "88").putExtra("orderCode", "").putExtra("orderTime", ""));
        // the test plays WeChat reporting the payment as made (the app's WXPayEntryActivity sends this broadcast)
        LocalBroadcastManager.getInstance(app.current()).sendBroadcast(new Intent("WE_CHAT_PAY_SUCCESS"));
        // Gives the app 1.5 seconds to react to the broadcast and the server time to create the
        // voucher.
        AppDriver.idle(1500);
        // The seeded voucher plus the one created for this payment.
        assertEquals(2, app.server.store.vouchers.size());
        // Index 1 is the new voucher; its code is whatever the server assigned, so it is read back
        // rather than fixed.
        String code = (String) app.server.store.vouchers.get(1).get("babycode");
        assertTrue(app.screenTexts().contains(code));

        // Closing the code display leads to the voucher list.
        assertEquals(VouchersCodeActivity.class, app.tap("iv_close").getClass());
        String shown = app.screenTexts();
        assertTrue(shown, shown.contains(code));
        assertTrue(shown, shown.contains("家边直营店    可用"));
        // Both counts are formatted with 1: one voucher not yet used and one already used.
        assertTrue(shown, shown.contains(app.current().getString(com.obdedor.JiaBianSupermarket.R.string.coupon_not_use, 1)));
        assertTrue(shown, shown.contains(app.current().getString(com.obdedor.JiaBianSupermarket.R.string.coupon_use, 1)));
        app.tap("tv_coupon_use_record");
        // The use record lists the seeded voucher by its code.
        assertTrue(app.screenTexts().contains("11112222"));
    }
}
