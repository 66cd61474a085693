/*
 * Reserves dividerWidth pixels to the right of and below every item, then on each draw pass fills
 * those strips with the paint color around each visible child. Offsets and drawing use the same
 * width, so the lines fill exactly the reserved gap.
 */
package com.obdedor.JiaBianSupermarket.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid lines of the given width (px) and color: every cell gets the line on its right and its
 * bottom edge.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private int dividerWidth;
    private Paint paint;

    public GridDividerItemDecoration(int dividerWidth, int color) {
        this.dividerWidth = dividerWidth;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the same offsets whatever its position, so the last column and the last
        // row also get lines.
        outRect.set(0, 0, dividerWidth, dividerWidth);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Bounds include the child's margins, so the lines sit outside the margin and inside
            // the offset gap.
            int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin;
            int top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            // bottom line, under the cell and its corner
            c.drawRect(left, bottom, right + dividerWidth, bottom + dividerWidth, paint);
            // right line
            c.drawRect(right, top, right + dividerWidth, bottom, paint);
        }
    }
}
