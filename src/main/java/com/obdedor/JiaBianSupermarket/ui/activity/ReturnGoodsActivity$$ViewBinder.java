/*
 * Connects ReturnGoodsActivity's view fields to the views in its layout, and sends clicks on the
 * order-detail title row and the return-goods button to the activity's onClick. bind finds each
 * view by id through the ButterKnife Finder, casts it into the matching target field, and attaches
 * a click listener where a handler is wired. unbind clears the same eight fields so the activity
 * stops holding the views.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.widget.MyListView;

public class ReturnGoodsActivity$$ViewBinder<T extends ReturnGoodsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description when an id is absent from source, so a
   * layout missing any of these ids stops binding instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_order_number, "field 'tvOrderNumber'");
    target.tvOrderNumber = finder.castView(view, R.id.tv_order_number, "field 'tvOrderNumber'");
    view = finder.findRequiredView(source, R.id.tv_order_time, "field 'tvOrderTime'");
    target.tvOrderTime = finder.castView(view, R.id.tv_order_time, "field 'tvOrderTime'");
    view = finder.findRequiredView(source, R.id.icon_delivery_drop, "field 'iconDeliveryDrop'");
    target.iconDeliveryDrop = finder.castView(view, R.id.icon_delivery_drop, "field 'iconDeliveryDrop'");
    view = finder.findRequiredView(source, R.id.tv_order_count_money, "field 'tvOrderCountMoney'");
    target.tvOrderCountMoney = finder.castView(view, R.id.tv_order_count_money, "field 'tvOrderCountMoney'");
    view = finder.findRequiredView(source, R.id.tv_order_to_be_return, "field 'tvOrderToBeReTurn'");
    target.tvOrderToBeReTurn = finder.castView(view, R.id.tv_order_to_be_return, "field 'tvOrderToBeReTurn'");
    view = finder.findRequiredView(source, R.id.rl_order_detail_title, "field 'rlOrderDetailTitle' and method 'onClick'");
    target.rlOrderDetailTitle = finder.castView(view, R.id.rl_order_detail_title, "field 'rlOrderDetailTitle'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap on the title row toggles the product list only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lv_order_goods, "field 'lvOrderGoods'");
    target.lvOrderGoods = finder.castView(view, R.id.lv_order_goods, "field 'lvOrderGoods'");
    view = finder.findRequiredView(source, R.id.btn_go_to_return_goods, "field 'btnGoToReturnGoods' and method 'onClick'");
    target.btnGoToReturnGoods = finder.castView(view, R.id.btn_go_to_return_goods, "field 'btnGoToReturnGoods'");
    // The button gets the same debounced listener, which keeps a double tap from opening the
    // refund screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.tvOrderNumber = null;
    target.tvOrderTime = null;
    target.iconDeliveryDrop = null;
    target.tvOrderCountMoney = null;
    target.tvOrderToBeReTurn = null;
    target.rlOrderDetailTitle = null;
    target.lvOrderGoods = null;
    target.btnGoToReturnGoods = null;
  }
}
