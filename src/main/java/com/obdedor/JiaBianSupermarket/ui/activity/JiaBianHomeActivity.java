/*
 * Hosts the four bottom tabs and the app's exit path. initTabs inflates the custom nav bar, maps
 * each radio button id to a fragment class, and selects the tab named by the intent's "index"
 * extra; onNewIntent repeats that selection for later intents. Two back presses within two seconds
 * empty the LitePal cache tables and kill the process. onStart requests an IM token through
 * CstJiaBianUtil for any user id other than "0" and connects with it. A RESUME_TO_REQUEST
 * broadcast resumes paused Glide requests.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.cache.CollectionProduct;
import com.obdedor.JiaBianSupermarket.system.cache.NewOneShopCart;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBianUtil;
import com.obdedor.JiaBianSupermarket.system.data.cache.CacheCategoryFirst;
import com.obdedor.JiaBianSupermarket.system.data.cache.CacheCategorySecond;
import com.obdedor.JiaBianSupermarket.system.data.cache.CacheProductAll;
import com.obdedor.JiaBianSupermarket.system.data.cache.CacheProductOther;
import com.obdedor.JiaBianSupermarket.system.data.cache.CacheShop;
import com.obdedor.JiaBianSupermarket.system.data.cache.FirstCategoryDetail;
import com.obdedor.JiaBianSupermarket.system.data.cache.NewCategoryFirst;
import com.obdedor.JiaBianSupermarket.system.data.cache.NewCategorySecond;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.ui.base.bean.BaseStringBean;
import com.obdedor.JiaBianSupermarket.ui.fragment.HomePageFragment;
import com.obdedor.JiaBianSupermarket.ui.fragment.MineFragment;
import com.obdedor.JiaBianSupermarket.ui.fragment.ShopCartFragment;
import com.obdedor.JiaBianSupermarket.ui.fragment.ShopFragment;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.ui.base.ActivityCollector;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomNavActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zxinsight.Session;
import com.zxinsight.mlink.annotation.MLinkDefaultRouter;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

/**
 * 家边生活首页Activity。
 */
@MLinkDefaultRouter
public class JiaBianHomeActivity extends BaseCustomNavActivity {
    /**
     * These are kept so selectTabFromIntent can check the matching button as well as switching the
     * fragment.
     */
    private RadioButton homeTab, orderTab, messageTab, mineTab;
    private View navView;

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long backTime = 0;

    @Override
    protected void onConfirm() {
        /*沉浸式状态栏添加代码=========================*/
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        /*===========================================*/
    }

    /**
     * 初始化自定义底部导航栏
     */
    @Override
    protected void initTabs() {
        navView = LayoutInflater.from(this).inflate(R.layout.layout_home_nav_tab, null);

        homeTab = (RadioButton) navView
                .findViewById(R.id.rg_index_home);
        orderTab = (RadioButton) navView
                .findViewById(R.id.rg_index_order);
        messageTab = (RadioButton) navView
                .findViewById(R.id.rg_index_message);
        mineTab = (RadioButton) navView
                .findViewById(R.id.rg_index_mine);

        setCustomNav(navView);

        // The radio ids are bound to fragments here; selectTabFromIntent pairs indices 0 to 3 with
        // these same ids in this order.
        addTabById(R.id.rg_index_home, HomePageFragment.class);
        addTabById(R.id.rg_index_order, ShopFragment.class);
        addTabById(R.id.rg_index_message, ShopCartFragment.class);
        addTabById(R.id.rg_index_mine, MineFragment.class);

        // This runs after the buttons are found and the tabs are added, because it checks a button
        // and selects a tab.
        selectTabFromIntent(getIntent());
    }



    /**
     * Activity恢复
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Activity暂停
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 根据Intent中的index选中对应的标签页。
     */
    private void selectTabFromIntent(Intent intent) {
            // A missing extra gives 0, the home tab; a value outside 0 to 3 changes nothing and
            // leaves the current tab.
            int data = intent.getIntExtra("index", 0);
            switch (data) {
                case 0:
                    // Both the radio button and the fragment are set, so the bar and the content
                    // agree.
                    homeTab.setChecked(true);
                    selectTab(0);
                    break;
                case 1:
                    orderTab.setChecked(true);
                    selectTab(1);

                    break;
                case 2:
                    messageTab.setChecked(true);
                    selectTab(2);

                    break;
                case 3:
                    mineTab.setChecked(true);
                    selectTab(3);
                    break;
                default:
                    break;
            }
    }

