/*
 * Backs the platform grid. Each cell is a TextView: a platform cell shows the platform's name and,
 * when tapped, asks the page to share to it; a custom logo cell shows its label and runs the
 * logo's own listener. lineSize only passes through to the grid, which uses it as its column
 * count.
 */
package com.obdedor.JiaBianSupermarket.onekeyshare.themes.classic;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.onekeyshare.CustomerLogo;

import java.util.ArrayList;

import cn.sharesdk.framework.Platform;

/**
 * Cells of the platform page: a platform (by name) or a custom logo (its label, and its own
 * click listener). lineSize is the number of cells per row.
 */
public class PlatformPageAdapter extends BaseAdapter {

    protected final PlatformPage page;
    protected final ArrayList<Object> cells;
    protected int lineSize;

    public PlatformPageAdapter(PlatformPage page, ArrayList<Object> cells, int lineSize) {
        this.page = page;
        this.cells = cells;
        this.lineSize = lineSize;
    }

    public int getLineSize() {
        return lineSize;
    }

    @Override
    public int getCount() {
        // A null cell list gives an empty grid here instead of an exception.
        return cells == null ? 0 : cells.size();
    }

    @Override
    public Object getItem(int position) {
        return cells.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Cells have no ids of their own, so the position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused, so each call sets its padding, text and listener again.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        // 16 dp converted to pixels and truncated: 24 at density 1.5, 44 at density 2.75.
        int padding = (int) (parent.getContext().getResources().getDisplayMetrics().density * 16);
        cell.setPadding(padding, padding, padding, padding);
        cell.setGravity(Gravity.CENTER);
        // item is final so that the anonymous listener can capture it.
        final Object item = cells.get(position);
        if (item instanceof Platform) {
            cell.setText(((Platform) item).getName());
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    page.performShare((Platform) item);
                }
            });
        } else if (item instanceof CustomerLogo) {
            cell.setText(((CustomerLogo) item).label);
            cell.setOnClickListener(((CustomerLogo) item).clickListener);
        }
        return cell;
    }
}
