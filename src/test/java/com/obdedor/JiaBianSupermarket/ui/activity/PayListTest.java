/*
 * setUp builds a user with one address and a cart row for four of product 102, then opens the cart
 * tab (home index 2) and confirms the order. It keeps the server's first order for the tests. Each
 * test then tries payment ways and checks the toast, the current screen and order.status, where 0
 * means unpaid. The second test leaves the pay screen and reaches the same order again from Mine's
 * unpaid list.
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

/**
 * Paying for an order. Billing is outside: the Alipay SDK, WeChat and the bank's page answer unpaid here,
 * so the app shows its own failure, the order stays unpaid, and paying later from the order list opens the same screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PayListTest {

    private AppDriver app;
    private Store.Order order;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        Store.User user = app.server.store.newUser("13800000001");
        // Logs in by writing the application's userInfo directly with the Store user's id and
        // phone.
        JiaBianApplication.userInfo.setUserId(String.valueOf(user.id));
        JiaBianApplication.userInfo.setUserTel(user.tel);
        Store.Address a = new Store.Address();
        // newId gives the address and the cart row ids that are fresh in this Store.
        a.id = app.server.store.newId();
        a.userId = user.id;
        a.receiver = "张三";
        a.telPhone = "13800000001";
        a.address = "北京市朝阳区";
        a.addressInfo = "1号楼";
        app.server.store.addresses.add(a);
        Store.CartRow c = new Store.CartRow();
        c.cartId = app.server.store.newId();
        c.userId = user.id;
        c.prodId = 102;
        c.num = 4;
        app.server.store.carts.add(c);
        app.launch(new Intent(RuntimeEnvironment.getApplication(), JiaBianHomeActivity.class).putExtra("index", 2));
        app.tap("shop_cart_pay");
        app.tap("btn_to_confirm_order");
        // Confirming the order creates it on the server, so it is the first entry in the store's
        // order list.
        order = app.server.store.orders.get(0);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private String text(String id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    /** The Alipay SDK answers on its own thread, after a while when it can't reach its service. */
    private static void waitForAlipay() throws InterruptedException {
        // Polls at most 60 times, 500 ms apart (up to 30 seconds), and stops as soon as any toast
        // is present, so it relies on no earlier toast being shown in the test.
        for (int i = 0; i < 60 && AppDriver.toast().isEmpty(); i++) {
            AppDriver.idle(500);
        }
    }

    @Test
    public void everyPayWayEndsUnpaidWithTheAppsOwnMessage() throws Exception {
        assertEquals(order.code, text("tv_order_number"));
        // Confirming without choosing a way pays with the way already selected on the screen.
        app.tap("rb_confirm_pay");
        waitForAlipay();
        assertEquals("支付失败", AppDriver.toast());

        app.tap("rl_we_chat_pay");
        app.tap("rb_confirm_pay");
        assertEquals("请先安装微信后再使用微信支付", AppDriver.toast());

        // The third way opens its own web screen; backing out asks to confirm abandoning, and
        // confirming leaves the order unpaid.
        app.tap("rl_yi_wang_tong_pay");
        assertTrue(app.tap("rb_confirm_pay") instanceof YiWangTongActivity);
        app.tap("iv_back");
        assertTrue(app.texts().contains("确定要放弃支付吗？"));
        app.tapText("确定");
        assertEquals(0, order.status);
    }

    @Test
    public void anUnpaidOrderIsPaidLaterFromTheOrderList() throws Exception {
        // Leaves the pay screen for home, then switches to the Mine tab.
        app.tap("iv_back_home");
        app.tap("rg_index_mine");
        assertTrue(app.tap("ll_order_to_pay") instanceof OrderActivity);
        assertTrue(app.texts().contains(order.code));
        assertTrue(app.tap("btn_order_go_to_pay") instanceof PayListActivity);
        assertEquals(order.code, text("tv_order_number"));
        // The same order reopened from the list shows the same number and its total of 39.6.
        assertEquals("39.6", text("tv_order_count_all_money"));
        app.tap("rb_confirm_pay");
        waitForAlipay();
        assertEquals("支付失败", AppDriver.toast());
        assertEquals(0, order.status);
    }
}
