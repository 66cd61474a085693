/*
 * Covers the plus button on the home page's product grid. setUp creates a user and writes its id
 * and tel into the app's static userInfo. openHome launches the home tab (index 0). cart()
 * flattens the server's cart rows into "prodId attr x num;" strings, in the store's row order, so
 * a whole cart can be compared at once. The tests cover a plain product added twice, a product
 * whose spec is picked in a sheet, an out-of-stock product and a logged-out user.
 */
package com.obdedor.JiaBianSupermarket.ui.fragment;

import android.content.Intent;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.AppDriver;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.ui.activity.JiaBianHomeActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.NewPasswordLoginActivity;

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

/** Adding to the cart from the home page's product grid: with and without a spec, out of stock, logged out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AddToCartTest {

    private AppDriver app;
    private Store.User user;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        user = app.server.store.newUser("13800000001");
        JiaBianApplication.userInfo.setUserId(String.valueOf(user.id));
        JiaBianApplication.userInfo.setUserTel(user.tel);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private void openHome() throws Exception {
        app.launch(new Intent(RuntimeEnvironment.getApplication(), JiaBianHomeActivity.class).putExtra("index", 0));
    }

    private String cart() {
        StringBuilder b = new StringBuilder();
        for (Store.CartRow c : app.server.store.carts) {
            // For 102 added twice with no spec this gives "102x2;", so a plain row's attr must be
            // an empty string; a null would print as "null".
            b.append(c.prodId).append(c.attr).append('x').append(c.num).append(';');
        }
        return b.toString();
    }

    @Test
    public void plusAddsAPlainProductAndTheSpecChosenInTheSheet() throws Exception {
        openHome();
        app.tap("prod_add", "砀山酥梨");
        // The second tap raises the same row to 2 instead of adding another row.
        app.tap("prod_add", "砀山酥梨");
        assertEquals("2", ((TextView) app.view("prod_num", "砀山酥梨")).getText().toString());

        app.tap("prod_add", "红富士苹果");
        // The spec is chosen by its visible label in the sheet, and squ_buy then adds it.
        app.tapText("1kg");
        app.tap("squ_buy");
        assertEquals("加入购物车成功！", AppDriver.toast());
        // Two rows in the order they were added: pear 102 with no spec, twice, then 101 with spec
        // 1kg, once.
        assertEquals("102x2;101{\"规格\":\"1kg\"}x1;", cart());
    }

    @Test
    public void outOfStockIsRefusedAndLoggedOutOpensTheLogin() throws Exception {
        openHome();
        app.tap("prod_add", "沃柑");
        // Out of stock is refused with a toast and nothing reaches the cart.
        assertEquals("库存不足！", AppDriver.toast());
        assertEquals("", cart());

        // Logs out by resetting the id to "0", so the same plus button now opens the login and
        // still adds nothing.
        JiaBianApplication.userInfo.setUserId("0");
        assertTrue(app.tap("prod_add", "砀山酥梨") instanceof NewPasswordLoginActivity);
        assertEquals("", cart());
    }
}
