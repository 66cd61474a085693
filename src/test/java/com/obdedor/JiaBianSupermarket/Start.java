package com.obdedor.JiaBianSupermarket;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start command (not a test; the normal test run leaves it out):
 * mvn -B -ntp -q test -Dtest=Start [-Dactivity=ui.activity.SomeActivity | -Dtab=N] [-Dsteps="tap:id; tap:id@rowText;
 * tapText:text; type:id=text; allow; back; wait:ms"]
 * Starts the local replacement of the shop's servers (stubs/server) on 127.0.0.1, points the app's three base URLs at
 * it, launches the manifest's launcher activity (or the activity given, or the home screen at tab N) under Robolectric,
 * follows the screens it opens, then does the steps given, one by one (allow: grants the permission the screen asks
 * for). After the start and after each step it prints
 * the screen's name, its texts and the latest toast, and writes a screenshot to target/screen-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        AppDriver app = new AppDriver();
        String pkg = AppDriver.pkg();
        String activity = System.getProperty("activity", "");
        String tab = System.getProperty("tab", "");
        if (!tab.isEmpty()) {
            app.launch(new Intent().setClassName(pkg, pkg + ".ui.activity.JiaBianHomeActivity").putExtra("index", Integer.parseInt(tab)));
        } else if (!activity.isEmpty()) {
            app.launch(new Intent().setClassName(pkg, activity.startsWith(pkg) ? activity : pkg + "." + activity));
        } else {
            app.launch();
        }
        AppDriver.idle(3000);
        show(app, 0, "start");
        int n = 0;
        for (String step : System.getProperty("steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            if (step.startsWith("tap:") && step.contains("@")) {
                String[] idRow = step.substring(4).split("@", 2);
                app.tap(idRow[0], idRow[1]);
            } else if (step.startsWith("tap:")) {
                app.tap(step.substring(4));
            } else if (step.startsWith("tapText:")) {
                app.tapText(step.substring(8));
            } else if (step.startsWith("type:")) {
                String[] kv = step.substring(5).split("=", 2);
                app.type(kv[0], kv[1]);
            } else if (step.equals("back")) {
                app.back();
            } else if (step.equals("allow")) {
                app.allow();
            } else if (step.startsWith("wait:")) {
                AppDriver.idle(Long.parseLong(step.substring(5)));
                app.settle();
            }
            AppDriver.idle(1500);
            show(app, ++n, step);
        }
        app.stop();
    }

    private static void show(AppDriver app, int n, String step) throws Exception {
        File png = new File("target/screen-" + n + ".png");
        app.screenshot(png);
        System.out.println("=== " + step + " -> " + app.current().getClass().getSimpleName() + " (" + png + "), toast: " + AppDriver.toast());
        System.out.print(app.texts().replaceAll("(?m)^", "  "));
    }
}
