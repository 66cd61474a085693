/*
 * Portrait form of the classic share platform page: onCreate requests portrait orientation and
 * only then runs the parent's onCreate, and createAdapter wraps the given platform list in a
 * PlatformPageAdapterPort bound to this page.
 */
package com.obdedor.JiaBianSupermarket.onekeyshare.themes.classic.port;

import com.obdedor.JiaBianSupermarket.onekeyshare.OnekeyShareThemeImpl;
import com.obdedor.JiaBianSupermarket.onekeyshare.themes.classic.PlatformPage;
import com.obdedor.JiaBianSupermarket.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPagePort extends PlatformPage {
	public PlatformPagePort(OnekeyShareThemeImpl impl) {
		super(impl);
	}

	@Override
	public void onCreate() {
		requestPortraitOrientation();

		super.onCreate();
	}

	@Override
	protected PlatformPageAdapter createAdapter(ArrayList<Object> platformList) {
		return new PlatformPageAdapterPort(this, platformList);
	}
}
