package com.obdedor.JiaBianSupermarket.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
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
import org.robolectric.shadows.ShadowEnvironment;

import localserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Applying for a refund of a paid order (待发货 → 申请退款): the form's checks, a photo from the gallery (cropped),
 * its upload through the storage SDK to the server, and the refund in the after-sale list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RefundApplicationActivityTest {

    private AppDriver app;
    private Store.Order order;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        order = app.placeOrder(app.loggedIn("13800000001"), 101, 2);
        order.status = 2;
        app.launch(new Intent(RuntimeEnvironment.getApplication(), JiaBianHomeActivity.class).putExtra("index", 3));
        app.tap("ll_order_to_send");
        assertEquals(RefundApplicationActivity.class, app.tap("btn_go_to_refund", order.code).getClass());
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The device's part: storage and camera allowed, the gallery picks an image, the cropper hands back 200x200. */
    private void pickPhoto(String button) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.tap(button);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        Activity screen = app.current();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(screen).receiveResult(new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"),
                Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(screen).receiveResult(new Intent("com.android.camera.action.CROP").setDataAndType(picked, "image/*"),
                Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        app.settle();
    }

    @Test
    public void aRefundWithAPhotoIsUploadedAndListedInAfterSale() throws Exception {
        app.type("et_order_evaluate_goods_suggestion", "苹果坏了");
        pickPhoto("image_btn_left");
        app.type("et_input_phone", "13800000001").tap("btn_confirm");
        for (int i = 0; i < 50 && app.server.store.refunds.isEmpty(); i++) {
            AppDriver.idle(200);
        }
        app.settle();
        assertEquals(1, app.server.store.uploads.size());
        String key = app.server.store.uploads.keySet().iterator().next();
        Store.Refund refund = app.server.store.refunds.get(0);
        assertEquals("苹果坏了", refund.reason);
        assertTrue(refund.img, refund.img.endsWith("/" + key));
        assertEquals(OrderActivity.class, app.tap("tv_confirm").getClass());

        app.back();
        assertEquals(RefundAndAfterSaleActivity.class, app.tap("ll_order_to_refund").getClass());
        assertTrue(app.screenTexts().contains(refund.serveCode + "\n"));
        assertTrue(app.screenTexts().contains("红富士苹果\n"));
    }

    @Test
    public void theFormAsksForAReasonAPhotoAndAMobileNumberInTurn() throws Exception {
        app.tap("btn_confirm");
        assertEquals("请填写退货原因", AppDriver.toast());
        app.type("et_order_evaluate_goods_suggestion", "苹果坏了").tap("btn_confirm");
        assertEquals("请至少上传一张图片", AppDriver.toast());
        pickPhoto("image_btn_left");
        app.tap("btn_confirm");
        assertEquals("请填写联系电话", AppDriver.toast());
        app.type("et_input_phone", "1380000").tap("btn_confirm");
        assertEquals("请填写格式正确的手机号码", AppDriver.toast());
        assertTrue(app.server.store.refunds.isEmpty() && app.server.store.uploads.isEmpty());
    }
}
