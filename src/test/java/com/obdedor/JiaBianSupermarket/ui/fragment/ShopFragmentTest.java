/*
 * Walks the shop tab's category tree against the local server's seeded categories and products. It
 * goes from the first-level list to the second-level list under each first-level header, then to
 * ProductListActivity, and finally to a product's detail screen. The test also checks that
 * LitePal's NewCategoryFirst and NewCategorySecond tables were filled on the way. Tests that need
 * another tree edit app.server.store.seed before shopTab, so the tab's first load sees the change.
 */
package com.obdedor.JiaBianSupermarket.ui.fragment;

import android.content.Intent;

import com.obdedor.JiaBianSupermarket.AppDriver;
import com.obdedor.JiaBianSupermarket.system.data.cache.NewCategoryFirst;
import com.obdedor.JiaBianSupermarket.system.data.cache.NewCategorySecond;
import com.obdedor.JiaBianSupermarket.ui.activity.NewProductActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.ProductListActivity;

import localserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The shop tab's category tree: first level, second level (both cached locally), then the products, paged. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShopFragmentTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private void shopTab() throws Exception {
        String pkg = AppDriver.pkg();
        // The home activity is named by a string built from AppDriver.pkg(), so the intent follows
        // whatever package that method returns.
        app.launch(new Intent().setClassName(pkg, pkg + ".ui.activity.JiaBianHomeActivity").putExtra("index", 1));
    }

    @Test
    public void browsingTheCategoryTreeLeadsToAProduct() throws Exception {
        shopTab();
        // Before any tap, the first first-level category is shown: its header, then its
        // second-level names.
        assertTrue(app.screenTexts(), app.screenTexts().contains("当季水果，产地直供\n苹果梨\n"));
        app.tap("category_one", "粮油副食");
        assertTrue(app.screenTexts(), app.screenTexts().contains("米面粮油，家常必备\n大米\n"));
        assertEquals(3, DataSupport.count(NewCategoryFirst.class));
        // Two second-level rows are cached under superior id 2, matching 大米 and 食用油.
        assertEquals(2, DataSupport.where("mSuperiorId=?", "2").find(NewCategorySecond.class).size());

        // tap hands back the activity in front after the tap. Tapping a second-level item opens
        // the product list for it.
        assertEquals(ProductListActivity.class, app.tap("ll_item", "食用油").getClass());
        assertTrue(app.screenTexts(), app.screenTexts().contains("花生油5L\n89.0\n"));
        // Choosing another second-level category replaces the products; the next assertion checks
        // that the oil is gone.
        app.tap("cate_second", "大米");
        String shown = app.screenTexts();
        assertTrue(shown, shown.contains("东北大米5kg\n39.9\n"));
        assertFalse(shown, shown.contains("花生油5L"));
        assertEquals(NewProductActivity.class, app.tap("prod_root", "泰国香米5kg").getClass());
        // The product id reaches the detail screen as a String extra, "202", not a number.
        assertEquals("202", app.current().getIntent().getStringExtra("prodId"));
    }

    @Test
    public void aFirstCategoryWithoutSecondOnesShowsItsHeaderAndNoneOfTheLastOnes() throws Exception {
        // Empties the third first-level category's children. Its header must still show, and the
        // fruit rows from the default category must not be left over.
        app.server.store.seed.categories.get(2).children.clear();
        shopTab();
        app.tap("category_one", "休闲零食");
        String shown = app.screenTexts();
        assertTrue(shown, shown.contains("好吃不贵\n"));
        assertFalse(shown, shown.contains("苹果梨"));
    }

    @Test
    public void theProductListLoadsTheNextPageAtItsEndAndAnEmptyCategorySaysSo() throws Exception {
        // Adds products 2101 to 2112 to category 21, the 大米 list, on top of that category's seeded
        // rice. That is more than one page holds.
        for (int i = 1; i <= 12; i++) {
            Store.Product p = new Store.Product();
            p.id = 2100 + i;
            p.cateId = 21;
            p.prodName = "散装米" + i;
            p.prodImg = "img/rice.png";
            app.server.store.seed.products.add(p);
        }
        // Index 2 is the new third child, since the category had two children. It gets id 23 and
        // no products.
        app.server.store.seed.categories.get(1).children.add(new Store.Category());
        app.server.store.seed.categories.get(1).children.get(2).id = 23;
        app.server.store.seed.categories.get(1).children.get(2).cateName = "杂粮";
        shopTab();
        app.tap("category_one", "粮油副食");
        app.tap("ll_item", "大米");
        // The twelfth added product is not on the first page. Two scrolls to the list's end are
        // made before it is expected.
        assertFalse(app.screenTexts().contains("散装米12\n"));
        app.scrollToEnd("all_product_cate");
        app.scrollToEnd("all_product_cate");
        assertTrue(app.screenTexts(), app.screenTexts().contains("散装米12\n"));

        app.tap("cate_second", "杂粮");
        // A category with no products gives the toast rather than an empty list alone.
        assertEquals("没有数据", AppDriver.toast());
    }
}
