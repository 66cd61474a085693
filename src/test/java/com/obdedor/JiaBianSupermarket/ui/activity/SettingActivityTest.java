/*
 * Covers the settings screen: its two about pages, logging out and clearing the cache. setUp
 * creates a user in the server's store with a password and a name. It writes only that user's id
 * into the app's static userInfo, so the app counts the user as logged in without using the login
 * screen. The logout test then checks that the id becomes "0" and that each guarded entry on the
 * Mine tab opens the login. The cache test writes a file into the cache folder and checks that
 * clearing removes it.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.Manifest;
import android.content.Intent;

import com.obdedor.JiaBianSupermarket.AppDriver;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.util.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import localserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: about pages, clearing the cache, logging out (Mine tab logged out, guards open the login). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingActivityTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        Store.User user = app.server.store.newUser("13800000001");
        user.pwd = "abc123";
        user.name = "小明";
        // userInfo is process-wide and is not reset here; a user id of "0" is what the app treats
        // as logged out, as the logout test asserts.
        JiaBianApplication.userInfo.setUserId(String.valueOf(user.id));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void logoutLeavesTheMineTabLoggedOutAndGuarded() throws Exception {
        app.launch(new Intent(RuntimeEnvironment.getApplication(), JiaBianHomeActivity.class).putExtra("index", 3));
        assertTrue(app.texts().contains("小明"));
        assertEquals(SettingActivity.class, app.tap("ib_setting").getClass());
        assertEquals(AboutUsActivity.class, app.tap("rl_about_jiabian").getClass());
        app.back();
        // Each about page is opened and left with back, so the logout below starts from the
        // settings screen.
        assertEquals(DirectOccupancyActivity.class, app.tap("rl_direct_occupancy").getClass());
        app.back();

        app.tap("btn_exit_login");
        // btn_positive confirms the logout prompt, and the login screen opens straight away.
        assertEquals(NewPasswordLoginActivity.class, app.tap("btn_positive").getClass());
        assertEquals("0", JiaBianApplication.userInfo.getUserId());
        // Backing out of the login lands on the home activity, not on settings.
        assertEquals(JiaBianHomeActivity.class, app.back().getClass());
        // Moves to the home tab first, so the tap on Mine below is a new selection and runs its
        // login guard.
        app.tap("rg_index_home");
        assertEquals(NewPasswordLoginActivity.class, app.tap("rg_index_mine").getClass());
        app.back();
        // After backing out of that login, the Mine tab shows the logged-out text and no longer
        // shows the user's name.
        assertTrue(app.texts().contains("未登录"));
        assertFalse(app.texts().contains("小明"));
        assertEquals(NewPasswordLoginActivity.class, app.tap("rl_my_coupon").getClass());
    }

    @Test
    public void clearingTheCacheEmptiesTheCacheFolders() throws Exception {
        // Storage permissions are granted before the screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.launch(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        // Written after launch, so only the clear tap can remove it.
        File cached = new File(FileUtils.getCacheFolder(), "page.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 2048 zero bytes, so the folder holds a non-empty file to clear.
            out.write(new byte[2048]);
        }
        app.tap("rl_clear_cache");
        assertEquals("正在清除缓存", AppDriver.toast());
        // Checked right after the tap, so the deletion has finished by the time the toast is
        // shown.
        assertFalse(cached.exists());
    }
}
