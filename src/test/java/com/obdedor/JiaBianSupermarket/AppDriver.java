package com.obdedor.JiaBianSupermarket;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import localserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user would, under Robolectric, against the local replacement of the shop's servers: starts the
 * server and points the app's three base URLs at it, launches screens, follows the screens they start (and hands
 * results back when one finishes), taps and types into views found by their id names, and reads what is shown.
 */
public class AppDriver {

    public final ShopServer server;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<ShadowActivity.IntentForResult> startedBy = new ArrayList<>();
    private Activity last;

    public AppDriver() throws Exception {
        server = ShopServer.start(0);
        CstJiaBian.SHOPS_BASE_URL = server.url();
        CstJiaBian.SHORT_BASE_URL = server.url();
        CstJiaBian.ACTIVITY_BASE_URL = server.url();
    }

    public void stop() {
        server.stop();
    }

    public static String pkg() {
        return RuntimeEnvironment.getApplication().getPackageName();
    }

    /** The manifest's launcher activity. */
    public Activity launch() throws Exception {
        return launch(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg()));
    }

    public Activity launch(Intent intent) throws Exception {
        return launch(intent, null);
    }

    private Activity launch(Intent intent, ShadowActivity.IntentForResult forResult) throws Exception {
        if (!stack.isEmpty() && !current().isFinishing()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        startedBy.add(forResult);
        idle(1500);
        return settle();
    }

    /** The screen on top (the last one, once all have closed). */
    public Activity current() {
        return stack.isEmpty() ? last : stack.get(stack.size() - 1).get();
    }

    /** Waits for the app's work (main-thread posts, server replies), then follows a screen it started or finished. */
    public Activity settle() throws Exception {
        idle(500);
        Activity top = current();
        ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
        if (top.isFinishing()) {
            ShadowActivity.IntentForResult by = startedBy.remove(startedBy.size() - 1);
            ShadowActivity shadow = shadowOf(top);
            stack.remove(stack.size() - 1).pause().stop().destroy();
            last = top;
            if (!stack.isEmpty()) {
                ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                if (by != null) {
                    shadowOf(below.get()).receiveResult(by.intent, shadow.getResultCode(), shadow.getResultIntent());
                }
                if (next == null) {
                    below.restart().resume();
                    return settle();
                }
            }
        }
        if (next != null && next.intent.getComponent() != null) {
            return launch(next.intent, next.requestCode >= 0 ? next : null);
        }
        return current();
    }

    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view with this id name: in a popup or dialog on top first, then the screen. */
    public View view(String idName) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", pkg());
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = id == 0 ? null : find(roots.get(i), id);
            if (v != null) {
                return v;
            }
        }
        throw new AssertionError("no view " + idName + " shown on " + current().getClass().getSimpleName());
    }

    private static View find(View v, int id) {
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public Activity tap(String idName) throws Exception {
        view(idName).performClick();
        return settle();
    }

    public AppDriver type(String idName, String text) {
        ((EditText) view(idName)).setText(text);
        return this;
    }

    public Activity back() throws Exception {
        current().onBackPressed();
        return settle();
    }

    /** The latest toast's text, or "". */
    public static String toast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? "" : t.toString();
    }

    /** Every visible text of the windows shown (screen, popups, dialogs), one a line. */
    public String texts() {
        StringBuilder b = new StringBuilder();
        for (View root : roots()) {
            texts(root, b);
        }
        return b.toString();
    }

    private static void texts(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            b.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), b);
            }
        }
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) {
            View v = wm.getRootView(name);
            if (v != null && v.isShown()) {
                roots.add(v);
            }
        }
        if (roots.isEmpty()) {
            roots.add(current().getWindow().getDecorView());
        }
        return roots;
    }

    /** Writes a PNG of the screen on top. */
    public void screenshot(File file) throws Exception {
        View root = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
