/*
 * Base fragment whose root view holds a content root, a progress view, an empty text and a retry
 * text, and which switches among them. A subclass supplies the root through setRootView or
 * inflateRootView before initViews runs; initViews then finds the four views, wires the retry
 * click and returns the root. Content goes into the content root through inflateContent or
 * addContentView. showFragment replaces a fragment into the container id using the host activity's
 * fragment manager. The progress, empty and retry methods leave one of the four views visible,
 * alongside a lazily created, reused waiting dialog and a single retry listener.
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

import com.torbeno.android.agm.lib.ui.R;
import com.torbeno.android.agm.lib.ui.widget.progress.ComplexProgress;

public abstract class BaseUIFragment extends BaseFragment implements View.OnClickListener {

    private ViewGroup contentRoot;
    private ComplexProgress progress;
    private TextView emptyView;
    private TextView retryView;
    private OnRetryListener retryListener;
    private Dialog waitingDialog;

    /**
     * The whole fragment view returned by initViews. Only setRootView or inflateRootView assigns
     * it.
     */
    private View rootView;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected View initViews() {
        // rootView is dereferenced without a check, so it must be set before initViews runs. The
        // progress and empty lookups may return null, which later methods check, but the retry
        // view must exist because its listener is set next.
        contentRoot = (ViewGroup) rootView.findViewById(R.id.base_id_content_root);
        progress = (ComplexProgress) rootView.findViewById(R.id.base_id_content_progress);
        emptyView = (TextView) rootView.findViewById(R.id.base_id_content_empty);
        retryView = (TextView) rootView.findViewById(R.id.base_id_content_retry);

        retryView.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.base_id_content_retry) {
            notifyRetry();
        }
    }

    public void inflateContent(int resId) {
        if (resId > 0) {
            // Ids of 0 or less are ignored. Inflating with a null parent drops the layout root's
            // params, and addContentView then sizes the view to match its parent.
            View content = LayoutInflater.from(activity).inflate(resId, null);
            addContentView(content);
        }
    }

    public void addContentView(View view) {
        // Before initViews has found contentRoot, the view is silently dropped; -1, -1 makes it
        // match the parent in both directions.
        if (view != null && contentRoot != null) {
            contentRoot.addView(view, -1, -1);
        }
    }

    public View findContentViewById(int resId) {
        // There is no null check, so calling this before initViews throws NullPointerException.
        // The search covers only the content root, not the rest of rootView.
        return contentRoot.findViewById(resId);
    }

    protected void setRootView(View v) {
        rootView = v;
    }

    protected void inflateRootView(@LayoutRes int resId) {
        // Inflated without a parent, so the layout root's own layout params are dropped.
        rootView = LayoutInflater.from(getActivity()).inflate(resId, null);
    }

    protected View getRootView() {
        return rootView;
    }

    public int getContentRootId() {
        return R.id.base_id_content_root;
    }

    public void showFragment(Class<? extends BaseUIFragment> clazz) {
        showFragment(clazz, null);
    }

    /**
     * Uses the host activity's fragment manager and always applies the slide animations. A
     * back-stack entry is added whenever getFragments() is non-null.
     */
    public void showFragment(Class<? extends BaseUIFragment> clazz, Bundle args) {
        FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentManager.getFragments() != null) {
            transaction.addToBackStack(null);
        }
        transaction.setCustomAnimations(R.anim.res_translate_left_in,
                R.anim.res_translate_left_out, R.anim.res_translate_right_in, R.anim.res_translate_right_out);

        try {
            // Needs an accessible no-argument constructor. On failure the stack trace is printed
            // and the transaction is left uncommitted.
            BaseUIFragment fragment = clazz.newInstance();
            if (args != null) {
                fragment.setArguments(args);
            }
            transaction.replace(getContentRootId(), fragment).commit();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * true shows and starts only the progress view. false shows the content root, hides the other
     * three views and stops the progress.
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
        // Skipped when resId is 0 or less. A resIcon of 0 is accepted and clears the top drawable.
        if (resId > 0 && resIcon >= 0) {
            setEmptyText(getString(resId), resIcon);
        }
    }

    public void setEmptyText(String msg, @DrawableRes int resIcon) {
        if (emptyView != null) {
            emptyView.setText(msg);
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

        // Both branches stop the progress, since neither one leaves it visible.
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
     * Works like showEmptyState but with the retry text as the visible view; taps on it reach
     * retryListener through onClick.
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
     * Holds one listener; each call replaces the previous one, and null silences retries.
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
     * The first true builds and shows the dialog, and a later true re-shows it only if hidden.
     * false stops the spinner and cancels a showing dialog but keeps the instance for reuse.
     */
    public void showWaitingDialog(boolean show) {
        if (show) {
            if (waitingDialog == null) {
                waitingDialog = new AlertDialog.Builder(activity, R.style.res_theme_dialog_waiting)
                        .setView(R.layout.res_layout_base_progress)
                        .show();
                waitingDialog.setCanceledOnTouchOutside(false);

                // Looked up after show() so the dialog's layout exists. The id must be present in
                // res_layout_base_progress.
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

                waitingDialog.cancel();
            }
        }
    }
}
