/*
 * Tests the home tab, launched by class name with index 0, against the seeded store. The first
 * test checks the seeded blocks and prices on screen and that a banner, a grid item and a
 * recommendation tile each open NewProductActivity for their product id. The second changes server
 * data after the first load and checks that pulling down shows the change. The third, logged out,
 * checks that a tile and the member banner open the login instead.
 */
package com.obdedor.JiaBianSupermarket.ui.fragment;

import android.app.Activity;
import android.content.Intent;

import com.obdedor.JiaBianSupermarket.AppDriver;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.ui.activity.NewPasswordLoginActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.NewProductActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The home page: the banner, the recommendation blocks and the "guess you like" grid, and where their taps lead. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomePageFragmentTest {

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

    private String openedProduct(Activity screen) {
        assertEquals(NewProductActivity.class, screen.getClass());
        // The product screen is told which product to show only through the prodId extra, which
        // the tests compare.
        return screen.getIntent().getStringExtra("prodId");
    }

    @Test
    public void homeShowsTheSeedsGoodsAndEachTapOpensWhatItPointsAt() throws Exception {
        JiaBianApplication.userInfo.setUserId(String.valueOf(app.server.store.newUser("13800000001").id));
        // Keeps only the first banner, so the touch below can only hit it and must open product
        // 101.
        app.server.store.seed.banners.subList(1, app.server.store.seed.banners.size()).clear();
        home();
        String shown = app.screenTexts();
        assertTrue(shown, shown.contains("今日精选\n每日好物\n苹果\n") && shown.contains("热门收听"));
        assertTrue(shown, shown.contains("红富士苹果\n￥12.8\n￥15.0\n") && shown.contains("沃柑\n￥15.8\n"));

        // The banner is reached with touch rather than tap.
        assertEquals("101", openedProduct(app.touch("banner")));
        app.back();
        assertEquals("102", openedProduct(app.tap("ll_recycle_item", "砀山酥梨")));
        app.back();
        assertEquals("104", openedProduct(app.tap("ll_category_two", "脐橙")));
    }

    @Test
    public void pullingTheHomePageDownReloadsWhatTheServerNowOffers() throws Exception {
        home();
        // The server's data changes after the first load, and the next assertion confirms the
        // screen still shows the old name.
        app.server.store.product("101").prodName = "冰糖心苹果";
        app.server.store.seed.recommend.get("2").get(0).put("title", "本周特价");
        assertFalse(app.screenTexts().contains("冰糖心苹果"));
        // Scrolls the page back to the top before the pull.
        app.view("scrollView").scrollTo(0, 0);
        app.pullDown("srl_refresh");
        String shown = app.screenTexts();
        // Both the renamed product and the new block title appear once the reload finishes.
        assertTrue(shown, shown.contains("冰糖心苹果\n￥12.8\n") && shown.contains("本周特价\n"));
    }

    @Test
    public void recommendationTilesAndTheMemberBannerAskALoggedOutUserToLogIn() throws Exception {
        // only the member banner, so that the banner's auto-play can't turn it to another page before the touch
        app.server.store.seed.banners.removeIf(b -> !"fenghouduobao".equals(b.get("adUrl")));
        home();
        // The same tile that opens product 104 for a logged-in user opens the login when no one is
        // logged in.
        assertEquals(NewPasswordLoginActivity.class, app.tap("ll_category_two", "脐橙").getClass());
        app.back();
        assertEquals(NewPasswordLoginActivity.class, app.touch("banner").getClass());
    }
}
