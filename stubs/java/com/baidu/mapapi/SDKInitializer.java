// Stand-in for the Baidu Map SDK (com.baidu.mapapi.SDKInitializer). The map SDK checks its key with
// Baidu's server and loads native code; neither is here, so there is nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
