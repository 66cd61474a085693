/*
 * Walks the reset-password flow against the local server. The SMS code is read from the Store, the
 * new password is saved, and login is tried with both the old and the new password. setUp creates
 * the user with a known old password before each test, so a refused reset shows as that password
 * staying unchanged. Messages are compared with the app's string resources through str and
 * tapShowing; tapShowing taps and expects that resource as the next toast.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Intent;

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

import localserver.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Forgot password: SMS code check (FindPasswordActivity), then the new password (NewSavePwdActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FindPasswordActivityTest {

    private AppDriver app;
    private Store.User user;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        user = app.server.store.newUser("13800000001");
        user.pwd = "abc123";
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private Store.Sms sentCode() {
        // Codes are stored under the phone and the reset purpose joined by a bar. The value is
        // null until a code has been sent for that phone.
        return app.server.store.sms.get("13800000001|JB_FPWD");
    }

    private void tapShowing(String id, int message) throws Exception {
        app.tap(id);
        assertEquals(str(message), AppDriver.toast());
    }

    @Test
    public void afterTheResetTheNewPasswordLogsInAndTheOldOneDoesNot() throws Exception {
        Intent mineTab = new Intent(RuntimeEnvironment.getApplication(), JiaBianHomeActivity.class).putExtra("index", 3);
        // With no logged-in user, the Mine tab opens the login screen.
        assertEquals(NewPasswordLoginActivity.class, app.launch(mineTab).getClass());
        assertEquals(FindPasswordActivity.class, app.tap("login_btn_forget_password").getClass());
        app.type("et_input_phone", "13800000001").tap("btn_send_code");
        // Types back the code the server stored, so the check passes.
        app.type("et_input_verification_code", sentCode().code);
        assertEquals(NewSavePwdActivity.class, app.tap("btn_confirm").getClass());
        app.type("et_user_pwd", "xyz789").type("et_confirm_user_pwd", "xyz789");
        assertEquals(NewPasswordLoginActivity.class, app.tap("btn_confirm").getClass());
        // After saving, the app returns to login with a success toast.
        assertEquals(str(R.string.update_pwd_success), AppDriver.toast());

        app.type("et_input_phone", "13800000001").type("et_input_pwd", "abc123");
        // The old password must now be refused.
        tapShowing("login_btn_do_login", R.string.password_is_error);
        app.type("et_input_pwd", "xyz789");
        assertEquals(JiaBianHomeActivity.class, app.tap("login_btn_do_login").getClass());
        // A successful login stores the user's id in the application's userInfo.
        assertEquals(String.valueOf(user.id), JiaBianApplication.userInfo.getUserId());
    }

    @Test
    public void unknownPhonesWrongOrExpiredCodesAndUnequalPasswordsAreRefused() throws Exception {
        app.launch(new Intent(RuntimeEnvironment.getApplication(), FindPasswordActivity.class));
        app.type("et_input_phone", "13900000009");
        // A phone with no account gets no code.
        tapShowing("btn_send_code", R.string.code_status_no_failure);
        app.type("et_input_phone", "13800000001");
        tapShowing("btn_send_code", R.string.code_status_success);
        // Confirming before a code is typed asks for one.
        tapShowing("btn_confirm", R.string.forget_hint_identifying_code);
        String code = sentCode().code;
        // Picks a six-digit code that is sure to differ from the real one.
        app.type("et_input_verification_code", code.equals("000000") ? "111111" : "000000");
        tapShowing("btn_confirm", R.string.forget_check_fail);
        // Moves the expiry into the past, so the right code is refused as expired.
        sentCode().expiresAt = System.currentTimeMillis() - 1;
        app.type("et_input_verification_code", code);
        tapShowing("btn_confirm", R.string.forget_check_invalidate);
        assertEquals(FindPasswordActivity.class, app.current().getClass());

        // Opened directly with the phone extra, which skips the code step.
        app.launch(new Intent(RuntimeEnvironment.getApplication(), NewSavePwdActivity.class).putExtra("userTel", "13800000001"));
        app.type("et_user_pwd", "xyz789").type("et_confirm_user_pwd", "xyz788");
        tapShowing("btn_confirm", R.string.register_tip_pwd_not_equal);
        // Empty passwords give a different message from unequal ones.
        app.type("et_user_pwd", "").type("et_confirm_user_pwd", "");
        tapShowing("btn_confirm", R.string.forget_pwd_null);
        assertEquals("abc123", user.pwd);
    }
}
