/*
 * Checks binding a phone from checkout when the logged-in user has none and another account
 * already holds that number. The address and cart row are created through the server's own
 * endpoints with app.post. The order confirmation screen then opens for that cart row. The binding
 * flow reads its SMS code straight from the store. Agreeing to take the number over moves it from
 * the other account to this user and places no order.
 */
package com.obdedor.JiaBianSupermarket.ui.popwindow;

import android.content.Intent;

import com.obdedor.JiaBianSupermarket.AppDriver;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.ui.activity.NewConfirmOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import localserver.Store;

import static org.junit.Assert.assertEquals;

/** Checkout without a bound phone: the bind prompt, and taking over a phone another account holds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BindingPhonePopTest {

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
    public void aPhoneHeldByAnotherAccountIsTakenOverWhenTheUserAgrees() throws Exception {
        // An empty phone is what makes confirming the order prompt for a binding.
        Store.User user = app.loggedIn("");
        Store.User other = app.server.store.newUser("13900000003");
        app.post("address/add", "userId=" + user.id + "&receiver=张三&telPhone=13900000001&address=北京市 东城区&addressInfo=中山路1号&gender=1&label=0");
        app.post("cart/status/add", "userId=" + user.id + "&prodId=101&prodAttribute=");
        app.launch(new Intent(RuntimeEnvironment.getApplication(), NewConfirmOrderActivity.class)
                .putExtra("sourceType", "3").putExtra("cartIdString", String.valueOf(app.server.store.carts.get(0).cartId)));
        app.tap("btn_to_confirm_order");
        app.type("et_input_phone", "13900000003").tap("btn_get_code");
        // The code is looked up in the store's sms map under the phone and the JB_BPHONE purpose
        // joined by "|".
        app.type("et_input_code", app.server.store.sms.get("13900000003|JB_BPHONE").code).tap("btn_confirm");
        app.tap("pop_already_ok");
        assertEquals("绑定成功", AppDriver.toast());
        assertEquals("13900000003", user.tel);
        assertEquals("13900000003", JiaBianApplication.userInfo.getUserTel());
        // Taking the number over leaves the other account with an empty phone.
        assertEquals("", other.tel);
        // Binding interrupts checkout, so no order has been placed yet.
        assertEquals(0, app.server.store.orders.size());
    }
}
