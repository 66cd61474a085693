/*
 * Shows a list of orders, one row per order, and each row holds a nested product list. Binding a
 * row flattens the order's shops and their products into OrderListItem entries. It then gives
 * those entries to a fresh NewOrderToEvaluateListItemAdapter, which reports its button clicks back
 * here. This class forwards those clicks, and its own row and delete clicks, to the single
 * onItemClickListener it holds. removeOrder, setOrders and addOrders change the held list and then
 * refresh every row.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.ui.base.bean.OrderListBean;
import com.obdedor.JiaBianSupermarket.ui.base.bean.OrderListItem;
import com.obdedor.JiaBianSupermarket.widget.MyListView;
import com.torbeno.android.agm.lib.base.utils.UtilList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NewOrderToEvaluateAdapter extends RecyclerView.Adapter<NewOrderToEvaluateAdapter.ViewHolder> implements NewOrderToEvaluateListItemAdapter.OnItemClickerListener {

    /**
     * The list is held by reference and is not copied, so removeOrder and addOrders change the
     * caller's own list.
     */
    private List<OrderListBean.DataBean.ResultsBean> orders;

    private Context context;
    /**
     * This is the one receiver for row clicks, deletes, child-row actions and the empty-list
     * signal. Every call site checks it for null, so if it is left unset the events are dropped.
     */
    onItemClickListener listener;

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    /**
     * The nested product adapters call this, because each one gets this adapter as its listener.
     * The three child callbacks are passed on unchanged with the same arguments.
     */
    @Override
    public void onSeeDetail(String reocrdId) {
        if (this.listener != null) {
            this.listener.onSeeDetail(reocrdId);
        }
    }

    @Override
    public void onApplyAfterSale() {
        if (this.listener != null) {
            this.listener.onApplyAfterSale();
        }
    }

    @Override
    public void onConfirmService(String orderId, String shopId, String reocrdId) {
        if (this.listener != null) {
            this.listener.onConfirmService(orderId, shopId, reocrdId);
        }
    }

    /**
     * These are callbacks for the screen that owns the list. onOrderClick and onDeleteOrder
     * receive the order id of the row's first shop. onListEmpty fires from removeOrder once the
     * last order is removed.
     */
    public interface onItemClickListener {
        void onOrderClick(String orderId);

        void onConfirmService(String orderId, String shopId, String reocrdId);

        void onDeleteOrder(String orderId);

        void onSeeDetail(String reocrdId);

        void onApplyAfterSale();

        void onListEmpty();
    }

    public NewOrderToEvaluateAdapter(Context context, List<OrderListBean.DataBean.ResultsBean> orders) {
        this.context = context;
        this.orders = orders;
    }

    /**
     * 删除订单
     */
    public void removeOrder(String orderId) {

        // Removing through the iterator walks the whole list without a
        // ConcurrentModificationException. Every order whose id, as text, equals orderId is
        // removed, duplicates included.
        Iterator<OrderListBean.DataBean.ResultsBean> iterator = orders.iterator();
        while (iterator.hasNext()) {
            OrderListBean.DataBean.ResultsBean order = iterator.next();
            if (String.valueOf(order.getOrderId()).equals(orderId)) {
                iterator.remove();
            }
        }
        // The empty callback runs before the refresh and only after a removal pass. It does not
        // run when a list is set or appended empty.
        if (UtilList.getCount(orders) == 0) {

            if (listener != null) {
                listener.onListEmpty();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against parent so its layout params apply, but it is not attached,
        // because RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.recycleview_item_order_to_evaluate_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final OrderListBean.DataBean.ResultsBean order = orders.get(position);

        // Amounts and counts are shown as their String.valueOf text, with units appended to some
        // of them; for example, 3 products and a weight of 1.5 show as "3件" and "1.5kg".
        holder.orderNumberView.setText(order.getOrderCode());
        holder.productMoneyView.setText(String.valueOf(order.getProdsMoney()));
        holder.productCountView.setText(String.valueOf(order.getOrderProdNum()) + "件");
        holder.weightView.setText(String.valueOf(order.getWeight()) + "kg");
        holder.deliveryFeeView.setText(String.valueOf(order.getFreight()));
        holder.totalMoneyView.setText(String.valueOf(order.getTotalMoney()));

        // This reads the same element as order, fetched again by position.
        final List<OrderListBean.DataBean.ResultsBean.ShopListInfoBean> shopList = orders.get(position).getShopListInfo();

        final ArrayList<OrderListItem> orderListItems = new ArrayList<>();

        // The guard checks only that the order has shops. When it fails, an empty child
        // adapter is still set, so a recycled row does not keep showing the previous order's
        // products.
        if (UtilList.getCount(shopList) > 0) {
            orderListItems.clear();
            // Shops are flattened first and then their products, in order, and each product entry
            // gets a copy of its shop's order id, status, shop id and record id. For shops with 2
            // and 1 products this gives three entries, and the first two carry the first shop's
            // ids. The child adapter depends on this grouping by shop to place its pay area.
            for (int i = 0; i < shopList.size(); i++) {

                for (int j = 0; j < UtilList.getCount(shopList.get(i).getOrderProds()); j++) {

                    OrderListItem o = new OrderListItem();
                    o.setOrderId(shopList.get(i).getOrderId());
                    o.setOrderStatus(shopList.get(i).getOrderStatus());
                    o.setShopId(shopList.get(i).getShopId());
                    o.setReocrdId(shopList.get(i).getReocrdId());
                    o.setProdName(shopList.get(i).getOrderProds().get(j).getProdName());
                    o.setId(shopList.get(i).getOrderProds().get(j).getId());
                    o.setProdImg(shopList.get(i).getOrderProds().get(j).getProdImg());
                    o.setCreateTime(shopList.get(i).getOrderProds().get(j).getCreateTime());
                    o.setProdAttribute(shopList.get(i).getOrderProds().get(j).getProdAttribute());
                    o.setProdNum(shopList.get(i).getOrderProds().get(j).getProdNum());

                    orderListItems.add(o);
                }
            }

            NewOrderToEvaluateListItemAdapter adapter = new NewOrderToEvaluateListItemAdapter(context, orderListItems);
            // The parent becomes the child's listener, so child clicks reach onSeeDetail,
            // onApplyAfterSale and onConfirmService above.
            adapter.setOnItemClickerListener(this);
            holder.productList.setAdapter(adapter);
        } else {
            orderListItems.clear();
            NewOrderToEvaluateListItemAdapter adapter = new NewOrderToEvaluateListItemAdapter(context, orderListItems);
            holder.productList.setAdapter(adapter);
        }


        // The id sent is the first shop's order id, not the order's own id. If the order has no
        // shops, the click does nothing.
        holder.orderItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && UtilList.getCount(shopList) > 0) {
                    listener.onOrderClick(String.valueOf(shopList.get(0).getOrderId()));
                }
            }

        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && UtilList.getCount(shopList) > 0) {
                    listener.onDeleteOrder(String.valueOf(shopList.get(0).getOrderId()));
                }
            }
        });
    }


    /**
     * This replaces the held list reference and redraws all rows, so later removals and appends
     * act on the new list.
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
            this.orders.addAll(orders);

            notifyDataSetChanged();
        } else if (this.orders == null) {
            setOrders(orders);
        }

        notifyDataSetChanged();
    }

    /**
     * The count comes through UtilList, the same helper removeOrder uses to decide that the list
     * is empty.
     */
    @Override
    public int getItemCount() {
        return UtilList.getCount(orders);
    }

    /**
     * The holder caches the row's views once per inflation, so binding does not look them up
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public MyListView productList;
        public TextView orderNumberView;
        public TextView productMoneyView;
        public TextView productCountView;
        public TextView weightView;
        public TextView deliveryFeeView;

        public TextView totalMoneyView;
        public TextView deleteButton;

        public RelativeLayout orderItemLayout;


        public ViewHolder(View itemView) {
            super(itemView);
            orderNumberView = (TextView) itemView.findViewById(R.id.tv_order_number);
            productList = (MyListView) itemView.findViewById(R.id.lv_prod_list);
            productMoneyView = (TextView) itemView.findViewById(R.id.prod_count_money);
            productCountView = (TextView) itemView.findViewById(R.id.prod_num_count);
            deliveryFeeView = (TextView) itemView.findViewById(R.id.delivery_count_money);
            weightView = (TextView) itemView.findViewById(R.id.prod_weight_count);
            totalMoneyView = (TextView) itemView.findViewById(R.id.all_prod_count_money);
            deleteButton = (TextView) itemView.findViewById(R.id.tv_delete_order);

            orderItemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_order_item);
        }

    }

}
