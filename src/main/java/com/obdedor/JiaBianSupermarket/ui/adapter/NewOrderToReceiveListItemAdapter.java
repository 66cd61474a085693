/*
 * Renders a list of OrderListItem rows into a recycled row layout. Each row shows the product
 * image, name, creation time and formatted attributes, plus a status label and a set of action
 * buttons chosen by the order's status code. The caller passes the list to the constructor and
 * registers an OnItemClickerListener with setListener. The confirm-receipt, see-detail and
 * after-sale buttons report through that listener, while evaluation, order detail and refund open
 * screens directly through JiaBianDispatcher. For statuses 4, 7 and 8 the bottom bar llGoToPay is
 * hidden when the next row has the same shopId, so a run of rows from one shop shows the bar only
 * under its last row.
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

/**
 * 待收货Adapter
 */
public class NewOrderToReceiveListItemAdapter extends BaseAdapter {
    /**
     * 待发货
     */
    public static final int STATUS_WAIT_SEND = 2;
    /**
     * 待收货
     */
    public static final int STATUS_WAIT_RECEIVE = 4;
    /**
     * 待评价
     */
    public static final int STATUS_WAIT_EVALUATE = 7;
    /**
     * 已完成
     */
    public static final int STATUS_COMPLETED = 8;


    /**
     * Kept by reference as passed to the constructor, so later changes to the caller's list appear
     * after the next notifyDataSetChanged without any setter.
     */
    private ArrayList<OrderListItem> orderList;

    private Context context;

    /**
     * May stay null; each callback call in getView checks for null first, so rows still bind and
     * click safely before setListener is called.
     */
    OnItemClickerListener listener;

    public void setListener(OnItemClickerListener listener) {
        this.listener = listener;
    }

    public NewOrderToReceiveListItemAdapter(Context context, ArrayList<OrderListItem> orderList) {
        this.context = context;
        this.orderList = orderList;
    }

    @Override
    public int getCount() {
        // The same UtilList.getCount helper also bounds the next-row look-ahead in getView, so the
        // two must agree on the list size.
        return UtilList.getCount(orderList);
    }

