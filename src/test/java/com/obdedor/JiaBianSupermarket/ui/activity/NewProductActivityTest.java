/*
 * Opens a product from the home grid and checks its detail screen. The detail tab lists name,
 * prices, sales and description plus related products. The images tab shows two images, and the
 * parameters tab renders the product's attribute JSON as key/value lines. The other two tests
 * leave the screen before its replies arrive, and check that picking a share platform closes the
 * sheet.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;

import com.obdedor.JiaBianSupermarket.AppDriver;
import com.obdedor.JiaBianSupermarket.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** A product's detail, opened from the home page's grid: its three tabs and the share sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewProductActivityTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        String pkg = AppDriver.pkg();
        app.launch(new Intent().setClassName(pkg, pkg + ".ui.activity.JiaBianHomeActivity").putExtra("index", 0));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void theThreeTabsShowTheProductsInfoDetailImagesAndParameters() throws Exception {
        // Set in the store before the screen opens, so the parameters tab gets this JSON; note the
        // comma inside one value.
        app.server.store.product("101").attribute = "{\"产地\":\"中国\",\"口感\":\"脆, 甜\",\"保质期\":\"30天\"}";
        assertEquals(NewProductActivity.class, app.tap("ll_recycle_item", "红富士苹果").getClass());
        String shown = app.screenTexts();
        // The full text dump is the failure message.
        assertTrue(shown, shown.contains("红富士苹果\n￥12.8\n￥15.0\n销量12件\n山东红富士，脆甜多汁\n"));
        assertTrue(shown, shown.contains("砀山酥梨\n￥9.9\n") && shown.contains("库尔勒香梨"));

        TabLayout tabs = (TabLayout) app.view("product_top_tab");
        tabs.getTabAt(1).select();
        // Tab changes load asynchronously; `settle` lets them finish before the checks.
        app.settle();
        // The first child of the "parent" view holds two children, one per detail image.
        assertEquals(2, ((ViewGroup) ((ViewGroup) app.view("parent")).getChildAt(0)).getChildCount());
        tabs.getTabAt(2).select();
        app.settle();
        // The comma-bearing value stays a single line: "脆, 甜".
        assertTrue(app.screenTexts(), app.screenTexts().contains("产地\n中国\n口感\n脆, 甜\n保质期\n30天\n"));
    }

    @Test
    public void leavingBeforeTheDetailImagesAndParametersComeCrashesNothing() throws Exception {
        // Selecting the parameters tab asks for more data, so leaving now also tests that reply
        // arriving late.
        app.leaveBeforeReplies(new Intent(RuntimeEnvironment.getApplication(), NewProductActivity.class).putExtra("prodId", "101"),
                screen -> ((TabLayout) screen.findViewById(R.id.product_top_tab)).getTabAt(2).select());
    }

    @Test
    public void shareOpensTheSheetAndAPlatformTakesItAway() throws Exception {
        app.tap("ll_recycle_item", "红富士苹果");
        app.tap("product_top_share");
        app.tap("tv_we_chat");
        // `app.view` throws an AssertionError when the view is gone, so reaching the catch block
        // means the sheet closed.
        try {
            app.view("tv_we_chat");
            fail("the share sheet stayed open");
        } catch (AssertionError expected) {
            assertEquals(NewProductActivity.class, app.current().getClass());
        }
    }
}
