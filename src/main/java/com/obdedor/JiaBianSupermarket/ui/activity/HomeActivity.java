/*
 * Hosts the app's four bottom tabs (home, order, message, mine) in a custom navigation bar and, on
 * each start with a logged-in user, fetches a Rong token and connects with it. initTabs inflates
 * the tab bar, registers one fragment class per radio button id, then selects the tab named by the
 * launching intent's "index" extra. onNewIntent repeats that selection, so a later intent can
 * switch tabs on the running instance. The token flow reads the user id from the shared
 * JiaBianApplication.userInfo and writes the token back to it.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBianUtil;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.ui.base.bean.BaseStringBean;
import com.obdedor.JiaBianSupermarket.ui.fragment.HomeFragment;
import com.obdedor.JiaBianSupermarket.ui.fragment.MessageFragment;
import com.obdedor.JiaBianSupermarket.ui.fragment.MineFragment;
import com.obdedor.JiaBianSupermarket.ui.fragment.OrderFragment;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomNavActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class HomeActivity extends BaseCustomNavActivity {
    /**
     * Radio buttons from the inflated tab layout; setSelectNav checks one of them so the bar's
     * checked state matches the tab passed to selectTab.
     */
    private RadioButton rg_index_home,rg_index_order,rg_index_message,rg_index_mine;

    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setNavBarTintEnabled(true);
        setSystemBarsPadding(true);
        setStatusBarPadding(true);
        setNavBarPadding(true);
        setStatusBarColor(getResources().getColor(R.color.common_system_title_color));
    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initTabs() {
        // Inflated with a null parent; setCustomNav is what places this view in the activity.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_home_nav_tab, null);
        rg_index_home = (RadioButton) view.findViewById(R.id.rg_index_home);
        rg_index_order = (RadioButton) view.findViewById(R.id.rg_index_order);
        rg_index_message = (RadioButton) view.findViewById(R.id.rg_index_message);
        rg_index_mine = (RadioButton) view.findViewById(R.id.rg_index_mine);
        setCustomNav(view);
        // setSelectNav assumes this order: index 0 pairs with home, 1 with order, 2 with message
        // and 3 with mine, so reordering these calls means changing the switch as well.
        addTabById(R.id.rg_index_home, HomeFragment.class);
        addTabById(R.id.rg_index_order, OrderFragment.class);
        addTabById(R.id.rg_index_message, MessageFragment.class);
        addTabById(R.id.rg_index_mine, MineFragment.class);
        // Runs after every tab is added, so selectTab has a registered fragment at the chosen
        // position.
        setSelectNav(getIntent());
    }

    private void setSelectNav(Intent index) {
        // A missing extra defaults to 0 (home); any value outside 0 to 3 matches no case, so
        // nothing is checked or selected by this call.
        int action = index.getIntExtra("index",0);
        switch (action){
            case 0:
                rg_index_home.setChecked(true);
                selectTab(0);
                break;
            case 1:
                rg_index_order.setChecked(true);
                selectTab(1);
                break;
            case 2:
                rg_index_message.setChecked(true);
                selectTab(2);
                break;
            case 3:
                rg_index_mine.setChecked(true);
                selectTab(3);
                break;

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the activity receives a new intent, for example one carrying index 2, the message
        // button is checked and tab 2 selected.
        setSelectNav(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every onStart, so coming back to this screen requests the token again.
        String userId = JiaBianApplication.userInfo.getUserId();
        // String.valueOf turns a null userId into "null", which does not equal "0", so only the
        // exact string "0" skips the request.
        if (!String.valueOf(userId).equals("0")){
            //条件:如果userId=0代表没有登录,不获取token
           CstJiaBianUtil.requestRongToken(String.valueOf(userId), new StringCallback() {
               @Override
               public void onError(Call call, Exception e, int id) {
                   UtilLog.error("融云Token获取失败");
               }

               @Override
               public void onResponse(String response, int id) {
                   UtilLog.error( "setRongCloudToken:response");
                   UtilLog.error("融云Token获取成功");
                   Gson gson = new Gson();
                   BaseStringBean rong = null;
                   // A parse error leaves rong null; only a non-null bean whose result equals
                   // RESULT_CODE_200 has its data stored as the token and used to connect, and any
                   // other response is only logged.
                   try {
                       rong = gson.fromJson(response, BaseStringBean.class);
                   } catch (JsonParseException e) {
                       UtilLog.error("融云Token解析失败");
                   }
                   if (rong != null && String.valueOf(rong.getResult()).equals(CstJiaBian.RESULT_CODE_200)){
                       JiaBianApplication.userInfo.setRongCloudToken(rong.getData());
                       UtilLog.error("RongCloudToken received");
                       //通过token连接融云
                       CstJiaBianUtil.connectRongIM(HomeActivity.this,rong.getData());
                   }
               }
           });

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back does not finish this activity; it hands off to JiaBianDispatcher.openHome instead.
        JiaBianDispatcher.openHome(this);
    }
}
