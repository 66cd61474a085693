/*
 * Lists the products of one delivery order inside the outer order row, with one OrderListItem per
 * product in shop order. Each row shows the first of the item's comma-separated images, its name,
 * time and formatted attributes; the order status decides which of the see-detail, confirm-service
 * and buy-again buttons appear and what they report to the OnItemClickerListener. The settle bar
 * rlGoToPay is shown on a row only when the next item belongs to a different shop or there is no
 * next item, which closes each shop's run of products. Tapping a row's body opens that product
 * through JiaBianDispatcher.openProduct.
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
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;

import java.util.ArrayList;

//正在配送的列表
public class OrderToDeliveryListItemAdapter extends BaseAdapter {


    private Context context;
    private ArrayList<OrderListItem> items;
    /**
     * The button listeners call this without a null check; OrderToDeliveryAdapter sets it whenever
     * it builds this adapter with a non-empty list.
     */
    OnItemClickerListener listener;


    //配送状态的订单
    private static final int STATUS_DELIVERING = 2;
    //完成状态的订单
    private static final int STATUS_COMPLETED = 7;


    public OrderToDeliveryListItemAdapter(Context context, ArrayList<OrderListItem> items) {
        this.context = context;
        this.items = items;
    }

    public OnItemClickerListener getListener() {
        return listener;
    }

    public void setListener(OnItemClickerListener listener) {
        this.listener = listener;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A fresh row is inflated and its holder filled once and stored in the tag; a recycled row
        // takes the holder back from the tag.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_order_to_delivery_list_item, null);
            holder.ivGoodIcon=(ImageView) convertView.findViewById(R.id.iv_good_icon);
            holder.tvGoodName=(TextView) convertView.findViewById(R.id.tv_good_name);
            holder.tvOrderTime=(TextView) convertView.findViewById(R.id.tv_order_time);
            holder.tvGoodDetailInfo=(TextView) convertView.findViewById(R.id.tv_good_detail_info);

            holder.tvOrderStatus=(TextView) convertView.findViewById(R.id.tv_order_status);
            holder.btnSeeDetail=(Button) convertView.findViewById(R.id.btn_order_see_detail);
            holder.btnConfirmService=(Button) convertView.findViewById(R.id.btn_order_confirm_service);
            holder.btnBuyAgain=(Button) convertView.findViewById(R.id.btn_order_buy_again);
            holder.rlGoToPay=(RelativeLayout) convertView.findViewById(R.id.ll_go_to_pay);
            holder.llOrderItem=(LinearLayout) convertView.findViewById(R.id.ll_order_item);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final OrderListItem orderItem = items.get(position);
        String prodImg = orderItem.getProdImg();
        // prodImg may hold several comma-separated URLs and only the first is loaded, so
        // "a.jpg,b.jpg" loads "a.jpg".
        if (UtilString.isNotEmpty(prodImg)) {
            String[] split = prodImg.split(",");
            Glide.with(context).load(split[0]).into(holder.ivGoodIcon);
        } else {
            // Loading a null model still issues a request for this view, so an image from a
            // recycled row is replaced.
            Glide.with(context).load((String) null).into(holder.ivGoodIcon);
        }

        holder.tvGoodName.setText(orderItem.getProdName());
        holder.tvOrderTime.setText(UtilDate.formatDate(orderItem.getCreateTime(), "yyyy-MM-dd HH:mm"));
        // formatAttribute returns null for an empty attribute, which leaves the text view empty.
        holder.tvGoodDetailInfo.setText(formatAttribute(orderItem.getProdAttribute()));


        // Status 2 shows see-detail and confirm-service, status 7 shows see-detail and buy-again;
        // any other status leaves the label and buttons as they were.
        switch (orderItem.getOrderStatus()) {
            case STATUS_DELIVERING:

                holder.tvOrderStatus.setText("配送中");
                holder.btnSeeDetail.setVisibility(View.VISIBLE);
                holder.btnConfirmService.setVisibility(View.VISIBLE);
                holder.btnBuyAgain.setVisibility(View.GONE);
              holder.btnSeeDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The see-detail button reports the item's reocrdId, copied from its shop
                        // when the outer adapter flattened the products.
                        listener.onRecordClicked(String.valueOf(orderItem.getReocrdId()));
                    }
                });
                holder.btnConfirmService.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // All three ids are converted to strings before reaching the listener.
                        listener.onConfirmClicked(String.valueOf(orderItem.getOrderId()),String.valueOf(orderItem.getShopId()),String.valueOf(orderItem.getReocrdId()));
                    }
                });

                break;
            case STATUS_COMPLETED:
                //完成状态
                holder.tvOrderStatus.setText("已完成");
                holder.btnSeeDetail.setVisibility(View.VISIBLE);
                holder.btnConfirmService.setVisibility(View.GONE);
                holder.btnBuyAgain.setVisibility(View.VISIBLE);
                holder.btnSeeDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onRecordClicked(String.valueOf(orderItem.getReocrdId()));
                    }
                });
                holder.btnBuyAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onBuyAgainClicked();
                    }
                });
                break;
        }

        // This works because the items stay grouped by shop; shop ids 5, 5, 8 hide the bar on row
        // 0 and show it on rows 1 and 2.
        if (position<UtilList.getCount(items)-1){//如果不是最后一个，则判断下个item的店铺id
        OrderListItem orderListItem = items.get(position + 1);
        if (orderItem.getShopId()==(orderListItem.getShopId())){
            holder.rlGoToPay.setVisibility(View.GONE);//店铺id一样则隐藏
        }else{
            holder.rlGoToPay.setVisibility(View.VISIBLE);//店铺id不一样则显示
        }
        }else{
            holder.rlGoToPay.setVisibility(View.VISIBLE);
        }




        // Uses the id copied from the product entry, not the order or record id.
        holder.llOrderItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JiaBianDispatcher.openProduct(context,String.valueOf(orderItem.getId()));
            }
        });



        return convertView;
    }

    /**
     * Strips backslashes, braces and double quotes, splits on commas and follows each part with
     * two spaces, so {"a":"1","b":"2"} becomes "a:1  b:2  "; empty input gives null.
     */
    private String formatAttribute(String prodAttribute) {
        if (UtilString.isEmpty(prodAttribute)) return null;
        prodAttribute = prodAttribute.replace("\\", "");
        prodAttribute = prodAttribute.replace("{", "");
        prodAttribute = prodAttribute.replace("}", "");
        prodAttribute = prodAttribute.replace("\"", "");
        UtilLog.debug("TextActivity replace=" + prodAttribute);
        String[] currTypes = prodAttribute.split(",");

        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < currTypes.length; i++) {
            buffer.append(currTypes[i]);
            buffer.append("  ");
        }
        return buffer.toString();
    }


    /**
     * Filled once when a row is inflated and then kept in the row's tag.
     */
    static class ViewHolder {
        ImageView ivGoodIcon; //商品图标
        TextView tvGoodName; //商品名称
        TextView tvOrderTime; //订单时间
        TextView tvGoodDetailInfo; //商品详细
        TextView tvOrderStatus; //发货状态
        Button btnSeeDetail; //查看配送
        Button btnConfirmService; //确认服务
        Button btnBuyAgain; //在次购买
        RelativeLayout rlGoToPay; //结算
        LinearLayout llOrderItem; //item
    }




    //接口监听器
    public interface OnItemClickerListener {
        /**
         * Implemented by OrderToDeliveryAdapter, which forwards each call to its own listener.
         */
        public void onRecordClicked(String recordId); //查看配送记录

        public void onConfirmClicked(String orderId, String shopId, String recordId);   //确认服务

        public void onBuyAgainClicked(); //在次购买
    }

}
