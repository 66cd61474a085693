/*
 * Drives the app against the local server to check that items land in the server's cart when added
 * from places other than the cart: a product page with its "buy more" grid, and the favourites
 * list. Each test starts with a fresh driver and a new server-side user, and checks the cart rows
 * that the server's store ends up holding.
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

/** Adding to the cart from the product page, its "buy more" grid and the favourites list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AddToCartElsewhereTest {

    /**
     * Owns the local server, whose store the tests read and seed; it is stopped after each test.
     */
    private AppDriver app;
    private Store.User user;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // The app sends requests as this server-side user, because its global user info carries
        // the same id and phone.
        user = app.server.store.newUser("13800000001");
        JiaBianApplication.userInfo.setUserId(String.valueOf(user.id));
        JiaBianApplication.userInfo.setUserTel(user.tel);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Flattens the server's cart rows, in store order, as product id, spec JSON, 'x', count and
     * ';'. An empty attr adds nothing, so the row added from the grid reads "102x1;".
     */
    private String cart() {
        StringBuilder b = new StringBuilder();
        for (Store.CartRow c : app.server.store.carts) {
            b.append(c.prodId).append(c.attr).append('x').append(c.num).append(';');
        }
        return b.toString();
    }

    @Test
    public void productPageAndItsBuyMoreGridAddToTheCart() throws Exception {
        app.launch(new Intent(RuntimeEnvironment.getApplication(), NewProductActivity.class).putExtra("prodId", "101"));
        app.tap("product_info_add");
        app.tap("squ_buy");
        assertEquals("加入购物车成功！", AppDriver.toast());
        app.tap("product_info_add");
        app.tap("squ_buy");
        // Adds from the grid row whose texts include this name. That row's count then reads 1.
        app.tap("prod_add", "砀山酥梨");
        assertEquals("1", ((TextView) app.view("prod_num", "砀山酥梨")).getText().toString());
        // The two adds with the same spec merge into one row of count 2 instead of two rows.
        assertEquals("101{\"规格\":\"500g\"}x2;102x1;", cart());
    }

    @Test
    public void favouritesListAddsTheChosenSpec() throws Exception {
        // Favourites are kept as "userId:prodId" strings, so this makes product 203 a favourite of
        // the test user.
        app.server.store.favorites.add(user.id + ":203");
        app.launch(new Intent(RuntimeEnvironment.getApplication(), JiaBianHomeActivity.class).putExtra("index", 3));
        app.tap("rl_my_collection");
        app.tap("prod_add", "花生油5L");
        // Choosing the spec by its text sets the attr that the cart row carries.
        app.tapText("5L");
        app.tap("squ_buy");
        assertEquals("加入购物车成功！", AppDriver.toast());
        assertEquals("203{\"规格\":\"5L\"}x1;", cart());
    }
}
