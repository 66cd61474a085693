/*
 * Builds a user, addresses and cart rows straight in the local server's Store, opens checkout from
 * the cart tab, and checks both what the confirm screen shows and what order the server records.
 * logIn also writes the user's id and phone into JiaBianApplication.userInfo. It must run before
 * the other helpers, because they read user.id. Screen values are read as TextView text through
 * text().
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.AppDriver;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;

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

/** Confirming an order from the cart: what the server computed, address and coupon choice, the phone check, submit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ConfirmOrderTest {

    private AppDriver app;
    private Store.User user;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * An empty tel gives a user with no bound phone, which the second test relies on.
     */
    private void logIn(String tel) {
        user = app.server.store.newUser(tel);
        JiaBianApplication.userInfo.setUserId(String.valueOf(user.id));
        JiaBianApplication.userInfo.setUserTel(user.tel);
    }

    private void inCart(long prodId, int num) {
        Store.CartRow c = new Store.CartRow();
        c.cartId = app.server.store.newId();
        c.userId = user.id;
        c.prodId = prodId;
        c.num = num;
        app.server.store.carts.add(c);
    }

    /**
     * The test expects the address with the larger usedAt to be chosen first. Every address gets
     * the same phone and building part.
     */
    private Store.Address address(String receiver, String address, long usedAt) {
        Store.Address a = new Store.Address();
        a.id = app.server.store.newId();
        a.userId = user.id;
        a.receiver = receiver;
        a.telPhone = "13900000000";
        a.address = address;
        a.addressInfo = "1号楼";
        a.usedAt = usedAt;
        app.server.store.addresses.add(a);
        return a;
    }

    private String text(String id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    private void checkOutFromTheCart() throws Exception {
        // Index 2 is the cart tab; paying from it opens the confirm screen.
        app.launch(new Intent(RuntimeEnvironment.getApplication(), JiaBianHomeActivity.class).putExtra("index", 2));
        app.tap("shop_cart_pay");
    }

    @Test
    public void confirmShowsTheServersSumsAndSubmitsWithTheChosenAddressAndCoupon() throws Exception {
        logIn("13800000001");
        address("张三", "北京市朝阳区", 2);
        Store.Address other = address("李四", "上海市浦东新区", 1);
        inCart(102, 4);
        inCart(303, 1);
        checkOutFromTheCart();
        assertEquals("张三", text("tv_delivery_user_name"));
        // To pay is goods plus delivery minus coupon: 48.4 + 5.0 − 5 = 48.40. With no coupon it is
        // 48.4 + 5.0 = 53.4, as checked below.
        assertEquals("48.4", text("tv_order_count_money"));
        assertEquals("5.0", text("tv_delivery_money"));
        assertEquals("5元优惠券（满30元减5元）", text("tv_coupon"));
        assertEquals("48.40", text("tv_order_to_be_pay"));

        app.tap("rl_coupon");
        app.tap("rl_not_use_coupon");
        assertEquals("不使用优惠券", text("tv_coupon"));
        assertEquals("53.4", text("tv_order_to_be_pay"));
        app.tap("rl_coupon");
        app.tapText("新人券");
        assertEquals("48.40", text("tv_order_to_be_pay"));
        app.tap("rl_address_info");
        app.tapText("李四");
        // The shown address is the address followed by its addressInfo.
        assertEquals("上海市浦东新区1号楼", text("tv_order_delivery_address"));
        app.type("et_input_buyer_message", "放门口");

        // Submitting empties the cart on the server. The order keeps the second address, the 5 off
        // coupon and the remark typed above.
        assertTrue(app.tap("btn_to_confirm_order") instanceof PayListActivity);
        Store.Order order = app.server.store.orders.get(0);
        assertEquals(order.code, text("tv_order_number"));
        assertEquals("48.4", text("tv_order_count_all_money"));
        assertEquals(other.id, order.addressId);
        assertEquals(5, (int) order.couponAmount);
        assertEquals("放门口", order.remark);
        assertTrue(app.server.store.carts.isEmpty());
    }

    @Test
    public void noAddressOrNoBoundPhoneMakesNoOrder() throws Exception {
        // With neither a bound phone nor an address, the submit must be refused.
        logIn("");
        inCart(102, 1);
        checkOutFromTheCart();
        assertEquals("14.9", text("tv_order_to_be_pay"));
        app.tap("btn_to_confirm_order");
        assertEquals("请添加收货地址", AppDriver.toast());
        // With no address, the address row opens the add-address screen.
        assertTrue(app.tap("rl_address_info") instanceof NewAddAddressActivity);
        app.back();

        // Once an address exists, the missing phone is what stops the order.
        address("张三", "北京市朝阳区", 1);
        checkOutFromTheCart();
        app.tap("btn_to_confirm_order");
        // app.view fails the test when the view is absent, so this line checks that a phone input
        // is now shown.
        app.view("et_input_phone");
        assertTrue(app.server.store.orders.isEmpty());
    }
}