    @Override
    public Object getItem(int position) {
        return orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the root's layout_ attributes from the XML are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_order_to_receive_list_item_new, null);
            holder.ivGoodIcon = (ImageView)convertView.findViewById(R.id.iv_good_icon);
            holder.tvGoodName = (TextView)convertView.findViewById(R.id.tv_good_name);
            holder.tvOrderTime = (TextView)convertView.findViewById(R.id.tv_order_time);
            holder.tvGoodDetailInfo = (TextView)convertView.findViewById(R.id.tv_good_detail_info);
            holder.tvOrderStatus = (TextView)convertView.findViewById(R.id.tv_order_status);
            holder.btnGoToRefund = (Button)convertView.findViewById(R.id.btn_go_to_refund);
            holder.btnOrderConfirmService = (Button)convertView.findViewById(R.id.btn_order_confirm_service);
            holder.btnOrderSeeDetail = (Button)convertView.findViewById(R.id.btn_order_see_detail);
            holder.btnApplyAfterSale = (Button)convertView.findViewById(R.id.btn_apply_after_sale);
            holder.btnOrderToEvaluate = (Button)convertView.findViewById(R.id.btn_order_to_evaluate);
            holder.btnOrderToSeeEvaluate = (Button)convertView.findViewById(R.id.btn_order_to_see_evaluate);
            holder.llGoToPay = (RelativeLayout)convertView.findViewById(R.id.ll_go_to_pay);
            holder.llOrderItem = (LinearLayout)convertView.findViewById(R.id.ll_order_item);
            // The holder is stored as the tag so that later reuse of this view skips the
            // findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final OrderListItem orderItem = orderList.get(position);

        // prodImg may hold several comma-separated URLs and only the first is shown; for example
        // "a.jpg,b.jpg" loads "a.jpg".
        String imgUrl = orderItem.getProdImg();
        if (UtilString.isNotEmpty(imgUrl)) {
            String url[] = imgUrl.split(",");
            Glide.with(context).load(url[0]).into(holder.ivGoodIcon);
        } else {
            // An empty URL still starts a Glide request with a null model, so a recycled row does
            // not keep showing the previous row's picture.
            Glide.with(context).load((String) null).into(holder.ivGoodIcon);
        }
        holder.tvGoodName.setText(orderItem.getProdName());
        // For example, a creation time is shown as "2016-03-05 14:07".
        holder.tvOrderTime.setText(UtilDate.formatDate(orderItem.getCreateTime(), "yyyy-MM-dd HH:mm"));
        holder.tvGoodDetailInfo.setText(StringUtils.formatAttribute(orderItem.getProdAttribute()));
        // Only codes 2, 4, 7 and 8 get buttons; any other status falls to default, which hides
        // everything and clears the label.
        switch (orderItem.getOrderStatus()) {
            // This case sets only the bar, the refund button and the label, so the other buttons
            // keep whatever visibility the reused view already had.
            case STATUS_WAIT_SEND:
                // 待发货
                holder.llGoToPay.setVisibility(View.GONE);
                holder.btnGoToRefund.setVisibility(View.VISIBLE);
                holder.tvOrderStatus.setText("待发货");
                break;
            case STATUS_WAIT_RECEIVE:
                // 待收货
                if(position < UtilList.getCount(orderList) - 1){//不是最后一条,比较下一条
                    OrderListItem item = orderList.get(position + 1);
                    if(orderItem.getShopId() == item.getShopId()){//判断shopid是否相同，相同继续隐藏前一条item
                        holder.llGoToPay.setVisibility(View.GONE);
                    }else{
                        holder.llGoToPay.setVisibility(View.VISIBLE);
                    }
                }else{
                    //不再隐藏
                    holder.llGoToPay.setVisibility(View.VISIBLE);
                }

                holder.btnOrderToSeeEvaluate.setVisibility(View.GONE);
                holder.btnGoToRefund.setVisibility(View.VISIBLE);
                holder.tvOrderStatus.setText("待收货");
                holder.btnOrderConfirmService.setVisibility(View.VISIBLE);
                holder.btnOrderSeeDetail.setVisibility(View.VISIBLE);
                holder.btnApplyAfterSale.setVisibility(View.GONE);
                holder.btnOrderToEvaluate.setVisibility(View.GONE);
                // Click listeners are set again on every bind so that they capture this row's
                // orderItem rather than the one the view was last bound to.
                holder.btnOrderConfirmService.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The arguments go in the order orderId, shopId, recordId, matching
                            // the interface's parameter order, and each is converted with
                            // String.valueOf.
                            listener.onConfirmServiceClick(String.valueOf(orderItem.getOrderId()),String.valueOf(orderItem.getShopId()),String.valueOf(orderItem.getReocrdId()));
                        }
                    }
                });
                holder.btnOrderSeeDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onSeeDetailClick(String.valueOf(orderItem.getReocrdId()));
                        }
                    }
                });
                break;
            case STATUS_WAIT_EVALUATE:
                //待评价
                if(position < UtilList.getCount(orderList) - 1){//不是最后一条,比较下一条
                    OrderListItem item = orderList.get(position + 1);
                    if(orderItem.getShopId() == item.getShopId()){//判断shopid是否相同
                        holder.llGoToPay.setVisibility(View.GONE);
                    }else{
                        holder.llGoToPay.setVisibility(View.VISIBLE);
                    }
                }else{
                    //不去隐藏
                    holder.llGoToPay.setVisibility(View.VISIBLE);
                }
                holder.btnOrderToSeeEvaluate.setVisibility(View.GONE);
                holder.btnGoToRefund.setVisibility(View.GONE);
                holder.tvOrderStatus.setText("待评价");
                holder.btnOrderConfirmService.setVisibility(View.GONE);
                holder.btnOrderSeeDetail.setVisibility(View.GONE);
                holder.btnApplyAfterSale.setVisibility(View.VISIBLE);
                holder.btnOrderToEvaluate.setVisibility(View.VISIBLE);
                holder.btnApplyAfterSale.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onApplyAfterSaleClick();
                        }
                    }
                });
                holder.btnOrderToEvaluate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 进去评论页
                        JiaBianDispatcher.openOrderEvaluate(context, String.valueOf(orderItem.getShopId()), String.valueOf(orderItem.getOrderId()));
                    }
                });
                break;
            case STATUS_COMPLETED:
                // 完成
                if(position < UtilList.getCount(orderList) - 1){//不是最后一条,比较下一条
                    OrderListItem item = orderList.get(position + 1);
                    if(orderItem.getShopId() == item.getShopId()){//判断shopid是否相同
                        holder.llGoToPay.setVisibility(View.GONE);
                    }else{
                        holder.llGoToPay.setVisibility(View.VISIBLE);
                    }
                }else{
                    holder.llGoToPay.setVisibility(View.VISIBLE);
                }
                holder.btnGoToRefund.setVisibility(View.GONE);
                holder.tvOrderStatus.setText("已完成");
                holder.btnOrderConfirmService.setVisibility(View.GONE);
                holder.btnOrderSeeDetail.setVisibility(View.GONE);
                holder.btnOrderToSeeEvaluate.setVisibility(View.VISIBLE);
                holder.btnApplyAfterSale.setVisibility(View.VISIBLE);
                holder.btnOrderToEvaluate.setVisibility(View.GONE);
                holder.btnApplyAfterSale.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onApplyAfterSaleClick();
                        }
                    }
                });
                holder.btnOrderToSeeEvaluate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the after-sale button, this opens the screen directly and needs
                        // no listener.
                        JiaBianDispatcher.openSeeEvaluate(context, String.valueOf(orderItem.getOrderId()), String.valueOf(orderItem.getShopId()));
                    }
                });
                break;
            // An unknown status hides the bar and every button and clears the label, so a reused
            // row shows no leftover actions.
            default:
                holder.llGoToPay.setVisibility(View.GONE);
                holder.tvOrderStatus.setText("");
                holder.btnGoToRefund.setVisibility(View.GONE);
                holder.btnOrderConfirmService.setVisibility(View.GONE);
                holder.btnOrderSeeDetail.setVisibility(View.GONE);
                holder.btnOrderToSeeEvaluate.setVisibility(View.GONE);
                holder.btnApplyAfterSale.setVisibility(View.GONE);
                holder.btnOrderToEvaluate.setVisibility(View.GONE);
                break;
        }

        // The row click and the refund handler are set outside the switch, so they apply to every
        // status. Both use getId(), which is a different field from getOrderId().
        holder.llOrderItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JiaBianDispatcher.openOrderDetail(context, String.valueOf(orderItem.getId()));
            }
        });

        // The handler is attached even when the status hid the refund button, so it only fires for
        // statuses that made the button visible.
        holder.btnGoToRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JiaBianDispatcher.openRefundApplication(context, String.valueOf(orderItem.getId()),
                        String.valueOf(orderItem.getReocrdId()), String.valueOf(orderItem.getShopId()),
                        String.valueOf(orderItem.getOrderId()));
            }
        });
                    return convertView;
    }

    static class ViewHolder {
        ImageView ivGoodIcon;
        TextView tvGoodName;
        TextView tvOrderTime;
        TextView tvGoodDetailInfo;
        TextView tvOrderStatus;
        Button btnGoToRefund;
        Button btnOrderConfirmService;
        Button btnOrderSeeDetail;
        Button btnApplyAfterSale;
        Button btnOrderToEvaluate;
        Button btnOrderToSeeEvaluate;
        RelativeLayout llGoToPay;
        LinearLayout llOrderItem;
    }

    /**
     * The interface covers only the three actions the host must handle. Evaluation, order detail
     * and refund navigation do not pass through it.
     */
    public interface OnItemClickerListener {
        void onConfirmServiceClick(String orderId, String shopId, String recordId);

        void onSeeDetailClick(String recordId);

        void onApplyAfterSaleClick();
    }

}
