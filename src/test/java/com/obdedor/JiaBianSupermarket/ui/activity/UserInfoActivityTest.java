/*
 * Tests the account screen reached from the Mine tab, against the driver's server store. Avatar
 * tests pick from the gallery or camera, then wait for the upload and compare the stored image and
 * its pixels. Other tests cover a gallery result without a file path and a camera result delivered
 * to a screen rebuilt from saved state. Name, phone and password tests go through the app's SMS
 * steps. confirmCode reads the code the server stored under "tel|kind", or a code one higher, and
 * confirms it. logsInWith logs out, logs in on the password screen and checks that the new
 * password works.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.obdedor.JiaBianSupermarket.AppDriver;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import localserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screen from the Mine tab: avatar, user name (once), binding or changing the phone, setting or changing the login password. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserInfoActivityTest {

    private AppDriver app;
    /**
     * The server's record for the logged-in user; tests change its tel and pwd before opening the
     * screen and read them back afterwards.
     */
    private Store.User user;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        user = app.loggedIn("13800000001");
        user.name = "小明";
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private void openUserInfo() throws Exception {
        app.launch(new Intent(RuntimeEnvironment.getApplication(), JiaBianHomeActivity.class).putExtra("index", 3));
        // The account screen is opened from the Mine tab (index 3) through rl_user_info.
        assertEquals(UserInfoActivity.class, app.tap("rl_user_info").getClass());
    }

    private static String str(int id) {
        // Reads the app's own string resources, so the assertions follow whatever text the app
        // shows.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Types the code the server sent to tel for kind (or, with wrong, another one) and taps confirm. */
    private Activity confirmCode(String tel, String kind, boolean wrong) throws Exception {
        // The entry exists only after btn_send_code ran for this number and kind; with none, get
        // returns null and this line throws.
        String code = app.server.store.sms.get(tel + "|" + kind).code;
        // The wrong code is the right one plus one, kept to six digits: 123456 becomes 123457 and
        // 999999 wraps to 000000, so it never equals the sent code.
        app.type("et_input_verification_code", wrong ? String.format("%06d", (Integer.parseInt(code) + 1) % 1000000) : code);
        return app.tap("btn_confirm");
    }

    private void logsInWith(String pwd) throws Exception {
        // Logs out by hand, since a user id of "0" is the logged-out state.
        JiaBianApplication.userInfo.setUserId("0");
        app.launch(new Intent(RuntimeEnvironment.getApplication(), NewPasswordLoginActivity.class));
        app.type("et_input_phone", user.tel).type("et_input_pwd", pwd).tap("login_btn_do_login");
        // The id becomes the user's only if the login with this password succeeded.
        assertEquals(String.valueOf(user.id), JiaBianApplication.userInfo.getUserId());
    }

    @Test
    public void aPictureFromTheGalleryThenAPhotoFromTheCameraBecomeTheAvatar() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openUserInfo();
        // the phone's gallery picture, then its camera's photo (AppDriver), each cropped and uploaded
        int[] colours = {0xFF1565C0, 0xFF2E7D32};
        for (int i = 0; i < 2; i++) {
            app.tap("rl_user_icon");
            // Item 1 on the first pass, item 0 on the second: gallery first, then camera.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1 - i);
            app.settle();
            // Waits, at most 50 times 200 ms, until this pass's upload has reached the server.
            for (int waited = 0; waited < 50 && app.server.store.uploads.size() <= i; waited++) {
                AppDriver.idle(200);
            }
            // One extra second, so the avatar update after the upload reaches the user record and
            // userInfo before they are compared.
            AppDriver.idle(1000);
            app.settle();
            assertEquals(i + 1, app.server.store.uploads.size());
            // Relies on uploads iterating in the order they arrived, so index i is this pass's
            // image.
            String key = new java.util.ArrayList<>(app.server.store.uploads.keySet()).get(i);
            assertTrue(user.img, user.img.endsWith("upload/" + key));
            assertEquals(user.img, JiaBianApplication.userInfo.getUserImg());
            byte[] png = app.server.store.uploads.get(key);
            // The colour at one pixel of the decoded upload shows that the stored bytes are this
            // pass's picture and not the previous one.
            assertEquals(colours[i], BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(75, 75));
        }
        // Leaving the screen keeps the new avatar in userInfo.
        assertEquals(JiaBianHomeActivity.class, app.back().getClass());
        assertEquals(user.img, JiaBianApplication.userInfo.getUserImg());
    }

    @Test
    public void aGalleryPictureWithoutAFilePathGoesOnToTheCrop() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openUserInfo();
        // a gallery app whose provider gives no file path for the picture
        app.tap("rl_user_icon");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The pick's result is delivered by hand, with a content URI that has no file path behind
        // it.
        Activity screen = app.current();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://photos.example/1")));
        // Even without a path, the screen's next request must be the crop.
        assertEquals("com.android.camera.action.CROP", shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void aPhotoThatReachesARestoredProcessGoesOnToTheCrop() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openUserInfo();
        app.tap("rl_user_icon");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Activity screen = app.current();
        ShadowActivity.IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
        // the system ends the app while the camera runs: the screen's state is kept, the process's statics are not
        Bundle state = new Bundle();
        // The state is saved while the static URI is still set, so anything the screen keeps of it
        // goes into the bundle.
        new Instrumentation().callActivityOnSaveInstanceState(screen, state);
        // The URI is kept here only to compare it with the crop's data later.
        Uri photo = ReflectionHelpers.getStaticField(UserInfoActivity.class, "tempUri");
        // Cleared the way a new process would find it, so only the saved bundle can supply the
        // photo's location.
        ReflectionHelpers.setStaticField(UserInfoActivity.class, "tempUri", null);
        // A fresh activity built from the saved bundle alone stands for the restored screen.
        Activity restored = Robolectric.buildActivity(UserInfoActivity.class).setup(state).get();
        // The result carries no data intent, so the screen must take the photo's location from its
        // own restored state.
        shadowOf(restored).callOnActivityResult(capture.requestCode, Activity.RESULT_OK, null);
        Intent crop = shadowOf(restored).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertTrue(photo.toString(), photo.toString().endsWith("/icon/usericon.jpg"));
        // The crop gets the same URI the capture wrote to.
        assertEquals(photo, crop.getData());
    }

    @Test
    public void leavingBeforeTheAccountComesCrashesNothing() throws Exception {
        // The empty callback does nothing with the screen; the test passes if leaving before the
        // server replies throws nothing.
        app.leaveBeforeReplies(new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class), screen -> { });
    }

    @Test
    public void theUserNameChangesOnlyOnce() throws Exception {
        openUserInfo();
        assertEquals(UserNameActivity.class, app.tap("rl_user_name").getClass());
        app.type("et_user_name", "大明");
        // Confirming a first change returns to the account screen and stores the new name.
        assertEquals(UserInfoActivity.class, app.tap("btn_confirm_change").getClass());
        assertEquals("用户名修改成功!", AppDriver.toast());
        assertEquals("大明", user.name);
        assertTrue(app.screenTexts().contains("大明"));

        app.tap("rl_user_name");
        // A second change is refused: the name screen stays open and the stored name is still the
        // first change.
        app.type("et_user_name", "二明").tap("btn_confirm_change");
        assertEquals("你已经修改过一次用户名了，不能再次修改了", AppDriver.toast());
        assertEquals(UserNameActivity.class, app.current().getClass());
        assertEquals("大明", user.name);
    }

    @Test
    public void bindingAPhoneNeedsAMobileNumberItsCodeAndNoOtherAccountOnIt() throws Exception {
        // An empty tel means no phone is bound, which makes rl_user_phone open the bind screen.
        user.tel = "";
        // Another account owns this number, so binding it must be refused even with the right
        // code.
        app.server.store.newUser("13900000003");
        openUserInfo();
        assertTrue(app.screenTexts().contains(str(R.string.user_no_bind)));
        assertEquals(BindPhoneActivity.class, app.tap("rl_user_phone").getClass());
        // Ten digits are refused before any code is sent.
        app.type("et_input_phone", "1390000000").tap("btn_send_code");
        assertEquals("请输入正确的手机号", AppDriver.toast());

        app.type("et_input_phone", "13900000003").tap("btn_send_code");
        // A wrong code is rejected first; the right one then fails only because the number is
        // taken, and user.tel stays empty.
        confirmCode("13900000003", "JB_BPHONE", true);
        assertEquals(str(R.string.forget_check_fail), AppDriver.toast());
        confirmCode("13900000003", "JB_BPHONE", false);
        assertEquals(str(R.string.update_bind_phone_has), AppDriver.toast());
        assertEquals("", user.tel);

        // A number no account uses binds, and the screen returns to the account page showing it
        // masked.
        app.type("et_input_phone", "13900000002").tap("btn_send_code");
        assertEquals(UserInfoActivity.class, confirmCode("13900000002", "JB_BPHONE", false).getClass());
        assertEquals(str(R.string.update_bind_phone_success), AppDriver.toast());
        assertEquals("13900000002", user.tel);
        assertTrue(app.screenTexts().contains("139****0002"));
    }

    @Test
    public void changingTheBoundPhoneFirstChecksTheOldOne() throws Exception {
        openUserInfo();
        assertEquals(ChangeBindActivity.class, app.tap("rl_user_phone").getClass());
        // Only the currently bound number is accepted here; any other is refused before a code is
        // sent, as the empty SMS store shows.
        app.type("et_input_phone", "13900000009").tap("btn_send_code");
        assertEquals(str(R.string.input_bind_phone), AppDriver.toast());
        assertTrue(app.server.store.sms.isEmpty());

        app.type("et_input_phone", "13800000001").tap("btn_send_code");
        // The old number is checked under kind JB_MPHONE; the new one is then bound under
        // JB_BPHONE.
        confirmCode("13800000001", "JB_MPHONE", true);
        assertEquals(str(R.string.forget_check_fail), AppDriver.toast());
        assertEquals(BindPhoneActivity.class, confirmCode("13800000001", "JB_MPHONE", false).getClass());

        app.type("et_input_phone", "13900000004").tap("btn_send_code");
        assertEquals(UserInfoActivity.class, confirmCode("13900000004", "JB_BPHONE", false).getClass());
        assertEquals("13900000004", user.tel);
        assertTrue(app.screenTexts().contains("139****0004"));
    }

    @Test
    public void aLoginPasswordSetHereLogsIn() throws Exception {
        // An empty pwd means no password is set, so the screen shows the no-password text and
        // opens SettingLoginPwdActivity.
        user.pwd = "";
        openUserInfo();
        assertTrue(app.screenTexts().contains(str(R.string.user_no_pwd_setting)));
        assertEquals(SettingLoginPwdActivity.class, app.tap("rl_user_login_password").getClass());
        // Different passwords are refused, and the stored pwd stays empty.
        app.type("et_user_pwd", "new111").type("et_confirm_user_pwd", "new112").tap("btn_confirm");
        assertEquals(str(R.string.register_tip_pwd_not_equal), AppDriver.toast());
        assertEquals("", user.pwd);

        // Only the confirm field is retyped; the first field still holds "new111".
        app.type("et_confirm_user_pwd", "new111");
        assertEquals(UserInfoActivity.class, app.tap("btn_confirm").getClass());
        assertEquals("密码设置成功", AppDriver.toast());
        assertTrue(app.screenTexts().contains(str(R.string.user_pwd_setting)));
        // The password set here must work on the login screen.
        logsInWith("new111");
    }

    @Test
    public void withoutAPhoneThePasswordWaitsForOneToBeBound() throws Exception {
        user.tel = "";
        user.pwd = "";
        openUserInfo();
        // With no phone bound, the password entry opens the bind screen first; once a number is
        // bound, the flow goes on to setting the password.
        assertEquals(BindPhoneActivity.class, app.tap("rl_user_login_password").getClass());
        assertEquals("请先绑定手机，再设置登录密码", AppDriver.toast());
        app.type("et_input_phone", "13900000002").tap("btn_send_code");
        assertEquals(SettingLoginPwdActivity.class, confirmCode("13900000002", "JB_BPHONE", false).getClass());
    }

    @Test
    public void aChangedPasswordLogsInAfterTheSmsCheck() throws Exception {
        openUserInfo();
        assertEquals(ChangePasswordActivity.class, app.tap("rl_user_login_password").getClass());
        // Changing a password needs a code sent to the bound number under kind JB_MPWD.
        app.type("et_input_phone", "13800000001").tap("btn_send_code");
        confirmCode("13800000001", "JB_MPWD", true);
        assertEquals(str(R.string.forget_check_fail), AppDriver.toast());
        assertEquals(NewSavePwdActivity.class, confirmCode("13800000001", "JB_MPWD", false).getClass());
        app.type("et_user_pwd", "new222").type("et_confirm_user_pwd", "new222");
        assertEquals(UserInfoActivity.class, app.tap("btn_confirm").getClass());
        assertEquals(str(R.string.update_pwd_success), AppDriver.toast());
        // Logging in with the new password proves the change reached the server.
        logsInWith("new222");
    }
}
