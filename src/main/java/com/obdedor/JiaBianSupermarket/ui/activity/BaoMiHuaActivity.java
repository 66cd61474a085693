/*
 * Shows the user's popcorn balance and a list of gifts that popcorn can be exchanged for, and
 * starts a claim when a gift's button is tapped. initViews fires two independent requests, one for
 * the balance and one for the gift list, so either may return first. A tap on a gift routes by
 * gift type: type 1 opens a confirmation popup whose callback posts the claim here, while type 2
 * hands the gift id to a separate address-confirmation screen. After a successful claim,
 * dismissing the success popup reloads the balance.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.ui.adapter.BaoMiHuaGiftAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.GiftListBean;
import com.obdedor.JiaBianSupermarket.ui.popwindow.BaoMiHuaGiftConfirmPop;
import com.obdedor.JiaBianSupermarket.ui.popwindow.BaoMiHuaMorePop;
import com.obdedor.JiaBianSupermarket.ui.popwindow.ReceiveSuccessPop;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

//爆米花
public class BaoMiHuaActivity extends BaseCustomTopActivity implements PopupWindow.OnDismissListener, BaoMiHuaGiftAdapter.BtnClicker, BaoMiHuaGiftConfirmPop.BtnOnClick {

    /**
     * Matched against GiftBean.getType() in onGetClick; this type is claimed on this screen
     * through the confirmation popup and the claim request.
     */
    public static final int GIFT_TYPE_CONFIRM = 1;
    /**
     * Type for gifts that leave this screen: onGetClick passes the gift id, as a string, to the
     * address confirmation screen instead of claiming here.
     */
    public static final int GIFT_TYPE_DIRECT = 2;//只确认收货地址

    private TextView popcornCountView;
    private HttpUtils httpUtils;
    private ListView giftListView;
    private BaoMiHuaGiftAdapter giftAdapter;
    /**
     * Kept as the server's string and parsed with Integer.parseInt on every gift tap. It stays "0"
     * until the balance response arrives, so an early tap sees a zero balance.
     */
    private String popcornTotal = "0";
    private ImageView moreView;
    private BaoMiHuaMorePop morePop;
    private Context context;
    private TextView titleView;
    /**
     * Shared between onGetClick, which sets it, and onConfirmReceiveGift, which reads its id once
     * the popup is confirmed.
     */
    private GiftListBean.GiftBean selectedGift;
    private BaoMiHuaGiftConfirmPop giftConfirmPop;

    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        final View top = LayoutInflater.from(this).inflate(R.layout.layout_bao_mi_hua_top, null);
        top.findViewById(R.id.iv_back_home).setOnClickListener(this);
        moreView = (ImageView) top.findViewById(R.id.iv_more);
        moreView.setOnClickListener(this);
        titleView = (TextView) top.findViewById(R.id.tv_title);
        titleView.setText("爆米花");
        setCustomTop(top);
    }

    @Override
    protected void initLayout() {
        httpUtils = HttpUtils.getInstance();
        setContentView(R.layout.activity_bao_mi_hua);
    }

    @Override
    protected void initViews() {
        context = this;
        popcornCountView = (TextView) findViewById(R.id.tv_bao_mi_hua_number);
        giftListView = (ListView) findViewById(R.id.ll_gift_list);
        giftAdapter = new BaoMiHuaGiftAdapter(this);
        giftAdapter.setClicker(this);
        giftListView.setAdapter(giftAdapter);
        // Both requests are asynchronous and do not depend on each other, so the balance can still
        // be "0" while the gift list is already tappable.
        loadPopcornTotal();
        loadGiftList();
    }

    private void loadGiftList() {
        // The gift list request sends no form fields; any failure only shows the generic network
        // toast and leaves the list empty.
        httpUtils.postWithHeaders("klgift/giftList", new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                showGiftList(response);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast(getString(R.string.network_is_no_use));
            }
        });
    }

    //显示数据
    private void showGiftList(String response) {
        // Gson maps the whole body onto GiftListBean; the adapter is updated only when the result
        // code is 200 and the data list is non-empty, otherwise it keeps what it already shows.
        Gson gson = new Gson();
        GiftListBean listBean = gson.fromJson(response, GiftListBean.class);
        int result = listBean.getResult();
        if (CstJiaBian.RESULT_CODE_200.equals(String.valueOf(result))) {
            if (UtilList.isNotEmpty(listBean.getData())) {
                List<GiftListBean.GiftBean> data = listBean.getData();
                giftAdapter.setGifts(data);
            }
        }
    }

    //爆米花总数
    private void loadPopcornTotal() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", JiaBianApplication.userInfo.getUserId());
        // Asks the main server for this user's balance and stores it in both popcornTotal and the
        // header text.
        httpUtils.postFormToMainServer("klpopcorn/total", map, new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    String result = object.optString("result");
                    JSONObject jsonObject = object.optJSONObject("data");
                    // A result other than 200 changes nothing, so the previous balance and text
                    // stay in place.
                    if (CstJiaBian.RESULT_CODE_200.equals(result)) {

                        if (jsonObject != null) {
                            // optString yields an empty string when "total" is absent, and that
                            // empty value is then stored as the balance.
                            popcornTotal = jsonObject.optString("total");
                            popcornCountView.setText("爆米花数量" + popcornTotal + "个");
                        } else {
                            //爆米花数量，先为0
                            popcornTotal = "0";
                            popcornCountView.setText("爆米花数量" + popcornTotal + "个");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) { }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_back_home://“返回”
                finish();
                break;
            case R.id.iv_more://“更多”
                // A new popup is built on every tap of the more icon, and its item listener is
                // attached right after it is shown.
                morePop = new BaoMiHuaMorePop(this);
                morePop.showAsDropDown(moreView, -230, 0);
                morePop.setListener(moreItemListener);
                break;
        }
    }

    @Override
    public void onGetClick(GiftListBean.GiftBean dataBean) {
        // Kept so onConfirmReceiveGift, which fires later from the confirm popup, knows which gift to claim.
        selectedGift = dataBean;
        switch (dataBean.getType()) {

            case GIFT_TYPE_CONFIRM:
                // The check is strictly less-than: with a balance of 50, a gift whose number is 49
                // opens the popup, but one whose number is 50 shows the shortage toast.
                if (dataBean.getNumber() < Integer.parseInt(popcornTotal)) {
                    UtilLog.debug("dataBean.getNumber()="+dataBean.getNumber());
                    giftConfirmPop = new BaoMiHuaGiftConfirmPop(context);
                    giftConfirmPop.showAtLocation((View) findViewById(R.id.activity_bao_mi_hua), Gravity.CENTER, 0, 0);
                    giftConfirmPop.setListener(BaoMiHuaActivity.this);
                }else {
                    ToastUtil.showToast("爆米花数量不足");
                }
                break;
            //只确认收货地址
            case GIFT_TYPE_DIRECT:
                // Same strict comparison as type 1, so a gift costing the whole balance is refused
                // here as well.
                if (dataBean.getNumber() < Integer.parseInt(popcornTotal)) {
                    JiaBianDispatcher.openBaoMiHuaConfirmAddress(context, String.valueOf(dataBean.getId()));
                }else {
                    ToastUtil.showToast("爆米花数量不足");
                }
                break;
        }
    }

    //领取礼物
    private void receiveGift(int giftId) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", JiaBianApplication.userInfo.getUserId());
        map.put("giftId", String.valueOf(giftId));
        httpUtils.postFormToMainServer("klgift/receiveAudio", map, new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleReceiveResult(response);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast(getString(R.string.network_is_no_use));
            }
        });
    }

    //处理领取结果
    private void handleReceiveResult(String response) {
        UtilLog.debug("response="+response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            String result = jsonObject.optString("result");
            // Only a 200 result shows the success popup; this activity is its dismiss listener, so
            // closing it triggers onDismiss and a fresh balance load.
            if (CstJiaBian.RESULT_CODE_200.equals(result)) {//领取成功
                final ReceiveSuccessPop receiveSuccessPop = new ReceiveSuccessPop(context);
                receiveSuccessPop.showAtLocation((View) findViewById(R.id.activity_bao_mi_hua), Gravity.CENTER, 0, 0);
                receiveSuccessPop.setOnDismissListener(this);
            } else if (CstJiaBian.CODE_20005.equals(result)) {//领取失败
                ToastUtil.showToast("领取失败");
            } else if (CstJiaBian.CODE_10026.equals(result)) {//领取失败，爆米花数量不足
                ToastUtil.showToast("领取失败，爆米花数量不足");
            } else {
                ToastUtil.showToast("领取失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each item of the more popup opens another screen through the dispatcher; none of them
     * changes this screen's state.
     */
    BaoMiHuaMorePop.OnItemClick moreItemListener = new BaoMiHuaMorePop.OnItemClick() {
        @Override
        public void onRecord() {
            JiaBianDispatcher.openBaoMiHuaRecord(context);
        }

        @Override
        public void onLogistics() {
            JiaBianDispatcher.openBaoMiHuaTransport(context);
        }

        @Override
        public void onRule() {
            //爆米花规则
            JiaBianDispatcher.openPagerWebWithTitle(context, "https://activity.shop.example/h5/luckyStar/luckyStar.html#/popcorn", "");
        }
    };

    @Override
    public void onConfirmReceiveGift() {
        // Reached from the confirmation popup opened in onGetClick, so selectedGift holds the gift
        // the user tapped last.
        receiveGift(selectedGift.getId());
    }

    @Override
    public void onDismiss() {
        // Registered only on the success popup in handleReceiveResult, so the balance reloads
        // after a successful claim has been acknowledged.
        loadPopcornTotal();
    }
}
