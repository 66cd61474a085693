package com.torbeno.android.agm.lib.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Root of the library's fragments. onCreate runs initData(Bundle); onCreateView builds the root
 * with initViews(), then runs initLayout() (the subclass puts its content layout) and initView()
 * (the subclass finds its views), and returns that root. Broadcast actions added with
 * registerAction are delivered, through LocalBroadcastManager, to onReceive until the fragment is
 * destroyed.
 */
public abstract class BaseFragment extends Fragment {

    /** The hosting activity, set when the fragment is attached. */
    protected AppCompatActivity activity;
    /** The context the fragment is attached to. */
    protected Context           context;

    private IntentFilter      actionFilter;
    private BroadcastReceiver actionReceiver;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = initViews();
        initLayout();
        initView();
        return root;
    }

    /**
     * Runs in onCreate, before any view exists.
     */
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Builds and returns the root view of the fragment.
     */
    protected abstract View initViews();

    /**
     * Puts the subclass's content layout, after the root view is built.
     */
    protected abstract void initLayout();

    /**
     * Finds and sets up the subclass's views, after its content layout is set.
     */
    protected abstract void initView();

    /**
     * Adds an action whose local broadcasts reach onReceive. The receiver is registered again
     * with the grown filter, because LocalBroadcastManager reads the actions at registration.
     */
    protected void registerAction(String action) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        if (actionFilter == null) {
            actionFilter = new IntentFilter();
            actionReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    BaseFragment.this.onReceive(intent);
                }
            };
        } else {
            manager.unregisterReceiver(actionReceiver);
        }
        actionFilter.addAction(action);
        manager.registerReceiver(actionReceiver, actionFilter);
    }

    /**
     * Receives the local broadcasts of the actions added with registerAction.
     */
    protected void onReceive(Intent intent) {

    }

    @Override
    public void onDestroy() {
        if (actionReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(actionReceiver);
            actionReceiver = null;
            actionFilter = null;
        }
        super.onDestroy();
    }
}
