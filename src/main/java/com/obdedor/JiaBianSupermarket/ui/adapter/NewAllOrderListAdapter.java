/*
 * Lists orders in a RecyclerView, one row per order, showing a summary of the order's first
 * product plus a status label and action buttons chosen by the order's status code. bindHolder
 * does the work for onBindViewHolder: it fills the product views, then sets every button's
 * visibility and attaches click handlers. Most of these handlers pass the order's ids or amounts
 * to the one OnBtnClickListener. Status 3 buttons only show a toast, and the status 9 row opens
 * the order detail through JiaBianDispatcher. The list can be replaced with setOrders or grown in
 * place with appendOrders, and both refresh all rows.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.ui.base.bean.NewAllOrderListBean;
import com.obdedor.JiaBianSupermarket.util.StringUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.torbeno.android.agm.lib.base.utils.UtilDate;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;

import java.util.List;

public class NewAllOrderListAdapter extends RecyclerView.Adapter<NewAllOrderListAdapter.ViewHolder> {

    private static final int ITEM_KIND_0 = 0;
    private static final int ITEM_KIND_1 = 1;
    private static final int ITEM_KIND_2 = 2;
    private static final int ITEM_KIND_3 = 3;
    private static final int ITEM_KIND_4 = 4;
    private static final int ITEM_KIND_5 = 5;
    private static final int ITEM_KIND_6 = 6;
    private static final int ITEM_KIND_7 = 7;
    private static final int ITEM_KIND_8 = 8;
    private static final int ITEM_KIND_9 = 9;

    private Context context;
    /**
     * Held by reference, and appendOrders adds to this same list, so a list passed in by the
     * caller grows as well.
     */
    private List<NewAllOrderListBean.DataBean.ResultsBean> orders;

    /**
     * Called directly from the click handlers set in bindHolder, so it must be set through
     * setListener before rows are tapped.
     */
    OnBtnClickListener listener;

    /**
     * Callbacks for the row actions; ids are passed as they come from the order, and
     * onViewLogistics gets the record id already turned into a string.
     */
    public interface OnBtnClickListener {
        void onCancelOrder(long orderId);

        void onPayOrder(String orderCode, double payMoney);

        void onDeleteOrder(int shopId,long orderId);

        void onConfirmService(long orderId, int shopId);

        void onViewLogistics(String recordId);

        /**
         * Used as the whole-row click for statuses 0, 1, 3, 4 and 7, so it is handed the current
         * status along with the order, shop and record ids.
         */
        void onRefundProgress(long orderId, int shopId, int orderStatus,
                              long reocrdId);

        void onBuyAgain(int shopId);
    }

    public void setListener(OnBtnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Every row view is looked up once when a row is inflated, so binding only sets text, images,
     * visibility and listeners.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        //商品图片
        public ImageView iconView;
        //item 标题 -> 商品名称
        public TextView nameView;
        //item 副标题 -> 下单时间
        public TextView timeView;
        //详细信息 -> 商品品种详细信息
        public TextView detailView;
        //订单状态
        public TextView statusView;
        //共有几个商品
        public TextView countView;
        //删除按钮
        public ImageView deleteIcon;
        //取消按钮
        public Button cancelButton;
        //去支付按钮
        public Button payButton;
        //查看详情按钮
        public Button detailButton;
        //确认服务按钮
        public Button confirmButton;
        //再次购买按钮
        public Button buyAgainButton;
        //退款进度按钮
        public Button refundButton;
        //条目View
        public RelativeLayout itemLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_good_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_good_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_order_time);
            detailView = (TextView) itemView.findViewById(R.id.tv_good_detail_info);
            statusView = (TextView) itemView.findViewById(R.id.tv_order_status);
            countView = (TextView) itemView.findViewById(R.id.tv_good_count);
            deleteIcon = (ImageView) itemView.findViewById(R.id.iv_order_delete);
            cancelButton = (Button) itemView.findViewById(R.id.btn_order_cancel_order);
            payButton = (Button) itemView.findViewById(R.id.btn_order_go_to_pay);
            detailButton = (Button) itemView.findViewById(R.id.btn_order_see_detail);
            confirmButton = (Button) itemView.findViewById(R.id.btn_order_confirm_service);
            buyAgainButton = (Button) itemView.findViewById(R.id.btn_order_buy_again);
            refundButton = (Button) itemView.findViewById(R.id.btn_order_refund_progress);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_order_item);
        }
    }

    /**
     * viewType is ignored: every order uses the same row layout, and rows differ only in what
     * bindHolder shows.
     */
    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent so its layout params apply, but not attached, because
        // RecyclerView attaches rows itself.
        View view = LayoutInflater.from(context).inflate(R.layout.recycleview_item_all_order, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    public void bindHolder(ViewHolder holder, int position) {
        // Final so the click handlers below read this row's order; each bind installs new
        // handlers, so a recycled row does not act on the order it showed before.
        final NewAllOrderListBean.DataBean.ResultsBean order = orders.get(position);

        List<NewAllOrderListBean.DataBean.ResultsBean.OrderProdsBean> orderProds = order.getOrderProds();
        NewAllOrderListBean.DataBean.ResultsBean.OrderProdsBean orderProdsBean = null;

        // Only the first product fills the image, name, time, attribute and count views. With no
        // products, these views are cleared.
        if (UtilList.isNotEmpty(orderProds)) {
            orderProdsBean = orderProds.get(0);

            UtilLog.debug("orderProdsBean.getProdName()=" + orderProdsBean.getProdName());
            UtilLog.debug("orderProdsBean.getProdImg()=" + orderProdsBean.getProdImg());

            holder.nameView.setText(orderProdsBean.getProdName());
            // The image field may hold several URLs separated by commas, and only the first is
            // loaded; a value with no comma splits into one element, the whole string.
            String[] splits = orderProdsBean.getProdImg().split(",");
            Glide.with(context).load(splits[0]).into(holder.iconView);
            // The creation time of the first product, formatted as year-month-day hour:minute.
            holder.timeView.setText(UtilDate.formatDate(orderProdsBean.getCreateTime(), "yyyy-MM-dd HH:mm"));


            // A blank attribute hides the view with GONE so the row closes the gap; a present
            // attribute makes the view visible again, because a recycled row may have hidden it.
            if (UtilString.isNotBlank(orderProdsBean.getProdAttribute())) {
                holder.detailView.setVisibility(View.VISIBLE);
                holder.detailView.setText(StringUtils.formatAttribute(orderProdsBean.getProdAttribute()));
            } else {
                holder.detailView.setVisibility(View.GONE);
            }

            // The count comes from the order, not from the size of orderProds; an order count of 3
            // gives "共3件商品".
            holder.countView.setText("共" + order.getOrderProdNum() + "件商品");
        } else {
            holder.nameView.setText("");
            // Loading null clears the image view, so a recycled row does not keep the previous
            // order's picture.
            Glide.with(context).load((String) null).into(holder.iconView);
            holder.timeView.setText("");
            holder.detailView.setVisibility(View.GONE);
            holder.countView.setText("");
        }

        // Handled status codes are 0, 1, 2, 3, 4, 7 and 9. Any other code shows no status text or
        // buttons, and the row has no click listener.
        switch (order.getOrderStatus()) {
            // Awaiting payment: cancel and pay are shown. Every case sets the visibility of all
            // six buttons and the delete icon, so a recycled row never shows a button from another
            // status; handlers left on hidden buttons cannot be tapped.
            case 0: {
                holder.statusView.setText("等待支付");
                holder.buyAgainButton.setVisibility(View.GONE);
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.confirmButton.setVisibility(View.GONE);
                holder.payButton.setVisibility(View.VISIBLE);
                holder.detailButton.setVisibility(View.GONE);
                holder.refundButton.setVisibility(View.GONE);
                holder.deleteIcon.setVisibility(View.GONE);

                holder.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling needs only the order id.
                        listener.onCancelOrder(order.getOrderId());
                    }
                });

                holder.payButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Payment is keyed by the order code rather than the order id, and uses
                        // the order's total money.
                        listener.onPayOrder(order.getOrderCode(), order.getTotalMoney());
                    }
                });

                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onRefundProgress(order.getOrderId(), order.getShopId(), order.getOrderStatus(), order.getReocrdId());
                    }
                });
            }
            break;
            // Cancelled: the order can be bought again from the same shop, or deleted.
            case 1: {
                holder.statusView.setText("订单取消");
                holder.buyAgainButton.setVisibility(View.VISIBLE);
                holder.cancelButton.setVisibility(View.GONE);
                holder.confirmButton.setVisibility(View.GONE);
                holder.payButton.setVisibility(View.GONE);
                holder.detailButton.setVisibility(View.GONE);
                holder.refundButton.setVisibility(View.GONE);
                holder.deleteIcon.setVisibility(View.VISIBLE);


                holder.buyAgainButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Buy again passes only the shop id.
                        listener.onBuyAgain(order.getShopId());
                    }
                });

                holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The shop id comes first and the order id second, matching onDeleteOrder.
                        listener.onDeleteOrder(order.getShopId(), order.getOrderId());
                    }
                });

                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onRefundProgress(order.getOrderId(), order.getShopId(), order.getOrderStatus(), order.getReocrdId());
                    }
                });
            }
            break;
            // Status 2 shows no label or buttons and disables the row click; the detail button is
            // INVISIBLE rather than GONE, so it still takes up its space.
            case 2: {
                holder.statusView.setText("");
                holder.buyAgainButton.setVisibility(View.GONE);
                holder.cancelButton.setVisibility(View.GONE);
                holder.confirmButton.setVisibility(View.GONE);
                holder.payButton.setVisibility(View.GONE);
                holder.detailButton.setVisibility(View.INVISIBLE);
                holder.deleteIcon.setVisibility(View.GONE);
                holder.refundButton.setVisibility(View.GONE);
                holder.itemLayout.setOnClickListener(null);
            }
            break;
            // In delivery without tracking: the detail and confirm buttons both only show a "no
            // logistics info" toast and never reach the listener.
            case 3: {
                holder.statusView.setText("配送中");
                holder.buyAgainButton.setVisibility(View.GONE);
                holder.cancelButton.setVisibility(View.GONE);
                holder.confirmButton.setVisibility(View.VISIBLE);
                holder.payButton.setVisibility(View.GONE);
                holder.detailButton.setVisibility(View.VISIBLE);
                holder.refundButton.setVisibility(View.GONE);
                holder.deleteIcon.setVisibility(View.GONE);

                holder.detailButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.showToast("暂无物流信息");
                    }
                });

                holder.confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.showToast("暂无物流信息");
                    }
                });

                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onRefundProgress(order.getOrderId(), order.getShopId(), order.getOrderStatus(), order.getReocrdId());
                    }
                });
            }
            break;
            // Same label as status 3, but here the detail button asks the listener for logistics
            // by record id, and confirm calls onConfirmService.
            case 4: {
                holder.statusView.setText("配送中");
                holder.buyAgainButton.setVisibility(View.GONE);
                holder.cancelButton.setVisibility(View.GONE);
                holder.confirmButton.setVisibility(View.VISIBLE);
                holder.payButton.setVisibility(View.GONE);
                holder.detailButton.setVisibility(View.VISIBLE);
                holder.deleteIcon.setVisibility(View.GONE);
                holder.refundButton.setVisibility(View.GONE);

                holder.detailButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // String.valueOf turns the long record id into its decimal text, so 12
                        // becomes "12".
                        listener.onViewLogistics(String.valueOf(order.getReocrdId()));
                    }
                });

                holder.confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // onConfirmService takes the order id first and the shop id second, the
                        // reverse of onDeleteOrder.
                        listener.onConfirmService(order.getOrderId(), order.getShopId());
                    }
                });

                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onRefundProgress(order.getOrderId(), order.getShopId(), order.getOrderStatus(), order.getReocrdId());
                    }
                });
            }
            break;
            // Completed: buy again, view logistics and delete are all offered.
            case 7: {
                holder.statusView.setText("订单已完成");
                holder.buyAgainButton.setVisibility(View.VISIBLE);
                holder.cancelButton.setVisibility(View.GONE);
                holder.confirmButton.setVisibility(View.GONE);
                holder.payButton.setVisibility(View.GONE);
                holder.detailButton.setVisibility(View.VISIBLE);
                holder.deleteIcon.setVisibility(View.VISIBLE);
                holder.refundButton.setVisibility(View.GONE);

                holder.buyAgainButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onBuyAgain(order.getShopId());
                    }
                });

                holder.detailButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onViewLogistics(String.valueOf(order.getReocrdId()));
                    }
                });

                holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onDeleteOrder(order.getShopId(), order.getOrderId());
                    }
                });

                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onRefundProgress(order.getOrderId(), order.getShopId(), order.getOrderStatus(), order.getReocrdId());
                    }
                });
            }
            break;
            case 9: {
                // Refund in progress: only the refund button is shown.
                holder.statusView.setText("退款中");
                holder.buyAgainButton.setVisibility(View.GONE);
                holder.cancelButton.setVisibility(View.GONE);
                holder.confirmButton.setVisibility(View.GONE);
                holder.payButton.setVisibility(View.GONE);
                holder.detailButton.setVisibility(View.GONE);
                holder.deleteIcon.setVisibility(View.GONE);
                holder.refundButton.setVisibility(View.VISIBLE);

                holder.refundButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the other statuses, the row click opens the order detail directly
                        // through JiaBianDispatcher, passing the order id as a string, and does
                        // not call the listener.
                        JiaBianDispatcher.openOrderDetail(context, String.valueOf(order.getOrderId()));
                    }
                });
            }
            break;
            default: {
                holder.statusView.setText("");
                holder.buyAgainButton.setVisibility(View.GONE);
                holder.cancelButton.setVisibility(View.GONE);
                holder.confirmButton.setVisibility(View.GONE);
                holder.payButton.setVisibility(View.GONE);
                holder.detailButton.setVisibility(View.GONE);
                holder.deleteIcon.setVisibility(View.GONE);
                holder.refundButton.setVisibility(View.GONE);
                holder.itemLayout.setOnClickListener(null);
            }
            break;
        }
    }

    /**
     * The list is kept by reference, not copied.
     */
    public NewAllOrderListAdapter(Context context, List<NewAllOrderListBean.DataBean.ResultsBean> list) {
        this.context = context;
        this.orders = list;
    }

    /**
     * Replaces the whole list and redraws every row; for paging, appendOrders keeps the rows
     * already loaded.
     */
    public void setOrders(List<NewAllOrderListBean.DataBean.ResultsBean> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    /**
     * A non-empty batch is added in place, so the current list must be mutable. Otherwise the list
     * is replaced by the argument only while no orders are held.
     */
    public void appendOrders(List<NewAllOrderListBean.DataBean.ResultsBean> appendOrders) {
        // With 10 orders held, a batch of 10 gives 20 rows; an empty batch leaves the 10 as they
        // are, and only when nothing is held does the argument become the list.
        if (UtilList.isNotEmpty(appendOrders)) {
            orders.addAll(appendOrders);
            notifyDataSetChanged();
        } else if (!UtilList.isNotEmpty(orders)) {
            setOrders(appendOrders);
        }
        // The refresh runs on every call, including when neither branch changed anything.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return UtilList.getCount(orders);
    }

    /**
     * onBindViewHolder and onCreateViewHolder only forward to bindHolder and createHolder.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
