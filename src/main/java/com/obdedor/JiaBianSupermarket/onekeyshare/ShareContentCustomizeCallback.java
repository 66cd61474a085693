/*
 * Callback given a ShareSDK platform and the share parameters for it.
 */
package com.obdedor.JiaBianSupermarket.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	public void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
