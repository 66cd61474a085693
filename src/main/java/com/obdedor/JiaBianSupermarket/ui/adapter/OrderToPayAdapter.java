/*
 * Shows orders as RecyclerView cards, one card per order, with the order's totals and an inner
 * list of its products. bindItem fills the card's text fields, turns every product of every shop
 * in the order into a flat OrderListItem row, and gives the rows to a new
 * OrderToPayListItemAdapter together with the order's total money and order code. A press on the
 * card reports the first shop's order id to the onItemClickListener the caller sets. The list is
 * replaced by setOrders or grown by appendOrders, and each is followed by a full refresh.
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
import java.util.List;

/**
 * 待付款
 */

public class OrderToPayAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Held by reference: appendOrders adds into this same list object, so the caller's list grows
     * with it.
     */
    private List<OrderListBean.DataBean.ResultsBean> orders;

    public OrderToPayAdapter(Context c, List<OrderListBean.DataBean.ResultsBean> list) {
        this.context = c;
        this.orders = list;
    }

    /**
     * Called only from the card press, so it must be set before one can happen.
     */
    onItemClickListener itemClickListener;

    public onItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * RecyclerView passes the view type here, not an adapter position; createItem ignores it and
     * inflates one layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {

        return createItem(parent, position);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    public ViewHolder createItem(ViewGroup parent, int position) {
        // attachToRoot is false so that RecyclerView adds the view itself, while the parent still
        // supplies the layout params.
        View v = LayoutInflater.from(context).inflate(R.layout.recycleview_item_order_to_pay, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    public void bindItem(ViewHolder vh, final int position) {
        // The position indexes orders directly, so it must be below getItemCount.
        final OrderListBean.DataBean.ResultsBean item = orders.get(position);

        // 单号
        vh.orderNumber.setText(item.getOrderCode());
        // 商品金额
        vh.prodsMoney.setText(String.valueOf(item.getProdsMoney()));
        // 件数统计
        vh.prodNumCount.setText(String.valueOf(item.getOrderProdNum()) + "件");
        // 重量统计
        vh.weight.setText(String.valueOf(item.getWeight()) + "kg");
        // 运费统计
        vh.freightMoney.setText(String.valueOf(item.getFreight()));
        // 合计
        vh.totalMoney.setText("￥" + String.valueOf(item.getTotalMoney()));

        // The rows and the inner adapter are rebuilt on every bind, so a recycled card never keeps
        // the previous order's products.
        final List<OrderListBean.DataBean.ResultsBean.ShopListInfoBean> shopList = orders.get(position).getShopListInfo();
        ArrayList<OrderListItem> itemList = new ArrayList<>();

        // Every shop's product list is checked. A shop with an empty or null list adds no rows.
        if (UtilList.getCount(shopList) > 0) {
            itemList.clear();
            for (int i1 = 0; i1 < shopList.size(); i1++) {
                // Each product becomes one row carrying its shop's order id, status, shop id and
                // record id. For example, shops with 2 and 3 products give 5 rows in shop order.
                for (int i = 0; i < UtilList.getCount(shopList.get(i1).getOrderProds()); i++) {
                    OrderListItem orderListItem = new OrderListItem();
                    orderListItem.setOrderId(shopList.get(i1).getOrderId());
                    orderListItem.setOrderStatus(shopList.get(i1).getOrderStatus());
                    orderListItem.setShopId(shopList.get(i1).getShopId());
                    orderListItem.setReocrdId(shopList.get(i1).getReocrdId());
                    orderListItem.setProdName(shopList.get(i1).getOrderProds().get(i).getProdName());
                    orderListItem.setProdImg(shopList.get(i1).getOrderProds().get(i).getProdImg());
                    orderListItem.setId(shopList.get(i1).getOrderProds().get(i).getId());
                    orderListItem.setCreateTime(shopList.get(i1).getOrderProds().get(i).getCreateTime());
                    orderListItem.setProdAttribute(shopList.get(i1).getOrderProds().get(i).getProdAttribute());
                    orderListItem.setProdNum(shopList.get(i1).getOrderProds().get(i).getProdNum());
                    itemList.add(orderListItem);
                }
            }
            // The inner adapter gets the order's total money as a string and its order code, and
            // no click listener is attached here.
            OrderToPayListItemAdapter listItemAdapter = new OrderToPayListItemAdapter(context, itemList,String.valueOf(item.getTotalMoney()),item.getOrderCode());
            vh.prodList.setAdapter(listItemAdapter);
        } else {
            itemList.clear();
            // Even with no rows, the total and order code are still passed to the empty adapter.
            OrderToPayListItemAdapter listItemAdapter = new OrderToPayListItemAdapter(context, itemList,String.valueOf(item.getTotalMoney()),item.getOrderCode());
            vh.prodList.setAdapter(listItemAdapter);
        }

        // Reports only the first shop's order id, as a string, and does nothing when the order has
        // no shops.
        vh.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UtilList.getCount(shopList) > 0) {
                    itemClickListener.onOrderClick(String.valueOf(shopList.get(0).getOrderId()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counted with the same UtilList.getCount helper the bind loop uses, rather than calling
        // size on the list.
        int size = UtilList.getCount(orders);
        return size;
    }

    /**
     * Replaces the list reference without copying it, then refreshes every card.
     */
    public void setOrders(List<OrderListBean.DataBean.ResultsBean> orders) {
        this.orders = orders;
        this.notifyDataSetChanged();
    }

    /**
     * A non-empty batch is added to the end of the current list. A null or empty batch keeps
     * the current list. The final notify runs in both branches.
     */
    public void appendOrders(List<OrderListBean.DataBean.ResultsBean> os) {
        if (UtilList.isNotEmpty(os)) {
            this.orders.addAll(os);
            this.notifyDataSetChanged();
        } else if (this.orders == null) {
            this.setOrders(os);
        }

        notifyDataSetChanged();
    }

    public interface onItemClickListener {
        void onOrderClick(String orderId);
    }

    /**
     * Looks up the card's views once per inflated layout, so bindItem can fill them on each bind
     * without searching again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView orderNumber;
        public MyListView prodList;
        public TextView prodsMoney;
        public TextView prodNumCount;
        public TextView freightMoney;
        public TextView weight;
        public TextView totalMoney;
        public RelativeLayout itemLayout;


        public ViewHolder(View view) {
            super(view);

            orderNumber = (TextView) view.findViewById(R.id.tv_order_number);
            prodList = (MyListView) view.findViewById(R.id.lv_prod_list);
            prodsMoney = (TextView) view.findViewById(R.id.prod_count_money);
            prodNumCount = (TextView) view.findViewById(R.id.prod_num_count);
            freightMoney = (TextView) view.findViewById(R.id.delivery_count_money);
            weight = (TextView) view.findViewById(R.id.prod_weight_count);
            totalMoney = (TextView) view.findViewById(R.id.all_prod_count_money);
            itemLayout = (RelativeLayout) view.findViewById(R.id.rl_order_item);
        }

    }

}
