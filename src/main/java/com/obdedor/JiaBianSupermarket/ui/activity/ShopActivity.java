/*
 * Shows one shop, chosen by the shopId extra, with a header and two tabs, one for goods and one
 * for the shop. Loading waits on a broadcast: initViews registers for GET_SHOP_INFO_SUCCESS and
 * shows a waiting dialog, and onReceive reads the Shop row from the LitePal store and fills the
 * page through setShopDate. The heart button toggles the shop's collection state and the chat
 * button opens a private chat; a user whose id is "0" is sent to password login instead. Leaving
 * the page deletes the locally stored shop, product, category and cart rows.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.cache.AllProduct;
import com.obdedor.JiaBianSupermarket.system.cache.CategoryFirst;
import com.obdedor.JiaBianSupermarket.system.cache.CategorySecond;
import com.obdedor.JiaBianSupermarket.system.cache.NewShopCart;
import com.obdedor.JiaBianSupermarket.system.cache.Product;
import com.obdedor.JiaBianSupermarket.system.cache.Shop;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBianUtil;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.system.global.ToastUtil;
import com.obdedor.JiaBianSupermarket.ui.adapter.FragmentTabAdapter;
import com.obdedor.JiaBianSupermarket.ui.fragment.BusinessFragment;
import com.obdedor.JiaBianSupermarket.ui.fragment.ProductListFragment;
import com.obdedor.JiaBianSupermarket.widget.NoScrollViewpager;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomFullActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class ShopActivity extends BaseCustomFullActivity implements View.OnClickListener {
    private ImageView shop_icon;
    private TextView shop_name;
    private TextView shop_desc;
    private RelativeLayout shop_top;
    private RelativeLayout shop_top_bar;
    private TabLayout tabLayout;
    private NoScrollViewpager mPager;
    private ImageView love;
    private String mUserId;
    private String mShopId;
    private Shop mShop;
    private FragmentTabAdapter mFragmentAdapter;

    @Override
    protected void initLayout() {
        this.setContentView(R.layout.activity_shop);
    }

    @Override
    protected void initViews() {
        // Registration has to be in place before the broadcast arrives; the user id read here is
        // read again before chat.
        registerAction("GET_SHOP_INFO_SUCCESS");
        mUserId = JiaBianApplication.userInfo.getUserId();
        mShopId = getIntent().getStringExtra("shopId");
        shop_top = (RelativeLayout) findViewById(R.id.shop_rl_top);
        shop_icon = (ImageView) findViewById(R.id.shop_icon);
        shop_name = (TextView) findViewById(R.id.shop_name);
        shop_desc = (TextView) findViewById(R.id.shop_desc);
        tabLayout = (TabLayout) findViewById(R.id.shop_tab);
        mPager = (NoScrollViewpager) findViewById(R.id.shop_pager);
        findViewById(R.id.shop_top_bar_back).setOnClickListener(this);
        findViewById(R.id.shop_top_bar_chat).setOnClickListener(this);
        love = (ImageView) findViewById(R.id.shop_top_bar_love);
        love.setOnClickListener(this);
        initShopDate();
    }

    /**
     * Builds the goods tab and then the shop tab and binds the pager to the tab strip. It runs
     * only from setShopDate, so no fragments exist until shop data has arrived.
     */
    private void initTabLayout() {
        List<Fragment> mFragmentList = new ArrayList<>();
        ArrayList<String> mTitleList = new ArrayList<>();
        mFragmentList.add(new ProductListFragment());
        mFragmentList.add(new BusinessFragment());
        mTitleList.add("商品");
        mTitleList.add("店铺");
        mFragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        mFragmentAdapter.refresh(mFragmentList, mTitleList);
        mPager.setAdapter(mFragmentAdapter);
        tabLayout.setupWithViewPager(mPager);
    }

    private void initShopDate() {
        //等待店铺数据广播
        showWaitingDialog(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.shop_top_bar_back:
                finish();
                break;
            case R.id.shop_top_bar_love:
                // A logged-out user, marked by user id "0", goes to password login and no request
                // is sent.
                if (JiaBianApplication.userInfo.getUserId().equals("0")) {
                    JiaBianDispatcher.openPasswordLogin(ShopActivity.this);
                    return;
                }
                CstJiaBianUtil.addToCollection(mShopId, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.show(getString(R.string.network_is_no_use));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UtilLog.debug("response = " + response);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            String result = jsonObject.optString("result");
                            // The icon follows the server's answer rather than the tap, so any
                            // other result leaves it unchanged.
                            if (CstJiaBian.CODE_60001.equals(result)) {//收藏成功
                                love.setImageResource(R.mipmap.icon_details_collection_select);
                            } else if (CstJiaBian.CODE_40001.equals(result)) {//收藏取消
                                love.setImageResource(R.mipmap.icon_details_collection_default);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case R.id.shop_top_bar_chat:
                // Reads the user id again so that a login completed after this page opened is
                // seen.
                mUserId = JiaBianApplication.userInfo.getUserId();
                if (!mUserId.equals("0")) {
                    JiaBianDispatcher.startPrivateChat(ShopActivity.this,  "51", "示例商店");
                } else {
                    JiaBianDispatcher.openPasswordLogin(ShopActivity.this);
                }
                break;
        }
    }

    /**
     * Rebuilds the tabs on every call, then fills name, description and logo. Prefixing "" turns a
     * null name or description into the text "null".
     */
    private void setShopDate() {
        initTabLayout();
        if (mShop != null) {
            shop_name.setText("" + mShop.getShopName());
            shop_desc.setText("" + mShop.getShopText());
            Glide.with(this)
                    .load(mShop.getShopImg())
                    .crossFade()
                    .placeholder(R.mipmap.icon_not_loading_image)
                    .thumbnail(0.1f)
                    .into(shop_icon);
            // A favorite value of 0 shows the selected heart, and any other value shows the
            // default one.
            if (mShop.getFavorite() == 0) {
                love.setImageResource(R.mipmap.icon_details_collection_select);
            } else {
                love.setImageResource(R.mipmap.icon_details_collection_default);
            }
        } else {
            ToastUtil.show("店铺数据异常");
        }
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        UtilLog.error("收到数据接受到的广播");
        // Takes the first Shop row whose shopId matches the extra; when there is none, only a
        // network toast is shown and the waiting dialog is not closed.
        mShop = DataSupport.where("shopId=?", mShopId).findFirst(Shop.class);
        if (mShop != null) {
            UtilLog.error(mShop.getShopName());
            showWaitingDialog(false);
            setShopDate();
        } else {
            ToastUtil.show(getString(R.string.network_is_no_use));
        }
    }

    /**
     * Deletes every row of the six cached tables, the cart included, before the base class tears
     * down, so nothing cached for this shop is left for the next shop page.
     */
    @Override
    public void onDestroy() {
        //清空缓存
        DataSupport.deleteAll(NewShopCart.class);
        DataSupport.deleteAll(AllProduct.class);
        DataSupport.deleteAll(CategoryFirst.class);
        DataSupport.deleteAll(CategorySecond.class);
        DataSupport.deleteAll(Product.class);
        DataSupport.deleteAll(Shop.class);
        super.onDestroy();
    }


}
