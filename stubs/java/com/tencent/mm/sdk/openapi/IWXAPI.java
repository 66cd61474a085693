// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.IWXAPI): the bridge to the WeChat app for
// payment and sign-in. No WeChat app can be reached here, so a payment stays unpaid and a sign-in is refused.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean sendReq(BaseReq req);
}
