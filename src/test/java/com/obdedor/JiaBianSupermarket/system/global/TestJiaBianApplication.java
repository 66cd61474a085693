package com.obdedor.JiaBianSupermarket.system.global;

import com.facebook.soloader.SoLoader;

/**
 * The app's application under Robolectric (robolectric.properties names it): the same, except that Fresco's SoLoader,
 * which Fresco.initialize starts, is put in its test mode first, as Fresco asks of JVM tests. A JVM has no native
 * library folder of the app (ApplicationInfo.nativeLibraryDir is null) and loads none of Android's .so files.
 */
public class TestJiaBianApplication extends JiaBianApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
