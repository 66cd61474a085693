/*
 * Shows the signed-in user's reward balance and lets them exchange part of it for a payout to an
 * Alipay or WeChat account. The balance is fetched from the main server as one bookmark total,
 * which is split into whole bamboo units (tens) and leftover bookmarks. Each part is drawn as a
 * horizontal row of icons. initLayout must run before initViews, because initViews uses httpUtils
 * and context. bambooNum is set only when the balance response arrives, and submitExchange uses it
 * as the upper limit. Until then it stays 0, so any positive amount is rejected.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.ui.adapter.BambooRecyclerViewAdapter;
import com.obdedor.JiaBianSupermarket.ui.adapter.BookmarkRecyclerViewAdapter;
import com.obdedor.JiaBianSupermarket.ui.popwindow.ShowAddSuccessPop;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeAwardActivity extends BaseCustomTopActivity implements PopupWindow.OnDismissListener {

    private EditText            etBambooNum;                      //输入想要兑换的竹简数量
    private EditText            etAliAccount;                      //输入支付宝账号
    private EditText            etWeChatAccount;                      //输入微信账号
    private Button              btnConfirm;                                   //确定
    private TextView            tvBookmarkNum;                          //书签 数量
    private RecyclerView        rvBambooNum;                             //竹简布局
    private RecyclerView        rvBookmarkNum;                           //书签布局
    private TextView            tvMemberStatus;                             //身份角色
    private TextView            tvBambooNum;                             //竹简 数量
    private HttpUtils           httpUtils;                           //网络请求工具类
    /**
     * Whole bamboo units derived from the fetched bookmark total; 0 until handleUserInfo parses a
     * successful response.
     */
    private int                 bambooNum;                          //竹简数量
    private Context             context;
    private BambooRecyclerViewAdapter   bambooAdapter;
    private BookmarkRecyclerViewAdapter bookmarkAdapter;

    @Override
    protected void onConfirm() {
        // Tints the status bar with the app colour; runs before the view is set up.
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        // The header layout is inflated with no parent and handed to the base class as the custom
        // top bar; its back and order-detail views route clicks to this activity's onClick.
        View topView = LayoutInflater.from(this).inflate(R.layout.layout_study_reward_header, null);
        (topView.findViewById(R.id.iv_back_home)).setOnClickListener(this);
        (topView.findViewById(R.id.tv_order_detail)).setOnClickListener(this);
        setCustomTop(topView);
    }

    @Override
    protected void initLayout() {
        // httpUtils and context are assigned here because initViews and loadUserBamboo depend on
        // them.
        httpUtils = HttpUtils.getInstance();
        context = this;
        setContentView(R.layout.activity_echange_award);
    }

    @Override
    protected void initViews() {
        etBambooNum = (EditText) findViewById(R.id.et_input_bamboo_num);
        etAliAccount = (EditText) findViewById(R.id.et_input_ali_account);
        etWeChatAccount = (EditText) findViewById(R.id.et_input_we_chat_account);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);

        tvBookmarkNum = (TextView) findViewById(R.id.tv_bookmark_num);
        tvBambooNum = (TextView) findViewById(R.id.tv_bamboo_num);
        rvBambooNum = (RecyclerView) findViewById(R.id.rv_bamboo_num);
        // Both icon rows scroll horizontally; each adapter draws as many icons as the count it is
        // later given.
        rvBambooNum.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        bambooAdapter = new BambooRecyclerViewAdapter(context);
        rvBambooNum.setAdapter(bambooAdapter);

        rvBookmarkNum= (RecyclerView) findViewById(R.id.rv_bookmark_num);
        rvBookmarkNum.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
        bookmarkAdapter = new BookmarkRecyclerViewAdapter(context);
        rvBookmarkNum.setAdapter(bookmarkAdapter);
        tvMemberStatus = (TextView) findViewById(R.id.tv_member_status);
        // Placeholder role and zero counts are shown until the balance request returns.
        tvMemberStatus.setText("班委");
        tvBambooNum.setText(String.format(getString(R.string.bamboo_num),0));
        tvBookmarkNum.setText(String.format(getString(R.string.book_mark_num),0));
        // Starts the balance request as soon as the views exist; the UI is only updated from its
        // callback.
        loadUserBamboo();
    }

    /**
     * Posts the current user's id to the main server's "bm/user" endpoint and passes the raw body
     * to handleUserInfo; a failed request leaves the placeholder values in place.
     */
    private void loadUserBamboo() {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", JiaBianApplication.userInfo.getUserId());
        httpUtils.postFormToMainServer("bm/user", paramsMap, new StringCallback() {
            @Override
            public void onResponse(String o, int i) {
                handleResponse(o, i);
            }

            @Override
            public void onError(Call call, Exception e, int i) {

            }

            public void handleResponse(String s, int i) {
                UtilLog.debug("requestUserBamboo" + s);
                handleUserInfo(s);
            }
        });
    }

    /**
     * Updates the UI only when "result" equals RESULT_CODE_200 and a "data" object is present;
     * other results and malformed JSON leave the screen unchanged.
     */
    private void handleUserInfo(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String isSuccess = jsonObject.optString("result");
            if (CstJiaBian.RESULT_CODE_200.equals(isSuccess)) {
                JSONObject dataJson = jsonObject.optJSONObject("data");
                if (dataJson != null) {
                    int allBookMark = dataJson.optInt("bookMark");
                    int rank = dataJson.optInt("rank");
                    UtilLog.debug("rank=" + rank);
                    UtilLog.debug("bookMark=" + allBookMark);
                    // Rank 2 and rank 3 each select their own role label; any other rank,
                    // including a missing one (optInt gives 0), falls back to the default label.
                    if (rank == 2) {
                        tvMemberStatus.setText("班长");
                    } else if (rank == 3) {
                        tvMemberStatus.setText("辅导员");
                    } else {
                        tvMemberStatus.setText("班委");
                    }
                    // Ten bookmarks make one bamboo unit: a total of 137 gives bambooNum 13 and 7
                    // leftover bookmarks.
                    bambooNum = allBookMark / 10;
                    int bookMarkNum = allBookMark % 10;
                    UtilLog.debug("bambooNum=" + bambooNum);
                    UtilLog.debug("bookMarkNum=" + bookMarkNum);
                    tvBambooNum.setText(String.format(getString(R.string.bamboo_num), bambooNum));
                    tvBookmarkNum.setText(String.format(getString(R.string.book_mark_num), bookMarkNum));
                    // The bamboo row shows at most 15 icons: 13 units give 13 icons, while 23
                    // units still give 15, although the text shows 23. When bambooNum is 0 the
                    // adapter count is not touched.
                    if (bambooNum > 0 && bambooNum <= 15) {
                        bambooAdapter.setItemCount(bambooNum);

                    } else if (bambooNum > 15){
                        bambooAdapter.setItemCount(15);
                    }

                    // The leftover is at most 9, so the bookmark row never needs a cap.
                    bookmarkAdapter.setItemCount(bookMarkNum);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back_home:
                finish();
                break;
            case R.id.btn_confirm:
                submitExchange();
                break;
            default:
                break;
        }
    }

    /**
     * Validates the form and then calls requestExchange with the amount, an account type (1 for
     * Alipay, 2 for WeChat) and the chosen account. Each failed check shows a toast and returns
     * without sending anything.
     */
    private void submitExchange() {
        int flag = 0;
        String account = "";
        String strBambooNum = etBambooNum.getText().toString().trim();
        if (UtilString.isNotEmpty(strBambooNum)) {

            int inputBambooNum;
            try {
                // Input that is not an integer, such as text too long for an int, is rejected
                // here.
                inputBambooNum = Integer.parseInt(strBambooNum);
            } catch (NumberFormatException e) {
                ToastUtil.showToast( "输入竹简的数量大于已有的数量，请重输！");
                return;
            }
            if(inputBambooNum == 0){
                ToastUtil.showToast( "输入竹简的数量为0，请重输！");
                return;
            }
            // The amount is checked against the balance last loaded, not a fresh one.
            if (inputBambooNum > bambooNum) {
                ToastUtil.showToast( "输入竹简的数量大于已有的数量，请重输！");
                return;
            }
            String aliAccount = etAliAccount.getText().toString().trim();
            String weChatAccount = etWeChatAccount.getText().toString().trim();
            if ((UtilString.isEmpty(aliAccount) && UtilString.isEmpty(weChatAccount))) {
                ToastUtil.showToast( "请输入支付宝账号或者微信账号");
                return;
            }
            if (UtilString.isEmpty(aliAccount) && UtilString.isNotEmpty(weChatAccount)) {
                flag = 2;
                account = weChatAccount;
            }
            if (UtilString.isNotEmpty(aliAccount) && UtilString.isEmpty(weChatAccount)) {
                flag = 1;
                account = aliAccount;
            }
            // When both accounts are filled in, Alipay wins, so type 1 and the Alipay account are
            // sent.
            if (UtilString.isNotEmpty(aliAccount) && UtilString.isNotEmpty(weChatAccount)) {
                flag = 1;
                account = aliAccount;
            }
            requestExchange(inputBambooNum, flag, account);
        } else {
            ToastUtil.showToast("请输入竹简数量");
        }
    }

    /**
     * Posts the exchange to "br/cash" with a fixed "type" of 3 and the user's id; the reply is
     * handled by handleExchangeResult, and a transport failure shows the network-error toast.
     */
    private void requestExchange(int bamBoo, int accountType, String account) {
        UtilLog.debug("bam_boo = =" + bamBoo + "accountType= " + accountType + "account=" + account);
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId",JiaBianApplication.userInfo.getUserId());
        paramsMap.put("type",String.valueOf(3));
        paramsMap.put("bookMark",String.valueOf(bamBoo));  //兑换的竹简数量
        paramsMap.put("accountType",String.valueOf(accountType));  //账号类型
        paramsMap.put("account",String.valueOf(account));    //账号
        httpUtils.postFormToMainServer("br/cash", paramsMap, new StringCallback() {
            @Override
            public void onResponse(String o, int i) {
                handleResponse(o, i);
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtil.showToast("网络错误，请稍后重试！");
            }

            public void handleResponse(String s, int i) {
                UtilLog.debug("requestAddToService" + s);
                handleExchangeResult(s);
            }
        });
    }

    /**
     * Only CODE_20002 counts as success and opens the popup; CODE_4000 reports that the balance is
     * exceeded, any other code shows the generic network-error toast, and unparsable JSON is only
     * logged. The balance is not reloaded after success.
     */
    private void handleExchangeResult(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String isSuccess = jsonObject.optString("result");
            if(CstJiaBian.CODE_20002.equals(isSuccess)){ //提交成功
                showSuccessPopup();
            }else if(CstJiaBian.CODE_4000.equals(isSuccess)){//超过输入已有的书签数
                ToastUtil.showToast("输入超过已有书签  无法兑换！");
            }else {
                ToastUtil.showToast("网络错误，请稍后重试！");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showSuccessPopup() {
        ShowAddSuccessPop pop = new ShowAddSuccessPop(context);
        pop.setOnDismissListener(this);
        // The popup is centred over the activity's root layout, found by its id in the content
        // view.
        pop.showAtLocation((View) findViewById(R.id.activity_exchange_award), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onDismiss() {

    }
}
