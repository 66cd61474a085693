/*
 * Holds a nested pair that works together: TagTotalAdapter turns a list of
 * EvaluateTagTotal.DataBean into TextViews, and TagCloudLayout.setAdapter asks it once for every
 * view and adds each as a child. Layout runs in two passes with the same wrapping test: onMeasure
 * adds up row heights to find its own height, and onLayout puts each child in the row where
 * onMeasure counted it. Margins from the item layout count toward each tag's size in both passes.
 */
package com.obdedor.JiaBianSupermarket.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.ui.base.bean.EvaluateTagTotal;

import java.util.List;

/**
 * 流式布局 for review tags: TagCloudLayout places the views of its adapter left to right and
 * wraps to a new row when one does not fit; TagTotalAdapter makes one "label(count)" tag per
 * entry.
 */
public class TagFlowLayout {

    /**
     * A ViewGroup whose children all carry MarginLayoutParams, which the casts in onMeasure and
     * onLayout rely on.
     */
    public static class TagCloudLayout extends ViewGroup {

        /**
         * The adapter is kept, but children are built only inside setAdapter, so later changes to
         * the adapter's data show only after setAdapter is called again.
         */
        private BaseAdapter adapter;

        public TagCloudLayout(Context context) {
            super(context);
        }

        public TagCloudLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public TagCloudLayout(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        /**
         * Replaces the tags by the adapter's views.
         */
        public void setAdapter(BaseAdapter adapter) {
            this.adapter = adapter;
            removeAllViews();
            // Each view is asked for with a null convertView, so every tag is a new view, and
            // passing this layout as the parent makes the inflated item take MarginLayoutParams
            // with the margins from its XML.
            for (int i = 0; i < adapter.getCount(); i++) {
                addView(adapter.getView(i, null, this));
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            // With an UNSPECIFIED width there is no limit to wrap against, so every tag stays in
            // one row.
            boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
            int lineWidth = 0;
            int lineHeight = 0;
            int totalHeight = 0;
            int widest = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                // A row breaks when the next tag would pass the inner width, but never while the
                // row is empty, so a tag wider than the limit gets a row of its own. For example,
                // with a limit of 300 and tags 120, 120 and 100 wide, the third starts row two,
                // because 240 + 100 > 300.
                if (bounded && lineWidth + childWidth > maxWidth && lineWidth > 0) {
                    totalHeight += lineHeight;
                    widest = Math.max(widest, lineWidth);
                    lineWidth = 0;
                    lineHeight = 0;
                }
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            // The last row never triggers a break inside the loop, so its height and width are
            // added here.
            totalHeight += lineHeight;
            widest = Math.max(widest, lineWidth);
            // A bounded width (EXACTLY or AT_MOST) always takes the full size offered; only an
            // unbounded one shrinks to the widest row plus padding.
            int width = bounded ? MeasureSpec.getSize(widthMeasureSpec) : widest + getPaddingLeft() + getPaddingRight();
            setMeasuredDimension(width,
                    resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // The right limit is in the layout's own coordinates, hence r - l.
            int maxRight = r - l - getPaddingRight();
            int x = getPaddingLeft();
            int y = getPaddingTop();
            int lineHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                // For a bounded width this is the same test as in onMeasure: x - paddingLeft
                // equals lineWidth, and maxRight - paddingLeft equals maxWidth.
                if (x + childWidth > maxRight && x > getPaddingLeft()) {
                    x = getPaddingLeft();
                    y += lineHeight;
                    lineHeight = 0;
                }
                // The child is placed inside its margins, while x advances by its full width,
                // margins included.
                child.layout(x + lp.leftMargin, y + lp.topMargin,
                        x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
                x += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }

        @Override
        public LayoutParams generateLayoutParams(AttributeSet attrs) {
            return new MarginLayoutParams(getContext(), attrs);
        }

        @Override
        protected LayoutParams generateDefaultLayoutParams() {
            return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        @Override
        protected LayoutParams generateLayoutParams(LayoutParams p) {
            return new MarginLayoutParams(p);
        }

        /**
         * Returning false here makes addView convert the params through
         * generateLayoutParams(LayoutParams), so a child added with plain params still ends up
         * with MarginLayoutParams.
         */
        @Override
        protected boolean checkLayoutParams(LayoutParams p) {
            return p instanceof MarginLayoutParams;
        }
    }

    /**
     * Makes one "label(count)" tag view per entry of the list it is given.
     */
    public static class TagTotalAdapter extends BaseAdapter {

        private Context context;
        private List<EvaluateTagTotal.DataBean> tags;

        public TagTotalAdapter(Context context, List<EvaluateTagTotal.DataBean> tags) {
            this.context = context;
            this.tags = tags;
        }

        @Override
        public int getCount() {
            // A null list counts as no tags, so setAdapter then adds nothing.
            return tags == null ? 0 : tags.size();
        }

        @Override
        public Object getItem(int position) {
            return tags.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A given view is reused; TagCloudLayout passes null, so there each tag is inflated
            // anew.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_tag_total_item, parent, false);
            }
            TextView tagText = (TextView) convertView.findViewById(R.id.tv_tag);
            EvaluateTagTotal.DataBean tag = tags.get(position);
            // For example, an entry with label "Fresh" and total 12 reads "Fresh(12)".
            tagText.setText(tag.getLabelName() + "(" + tag.getTotal() + ")");
            return convertView;
        }
    }
}
