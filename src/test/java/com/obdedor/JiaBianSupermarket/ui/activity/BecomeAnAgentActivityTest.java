/*
 * Drives the app through AppDriver to turn a logged-in user into an agent, and checks the
 * phone-number rules on the agent form. Each test starts with a fresh driver and stops it
 * afterwards. Results are read back from the local server's Store.User, whose userCode stays null
 * until the server accepts the request. The QR image on the result screen is decoded with ZXing
 * and compared with the promotion address that ends in that code.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Becoming an agent from the Mine tab, and the invitation QR code with the code the server gave. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BecomeAnAgentActivityTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void becomesAnAgentAndShowsTheInvitationQrCode() throws Exception {
        Store.User user = app.loggedIn("13800000001");
        // Index 3 opens the Mine tab, which holds the become-agent row.
        app.launch(new Intent(RuntimeEnvironment.getApplication(), JiaBianHomeActivity.class).putExtra("index", 3));
        assertEquals(BecomeAnAgentActivity.class, app.tap("rl_become_agent").getClass());
        app.type("et_input_name", "张三").type("et_input_phone", "13800000001").type("et_input_city", "北京");
        assertEquals(QRCodeActivity.class, app.tap("btn_confirm").getClass());
        // Waits before reading userCode, because the server fills it in and the QR image is built
        // from it.
        AppDriver.idle(1000);
        assertNotNull(user.userCode);
        assertEquals("https://activity.shop.example/h5/luckyStar/luckyStar.html#/promotion/" + user.userCode,
                decode((ImageView) app.view("iv_er_wei_ma")));
        // an agent goes straight to the QR code
        app.back();
        // Back on the Mine tab, the same row now skips the form, because the user already has a
        // code.
        assertEquals(QRCodeActivity.class, app.tap("rl_become_agent").getClass());
    }

    @Test
    public void refusesAMissingOrWrongPhoneNumber() throws Exception {
        Store.User user = app.loggedIn("13800000001");
        app.launch(new Intent(RuntimeEnvironment.getApplication(), BecomeAnAgentActivity.class));
        app.type("et_input_name", "张三").tap("btn_confirm");
        assertEquals("请输入手机号码", AppDriver.toast());
        // One number is a digit short and the other starts with 2; each must keep the form open
        // and show the same toast.
        for (String wrong : new String[]{"1380000000", "23800000001"}) {
            app.type("et_input_phone", wrong);
            assertEquals(BecomeAnAgentActivity.class, app.tap("btn_confirm").getClass());
            assertEquals("请输入正确的手机号码", AppDriver.toast());
        }
        // No request was accepted, so the server assigned no code.
        assertNull(user.userCode);
    }

    private static String decode(ImageView view) throws Exception {
        // Throws a ClassCastException, which fails the test, if the image view holds anything
        // other than a plain bitmap drawable.
        Bitmap qr = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The ARGB pixels become luminance values and the hybrid binarizer turns them into black
        // and white; the reader throws if it finds no QR code, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
    }
}
