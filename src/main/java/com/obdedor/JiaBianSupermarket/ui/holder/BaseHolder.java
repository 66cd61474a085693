package com.obdedor.JiaBianSupermarket.ui.holder;

import android.view.View;

/**
 * One list row: initView builds the row view once, refreshView binds an item to it. The row view
 * carries its holder as its tag, so DefaultAdapter can reuse it.
 */
public abstract class BaseHolder<T> {

    private View mRootView;
    private T mData;

    public BaseHolder() {
        mRootView = initView();
        mRootView.setTag(this);
    }

    public View getRootView() {
        return mRootView;
    }

    public void setData(T data) {
        mData = data;
        refreshView(data);
    }

    public T getData() {
        return mData;
    }

    public abstract View initView();

    public abstract void refreshView(T data);
}
