// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory). The served SDK has moved to
// another package and lacks isWXAppSupportAPI(), so this plain one is used: see IWXAPI.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApiImplStandIn();
    }

    /** No WeChat app can be reached here: nothing registers, WeChat is not installed, no request is sent. */
    private static final class WXApiImplStandIn implements IWXAPI {
        @Override
        public boolean registerApp(String appId) {
            return false;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return false;
        }

        @Override
        public boolean sendReq(com.tencent.mm.sdk.modelbase.BaseReq req) {
            return false;
        }
    }
}
