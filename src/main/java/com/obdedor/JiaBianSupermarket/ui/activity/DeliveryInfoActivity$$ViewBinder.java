/*
 * Connects DeliveryInfoActivity's view fields and its click handler to an inflated layout through
 * ButterKnife. bind looks up each layout id in source through the Finder, casts the view to the
 * field's declared type and stores it on the target. For the eight clickable views it also
 * installs a listener that forwards to target.onClick. unbind reverses only the field half: it
 * clears every field bind set but leaves the listeners on the views. bind can only succeed once
 * the layout holding all these ids exists in source.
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
import com.obdedor.JiaBianSupermarket.widget.RoundImageView;

/**
 * T is bounded by DeliveryInfoActivity so bind and unbind can write the activity's package-private
 * fields directly from this same package, and a subclass of the activity can reuse the same
 * binder.
 */
public class DeliveryInfoActivity$$ViewBinder<T extends DeliveryInfoActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Fields are filled in the order they are declared on the activity. The single local view is
     * reassigned for each id, so each listener registration has to come right after its own
     * lookup, before the next findRequiredView overwrites view.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws with the quoted description when the id is absent from source,
        // so a layout without delivery_status_icon stops binding here instead of leaving a null
        // field. castView reports the same description if the view is not an ImageView.
        view = finder.findRequiredView(source, R.id.delivery_status_icon, "field 'deliveryStatusIcon'");
        target.deliveryStatusIcon = finder.castView(view, R.id.delivery_status_icon, "field 'deliveryStatusIcon'");
        view = finder.findRequiredView(source, R.id.order_status_sells, "field 'orderStatusSells'");
        target.orderStatusSells = finder.castView(view, R.id.order_status_sells, "field 'orderStatusSells'");
        view = finder.findRequiredView(source, R.id.order_delivery_time, "field 'orderDeliveryTime'");
        target.orderDeliveryTime = finder.castView(view, R.id.order_delivery_time, "field 'orderDeliveryTime'");
        view = finder.findRequiredView(source, R.id.iv_order_status_hint, "field 'ivOrderStatusHint'");
        target.ivOrderStatusHint = finder.castView(view, R.id.iv_order_status_hint, "field 'ivOrderStatusHint'");
        view = finder.findRequiredView(source, R.id.image_seller_icon, "field 'imageSellerIcon'");
        target.imageSellerIcon = finder.castView(view, R.id.image_seller_icon, "field 'imageSellerIcon'");
        view = finder.findRequiredView(source, R.id.tv_seller_name, "field 'tvSellerName'");
        target.tvSellerName = finder.castView(view, R.id.tv_seller_name, "field 'tvSellerName'");
        // The description names both the field and the onClick method because this view serves
        // both roles; the text only appears in the error raised when the lookup fails.
        view = finder.findRequiredView(source, R.id.rl_sells_name, "field 'rlSellsName' and method 'onClick'");
        target.rlSellsName = finder.castView(view, R.id.rl_sells_name, "field 'rlSellsName'");
        // DebouncingOnClickListener ignores further clicks on any debounced view until the main
        // thread has handled the first one, so a fast double tap on these headers or buttons
        // reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                // target is final in bind so this anonymous listener can capture it; passing p0
                // through lets the single onClick tell the clickable views apart by id.
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_order_number, "field 'tvOrderNumber'");
        target.tvOrderNumber = finder.castView(view, R.id.tv_order_number, "field 'tvOrderNumber'");
        view = finder.findRequiredView(source, R.id.tv_order_time, "field 'tvOrderTime'");
        target.tvOrderTime = finder.castView(view, R.id.tv_order_time, "field 'tvOrderTime'");
        view = finder.findRequiredView(source, R.id.tv_order_people_phone, "field 'tvOrderPeoplePhone'");
        target.tvOrderPeoplePhone = finder.castView(view, R.id.tv_order_people_phone, "field 'tvOrderPeoplePhone'");
        view = finder.findRequiredView(source, R.id.tv_order_people_name, "field 'tvOrderPeopleName'");
        target.tvOrderPeopleName = finder.castView(view, R.id.tv_order_people_name, "field 'tvOrderPeopleName'");
        view = finder.findRequiredView(source, R.id.tv_order_delivery_address, "field 'tvOrderDeliveryAddress'");
        target.tvOrderDeliveryAddress = finder.castView(view, R.id.tv_order_delivery_address, "field 'tvOrderDeliveryAddress'");
        view = finder.findRequiredView(source, R.id.icon_delivery_drop, "field 'iconDeliveryDrop'");
        target.iconDeliveryDrop = finder.castView(view, R.id.icon_delivery_drop, "field 'iconDeliveryDrop'");
        view = finder.findRequiredView(source, R.id.tv_order_count_money, "field 'tvOrderCountMoney'");
        target.tvOrderCountMoney = finder.castView(view, R.id.tv_order_count_money, "field 'tvOrderCountMoney'");
        // The order detail header forwards to the same onClick, which toggles the goods list and
        // its arrow icon in the activity.
        view = finder.findRequiredView(source, R.id.rl_order_detail_title, "field 'rlOrderDetailTitle' and method 'onClick'");
        target.rlOrderDetailTitle = finder.castView(view, R.id.rl_order_detail_title, "field 'rlOrderDetailTitle'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.lv_order_goods, "field 'lvOrderGoods'");
        target.lvOrderGoods = finder.castView(view, R.id.lv_order_goods, "field 'lvOrderGoods'");
        view = finder.findRequiredView(source, R.id.icon_delivery_good_drop, "field 'iconDeliveryGoodsDrop'");
        target.iconDeliveryGoodsDrop = finder.castView(view, R.id.icon_delivery_good_drop, "field 'iconDeliveryGoodsDrop'");
        view = finder.findRequiredView(source, R.id.tv_order_delivery_money, "field 'tvOrderDeliveryMoney'");
        target.tvOrderDeliveryMoney = finder.castView(view, R.id.tv_order_delivery_money, "field 'tvOrderDeliveryMoney'");
        // The delivery fee header likewise forwards to onClick, which shows or hides
        // llDeliveryContent.
        view = finder.findRequiredView(source, R.id.rl_delivery_money_title, "field 'rlDeliveryMoneyTitle' and method 'onClick'");
        target.rlDeliveryMoneyTitle = finder.castView(view, R.id.rl_delivery_money_title, "field 'rlDeliveryMoneyTitle'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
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
        view = finder.findRequiredView(source, R.id.tv_order_count_all_money, "field 'tvOrderCountAllMoney'");
        target.tvOrderCountAllMoney = finder.castView(view, R.id.tv_order_count_all_money, "field 'tvOrderCountAllMoney'");
        // From here to the end of bind, the five action buttons are each bound and given a
        // forwarding listener. Whether they are visible is decided later by the activity from the
        // order status, not here.
        view = finder.findRequiredView(source, R.id.btn_confirm_service, "field 'btnConfirmService' and method 'onClick'");
        target.btnConfirmService = finder.castView(view, R.id.btn_confirm_service, "field 'btnConfirmService'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_confirm_cancel, "field 'btnConfirmCancel' and method 'onClick'");
        target.btnConfirmCancel = finder.castView(view, R.id.btn_confirm_cancel, "field 'btnConfirmCancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_go_to_evaluate, "field 'btnGoToEvaluate' and method 'onClick'");
        target.btnGoToEvaluate = finder.castView(view, R.id.btn_go_to_evaluate, "field 'btnGoToEvaluate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_go_buy_again, "field 'btnGoBuyAgain' and method 'onClick'");
        target.btnGoBuyAgain = finder.castView(view, R.id.btn_go_buy_again, "field 'btnGoBuyAgain'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        // Last binding. When bind returns, all 29 fields hold views and eight of those views
        // forward clicks.
        view = finder.findRequiredView(source, R.id.btn_application_refund, "field 'btnApplicationRefund' and method 'onClick'");
        target.btnApplicationRefund = finder.castView(view, R.id.btn_application_refund, "field 'btnApplicationRefund'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Nulls each field that bind assigned, in the same order, so the activity stops holding these
     * views. The click listeners are not removed and still refer to target.
     */
    @Override public void unbind(T target) {
        target.deliveryStatusIcon = null;
        target.orderStatusSells = null;
        target.orderDeliveryTime = null;
        target.ivOrderStatusHint = null;
        target.imageSellerIcon = null;
        target.tvSellerName = null;
        target.rlSellsName = null;
        target.tvOrderNumber = null;
        target.tvOrderTime = null;
        target.tvOrderPeoplePhone = null;
        target.tvOrderPeopleName = null;
        target.tvOrderDeliveryAddress = null;
        target.iconDeliveryDrop = null;
        target.tvOrderCountMoney = null;
        target.rlOrderDetailTitle = null;
        target.lvOrderGoods = null;
        target.iconDeliveryGoodsDrop = null;
        target.tvOrderDeliveryMoney = null;
        target.rlDeliveryMoneyTitle = null;
        target.tvBaseDeliveryMoney = null;
        target.tvOverweightDeliveryMoney = null;
        target.tvOverrunDeliveryMoney = null;
        target.llDeliveryContent = null;
        target.tvOrderCountAllMoney = null;
        target.btnConfirmService = null;
        target.btnConfirmCancel = null;
        target.btnGoToEvaluate = null;
        target.btnGoBuyAgain = null;
        // This is the last of the 29 fields. A field added to the activity with @Bind needs a
        // matching line here as well as a lookup in bind.
        target.btnApplicationRefund = null;
    }
}
