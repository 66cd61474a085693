/*
 * Wires the refund feedback screen's views for ButterKnife. bind looks up each required view in
 * the source by id, casts it into the matching field of the target activity and attaches a click
 * handler to the protocol text. unbind clears those same three fields.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obdedor.JiaBianSupermarket.R;

public class RefundFeedbackActivity$$ViewBinder<T extends RefundFeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field, and ButterKnife uses it in its error when the layout
    // lacks that view.
    view = finder.findRequiredView(source, R.id.delivery_status_icon, "field 'deliveryStatusIcon'");
    target.deliveryStatusIcon = finder.castView(view, R.id.delivery_status_icon, "field 'deliveryStatusIcon'");
    view = finder.findRequiredView(source, R.id.iv_refund_status, "field 'ivRefundStatus'");
    target.ivRefundStatus = finder.castView(view, R.id.iv_refund_status, "field 'ivRefundStatus'");
    view = finder.findRequiredView(source, R.id.tv_refund_protocol, "field 'tvRefundProtocol' and method 'onClick'");
    target.tvRefundProtocol = finder.castView(view, R.id.tv_refund_protocol, "field 'tvRefundProtocol'");
    // The debouncing listener passes taps on the protocol text to the activity's onClick, which
    // then switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.deliveryStatusIcon = null;
    target.ivRefundStatus = null;
    target.tvRefundProtocol = null;
  }
}
