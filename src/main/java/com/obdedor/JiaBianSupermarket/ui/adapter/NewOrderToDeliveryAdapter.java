/*
 * Shows a RecyclerView of orders where each row displays the order code and money, count and
 * weight totals, plus a nested product list. That list is built by flattening every shop's
 * products into OrderListItem rows and handing them to a new NewOrderToDeliveryListItemAdapter.
 * Clicks in the nested list return through the OnItemClickerListener methods this class implements
 * and go on to the host's onItemClickListener, if one is set. onSeeDetailClick becomes
 * onProductClick and onConfirmServiceClick becomes onConfirmReceiptClick. setOrders and
 * appendOrders change the held list and call notifyDataSetChanged so every row rebinds.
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

public class NewOrderToDeliveryAdapter extends RecyclerView.Adapter<NewOrderToDeliveryAdapter.ViewHolder> implements NewOrderToDeliveryListItemAdapter.OnItemClickerListener {

    private Context context;

    /**
     * Held by reference rather than copied, so appendOrders adds into the same list object the
     * caller passed to the constructor or to setOrders.
     */
    private List<OrderListBean.DataBean.ResultsBean> orders;

    public NewOrderToDeliveryAdapter(Context context, List<OrderListBean.DataBean.ResultsBean> orders) {

        super();
        this.context = context;
        this.orders = orders;

    }

    /**
     * Finds the views of one order row once, when the holder is created, so bindItem only fills
     * them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView orderNumber;
        public TextView prodCountMoney;
        public TextView prodNumCount;
        public TextView deliveryMoney;
        public TextView prodWeight;
        public TextView totalMoney;
        public RelativeLayout orderItemLayout;

        public MyListView productList;

        public ViewHolder(View view) {

            super(view);

            orderNumber = (TextView) view.findViewById(R.id.tv_order_number);
            productList = (MyListView) view.findViewById(R.id.lv_prod_list);
            prodCountMoney = (TextView) view.findViewById(R.id.prod_count_money);
            prodNumCount = (TextView) view.findViewById(R.id.prod_num_count);
            deliveryMoney = (TextView) view.findViewById(R.id.delivery_count_money);
            prodWeight = (TextView) view.findViewById(R.id.prod_weight_count);
            totalMoney = (TextView) view.findViewById(R.id.all_prod_count_money);
            orderItemLayout = (RelativeLayout) view.findViewById(R.id.rl_order_item);

        }

    }

    /**
     * Callbacks for the host. Despite its parameter name, onProductClick receives the item's
     * reocrdId as a string, because that is what the nested adapter passes to onSeeDetailClick.
     */
    public interface onItemClickListener {

        void onConfirmReceiptClick(String orderId,String shopId,String recordId);

        void onOrderDetailClick(String orderId);
        void onProductClick(String orderId);

        void onApplyAfterSaleClick();
    }

    /**
     * Stays null until setOnItemClickListener is called. Every forwarding method checks for null,
     * so clicks made before then are dropped.
     */
    onItemClickListener itemClickListener;

    public void setOnItemClickListener(onItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * The argument is String.valueOf(reocrdId) from the nested item, and it is forwarded unchanged
     * to onProductClick.
     */
    @Override
    public void onSeeDetailClick(String orderId) {

        if (itemClickListener != null)
            itemClickListener.onProductClick(orderId);

    }

    @Override
    public void onApplyAfterSaleClick() {

        if (itemClickListener != null)
            itemClickListener.onApplyAfterSaleClick();
    }

    /**
     * The three ids keep their order when forwarded to onConfirmReceiptClick.
     */
    @Override
    public void onConfirmServiceClick(String orderId,String shopId,String recordId) {
        if (itemClickListener != null) {

            itemClickListener.onConfirmReceiptClick(orderId,shopId,recordId);
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
     * lets the row's layout params be built for it.
     */
    public NewOrderToDeliveryAdapter.ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(
                R.layout.recycleview_item_order_to_delivery_new, parent, false);

        NewOrderToDeliveryAdapter.ViewHolder holder = new NewOrderToDeliveryAdapter.ViewHolder(view);

        return holder;
    }

    public void bindItem(NewOrderToDeliveryAdapter.ViewHolder holder, int position) {

        // position comes from RecyclerView and lies within 0..getItemCount()-1 for the list held
        // now.
        final OrderListBean.DataBean.ResultsBean result = this.orders.get(position);
        holder.orderNumber.setText(result.getOrderCode());
        holder.prodCountMoney.setText(String.valueOf(result.getProdsMoney()));
        holder.prodNumCount.setText(String.valueOf(result.getOrderProdNum()) + "件");
        holder.prodWeight.setText(String.valueOf(result.getWeight()) + "kg");
        holder.deliveryMoney.setText(String.valueOf(result.getFreight()));
        holder.totalMoney.setText(String.valueOf(result.getTotalMoney()));

        // Declared final because the row click listener below captures it.
        final List<OrderListBean.DataBean.ResultsBean.ShopListInfoBean> shopList = this.orders.get(position).getShopListInfo();
        ArrayList<OrderListItem> items = new ArrayList<>();

        // The nested list is filled when the order has at least one shop. The loop walks every
        // shop and every product; a shop without products adds nothing.
        if (UtilList.getCount(shopList) > 0) {
            items.clear();

            // Flatten every product of every shop into one list
            for (int i = 0; i < shopList.size(); i++) {

                for (int j = 0; j < UtilList.getCount(shopList.get(i).getOrderProds()); j++) {
                    // Each item copies shop-level fields (order id, status, shop id, reocrdId) and
                    // product-level fields. Shops with 2 and 3 products yield 5 items, with shop
                    // 0's two first. The nested adapter depends on a shop's items staying
                    // adjacent, because it compares neighbouring shop ids to place its footer.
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

                    items.add(orderListItem);
                }
            }


            // A fresh nested adapter is made on every bind. It is registered with this adapter, so
            // its button clicks reach the forwarding methods above.
            NewOrderToDeliveryListItemAdapter adapter = new NewOrderToDeliveryListItemAdapter(this.context, items);
            adapter.setOnItemClickerListener(NewOrderToDeliveryAdapter.this);

            holder.productList.setAdapter(adapter);

        } else {

            items.clear();

            // An empty adapter replaces the one a recycled row may still hold, so a row with no
            // shops never shows another order's products. No listener is set because there are no
            // items to click.
            NewOrderToDeliveryListItemAdapter adapter = new NewOrderToDeliveryListItemAdapter(this.context, items);

            holder.productList.setAdapter(adapter);

        }

        // Set again on every bind so the listener captures this position's shopList and not the
        // one from the row's earlier order.
        holder.orderItemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The order id comes from the first shop only. With no shops, or with no listener,
                // the click does nothing.
                if (itemClickListener != null && UtilList.getCount(shopList) > 0)
                    itemClickListener.onOrderDetailClick(String.valueOf(shopList.get(0).getOrderId()));
            }
        });

    }

    /**
     * Replaces the held reference and redraws every row.
     */
    public void setOrders(List<OrderListBean.DataBean.ResultsBean> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    /**
     * A non-empty page is appended. Any other argument is set through setOrders only while no
     * list is held.
     */
    public void appendOrders(List<OrderListBean.DataBean.ResultsBean> orders) {
        if (UtilList.isNotEmpty(orders)) {
            this.orders.addAll(orders);
            notifyDataSetChanged();
        } else if (this.orders == null) {
            setOrders(orders);
        }
        // Runs whichever branch was taken, so an empty page still refreshes the list.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Follows whichever list is held now, including one replaced by setOrders.
        return UtilList.getCount(orders);
    }

}
