// Stand-in for Tencent MID (com.tencent.mid.api.MidService), the device-id service. Its server cannot be
// reached here: no id is known ("0") and a request fails.
package com.tencent.mid.api;

import android.content.Context;

public class MidService {

    /** The stored device id, "0" while none is known. */
    public static String getMid(Context context) {
        return "0";
    }

    public static void requestMid(Context context, MidCallback callback) {
        if (callback != null) {
            callback.onFail(-1, "device-id service cannot be reached");
        }
    }
}
