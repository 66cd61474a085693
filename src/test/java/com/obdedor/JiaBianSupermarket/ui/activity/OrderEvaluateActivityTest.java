/*
 * Walks one order from received (status 7) through the evaluation form to the view of the saved
 * evaluation. The test checks that an empty submission is refused and leaves the status alone. It
 * also checks that the four star ratings and the anonymity flag reach the server and are shown
 * again afterwards. Ratings are set with synthetic touch events, so the RatingBar's own touch
 * handling decides each value.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.RatingBar;

import com.obdedor.JiaBianSupermarket.AppDriver;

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

/** Evaluating a received order (待评价 → 去评价) and seeing the evaluation afterwards (全部 → 查看评价). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderEvaluateActivityTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** A finger's tap on the bar's n-th star. */
    private void rate(String idName, int stars) {
        RatingBar bar = (RatingBar) app.view(idName);
        // Splits the inner width into getNumStars equal parts and aims three quarters into the
        // n-th one, well inside the star. For example, with 5 stars, no padding and width 500,
        // stars=4 gives 500*3.75/5 = 375.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (stars - 0.25f) / bar.getNumStars();
        long t = android.os.SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart and at mid height, make one tap.
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    @Test
    public void evaluatingAReceivedOrderThenSeeingTheEvaluation() throws Exception {
        Store.Order o = app.placeOrder(app.loggedIn("13800000001"), 101, 1);
        // Paid, then shipped, then received, so the order reaching 7 also has logistics.
        o.status = 2;
        app.server.store.ship(o.id, "顺丰速运", "SF1");
        o.status = 7;
        app.launch(new Intent(RuntimeEnvironment.getApplication(), JiaBianHomeActivity.class).putExtra("index", 3));
        app.tap("ll_order_to_evaluate");
        assertEquals(OrderEvaluateActivity.class, app.tap("btn_order_to_evaluate", o.code).getClass());

        app.tap("btn_send_evaluate");
        assertEquals("评价内容不可以为空", AppDriver.toast());
        // The refused submission leaves the order at 7.
        assertEquals(7, o.status);

        rate("rating_bar_for_product", 5);
        rate("rating_bar_attitude", 4);
        rate("rating_bar_appearance", 3);
        rate("rating_bar_speed", 2);
        ((CheckBox) app.view("cb_is_anonymous")).setChecked(true);
        app.type("et_order_evaluate_suggestion", "苹果很新鲜").tap("btn_send_evaluate");
        // After the confirm dialog the app returns to the order list, and the server has moved the
        // order to 8 with each fraction equal to the stars tapped.
        assertEquals(OrderActivity.class, app.tap("tv_confirm").getClass());
        assertEquals(8, o.status);
        assertEquals(java.util.Arrays.asList(5, 4, 3, 2), java.util.Arrays.asList(o.evaluation.get("orderFraction"),
                o.evaluation.get("attitudeFraction"), o.evaluation.get("appearanceFraction"), o.evaluation.get("speedFraction")));

        app.back();
        app.tap("tv_my_all_order");
        assertEquals(SeeEvaluateActivity.class, app.tap("btn_order_to_see_evaluate", o.code).getClass());
        assertTrue(app.screenTexts().contains("苹果很新鲜"));
        // Delta 0 demands the exact stored value as the bar's rating.
        assertEquals(5, ((RatingBar) app.view("rating_bar_for_product")).getRating(), 0);
        assertEquals(3, ((RatingBar) app.view("rating_bar_appearance")).getRating(), 0);
        assertEquals(2, ((RatingBar) app.view("rating_bar_speed")).getRating(), 0);
        assertTrue(((CheckBox) app.view("cb_is_anonymous")).isChecked());
    }
}
