/*
 * Base activity that hosts subclass content inside a frame holding a content root, a progress
 * view, an empty-state text and a retry text, and switches among them. initFrame looks the four
 * views up and wires the retry click. After that, setContentView adds views into the content root
 * instead of replacing the window, and showFragment swaps fragments into the container with that
 * id. showProgress, showEmptyState and showRetryState each leave one of the four views visible,
 * and their false branch restores the content root. A lazily built waiting dialog overlays the
 * screen, and a single OnRetryListener receives retry taps.
 */
package com.torbeno.android.agm.lib.ui.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.ui.R;
import com.torbeno.android.agm.lib.ui.widget.progress.ComplexProgress;

public abstract class BaseUIActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Receives subclass content. It stays null until initFrame runs, and each method that uses
     * this field checks it for null first.
     */
    private ViewGroup contentRoot;
    private ComplexProgress progress;
    private TextView emptyView;
    private TextView retryView;
    private OnRetryListener retryListener;
    /**
     * Built on the first showWaitingDialog(true) and reused after that. Cancelling the dialog
     * hides it but does not clear this field.
     */
    private Dialog waitingDialog;

    @Override
    protected void initFrame() {
        // Paired with the removeActivity call in onDestroy.
        ActivityCollector.addActivity(this);

        // The lookups search the frame layout already installed in the window. The progress and
        // empty lookups may return null, which later methods tolerate, but the retry view must
        // exist because its listener is set right away.
        contentRoot = (ViewGroup) findViewById(R.id.base_id_content_root);
        progress = (ComplexProgress) findViewById(R.id.base_id_content_progress);
        emptyView = (TextView) findViewById(R.id.base_id_content_empty);
        retryView = (TextView) findViewById(R.id.base_id_content_retry);

        retryView.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ActivityCollector.removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        // Only the retry text is acted on; a click from any other view that uses this listener is
        // ignored.
        if (v.getId() == R.id.base_id_content_retry) {
            notifyRetry();
        }
    }

    /**
     * The inflated layout is added to the content root
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Ids of 0 or less are logged as an error instead of being inflated.
        if (layoutResID > 0) {
            // Inflating with a null parent drops the layout root's own layout params; the View
            // overload then adds the view at match-parent size.
            View customContent = LayoutInflater.from(this).inflate(layoutResID, null);

            setContentView(customContent);
        } else {
            UtilLog.error("Error layout res!");
        }
    }

    /**
     * Subclass content goes into the content root rather than replacing the window. Before
     * initFrame has found the root, the call is silently ignored.
     */
    @Override
    public void setContentView(View view) {
        // Views are added, not swapped, so two calls leave both views in the content root.
        if (view != null && contentRoot != null) {
            // -1 for width and height is MATCH_PARENT, so the view fills the root.
            contentRoot.addView(view, -1, -1);
        }
    }

    /**
     * Goes straight to the platform method and replaces the whole window content. The layout
     * holding base_id_content_root has to be installed this way, because the overridden
     * setContentView only adds into that root.
     */
    protected void setRawContentView(View view) {
        super.setContentView(view);
    }

    protected void setRawContentViewRes(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * Container id used by showFragment; a subclass can override it to place fragments elsewhere.
     */
    public int getContentRootId() {
        return R.id.base_id_content_root;
    }

    /**
     * Replace the content root with specified fragment
     */
    public void showFragment(Class<? extends BaseUIFragment> clazz) {
        showFragment(clazz, null, false);
    }

    public void showFragment(Class<? extends BaseUIFragment> clazz, Bundle args) {
        showFragment(clazz, args, false);
    }

    /**
     * add2BackStack only decides whether the slide animations are set. Whether a back-stack entry
     * is added depends on getFragments() returning non-null.
     */
    public void showFragment(Class<? extends BaseUIFragment> clazz, Bundle args, boolean add2BackStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // When getFragments() returns null, no back-stack entry is made, so a later goBack(true)
        // finishes the activity instead of popping.
        if (fragmentManager.getFragments() != null) {
            transaction.addToBackStack(null);
        }
        if (add2BackStack) {
            transaction.setCustomAnimations(R.anim.res_translate_left_in,
                    R.anim.res_translate_left_out, R.anim.res_translate_right_in, R.anim.res_translate_right_out);
        }

        try {
            // clazz needs an accessible no-argument constructor. If reflection fails, the stack
            // trace is printed and the transaction is never committed, so the screen stays as it
            // was.
            BaseUIFragment fragment = clazz.newInstance();
            if (args != null) {
                fragment.setArguments(args);
            }
            transaction.replace(getContentRootId(), fragment).commit();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * With false the activity always finishes. With true it pops one entry, or finishes when the
     * back stack is empty: a count of 0 finishes, a count of 2 pops.
     */
    public void goBack(boolean back2BackStack) {
        if (!back2BackStack) {
            finish();
        } else {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                finish();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    /**
     * true hides the content, empty and retry views, then shows and starts the progress. false
     * shows the content root, hides the other three and stops the progress; this is the same end
     * state as the false branch of showEmptyState and showRetryState.
     */
    public void showProgress(boolean show) {
        if (show) {
            if (contentRoot != null) {
                contentRoot.setVisibility(View.GONE);
            }
            if (progress != null) {
                progress.setVisibility(View.VISIBLE);
            }
            if (retryView != null) {
                retryView.setVisibility(View.GONE);
            }
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }

            if (progress != null) {
                progress.start();
            }
        } else {
            if (contentRoot != null) {
                contentRoot.setVisibility(View.VISIBLE);
            }
            if (progress != null) {
                progress.setVisibility(View.GONE);
            }
            if (retryView != null) {
                retryView.setVisibility(View.GONE);
            }
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }

            if (progress != null) {
                progress.stop();
            }
        }
    }

    public TextView getEmptyView() {
        return emptyView;
    }

    public void setEmptyText(@StringRes int resId, @DrawableRes int resIcon) {
        // A resId of 0 or less skips the update entirely. A resIcon of 0 passes the check and
        // clears the top drawable.
        if (resId > 0 && resIcon >= 0) {
            setEmptyText(getString(resId), resIcon);
        }
    }

    public void setEmptyText(String msg, @DrawableRes int resIcon) {
        if (emptyView != null) {
            emptyView.setText(msg);
            // The icon goes on the top edge, and 0 means no drawable there.
            emptyView.setCompoundDrawablesWithIntrinsicBounds(0, resIcon, 0, 0);
        }
    }

    public void showEmptyState(boolean show) {
        if (show) {
            if (contentRoot != null) {
                contentRoot.setVisibility(View.GONE);
            }
            if (progress != null) {
                progress.setVisibility(View.GONE);
            }
            if (retryView != null) {
                retryView.setVisibility(View.GONE);
            }
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (contentRoot != null) {
                contentRoot.setVisibility(View.VISIBLE);
            }
            if (progress != null) {
                progress.setVisibility(View.GONE);
            }
            if (retryView != null) {
                retryView.setVisibility(View.GONE);
            }
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        }

        // Runs for both true and false, since neither the empty state nor the content state shows
        // the progress view.
        if (progress != null) {
            progress.stop();
        }
    }

    public TextView getRetryView() {
        return retryView;
    }

    public void setRetryText(@StringRes int resId, @DrawableRes int resIcon) {
        if (resId > 0 && resIcon >= 0) {
            setRetryText(getString(resId), resIcon);
        }
    }

    public void setRetryText(String msg, @DrawableRes int resIcon) {
        if (retryView != null) {
            retryView.setText(msg);
            retryView.setCompoundDrawablesWithIntrinsicBounds(0, resIcon, 0, 0);
        }
    }

    /**
     * Works like showEmptyState but with the retry text as the view left visible; taps on that
     * text reach the listener through onClick.
     */
    public void showRetryState(boolean show) {
        if (show) {
            if (contentRoot != null) {
                contentRoot.setVisibility(View.GONE);
            }
            if (progress != null) {
                progress.setVisibility(View.GONE);
            }
            if (retryView != null) {
                retryView.setVisibility(View.VISIBLE);
            }
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            if (contentRoot != null) {
                contentRoot.setVisibility(View.VISIBLE);
            }
            if (progress != null) {
                progress.setVisibility(View.GONE);
            }
            if (retryView != null) {
                retryView.setVisibility(View.GONE);
            }
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        }

        if (progress != null) {
            progress.stop();
        }
    }

    /**
     * Holds one listener; each call replaces the previous one, and null stops notifications.
     */
    public void setOnRetryListener(OnRetryListener listener) {
        retryListener = listener;
    }

    private void notifyRetry() {
        if (retryListener != null) {
            retryListener.onRetry();
        }
    }

    public interface OnRetryListener {
        public void onRetry();
    }

    /**
     * The first true builds and shows the dialog; a later true re-shows it only if it is hidden,
     * and does nothing while it is showing. false stops the spinner and cancels the dialog only if
     * it is showing.
     */
    public void showWaitingDialog(boolean show) {
        if (show) {
            if (waitingDialog == null) {
                waitingDialog = new AlertDialog.Builder(this, R.style.res_theme_dialog_waiting)
                        .setView(R.layout.res_layout_base_progress)
                        .show();
                // Touches outside the dialog do not close it.
                waitingDialog.setCanceledOnTouchOutside(false);

                // The lookup runs after show(), when the dialog's view exists. The id must be
                // present in res_layout_base_progress.
                ComplexProgress progress = (ComplexProgress)waitingDialog.findViewById(R.id.base_net_id_progress);
                progress.start();
            } else if (!waitingDialog.isShowing()){
                waitingDialog.show();

                ComplexProgress progress = (ComplexProgress)waitingDialog.findViewById(R.id.base_net_id_progress);
                progress.start();
            }
        } else {
            if (waitingDialog != null && waitingDialog.isShowing()) {
                ComplexProgress progress = (ComplexProgress)waitingDialog.findViewById(R.id.base_net_id_progress);
                progress.stop();

                // cancel hides the dialog while the field keeps it, so the next show reuses the
                // same instance.
                waitingDialog.cancel();
            }
        }
    }
}
