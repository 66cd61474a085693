/*
 * Looks up each widget of the confirm-order screen by resource id and stores it in the matching
 * field of the activity. It also forwards taps on the address row, the two expandable section
 * headers and the submit button to the activity's single onClick method. The single bind method
 * fills every field in one pass. The single unbind method clears the same fields afterwards, so
 * the activity must not touch those views after unbinding. The activity's network callbacks write
 * into these fields, so bind has to run before any of those responses arrive.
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
 * The type bound T lets the same binder serve ConfirmOrderActivity or a subclass of it, with every
 * field reached directly on target.
 */
public class ConfirmOrderActivity$$ViewBinder<T extends ConfirmOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Binds each field in turn through one reused local view. findRequiredView fails if the id is
   * missing from the layout, and castView fails if the widget has another type. The quoted
   * description names the field, and the method too if one is bound, for that error message.
   * Nothing is optional here, so each of the listed ids must exist in whatever layout source
   * holds.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_delivery_user_name, "field 'tvDeliveryUserName'");
    target.tvDeliveryUserName = (TextView) finder.castView(view, R.id.tv_delivery_user_name, "field 'tvDeliveryUserName'");
    view = finder.findRequiredView(source, R.id.tv_delivery_user_gender, "field 'tvDeliveryUserGender'");
    target.tvDeliveryUserGender = (TextView) finder.castView(view, R.id.tv_delivery_user_gender, "field 'tvDeliveryUserGender'");
    view = finder.findRequiredView(source, R.id.tv_delivery_user_phone, "field 'tvDeliveryUserPhone'");
    target.tvDeliveryUserPhone = (TextView) finder.castView(view, R.id.tv_delivery_user_phone, "field 'tvDeliveryUserPhone'");
    // The description mentions 'onClick' as well because this view is both stored and given a
    // click listener below.
    view = finder.findRequiredView(source, R.id.rl_address_info, "field 'rlAddressInfo' and method 'onClick'");
    target.rlAddressInfo = (RelativeLayout) finder.castView(view, R.id.rl_address_info, "field 'rlAddressInfo'");
    // The listener must be set before view is reassigned on the next lookup, since it attaches to
    // whatever the local currently holds. DebouncingOnClickListener drops a click that arrives in
    // quick succession after another before calling doClick. That limits repeated taps firing
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_add_address_hint, "field 'tvAddAddressHint'");
    target.tvAddAddressHint = (TextView) finder.castView(view, R.id.tv_add_address_hint, "field 'tvAddAddressHint'");
    view = finder.findRequiredView(source, R.id.tv_order_delivery_address, "field 'tvOrderDeliveryAddress'");
    target.tvOrderDeliveryAddress = (TextView) finder.castView(view, R.id.tv_order_delivery_address, "field 'tvOrderDeliveryAddress'");
    view = finder.findRequiredView(source, R.id.order_expect_delivery_time, "field 'orderExpectDeliveryTime'");
    target.orderExpectDeliveryTime = (TextView) finder.castView(view, R.id.order_expect_delivery_time, "field 'orderExpectDeliveryTime'");
    view = finder.findRequiredView(source, R.id.tv_confirm_order_time, "field 'orderConfirmTime'");
    target.orderConfirmTime = (TextView) finder.castView(view, R.id.tv_confirm_order_time, "field 'orderConfirmTime'");
    view = finder.findRequiredView(source, R.id.tv_order_count_money, "field 'tvOrderCountMoney'");
    target.tvOrderCountMoney = (TextView) finder.castView(view, R.id.tv_order_count_money, "field 'tvOrderCountMoney'");
    view = finder.findRequiredView(source, R.id.icon_delivery_goods_drop, "field 'iconDeliveryGoodsDrop'");
    target.iconDeliveryGoodsDrop = (ImageView) finder.castView(view, R.id.icon_delivery_goods_drop, "field 'iconDeliveryGoodsDrop'");
    view = finder.findRequiredView(source, R.id.rl_order_detail_title, "field 'rlOrderDetailTitle' and method 'onClick'");
    target.rlOrderDetailTitle = (RelativeLayout) finder.castView(view, R.id.rl_order_detail_title, "field 'rlOrderDetailTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The goods list is stored as the project's own MyListView, so the widget in the layout must
    // be that class or a subclass.
    view = finder.findRequiredView(source, R.id.lv_order_goods, "field 'lvOrderGoods'");
    target.lvOrderGoods = (MyListView) finder.castView(view, R.id.lv_order_goods, "field 'lvOrderGoods'");
    view = finder.findRequiredView(source, R.id.tv_order_delivery_money, "field 'tvOrderDeliveryMoney'");
    target.tvOrderDeliveryMoney = (TextView) finder.castView(view, R.id.tv_order_delivery_money, "field 'tvOrderDeliveryMoney'");
    view = finder.findRequiredView(source, R.id.icon_delivery_drop, "field 'iconDeliveryDrop'");
    target.iconDeliveryDrop = (ImageView) finder.castView(view, R.id.icon_delivery_drop, "field 'iconDeliveryDrop'");
    view = finder.findRequiredView(source, R.id.rl_delivery_money_title, "field 'rlDeliveryMoneyTitle' and method 'onClick'");
    target.rlDeliveryMoneyTitle = (RelativeLayout) finder.castView(view, R.id.rl_delivery_money_title, "field 'rlDeliveryMoneyTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_base_delivery_money, "field 'tvBaseDeliveryMoney'");
    target.tvBaseDeliveryMoney = (TextView) finder.castView(view, R.id.tv_base_delivery_money, "field 'tvBaseDeliveryMoney'");
    view = finder.findRequiredView(source, R.id.tv_overweight_delivery_money, "field 'tvOverweightDeliveryMoney'");
    target.tvOverweightDeliveryMoney = (TextView) finder.castView(view, R.id.tv_overweight_delivery_money, "field 'tvOverweightDeliveryMoney'");
    view = finder.findRequiredView(source, R.id.tv_overrun_delivery_money, "field 'tvOverrunDeliveryMoney'");
    target.tvOverrunDeliveryMoney = (TextView) finder.castView(view, R.id.tv_overrun_delivery_money, "field 'tvOverrunDeliveryMoney'");
    view = finder.findRequiredView(source, R.id.ll_delivery_content, "field 'llDeliveryContent'");
    target.llDeliveryContent = (LinearLayout) finder.castView(view, R.id.ll_delivery_content, "field 'llDeliveryContent'");
    view = finder.findRequiredView(source, R.id.tv_order_to_be_pay, "field 'tvOrderToBePay'");
    target.tvOrderToBePay = (TextView) finder.castView(view, R.id.tv_order_to_be_pay, "field 'tvOrderToBePay'");
    // A tap on the submit button reaches the same onClick as the rows. The activity tells them
    // apart by view id, so this id must match a case there.
    view = finder.findRequiredView(source, R.id.btn_to_confirm_order, "field 'btnToConfirmOrder' and method 'onClick'");
    target.btnToConfirmOrder = (Button) finder.castView(view, R.id.btn_to_confirm_order, "field 'btnToConfirmOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the same fields that bind set, in the same order. It leaves the click listeners attached
   * to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.tvDeliveryUserName = null;
    target.tvDeliveryUserGender = null;
    target.tvDeliveryUserPhone = null;
    target.rlAddressInfo = null;
    target.tvAddAddressHint = null;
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
