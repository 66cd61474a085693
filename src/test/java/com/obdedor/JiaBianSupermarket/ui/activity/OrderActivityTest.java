/*
 * Checks the "my orders" lists opened from Mine (home tab index 3) against orders created on the
 * server. order(status) places an order for two of product 101 and raises it to unpaid 0, paid 2,
 * shipped 4 or received 7. The shows/card helpers find the visible TextView holding an order's
 * code and climb to its RecyclerView row, so a button counts only if it sits in that order's card.
 * The server is shared, so tests change order state either through the app's taps or directly on
 * Store objects, then assert on both the screen and the Store.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.AppDriver;
import com.obdedor.JiaBianSupermarket.R;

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
import static org.robolectric.Shadows.shadowOf;

/**
 * My orders (Mine → OrderActivity): the lists by status with their buttons and paging, order detail and logistics,
 * confirming receipt, deleting an order and the after-sale call. Orders are placed through the server's checkout
 * paths; where only the shop moves an order on (paid, shipped) the test does it on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderActivityTest {

    private AppDriver app;
    private Store.User user;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // Every test needs a logged-in user, because orders are placed and listed for this user.
        user = app.loggedIn("13800000001");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private void mine() throws Exception {
        // Index 3 selects the Mine tab, where the order entries live.
        app.launch(new Intent(RuntimeEnvironment.getApplication(), JiaBianHomeActivity.class).putExtra("index", 3));
    }

    /** Whether the order's card (the list row showing its number) is shown with the view of this id name. */
    private boolean shows(String idName, String code) {
        // Searches from the current window's decor view; a card that is not found or lacks the id
        // gives false instead of throwing.
        View card = card(app.current().getWindow().getDecorView(), code);
        // Id names are resolved at runtime in the app's package, so callers pass names such as
        // "tv_delete_order" rather than R constants.
        View v = card == null ? null : card.findViewById(card.getResources().getIdentifier(idName, "id", AppDriver.pkg()));
        return v != null && v.isShown();
    }

    /**
     * Depth-first search that stops at the first visible TextView whose whole text equals the
     * code. It then climbs parents until the next parent is a RecyclerView, so the view returned
     * is the list row holding that code.
     */
    private static View card(View v, String code) {
        if (v instanceof TextView && v.isShown() && code.equals(((TextView) v).getText().toString())) {
            while (!(v.getParent() instanceof RecyclerView)) {
                v = (View) v.getParent();
            }
            return v;
        }
        // A view that is not a ViewGroup ends the loop at once, because the instanceof test comes
        // before the cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = card(((ViewGroup) v).getChildAt(i), code);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Steps are cumulative. For example, order(4) marks the order paid and then ships it with a
     * carrier and tracking number, and order(7) also ships before setting 7, so a received order
     * has logistics.
     */
    private Store.Order order(int status) throws Exception {
        Store.Order o = app.placeOrder(user, 101, 2);
        if (status >= 2) {
            o.status = 2;
        }
        if (status >= 4) {
            app.server.store.ship(o.id, "顺丰速运", "SF1234567");
        }
        if (status == 7) {
            o.status = 7;
        }
        return o;
    }

    @Test
    public void eachTabListsTheOrdersOfItsStatusWithItsButtons() throws Exception {
        Store.Order unpaid = order(0);
        Store.Order paid = order(2);
        Store.Order shipped = order(4);
        Store.Order received = order(7);
        mine();
        assertEquals(OrderActivity.class, app.tap("ll_order_to_pay").getClass());
        assertTrue(app.screenTexts().contains(unpaid.code + "\n红富士苹果\n"));
        // Goods 25.6 for two items plus 5.0 freight gives the 30.6 total, with the weight 1.0kg
        // shown between them.
        assertTrue(app.screenTexts().contains("25.6\n2件\n5.0\n1.0kg\n30.6\n"));
        assertTrue(shows("btn_order_go_to_pay", unpaid.code) && shows("tv_delete_order", unpaid.code));
        assertFalse(shows("btn_go_to_refund", unpaid.code) || shows("btn_order_confirm_service", unpaid.code));
        app.back();

        app.tap("ll_order_to_send");
        // A paid order shows its status text followed directly by the refund button's text.
        assertTrue(app.screenTexts().contains(paid.code + "\n红富士苹果\n") && app.screenTexts().contains("待发货\n申请退款\n"));
        assertFalse(shows("btn_order_confirm_service", paid.code) || shows("btn_order_to_evaluate", paid.code));
        app.back();

        app.tap("ll_order_to_receive");
        assertTrue(app.screenTexts().contains(shipped.code + "\n红富士苹果\n"));
        assertTrue(shows("btn_order_confirm_service", shipped.code) && shows("btn_order_see_detail", shipped.code)
                && shows("btn_go_to_refund", shipped.code));
        assertFalse(shows("btn_order_to_evaluate", shipped.code) || shows("btn_order_to_see_evaluate", shipped.code));
        app.back();

        app.tap("ll_order_to_evaluate");
        assertTrue(app.screenTexts().contains(received.code + "\n红富士苹果\n"));
        assertTrue(shows("btn_order_to_evaluate", received.code) && shows("btn_apply_after_sale", received.code)
                && shows("tv_delete_order", received.code));
        assertFalse(shows("btn_order_confirm_service", received.code) || shows("btn_go_to_refund", received.code));
    }

    @Test
    public void theListLoadsTheNextPageAtItsEnd() throws Exception {
        // Created first, so in the tests below it is expected last in the list, beyond the first
        // page of the eleven orders.
        Store.Order first = order(0);
        for (int i = 0; i < 10; i++) {
            order(0);
        }
        mine();
        app.tap("tv_my_all_order");
        RecyclerView list = (RecyclerView) app.view("rv_order_to_delivery");
        // Scrolling to the last loaded row alone must not bring the first order in.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppDriver.idle(300);
        assertFalse(app.screenTexts().contains(first.code));
        // scrollToPosition jumps without a scroll-state change, so the idle callback is called by
        // hand to trigger the next page, and settle lets the request finish.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        app.settle();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppDriver.idle(300);
        assertTrue(app.screenTexts().contains(first.code));
    }

    @Test
    public void aPageThatComesBackEmptyOrFailsStopsTheListLoading() throws Exception {
        for (int i = 0; i < 11; i++) {
            order(0);
        }
        mine();
        app.tap("ll_order_to_pay");
        // Leaves ten orders on the server, so the page after the first comes back empty and the
        // loading footer must go away.
        app.server.store.orders.remove(0);
        app.scrollToEnd("rv_order_to_pay");
        assertFalse(app.screenTexts().contains("正在加载..."));
        // With the server stopped, reopening the list fails its refresh: the refreshing indicator
        // must stop and the network toast appear.
        app.server.stop();
        app.back();
        app.tap("ll_order_to_pay");
        assertFalse(app.screenTexts().contains("正在刷新..."));
        assertEquals("网络不可用，请检查网络设置", AppDriver.toast());
    }

    @Test
    public void detailAndLogisticsOfAShippedOrder() throws Exception {
        Store.Order o = order(4);
        mine();
        app.tap("ll_order_to_receive");
        // Passing the code taps the button inside this order's card only.
        assertEquals(TransportActivity.class, app.tap("btn_order_see_detail", o.code).getClass());
        String shown = app.screenTexts();
        assertTrue(shown, shown.contains("顺丰速运") && shown.contains("SF1234567") && shown.contains("快件已从仓库发出"));
        app.back();
        // Without a code the first matching row is tapped, which is enough here with a single
        // order.
        assertEquals(NewNewOrderDetailActivity.class, app.tap("rl_order_item").getClass());
        shown = app.screenTexts();
        assertTrue(shown, shown.contains("张三\n13800000001\n北京市朝阳区1号楼\n") && shown.contains("请放门口\n" + o.code));

        // in 全部订单 the order's card opens its detail too
        app.back();
        // Two backs leave the detail and then the list, returning to Mine.
        app.back();
        app.tap("tv_my_all_order");
        assertEquals(NewNewOrderDetailActivity.class, app.tap("rl_order_item", o.code).getClass());
        assertTrue(app.screenTexts().contains("请放门口\n" + o.code));
    }

    @Test
    public void confirmingReceiptMovesTheOrderToAwaitingReview() throws Exception {
        Store.Order o = order(4);
        mine();
        app.tap("ll_order_to_receive");
        app.tap("btn_order_confirm_service", o.code);
        // tv_confirm accepts the confirmation dialog; the server then holds the order at status 7
        // and the card loses its confirm button.
        app.tap("tv_confirm");
        assertEquals("确认收货成功", AppDriver.toast());
        assertEquals(7, o.status);
        assertFalse(shows("btn_order_confirm_service", o.code));
    }

    @Test
    public void receiptCannotBeConfirmedWithoutLogistics() throws Exception {
        Store.Order o = order(2);
        // Status 4 is set without shipping, so no logistics exist; the app refuses before any
        // dialog opens, so no cancel text appears and the status stays 4.
        o.status = 4;
        mine();
        app.tap("ll_order_to_receive");
        app.tap("btn_order_confirm_service", o.code);
        assertEquals("暂无物流信息！", AppDriver.toast());
        assertFalse(app.screenTexts().contains("取消"));
        assertEquals(4, o.status);
    }

    @Test
    public void deletingAnUnpaidOrder() throws Exception {
        Store.Order o = order(0);
        mine();
        app.tap("tv_my_all_order");
        app.tap("tv_delete_order", o.code);
        app.tap("tv_confirm");
        assertEquals("订单删除成功", AppDriver.toast());
        // Deleting removes the order from the server, leaving its order list empty.
        assertTrue(app.server.store.orders.isEmpty());
    }

    @Test
    public void afterSaleCallDialsTheShop() throws Exception {
        // With the permission granted the app may start ACTION_CALL; the shadow records the intent
        // instead of dialling.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        Store.Order o = order(7);
        mine();
        app.tap("ll_order_to_evaluate");
        app.tap("btn_apply_after_sale", o.code);
        app.tap("tv_confirm");
        Intent call = shadowOf(app.current()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled number comes from the app's phone_number_string resource.
        assertEquals(Uri.parse("tel:" + RuntimeEnvironment.getApplication().getString(R.string.phone_number_string)), call.getData());
    }
}
