/*
 * Checks the cart tab's total as rows are changed, chosen, deleted and chosen all at once. setUp
 * seeds a user in the local store and points the global user info at that user's id and phone
 * instead of logging in. It then writes two cart rows straight into the store: product 102 times 2
 * and product 303 times 1. Each test opens the home screen on tab index 2. Buttons are tapped by
 * view id within the row that shows a product's name, and the total is read from shop_cart_price
 * after each step.
 */
package com.obdedor.JiaBianSupermarket.ui.fragment;

import android.content.Intent;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.AppDriver;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.ui.activity.JiaBianHomeActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.NewPasswordLoginActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.ShopCartActivity;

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

/** The cart tab: quantities, choosing rows, choose-all, delete, and the total that follows them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShopCartTest {

    private AppDriver app;
    private Store.User user;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // This user exists only in the store. Setting userInfo's id and phone is what makes the
        // app treat the user as logged in.
        user = app.server.store.newUser("13800000001");
        JiaBianApplication.userInfo.setUserId(String.valueOf(user.id));
        JiaBianApplication.userInfo.setUserTel(user.tel);
        // Both rows must be in the store before openCartTab, because the tab's load is what reads
        // them.
        inCart(102, 2);
        inCart(303, 1);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Bypasses the app and the server's endpoints. The row gets a fresh id from store.newId() and
     * is added to the store's cart list as is.
     */
    private void inCart(long prodId, int num) {
        Store.CartRow c = new Store.CartRow();
        c.cartId = app.server.store.newId();
        c.userId = user.id;
        c.prodId = prodId;
        c.num = num;
        app.server.store.carts.add(c);
    }

    private void openCartTab() throws Exception {
        app.launch(new Intent(RuntimeEnvironment.getApplication(), JiaBianHomeActivity.class).putExtra("index", 2));
    }

    private String total() {
        return ((TextView) app.view("shop_cart_price")).getText().toString();
    }

    @Test
    public void theTotalFollowsTheChosenRowsAndQuantities() throws Exception {
        openCartTab();
        // The totals below fix the prices. Adding one 苏打饼干 raises 28.60 to 37.40, so it costs
        // 8.80; it is product 303 at quantity 1. That leaves 砀山酥梨 at 2 × 9.90 = 19.80. Unchoosing
        // 砀山酥梨 leaves 2 × 8.80 = 17.60.
        assertEquals("28.60", total());
        app.tap("shop_cart_item_add", "苏打饼干");
        assertEquals("2", ((TextView) app.view("shop_cart_item_num", "苏打饼干")).getText().toString());
        assertEquals("37.40", total());
        app.tap("shop_cart_item_check", "砀山酥梨");
        assertEquals("17.60", total());

        // Delete removes only the chosen row, 苏打饼干. That leaves product 102 in the store, still
        // unchosen, so the total is 0.00 until choose-all brings back 19.80.
        app.tap("shop_cart_delete");
        assertEquals(1, app.server.store.carts.size());
        assertEquals(102, app.server.store.carts.get(0).prodId);
        assertFalse(app.texts().contains("苏打饼干"));
        assertEquals("0.00", total());
        app.tap("tv_choose_all");
        assertEquals("19.80", total());
    }

    @Test
    public void reducingToNoneRemovesTheRowAndNothingChosenCannotBeCheckedOut() throws Exception {
        openCartTab();
        // Reducing a quantity of 1 removes the row entirely rather than showing 0. Only 砀山酥梨's
        // 19.80 is left.
        app.tap("shop_cart_item_reduce", "苏打饼干");
        assertFalse(app.texts().contains("苏打饼干"));
        assertEquals("19.80", total());
        app.tap("shop_cart_item_check", "砀山酥梨");
        // With the only row unchosen, pay shows the toast instead of going on to checkout.
        app.tap("shop_cart_pay");
        assertEquals("请选择去结算的商品", AppDriver.toast());

        // The standalone cart screen is expected to keep the same rule as the tab.
        app.launch(new Intent(RuntimeEnvironment.getApplication(), ShopCartActivity.class));
        app.tap("shop_cart_item_check", "砀山酥梨");
        app.tap("shop_cart_pay");
        assertEquals("请选择去结算的商品", AppDriver.toast());

        // User id "0" counts as logged out. Opening the cart tab is then expected to hand back the
        // password login screen rather than the home screen.
        JiaBianApplication.userInfo.setUserId("0");
        assertTrue(app.launch(new Intent(RuntimeEnvironment.getApplication(), JiaBianHomeActivity.class).putExtra("index", 2))
                instanceof NewPasswordLoginActivity);
    }
}
