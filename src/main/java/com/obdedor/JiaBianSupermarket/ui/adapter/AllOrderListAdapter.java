/*
 * Binds order summaries to list rows and turns each order's status code into a status label, a set
 * of action buttons and click targets. getView reuses rows through ViewHolder, hides every button,
 * then shows and wires only the ones the status calls for. A row tap opens a screen chosen by
 * status, and a long press on cancelled or finished orders offers deletion. Cancel and delete are
 * sent through CstJiaBianUtil and, on a success code, announced through BroadCastManager rather
 * than applied to the local list, which changes only through refresh or addOrders.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBianUtil;
import com.obdedor.JiaBianSupermarket.system.global.BroadCastManager;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.system.global.ToastUtil;
import com.obdedor.JiaBianSupermarket.ui.base.bean.OrderListDetailBean;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.obdedor.JiaBianSupermarket.widget.CustomDialog;
import com.torbeno.android.agm.lib.base.utils.UtilDate;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ListView的适配器
 */

public class AllOrderListAdapter extends BaseAdapter {

    /**
     * Backing list, held by reference; addOrders appends into this same object, so the caller that
     * passed it in sees the additions.
     */
    private List<OrderListDetailBean.DataBean.ResultsBean> results;
    private Context context;

    /**
     * The status constants are the values of getOrderStatus() that getView and the click listeners
     * compare against; statuses 2 to 6 share one row layout.
     */
    private static final int STATUS_GO_TO_PAY = 0;  //    待支付

    private static final int STATUS_CANCEL_ORDER = 1;  //    取消订单

    private static final int STATUS_PAY_TO_ORDER_TAKING = 2;    //    已支付待接单

    private static final int STATUS_ORDER_DELIVERY_GOODS = 3;  //    接单配送中

    private static final int STATUS_RECEIVE_ORDER = 4;   //    商家已接单

    private static final int STATUS_ORDER_FINISH = 5;    //    已送达

    private static final int STATUS_NO_RECEIVE_ORDER = 6;//    拒接单

    private static final int STATUS_FINISH_NO_EVALUATE = 7; //    完成未评价

    private static final int STATUS_FINISH_AND_EVALUATE = 8; //  完成并评价

    private static final int STATUS_ORDER_RETURN_GOODS = 9;  //  退货

    public AllOrderListAdapter(List<OrderListDetailBean.DataBean.ResultsBean> results, Context context) {
        this.results = results;
        this.context = context;
    }

