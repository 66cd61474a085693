/*
 * Checks which address each H5 page's WebView loads and exercises the JavaScript bridge without a
 * browser. page() reports the load as finished, fetches the interface registered as
 * _WebViewJavascriptBridge and calls its send method with a JSON message, as the page's script
 * would. Robolectric's ShadowWebView records the last loaded URL and the last evaluated script,
 * which the assertions read. webView() searches the current activity's views each time, so the
 * helpers always act on whichever screen is on top.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import localserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The H5 activity pages (an outside web app; the WebView records the address it loads) with their title bars, and the
 * JavaScript bridge's handlers called as the page calls them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PagerWebWithTitleActivityTest {

    private static final String SITE = "https://activity.shop.example/h5/";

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
    public void opensEachActivityPageWithItsTitleBar() throws Exception {
        app.loggedIn("13800000001");
        app.launch(new Intent(RuntimeEnvironment.getApplication(), JiaBianHomeActivity.class));
        assertEquals(PagerWebWithTitleActivity.class, app.tap("ll_more_about").getClass());
        // This entry loads an address outside SITE; each later tap is checked against the activity
        // it opens.
        assertEquals("https://activity.mall.example/h5/appActivity/index.html#/comingSoon", loaded());
        app.back();
        assertEquals(QinZiActivity.class, app.tap("ll_qin_zi_guan").getClass());
        assertEquals(SITE + "appActivity/index.html#/parentChild", loaded());
        // The appointment entry on the parent-child page opens another titled web page over it, so
        // two backs are needed to return home.
        assertEquals(PagerWebWithTitleActivity.class, app.tap("tv_my_appointment").getClass());
        assertEquals(SITE + "appActivity/index.html#/bespeak", loaded());
        app.back();
        app.back();
        assertEquals(YouFriendActivity.class, app.tap("ll_parent_talk").getClass());
        assertEquals("https://h5.example/h5/luckyStar/luckyStar.html#/leisureIndex", loaded());
        assertEquals(PageWebWithSearchTitleActivity.class, app.tap("iv_search").getClass());
        assertEquals("https://h5.example/h5/luckyStar/luckyStar.html#/leisureSearch", loaded());
        app.launch(new Intent(RuntimeEnvironment.getApplication(), MemberShipLevelActivity.class));
        assertEquals(GiftExplanationActivity.class, app.tap("tv_gift_explanation").getClass());
        assertEquals(SITE + "luckyStar/luckyStar.html#/prizeMarket", loaded());
        // The gift page's back control returns to the membership level screen.
        assertEquals(MemberShipLevelActivity.class, app.tap("rl_iv_back").getClass());
    }

    @Test
    public void bridgeHandlersAnswerTheUserAndOpenScreens() throws Exception {
        Store.User user = app.loggedIn("13800000001");
        app.launch(new Intent(RuntimeEnvironment.getApplication(), PagerWebWithTitleActivity.class)
                .putExtra("url", SITE + "luckyStar/luckyStar.html#/myJBTB").putExtra("title", "金豆"));
        assertEquals("金豆", ((TextView) app.view("tv_title")).getText().toString());
        // A request with a callbackId is answered by evaluating script that carries the response
        // for cb_1.
        page("{\"handlerName\":\"getLoginUserId\",\"callbackId\":\"cb_1\"}");
        assertTrue(shadowOf(webView()).getLastEvaluatedJavascript(),
                shadowOf(webView()).getLastEvaluatedJavascript().contains("\\\"responseData\\\":\\\"" + user.id + "\\\""));
        // useNewWebController opens a new titled web screen with linkURL as its address and Title
        // shown in its title bar.
        page("{\"handlerName\":\"useNewWebController\",\"data\":{\"linkURL\":\"" + SITE + "x.html\",\"Title\":\"u4eb2u5b50\"}}");
        assertEquals(PagerWebWithTitleActivity.class, app.current().getClass());
        assertEquals(SITE + "x.html", loaded());
        assertEquals("亲子", ((TextView) app.view("tv_title")).getText().toString());
        // penNativePay opens the pay list with the given orderCode as an extra.
        page("{\"handlerName\":\"penNativePay\",\"data\":{\"orderCode\":\"PEN1\"},\"callbackId\":\"cb_2\"}");
        assertEquals(PayListActivity.class, app.current().getClass());
        assertEquals("PEN1", app.current().getIntent().getStringExtra("orderCode"));
        // the ads page takes its title from the page
        app.launch(new Intent(RuntimeEnvironment.getApplication(), AdsWebActivity.class).putExtra("url", SITE + "ad.html"));
        assertEquals(SITE + "ad.html", loaded());
        // Here data is a JSON string rather than an object, and the NativeTitle it holds becomes
        // the title bar text.
        page("{\"handlerName\":\"changeNativeTitle\",\"data\":\"{\\\"NativeTitle\\\":\\\"u6d3bu52a8\\\"}\"}");
        assertEquals("活动", ((TextView) app.view("tv_title")).getText().toString());
    }

    private WebView webView() {
        return find(app.current().getWindow().getDecorView());
    }

    private String loaded() {
        return shadowOf(webView()).getLastLoadedUrl();
    }

    /** The page has loaded (the bridge goes in) and its script sends a message through the bridge. */
    private Activity page(String message) throws Exception {
        WebView web = webView();
        ShadowWebView shadow = shadowOf(web);
        // Fires the client's onPageFinished with the last loaded URL, as the WebView would after
        // loading.
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        Object bridge = shadow.getJavascriptInterface("_WebViewJavascriptBridge");
        // send is looked up by reflection and made accessible, so the call works whatever the
        // interface class's visibility.
        java.lang.reflect.Method send = bridge.getClass().getMethod("send", String.class);
        send.setAccessible(true);
        send.invoke(bridge, message);
        // Returns the settled current activity, so callers see any screen the message opened.
        return app.settle();
    }

    /**
     * Depth-first search in child order; it returns the first WebView found, or null when the tree
     * has none.
     */
    private static WebView find(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = find(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
