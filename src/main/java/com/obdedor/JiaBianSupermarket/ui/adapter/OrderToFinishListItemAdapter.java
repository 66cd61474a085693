/*
 * Lists one order's product rows inside a card, one ListView row per product. getView reuses a
 * row's cached views through a ViewHolder tag, loads the product image with Glide, and formats the
 * creation time and the attributes. It then picks the status text, the visible buttons and the
 * click handlers from the row's order status. Detail, confirm and buy-again presses go to the
 * OnItemClickerListener set by the owning adapter, while a press on the row body opens the product
 * page through JiaBianDispatcher. The pay bar under a row appears only when the next row belongs
 * to another shop or there is no next row.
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
import com.torbeno.android.agm.lib.base.utils.UtilDate;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilString;

import java.util.ArrayList;

public class OrderToFinishListItemAdapter extends BaseAdapter {

    // 已完成
    private final static int STATUS_FINISHED = 7;
    // 配送中
    private final static int STATUS_DELIVERING = 2;

    /**
     * Read by index on every getView and never copied, so the owner's list and this adapter see
     * the same rows.
     */
    private ArrayList<OrderListItem> items;

    private Context context;

    /**
     * Stays null unless set; the finished and delivering branches call it from their button
     * handlers.
     */
    OnItemClickerListener itemClickListener;

    public OnItemClickerListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(OnItemClickerListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * The owning adapter implements this and relays each call to its own listener.
     */
    public interface OnItemClickerListener {
        void onSeeDetail(String recordId);

        void onConfirmService(String orderId, String shopId, String recordId);

        void onBuyAgain();
    }


    /**
     * Holds one row's child views and is stored as the row's tag, so a recycled row skips
     * findViewById.
     */
    static class ViewHolder {
        ImageView image;
        TextView prodName;
        TextView orderTime;
        TextView prodDetail;
        TextView statusText;
        Button seeDetailButton;
        Button confirmServiceButton;
        Button buyAgainButton;
        RelativeLayout payLayout;
        LinearLayout itemLayout;
    }

    public OrderToFinishListItemAdapter(Context context,
                                        ArrayList<OrderListItem> items) {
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

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot and not the product when the
        // list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A layout is inflated only when the list offers no view to recycle; otherwise the holder
        // cached in the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.listview_item_order_to_finish_list_item,
                            null);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_good_icon);
            holder.prodName = (TextView) convertView
                    .findViewById(R.id.tv_good_name);
            holder.orderTime = (TextView) convertView.findViewById(R.id.tv_order_time);
            holder.prodDetail = (TextView) convertView.findViewById(R.id.tv_good_detail_info);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_order_status);
            holder.seeDetailButton = (Button) convertView.findViewById(R.id.btn_order_see_detail);
            holder.confirmServiceButton = (Button) convertView.findViewById(R.id.btn_order_confirm_service);
            holder.buyAgainButton = (Button) convertView.findViewById(R.id.btn_order_buy_again);
            holder.payLayout = (RelativeLayout) convertView.findViewById(R.id.ll_go_to_pay);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_order_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        final OrderListItem item = items.get(position);

        String prodImage = item.getProdImg();
        if (UtilString.isNotEmpty(prodImage)) {
            // The image field can hold several comma-separated URLs, and only the first one is
            // loaded. When the field is empty, the view is cleared.
            String[] s = prodImage.split(",");
            Glide.with(context)
                    .load(s[0])
                    .into(holder.image);
        } else {
            Glide.with(context)
                    .load((String) null)
                    .into(holder.image);
        }
        holder.prodName.setText(item.getProdName());
        // The creation time is handed to UtilDate with a pattern precise to the minute.
        holder.orderTime.setText(UtilDate.formatDate(item.getCreateTime(), "yyyy-MM-dd HH:mm"));
        holder.prodDetail.setText(formatAttributes(item.getProdAttribute()));

        // 按订单状态设置状态文字和按钮
        switch (item.getOrderStatus()){
            // Finished rows show detail and buy-again and hide confirm. Handlers are set again on
            // every bind so that a reused row acts on the item it shows now, and only this status
            // and the delivering one set the text, buttons and handlers.
            case STATUS_FINISHED:
                holder.statusText.setText("已完成");
                holder.seeDetailButton.setVisibility(View.VISIBLE);
                holder.confirmServiceButton.setVisibility(View.GONE);
                holder.buyAgainButton.setVisibility(View.VISIBLE);

                holder.seeDetailButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The record id is passed in its string form.
                        itemClickListener.onSeeDetail(String.valueOf(item.getReocrdId()));
                    }
                });

                holder.buyAgainButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onBuyAgain();
                    }
                });
                break;

            // Delivering rows show confirm in place of buy-again, and confirm sends the order,
            // shop and record ids as strings.
            case STATUS_DELIVERING:
                holder.statusText.setText("配送中");
                holder.seeDetailButton.setVisibility(View.VISIBLE);
                holder.confirmServiceButton.setVisibility(View.VISIBLE);
                holder.buyAgainButton.setVisibility(View.GONE);

                holder.seeDetailButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onSeeDetail(String.valueOf(item.getReocrdId()));
                    }
                });

                holder.confirmServiceButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onConfirmService(String.valueOf(item.getOrderId()),
                                String.valueOf(item.getShopId()), String.valueOf(item.getReocrdId()));
                    }
                });
                break;
        }

        // 同一店铺的商品只在最后一项显示该栏
        if (position < UtilList.getCount(items) - 1) {
            // Comparing with the next row works because the owning adapter adds each shop's
            // products one after another. With shop ids A, A, B, the bar is hidden on row 0 and
            // shown on rows 1 and 2.
            OrderListItem itemNext = items.get(position + 1);

            if (item.getShopId() == itemNext.getShopId()) {
                holder.payLayout.setVisibility(View.GONE);
            } else {
                holder.payLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // The last row always ends a shop's run, so its bar is shown.
            holder.payLayout.setVisibility(View.VISIBLE);
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the product page by the product id, not by the order or record id.
                JiaBianDispatcher.openProduct(context, String.valueOf(item.getId()));
            }
        });


        return convertView;
    }

    // 关于将商品属性字符串作为参数传入的方法
    private String formatAttributes(String info) {
        // Returns null when UtilString reports the attribute text empty, so the detail view is
        // given no text.
        if (UtilString.isEmpty(info)) {
            return null;
        }
        // Backslashes, braces and double quotes are stripped and the rest is split on commas, so
        // text like {"color":"red","size":"L"} becomes the parts color:red and size:L.
        String[] attributes = info.replace("\\", "").replace("{", "")
                .replace("}", "").replace("\"", "").split(",");

        // 数组拼接
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < attributes.length; i++) {
            // Each part is followed by two spaces, so the example yields color:red  size:L with a
            // trailing gap.
            stringBuilder.append(attributes[i]).append("  ");
        }
        return stringBuilder.toString();
    }
}
