package com.obdedor.JiaBianSupermarket;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import localserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not a test; the normal test run leaves it out):
 * mvn -B -ntp -q test -Dtest=Start [-Dactivity=ui.activity.SomeActivity] [-Dtab=N]
 * Starts the local replacement of the shop's servers (stubs/server) on 127.0.0.1, points the app's three base URLs at
 * it, launches the manifest's launcher activity (or the activity given, or the home screen at tab N) under Robolectric,
 * follows the screens it starts, prints the texts on each and writes a screenshot of each to target/screen-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        ShopServer server = ShopServer.start(0);
        CstJiaBian.SHOPS_BASE_URL = server.url();
        CstJiaBian.SHORT_BASE_URL = server.url();
        CstJiaBian.ACTIVITY_BASE_URL = server.url();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        String activity = System.getProperty("activity", "");
        String tab = System.getProperty("tab", "");
        Intent intent;
        if (!tab.isEmpty()) {
            intent = new Intent().setClassName(pkg, pkg + ".ui.activity.JiaBianHomeActivity").putExtra("index", Integer.parseInt(tab));
        } else if (!activity.isEmpty()) {
            intent = new Intent().setClassName(pkg, activity.startsWith(pkg) ? activity : pkg + "." + activity);
        } else {
            intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        }
        for (int screen = 1; intent != null && screen <= 5; screen++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity a = Robolectric.buildActivity(cls, intent).setup().get();
            idle(4000);
            View root = a.getWindow().getDecorView();
            System.out.println("=== screen " + screen + ": " + cls.getSimpleName());
            printTexts(root);
            shot(root, new File("target/screen-" + screen + ".png"));
            intent = shadowOf(a).getNextStartedActivity();
        }
        server.stop();
    }

    private static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                printTexts(g.getChildAt(i));
            }
        }
    }

    private static void shot(View root, File file) throws Exception {
        int w = root.getWidth() > 0 ? root.getWidth() : 720;
        int h = root.getHeight() > 0 ? root.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  (screenshot " + file + ")");
    }
}
