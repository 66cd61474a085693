/*
 * Connects GoToPayActivity's annotated view fields to the views in its layout and routes three of
 * them to its onClick. bind looks up every id, casts the view to the field's type and stores it,
 * attaching click listeners as it goes; unbind sets the same 19 fields back to null. The field and
 * method names in the description strings appear in the error raised when an id is absent or the
 * view has the wrong type, so they must be kept in step with GoToPayActivity.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.widget.MyListView;

/**
 * The type bound T lets this binder also serve subclasses of GoToPayActivity while still reaching
 * its package-visible fields.
 */
public class GoToPayActivity$$ViewBinder<T extends com.obdedor.JiaBianSupermarket.ui.activity.GoToPayActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each view in turn; every listener below is attached right after the lookup
    // of its own view, so the order of a lookup and its listener must not be split.
    View view;
    // findRequiredView fails instead of returning null, so every bound field is non-null after
    // bind returns.
    view = finder.findRequiredView(source, R.id.tv_delivery_user_name, "field 'tvDeliveryUserName'");
    target.tvDeliveryUserName = finder.castView(view, R.id.tv_delivery_user_name, "field 'tvDeliveryUserName'");
    view = finder.findRequiredView(source, R.id.tv_delivery_user_gender, "field 'tvDeliveryUserGender'");
    target.tvDeliveryUserGender = finder.castView(view, R.id.tv_delivery_user_gender, "field 'tvDeliveryUserGender'");
    view = finder.findRequiredView(source, R.id.tv_delivery_user_phone, "field 'tvDeliveryUserPhone'");
    target.tvDeliveryUserPhone = finder.castView(view, R.id.tv_delivery_user_phone, "field 'tvDeliveryUserPhone'");
    view = finder.findRequiredView(source, R.id.tv_order_delivery_address, "field 'tvOrderDeliveryAddress'");
    target.tvOrderDeliveryAddress = finder.castView(view, R.id.tv_order_delivery_address, "field 'tvOrderDeliveryAddress'");
    view = finder.findRequiredView(source, R.id.order_expect_delivery_time, "field 'orderExpectDeliveryTime'");
    target.orderExpectDeliveryTime = finder.castView(view, R.id.order_expect_delivery_time, "field 'orderExpectDeliveryTime'");
    // The id tv_confirm_order_time is stored in the field orderConfirmTime; the description uses
    // the field name, not the id.
    view = finder.findRequiredView(source, R.id.tv_confirm_order_time, "field 'orderConfirmTime'");
    target.orderConfirmTime = finder.castView(view, R.id.tv_confirm_order_time, "field 'orderConfirmTime'");
    view = finder.findRequiredView(source, R.id.tv_order_count_money, "field 'tvOrderCountMoney'");
    target.tvOrderCountMoney = finder.castView(view, R.id.tv_order_count_money, "field 'tvOrderCountMoney'");
    view = finder.findRequiredView(source, R.id.icon_delivery_goods_drop, "field 'iconDeliveryGoodsDrop'");
    target.iconDeliveryGoodsDrop = finder.castView(view, R.id.icon_delivery_goods_drop, "field 'iconDeliveryGoodsDrop'");
    // This row is both stored in a field and made clickable, so its description names the method
    // as well.
    view = finder.findRequiredView(source, R.id.rl_order_detail_title, "field 'rlOrderDetailTitle' and method 'onClick'");
    target.rlOrderDetailTitle = finder.castView(view, R.id.rl_order_detail_title, "field 'rlOrderDetailTitle'");
    // DebouncingOnClickListener filters out rapid repeat taps, so a double tap on this row toggles
    // the goods list once rather than showing and hiding it again.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // castView returns the field's own type, here the project's MyListView, so the layout must use
    // that class for this id.
    view = finder.findRequiredView(source, R.id.lv_order_goods, "field 'lvOrderGoods'");
    target.lvOrderGoods = finder.castView(view, R.id.lv_order_goods, "field 'lvOrderGoods'");
    view = finder.findRequiredView(source, R.id.tv_order_delivery_money, "field 'tvOrderDeliveryMoney'");
    target.tvOrderDeliveryMoney = finder.castView(view, R.id.tv_order_delivery_money, "field 'tvOrderDeliveryMoney'");
    view = finder.findRequiredView(source, R.id.icon_delivery_drop, "field 'iconDeliveryDrop'");
    target.iconDeliveryDrop = finder.castView(view, R.id.icon_delivery_drop, "field 'iconDeliveryDrop'");
    // This row's clicks reach onClick, where they toggle the delivery-fee breakdown.
    view = finder.findRequiredView(source, R.id.rl_delivery_money_title, "field 'rlDeliveryMoneyTitle' and method 'onClick'");
    target.rlDeliveryMoneyTitle = finder.castView(view, R.id.rl_delivery_money_title, "field 'rlDeliveryMoneyTitle'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_base_delivery_money, "field 'tvBaseDeliveryMoney'");
    target.tvBaseDeliveryMoney = finder.castView(view, R.id.tv_base_delivery_money, "field 'tvBaseDeliveryMoney'");
    view = finder.findRequiredView(source, R.id.tv_overweight_delivery_money, "field 'tvOverweightDeliveryMoney'");
    target.tvOverweightDeliveryMoney = finder.castView(view, R.id.tv_overweight_delivery_money, "field 'tvOverweightDeliveryMoney'");
    view = finder.findRequiredView(source, R.id.tv_overrun_delivery_money, "field 'tvOverrunDeliveryMoney'");
    target.tvOverrunDeliveryMoney = finder.castView(view, R.id.tv_overrun_delivery_money, "field 'tvOverrunDeliveryMoney'");
    view = finder.findRequiredView(source, R.id.ll_delivery_content, "field 'llDeliveryContent'");
    target.llDeliveryContent = finder.castView(view, R.id.ll_delivery_content, "field 'llDeliveryContent'");
    view = finder.findRequiredView(source, R.id.tv_order_to_be_pay, "field 'tvOrderToBePay'");
    target.tvOrderToBePay = finder.castView(view, R.id.tv_order_to_be_pay, "field 'tvOrderToBePay'");
    // The pay button also goes through debouncing, which helps avoid opening the pay screen twice
    // from one quick double tap.
    view = finder.findRequiredView(source, R.id.btn_to_confirm_order, "field 'btnToConfirmOrder' and method 'onClick'");
    target.btnToConfirmOrder = finder.castView(view, R.id.btn_to_confirm_order, "field 'btnToConfirmOrder'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Clearing every field drops the activity's references to its views; any use of these fields
    // after unbind sees null.
    target.tvDeliveryUserName = null;
    target.tvDeliveryUserGender = null;
    target.tvDeliveryUserPhone = null;
    target.tvOrderDeliveryAddress = null;
    target.orderExpectDeliveryTime = null;
    target.orderConfirmTime = null;
    target.tvOrderCountMoney = null;
    target.iconDeliveryGoodsDrop = null;
    target.rlOrderDetailTitle = null;
    target.lvOrderGoods = null;
    target.tvOrderDeliveryMoney = null;
    target.iconDeliveryDrop = null;
    target.rlDeliveryMoneyTitle = null;
    target.tvBaseDeliveryMoney = null;
    target.tvOverweightDeliveryMoney = null;
    target.tvOverrunDeliveryMoney = null;
    target.llDeliveryContent = null;
    target.tvOrderToBePay = null;
    target.btnToConfirmOrder = null;
  }
}
