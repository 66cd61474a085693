/*
 * Checks product search opened from the home page's first tab (index 0). Results are read through
 * screenTexts, the visible texts joined with newlines, so substring checks also pin the order of
 * texts within a row. Products appended to the store's seed before a search appear in its results.
 * The search history survives leaving and reopening the search screen, and clearing it also lasts
 * across reopening.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Intent;

import com.obdedor.JiaBianSupermarket.AppDriver;

import localserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Searching products from the home page's search bar: paged results, the "no product" message, the local history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewSearchActivityTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // The home activity is named by package plus class path, so this string must follow the
        // class if it moves out of ui.activity.
        String pkg = AppDriver.pkg();
        app.launch(new Intent().setClassName(pkg, pkg + ".ui.activity.JiaBianHomeActivity").putExtra("index", 0));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void aKeywordListsTheMatchingProductsAndOneOpensItsDetail() throws Exception {
        assertEquals(NewSearchActivity.class, app.tap("ll_home_search").getClass());
        app.type("xSearchInput", "饼干").tap("tx_result_search");
        String shown = app.screenTexts();
        // The row shows name, sale price and list price in that order, each followed by a newline;
        // a non-matching product must not appear at all.
        assertTrue(shown, shown.contains("苏打饼干\n￥8.8\n￥10.0\n"));
        assertFalse(shown, shown.contains("黄油曲奇"));
        // Tapping with a text picks the prod_root row containing that text; the detail screen
        // receives the product id as a String extra, not an int.
        assertEquals(NewProductActivity.class, app.tap("prod_root", "苏打饼干").getClass());
        assertEquals("303", app.current().getIntent().getStringExtra("prodId"));
    }

    @Test
    public void resultsComeInPagesAndNoMatchSaysNoProduct() throws Exception {
        // Twelve products in category 32 with ids 3201 to 3212, all matching the keyword; the
        // twelfth only shows once further pages have loaded.
        for (int i = 1; i <= 12; i++) {
            Store.Product p = new Store.Product();
            p.id = 3200 + i;
            p.cateId = 32;
            p.prodName = "夹心饼干" + i;
            p.prodImg = "img/biscuit.png";
            app.server.store.seed.products.add(p);
        }
        app.tap("ll_home_search");
        app.type("xSearchInput", "夹心").tap("tx_result_search");
        // One scroll to the end is not enough to reach product 12, so the list must fetch more
        // than one further page.
        app.scrollToEnd("xr_search_result");
        app.scrollToEnd("xr_search_result");
        assertTrue(app.screenTexts(), app.screenTexts().contains("夹心饼干12\n"));

        // A keyword with no match must replace the earlier results, not leave them on screen
        // beside the toast.
        app.type("xSearchInput", "榴莲").tap("tx_result_search");
        assertEquals("无相关商品", AppDriver.toast());
        assertFalse(app.screenTexts().contains("夹心饼干"));
    }

    @Test
    public void theHistoryIsKeptAcrossVisitsAndTheTrashIconClearsIt() throws Exception {
        app.tap("ll_home_search");
        app.type("xSearchInput", "苹果").tap("tx_result_search");
        // The same keyword searched twice must produce one history entry.
        app.type("xSearchInput", "苹果").tap("tx_result_search");
        app.back();
        app.tap("ll_home_search");
        assertTrue(app.screenTexts(), app.screenTexts().contains("苹果\n"));
        // Splitting with limit -1 keeps empty trailing parts, so one occurrence gives two parts
        // and length minus one counts exactly 1.
        assertEquals(1, app.screenTexts().split("苹果\n", -1).length - 1);

        app.tap("iv_history_delete");
        assertFalse(app.screenTexts().contains("苹果"));
        // Reopening after the trash tap shows the clearing was stored, not just hidden on screen.
        app.back();
        app.tap("ll_home_search");
        assertFalse(app.screenTexts().contains("苹果"));
    }
}
