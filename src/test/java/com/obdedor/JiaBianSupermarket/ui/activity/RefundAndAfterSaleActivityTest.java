/*
 * setUp places and ships an order for two of product 101, then posts a refund application straight
 * to the server's serve/add path and keeps the first refund record. Each test sets the refund's
 * serveStatus before opening the list, so the list renders that state. Cards and their buttons are
 * picked by the refund's serveCode.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Intent;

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

/** Refunds and after-sale (Mine → 退款/售后): the list with each refund's state, its detail or logistics, cancelling one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RefundAndAfterSaleActivityTest {

    private AppDriver app;
    private Store.Refund refund;

    /** A shipped order of two apples whose refund the user has applied for. */
    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        Store.User user = app.loggedIn("13800000001");
        Store.Order o = app.placeOrder(user, 101, 2);
        // Marked paid and shipped first, so logistics exist for the rejected-refund case.
        o.status = 2;
        app.server.store.ship(o.id, "顺丰速运", "SF1234567");
        // The form carries the order, user, shop, product, reason, phone and image fields;
        // recordId reuses the order id.
        app.post("serve/add", "orderId=" + o.id + "&userId=" + user.id + "&shopId=79&recordId=" + o.id + "&prodId=101"
                + "&returnReason=苹果坏了&userTel=13800000001&returnImg=http://cdn.example/u1");
        refund = app.server.store.refunds.get(0);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private void afterSale() throws Exception {
        app.launch(new Intent(RuntimeEnvironment.getApplication(), JiaBianHomeActivity.class).putExtra("index", 3));
        // Mine is home tab index 3; the refund entry opens the refund list.
        assertEquals(RefundAndAfterSaleActivity.class, app.tap("ll_order_to_refund").getClass());
    }

    @Test
    public void anAgreedRefundShowsItsDetailAndCanBeCancelled() throws Exception {
        // Status 2 renders as an agreed refund, offering its detail and cancellation.
        refund.serveStatus = 2;
        afterSale();
        assertTrue(app.screenTexts().contains(refund.serveCode + "\n"));
        assertTrue(app.screenTexts().contains("红富士苹果\n"));
        assertTrue(app.screenTexts().contains("同意退款\n"));
        assertEquals(RefundDetailActivity.class, app.tap("btn_see_detail", refund.serveCode).getClass());
        String shown = app.screenTexts();
        // The detail shows the reason followed by 25.6, the goods total of the two apples.
        assertTrue(shown, shown.contains("苹果坏了\n25.6\n") && shown.contains(refund.serveCode));
        app.back();

        // Cancelling confirms through the dialog and removes the refund record from the server.
        app.tap("tv_delete_order", refund.serveCode);
        app.tap("tv_confirm");
        assertEquals("订单删除成功", AppDriver.toast());
        assertTrue(app.server.store.refunds.isEmpty());
    }

    @Test
    public void aRejectedRefundOffersTheLogisticsInstead() throws Exception {
        // Status 3 renders as rejected, and its card offers logistics, which show the shipment's
        // tracking number.
        refund.serveStatus = 3;
        afterSale();
        assertTrue(app.screenTexts().contains("拒绝退款\n"));
        assertEquals(TransportActivity.class, app.tap("btn_see_transport", refund.serveCode).getClass());
        assertTrue(app.screenTexts().contains("SF1234567"));
    }
}
