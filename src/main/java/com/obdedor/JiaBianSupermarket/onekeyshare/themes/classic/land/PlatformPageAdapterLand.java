/*
 * Supplies the column count of the landscape platform grid, which PlatformPage reads through
 * getLineSize; at this width the five listed platforms fit in a single row.
 */
package com.obdedor.JiaBianSupermarket.onekeyshare.themes.classic.land;

import com.obdedor.JiaBianSupermarket.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/**
 * Landscape platform grid: six cells per row.
 */
public class PlatformPageAdapterLand extends PlatformPageAdapter {

    private static final int LINE_SIZE = 6;

    public PlatformPageAdapterLand(PlatformPageLand page, ArrayList<Object> cells) {
        super(page, cells, LINE_SIZE);
    }
}
