// Stand-in for Tencent MID (com.tencent.mid.api.MidCallback), the answer to MidService.requestMid.
package com.tencent.mid.api;

public interface MidCallback {
    /** @param data the device id, a String */
    void onSuccess(Object data);

    void onFail(int errCode, String msg);
}
