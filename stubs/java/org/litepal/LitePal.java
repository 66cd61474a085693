// Stand-in for LitePal 1.x (org.litepal.LitePal, not served by any registry): keeps the application context for the database.
package org.litepal;

import android.content.Context;

public class LitePal {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        if (sContext != null) {
            return sContext;
        }
        try {
            // The process-wide Application the platform hands out; used when initialize() was not called.
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app instanceof Context) {
                return (Context) app;
            }
        } catch (Exception ignored) {
        }
        throw new IllegalStateException("Application context is null. Call LitePal.initialize(context) first.");
    }
}
