/*
 * Landscape form of the classic share platform page: onCreate requests landscape orientation and
 * only then runs the parent's onCreate, and createAdapter wraps the given platform list in a
 * PlatformPageAdapterLand bound to this page.
 */
package com.obdedor.JiaBianSupermarket.onekeyshare.themes.classic.land;

import com.obdedor.JiaBianSupermarket.onekeyshare.OnekeyShareThemeImpl;
import com.obdedor.JiaBianSupermarket.onekeyshare.themes.classic.PlatformPage;
import com.obdedor.JiaBianSupermarket.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPageLand extends PlatformPage {
	public PlatformPageLand(OnekeyShareThemeImpl impl) {
		super(impl);
	}

	@Override
	public void onCreate() {
		requestLandscapeOrientation();

		super.onCreate();
	}

	@Override
	protected PlatformPageAdapter createAdapter(ArrayList<Object> platformList) {
		return new PlatformPageAdapterLand(this, platformList);
	}
}
