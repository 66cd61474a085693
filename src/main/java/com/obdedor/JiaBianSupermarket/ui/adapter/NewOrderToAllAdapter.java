/*
 * Shows one card per order in a RecyclerView, with the products of all the order's shops nested in
 * a MyListView inside it. bindOrderViewHolder flattens each order's shops and products into
 * OrderListItem rows and hands them to a fresh NewOrderToAllListItemAdapter. It registers this
 * adapter as that adapter's listener, so the rows' confirm, record-detail and after-sale taps
 * reach the host through the single onItemClickListener. The card's pay and delete controls follow
 * the status of the first shop. setOrders, addOrders and removeOrder change the shared order list
 * and refresh the view, and removeOrder also tells the host when the list becomes empty.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.ui.base.bean.OrderListBean;
import com.obdedor.JiaBianSupermarket.ui.base.bean.OrderListItem;
import com.obdedor.JiaBianSupermarket.widget.MyListView;
import com.torbeno.android.agm.lib.base.utils.UtilList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NewOrderToAllAdapter extends RecyclerView.Adapter implements NewOrderToAllListItemAdapter.OnItemClickerListener {
    /**
     * Stays null until setOnItemClickListener is called; every forward checks it, so taps before
     * then are dropped.
     */
    onItemClickListener listener;
    private Context context;
    /**
     * The constructor and setOrders keep the caller's list itself, so removeOrder and addOrders
     * change that list in place and it has to be modifiable.
     */
    private List<OrderListBean.DataBean.ResultsBean> orders;

    //订单状态
    public static final int STATUS_UNPAID = 0;//待付款
    /**
     * The status codes are not contiguous; bindOrderViewHolder matches them against the first
     * shop's status, and any other value reaches the default branch.
     */
    public static final int STATUS_UNSHIPPED = 2;//待发货
    public static final int STATUS_UNRECEIVED = 4;//待收货
    public static final int STATUS_UNEVALUATED = 7;//待评价
    public static final int STATUS_COMPLETED = 8;//已完成

    public NewOrderToAllAdapter(Context context, List<OrderListBean.DataBean.ResultsBean> orders) {
        this.context = context;
        this.orders = orders;
    }

    /**
     * Callbacks to the host. onConfirmService, onSeeRecordDetail and onApplyAfterSale only relay
     * taps from the nested product rows; the other three come from this adapter's own cards and
     * from removeOrder.
     */
    public interface onItemClickListener {
        void onOrderItemClick(String orderId);

        void onDeleteOrder(String orderId);

        void onOrderListEmpty();

        void onConfirmService(String orderId, String shopId, String recordId);

        void onSeeRecordDetail(String recordId);

        void onApplyAfterSale();
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        listener = onItemClickListener;
    }

    /**
     * Called by the nested row adapter, which was given this object as its listener in
     * bindOrderViewHolder.
     */
    @Override
    public void onRecordDetailClick(String recordId) {
        if (listener != null) {
            listener.onSeeRecordDetail(recordId);
        }
    }
    @Override
    public void onAfterSaleClick() {
        if (listener != null) {
            listener.onApplyAfterSale();
        }
    }

    @Override
    public void onConfirmServiceClick(String orderId, String shopId,String recordId) {
        if (listener != null) {
            listener.onConfirmService(orderId,shopId,recordId);
        }
    }

    /**
     * Removes every order whose id, turned into a string, equals id, so id "12" matches an order
     * with id 12. Iterator.remove keeps the loop from failing with a
     * ConcurrentModificationException. When nothing is left, the host hears onOrderListEmpty
     * before the refresh.
     */
    public void removeOrder(String id) {
        Iterator iterator = orders.iterator();
        while (iterator.hasNext()) {
            OrderListBean.DataBean.ResultsBean orderBean = (OrderListBean.DataBean.ResultsBean) iterator.next();
            if(String.valueOf(orderBean.getOrderId()).equals(id)){
                iterator.remove();
            }
        }
        if (UtilList.getCount(orders) == 0) {
            if (listener != null) {
                listener.onOrderListEmpty();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Looks up the card's views once per inflated card, so rebinding a recycled card does not
     * repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView orderNumberView;
        public MyListView prodListView;
        public TextView prodMoneyView;
        public TextView prodNumView;
        public TextView freightView;
        public TextView weightView;
        public TextView totalMoneyView;
        public TextView deleteOrderView;
        public RelativeLayout payLayout;
        public Button payButton;
        public RelativeLayout orderItemView;

        public ViewHolder(View view) {
            super(view);

            orderNumberView = (TextView) view.findViewById(R.id.tv_order_number);
            prodListView = (MyListView) view.findViewById(R.id.lv_prod_list);
            prodMoneyView = (TextView) view.findViewById(R.id.prod_count_money);
            prodNumView = (TextView) view.findViewById(R.id.prod_num_count);
            freightView = (TextView) view.findViewById(R.id.delivery_count_money);
            weightView = (TextView) view.findViewById(R.id.prod_weight_count);
            totalMoneyView = (TextView) view.findViewById(R.id.all_prod_count_money);
            deleteOrderView = (TextView) view.findViewById(R.id.tv_delete_order);
            orderItemView = (RelativeLayout) view.findViewById(R.id.rl_order_item);
            payLayout = (RelativeLayout) view.findViewById(R.id.rl_go_to_pay);
            payButton = (Button) view.findViewById(R.id.btn_order_go_to_pay);
        }
    }


    @Override
    public int getItemCount() {
        return UtilList.getCount(orders);
    }

    /**
     * RecyclerView passes the view type here, not a position; there is one card layout, so the
     * value is ignored.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return createOrderViewHolder(parent, position);
    }

    /**
     * The cast holds because every holder comes from createOrderViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindOrderViewHolder((ViewHolder) holder, position);
    }

    public ViewHolder createOrderViewHolder(ViewGroup parent, int position) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing parent with false takes layout parameters from the RecyclerView while leaving
        // the attach to it.
        View view = inflater.inflate(R.layout.recycleview_item_order_to_all_new, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public void bindOrderViewHolder(ViewHolder holder, final int position) {
        final OrderListBean.DataBean.ResultsBean order = orders.get(position);
        holder.orderNumberView.setText(order.getOrderCode());
        holder.prodMoneyView.setText(String.valueOf(order.getProdsMoney()));
        // Counts get a unit suffix, so 3 products show as 3件.
        holder.prodNumView.setText(String.valueOf(order.getOrderProdNum()) + "件");
        holder.weightView.setText(String.valueOf(order.getWeight()) + "kg");
        holder.freightView.setText(String.valueOf(order.getFreight()));
        holder.totalMoneyView.setText(String.valueOf(order.getTotalMoney()));

        final List<OrderListBean.DataBean.ResultsBean.ShopListInfoBean> shopListInfo = orders.get(position).getShopListInfo();
        // Built anew on every bind, so a recycled card never keeps rows from the order it showed
        // before.
        ArrayList<OrderListItem> prodOrderList = new ArrayList<>();
        // A shop without products adds nothing to the card's product list.
        if (UtilList.getCount(shopListInfo) > 0) {
            prodOrderList.clear();
            // flatten the products of every shop into one list
            for (int i = 0; i < shopListInfo.size(); i++) {
                // Each row copies its shop's order id, status, shop id and record id next to the
                // product fields, so rows of one shop stay together: shop A with two products and
                // shop B with one give rows A, A, B. The nested adapter relies on that grouping.
                for (int j = 0; j < UtilList.getCount(shopListInfo.get(i).getOrderProds()); j++) {
                    OrderListItem prodOrderItem = new OrderListItem();
                    prodOrderItem.setOrderId(shopListInfo.get(i).getOrderId());
                    prodOrderItem.setOrderStatus(shopListInfo.get(i).getOrderStatus());
                    prodOrderItem.setShopId(shopListInfo.get(i).getShopId());
                    prodOrderItem.setReocrdId(shopListInfo.get(i).getReocrdId());
                    prodOrderItem.setProdName(shopListInfo.get(i).getOrderProds().get(j).getProdName());
                    prodOrderItem.setId(shopListInfo.get(i).getOrderProds().get(j).getId());
                    prodOrderItem.setProdImg(shopListInfo.get(i).getOrderProds().get(j).getProdImg());
                    prodOrderItem.setCreateTime(shopListInfo.get(i).getOrderProds().get(j).getCreateTime());
                    prodOrderItem.setProdAttribute(shopListInfo.get(i).getOrderProds().get(j).getProdAttribute());
                    prodOrderItem.setProdNum(shopListInfo.get(i).getOrderProds().get(j).getProdNum());
                    prodOrderList.add(prodOrderItem);
                }
            }
            NewOrderToAllListItemAdapter prodOrderItemAdapter = new NewOrderToAllListItemAdapter(context, prodOrderList);
            // This adapter becomes the rows' listener, so their callbacks are forwarded through
            // onItemClickListener.
            prodOrderItemAdapter.setOnItemClickListener(this);
            holder.prodListView.setAdapter(prodOrderItemAdapter);
        }else{
            prodOrderList.clear();
            NewOrderToAllListItemAdapter prodOrderItemAdapter = new NewOrderToAllListItemAdapter(context, prodOrderList);
            holder.prodListView.setAdapter(prodOrderItemAdapter);
        }
        if (UtilList.getCount(shopListInfo) > 0) {
            // Only the first shop's status decides the card controls, even when the order has
            // several shops.
            switch (shopListInfo.get(0).getOrderStatus()) {
                case STATUS_UNPAID:
                    holder.payLayout.setVisibility(View.VISIBLE);
                    holder.deleteOrderView.setVisibility(View.VISIBLE);
                    // The pay listener is set only for unpaid orders; in the other branches the
                    // pay layout is hidden.
                    holder.payButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The listener captures this bind's order, so the payment opened is
                            // the one for the card tapped.
                            JiaBianDispatcher.openPayList(context,order.getOrderCode(),System.currentTimeMillis()+"", String.valueOf(order.getTotalMoney()),"order");
                        }
                    });
                    break;
                case STATUS_UNSHIPPED:
                    holder.deleteOrderView.setVisibility(View.GONE);
                    holder.payLayout.setVisibility(View.GONE);
                    break;
                case STATUS_UNRECEIVED:
                    holder.deleteOrderView.setVisibility(View.GONE);
                    holder.payLayout.setVisibility(View.GONE);

                    break;
                case STATUS_UNEVALUATED:
                    holder.deleteOrderView.setVisibility(View.VISIBLE);
                    holder.payLayout.setVisibility(View.GONE);
                    break;
                case STATUS_COMPLETED:
                    holder.deleteOrderView.setVisibility(View.VISIBLE);
                    holder.payLayout.setVisibility(View.GONE);
                    break;
                // Unknown statuses leave both controls as the holder's previous binding set them.
                default:
                    break;
            }
        }else{
            holder.payLayout.setVisibility(View.GONE);
            holder.deleteOrderView.setVisibility(View.GONE);
        }
        // The whole card reports the first shop's order id; the count check skips orders with no
        // shops.
        holder.orderItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && UtilList.getCount(shopListInfo) > 0) {
                    listener.onOrderItemClick(String.valueOf(shopListInfo.get(0).getOrderId()));
                }
            }
        });
        // The host is only asked here; the card goes away when the host calls removeOrder with the
        // id.
        holder.deleteOrderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteOrder(String.valueOf(shopListInfo.get(0).getOrderId()));
                }
            }
        });

    }

    /**
     * Replaces the list reference rather than copying it, so later addOrders and removeOrder calls
     * act on results.
     */
    public void setOrders(List<OrderListBean.DataBean.ResultsBean> results) {
        orders = results;
        notifyDataSetChanged();
    }

    /**
     * A non-empty page is appended. An empty or null page replaces the list, with a new ArrayList
     * for null, so loading a page of zero results clears the orders shown before.
     */
    public void addOrders(List<OrderListBean.DataBean.ResultsBean> results) {
        if (UtilList.isNotEmpty(results)) {
            orders.addAll(results);
            notifyDataSetChanged();
        } else {
            setOrders(results != null ? results : new ArrayList<OrderListBean.DataBean.ResultsBean>());
        }
        notifyDataSetChanged();
    }

}
