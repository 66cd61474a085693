/*
 * Drives the refund form end to end against the driver's in-process server, whose store the tests
 * read and change directly. setUp places an order for a logged-in user and moves it to status 2
 * before the home screen starts. It then opens the to-send list and taps that order's refund
 * button, so each test begins on RefundApplicationActivity. pickPhoto answers the photo source
 * dialog. The tests then check either the two uploads and the stored refund, or the form's
 * refusals in the order it checks its fields.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.obdedor.JiaBianSupermarket.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import localserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Applying for a refund of a paid order (待发货 → 申请退款): the form's checks, photos from the phone's gallery and
 * camera (cropped), their upload through the storage SDK to the server, and the refund in the after-sale list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RefundApplicationActivityTest {

    private AppDriver app;
    /**
     * The order the refund is applied for; its code picks the row whose refund button setUp taps.
     */
    private Store.Order order;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        order = app.placeOrder(app.loggedIn("13800000001"), 101, 2);
        // Set on the server's own record before the home screen is launched, so the to-send list
        // it loads includes this order.
        order.status = 2;
        app.launch(new Intent(RuntimeEnvironment.getApplication(), JiaBianHomeActivity.class).putExtra("index", 3));
        app.tap("ll_order_to_send");
        // The second argument picks the button in the row showing order.code; asserting the class
        // stops setUp at once if the form did not open.
        assertEquals(RefundApplicationActivity.class, app.tap("btn_go_to_refund", order.code).getClass());
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Storage and camera allowed; a photo from the phone's gallery (choice 1) or camera (choice 0), then its crop app. */
    private void pickPhoto(String button, int choice) throws Exception {
        // Granted before the tap, so the camera and gallery flow is not stopped by a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.tap(button);
        // Takes the newest dialog, so this relies on the tap having opened the source list and no
        // later dialog.
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position and id both equal choice; getChildAt returns only rows already laid out, so
        // choice must be a row on screen.
        choices.performItemClick(choices.getChildAt(choice), choice, choice);
        // Runs the pick, the crop and their results through before the caller goes on.
        app.settle();
    }

    @Test
    public void aRefundWithTwoPhotosIsUploadedAndListedInAfterSale() throws Exception {
        app.type("et_order_evaluate_goods_suggestion", "苹果坏了");
        // Two photos from two sources give two uploads, which the test later counts and matches
        // against the refund's image field.
        pickPhoto("image_btn_left", 1);
        pickPhoto("image_btn_middle", 0);
        app.type("et_input_phone", "13800000001").tap("btn_confirm");
        // The upload and submit finish asynchronously: this polls at most 50 times 200 ms, about
        // 10 seconds, and stops as soon as a refund is stored.
        for (int i = 0; i < 50 && app.server.store.refunds.isEmpty(); i++) {
            AppDriver.idle(200);
        }
        // Settles again so the success popup is on screen before tv_confirm is tapped.
        app.settle();
        assertEquals(2, app.server.store.uploads.size());
        Store.Refund refund = app.server.store.refunds.get(0);
        assertEquals("苹果坏了", refund.reason);
        // Every uploaded key must appear after a slash in the refund's image field; the field
        // itself is the failure message.
        for (String key : app.server.store.uploads.keySet()) {
            assertTrue(refund.img, refund.img.contains("/" + key));
        }
        assertEquals(OrderActivity.class, app.tap("tv_confirm").getClass());

        app.back();
        assertEquals(RefundAndAfterSaleActivity.class, app.tap("ll_order_to_refund").getClass());
        // The line break after the code keeps a longer text that merely starts with it from
        // matching.
        assertTrue(app.screenTexts().contains(refund.serveCode + "\n"));
        assertTrue(app.screenTexts().contains("红富士苹果\n"));
    }

    @Test
    public void theFormAsksForAReasonAPhotoAndAMobileNumberInTurn() throws Exception {
        // Each tap shows only the first unmet check's message, so the fields are filled in the
        // same order the form checks them.
        app.tap("btn_confirm");
        assertEquals("请填写退货原因", AppDriver.toast());
        app.type("et_order_evaluate_goods_suggestion", "苹果坏了").tap("btn_confirm");
        assertEquals("请至少上传一张图片", AppDriver.toast());
        pickPhoto("image_btn_left", 1);
        app.tap("btn_confirm");
        assertEquals("请填写联系电话", AppDriver.toast());
        // Seven digits are refused as a mobile number, even though the field is not empty.
        app.type("et_input_phone", "1380000").tap("btn_confirm");
        assertEquals("请填写格式正确的手机号码", AppDriver.toast());
        // The photo picked earlier was not uploaded either, so uploads only start once every check
        // has passed.
        assertTrue(app.server.store.refunds.isEmpty() && app.server.store.uploads.isEmpty());
    }
}
