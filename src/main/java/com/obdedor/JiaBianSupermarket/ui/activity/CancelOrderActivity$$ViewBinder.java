/*
 * Binds CancelOrderActivity's views by id and sends clicks on three of them to the activity's
 * single onClick. unbind clears the same sixteen fields that bind fills, in the same order. Each
 * lookup uses findRequiredView and passes a text naming the field, and the method if there is one.
 * If the view is missing from the layout, that text shows up in ButterKnife's error, and bind
 * stops at that point. The three clickable views are the order detail title, the delivery money
 * title and the buy-again button.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.widget.MyListView;

/**
 * ButterKnife finds this class by the activity name plus $$ViewBinder. It writes the fields
 * directly, so they must not become private in the activity.
 */
public class CancelOrderActivity$$ViewBinder implements ButterKnife.ViewBinder<CancelOrderActivity> {
    /**
     * Resets state of the given bindings to "uninitialized", breaking references.
     */
    @Override public void unbind(CancelOrderActivity target) {
        // Only the activity's references are dropped; listeners set by bind stay on the views.
        target.tvDeliveryUserName = null;
        target.tvDeliveryUserGender = null;
        target.tvDeliveryUserPhone = null;
        target.tvOrderDeliveryAddress = null;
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
        target.btnGoToBuyAgain = null;
    }
    /**
     * Injects the {@code @InjectView} fields and {@code @OnClick} methods of the given target.
     */
    @Override public void bind(ButterKnife.Finder finder, final CancelOrderActivity target, Object source) {

        // A view missing here aborts bind, so every field after it stays unset.
        target.tvDeliveryUserName = (TextView) finder.findRequiredView(source, R.id.tv_delivery_user_name, "field 'tvDeliveryUserName'");
        target.tvDeliveryUserGender = (TextView) finder.findRequiredView(source, R.id.tv_delivery_user_gender, "field 'tvDeliveryUserGender'");
        target.tvDeliveryUserPhone = (TextView) finder.findRequiredView(source, R.id.tv_delivery_user_phone, "field 'tvDeliveryUserPhone'");
        target.tvOrderDeliveryAddress = (TextView) finder.findRequiredView(source, R.id.tv_order_delivery_address, "field 'tvOrderDeliveryAddress'");
        target.tvOrderCountMoney = (TextView) finder.findRequiredView(source, R.id.tv_order_count_money, "field 'tvOrderCountMoney'");
        target.iconDeliveryGoodsDrop = (ImageView) finder.findRequiredView(source, R.id.icon_delivery_goods_drop, "field 'iconDeliveryGoodsDrop'");
        // Field and click handler share one lookup: the view is found once, cast for the field,
        // then given its listener.
        View orderDetailTitleView;
        orderDetailTitleView = finder.findRequiredView(source, R.id.rl_order_detail_title, "field 'rlOrderDetailTitle' and method 'onClick'");
        target.rlOrderDetailTitle = (RelativeLayout) orderDetailTitleView;
        // Forwards the tapped view itself, so the activity tells its three clickable views apart
        // by id.
        orderDetailTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The layout must declare MyListView at this id, or the cast fails.
        target.lvOrderGoods = (MyListView) finder.findRequiredView(source, R.id.lv_order_goods, "field 'lvOrderGoods'");
        target.tvOrderDeliveryMoney = (TextView) finder.findRequiredView(source, R.id.tv_order_delivery_money, "field 'tvOrderDeliveryMoney'");
        target.iconDeliveryDrop = (ImageView) finder.findRequiredView(source, R.id.icon_delivery_drop, "field 'iconDeliveryDrop'");
        View deliveryMoneyTitleView;
        // Same pattern as the order detail title: this header's taps also reach the one onClick.
        deliveryMoneyTitleView = finder.findRequiredView(source, R.id.rl_delivery_money_title, "field 'rlDeliveryMoneyTitle' and method 'onClick'");
        target.rlDeliveryMoneyTitle = (RelativeLayout) deliveryMoneyTitleView;
        deliveryMoneyTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Plain fields with no handler, filled the same way as the name and phone views.
        target.tvBaseDeliveryMoney = (TextView) finder.findRequiredView(source, R.id.tv_base_delivery_money, "field 'tvBaseDeliveryMoney'");
        target.tvOverweightDeliveryMoney = (TextView) finder.findRequiredView(source, R.id.tv_overweight_delivery_money, "field 'tvOverweightDeliveryMoney'");
        target.tvOverrunDeliveryMoney = (TextView) finder.findRequiredView(source, R.id.tv_overrun_delivery_money, "field 'tvOverrunDeliveryMoney'");
        target.llDeliveryContent = (LinearLayout) finder.findRequiredView(source, R.id.ll_delivery_content, "field 'llDeliveryContent'");
        View buyAgainView;
        // Third and last clickable view; all three call the same target method, so a new clickable
        // view here also needs a case in the activity's onClick.
        buyAgainView = finder.findRequiredView(source, R.id.btn_go_to_buy_again, "field 'btnGoToBuyAgain' and method 'onClick'");
        target.btnGoToBuyAgain = (Button) buyAgainView;
        buyAgainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }
}
