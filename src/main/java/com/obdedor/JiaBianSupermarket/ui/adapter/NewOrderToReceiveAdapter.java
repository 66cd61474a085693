/*
 * Shows orders that await receipt as cards like the to-pay list, with money, count, weight,
 * freight and total, plus a nested product list built from each shop's products. This class is
 * also the listener of each non-empty nested NewOrderToReceiveListItemAdapter. It forwards those
 * product-row events to the host's onItemClickListener, so row actions reach the host only through
 * it. A tap on the card reports the first shop's order id. setOrders and addOrders replace or
 * extend the held list, which is the caller's own list.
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

public class NewOrderToReceiveAdapter extends RecyclerView.Adapter
implements NewOrderToReceiveListItemAdapter.OnItemClickerListener{

    private Context context;
    /**
     * Held by reference, so addOrders appends into the caller's list.
     */
    private List<OrderListBean.DataBean.ResultsBean> orders;

    /**
     * May be null; each forwarding method and the card tap check it and do nothing without it.
     */
    onItemClickListener listener;

    /**
     * Host callbacks. They are reached from card taps and, through the forwarding methods below,
     * from product-row events.
     */
    public interface onItemClickListener {
        public void onOrderClick(String orderId);

        public void onOrderPay(String goodId,String shopId, String orderId);

        public void onOrderDelete(String order_id);

        public void onListEmpty();

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createOrderViewHolder only ever makes this class's ViewHolder.
        this.bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createOrderViewHolder(parent, viewType);
    }

    public NewOrderToReceiveAdapter(Context context, List<OrderListBean.DataBean.ResultsBean> orders) {
        this.context = context;
        this.orders = orders;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSeeDetailClick(String orderId) {
        if (listener != null) {
            listener.onOrderDelete(orderId);
        }
    }

    @Override
    public void onConfirmServiceClick(String goodId, String orderId,String shopId) {
        if (listener != null) {
            listener.onOrderPay(goodId,orderId,shopId);
        }
    }

    @Override
    public void onApplyAfterSaleClick() {
        if (listener != null) {
            listener.onListEmpty();
        }
    }

    public ViewHolder createOrderViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the card list layout params without
        // attaching it here.
        View view = LayoutInflater.from(context).inflate(
                R.layout.recycleview_item_order_to_receive_new, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    /**
     * Position must lie within orders; the card's tap listener captures this position's shop list,
     * so a rebind replaces it.
     */
    public void bindViewHolder(ViewHolder holder, int position) {
        OrderListBean.DataBean.ResultsBean bean = orders.get(position);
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

        // Every shop's products are flattened into one row list, each row carrying its shop's ids
        // and status. A shop without products adds no rows.
        final List<OrderListBean.DataBean.ResultsBean.ShopListInfoBean> shopList = orders.get(position).getShopListInfo();
        // Built anew on every bind, so a recycled card never keeps another order's products; two
        // shops with 3 and 1 products give 4 rows, in shop order.
        ArrayList<OrderListItem> list = new ArrayList<OrderListItem>();

        if (UtilList.getCount(shopList) > 0) {
             list.clear();
            for (int i = 0;i<shopList.size();i++) {
                for (int j = 0;j<UtilList.getCount(shopList.get(i).getOrderProds());j++){
                    OrderListItem item = new OrderListItem();
                    item.setOrderId(shopList.get(i).getOrderId());
                    item.setOrderStatus(shopList.get(i).getOrderStatus());
                    item.setShopId(shopList.get(i).getShopId());
                    item.setReocrdId(shopList.get(i).getReocrdId());
                    item.setProdName(shopList.get(i).getOrderProds().get(j).getProdName());
                    item.setId(shopList.get(i).getOrderProds().get(j).getId());
                    item.setProdImg(shopList.get(i).getOrderProds().get(j).getProdImg());
                    item.setCreateTime(shopList.get(i).getOrderProds().get(j).getCreateTime());
                    item.setProdAttribute(shopList.get(i).getOrderProds().get(j).getProdAttribute());
                    item.setProdNum(shopList.get(i).getOrderProds().get(j).getProdNum());
                    list.add(item);
                }
            }
            NewOrderToReceiveListItemAdapter adapter = new NewOrderToReceiveListItemAdapter(context, list);
            // Only this branch registers the relay listener; the empty branch has no rows
            // that could call back.
            adapter.setListener(this);
            holder.prodList.setAdapter(adapter);
        } else {
            // An empty nested adapter still replaces the recycled card's old product list.
            list.clear();
            NewOrderToReceiveListItemAdapter adapter = new NewOrderToReceiveListItemAdapter(context, list);
            holder.prodList.setAdapter(adapter);
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first shop's order id stands for the card; with no shops the tap is ignored.
                if (listener != null && UtilList.getCount(shopList) > 0) {
                    listener.onOrderClick(String.valueOf(shopList.get(0).getOrderId()));
                }
            }
        });

    }

    /**
     * Looks each card view up once, so later binds reuse the references.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView orderNumber; //订单编号
        public MyListView prodList;  //商品列表
        public TextView prodCountMoney;  //商品金额
        public TextView prodNumCount;  //商品总件数
        public TextView deliveryCountMoney;  //商品配送费用
        public TextView prodWeightCount;  //商品总重
        public TextView allProdCountMoney;  //合计
        public RelativeLayout itemLayout;


        public ViewHolder(View view) {
            super(view);
            orderNumber = (TextView) view.findViewById(R.id.tv_order_number);
            prodList = (MyListView) view.findViewById(R.id.lv_prod_list);
            prodCountMoney = (TextView) view.findViewById(R.id.prod_count_money);
            prodNumCount = (TextView) view.findViewById(R.id.prod_num_count);
            deliveryCountMoney = (TextView) view.findViewById(R.id.delivery_count_money);
            prodWeightCount = (TextView) view.findViewById(R.id.prod_weight_count);
            allProdCountMoney = (TextView) view.findViewById(R.id.all_prod_count_money);
            itemLayout = (RelativeLayout) view.findViewById(R.id.rl_order_item);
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
     * A non-empty batch is appended. An empty batch is set through setOrders only while no list
     * is held, so the rows shown stay.
     */
    public void addOrders(List<OrderListBean.DataBean.ResultsBean> orders) {
        if (UtilList.isNotEmpty(orders)) {
            // Appends into the held list, which is also the caller's list.
            this.orders.addAll(orders);
            notifyDataSetChanged();
        }else if (this.orders == null) {
            setOrders(orders);
        }
        notifyDataSetChanged();
    }
}
