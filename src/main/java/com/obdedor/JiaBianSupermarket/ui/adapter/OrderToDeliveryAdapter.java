/*
 * Shows orders waiting for delivery in a RecyclerView, one row per order with its code, product
 * cost, piece count, weight, freight and total. Each row holds a MyListView whose
 * OrderToDeliveryListItemAdapter receives the order's products, flattened out of every shop into
 * OrderListItem rows. This adapter registers itself as each child adapter's listener and forwards
 * those callbacks to its own onItemClickListener, so the caller only sets one listener. The list
 * from the constructor or setOrders is kept by reference and addOrders appends to it in place.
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
import com.obdedor.JiaBianSupermarket.ui.base.bean.OrderListBean.DataBean.ResultsBean;
import com.obdedor.JiaBianSupermarket.ui.base.bean.OrderListBean.DataBean.ResultsBean.ShopListInfoBean;
import com.obdedor.JiaBianSupermarket.ui.base.bean.OrderListItem;
import com.obdedor.JiaBianSupermarket.widget.MyListView;
import com.torbeno.android.agm.lib.base.utils.UtilList;

import java.util.ArrayList;
import java.util.List;

//待配送
public class OrderToDeliveryAdapter extends RecyclerView.Adapter<OrderToDeliveryAdapter.ViewHolder> implements OrderToDeliveryListItemAdapter.OnItemClickerListener {

    private Context context;
    private List<ResultsBean> orders;

    /**
     * The forwarding methods and the row click call this listener without a null check, so it has
     * to be set before any click.
     */
    public void setListener(onItemClickListener listener) {
        this.listener = listener;
    }

    onItemClickListener listener;

    public onItemClickListener getListener() {
        return listener;
    }

    public OrderToDeliveryAdapter(Context context, List<ResultsBean> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createItemViewHolder(parent, viewType);
    }

    //绑定布局
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent still
        // supplies the layout parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.recycleview_item_order_to_delivery, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }


    public void bindItem(ViewHolder holder, int position) {
        ResultsBean orderBean = orders.get(position);
        holder.tvOrderNumber.setText(orderBean.getOrderCode()); //订单编号
        holder.tvProdsMoney.setText(String.valueOf(orderBean.getProdsMoney()));//商品费用
        // Numbers are shown as plain String.valueOf text with a suffix, so 3 pieces reads "3件", a
        // weight of 1.5 reads "1.5kg" and a total of 20.0 reads "￥20.0".
        holder.tvProdNum.setText(String.valueOf(orderBean.getOrderProdNum())+"件");//商品件数

        holder.tvWeight.setText(String.valueOf(orderBean.getWeight())+"kg");//商品重量
        holder.tvFreight.setText(String.valueOf(orderBean.getFreight()));//配送费
        holder.tvTotalMoney.setText("￥"+String.valueOf(orderBean.getTotalMoney()));//购买总价

        // Declared final so the row click listener can read it after bindItem returns.
        final List<ShopListInfoBean> shopList = this.orders.get(position).getShopListInfo();

        ArrayList<OrderListItem> list = new ArrayList<OrderListItem>();

        // Flattening happens when there is at least one shop; a shop without products adds nothing.
        // Each product becomes one OrderListItem that copies its shop's orderId, status, shopId
        // and reocrdId. Rows stay grouped shop by shop, which the child adapter relies on when it
        // decides where to show its settle bar.
        if (UtilList.getCount(shopList) > 0) {


            list.clear();
            // Two shops holding 2 and 1 products yield 3 items, with the first two carrying the
            // first shop's ids.
            for (int i = 0; i < shopList.size(); i++) {//几家店铺

                for (int j = 0; j < UtilList.getCount(shopList.get(i).getOrderProds()); j++) {
                    OrderListItem orderListItem = new OrderListItem();
                    orderListItem.setOrderId(shopList.get(i).getOrderId());
                    orderListItem.setOrderStatus(shopList.get(i).getOrderStatus());
                    orderListItem.setShopId(shopList.get(i).getShopId());
                    orderListItem.setReocrdId(shopList.get(i).getReocrdId());
                    orderListItem.setProdName(shopList.get(i).getOrderProds().get(j).getProdName());
                    orderListItem.setId(shopList.get(i).getOrderProds().get(j).getId());
                    orderListItem.setProdImg(shopList.get(i).getOrderProds().get(j).getProdImg());
                    orderListItem.setCreateTime(shopList.get(i).getOrderProds().get(j).getCreateTime());
                    orderListItem.setProdAttribute(shopList.get(i).getOrderProds().get(j).getProdAttribute());
                    orderListItem.setProdNum(shopList.get(i).getOrderProds().get(j).getProdNum());

                    list.add(orderListItem);
                }

            }

            // A new child adapter is built on every bind, and setListener(this) routes its clicks
            // through the overrides below.
            OrderToDeliveryListItemAdapter orderToDeliveryListItemAdapter = new OrderToDeliveryListItemAdapter(context, list);
            orderToDeliveryListItemAdapter.setListener(this);
            holder.lvProdList.setAdapter(orderToDeliveryListItemAdapter);
        }else {
            list.clear();
            // With no shops the nested list gets an empty adapter, which clears products left by a
            // recycled holder; no listener is needed since there are no rows to click.
            OrderToDeliveryListItemAdapter orderToDeliveryListItemAdapter = new OrderToDeliveryListItemAdapter(context, list);
            holder.lvProdList.setAdapter(orderToDeliveryListItemAdapter);
        }

        // A row click reports the first shop's orderId as a string. It does nothing when shopList
        // is empty.
        holder.rlOrderItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UtilList.getCount(shopList) > 0) {
                    listener.onRecordClicked(String.valueOf(shopList.get(0).getOrderId()));
                }
            }
        });
    }


    //刷新adapter,然后调用父类方法，刷新状态
    public void setOrders(List<ResultsBean> orders) {
        // Replaces the list reference and redraws every row.
        this.orders = orders;
        notifyDataSetChanged();
    }

    //刷新adapter,然后调用父类方法，刷新状态
    public void addOrders(List<ResultsBean> list) {
        // A non-empty batch is appended to the current list; an empty batch only replaces the list
        // when there is none yet, and the rows are redrawn either way.
        if (UtilList.isNotEmpty(list)) {
            orders.addAll(list);
            notifyDataSetChanged();
        } else if (orders == null) {
            setOrders(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return UtilList.getCount(orders);
    }


    /**
     * A child's detail button arrives here with the record id and goes out as onDetailClicked; the
     * outer onRecordClicked is used only by the row tap, which carries the first shop's orderId.
     */
    @Override
    public void onRecordClicked(String recordId) {
        listener.onDetailClicked(recordId);
    }

    /**
     * Passes the child's three ids through unchanged.
     */
    @Override
    public void onConfirmClicked(String orderId,String shopId,String recordId) {
        listener.onConfirmClicked(orderId,shopId,recordId);
    }

    @Override
    public void onBuyAgainClicked() {
        listener.onBuyAgainClicked();
    }


    /**
     * Child views are looked up once per created row; lvProdList is the MyListView that hosts the
     * nested product adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvOrderNumber; //订单编号
        public MyListView lvProdList; //商品列表
        public TextView tvProdsMoney; //商品费用
        public TextView tvProdNum;  //商品件数
        public TextView tvFreight; //配送费
        public TextView tvWeight;  //商品重量
        public TextView tvTotalMoney; //购买总价
        public RelativeLayout rlOrderItem; //订单item

        public ViewHolder(View view) {
            super(view);
            tvOrderNumber = (TextView) view.findViewById(R.id.tv_order_number);
            lvProdList = (MyListView) view.findViewById(R.id.lv_prod_list);
            tvProdsMoney = (TextView) view.findViewById(R.id.prod_count_money);
            tvProdNum = (TextView) view.findViewById(R.id.prod_num_count);
            tvFreight = (TextView) view.findViewById(R.id.delivery_count_money);
            tvWeight = (TextView) view.findViewById(R.id.prod_weight_count);
            tvTotalMoney=(TextView) view.findViewById(R.id.all_prod_count_money);
            rlOrderItem=(RelativeLayout) view.findViewById(R.id.rl_order_item);

        }
    }

    /**
     * onRecordClicked receives an orderId from a row tap, while onDetailClicked receives a record
     * id from a product's detail button.
     */
    public interface onItemClickListener {
        public void onRecordClicked(String recordId);

        public void onConfirmClicked(String orderId,String shopId,String recordId);   //确认服务

        public void onDetailClicked(String recordId); //查看详情

        public void onBuyAgainClicked(); //在次购买


    }

}
