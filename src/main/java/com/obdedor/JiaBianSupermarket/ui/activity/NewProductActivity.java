/*
 * Shows one product on three swipeable tabs, keeps a cart-count badge on a floating button, and
 * offers a share sheet. initLayout sets the content view. initViews then reads the product id from
 * the launching intent, wires the share sheet and float button, and builds the tab pager. onStart
 * and the cart broadcasts call refreshBadge, which only asks a background service to reload the
 * cart. The badge number is set in updateCartBadge from the locally stored cart rows. The share
 * handlers take the name and image from the first tab's fragment and build the link from the
 * product id.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.cache.NewOneShopCart;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianServicesDispatcher;
import com.obdedor.JiaBianSupermarket.ui.adapter.FragmentTabAdapter;
import com.obdedor.JiaBianSupermarket.ui.fragment.ProductDetailFragment;
import com.obdedor.JiaBianSupermarket.ui.fragment.ProductInfoFragment;
import com.obdedor.JiaBianSupermarket.ui.fragment.ProductParameterFragment;
import com.obdedor.JiaBianSupermarket.util.H5PayShare;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomFullActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

import q.rorbin.badgeview.QBadgeView;

/**
 * 商品实体页
 */
public class NewProductActivity extends BaseCustomFullActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentTabAdapter fragmentTabAdapter;
    private BottomSheetLayout bottomSheetLayout;
    private View shareView;
    private String userId;
    private String prodId;
    /**
     * Snapshot of the locally stored cart rows, reloaded by updateCartBadge and summed by
     * getCartCount.
     */
    private List<NewOneShopCart> mShopcartList;
    private ImageView floatBar;
    /**
     * Tab pages in display order; index 0 must stay the ProductInfoFragment because getImgUrl and
     * getProdName cast it without checking.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Tab titles, matched to fragments by index.
     */
    private ArrayList<String> titles = new ArrayList<>();
    private QBadgeView badgeShopCart;
    /**
     * Created in initLayout, before initViews wires the share buttons that use it.
     */
    private H5PayShare mShare;
    private String number = "0";

    @Override
    protected void initLayout() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        mShare = new H5PayShare(this);
        setContentView(R.layout.activity_product_new);
    }

    /**
     * Reports this screen to the analytics agent; paired with the call in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initViews() {
        setSystemBarsPadding(true);
        // These actions reach onReceive. Cart changes made on other screens keep the
        // badge in step.
        registerAction("UPDATE_SHOP_CART_INFO_SUCCESS");
        registerAction("PRODUCT_ADD_CHANGE_SUCCESS");
        registerAction("PRODUCT_REDUCE_CHANGE_SUCCESS");
        userId = JiaBianApplication.userInfo.getUserId();
        // A missing extra leaves prodId null, which makes getWebLink return "" and so keeps the
        // share sheet from opening.
        prodId = getIntent().getStringExtra("prodId");
        number = getIntent().getStringExtra("number");
        tabLayout = (TabLayout) findViewById(R.id.product_top_tab);
        viewPager = (ViewPager) findViewById(R.id.product_pager);
        bottomSheetLayout = (BottomSheetLayout) findViewById(R.id.bottomSheetLayout);
        // Inflated without a parent; the bottom sheet takes it only when showWithSheetView runs.
        shareView = LayoutInflater.from(this).inflate(R.layout.layout_share_view, null, false);
        shareView.findViewById(R.id.tv_we_chat).setOnClickListener(this);
        shareView.findViewById(R.id.tv_we_chat_friend).setOnClickListener(this);
        shareView.findViewById(R.id.tv_qq_friend).setOnClickListener(this);
        shareView.findViewById(R.id.tv_qq_space).setOnClickListener(this);
        shareView.findViewById(R.id.tv_wei_bo).setOnClickListener(this);
        shareView.findViewById(R.id.tv_cancel_share).setOnClickListener(this);
        floatBar = (ImageView) findViewById(R.id.product_new_float_bar);
        floatBar.setOnClickListener(this);
        // Must come after floatBar is found, because refreshBadge binds the badge to that view.
        refreshBadge();
        findViewById(R.id.product_top_back).setOnClickListener(this);
        findViewById(R.id.product_top_share).setOnClickListener(this);
        // The adapter must exist before setupViewPager, which installs it on the pager.
        fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        setupViewPager();
    }

    /**
     * Creates the badge once and binds it to floatBar only while it has no target, so repeated
     * calls from onStart and broadcasts don't rebind or restyle it. It then requests a cart
     * reload.
     */
    private void refreshBadge() {
        if (badgeShopCart == null) {
            badgeShopCart = new QBadgeView(this);
        }
        if (badgeShopCart.getTargetView() == null) {
            badgeShopCart.bindTarget(floatBar);
            badgeShopCart.setBadgeTextColor(0xFFFEBC2C);
            badgeShopCart.setBadgeBackgroundColor(Color.WHITE);
        }
        loadShopCart();
    }

    private void loadShopCart() {
        userId = JiaBianApplication.userInfo.getUserId();
        // A user id of "0" counts as not logged in; no service starts then, and the badge keeps
        // whatever it last showed.
        if (!userId.equals("0")) { //当前已经登录，请求购物车
            JiaBianServicesDispatcher.startNewOneShopCartService(this, JiaBianApplication.userInfo.getUserId());
        }
    }

    /**
     * The three titles are added in the same order as their fragments, so tab i is labelled
     * titles[i].
     */
    private void setupViewPager() {
        viewPager.setAdapter(fragmentTabAdapter);
        fragments.add(new ProductInfoFragment());
        fragments.add(new ProductDetailFragment());
        fragments.add(new ProductParameterFragment());
        titles.add("商品");
        titles.add("详情");
        titles.add("参数");
        tabLayout.setupWithViewPager(viewPager);
        fragmentTabAdapter.setData(fragments, titles);
        // Deferred with post so the tab views created after setData exist when their layout params
        // are replaced.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                setTabIndicatorPadding(tabLayout, 15, 15);
            }
        });
    }

    /**
     * 商品主题图片
     */
    public String getImgUrl() {
        String imgUrl = ((ProductInfoFragment) fragments.get(0)).getProductImgUrl();
        // Null or empty names from the fragment become "", so callers only need an isNotEmpty
        // test.
        if (!UtilString.isNotEmpty(imgUrl)) {
            imgUrl = "";
        }
        return imgUrl;
    }

    /**
     * 商品名称
     */
    public String getProdName() {
        String prodName = ((ProductInfoFragment) fragments.get(0)).getProductName();
        if (!UtilString.isNotEmpty(prodName)) {
            prodName = "";
        }
        return prodName;
    }

    public String getWebLink() {
        String webLink = "";
        // The link is a fixed share page with prodId appended; a null or empty prodId gives "".
        if (UtilString.isNotEmpty(this.prodId)) {
            webLink = "https://activity.shop.example/h5/luckyStar/luckyStar.html#/marketShare/" + this.prodId;
        }
        return webLink;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.product_top_back:
                finish();
                break;
            case R.id.product_top_share:
                // The sheet opens, and the analytics event is sent, only when image, name and link
                // are all non-empty; otherwise a share tap does nothing.
                if (UtilString.isNotEmpty(getImgUrl()) && UtilString.isNotEmpty(getProdName()) && UtilString.isNotEmpty(getWebLink())) {
                    bottomSheetLayout.showWithSheetView(shareView);
                    MobclickAgent.onEvent(this, "share_prodDetail");
                }
                break;
            case R.id.product_new_float_bar:
                JiaBianDispatcher.openShopCart(this);
                break;
            case R.id.tv_we_chat:
//                分享到微信好友
                UtilLog.debug("微信好友分享");
                UtilLog.debug("getProdName()=" + getProdName() + ",getWebLink()=" + getWebLink() + ",getImgUrl()=" + getImgUrl());
                // Each share target reads name, link and image fresh from the getters, then
                // dismisses the sheet.
                mShare.shareToWeChat(getProdName(),
                        getString(R.string.product_detail_share_content), getImgUrl(),
                        getWebLink());
                bottomSheetLayout.dismissSheet();
                break;
            case R.id.tv_qq_friend:
//                分享到qq好友
                UtilLog.debug("qq好友分享");
                UtilLog.debug("getProdName()=" + getProdName() + ",getWebLink()=" + getWebLink() + ",getImgUrl()=" + getImgUrl());
                mShare.shareToQQ(getProdName(), getWebLink(),
                        getString(R.string.product_detail_share_content), getImgUrl());
                bottomSheetLayout.dismissSheet();
                break;
            case R.id.tv_qq_space:
//                分享到qq空间
                UtilLog.debug("getProdName()=" + getProdName() + ",getWebLink()=" + getWebLink() + ",getImgUrl()=" + getImgUrl());
                UtilLog.debug("qq空间分享");
                mShare.shareToQZone(getProdName(), getWebLink(),
                        getString(R.string.product_detail_share_content), getImgUrl());
                bottomSheetLayout.dismissSheet();
                break;
            case R.id.tv_we_chat_friend:
//                分享到微信朋友圈
                UtilLog.debug("微信朋友圈分享");
                UtilLog.debug("getProdName()=" + getProdName() + ",getWebLink()=" + getWebLink() + ",getImgUrl()=" + getImgUrl());
                mShare.shareToWeChatMoments(getString(R.string.product_detail_share_content),
                        getString(R.string.product_detail_share_content), getImgUrl(),
                        getWebLink());
                bottomSheetLayout.dismissSheet();
                break;
            case R.id.tv_wei_bo:
//                分享到新浪微博
                UtilLog.debug("getProdName()=" + getProdName() + ",getWebLink()=" + getWebLink() + ",getImgUrl()=" + getImgUrl());
                // The Weibo text is the link followed by the shared content string.
                mShare.shareToSinaWeibo(getProdName(),
                        getWebLink(),
                        getWebLink() + getString(R.string.product_detail_share_content),
                        getImgUrl());
                bottomSheetLayout.dismissSheet();
                UtilLog.debug("微博分享");
                break;
            case R.id.tv_cancel_share:
                bottomSheetLayout.dismissSheet();
                break;
        }
    }

    /**
     * Reads every cart row from the local table. A total of 0 hides the badge; for example, rows
     * with prodNum 2 and 3 show 5.
     */
    private void updateCartBadge() {
        mShopcartList = DataSupport.findAll(NewOneShopCart.class);
        UtilLog.info("设置购物车数量:" + getCartCount());
        if (getCartCount() == 0) {
            badgeShopCart.setBadgeNumber(0);
            badgeShopCart.hide(true);
        } else {
            badgeShopCart.hide(false);
            badgeShopCart.setBadgeNumber(getCartCount());
        }
    }

    /**
     * Runs each time the screen becomes visible again, so the cart is requested anew after
     * returning from another screen.
     */
    @Override
    protected void onStart() {
        UtilLog.debug("NewProductActivity onStart() ");
        super.onStart();
        userId = JiaBianApplication.userInfo.getUserId();
        refreshBadge();
    }

    /**
     * Sums quantities, not rows: two rows holding 1 and 4 give 5.
     */
    private int getCartCount() {
        int count = 0;
        for (int i = 0; i < UtilList.getCount(mShopcartList); i++) {
            count += mShopcartList.get(i).getProdNum();
        }
        return count;
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        // Only the update action reads the local cart into the badge; the add and reduce actions
        // start another cart reload instead.
        switch (intent.getAction()) {
            case "UPDATE_SHOP_CART_INFO_SUCCESS":
                updateCartBadge();
                break;
            case "PRODUCT_ADD_CHANGE_SUCCESS":
                refreshBadge();
                break;
            case "PRODUCT_REDUCE_CHANGE_SUCCESS":
                refreshBadge();
                break;
        }
    }

    /**
     * Reaches the TabLayout's private tab strip by reflection, then gives every tab an equal share
     * of the strip's width plus the given side margins. The padding is zeroed so that the margins
     * alone set the gaps.
     */
    public void setTabIndicatorPadding(TabLayout tabLayout, int leftDp, int rightDp) {
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {

            // getDeclaredField looks only at the exact runtime class. It depends on the support
            // TabLayout declaring a private field named "slidingTabIndicator" (support 28; "mTabStrip" before).
            tabStrip = tabLayoutClass.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout ll_tab = null;
        try {
            ll_tab = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // The dp values are converted with system display metrics and the result is truncated; 15
        // dp at density 2.0 gives 30 px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDp, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDp, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < ll_tab.getChildCount(); i++) {
            View child = ll_tab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip width evenly among all tabs.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }


}
