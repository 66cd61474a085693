/*
 * Tests favourites from two entry points: the heart on a product's detail, and Mine → my
 * collection. In the first test the heart adds product 101 to the store, and the collection lists
 * it and removes it again. In the second, with nobody logged in, the heart, the Mine tab and the
 * collection row each send the user to password login.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Intent;

import com.obdedor.JiaBianSupermarket.AppDriver;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Favourites: the heart on a product's detail, and Mine -> my collection. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewMyCollectionActivityTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private void home() throws Exception {
        String pkg = AppDriver.pkg();
        app.launch(new Intent().setClassName(pkg, pkg + ".ui.activity.JiaBianHomeActivity").putExtra("index", 0));
    }

    @Test
    public void theHeartAddsAFavouriteThatTheCollectionListsAndRemoves() throws Exception {
        // The user is logged in by setting the app's user id directly, not through a login screen.
        long id = app.server.store.newUser("13800000001").id;
        JiaBianApplication.userInfo.setUserId(String.valueOf(id));
        home();
        app.tap("ll_recycle_item", "红富士苹果");
        app.tap("product_info_love");
        // Favourites are stored as "userId:productId".
        assertTrue(app.server.store.favorites.contains(id + ":101"));
        app.back();

        app.tap("rg_index_mine");
        assertEquals(NewMyCollectionActivity.class, app.tap("rl_my_collection").getClass());
        // Each row shows name, price and original price, one per line.
        assertTrue(app.screenTexts(), app.screenTexts().contains("红富士苹果\n12.8\n15.0\n"));
        app.tap("iv_love", "红富士苹果");
        assertTrue(app.server.store.favorites.isEmpty());
        assertFalse(app.screenTexts().contains("红富士苹果"));
        // `app.view` fails when the view is missing, so this checks that the empty-state image is
        // there.
        app.view("iv_collection_empty");
    }

    @Test
    public void aLoggedOutUserIsSentToLogInInsteadOfFavouriting() throws Exception {
        home();
        app.tap("ll_recycle_item", "红富士苹果");
        assertEquals(NewPasswordLoginActivity.class, app.tap("product_info_love").getClass());
        assertTrue(app.server.store.favorites.isEmpty());
        app.back();
        app.back();
        assertEquals(NewPasswordLoginActivity.class, app.tap("rg_index_mine").getClass());
        app.back();
        // Backing out of login and tapping the collection row also hits the guard.
        assertEquals(NewPasswordLoginActivity.class, app.tap("rl_my_collection").getClass());
    }
}
