/*
 * Connects NewRefundFeedbackActivity's three bound fields to their views by id, and sends taps on
 * the protocol text to the activity's onClick. unbind nulls the same three fields.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obdedor.JiaBianSupermarket.R;

public class NewRefundFeedbackActivity$$ViewBinder<T extends NewRefundFeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.delivery_status_icon, "field 'deliveryStatusIcon'");
    target.deliveryStatusIcon = finder.castView(view, R.id.delivery_status_icon, "field 'deliveryStatusIcon'");
    view = finder.findRequiredView(source, R.id.iv_refund_status, "field 'ivRefundStatus'");
    target.ivRefundStatus = finder.castView(view, R.id.iv_refund_status, "field 'ivRefundStatus'");
    view = finder.findRequiredView(source, R.id.tv_refund_protocol, "field 'tvRefundProtocol' and method 'onClick'");
    target.tvRefundProtocol = finder.castView(view, R.id.tv_refund_protocol, "field 'tvRefundProtocol'");
    // The debouncing listener filters rapid repeat taps before delegating to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listener set in bind is left on the view.
   */
  @Override public void unbind(T target) {
    target.deliveryStatusIcon = null;
    target.ivRefundStatus = null;
    target.tvRefundProtocol = null;
  }
}
