/*
 * Tests SMS-code login against the local server, whose store keeps the sent code. The user exists
 * but isn't logged in. The first test goes from the Mine tab's login guard to the code screen,
 * checks the send button's 60-second countdown, and logs in with the stored code. The second walks
 * the phone checks and the code checks (format, wrong, expired) and sees the button reset once the
 * countdown ends.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.obdedor.JiaBianSupermarket.AppDriver;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import localserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SMS-code login: the code the server sent, the send button's countdown, wrong and expired codes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewIdentifyCodeLoginActivityTest {

    private AppDriver app;
    private Store.User user;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // Created only in the store; login has to happen through the screens.
        user = app.server.store.newUser("13800000001");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private String sendButton() {
        return ((Button) app.view("register_btn_getCode")).getText().toString();
    }

    private Store.Sms sentCode() {
        // Codes are stored under "phone|purpose"; this is the login purpose for the test phone.
        return app.server.store.sms.get("13800000001|JB_LOGIN");
    }

    /**
     * Types a code, taps login and expects the toast for the given string resource.
     */
    private void login(String code, int message) throws Exception {
        app.type("et_input_pwd", code).tap("login_btn_do_login");
        assertEquals(str(message), AppDriver.toast());
    }

    @Test
    public void logsInWithTheCodeTheServerSent() throws Exception {
        Intent mineTab = new Intent(RuntimeEnvironment.getApplication(), JiaBianHomeActivity.class).putExtra("index", 3);
        assertEquals(NewPasswordLoginActivity.class, app.launch(mineTab).getClass());
        assertEquals(NewIdentifyCodeLoginActivity.class, app.tap("login_iv_code").getClass());
        app.type("et_input_phone", "13800000001").tap("register_btn_getCode");
        assertEquals(str(R.string.code_status_success), AppDriver.toast());
        assertEquals("已发送(60s)", sendButton());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After 5 s of looper time, 55 or 54 is accepted, since the countdown may tick just before
        // or after the boundary.
        assertTrue(sendButton(), sendButton().matches("已发送\\(5[45]s\\)"));

        // Uses the code the server actually issued, read from its store.
        app.type("et_input_pwd", sentCode().code);
        assertEquals(JiaBianHomeActivity.class, app.tap("login_btn_do_login").getClass());
        assertEquals(String.valueOf(user.id), JiaBianApplication.userInfo.getUserId());
    }

    @Test
    public void badPhonesAndWrongOrExpiredCodesAreRefused() throws Exception {
        app.launch(new Intent(RuntimeEnvironment.getApplication(), NewIdentifyCodeLoginActivity.class));
        // With the phone field empty, the first toast asks for a phone; ten digits then fail the
        // format check.
        app.tap("register_btn_getCode");
        assertEquals(str(R.string.user_input_phone), AppDriver.toast());
        app.type("et_input_phone", "1380000000").tap("register_btn_getCode");
        assertEquals(str(R.string.right_phone_hint), AppDriver.toast());
        app.type("et_input_phone", "13800000001").tap("register_btn_getCode");
        String code = sentCode().code;

        login("12345", R.string.identify_code_format_hint);
        // Picks a 6-digit code that differs from the real one, so it is well-formed but wrong.
        login(code.equals("000000") ? "111111" : "000000", R.string.password_is_error);
        // Backdating the expiry turns the right code into an expired one.
        sentCode().expiresAt = System.currentTimeMillis() - 1;
        login(code, R.string.login_tip_login_error);
        assertEquals(NewIdentifyCodeLoginActivity.class, app.current().getClass());
        // A user id of "0" means nobody is logged in.
        assertEquals("0", JiaBianApplication.userInfo.getUserId());

        // Past the 60-second countdown, the button offers to send again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", sendButton());
    }
}
