package com.torbeno.android.agm.lib.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;

/**
 * Root of the library's activities. onCreate runs the template hooks in this order:
 * initData(Bundle), initViews(Bundle), initFrame() (window and frame holding the base ids),
 * initLayout() (the subclass puts its content layout), initViews() (the subclass finds its views).
 * Broadcast actions added with registerAction are delivered, through LocalBroadcastManager, to
 * onReceive until the activity is destroyed.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private IntentFilter      actionFilter;
    private BroadcastReceiver actionReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData(savedInstanceState);
        initViews(savedInstanceState);
        initFrame();
        initLayout();
        initViews();
    }

    /**
     * Runs first, before any view exists.
     */
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Runs after initData(Bundle) and before initFrame().
     */
    protected void initViews(Bundle savedInstanceState) {

    }

    /**
     * Sets up the window and the frame of the screen.
     */
    protected void initFrame() {

    }

    /**
     * Puts the subclass's content layout, after the frame is set.
     */
    protected abstract void initLayout();

    /**
     * Finds and sets up the subclass's views, after its content layout is set.
     */
    protected abstract void initViews();

    /**
     * Adds an action whose local broadcasts reach onReceive. The receiver is registered again
     * with the grown filter, because LocalBroadcastManager reads the actions at registration.
     */
    protected void registerAction(String action) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        if (actionFilter == null) {
            actionFilter = new IntentFilter();
            actionReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    BaseActivity.this.onReceive(intent);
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
    protected void onDestroy() {
        if (actionReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
            actionReceiver = null;
            actionFilter = null;
        }
        super.onDestroy();
    }
}
