/*
 * Tests password login on the app's login screen, against a store user whose password and name are
 * set in `setUp`. After a login, the home screen shows the name, and the login fields are refilled
 * on relaunch unless the remember box was cleared. Wrong input gets one toast per case. QQ, Weibo
 * and WeChat sign-in leave the user logged out and create no account.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Intent;
import android.widget.EditText;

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
import static org.junit.Assert.assertTrue;

/** Password login: from the Mine tab's login guard, the remember-password box, wrong input, social sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewPasswordLoginActivityTest {

    private AppDriver app;
    private Store.User user;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        user = app.server.store.newUser("13800000001");
        // The password must be six characters, since the wrong-input test expects five to fail the
        // format check.
        user.pwd = "abc123";
        user.name = "小明";
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private static Intent screen(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private String field(String id) {
        return ((EditText) app.view(id)).getText().toString();
    }

    private void login(String phone, String pwd, int message) throws Exception {
        app.type("et_input_phone", phone).type("et_input_pwd", pwd).tap("login_btn_do_login");
        assertEquals(str(message), AppDriver.toast());
    }

    @Test
    public void logsInFromTheMineTabAndRemembersThePhoneAndPassword() throws Exception {
        assertEquals(NewPasswordLoginActivity.class, app.launch(screen(JiaBianHomeActivity.class).putExtra("index", 3)).getClass());
        app.type("et_input_phone", "13800000001").type("et_input_pwd", "abc123");
        assertEquals(JiaBianHomeActivity.class, app.tap("login_btn_do_login").getClass());
        assertEquals(String.valueOf(user.id), JiaBianApplication.userInfo.getUserId());
        // The session id the app keeps must be the one the server gave this user.
        assertEquals(user.sid, JiaBianApplication.userInfo.getSid());
        assertTrue(app.texts().contains("小明"));

        // A relaunch shows the fields refilled, proving the remember box starts checked.
        app.launch(screen(NewPasswordLoginActivity.class));
        assertEquals("13800000001", field("et_input_phone"));
        assertEquals("abc123", field("et_input_pwd"));
    }

    @Test
    public void withTheRememberBoxClearedTheNextLoginStartsEmpty() throws Exception {
        app.launch(screen(NewPasswordLoginActivity.class));
        // Tapping once clears the remember box, so after this login nothing is refilled.
        app.tap("login_rbt_remember_password");
        app.type("et_input_phone", "13800000001").type("et_input_pwd", "abc123").tap("login_btn_do_login");
        assertEquals(String.valueOf(user.id), JiaBianApplication.userInfo.getUserId());

        app.launch(screen(NewPasswordLoginActivity.class));
        assertEquals("", field("et_input_phone"));
        assertEquals("", field("et_input_pwd"));
    }

    @Test
    public void wrongInputShowsTheAppsMessageAndLogsNobodyIn() throws Exception {
        app.launch(screen(NewPasswordLoginActivity.class));
        // Order matters for the checks: empty phone, empty password, a 5-character password
        // (format), a wrong password, and an unknown phone each have their own toast.
        login("", "abc123", R.string.register_tip_empty_input);
        login("13800000001", "", R.string.register_tip_empty_input);
        login("13800000001", "abc12", R.string.password_format_hint);
        login("13800000001", "abc124", R.string.password_is_error);
        login("13900000009", "abc123", R.string.user_not_exit);
        assertEquals(NewPasswordLoginActivity.class, app.current().getClass());
        assertEquals("0", JiaBianApplication.userInfo.getUserId());
    }

    @Test
    public void socialSignInIsRefusedAndTheUserStaysLoggedOut() throws Exception {
        app.launch(screen(NewPasswordLoginActivity.class));
        // The user count is taken first, to prove no account was created.
        int users = app.server.store.users.size();
        app.tap("login_iv_qq");
        app.tap("login_iv_blog");
        app.tap("login_iv_weChat");
        // Only the WeChat tap gets a toast checked here.
        assertEquals("请安装微信客户端之后再进行登录", AppDriver.toast());
        assertEquals(NewPasswordLoginActivity.class, app.current().getClass());
        assertEquals("0", JiaBianApplication.userInfo.getUserId());
        assertEquals(users, app.server.store.users.size());
    }
}
