// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview.XRecyclerView, not served by any registry): a RecyclerView
// with a pull-down refresh header, header views and a load-more footer, reporting to a LoadingListener.
package com.jcodecraeer.xrecyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int HEADER_INIT_INDEX = 10002;
    private static final float DRAG_RATE = 3;

    private boolean isLoadingData = false;
    private boolean isNoMore = false;
    private int mRefreshProgressStyle;
    private int mLoadingMoreProgressStyle;
    private final ArrayList<View> mHeaderViews = new ArrayList<View>();
    private WrapAdapter mWrapAdapter;
    private float mLastY = -1;
    private LoadingListener mLoadingListener;
    private RefreshHeader mRefreshHeader;
    private LoadingMoreFooter mFootView;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private final AdapterDataObserver mDataObserver = new DataObserver();

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeader = new RefreshHeader(context);
        mFootView = new LoadingMoreFooter(context);
        mFootView.setState(LoadingMoreFooter.STATE_COMPLETE);
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        if (loadingMoreEnabled != enabled) {
            loadingMoreEnabled = enabled;
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyDataSetChanged();
            }
        }
        if (!enabled) {
            mFootView.setState(LoadingMoreFooter.STATE_COMPLETE);
        }
    }

    /** The spinner drawn while refreshing (AVLoadingIndicatorView style number); a platform spinner is shown. */
    public void setRefreshProgressStyle(int style) {
        mRefreshProgressStyle = style;
    }

    /** The spinner drawn while loading more (AVLoadingIndicatorView style number); a platform spinner is shown. */
    public void setLoadingMoreProgressStyle(int style) {
        mLoadingMoreProgressStyle = style;
    }

    public void setArrowImageView(int resId) {
        mRefreshHeader.mArrowImageView.setImageResource(resId);
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        mFootView.setState(LoadingMoreFooter.STATE_COMPLETE);
    }

    public void setNoMore(boolean noMore) {
        isLoadingData = false;
        isNoMore = noMore;
        mFootView.setState(isNoMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    /** Shows the refresh header and asks the listener for fresh data, as a pull would. */
    public void refresh() {
        if (pullRefreshEnabled && mLoadingListener != null) {
            mRefreshHeader.setState(RefreshHeader.STATE_REFRESHING);
            mRefreshHeader.setVisibleHeight(mRefreshHeader.mMeasuredHeight);
            mLoadingListener.onRefresh();
        }
    }

    public void refreshComplete() {
        mRefreshHeader.refreshComplete();
        setNoMore(false);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapAdapter != null) {
            mWrapAdapter.adapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mDataObserver);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || isLoadingData || !loadingMoreEnabled) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int lastVisibleItemPosition;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] into = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
            ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(into);
            lastVisibleItemPosition = into[0];
            for (int value : into) {
                lastVisibleItemPosition = Math.max(lastVisibleItemPosition, value);
            }
        } else {
            return;
        }
        if (layoutManager.getChildCount() > 0
                && lastVisibleItemPosition >= layoutManager.getItemCount() - 1
                && layoutManager.getItemCount() > layoutManager.getChildCount()
                && !isNoMore
                && mRefreshHeader.mState < RefreshHeader.STATE_REFRESHING) {
            isLoadingData = true;
            mFootView.setState(LoadingMoreFooter.STATE_LOADING);
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (isOnTop() && pullRefreshEnabled) {
                    mRefreshHeader.onMove(deltaY / DRAG_RATE);
                    if (mRefreshHeader.getVisibleHeight() > 0 && mRefreshHeader.mState < RefreshHeader.STATE_REFRESHING) {
                        return false;
                    }
                }
                break;
            default:
                mLastY = -1;
                if (isOnTop() && pullRefreshEnabled) {
                    if (mRefreshHeader.releaseAction() && mLoadingListener != null) {
                        mLoadingListener.onRefresh();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isOnTop() {
        return mRefreshHeader.getParent() != null;
    }

    private int getHeadersCount() {
        return mHeaderViews.size();
    }

    private class DataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeInserted(positionStart + getHeadersCount() + 1, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + getHeadersCount() + 1, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + getHeadersCount() + 1, itemCount, payload);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeRemoved(positionStart + getHeadersCount() + 1, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            int offset = getHeadersCount() + 1;
            mWrapAdapter.notifyItemMoved(fromPosition + offset, toPosition + offset);
        }
    }

    /** Puts the refresh header, the header views and the load-more footer around the caller's adapter. */
    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        boolean isRefreshHeader(int position) {
            return position == 0;
        }

        boolean isHeader(int position) {
            return position >= 1 && position < mHeaderViews.size() + 1;
        }

        boolean isFooter(int position) {
            return loadingMoreEnabled && position == getItemCount() - 1;
        }

        boolean isSpecial(int position) {
            return isRefreshHeader(position) || isHeader(position) || isFooter(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new SimpleViewHolder(mRefreshHeader);
            } else if (viewType >= HEADER_INIT_INDEX && viewType < HEADER_INIT_INDEX + mHeaderViews.size()) {
                View header = mHeaderViews.get(viewType - HEADER_INIT_INDEX);
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                if (!(header.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
                    header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                return new SimpleViewHolder(header);
            } else if (viewType == TYPE_FOOTER) {
                return new SimpleViewHolder(mFootView);
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (isSpecial(position)) {
                return;
            }
            int adjPosition = position - (getHeadersCount() + 1);
            if (adjPosition < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, adjPosition);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (isSpecial(position)) {
                return;
            }
            int adjPosition = position - (getHeadersCount() + 1);
            if (adjPosition < adapter.getItemCount()) {
                if (payloads.isEmpty()) {
                    adapter.onBindViewHolder(holder, adjPosition);
                } else {
                    adapter.onBindViewHolder(holder, adjPosition, payloads);
                }
            }
        }

        @Override
        public int getItemCount() {
            return adapter.getItemCount() + getHeadersCount() + (loadingMoreEnabled ? 2 : 1);
        }

        @Override
        public int getItemViewType(int position) {
            if (isRefreshHeader(position)) {
                return TYPE_REFRESH_HEADER;
            }
            if (isHeader(position)) {
                return HEADER_INIT_INDEX + position - 1;
            }
            if (isFooter(position)) {
                return TYPE_FOOTER;
            }
            int adjPosition = position - (getHeadersCount() + 1);
            return adapter.getItemViewType(adjPosition);
        }

        @Override
        public long getItemId(int position) {
            if (!isSpecial(position)) {
                int adjPosition = position - (getHeadersCount() + 1);
                if (adjPosition < adapter.getItemCount()) {
                    return adapter.getItemId(adjPosition);
                }
            }
            return -1;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = (GridLayoutManager) manager;
                final GridLayoutManager.SpanSizeLookup inner = gridManager.getSpanSizeLookup();
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (isSpecial(position)) {
                            return gridManager.getSpanCount();
                        }
                        return inner == null ? 1 : inner.getSpanSize(position - (getHeadersCount() + 1));
                    }
                });
            }
            adapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams && isSpecial(holder.getLayoutPosition())) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
            if (!(holder instanceof SimpleViewHolder)) {
                adapter.onViewAttachedToWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof SimpleViewHolder)) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof SimpleViewHolder)) {
                adapter.onViewRecycled(holder);
            }
        }
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /** The pull-down header: arrow, spinner and a state line; its visible height follows the finger. */
    private static class RefreshHeader extends LinearLayout {
        static final int STATE_NORMAL = 0;
        static final int STATE_RELEASE_TO_REFRESH = 1;
        static final int STATE_REFRESHING = 2;
        static final int STATE_DONE = 3;

        final ImageView mArrowImageView;
        final ProgressBar mProgressBar;
        final TextView mStatusTextView;
        int mState = STATE_NORMAL;
        int mMeasuredHeight;

        RefreshHeader(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.BOTTOM);
            // The header here holds only arrow, spinner and state line; the library's header also
            // shows when the last refresh happened.
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(HORIZONTAL);
            content.setGravity(Gravity.CENTER);
            int pad = dp(context, 10);
            content.setPadding(pad, pad, pad, pad);
            // No image is set, so the arrow stays blank until setArrowImageView is called; the
            // library's header ships with its own arrow drawable.
            mArrowImageView = new ImageView(context);
            mProgressBar = new ProgressBar(context);
            mProgressBar.setVisibility(GONE);
            mStatusTextView = new TextView(context);
            mStatusTextView.setText("下拉刷新");
            int size = dp(context, 24);
            content.addView(mArrowImageView, new LayoutParams(size, size));
            content.addView(mProgressBar, new LayoutParams(size, size));
            LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.leftMargin = pad;
            content.addView(mStatusTextView, textParams);
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            measure(unspecified, unspecified);
            mMeasuredHeight = getMeasuredHeight();
        }

        void setState(int state) {
            if (state == mState) {
                return;
            }
            mArrowImageView.setVisibility(state == STATE_REFRESHING || state == STATE_DONE ? GONE : VISIBLE);
            mProgressBar.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
            switch (state) {
                case STATE_NORMAL:
                    mArrowImageView.setRotation(0);
                    mStatusTextView.setText("下拉刷新");
                    break;
                case STATE_RELEASE_TO_REFRESH:
                    // The arrow flips at once here, unlike the library, which animates the turn.
                    mArrowImageView.setRotation(180);
                    mStatusTextView.setText("释放立即刷新");
                    break;
                case STATE_REFRESHING:
                    mStatusTextView.setText("正在刷新...");
                    break;
                default:
                    mStatusTextView.setText("刷新完成");
                    break;
            }
            mState = state;
        }

        int getVisibleHeight() {
            ViewGroup.LayoutParams lp = getLayoutParams();
            return lp == null ? 0 : lp.height;
        }

        void setVisibleHeight(int height) {
            if (height < 0) {
                height = 0;
            }
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = height;
            setLayoutParams(lp);
        }

        void onMove(float delta) {
            if (getVisibleHeight() > 0 || delta > 0) {
                setVisibleHeight((int) delta + getVisibleHeight());
                if (mState <= STATE_RELEASE_TO_REFRESH) {
                    setState(getVisibleHeight() > mMeasuredHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
                }
            }
        }

        /** On release: starts refreshing when pulled far enough; true when it did. */
        boolean releaseAction() {
            boolean isOnRefresh = false;
            if (getVisibleHeight() > mMeasuredHeight && mState < STATE_REFRESHING) {
                setState(STATE_REFRESHING);
                isOnRefresh = true;
            }
            smoothScrollTo(mState == STATE_REFRESHING ? mMeasuredHeight : 0);
            return isOnRefresh;
        }

        void refreshComplete() {
            setState(STATE_DONE);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(0);
                    setState(STATE_NORMAL);
                }
            }, 200);
        }

        private void smoothScrollTo(int destHeight) {
            ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setVisibleHeight((Integer) animation.getAnimatedValue());
                }
            });
            animator.start();
        }
    }

    /** The footer row: a spinner while more is loading, a line when there is no more, hidden otherwise. */
    private static class LoadingMoreFooter extends LinearLayout {
        static final int STATE_LOADING = 0;
        static final int STATE_COMPLETE = 1;
        static final int STATE_NOMORE = 2;

        private final ProgressBar mProgressBar;
        private final TextView mText;

        LoadingMoreFooter(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            int pad = dp(context, 10);
            setPadding(pad, pad, pad, pad);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mProgressBar = new ProgressBar(context);
            int size = dp(context, 24);
            addView(mProgressBar, new LayoutParams(size, size));
            mText = new TextView(context);
            LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.leftMargin = pad;
            addView(mText, textParams);
        }

        void setState(int state) {
            switch (state) {
                case STATE_LOADING:
                    mProgressBar.setVisibility(VISIBLE);
                    mText.setText("正在加载...");
                    setVisibility(VISIBLE);
                    break;
                case STATE_NOMORE:
                    mProgressBar.setVisibility(GONE);
                    mText.setText("没有了");
                    setVisibility(VISIBLE);
                    break;
                default:
                    mText.setText("正在加载...");
                    setVisibility(GONE);
                    break;
            }
        }
    }
}