    @Override
    protected void initLayout() {
        // Registering this action is what routes RESUME_TO_REQUEST broadcasts to onReceive.
        registerAction("RESUME_TO_REQUEST");

    }

    @Override
    protected void initViews() {
    }








    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the key-down of BACK is consumed here; other keys and actions go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: presses at 10000 ms and 11500 ms are 1500 ms apart, so the second one
            // exits. A press at 13000 ms after one at 10000 ms is 3000 ms later, so the toast
            // shows again and the window restarts.
            if ((System.currentTimeMillis() - backTime) > 2000) {
                Toast.makeText(this, "再按一次退出家边生活", Toast.LENGTH_SHORT).show();
                backTime = System.currentTimeMillis();
            } else {
                UtilLog.debug("onKeyDown else");

                // The cached product, category, shop, cart and collection tables are emptied
                // before the process is killed.
                DataSupport.deleteAll(CacheProductAll.class);
                DataSupport.deleteAll(CacheCategorySecond.class);
                DataSupport.deleteAll(CacheCategoryFirst.class);
                DataSupport.deleteAll(CacheProductOther.class);
                DataSupport.deleteAll(CacheShop.class);
                DataSupport.deleteAll(NewOneShopCart.class);
                DataSupport.deleteAll(CollectionProduct.class);
                DataSupport.deleteAll(FirstCategoryDetail.class);
                DataSupport.deleteAll(NewCategorySecond.class);
                DataSupport.deleteAll(NewCategoryFirst.class);


                // The analytics and session libraries are told about the kill, then every activity
                // is finished; nothing after killProcess runs.
                MobclickAgent.onKillProcess(this);
                this.finish();
                Session.onKillProcess();
                ActivityCollector.finishAll();
                Process.killProcess(Process.myPid());
            }
            // Returning true stops the base class from also handling this back press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When this activity receives a new intent, the tab is chosen again from that intent's
        // "index".
        selectTabFromIntent(intent);
    }


    /**
     * 广播接收。
     */
    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        if ("RESUME_TO_REQUEST".equals(intent.getAction())) {
            UtilLog.debug("BroadCastManager.RESUME_TO_REQUEST.equals(intent.getAction())");
            // The application context is used, so this resumes the app-level Glide request manager
            // and not one tied to this activity.
            Glide.with(JiaBianApplication.appContext).resumeRequests();
        }

    }

    @Override
    protected void onStart() {

        /*获取融云Token并连接融云*/
        String userId = JiaBianApplication.userInfo.getUserId();
        // String.valueOf turns a null id into "null", so only the literal id "0" skips the token
        // request.
        if (!String.valueOf(userId).equals("0")) {
            CstJiaBianUtil.requestRongToken(String.valueOf(userId), new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            UtilLog.error("融云Token获取失败");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            BaseStringBean baseStringBean = null;
                            // A parse error leaves the bean null, and the null check below then
                            // skips the connection.
                            try {
                                baseStringBean = new Gson().fromJson(response, BaseStringBean.class);
                            } catch (JsonParseException e) {
                                UtilLog.error("融云Token解析失败");
                            }
                            if (baseStringBean != null && String.valueOf(baseStringBean.getResult()).equals(CstJiaBian.RESULT_CODE_200)) {
                                UtilLog.error("RongCloudToken:" + baseStringBean.getData());
                                // The bean's data field is passed to connectRongIM as the token.
                                CstJiaBianUtil.connectRongIM(JiaBianHomeActivity.this, baseStringBean.getData());
                            }
                        }
                    }
            );
        }

        super.onStart();
    }

   @Override
   protected void onDestroy() {
       super.onDestroy();
       UtilLog.debug("JiaBianHomeActivity   onDestroy");
   }
}
