/*
 * Tests the happy-study course pages, each starting from home → study landing → course list, as
 * set up in `setUp`. One test checks that a course stays locked and its trial list holds only
 * trial items. Another places a six-month subscription order; the server leaves it unpaid, so the
 * course stays locked. A third redeems activation codes. A last test leaves the landing screen
 * before its replies arrive.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import localserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The happy-study course pages: the course home and its categories, subscribing (billing stays unpaid, so
 * the course stays locked) and unlocking a course with an activation code the server issued.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewHappyStudyCategoryActivityTest {

    private AppDriver app;
    private Store.User user;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        user = app.loggedIn("13800000001");
        String pkg = AppDriver.pkg();
        app.launch(new Intent().setClassName(pkg, pkg + ".ui.activity.JiaBianHomeActivity").putExtra("index", 0));
        assertEquals(FirstHappyStudyActivity.class, app.tap("ll_happy_study").getClass());
        assertEquals(NewHappyStudyActivity.class, app.tap("iv_category_list").getClass());
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Resolves the view by resource name in the app's package on whichever activity is current,
     * then reports whether it is actually visible.
     */
    private boolean shown(String id) {
        View v = app.current().findViewById(app.current().getResources().getIdentifier(id, "id", AppDriver.pkg()));
        return v.isShown();
    }

    @Test
    public void theCourseListOpensACourseThatIsLockedUntilSubscribed() throws Exception {
        // List cells cut their descriptions short, hence the partial lines ending in newlines.
        assertTrue(app.texts().contains("睡前故事\n每晚一个温\n") && app.texts().contains("国学启蒙\n三字经、弟\n"));
        assertEquals(NewHappyStudyCategoryActivity.class, app.tapText("睡前故事").getClass());
        assertTrue(shown("ll_not_member"));
        assertFalse(shown("tv_is_member"));
        // the free-trial list holds the course's trial items only
        assertEquals(NewHappyStudyListActivity.class, app.tap("ll_left").getClass());
        assertTrue(app.texts().contains("小兔子乖乖"));
        assertFalse(app.texts().contains("龟兔赛跑"));
    }

    @Test
    public void subscribingMakesAnOrderButBillingAnswersUnpaidSoTheCourseStaysLocked() throws Exception {
        app.tapText("睡前故事");
        app.tap("rl_right");
        // The price follows the chosen period: 9.9 by default, 45 once six months is selected.
        assertEquals("9.9", ((TextView) app.view("tv_category_price")).getText().toString());
        app.tap("rb_six_month");
        assertEquals("45", ((TextView) app.view("tv_category_price")).getText().toString());
        assertEquals(PayListActivity.class, app.tap("btn_go_to_pay").getClass());
        // The first study order in the store is the one just made; its code must appear on the pay
        // screen.
        Map<String, Object> order = app.server.store.studyOrders.get(0);
        assertEquals(6, order.get("month"));
        assertEquals("45", order.get("price"));
        assertTrue(app.texts().contains((String) order.get("orderCode")));
        assertEquals(NewHappyStudyCategoryActivity.class, app.tap("iv_back_home").getClass());
        // Coming back without paying leaves the order unpaid and the not-member banner shown.
        assertEquals(false, order.get("paid"));
        assertTrue(shown("ll_not_member"));
        // still locked: the button opens the pay popup again, not the course's list
        app.tap("rl_right");
        assertTrue(app.view("btn_go_to_pay").isShown());
    }

    @Test
    public void anIssuedCodeUnlocksItsCourseOnceAndOtherCodesShowTheAppsMessage() throws Exception {
        app.tapText("睡前故事");
        app.tap("iv_input_activation_code");
        app.tap("btn_confirm");
        assertEquals("激活码不能为空", AppDriver.toast());
        // An unknown code and an empty field each get the app's own toast.
        app.type("et_input_activation_code", "WRONG123").tap("btn_confirm");
        assertEquals("激活失败，请检查激活码是否有效", AppDriver.toast());
        // a code of another course unlocks that one, not this page's
        app.type("et_input_activation_code", "KLX2024A").tap("btn_confirm");
        // Dismisses the success dialog before the page is read.
        app.tap("tv_confirm");
        // The expiry shown is one year from now as yyyy-MM-dd. Run across midnight, it can differ
        // by a day.
        assertTrue(app.texts().contains("听" + new java.text.SimpleDateFormat("yyyy-MM-dd")
                .format(new java.util.Date(System.currentTimeMillis() + 365 * 86400000L)) + "到期"));
        assertFalse(shown("ll_not_member"));
        assertEquals(NewHappyStudyListActivity.class, app.tap("rl_right").getClass());
        // Unlocked, the list holds trial and paid items alike.
        assertTrue(app.texts().contains("小兔子乖乖") && app.texts().contains("龟兔赛跑"));
        app.back();
        // a used code is refused
        app.tap("iv_input_activation_code");
        app.type("et_input_activation_code", "KLX2024A").tap("btn_confirm");
        assertEquals("激活失败，请检查激活码是否有效", AppDriver.toast());
    }

    @Test
    public void leavingTheCourseHomeBeforeItsPicturesComeCrashesNothing() throws Exception {
        app.leaveBeforeReplies(new Intent(RuntimeEnvironment.getApplication(), FirstHappyStudyActivity.class), screen -> { });
    }
}
