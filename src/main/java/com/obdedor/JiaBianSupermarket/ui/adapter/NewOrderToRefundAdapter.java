/*
 * Binds a list of order results to RecyclerView rows that each show the order's first product, its
 * order time, its formatted attributes and the order's total item count. In bindItem the order's
 * status picks the status label and which of the refund button, refund-progress button and delete
 * icon are visible. A tap on the row hands the order's id, shop id and status to the
 * OnBtnClickListener given through setOnBtnClickListener. The adapter keeps the list passed to the
 * constructor or to setOrders, and addOrders appends to that same list in place, so the caller's
 * list changes with it.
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
import com.obdedor.JiaBianSupermarket.ui.base.bean.NewAllOrderListBean.DataBean.ResultsBean;
import com.obdedor.JiaBianSupermarket.ui.base.bean.NewAllOrderListBean.DataBean.ResultsBean.OrderProdsBean;
import com.torbeno.android.agm.lib.base.utils.UtilDate;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;

import java.util.List;

public class NewOrderToRefundAdapter extends RecyclerView.Adapter<NewOrderToRefundAdapter.ViewHolder> {

    /**
     * Compared against getOrderStatus() in bindItem's switch, where the values 3 and 4 select the
     * two handled states.
     */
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
    private List<ResultsBean> orders;
    /**
     * The row click in bindItem calls this without a null check, so it has to be set before any
     * row can be tapped.
     */
    OnBtnClickListener listener;


    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.listener = listener;
    }

    /**
     * The list is stored by reference and not copied; getItemCount and bindItem read it directly.
     */
    public NewOrderToRefundAdapter(Context context, List<ResultsBean> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createItemViewHolder(parent, viewType);
    }

    //绑定布局
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the layout's own layout parameters apply,
        // while RecyclerView itself attaches the view later.
        View view = LayoutInflater.from(context).inflate(R.layout.recycleview_item_order_to_refund, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }


    public void bindItem(final ViewHolder holder, int position) {
        // The position comes from onBindViewHolder, so it is within 0..getItemCount()-1 of the
        // current list.
        final ResultsBean orderBean = orders.get(position);

        List<OrderProdsBean> orderProds = orderBean.getOrderProds();


        // Only the first product is shown; the count text instead uses the order-level
        // getOrderProdNum, so an order of 3 pieces reads "共3件商品" even though one product is
        // displayed.
        if (UtilList.isNotEmpty(orderProds)) {
            OrderProdsBean orderProdsBean = orderProds.get(0);

            UtilLog.debug("orderProdsBean.getProdName()=" + orderProdsBean.getProdName());
            UtilLog.debug("orderProdsBean.getProdImg()=" + orderProdsBean.getProdImg());

            holder.tvGoodName.setText(orderProdsBean.getProdName());
            Glide.with(context).load(orderProdsBean.getProdImg()).into(holder.ivGoodIcon);
            // Formats to minute precision on a 24-hour clock.
            holder.tvOrderTime.setText(UtilDate.formatDate(orderProdsBean.getCreateTime(), "yyyy-MM-dd HH:mm"));

            // An empty attribute string hides the view with GONE so it takes up no space in the
            // row.
            if (UtilString.isNotEmpty(orderProdsBean.getProdAttribute())) {
                holder.tvGoodDetailInfo.setVisibility(View.VISIBLE);

                holder.tvGoodDetailInfo.setText(formatAttribute(orderProdsBean.getProdAttribute()));
            } else {
                holder.tvGoodDetailInfo.setVisibility(View.GONE);

            }


            holder.tvGoodCount.setText("共" + orderBean.getOrderProdNum() + "件商品");
        }

        // A new listener is set on every bind so it captures this position's orderBean, not the
        // one a recycled holder showed before.
        holder.rlOrderItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onRefundClick(orderBean.getOrderId(), orderBean.getShopId(), orderBean.getOrderStatus());
            }
        });

        // Statuses 3 and 4 differ only in the label; both show the refund button and hide the
        // progress button and the delete icon. Any other status leaves these views as they were.
        switch (orderBean.getOrderStatus()) {
            case ITEM_KIND_3:
                //待发货
                holder.tvOrderStatus.setText("未发货");
                holder.btnOrderToRefund.setVisibility(View.VISIBLE);
                holder.btnOrderRefundProgress.setVisibility(View.GONE);
                holder.ivOrderDelete.setVisibility(View.GONE);

                holder.btnOrderToRefund.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

                break;
            case ITEM_KIND_4:
                //配送中
                holder.tvOrderStatus.setText("配送中");
                holder.btnOrderToRefund.setVisibility(View.VISIBLE);
                holder.btnOrderRefundProgress.setVisibility(View.GONE);
                holder.ivOrderDelete.setVisibility(View.GONE);

                holder.btnOrderToRefund.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

                break;

        }

    }

    //刷新adapter,然后调用父类方法，刷新状态
    public void setOrders(List<ResultsBean> orders) {
        // Swaps the list reference and redraws every row.
        this.orders = orders;
        notifyDataSetChanged();
    }

    //刷新adapter,然后调用父类方法，刷新状态
    public void addOrders(List<ResultsBean> list) {
        // A non-empty batch is appended to the current list; an empty batch only replaces the list
        // when there is none yet, and in every case the rows are redrawn.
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
     * Looks each child view up once, when the row is created, so binding only sets contents.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivGoodIcon; //商品图标
        public TextView tvGoodName; //商品名称
        public TextView tvOrderTime; //订单时间
        public TextView tvGoodDetailInfo; //商品详细
        public TextView tvOrderStatus; //订单状态
        public TextView tvGoodCount; //商品数量
        public ImageView ivOrderDelete; //删除订单
        public Button btnOrderToRefund; //去退款
        public Button btnOrderRefundProgress; //退款中
        public RelativeLayout rlOrderItem;


        public ViewHolder(View view) {
            super(view);
            ivGoodIcon = (ImageView) view.findViewById(R.id.iv_good_icon);
            tvGoodName = (TextView) view.findViewById(R.id.tv_good_name);
            tvOrderTime = (TextView) view.findViewById(R.id.tv_order_time);
            tvGoodDetailInfo = (TextView) view.findViewById(R.id.tv_good_detail_info);
            tvOrderStatus = (TextView) view.findViewById(R.id.tv_order_status);
            tvGoodCount = (TextView) view.findViewById(R.id.tv_good_count);
            ivOrderDelete = (ImageView) view.findViewById(R.id.iv_order_delete);
            btnOrderToRefund = (Button) view.findViewById(R.id.btn_order_to_refund);
            btnOrderRefundProgress = (Button) view.findViewById(R.id.btn_order_refund_progress);
            rlOrderItem = (RelativeLayout) view.findViewById(R.id.rl_order_item);


        }
    }


    /**
     * 格式化商品属性
     *
     * @param prodAttribute 规格参数
     * @return 返回格式化之后的字符串
     */
    private String formatAttribute(String prodAttribute) {
        // Strips backslashes, braces and double quotes, then splits on commas and ends each part
        // with two spaces; for example {"颜色":"红","尺寸":"L"} becomes "颜色:红  尺寸:L  ". Empty input
        // returns null.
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
     * Within this adapter only onRefundClick is invoked, from the row click.
     */
    public interface OnBtnClickListener {
        public void onFirstAction();

        public void onRefundClick(long orderId, int shopId ,int orderStatus);

        public void onSecondAction();


    }

}
