/*
 * Fills the nested product list inside one order row, with one view per flattened product entry.
 * getView reuses cached views through a ViewHolder tag, loads the first product image with Glide,
 * and picks the status text, action buttons and pay area from the entry's order status. Confirm,
 * detail and after-sale clicks go to the OnItemClickerListener, which the order adapter sets to
 * itself. Evaluate, see-evaluate, refund and product clicks open screens directly through
 * JiaBianDispatcher. Whether the pay area shows depends on the next entry's shop id, so the code
 * relies on entries being grouped by shop.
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
import com.torbeno.android.agm.lib.base.utils.UtilString;

import java.util.ArrayList;

public class NewOrderToEvaluateListItemAdapter extends BaseAdapter {


    /**
     * These are the status codes matched in getView's switch. Any other value goes to the default
     * branch, which hides the actions and clears the status text.
     */
    public static final int STATUS_TO_SHIP = 2;
    public static final int STATUS_TO_RECEIVE = 4;
    public static final int STATUS_TO_EVALUATE = 7;
    public static final int STATUS_COMPLETED = 8;

    /**
     * The list is kept by reference, and getCount, getItem and the neighbour lookups in getView
     * all read this same list.
     */
    private ArrayList<OrderListItem> items;

    private Context context;
    /**
     * This can be null, for example in the empty list the order adapter builds without setting a
     * listener. Each use checks it first.
     */
    OnItemClickerListener listener;

    public void setOnItemClickerListener(OnItemClickerListener onItemClickerListener) {
        this.listener = onItemClickerListener;
    }

    /**
     * The order adapter implements this interface and forwards each call to its own listener with
     * the same arguments.
     */
    public interface OnItemClickerListener {
        void onSeeDetail(String reocrdId);
        void onApplyAfterSale();
        void onConfirmService(String orderId, String shopId, String reocrdId);
    }

    public NewOrderToEvaluateListItemAdapter(Context context, ArrayList<OrderListItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return UtilList.getCount(items);
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The position doubles as the id, so ids do not stay stable when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and the view lookups run only for a new row. A recycled convertView carries
        // its holder in the tag that is set below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater
                    .from(context).inflate(R.layout.listview_item_order_to_evaluate_list_item_new, null);
            holder.productIcon = (ImageView) convertView.findViewById(R.id.iv_good_icon);
            holder.productNameView = (TextView) convertView.findViewById(R.id.tv_good_name);
            holder.orderTimeView = (TextView) convertView.findViewById(R.id.tv_order_time);
            holder.productDetailView = (TextView) convertView.findViewById(R.id.tv_good_detail_info);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_order_status);

            holder.refundButton = (Button) convertView.findViewById(R.id.btn_go_to_refund);
            holder.confirmServiceButton = (Button) convertView.findViewById(R.id.btn_order_confirm_service);
            holder.seeDetailButton = (Button) convertView.findViewById(R.id.btn_order_see_detail);
            holder.applyAfterSaleButton = (Button) convertView.findViewById(R.id.btn_apply_after_sale);
            holder.evaluateButton = (Button) convertView.findViewById(R.id.btn_order_to_evaluate);
            holder.seeEvaluateButton = (Button) convertView.findViewById(R.id.btn_order_to_see_evaluate);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_order_item);
            holder.payLayout = (RelativeLayout) convertView.findViewById(R.id.ll_go_to_pay);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // orderItem is final so that the click listeners below capture this position's entry.
        final OrderListItem orderItem = items.get(position);

        String icon_urls = orderItem.getProdImg();
        // The image field may hold several comma-separated entries, and only the part before the
        // first comma is loaded. When the field is empty, loading null clears the picture a
        // recycled row would otherwise still show.
        if (UtilString.isNotEmpty(icon_urls)) {
            String[] urls = icon_urls.split(",");
            Glide.with(context).load(urls[0]).into(holder.productIcon);
        } else {
            Glide.with(context).load((String) null).into(holder.productIcon);
        }
        holder.productNameView.setText(orderItem.getProdName());
        // The creation time is formatted down to minutes with the yyyy-MM-dd HH:mm pattern.
        holder.orderTimeView.setText(UtilDate.formatDate(orderItem.getCreateTime(),"yyyy-MM-dd HH:mm"));
        holder.productDetailView.setText(StringUtils.formatProdAttribute(orderItem.getProdAttribute()));
        switch (orderItem.getOrderStatus()) {
            case STATUS_TO_SHIP:
                // Rows in the to-ship state hide the pay area and show the refund button.
                holder.payLayout.setVisibility(View.GONE);
                holder.refundButton.setVisibility(View.VISIBLE);
                holder.statusView.setText("待发货");
                break;
            case STATUS_TO_RECEIVE:
                // The pay area shows only on the last entry of a run that shares one shop id, and
                // always on the final entry. For shops A, A, B the result is GONE, VISIBLE,
                // VISIBLE: position 0 matches its neighbour, position 1 does not, and position 2
                // has no neighbour.
                if (position < (UtilList.getCount(this.items) - 1)) {
                    OrderListItem item = items.get(position + 1);
                    if (orderItem.getShopId()==item.getShopId()) {
                        holder.payLayout.setVisibility(View.GONE);
                    }else {
                        holder.payLayout.setVisibility(View.VISIBLE);
                    }
                }else {
                    holder.payLayout.setVisibility(View.VISIBLE);
                }

                holder.refundButton.setVisibility(View.VISIBLE);
                holder.statusView.setText("待收货");
                holder.seeEvaluateButton.setVisibility(View.GONE);

                // Rows in the to-receive state offer confirm-service and see-detail, and both send
                // their ids to the listener as String.valueOf text.
                holder.confirmServiceButton.setVisibility(View.VISIBLE);
                holder.seeDetailButton.setVisibility(View.VISIBLE);
                holder.applyAfterSaleButton.setVisibility(View.GONE);
                holder.evaluateButton.setVisibility(View.GONE);

                // Listeners are set again on each bind, so a click acts on the entry bound at this
                // position rather than on the entry a recycled view last showed.
                holder.confirmServiceButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onConfirmService(String.valueOf(orderItem.getOrderId()), String.valueOf(orderItem.getShopId()), String.valueOf(orderItem.getReocrdId()));
                    }
                });

                holder.seeDetailButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onSeeDetail(String.valueOf(orderItem.getReocrdId()));
                    }
                });

                break;
            case STATUS_TO_EVALUATE:
                if (position < (UtilList.getCount(this.items) - 1)) {
                    OrderListItem item = items.get(position + 1);
                    if (orderItem.getShopId()==item.getShopId()) {
                        holder.payLayout.setVisibility(View.GONE);
                    }else {
                        holder.payLayout.setVisibility(View.VISIBLE);
                    }
                }else {
                    holder.payLayout.setVisibility(View.VISIBLE);
                }
                // Rows in the to-evaluate state hide refund, confirm and detail, and show
                // after-sale and evaluate.
                holder.refundButton.setVisibility(View.GONE);
                holder.seeEvaluateButton.setVisibility(View.GONE);
                holder.statusView.setText("待评价");
                holder.confirmServiceButton.setVisibility(View.GONE);
                holder.seeDetailButton.setVisibility(View.GONE);
                holder.applyAfterSaleButton.setVisibility(View.VISIBLE);
                holder.evaluateButton.setVisibility(View.VISIBLE);
                holder.applyAfterSaleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onApplyAfterSale();
                    }
                });
                holder.evaluateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The evaluation screen gets the shop id first and the order id second.
                        // openSeeEvaluate below takes them in the reverse order.
                        JiaBianDispatcher.openOrderEvaluate(context, String.valueOf(orderItem.getShopId()),String.valueOf(orderItem.getOrderId()));
                    }
                });

                break;

            case STATUS_COMPLETED:

                if (position < (UtilList.getCount(this.items) - 1)) {
                    OrderListItem item = items.get(position + 1);
                    if (orderItem.getShopId()==item.getShopId()) {
                        holder.payLayout.setVisibility(View.GONE);
                    }else {
                        holder.payLayout.setVisibility(View.VISIBLE);
                    }
                }else {
                    holder.payLayout.setVisibility(View.VISIBLE);
                }
                // Completed rows show after-sale and see-evaluation instead of evaluate.
                holder.refundButton.setVisibility(View.GONE);
                holder.statusView.setText("已完成");
                holder.confirmServiceButton.setVisibility(View.GONE);
                holder.seeDetailButton.setVisibility(View.GONE);
                holder.seeEvaluateButton.setVisibility(View.VISIBLE);
                holder.applyAfterSaleButton.setVisibility(View.VISIBLE);
                holder.evaluateButton.setVisibility(View.GONE);

                holder.applyAfterSaleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onApplyAfterSale();
                    }
                });
                holder.seeEvaluateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JiaBianDispatcher.openSeeEvaluate(context, String.valueOf(orderItem.getOrderId()), String.valueOf(orderItem.getShopId()));
                    }
                });

                break;

            default:
                // Unknown statuses hide the pay area and every action button.
                holder.payLayout.setVisibility(View.GONE);
                holder.refundButton.setVisibility(View.GONE);
                holder.statusView.setText("");
                holder.confirmServiceButton.setVisibility(View.GONE);
                holder.seeDetailButton.setVisibility(View.GONE);
                holder.seeEvaluateButton.setVisibility(View.GONE);
                holder.applyAfterSaleButton.setVisibility(View.GONE);
                holder.evaluateButton.setVisibility(View.GONE);
                break;
        }

        // The refund and product listeners are set for every status, even where the refund button
        // is hidden. The refund screen gets the product entry id, record id, shop id and order id,
        // in that order.
        holder.refundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JiaBianDispatcher.openRefundApplication(context, String.valueOf(orderItem.getId()), String.valueOf(orderItem.getReocrdId()),String.valueOf(orderItem.getShopId()),String.valueOf(orderItem.getOrderId()));
            }
        });

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the product area opens the product using the id copied from the order
                // product.
                JiaBianDispatcher.openProduct(context, String.valueOf(orderItem.getId()));
            }
        });

        return convertView;
    }

    /**
     * The holder is stored as the row's tag, so a recycled view skips the findViewById calls.
     */
    static class ViewHolder {
        //商品图标
        ImageView productIcon;
        //商品名
        TextView productNameView;
        //下单时间
        TextView orderTimeView;
        //商品详情
        TextView productDetailView;

        //订单的状态
        TextView statusView;

        LinearLayout itemLayout;

        //退款售后
        Button refundButton;
        //确认收货
        Button confirmServiceButton;
        //查看详情
        Button seeDetailButton;
        //申请售后
        Button applyAfterSaleButton;
        //去评价
        Button evaluateButton;

        //查看评价
        Button seeEvaluateButton;
        //付款信息
        RelativeLayout payLayout;
    }
}
