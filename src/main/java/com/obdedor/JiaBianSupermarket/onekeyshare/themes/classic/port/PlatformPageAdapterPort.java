/*
 * Supplies the column count of the portrait platform grid through getLineSize; with all five
 * listed platforms present the grid shows a row of four and then a row of one.
 */
package com.obdedor.JiaBianSupermarket.onekeyshare.themes.classic.port;

import com.obdedor.JiaBianSupermarket.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/**
 * Portrait platform grid: four cells per row.
 */
public class PlatformPageAdapterPort extends PlatformPageAdapter {

    private static final int LINE_SIZE = 4;

    public PlatformPageAdapterPort(PlatformPagePort page, ArrayList<Object> cells) {
        super(page, cells, LINE_SIZE);
    }
}
