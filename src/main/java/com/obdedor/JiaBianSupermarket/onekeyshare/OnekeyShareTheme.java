package com.obdedor.JiaBianSupermarket.onekeyshare;

import com.obdedor.JiaBianSupermarket.onekeyshare.themes.classic.PlatformPage;
import com.obdedor.JiaBianSupermarket.onekeyshare.themes.classic.land.PlatformPageLand;
import com.obdedor.JiaBianSupermarket.onekeyshare.themes.classic.port.PlatformPagePort;

/**
 * The look of the share pages. CLASSIC: a grid of platforms, laid out for the screen's
 * orientation.
 */
public enum OnekeyShareTheme {
    CLASSIC;

    public OnekeyShareThemeImpl getImpl() {
        return new OnekeyShareThemeImpl() {
            @Override
            protected PlatformPage createPlatformPage(boolean landscape) {
                return landscape ? new PlatformPageLand(this) : new PlatformPagePort(this);
            }
        };
    }
}
