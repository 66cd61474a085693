/*
 * Fills the product rows inside one order card, each with the product image, name, time,
 * attributes, a status label and the actions that status allows. Rows arrive from
 * NewOrderToAllAdapter already grouped by shop. For statuses 4, 7 and 8, getView shows the action
 * bar only on the last row of each shop's run, by comparing a row's shop id with the next row's.
 * Confirm-service, record-detail and after-sale taps go to the OnItemClickerListener, while
 * evaluation, refund and product taps open screens directly through JiaBianDispatcher. Rows are
 * recycled, so each bind resets the controls its status uses.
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

public class NewOrderToAllListItemAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held as given; NewOrderToAllAdapter builds a new list per card, with the rows of one shop
     * next to each other.
     */
    private ArrayList<OrderListItem> items;
    /**
     * Optional: the three buttons that use it check for null, and the dispatcher actions work
     * without it.
     */
    OnItemClickerListener listener;

    /**
     * Implemented by NewOrderToAllAdapter, which forwards each call to its own host listener.
     */
    public interface OnItemClickerListener {
        void onConfirmServiceClick(String orderId, String shopId, String recordId);

        void onRecordDetailClick(String recordId);

        void onAfterSaleClick();
    }

    public void setOnItemClickListener(OnItemClickerListener listener) {
        this.listener = listener;
    }

    //订单状态
    public static final int STATUS_UNPAID = 0;//待付款
    /**
     * Same codes as in NewOrderToAllAdapter; both sets are compared with the status copied from
     * the shop, so a change must be made in both.
     */
    public static final int STATUS_UNSHIPPED = 2;//待发货
    public static final int STATUS_UNRECEIVED = 4;//待收货
    public static final int STATUS_UNEVALUATED = 7;//待评价
    public static final int STATUS_COMPLETED = 8;//已完成

    public NewOrderToAllListItemAdapter(Context context, ArrayList<OrderListItem> items) {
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
     * Rows have no stable id, so the position serves as one.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView when the list offers one, taking the looked-up views from its tag;
     * otherwise it inflates a new row and stores a fresh ViewHolder.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_order_to_all_list_item_new, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_good_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_good_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_order_time);
            holder.detailInfoView = (TextView) convertView.findViewById(R.id.tv_good_detail_info);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_order_status);
            holder.refundButton = (Button) convertView.findViewById(R.id.btn_go_to_refund);
            holder.confirmServiceButton = (Button) convertView.findViewById(R.id.btn_order_confirm_service);
            holder.seeDetailButton = (Button) convertView.findViewById(R.id.btn_order_see_detail);
            holder.afterSaleButton = (Button) convertView.findViewById(R.id.btn_apply_after_sale);
            holder.toEvaluateButton = (Button) convertView.findViewById(R.id.btn_order_to_evaluate);
            holder.seeEvaluateButton = (Button) convertView.findViewById(R.id.btn_order_to_see_evaluate);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_order_item);
            holder.payLayout = (RelativeLayout) convertView.findViewById(R.id.ll_go_to_pay);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listeners set below capture this row's item.
        final OrderListItem orderItem = items.get(position);
        String prodImg = orderItem.getProdImg();
        // prodImg may hold several comma-separated URLs, and only the first is loaded. When
        // prodImg is empty the icon is cleared, so a recycled row does not keep its earlier image.
        if(UtilString.isNotEmpty(prodImg)){
            String[] split = prodImg.split(",");
            Glide.with(context).load(split[0]).into(holder.iconView);
        }else{
            Glide.with(context).load((String) null).into(holder.iconView);
        }


        holder.nameView.setText(orderItem.getProdName());

        holder.timeView.setText(UtilDate.formatDate(orderItem.getCreateTime(),"yyyy-MM-dd HH:mm"));

        holder.detailInfoView.setText(StringUtils.formatAttribute(orderItem.getProdAttribute()));


        // Every branch sets again the views it relies on, because a recycled row otherwise keeps
        // the visibility and listeners of the row it showed before.
        switch (orderItem.getOrderStatus()) {
            case STATUS_UNPAID:
                // Unpaid rows carry no actions; the card above them shows its own pay control for
                // this status.
                holder.payLayout.setVisibility(View.GONE);
                holder.refundButton.setVisibility(View.GONE);
                holder.statusView.setText("待付款");

                break;
            case STATUS_UNSHIPPED:
                holder.payLayout.setVisibility(View.GONE);
                holder.refundButton.setVisibility(View.VISIBLE);
                holder.statusView.setText("待发货");

                break;
            case STATUS_UNRECEIVED:
                // the action bar is shown only under the last product of a shop
                if(position<UtilList.getCount(items)-1){
                    OrderListItem orderItem1 = items.get(position + 1);
                    if(orderItem.getShopId()==orderItem1.getShopId()){
                        holder.payLayout.setVisibility(View.GONE);
                    }else{
                        holder.payLayout.setVisibility(View.VISIBLE);
                    }
                }else{
                    holder.payLayout.setVisibility(View.VISIBLE);
                }
                holder.refundButton.setVisibility(View.VISIBLE);
                holder.statusView.setText("待收货");
                holder.confirmServiceButton.setVisibility(View.VISIBLE);
                holder.seeDetailButton.setVisibility(View.VISIBLE);
                holder.afterSaleButton.setVisibility(View.GONE);
                holder.seeEvaluateButton.setVisibility(View.GONE);
                holder.toEvaluateButton.setVisibility(View.GONE);
                // Ids are passed as strings; the record id comes from the shop, so every row of a
                // shop sends the same one.
                holder.confirmServiceButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener!=null){
                            listener.onConfirmServiceClick(String.valueOf(orderItem.getOrderId()),String.valueOf(orderItem.getShopId()),String.valueOf(orderItem.getReocrdId()));
                        }
                    }
                });
                holder.seeDetailButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener!=null){
                            listener.onRecordDetailClick(String.valueOf(orderItem.getReocrdId()));
                        }
                    }
                });
                break;
            case STATUS_UNEVALUATED:
                // Same last-row-of-shop rule as for status 4.
                if(position<UtilList.getCount(items)-1){
                    OrderListItem orderItem1 = items.get(position +1);
                    if(orderItem.getShopId()==orderItem1.getShopId()){
                        holder.payLayout.setVisibility(View.GONE);
                    }else{
                        holder.payLayout.setVisibility(View.VISIBLE);
                    }
                }else{
                    holder.payLayout.setVisibility(View.VISIBLE);
                }
                holder.refundButton.setVisibility(View.GONE);
                holder.statusView.setText("待评价");
                holder.confirmServiceButton.setVisibility(View.GONE);
                holder.seeDetailButton.setVisibility(View.GONE);
                holder.seeEvaluateButton.setVisibility(View.GONE);
                holder.afterSaleButton.setVisibility(View.VISIBLE);
                holder.toEvaluateButton.setVisibility(View.VISIBLE);

                // After-sale passes no ids; the host decides what to open.
                holder.afterSaleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener!=null){
                            listener.onAfterSaleClick();
                        }
                    }
                });
                holder.toEvaluateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The argument order here is shop id then order id, while openSeeEvaluate
                        // below takes order id then shop id.
                        JiaBianDispatcher.openOrderEvaluate(context,String.valueOf(orderItem.getShopId()),String.valueOf(orderItem.getOrderId()));
                    }
                });
                break;
            case STATUS_COMPLETED:
                // Completed rows follow the same last-row rule and offer viewing the evaluation
                // and after-sale service instead of evaluating.
                if(position<UtilList.getCount(items)-1){
                    OrderListItem orderItem1 = items.get(position + 1);
                    if(orderItem.getShopId()==orderItem1.getShopId()){
                        holder.payLayout.setVisibility(View.GONE);
                    }else{
                        holder.payLayout.setVisibility(View.VISIBLE);
                    }
                }else{
                    holder.payLayout.setVisibility(View.VISIBLE);
                }
                holder.refundButton.setVisibility(View.GONE);
                holder.statusView.setText("已完成");
                holder.confirmServiceButton.setVisibility(View.GONE);
                holder.seeDetailButton.setVisibility(View.GONE);
                holder.seeEvaluateButton.setVisibility(View.VISIBLE);
                holder.afterSaleButton.setVisibility(View.VISIBLE);
                holder.toEvaluateButton.setVisibility(View.GONE);

                holder.afterSaleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener!=null){
                            listener.onAfterSaleClick();
                        }
                    }
                });
                holder.seeEvaluateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JiaBianDispatcher.openSeeEvaluate(context,String.valueOf(orderItem.getOrderId()),String.valueOf(orderItem.getShopId()));
                    }
                });
                break;
            // Unknown statuses clear the label and hide the action bar and its buttons, the refund
            // button included.
            default:
                holder.payLayout.setVisibility(View.GONE);
                holder.statusView.setText("");
                holder.refundButton.setVisibility(View.GONE);
                holder.confirmServiceButton.setVisibility(View.GONE);
                holder.seeDetailButton.setVisibility(View.GONE);
                holder.seeEvaluateButton.setVisibility(View.GONE);
                holder.afterSaleButton.setVisibility(View.GONE);
                holder.toEvaluateButton.setVisibility(View.GONE);

                break;
        }
        // Bound for every status, but the button is visible only for statuses 2 and 4; it sends
        // the product id along with the record, shop and order ids.
        holder.refundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JiaBianDispatcher.openRefundApplication(context, String.valueOf(orderItem.getId()),String.valueOf(orderItem.getReocrdId()),String.valueOf(orderItem.getShopId()),String.valueOf(orderItem.getOrderId()));
            }
        });
        // Tapping anywhere on the row opens the product page for this row's product id.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JiaBianDispatcher.openProduct(context, String.valueOf(orderItem.getId()));
            }
        });
        return convertView;
    }

    /**
     * Views of one row, looked up once and kept in the row's tag.
     */
    static class ViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView timeView;
        TextView detailInfoView;
        TextView statusView;
        Button refundButton;
        LinearLayout itemLayout;
        RelativeLayout payLayout;
        Button confirmServiceButton;
        Button seeDetailButton;
        Button afterSaleButton;
        Button toEvaluateButton;
        Button seeEvaluateButton;
    }
}
