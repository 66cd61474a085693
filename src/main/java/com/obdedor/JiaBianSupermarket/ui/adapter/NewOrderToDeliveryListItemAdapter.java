/*
 * Fills the nested product list of one order row, one view per flattened OrderListItem, showing
 * the first image, name, creation time, attributes and a status label. The buttons shown depend on
 * which of the four status constants matches the item's orderStatus; any other value hides them
 * all and blanks the label. For statuses 4, 7 and 8, the footer (payLayout) appears only when the
 * next item has a different shop id or the item is last, so the items must arrive grouped by shop.
 * Confirm, see-detail and after-sale clicks go to the OnItemClickerListener. Evaluate,
 * see-evaluate, refund and row clicks open screens directly through JiaBianDispatcher using
 * context.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.ui.base.bean.OrderListItem;
import com.obdedor.JiaBianSupermarket.util.StringUtils;
import com.torbeno.android.agm.lib.base.utils.UtilDate;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;

import java.util.ArrayList;

public class NewOrderToDeliveryListItemAdapter extends BaseAdapter {

    /**
     * These values are matched against OrderListItem.getOrderStatus() in the switch in getView.
     */
    public static final int STATUS_TO_DELIVER = 2;
    public static final int STATUS_TO_RECEIVE = 4;
    public static final int STATUS_TO_EVALUATE = 7;
    public static final int STATUS_FINISHED = 8;

    private Context context;
    private ArrayList<OrderListItem> items;

    public NewOrderToDeliveryListItemAdapter(Context context, ArrayList<OrderListItem> items) {

        super();
        this.context = context;
        this.items = items;

    }

    /**
     * Implemented by NewOrderToDeliveryAdapter, which forwards each call to its own host listener.
     */
    public interface OnItemClickerListener {

        void onConfirmServiceClick(String orderId,String shopId,String recordId);

        /**
         * The value passed is String.valueOf of the item's reocrdId.
         */
        void onSeeDetailClick(String recordId);

        void onApplyAfterSaleClick();
    }

    /**
     * The outer adapter sets this only when the order has at least one shop. Each use checks for
     * null. Buttons that go through JiaBianDispatcher do not use it.
     */
    OnItemClickerListener listener;

    public void setOnItemClickerListener(OnItemClickerListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return UtilList.getCount(items);
    }

    @Override
    public Object getItem(int position) {
        // There is no bounds check, so this relies on the caller asking only for positions below
        // getCount().
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A new row is inflated and its views looked up only when ListView offers nothing to
        // recycle. A recycled row gets its holder back from the tag.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.listview_item_order_to_delivery_list_item_new, null);

            holder.goodIcon = (ImageView) convertView.findViewById(R.id.iv_good_icon);
            holder.goodName = (TextView) convertView.findViewById(R.id.tv_good_name);
            holder.orderTime = (TextView) convertView.findViewById(R.id.tv_order_time);
            holder.goodDetailInfo = (TextView) convertView.findViewById(R.id.tv_good_detail_info);
            holder.orderStatus = (TextView) convertView.findViewById(R.id.tv_order_status);

            holder.refundButton = (Button) convertView.findViewById(R.id.btn_go_to_refund);
            holder.confirmServiceButton = (Button) convertView.findViewById(R.id.btn_order_confirm_service);
            holder.seeDetailButton = (Button) convertView.findViewById(R.id.btn_order_see_detail);
            holder.applyAfterSaleButton = (Button) convertView.findViewById(R.id.btn_apply_after_sale);
            holder.toEvaluateButton = (Button) convertView.findViewById(R.id.btn_order_to_evaluate);
            holder.seeEvaluateButton = (Button) convertView.findViewById(R.id.btn_order_to_see_evaluate);

            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_order_item);

            holder.payLayout = (RelativeLayout) convertView.findViewById(R.id.ll_go_to_pay);

            // The tag is what lets the else branch below skip the findViewById calls.
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        // Final so each click listener below captures this bind's item and not whatever the
        // recycled view showed before.
        final OrderListItem orderItem = items.get(position);

        String iconUrl = orderItem.getProdImg();
        if (UtilString.isNotEmpty(iconUrl)) {

            // prodImg may hold several comma-separated URLs, and only the first is loaded:
            // "a.jpg,b.jpg" loads "a.jpg".
            String[] image = iconUrl.split(",");
            Glide.with(context).load(image[0]).into(holder.goodIcon);

        } else {

            // Glide is still called with a null model so that, for a recycled view, the request
            // from its earlier bind is replaced on this target.
            Glide.with(context).load((String) null).into(holder.goodIcon);

        }

        holder.goodName.setText(orderItem.getProdName());
        // Shows the creation time to the minute on a 24-hour clock.
        holder.orderTime.setText(UtilDate.formatDate(orderItem.getCreateTime(), "yyyy-MM-dd HH:mm"));
        holder.goodDetailInfo.setText(StringUtils.formatAttribute(orderItem.getProdAttribute()));

        UtilLog.debug("orderListItem.getOrderStatus() =" +orderItem.getOrderStatus());
        // The footer bar is shown only below the last item of a shop
        switch (orderItem.getOrderStatus()) {
            // This branch sets only the footer, the refund button and the label. The footer is
            // always hidden, whatever the neighbouring items are.
            case STATUS_TO_DELIVER:
                UtilLog.debug("case ORDER_TO_DELIVERY:");

                holder.payLayout.setVisibility(View.GONE);

                holder.refundButton.setVisibility(View.VISIBLE);
                holder.orderStatus.setText("待发货");
                break;

            case STATUS_TO_RECEIVE:
                UtilLog.debug("case ORDER_TO_RECEIVE:");
                // With shop ids [5, 5, 9], position 0 sees 5 next and hides the footer, position 1
                // sees 9 and shows it, and position 2 is last and shows it.
                if (position<UtilList.getCount(items)-1){
                    OrderListItem nextItem  = items.get(position+1);
                    if (orderItem.getShopId() == nextItem.getShopId()){
                        holder.payLayout.setVisibility(View.GONE);
                    }else {
                        holder.payLayout.setVisibility(View.VISIBLE);
                    }
                }else {
                    holder.payLayout.setVisibility(View.VISIBLE);
                }

                holder.refundButton.setVisibility(View.VISIBLE);
                holder.orderStatus.setText("待收货");
                holder.confirmServiceButton.setVisibility(View.VISIBLE);
                holder.seeDetailButton.setVisibility(View.VISIBLE);
                holder.seeEvaluateButton.setVisibility(View.GONE);
                holder.applyAfterSaleButton.setVisibility(View.GONE);
                holder.toEvaluateButton.setVisibility(View.GONE);

                // Listeners are set again on every bind because the same Button is reused for
                // other items.
                holder.confirmServiceButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {

                            // The outer adapter forwards these three strings, in this order, as
                            // onConfirmReceiptClick.
                            listener.onConfirmServiceClick(String.valueOf(orderItem.getOrderId()),
                                                            String.valueOf(orderItem.getShopId()),
                                                            String.valueOf(orderItem.getReocrdId()));
                        }
                    }
                });

                holder.seeDetailButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onSeeDetailClick(String.valueOf(orderItem.getReocrdId()));

                    }
                });
                break;

            case STATUS_TO_EVALUATE:
                UtilLog.debug("case ORDER_TO_EVALUATE:");

                // Same neighbour rule as for status 4: the footer appears only after the last item
                // of a run with one shop id.
                if (position<UtilList.getCount(items)-1){
                    OrderListItem nextItem  = items.get(position+1);
                    if (orderItem.getShopId() == nextItem.getShopId()){
                        holder.payLayout.setVisibility(View.GONE);
                    }else {
                        holder.payLayout.setVisibility(View.VISIBLE);
                    }
                }else {
                    holder.payLayout.setVisibility(View.VISIBLE);
                }
                
                // Status 7 shows only the after-sale and to-evaluate buttons. Refund, confirm,
                // see-detail and see-evaluate are hidden.
                holder.seeEvaluateButton.setVisibility(View.GONE);
                holder.refundButton.setVisibility(View.GONE);
                holder.orderStatus.setText("待评价");
                holder.confirmServiceButton.setVisibility(View.GONE);
                holder.seeDetailButton.setVisibility(View.GONE);
                holder.applyAfterSaleButton.setVisibility(View.VISIBLE);
                holder.toEvaluateButton.setVisibility(View.VISIBLE);

                holder.applyAfterSaleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No item data goes with this callback, so the host learns only that a
                        // click happened.
                        if (listener != null)
                            listener.onApplyAfterSaleClick();
                    }
                });

                holder.toEvaluateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the shop id first and then the order id, which is the reverse of
                        // the openSeeEvaluate call below.
                        JiaBianDispatcher.openOrderEvaluate(context, String.valueOf(orderItem.getShopId()),String.valueOf(orderItem.getOrderId()));

                    }
                });
                break;

            case STATUS_FINISHED:
                UtilLog.debug("case ORDER_TO_FINISH:");

                if (position<UtilList.getCount(items)-1){
                    OrderListItem nextItem  = items.get(position+1);
                    if (orderItem.getShopId() == nextItem.getShopId()){
                        holder.payLayout.setVisibility(View.GONE);
                    }else {
                        holder.payLayout.setVisibility(View.VISIBLE);
                    }
                }else {
                    holder.payLayout.setVisibility(View.VISIBLE);
                }

                // Status 8 shows see-evaluate and after-sale and hides the other four buttons.
                holder.refundButton.setVisibility(View.GONE);
                holder.orderStatus.setText("已完成");
                holder.confirmServiceButton.setVisibility(View.GONE);
                holder.seeDetailButton.setVisibility(View.GONE);
                holder.seeEvaluateButton.setVisibility(View.VISIBLE);
                holder.applyAfterSaleButton.setVisibility(View.VISIBLE);
                holder.toEvaluateButton.setVisibility(View.GONE);

                holder.applyAfterSaleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onApplyAfterSaleClick();
                    }
                });

                holder.seeEvaluateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JiaBianDispatcher.openSeeEvaluate(context, String.valueOf(orderItem.getOrderId()),String.valueOf(orderItem.getShopId()));
                    }
                });
                break;

            default:
                // An unmatched status shows only the product info. No button listeners are set,
                // since every button is hidden.
                holder.payLayout.setVisibility(View.GONE);
                holder.refundButton.setVisibility(View.GONE);
                holder.orderStatus.setText("");
                holder.confirmServiceButton.setVisibility(View.GONE);
                holder.seeDetailButton.setVisibility(View.GONE);
                holder.seeEvaluateButton.setVisibility(View.GONE);
                holder.applyAfterSaleButton.setVisibility(View.GONE);
                holder.toEvaluateButton.setVisibility(View.GONE);
                break;
        }

        // Bound for every status, even when the button is hidden. It passes item id, reocrdId,
        // shop id and order id, in that order.
        holder.refundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JiaBianDispatcher.openRefundApplication(context, String.valueOf(orderItem.getId()), String.valueOf(orderItem.getReocrdId()), String.valueOf(orderItem.getShopId()), String.valueOf(orderItem.getOrderId()));
            }
        });

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The id passed is the product entry's own getId(), not the order id.
                JiaBianDispatcher.openProduct(context, String.valueOf(orderItem.getId()));
            }
        });

        return convertView;
    }

    /**
     * Stored in the row's tag by getView and read back when the row is recycled.
     */
    static class ViewHolder {

        ImageView goodIcon;
        TextView goodName;
        TextView orderTime;
        TextView goodDetailInfo;
        TextView orderStatus;

        Button refundButton;
        Button confirmServiceButton;
        Button seeDetailButton;
        Button applyAfterSaleButton;
        Button toEvaluateButton;
        Button seeEvaluateButton;

        /**
         * The per-shop footer, hidden or shown by the neighbour rule in getView.
         */
        RelativeLayout payLayout;

        LinearLayout itemLayout;

    }

}
