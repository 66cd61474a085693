/*
 * Base for list adapters that hand row building to a holder. getView takes a new holder from
 * getHolder or a reused view's tag, gives it the row's item and returns its root view.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obdedor.JiaBianSupermarket.ui.holder.BaseHolder;

import java.util.List;

/**
 * List adapter whose rows are BaseHolders: a subclass only says which holder a row uses.
 */
public abstract class DefaultAdapter<T> extends BaseAdapter {

    protected List<T> mDatas;

    public DefaultAdapter(List<T> datas) {
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHolder<T> holder;
        if (convertView == null) {
            holder = getHolder();
        } else {
            // Needs each holder to have set itself as its root view's tag.
            holder = (BaseHolder<T>) convertView.getTag();
        }
        holder.setData(getItem(position));
        return holder.getRootView();
    }

    /**
     * Called once for each row view the list has to create, so it must return a new holder every
     * time.
     */
    public abstract BaseHolder<T> getHolder();
}
