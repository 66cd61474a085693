/*
 * Lists the user's refund and after-sale records. Each row shows the service code, product image,
 * name, formatted order time and attributes, plus a status label and either a detail or a
 * logistics button chosen by the service status. Delete taps only report the record id to
 * onItemClickListener. The caller is expected to call removeItem, which drops matching records,
 * fires onListEmpty when none remain and refreshes. Detail and logistics taps open screens
 * directly through JiaBianDispatcher. setRefundList replaces the data and addRefundList appends
 * further pages.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.ui.base.bean.RefundProductBean;
import com.obdedor.JiaBianSupermarket.util.StringUtils;
import com.torbeno.android.agm.lib.base.utils.UtilList;

import java.util.Iterator;
import java.util.List;

/**
 * 退款、售后 列表
 */
public class RefundAndSaleAdapter extends RecyclerView.Adapter<RefundAndSaleAdapter.RefundViewHolder> {

    //服务状态
    private static final int STATUS_APPLY = 1;
    /**
     * Compared against getServeStatus in the bind switch, where each code selects one label and
     * one button arrangement.
     */
    private static final int STATUS_AGREED = 2;
    private static final int STATUS_REJECTED = 3;
    private static final int STATUS_SUCCESS = 4;

    private Context context;

    private List<RefundProductBean.DataBean.ResultsBean> refundList;

    /**
     * May be null. removeItem and the delete handler both check it before calling.
     */
    onItemClickListener itemClickListener;

    public interface onItemClickListener {
        void onDeleteClick(String id);

        void onListEmpty();
    }

    public RefundAndSaleAdapter(Context context) {
        this.context = context;
    }

    /**
     * The iterator's remove is used so entries can be dropped while looping. Every record whose
     * id, turned into a string, equals serveId is removed, so id 42 matches "42" and duplicates
     * all go. The list must already be set.
     */
    public void removeItem(String serveId) {
        Iterator<RefundProductBean.DataBean.ResultsBean> iterator = refundList.iterator();
        while (iterator.hasNext()) {
            RefundProductBean.DataBean.ResultsBean next = iterator.next();
            if (String.valueOf(next.getId()).equals(serveId)) {
                iterator.remove();
            }
        }

        // onListEmpty is called before the refresh, and only when a listener is set.
        if (UtilList.getCount(refundList) == 0) {
            if (itemClickListener != null) {
                itemClickListener.onListEmpty();
            }
        }

        // A full refresh is used because the removed positions are not tracked.
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RefundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycleview_item_refund_and_sale, parent, false);
        RefundViewHolder viewHolder = new RefundViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RefundViewHolder holder, int position) {

        final RefundProductBean.DataBean.ResultsBean result = refundList.get(position);
        holder.orderNumberText.setText(result.getServeCode());
        Glide.with(context).load(result.getProdImg()).into(holder.iconImage);
        holder.nameText.setText(result.getProdName());
        holder.timeText.setText(StringUtils.formatTime(result.getOrderTime()));
        holder.detailText.setText(StringUtils.formatAttribute(result.getProdAttribute()));
        // An unlisted status falls to default and leaves the label and buttons as the recycled
        // holder last had them.
        switch (result.getServeStatus()) {
            case STATUS_APPLY:
                holder.statusText.setText("发起退款");
                holder.detailButton.setVisibility(View.VISIBLE);
                holder.transportButton.setVisibility(View.GONE);
                break;
            case STATUS_AGREED:
                holder.statusText.setText("同意退款");
                holder.detailButton.setVisibility(View.VISIBLE);
                holder.transportButton.setVisibility(View.GONE);
                break;
            // Rejected is the only status that hides the detail button and shows the logistics
            // button instead.
            case STATUS_REJECTED:
                holder.statusText.setText("拒绝退款");
                holder.detailButton.setVisibility(View.GONE);
                holder.transportButton.setVisibility(View.VISIBLE);
                break;
            case STATUS_SUCCESS:
                holder.statusText.setText("退款成功");
                holder.detailButton.setVisibility(View.VISIBLE);
                holder.transportButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // The tap does not remove the row here. The listener gets the record id as a string.
        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onDeleteClick(String.valueOf(result.getId()));
                }
            }
        });

        holder.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the refund detail by the order id and the product id, not by the service
                // record id.
                JiaBianDispatcher.openRefundDetail(context, String.valueOf(result.getOrderId()),
                        String.valueOf(result.getProdId()));
            }
        });

        holder.transportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logistics screen is keyed by the record id.
                JiaBianDispatcher.openTransport(context, String.valueOf(result.getRecordId()));
            }
        });
    }

    public class RefundViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemLayout;
        public LinearLayout orderLayout;

        public TextView orderNumberText;
        public ImageView iconImage;
        public TextView nameText;
        public TextView timeText;      //订单时间

        public TextView detailText;     //商品规格


        public TextView statusText;    //交易状态
        public TextView deleteText;   //删除订单
        public Button detailButton;
        public Button transportButton;

        public RefundViewHolder(View itemView) {
            super(itemView);
            orderNumberText = (TextView) itemView.findViewById(R.id.tv_order_number);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_order_item);
            iconImage = (ImageView) itemView.findViewById(R.id.iv_good_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_good_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_order_time);
            detailText = (TextView) itemView.findViewById(R.id.tv_good_detail_info);
            statusText = (TextView) itemView.findViewById(R.id.tv_order_status);
            deleteText = (TextView) itemView.findViewById(R.id.tv_delete_order);
            orderLayout = (LinearLayout) itemView.findViewById(R.id.ll_order_item);
            detailButton = (Button) itemView.findViewById(R.id.btn_see_detail);
            transportButton = (Button) itemView.findViewById(R.id.btn_see_transport);
        }
    }

    @Override
    public int getItemCount() {
        return UtilList.getCount(refundList);
    }

    /**
     * Keeps the caller's list itself, so addRefundList and removeItem later change that same
     * object.
     */
    public void setRefundList(List<RefundProductBean.DataBean.ResultsBean> refundList) {
        this.refundList = refundList;
        this.notifyDataSetChanged();
    }

    /**
     * A non-empty batch is appended. An empty or null batch only replaces the list when none was
     * set yet, so an empty page keeps the rows shown.
     */
    public void addRefundList(List<RefundProductBean.DataBean.ResultsBean> refundList) {
        if (UtilList.isNotEmpty(refundList)) {
            this.refundList.addAll(refundList);
            notifyDataSetChanged();
        } else if (this.refundList == null) {
            setRefundList(refundList);
        }
        // This refresh runs on every path, so an append is refreshed twice and an empty batch
        // still triggers a redraw.
        this.notifyDataSetChanged();

    }
}