    @Override
    public int getCount() {
        return UtilList.getCount(results);
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids follow positions rather than orders.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its child views looked up once; a recycled row reuses the
        // ViewHolder stored in its tag.
        if (null == convertView) {
            convertView = UIUtils.inflate(R.layout.listview_item_order);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listeners below capture this bean and position as finals and are rebuilt on every
        // bind, so a recycled row always acts on the order it now shows.
        final OrderListDetailBean.DataBean.ResultsBean resultsBean = results.get(position);


        // A null entry still returns the row, but leaves every view as it was last bound.
        if (resultsBean != null) {
            UtilLog.debug("OrderCode=" + resultsBean.getOrderCode() +
                    "OrderId=" + resultsBean.getOrderId() +
                    "ShopId=" + resultsBean.getShopId() +
                    "TotalMoney=" + resultsBean.getTotalMoney());

            //设置商家logo
            if (resultsBean.getShopIcon() != null) {
                Glide.with(context).load(resultsBean.getShopIcon()).into(holder.mIvStorePhoto);
            } else {
                // Loading null lets Glide clear the icon a recycled row showed for its previous
                // order.
                Glide.with(context).load((String) null).into(holder.mIvStorePhoto);
            }

            //设置商家名字
            holder.mTvStoreName.setText(resultsBean.getShopName());

            //设置时间
            holder.mTvOrderTime.setText(UtilDate.formatDate(resultsBean.getOrderTime(), UIUtils.getString(R.string.order_time_format)));

            //设置支付的金额
            holder.mTvOrderPayMoney.setText(String.valueOf(resultsBean.getTotalMoney()));

            //设置按钮的状态
            final int orderStatus = resultsBean.getOrderStatus();

            //将按钮全部gone掉
            holder.mBtnOrderGoToPay.setVisibility(View.GONE); //去支付

            // Every button is hidden before the switch because rows are recycled; a button shown
            // for the previous order's status would otherwise stay visible. The confirm-receipt
            // button is never shown again below.
            holder.mBtnOrderConfirmService.setVisibility(View.GONE);  //确认收货

            holder.mBtnOrderBuyAgain.setVisibility(View.GONE);   //再来一单

            holder.mBtnOrderGoToEvaluate.setVisibility(View.GONE); //去评价

            holder.mBtnOrderSeeDetail.setVisibility(View.GONE); //查看详情

            holder.mBtnOrderCancel.setVisibility(View.GONE); //取消订单

            // A status outside 0 to 9 matches no case, so no button is shown and the status text
            // is not set here.
            switch (orderStatus) {
                //待支付
                case STATUS_GO_TO_PAY:

                    holder.mTvOrderStatus.setText(UIUtils.getString(R.string.order_state_go_to_pay));
                    // Status 0 (awaiting payment) is the only one with two buttons: pay and
                    // cancel.
                    holder.mBtnOrderGoToPay.setVisibility(View.VISIBLE);

                    holder.mBtnOrderCancel.setVisibility(View.VISIBLE);

                    //去支付
                    holder.mBtnOrderGoToPay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The order id is passed as a string to the payment screen; the toast
                            // below is shown as well.
                            JiaBianDispatcher.openGoToPay(context, String.valueOf(resultsBean.getOrderId()));

                            ToastUtil.showToast("去支付");

                        }
                    });

                    //取消订单
                    holder.mBtnOrderCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Cancelling asks for confirmation first; the negative button is given
                            // no listener and only closes the dialog.
                            CustomDialog.Builder builder = new CustomDialog.Builder(context);

                            builder.setMessage("取消订单");

                            builder.setPositiveButton(R.string.custom_dialog_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int which) {

                                    // The order id, not an order code, is what is sent to cancel
                                    // the order.
                                    CstJiaBianUtil.cancleOrderByOrderCode(String.valueOf(resultsBean.getOrderId()), new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {

                                            ToastUtil.show("取消失败");
                                            // On a failed request the dialog is closed after the
                                            // failure toast.
                                            dialog.dismiss();

                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            // The dialog is closed before the reply is read, so
                                            // every parse outcome leaves it closed.
                                            dialog.dismiss();

                                            try {
                                                JSONObject object = new JSONObject(response);
                                                String result = object.optString("result");
                                                // Only a "result" field equal to CODE_2000_ALT
                                                // counts as success; CODE_5000, any other value and
                                                // a missing field (optString then gives an empty
                                                // string) all show the retry toast.
                                                if (CstJiaBian.CODE_2000_ALT.equals(result)) {
                                                    ToastUtil.show("订单取消成功");
                                                    // Success is only broadcast; this row keeps its old
                                                    // status until the list is replaced through refresh
                                                    // or addOrders.
                                                    BroadCastManager.sendCancelOrderSuccess(context);
                                                } else if (CstJiaBian.CODE_5000.equals(result)) {
                                                    ToastUtil.show("取消失败，请稍后重试");
                                                } else {
                                                    ToastUtil.show("取消失败，请稍后重试");
                                                }
                                            } catch (JSONException e) {
                                                // A response that is not JSON is logged and shows the
                                                // failure toast.
                                                e.printStackTrace();
                                                // A reply that is not JSON at all ends with the same
                                                // retry toast as a rejected cancel.
                                                ToastUtil.show("取消失败，请稍后重试");
                                            }
                                        }
                                    });

                                }
                            });

                            builder.setNegativeButton(R.string.custom_dialog_cancel, null);

                            builder.create().show();
                        }
                    });

                    break;
                //取消订单
                case STATUS_CANCEL_ORDER:
                    holder.mTvOrderStatus.setText(UIUtils.getString(R.string.order_state_cancel_order));
                    // A cancelled order offers "buy again", which opens that order's shop.
                    holder.mBtnOrderBuyAgain.setVisibility(View.VISIBLE);
                    holder.mBtnOrderBuyAgain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            JiaBianDispatcher.openShop(context, String.valueOf(resultsBean.getShopId()));

                            ToastUtil.showToast("再来一单");

                        }
                    });
                    break;
                //以下几种状态的按钮是一样的
                //已支付待接单
                case STATUS_PAY_TO_ORDER_TAKING:
                // Statuses 2 to 6 share the ongoing label and a details button that opens delivery
                // info with the order id and then the shop id.
                case STATUS_ORDER_DELIVERY_GOODS:
                case STATUS_RECEIVE_ORDER:
                //送达
                case STATUS_ORDER_FINISH:
                    //拒接单
                case STATUS_NO_RECEIVE_ORDER:
                    holder.mTvOrderStatus.setText(UIUtils.getString(R.string.order_state_order_ongoing));
                    holder.mBtnOrderSeeDetail.setVisibility(View.VISIBLE);

                    holder.mBtnOrderSeeDetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil.showToast("查看详情");
                            JiaBianDispatcher.openDeliveryInfo(context, String.valueOf(resultsBean.getOrderId())
                                    , String.valueOf(resultsBean.getShopId()));
                        }
                    });
                    break;
                case STATUS_FINISH_NO_EVALUATE:
                    // Status 7 (finished, not yet rated) offers rating; openOrderEvaluate takes
                    // the shop id first and the order id second, the reverse of openDeliveryInfo.
                    holder.mTvOrderStatus.setText(UIUtils.getString(R.string.order_state_finish));
                    holder.mBtnOrderGoToEvaluate.setVisibility(View.VISIBLE);

                    holder.mBtnOrderGoToEvaluate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            ToastUtil.showToast("去评价");

                            JiaBianDispatcher.openOrderEvaluate(context, String.valueOf(resultsBean.getShopId()), String.valueOf(resultsBean.getOrderId()));

                        }
                    });
                    break;
                case STATUS_FINISH_AND_EVALUATE:
                    // Status 8 shares the finished label with status 7 but offers "buy again"
                    // instead of rating.
                    holder.mTvOrderStatus.setText(UIUtils.getString(R.string.order_state_finish));
                    holder.mBtnOrderBuyAgain.setVisibility(View.VISIBLE);

                    holder.mBtnOrderBuyAgain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil.showToast("再来一单");
                            JiaBianDispatcher.openShop(context, String.valueOf(resultsBean.getShopId()));
                        }
                    });
                    break;
                //退货
                case STATUS_ORDER_RETURN_GOODS:
                    holder.mTvOrderStatus.setText(UIUtils.getString(R.string.order_state_return_goods));
                    // For returns the details button opens the refund feedback screen instead of
                    // delivery info.
                    holder.mBtnOrderSeeDetail.setVisibility(View.VISIBLE);

                    holder.mBtnOrderSeeDetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JiaBianDispatcher.openRefundFeedback(context, String.valueOf(resultsBean.getOrderId()), String.valueOf(resultsBean.getShopId()));
                        }
                    });
                    break;
            }

            //店铺点击事件
            holder.mRlStoreName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the store header only shows the shop name in a toast.
                    ToastUtil.showToast(resultsBean.getShopName());
                }
            });

            //长按事件，长按弹出删除订单的对话框
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    UtilLog.error("onItemLongClick:" + position);
                    // Only cancelled (1) and finished (7, 8) orders offer deletion; for any other
                    // status the long press is swallowed without a dialog.
                    if (orderStatus == STATUS_CANCEL_ORDER || orderStatus == STATUS_FINISH_NO_EVALUATE || orderStatus == STATUS_FINISH_AND_EVALUATE) {
                        UtilLog.error("setOnLongClickListener：弹出pop");
                        CustomDialog.Builder builder = new CustomDialog.Builder(context);
                        builder.setMessage("确定删除该订单吗？");

                        builder.setPositiveButton(R.string.custom_dialog_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                // Deletion sends the shop id first and the order id second.
                                CstJiaBianUtil.deleteOrderByOrderCode(String.valueOf(resultsBean.getShopId()), String.valueOf(resultsBean.getOrderId()), new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {

                                        UtilLog.error(e.getMessage());
                                        ToastUtil.show("删除失败");
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {

                                        UtilLog.error("deleteOrderByOrderCode:" + response);
                                        Gson gson = new Gson();

                                        BaseHttpBean baseHttpBean;
                                        try {
                                            // A malformed body throws JsonSyntaxException and is
                                            // turned into null here; Gson also returns null for an
                                            // empty body.
                                            baseHttpBean = gson.fromJson(response, BaseHttpBean.class);
                                        } catch (JsonSyntaxException e) {
                                            baseHttpBean = null;
                                        }

                                        // String.valueOf lets the result be compared with
                                        // CODE_20004 whatever type getResult returns; a null bean
                                        // fails the check.
                                        if (baseHttpBean != null && String.valueOf(baseHttpBean.getResult()).equals(CstJiaBian.CODE_20004)) {
                                            // Only the success branch closes the dialog; on any
                                            // other reply it stays open behind the "网络异常" toast.
                                            dialog.dismiss();
                                            BroadCastManager.sendDeleteOrderSuccess(context);
                                            ToastUtil.show("删除成功");
                                        } else {
                                            ToastUtil.show("网络异常");
                                        }

                                    }
                                });
                            }
                        });

                        builder.setNegativeButton(R.string.custom_dialog_cancel, null);

                        builder.create().show();
                    }
                    // Returning true consumes the long press, so the row's click listener is not
                    // also fired when the finger lifts.
                    return true;
                }
            });

            //item点击事件
            //去到订单详情界面
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The status checks are separate ifs, but a status equals one value, so at
                    // most one screen opens. Status 7 opens delivery info like the ongoing ones,
                    // and statuses 6 and 8 open nothing.
                    if (orderStatus == STATUS_GO_TO_PAY) {
                        //去支付
                        JiaBianDispatcher.openGoToPay(context, String.valueOf(resultsBean.getOrderId()));
                    }
                    if (STATUS_PAY_TO_ORDER_TAKING == orderStatus
                            || STATUS_ORDER_DELIVERY_GOODS == orderStatus
                            || STATUS_RECEIVE_ORDER == orderStatus
                            || STATUS_ORDER_FINISH == orderStatus) {
                        //进行中的订单，查看配送信息
                        JiaBianDispatcher.openDeliveryInfo(context, String.valueOf(resultsBean.getOrderId())
                                , String.valueOf(resultsBean.getShopId()));
                    }

                    // This toast with the order and shop ids appears on every row tap, whatever
                    // the status.
                    ToastUtil.showToast(resultsBean.getOrderId() + "=========" + resultsBean.getShopId());

                    if (STATUS_FINISH_NO_EVALUATE == orderStatus) {
                        //完成未评价
                        JiaBianDispatcher.openDeliveryInfo(context, String.valueOf(resultsBean.getOrderId())
                                , String.valueOf(resultsBean.getShopId()));
                    }
                    if (STATUS_CANCEL_ORDER == orderStatus) {
                        //取消订单
                        JiaBianDispatcher.openCancelOrder(context, String.valueOf(resultsBean.getOrderId()), String.valueOf(resultsBean.getShopId()));
                    }

                    if (STATUS_ORDER_RETURN_GOODS == orderStatus) {
                        //退货
                        JiaBianDispatcher.openRefundFeedback(context, String.valueOf(resultsBean.getOrderId()), String.valueOf(resultsBean.getShopId()));
                    }
                }
            });
        }


        return convertView;
    }

    public void refresh(List<OrderListDetailBean.DataBean.ResultsBean> results) {
        // The given list replaces the current one by reference rather than being copied.
        this.results = results;
        notifyDataSetChanged();
    }

    public void addOrders(List<OrderListDetailBean.DataBean.ResultsBean> results) {
        // If the adapter holds 10 orders and a page of 5 arrives, the page is appended and 15 rows
        // show. If it holds none, whether null or empty, the new list is taken over through
        // refresh instead.
        if (UtilList.isNotEmpty(this.results)) {
            this.results.addAll(results);
            notifyDataSetChanged();
        } else {
            refresh(results);
        }
    }

    /**
     * Holds a row's child views, found once when the row is inflated, so getView can fill a
     * recycled row without searching its layout again.
     */
    public static class ViewHolder {
        public View rootView;
        public ImageView mIvStorePhoto;
        public TextView mTvStoreName;
        public TextView mTvOrderStatus;
        public RelativeLayout mRlStoreName;
        public TextView mTvOrderTime;
        public TextView mTvOrderPayMoney;
        public Button mBtnOrderConfirmService;
        public Button mBtnOrderBuyAgain;
        public Button mBtnOrderGoToPay;
        public Button mBtnOrderGoToEvaluate;
        public Button mBtnOrderSeeDetail;
        public Button mBtnOrderCancel;
        public LinearLayout mLlOrderItem;
        public RelativeLayout mRelativeLayout;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.mIvStorePhoto = (ImageView) rootView.findViewById(R.id.iv_good_icon);
            this.mTvStoreName = (TextView) rootView.findViewById(R.id.tv_good_name);
            this.mTvOrderStatus = (TextView) rootView.findViewById(R.id.tv_order_status);
            this.mRlStoreName = (RelativeLayout) rootView.findViewById(R.id.rl_good_detail);
            this.mTvOrderTime = (TextView) rootView.findViewById(R.id.tv_order_time);
            this.mTvOrderPayMoney = (TextView) rootView.findViewById(R.id.tv_order_pay_money);
            this.mBtnOrderConfirmService = (Button) rootView.findViewById(R.id.btn_order_confirm_service);
            this.mBtnOrderBuyAgain = (Button) rootView.findViewById(R.id.btn_order_buy_again);
            this.mBtnOrderGoToPay = (Button) rootView.findViewById(R.id.btn_order_go_to_pay);
            this.mBtnOrderGoToEvaluate = (Button) rootView.findViewById(R.id.btn_order_go_to_evaluate);
            this.mBtnOrderSeeDetail = (Button) rootView.findViewById(R.id.btn_order_see_detail);
            this.mBtnOrderCancel = (Button) rootView.findViewById(R.id.btn_order_cancel_order);
            this.mLlOrderItem = (LinearLayout) rootView.findViewById(R.id.ll_order_item);
            this.mRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.ll_order_top_item);
        }
    }
}
