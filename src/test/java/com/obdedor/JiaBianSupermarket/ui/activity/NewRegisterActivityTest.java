/*
 * Drives the registration screen through AppDriver against the local server's Store. Each test
 * launches an activity, types into fields named by their view id, taps, and then checks the toast,
 * the current activity or the server's data. The register helper fills all four fields and
 * compares the toast with a string resource, so each call expects exactly one message. A fresh
 * AppDriver per test, stopped after it, keeps Store contents from carrying from one test to the
 * next.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Intent;
import android.webkit.WebView;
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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Registration with an SMS code: the agreement page, the prefilled login afterwards, the refusals. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewRegisterActivityTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Resolves the resource through the Robolectric application, so assertions compare against the
     * app's own text for the configured qualifiers rather than a copied literal.
     */
    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Casts the view found by id name to EditText, so it only suits text fields; the result is the
     * text currently shown.
     */
    private String field(String id) {
        return ((EditText) app.view(id)).getText().toString();
    }

    /**
     * Every field is retyped on each call, so nothing typed by an earlier call survives into the
     * next attempt; the toast compared is the latest one shown.
     */
    private void register(String phone, String pwd, String rePwd, String code, int message) throws Exception {
        app.type("register_et_phone", phone).type("register_et_pwd", pwd).type("register_et_rerwd", rePwd)
                .type("register_et_code", code).tap("register_btn_register");
        // A call whose tap shows no toast, or a different one, fails here, which pins each attempt
        // to the single rule it breaks.
        assertEquals(str(message), AppDriver.toast());
    }

    @Test
    public void theOlderLoginScreenOpensRegistrationToo() throws Exception {
        app.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        assertEquals(NewRegisterActivity.class, app.tap("login_btn_goto_register").getClass());
    }

    @Test
    public void registersThenLogsInWithThePhoneAndPasswordFilledIn() throws Exception {
        app.launch(new Intent(RuntimeEnvironment.getApplication(), NewPasswordLoginActivity.class));
        assertEquals(NewRegisterActivity.class, app.tap("rl_register").getClass());
        assertEquals(WebActivity.class, app.tap("tv_register_protocol").getClass());
        assertEquals("file:///android_asset/app_agree.html", shadowOf((WebView) app.view("web_view")).getLastLoadedUrl());
        app.back();

        // Requesting a code makes the server keep it in its sms map under the key
        // "phone|JB_REGIST"; the test reads it from there in place of receiving an SMS.
        app.type("register_et_phone", "13800000002").tap("register_btn_getCode");
        String code = app.server.store.sms.get("13800000002|JB_REGIST").code;
        register("13800000002", "abc123", "abc123", code, R.string.register_tip_register_success);
        // Success returns to the password login with both phone and password already filled in
        // from the registration.
        assertEquals(NewPasswordLoginActivity.class, app.current().getClass());
        assertEquals("13800000002", field("et_input_phone"));
        assertEquals("abc123", field("et_input_pwd"));

        // Logging in stores the new user's server id in the application-wide userInfo, compared
        // below as a string.
        app.tap("login_btn_do_login");
        Store.User user = app.server.store.userByTel("13800000002");
        assertEquals(String.valueOf(user.id), JiaBianApplication.userInfo.getUserId());
    }

    @Test
    public void badRegistrationsAreRefusedWithTheAppsMessages() throws Exception {
        // Seeds an existing account so that the last attempt reaches the duplicate-phone check.
        app.server.store.newUser("13800000001").pwd = "abc123";
        app.launch(new Intent(RuntimeEnvironment.getApplication(), NewRegisterActivity.class));
        // Ten digits fail the phone check first. Each later call clears the previous fault and
        // breaks the next rule: a five-character password, a repeat that differs, an empty code, a
        // code the server never sent, and finally the phone that is already registered.
        register("1380000000", "abc123", "abc123", "123456", R.string.right_phone_hint);
        register("13800000002", "abc12", "abc12", "123456", R.string.password_format_hint);
        register("13800000002", "abc123", "abc124", "123456", R.string.password_not_same);
        register("13800000002", "abc123", "abc123", "", R.string.user_input_verification_code);
        register("13800000002", "abc123", "abc123", "123456", R.string.user_sms_error);
        register("13800000001", "abc123", "abc123", "123456", R.string.user_exits);
        assertEquals(NewRegisterActivity.class, app.current().getClass());
        // None of the refused attempts may leave a user behind for the new phone.
        assertNull(app.server.store.userByTel("13800000002"));
    }
}
