/*
 * Shows orders that await payment as RecyclerView cards. Each card shows the order's code, product
 * money, item count, weight, freight and total, plus a nested MyListView of products. That product
 * list is built by flattening every shop's products into OrderListItem rows, which go to a
 * NewOrderToPayListItemAdapter. Card taps and delete taps are reported to the host listener with
 * the first shop's order id, while the pay button starts payment through JiaBianDispatcher
 * directly. removeOrder, setOrders and addOrders change the held list and redraw it, and
 * removeOrder also signals when the list becomes empty.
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

public class NewOrderToPayAdapter extends RecyclerView.Adapter{

    private Context context;
    /**
     * This is the caller's list itself, not a copy, so removeOrder and addOrders change it in
     * place and the caller sees removals and appended batches.
     */
    private List<OrderListBean.DataBean.ResultsBean> orders;

    /**
     * May stay null; every callback site checks it and does nothing without it.
     */
    onItemClickListener listener;

    /**
     * Callbacks the host supplies; every order id arrives as text made with String.valueOf.
     */
    public interface onItemClickListener {
        public void onOrderClick(String orderId);

        public void onOrderDelete(String orderId);

        //列表为空
        public void onListEmpty();

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever makes OrderToPayViewHolder.
        this.bindViewHolder((OrderToPayViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createOrderViewHolder(parent, viewType);
    }

    public NewOrderToPayAdapter(Context context, List<OrderListBean.DataBean.ResultsBean> orders) {
        this.context = context;
        this.orders = orders;
    }


    public OrderToPayViewHolder createOrderViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the card the RecyclerView's layout
        // params but leaves attaching it to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(
                R.layout.recycleview_item_order_to_pay_new, parent, false);
        OrderToPayViewHolder holder = new OrderToPayViewHolder(view);

        return holder;
    }

    /**
     * Position must lie within orders. Every click listener set here captures this position's bean
     * and shop list, so a later bind of the recycled card replaces them.
     */
    public void bindViewHolder(OrderToPayViewHolder holder, int position) {
        final OrderListBean.DataBean.ResultsBean bean = orders.get(position);
        //订单号
        holder.orderNumber.setText(bean.getOrderCode());
        //商品金额
        holder.prodCountMoney.setText(String.valueOf(bean.getProdsMoney()));
        //商品合计
        holder.prodNumCount.setText(String.valueOf(bean.getOrderProdNum())+"件");
        //商品总重
        holder.prodWeightCount.setText(String.valueOf(bean.getWeight())+"kg");
        //商品配送费用
        holder.deliveryCountMoney.setText(String.valueOf(bean.getFreight()));
        //合计
        holder.allProdCountMoney.setText(String.valueOf(bean.getTotalMoney()));

        final List<OrderListBean.DataBean.ResultsBean.ShopListInfoBean> shopList = orders.get(position).getShopListInfo();
        // A fresh row list and nested adapter are made on every bind, so a recycled card never
        // shows another order's products; for example, shops with 2 and 0 products give 2 rows.
        ArrayList<OrderListItem> list = new ArrayList<OrderListItem>();
        if (UtilList.getCount(shopList) > 0) {
            // A shop without products adds no rows.
            list.clear();
            for (int i = 0;i<shopList.size();i++) {
                for (int j = 0;j<UtilList.getCount(shopList.get(i).getOrderProds());j++){
                    OrderListItem item = new OrderListItem();
                    item.setOrderId(shopList.get(i).getOrderId());
                    item.setOrderStatus(shopList.get(i).getOrderStatus());
                    item.setShopId(shopList.get(i).getShopId());
                    item.setReocrdId(shopList.get(i).getReocrdId());
                    item.setProdName(shopList.get(i).getOrderProds().get(j).getProdName());
                    item.setProdImg(shopList.get(i).getOrderProds().get(j).getProdImg());
                    item.setId(shopList.get(i).getOrderProds().get(j).getId());
                    item.setCreateTime(shopList.get(i).getOrderProds().get(j).getCreateTime());
                    item.setProdAttribute(shopList.get(i).getOrderProds().get(j).getProdAttribute());
                    item.setProdNum(shopList.get(i).getOrderProds().get(j).getProdNum());
                    list.add(item);
                }
            }
            NewOrderToPayListItemAdapter adapter = new NewOrderToPayListItemAdapter(context, list);
            holder.prodList.setAdapter(adapter);
        } else {
            // With no shops an empty adapter is still set, which replaces whatever product list
            // the recycled card held.
            list.clear();
            NewOrderToPayListItemAdapter adapter = new NewOrderToPayListItemAdapter(context, list);
            holder.prodList.setAdapter(adapter);
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The card is addressed by the first shop's order id; with no shops the tap is
                // ignored.
                if (listener != null && UtilList.getCount(shopList) > 0) {
                    listener.onOrderClick(String.valueOf(shopList.get(0).getOrderId()));
                }
            }
        });
        holder.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the listener and passes, in this order, the order code, the current time
                // in milliseconds as text, the total as text, and the fixed tag "order".
                JiaBianDispatcher.openPayList(context, bean.getOrderCode(), String.valueOf(System.currentTimeMillis()),
                        String.valueOf(bean.getTotalMoney()), "order");
            }
        });
        holder.deleteOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This only reports the delete to the host; rows change only when removeOrder is
                // called.
                if (listener != null && UtilList.getCount(shopList) > 0) {
                    listener.onOrderDelete(String.valueOf(shopList.get(0).getOrderId()));
                }
            }
        });

    }

    public void removeOrder(String orderId) {
        // An explicit iterator allows removal while looping. Every order whose id text equals
        // orderId is removed, so duplicates all go.
        for (Iterator<OrderListBean.DataBean.ResultsBean> it = orders.iterator(); it.hasNext(); ) {
            OrderListBean.DataBean.ResultsBean order = it.next();
            if (String.valueOf(order.getOrderId()).equals(orderId)) {
                it.remove();
            }
        }
        // The empty signal fires before the redraw, and only when a listener is set.
        if (UtilList.getCount(orders) == 0 && listener != null) {
            listener.onListEmpty();
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Looks each view up once per inflated card, so later binds reuse the references.
     */
    public static class OrderToPayViewHolder extends RecyclerView.ViewHolder {
        public TextView orderNumber; //订单编号
        public MyListView prodList;  //商品列表
        public TextView prodCountMoney;  //商品金额
        public TextView prodNumCount;  //商品总件数
        public TextView deliveryCountMoney;  //商品配送费用
        public TextView prodWeightCount;  //商品总重
        public TextView allProdCountMoney;  //合计
        public TextView deleteOrder;
        public RelativeLayout itemLayout;

        public Button payButton;


        public OrderToPayViewHolder(View view) {
            super(view);
            orderNumber = (TextView) view.findViewById(R.id.tv_order_number);
            prodList = (MyListView) view.findViewById(R.id.lv_prod_list);
            prodCountMoney = (TextView) view.findViewById(R.id.prod_count_money);
            prodNumCount = (TextView) view.findViewById(R.id.prod_num_count);
            deliveryCountMoney = (TextView) view.findViewById(R.id.delivery_count_money);
            prodWeightCount = (TextView) view.findViewById(R.id.prod_weight_count);
            allProdCountMoney = (TextView) view.findViewById(R.id.all_prod_count_money);
            deleteOrder = (TextView) view.findViewById(R.id.tv_delete_order);
            itemLayout = (RelativeLayout) view.findViewById(R.id.rl_order_item);
            payButton = (Button) view.findViewById(R.id.btn_order_go_to_pay);
        }
    }

    @Override
    public int getItemCount() {
        return UtilList.getCount(orders);
    }


    /**
     * Replaces the held list by reference and redraws every card.
     */
    public void setOrders(List<OrderListBean.DataBean.ResultsBean> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    /**
     * A non-empty batch is appended to the current list. An empty batch is set through setOrders
     * only while no list is held, so the rows shown stay.
     */
    public void addOrders(List<OrderListBean.DataBean.ResultsBean> orders) {
        if (UtilList.isNotEmpty(orders)) {
            // Appends into the held list, which is also the list the caller passed in.
            this.orders.addAll(orders);
            notifyDataSetChanged();
        }else if (this.orders == null) {
            setOrders(orders);
        }
        notifyDataSetChanged();
    }
}
