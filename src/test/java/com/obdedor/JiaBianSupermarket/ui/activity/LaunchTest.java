/*
 * Checks which screen the launcher opens: the guide on a first run, the server's advertisement on
 * later runs, and home when the server has no advertisement. A later run is simulated by clearing
 * the first-run flag in userInfo before launch. The third test also empties the seeded
 * advertisement list.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import com.obdedor.JiaBianSupermarket.AppDriver;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The start: the launcher's guide on a first run, then the advertisement when the server has one, else home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchTest {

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
    public void firstRunShowsTheGuideThenTheHomeScreenWithTheShopsGoods() throws Exception {
        assertEquals(WelcomeGuideActivity.class, app.launch().getClass());
        // The flag is cleared as soon as the guide shows, so the next start skips the guide.
        assertFalse(JiaBianApplication.userInfo.isFirst());
        assertEquals(JiaBianHomeActivity.class, app.tap("btn_enter").getClass());
        // The home screen lists a product from the seeded shop goods.
        assertTrue(app.texts().contains("红富士苹果"));
    }

    @Test
    public void laterRunOpensTheServersAdvertisement() throws Exception {
        JiaBianApplication.userInfo.setIsFirst(false);
        assertEquals(AdvertisementActivity.class, app.launch().getClass());
    }

    @Test
    public void laterRunWithoutAnAdvertisementGoesStraightHome() throws Exception {
        JiaBianApplication.userInfo.setIsFirst(false);
        app.server.store.seed.advertisement.clear();
        assertEquals(JiaBianHomeActivity.class, app.launch().getClass());
    }
}
