/*
 * Builds and drives the shop's home screen. It loads a banner, a set of numbered center ads and a
 * "guess you like" product grid over HTTP, and stops the pull-to-refresh spinner only after all
 * three loaders have cleared their busy flags. A location listener fills the title with the first
 * district it reports. The cart badge on the floating bar is recomputed from the local
 * NewOneShopCart table whenever an UPDATE_SHOP_CART_INFO_SUCCESS broadcast arrives. Products with
 * attributes open a bottom sheet where one option per group is chosen before the add-to-cart
 * service starts. HTTP and location callbacks reach the views through the shared handler, and
 * initView relies on the context that initLayout assigns.
 */
package com.obdedor.JiaBianSupermarket.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.data.bean.BannerBean;
import com.obdedor.JiaBianSupermarket.system.cache.AllCheckProduct;
import com.obdedor.JiaBianSupermarket.system.cache.NewOneShopCart;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianServicesDispatcher;
import com.obdedor.JiaBianSupermarket.ui.activity.JiaBianHomeActivity;
import com.obdedor.JiaBianSupermarket.ui.adapter.GuessLikeAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.CenterAdsBean;
import com.obdedor.JiaBianSupermarket.ui.base.bean.HomeProductGuessBean;
import com.obdedor.JiaBianSupermarket.ui.base.bean.ProductBean;
import com.obdedor.JiaBianSupermarket.ui.popwindow.ShowAddressPop;
import com.obdedor.JiaBianSupermarket.util.CheckUpdateUtils;
import com.obdedor.JiaBianSupermarket.util.DensityUtils;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.StringUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.obdedor.JiaBianSupermarket.widget.BaiduLocationUtil;
import com.obdedor.JiaBianSupermarket.widget.GlideImageLoader;
import com.obdedor.JiaBianSupermarket.widget.GradationScrollView;
import com.obdedor.JiaBianSupermarket.widget.MyGridView;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.fragment.BaseFullFragment;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import q.rorbin.badgeview.QBadgeView;

public class HomeFragment extends BaseFullFragment implements SwipeRefreshLayout.OnRefreshListener, GuessLikeAdapter.onGirdItemClickListener, GradationScrollView.ScrollViewListener {


    /**
     * Message codes understood by handler; each one selects a single UI action in handleMessage.
     */
    private static final int MSG_SET_ADDRESS = 1;
    private static final int MSG_REFRESH_DONE = 2;
    private static final int MSG_ADD_CART_TOAST = 3;
    /**
     * This is only a message code, kept distinct from 1 to 3; the real delay is the 150 ms passed
     * to sendEmptyMessageDelayed in onReceive.
     */
    private static final int MSG_DELAY_CART_REFRESH = 300;

    private BottomSheetLayout bottomSheet;
    private TextView addressText;
    private RelativeLayout addressLayout;
    private BaiduLocationUtil locationUtil;
    private LinearLayout searchLayout;
    private LinearLayout qrCodeLayout;
    private SwipeRefreshLayout refreshLayout;
    private ImageView addressHintIcon;
    private ImageView qrCodeIcon;
    private TextView searchInput;
    private RequestManager glideManager;
    private MyGridView guessGrid;
    private GuessLikeAdapter guessLikeAdapter;
    /**
     * Center-ad slots for sites 1 to 4, filled by showCenterAds and routed by onClick.
     */
    private ImageView adOne, adTwoLeft, adTwoRight, adThree;
    /**
     * Featured-product slots for sites 5 to 10; clicking one treats the ad's URL field as a
     * product id.
     */
    private ImageView jxOne, jxTwo, jxThreeLeft, jxThreeRightTop, jxThreeRightBottom, jxFour;
    /**
     * Data from the last center-ad response with result 200 and a non-empty list; it stays null
     * until then and is read by showCenterAds, openSiteAd and openSiteProductAd.
     */
    private List<CenterAdsBean.DataBean> centerAds;
    private GradationScrollView scrollView;
    private Banner banner;
    /**
     * Measured once after the first layout in initScrollListener; it stays 0 until then.
     */
    private int bannerHeight;
    private HttpUtils httpUtils;
    /**
     * Image URLs in the same order as bannerData, so banner positions and data indexes match.
     */
    private List<String> bannerImageUrls;
    private List<BannerBean.DataBean> bannerData;
    private int titleHeight;
    private LinearLayout titleLayout;
    private Context context;
    private ImageView floatBar;
    private QBadgeView cartBadge;
    /**
     * Snapshot of every local cart row, reloaded by calcShopCartBadge before each sum.
     */
    private List<NewOneShopCart> shopCarts;
    /**
     * Next guess-like page to request; it is reset to 1 on refresh and then set from the server's
     * reported page.
     */
    private int currentPage = 1;
    /**
     * Holds the current user id from JiaBianApplication.userInfo, where "0" is treated as no
     * logged-in user; it is refreshed in onStart and refreshShopCart.
     */
    private String shopId = "0";
    private int cartCount = 0;
    /**
     * Product the attribute sheet was opened for; set in onAddClick and read by the squ_buy click.
     */
    private String selectedProdId = "0";
    /**
     * Maps attribute group name to the chosen option; it is serialized with
     * StringUtils.mapToString both to find an existing cart row and to send to the add service.
     */
    private HashMap<String, String> selectedAttrs = new HashMap<>();
    /**
     * Attribute-picker sheet, inflated once in initView and reused for every product.
     */
    private View squView;
    private ImageView squIcon;
    private TextView squName, squDesc, squPriceNow, squPriceReal;

    /**
     * 用于定位
     */
    private boolean isFirstLocate = true;

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so analytics time only the visible period of this page.
        MobclickAgent.onPageStart("NewHomeFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NewHomeFragment");
    }

    @Override
    protected void initLayout() {

        // The host is cast to JiaBianHomeActivity, so this fragment can only sit in that activity
        // without a ClassCastException.
        JiaBianHomeActivity jiaBianHomeActivity = (JiaBianHomeActivity) this.getActivity();
        jiaBianHomeActivity.setStatusBarTintEnabled(true);
        jiaBianHomeActivity.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        locationUtil = BaiduLocationUtil.getInstance();
        // Cached here because initView inflates squView with it and later callbacks use it;
        // initLayout must therefore run before initView.
        context = getContext();

        inflateContent(R.layout.fragment_home);
        // Request 101 covers location (with storage and phone state); locating starts whenever
        // location itself is granted. Request 103 covers storage only and gates the update check,
        // so a denied location request does not block the update check.
        PermissionGen.with(this)
                .addRequestCode(101)
                .permissions(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE
                )
                .request();
        // Same storage permissions again under code 103; its outcome alone decides whether
        // doCheckUpdate or doFailSomething runs.
        PermissionGen.needPermission(this, 103, new String[]{
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands every permission result to PermissionGen, which calls the method annotated with
        // the matching code: 101 locate, 103 update check, 105 camera.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 103)
    public void doCheckUpdate() {
        // The update check starts only once storage access has been granted.
        new CheckUpdateUtils(getActivity()).checkUpdate();

    }

    @PermissionFail(requestCode = 103)
    public void doFailSomething() {
        ToastUtil.showToast("没有权限");
    }

    /**
     * Handler bound to the looper of the thread that builds the fragment; network and location
     * callbacks send messages here so views are changed from that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ADDRESS:
                    String address = (String) msg.obj;
                    addressText.setText(address);
                    break;
                case MSG_REFRESH_DONE:
                    // Each loader clears its flag and sends this message on success and on error,
                    // so only the last one to finish stops the spinner. Example: banner done, ads
                    // and guess still loading, so nothing happens; guess finishes last, so the
                    // spinner stops and onRefresh is accepted again.
                    if (!isBannerLoading && !isAdsLoading && !isGuessLoading) {
                        refreshLayout.setRefreshing(false);
                        isRefreshing = false;
                    }
                    break;
                case MSG_ADD_CART_TOAST:
                    // Reached only for attribute-sheet adds tagged by this fragment; the open
                    // sheet is closed after the toast.
                    ToastUtil.showToast("加入购物车成功！");

                    if (bottomSheet != null) {
                        if (bottomSheet.isSheetShowing()) {
                            bottomSheet.dismissSheet();
                        }
                    }

                    break;
                case MSG_DELAY_CART_REFRESH:

                    // Re-syncs the cart through the service; onReceive recomputes the badge when
                    // an UPDATE_SHOP_CART_INFO_SUCCESS broadcast with status true arrives.
                    JiaBianServicesDispatcher.startNewOneShopCartService(context, JiaBianApplication.userInfo.getUserId());
                    break;
            }
        }
    };

    @PermissionSuccess(requestCode = 101)
    public void baiduLocation() {
        // Results arrive in locationListener, which uses only the first fix.
        locationUtil.getLocation(context, locationListener);
    }

    @PermissionFail(requestCode = 101)
    public void failbaiduLocation() {
        // If either fine or coarse location is granted, locating still starts; the toast shows
        // only when both are denied.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            baiduLocation();
            return;
        }
        ToastUtil.showToast(UIUtils.getString(R.string.no_permissions));
    }

    /**
     * 定位SDK监听函数
     */
    private BDLocationListener locationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation != null) {

                // Only the first fix is forwarded; later fixes already in flight before stop() are
                // logged and dropped.
                if (isFirstLocate && bdLocation != null) {

                    // The title shows the district, not the city, although all three levels are
                    // logged.
                    String bdLocationCity = bdLocation.getDistrict();
                    UtilLog.debug("province=" + bdLocation.getProvince() + "bdLocationCity=" + bdLocation.getCity() + "," + "district=" + bdLocationCity);
                    Message message = Message.obtain();
                    message.obj = bdLocationCity;
                    message.what = MSG_SET_ADDRESS;
                    // Posted through handler so addressText is set on the handler's thread instead
                    // of the SDK callback's.
                    handler.sendMessage(message);
                    isFirstLocate = false;
                    // Stops updates once the district is known; the address is not refreshed again
                    // during this fragment's life.
                    locationUtil.stop();

                } else {

                    UtilLog.debug("isFirstIn && bdLocation != null" + isFirstLocate);

                }

            }
        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationUtil != null) {
            // locationUtil comes from getInstance(), so the listener is removed here to end
            // callbacks into this fragment after it is destroyed.
            locationUtil.Unregister(locationListener);
        }
    }

    @Override
    protected void initView() {
        // The loaders started at the end of this method and on refresh all use httpUtils, so it
        // has to exist before any of them run.
        httpUtils = new HttpUtils();
        glideManager = Glide.with(this);

        // Broadcast actions that base-class dispatch delivers to onReceive below.
        registerAction("UPDATE_SHOP_CART_INFO_SUCCESS");
        registerAction("PRODUCT_ADD_CHANGE_SUCCESS");
        registerAction("PRODUCT_REDUCE_CHANGE_SUCCESS");
        registerAction("PRODUCT_COLLECTION_CHANGE_SUCCESS");
        registerAction("LOGIN_SUCCESS");
        registerAction("COLLECTION_PRODUCT");

        refreshLayout = (SwipeRefreshLayout) findContentViewById(R.id.srl_refresh);
        refreshLayout.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.YELLOW, Color.RED);
        // Scale-in spinner that travels from 50 to 200 px below the top.
        refreshLayout.setProgressViewOffset(true, 50, 200);
        refreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        refreshLayout.setSize(SwipeRefreshLayout.LARGE);
        refreshLayout.setOnRefreshListener(this);


        bottomSheet = (BottomSheetLayout) findContentViewById(R.id.sql_bottomSheetLayout);

        // Inflated without a parent because the bottom sheet attaches it later in fillSquGroups.
        squView = LayoutInflater.from(context).inflate(R.layout.layout_product_squ, null, false);
        scrollView = (GradationScrollView) findContentViewById(R.id.scrollView);
        banner = (Banner) findContentViewById(R.id.banner);

        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                UtilLog.debug("position=" + position);
                if (UtilList.isNotEmpty(bannerData)) {

                    // The click position is treated as 1-based: position 1 maps to bannerData
                    // index 0, position 3 to index 2.
                    BannerBean.DataBean dataBean = bannerData.get(position - 1);
                    if (UtilString.isNotEmpty(dataBean.getAdUrl())) {
                        // URLs containing this marker are not opened as web pages; they go to
                        // login when the user id is "0" and to the member-level screen otherwise.
                        if (dataBean.getAdUrl().contains("fenghouduobao")) {
                            if (JiaBianApplication.userInfo.getUserId().equals("0")) {
                                JiaBianDispatcher.openPasswordLogin(context);
                            } else {
                                JiaBianDispatcher.openMemberLevel(context);
                            }
                        } else {
                            JiaBianDispatcher.openPagerWebWithTitle(context, dataBean.getAdUrl(), "");
                        }
                    } else {
                        UtilLog.debug(" dataBean.getAdUrl()==null");
                    }

                }
            }
        });
        titleLayout = (LinearLayout) findContentViewById(R.id.ll_home_title);
        searchLayout = (LinearLayout) findContentViewById(R.id.ll_home_search);
        qrCodeLayout = (LinearLayout) findContentViewById(R.id.ll_home_er_wei_ma);
        addressText = (TextView) findContentViewById(R.id.tv_home_address);
        addressHintIcon = (ImageView) findContentViewById(R.id.iv_home_address_hint);
        searchInput = (TextView) findContentViewById(R.id.xSearchInput);
        qrCodeIcon = (ImageView) findContentViewById(R.id.iv_er_wei_ma);

        addressLayout = (RelativeLayout) findContentViewById(R.id.ll_home_address);


        searchLayout.setOnClickListener(this);
        qrCodeLayout.setOnClickListener(this);

        adOne = (ImageView) findContentViewById(R.id.iv_one);
        adTwoLeft = (ImageView) findContentViewById(R.id.iv_two_left);
        adTwoRight = (ImageView) findContentViewById(R.id.iv_two_right);
        adThree = (ImageView) findContentViewById(R.id.iv_three);

        jxOne = (ImageView) findContentViewById(R.id.iv_jx_one);
        jxTwo = (ImageView) findContentViewById(R.id.iv_jx_two);
        jxThreeLeft = (ImageView) findContentViewById(R.id.iv_jx_three_left);
        jxThreeRightTop = (ImageView) findContentViewById(R.id.iv_jx_three_right_top);
        jxThreeRightBottom = (ImageView) findContentViewById(R.id.iv_jx_three_right_bottom);
        jxFour = (ImageView) findContentViewById(R.id.iv_jx_four);

        adOne.setOnClickListener(this);
        adTwoLeft.setOnClickListener(this);
        adTwoRight.setOnClickListener(this);
        adThree.setOnClickListener(this);

        jxOne.setOnClickListener(this);
        jxTwo.setOnClickListener(this);
        jxThreeLeft.setOnClickListener(this);
        jxThreeRightTop.setOnClickListener(this);
        jxThreeRightBottom.setOnClickListener(this);
        jxFour.setOnClickListener(this);


        guessGrid = (MyGridView) findContentViewById(R.id.gv_guess);
        guessLikeAdapter = new GuessLikeAdapter(getContext());
        guessGrid.setAdapter(guessLikeAdapter);
        guessLikeAdapter.setItemClickListener(this);

        addressLayout.setOnClickListener(this);

        floatBar = (ImageView) findContentViewById(R.id.float_bar);
        floatBar.setOnClickListener(this);
        // squView must already be inflated above, since initSquView looks up its children.
        initSquView();


        // Banner, guess-like page 1 and center ads load in parallel; each clears its own flag when
        // done.
        loadBanner();

        // The scroll listener is attached only after the first layout, once the banner and title
        // heights are known.
        initScrollListener();
        loadGuessLike(String.valueOf(1));
        loadCenterAds();
    }

    private void loadCenterAds() {
        // Cleared in both callbacks so a failed request cannot keep the refresh spinner running.
        isAdsLoading = true;
        httpUtils.getWithHeaders("ads/center/last", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                isAdsLoading = false;
                handler.sendEmptyMessage(MSG_REFRESH_DONE);
            }

            @Override
            public void onResponse(String response, int i) {
                UtilLog.debug("response=" + response);
                isAdsLoading = false;
                handler.sendEmptyMessage(MSG_REFRESH_DONE);
                // Parsing happens after the refresh message is queued; the message is only counted
                // toward spinner completion.
                handleCenterAds(response);
            }
        });
    }

    private void handleCenterAds(String response) {
        Gson gson = new Gson();
        CenterAdsBean centerAdsBean = gson.fromJson(response, CenterAdsBean.class);
        // Anything but result 200, or an empty list, leaves the previous centerAds and images
        // untouched.
        if (centerAdsBean.getResult() == 200) {
            if (UtilList.isNotEmpty(centerAdsBean.getData())) {
                centerAds = centerAdsBean.getData();
                showCenterAds();
            }
        }
    }

    private void showCenterAds() {

        // Each ad's site number picks one slot: 1 adOne, 2 adTwoLeft, 3 adTwoRight, 4 adThree, 5
        // to 10 jxOne through jxFour. Other site numbers are skipped, and for a repeated site the
        // later load into the same view replaces the earlier one.
        if (UtilList.getCount(centerAds) > 0) {
            for (int i = 0; i < centerAds.size(); i++) {
                switch (centerAds.get(i).getSite()) {

                    case 1:
                        // A tenth-size thumbnail is shown first, behind the placeholder, until the
                        // full image arrives.
                        Glide.with(context).load(centerAds.get(i).getAdImg())
                                .crossFade()
                                .placeholder(R.mipmap.icon_not_loading_image)
                                .thumbnail(0.1f)
                                .into(adOne);
                        break;
                    case 2:
                        Glide.with(context).load(centerAds.get(i).getAdImg())
                                .crossFade()
                                .placeholder(R.mipmap.icon_not_loading_image)
                                .thumbnail(0.1f)
                                .into(adTwoLeft);
                        break;
                    case 3:
                        Glide.with(context).load(centerAds.get(i).getAdImg())
                                .crossFade()
                                .placeholder(R.mipmap.icon_not_loading_image)
                                .thumbnail(0.1f)
                                .into(adTwoRight);
                        break;
                    case 4:
                        Glide.with(context).load(centerAds.get(i).getAdImg())
                                .crossFade()
                                .placeholder(R.mipmap.icon_not_loading_image)
                                .thumbnail(0.1f)
                                .into(adThree);
                        break;
                    case 5:
                        Glide.with(context).load(centerAds.get(i).getAdImg())
                                .crossFade()
                                .placeholder(R.mipmap.icon_not_loading_image)
                                .thumbnail(0.1f)
                                .into(jxOne);
                        break;
                    case 6:
                        Glide.with(context).load(centerAds.get(i).getAdImg())
                                .crossFade()
                                .placeholder(R.mipmap.icon_not_loading_image)
                                .thumbnail(0.1f)
                                .into(jxTwo);
                        break;
                    case 7:
                        Glide.with(context).load(centerAds.get(i).getAdImg())
                                .crossFade()
                                .placeholder(R.mipmap.icon_not_loading_image)
                                .thumbnail(0.1f)
                                .into(jxThreeLeft);
                        break;
                    case 8:
                        Glide.with(context).load(centerAds.get(i).getAdImg())
                                .crossFade()
                                .placeholder(R.mipmap.icon_not_loading_image)
                                .thumbnail(0.1f)
                                .into(jxThreeRightTop);
                        break;
                    case 9:
                        Glide.with(context).load(centerAds.get(i).getAdImg())
                                .crossFade()
                                .placeholder(R.mipmap.icon_not_loading_image)
                                .thumbnail(0.1f)
                                .into(jxThreeRightBottom);
                        break;
                    case 10:
                        Glide.with(context).load(centerAds.get(i).getAdImg())
                                .crossFade()
                                .placeholder(R.mipmap.icon_not_loading_image)
                                .thumbnail(0.1f)
                                .into(jxFour);
                        break;
                }
            }
        }
    }

    /**
     * Set by onRefresh and cleared by the handler once the three loading flags are all false.
     */
    private boolean isRefreshing = false;
    private boolean isBannerLoading = false;
    private boolean isGuessLoading = false;
    private boolean isAdsLoading = false;

    @Override
    public void onRefresh() {

        // Further swipes are ignored while a refresh is running.
        if (!isRefreshing) {
            UtilLog.debug("isRefresh");
            isRefreshing = true;
            loadBanner();
            loadCenterAds();
            // Resetting to page 1 makes handleGuessLike replace the grid instead of appending to
            // it.
            currentPage = 1;
            loadGuessLike(String.valueOf(currentPage));
        }

    }

    private void initSquView() {

        squIcon = (ImageView) squView.findViewById(R.id.squ_icon);
        squName = (TextView) squView.findViewById(R.id.squ_name);
        squDesc = (TextView) squView.findViewById(R.id.squ_desc);
        squPriceNow = (TextView) squView.findViewById(R.id.squ_price_now);
        squPriceReal = (TextView) squView.findViewById(R.id.squ_price_real);
        squView.findViewById(R.id.squ_buy).setOnClickListener(this);
        squView.findViewById(R.id.squ_closed).setOnClickListener(this);

    }

    @Override
    public void onStart() {
        super.onStart();
        JiaBianHomeActivity jiaBianHomeActivity = (JiaBianHomeActivity) this.getActivity();
        jiaBianHomeActivity.setStatusBarTintEnabled(true);
        jiaBianHomeActivity.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        // The user id is read again on every start so a login or logout elsewhere affects the cart
        // refresh that follows.
        shopId = JiaBianApplication.userInfo.getUserId();
        updateCartBadge();

    }


    private void updateCartBadge() {
        // The badge is created once and bound to floatBar once; later starts only refresh the
        // cart.
        if (cartBadge == null) {

            cartBadge = new QBadgeView(context);
            UtilLog.error("new QBadgeView");
        }
        if (cartBadge.getTargetView() == null) {
            cartBadge.bindTarget(floatBar);
            UtilLog.error("badgeView.bindTarget");
            // Colour is given as 0xAARRGGBB with full alpha; the badge background is white.
            cartBadge.setBadgeTextColor(0xfffebc2c);
            cartBadge.setBadgeBackgroundColor(Color.WHITE);
        }
        UtilLog.error("badgeView.bindTargetgetShopCartInfo");
        refreshShopCart();
    }


    private void refreshShopCart() {

        shopId = JiaBianApplication.userInfo.getUserId();

        // A logged-out user ("0") starts no services, so the badge keeps its last value.
        if (!shopId.equals("0")) {

            JiaBianServicesDispatcher.startNewOneShopCartService(context, JiaBianApplication.userInfo.getUserId());
            JiaBianServicesDispatcher.startCollectionProductListService(context, JiaBianApplication.userInfo.getUserId());

        }
    }

    private void calcShopCartBadge() {

        // Rereads the whole local cart table. Example: two rows with prodNum 2 and 3 give a badge
        // of 5, not 2.
        shopCarts = DataSupport.findAll(NewOneShopCart.class);
        UtilLog.error("设置购物车数量:" + calcShopCartNum());
        cartCount = calcShopCartNum();
        // A zero total hides the badge instead of showing "0".
        if (calcShopCartNum() != 0) {


            cartBadge.hide(false);
            cartBadge.setBadgeNumber(calcShopCartNum());
            UtilLog.error("calcShopCartNum>0");
        } else {
            cartBadge.setBadgeNumber(0);
            cartBadge.hide(true);
            UtilLog.error("calcShopCartNum=0");
        }
    }

    //计算购物车商品数量
    private int calcShopCartNum() {
        // Sums quantities across rows; an empty table gives 0.
        int num = 0;
        for (int i = 0; i < UtilList.getCount(shopCarts); i++) {
            num += shopCarts.get(i).getProdNum();
        }
        return num;
    }

    @Override
    protected void onReceive(Intent intent) {

        super.onReceive(intent);
        // Actions match the strings registered in initView; anything else falls to default and is
        // ignored.
        switch (intent.getAction()) {
            case "PRODUCT_ADD_CHANGE_SUCCESS":
                UtilLog.debug("case BroadCastManager.PRODUCT_ADD_CHANGE_SUCCESS:");
                String status = intent.getStringExtra("status");

                if (UtilString.isNotEmpty(status)) {
                    // CODE_2000 marks a successful add and CODE_5007 a stock shortage; any other
                    // non-empty status is reported as a failed add.
                    if (CstJiaBian.CODE_2000.equals(status)) {

                        // The toast and sheet close happen only when the add came from this
                        // fragment's attribute sheet, which sends the tag "newHomeFragment"; plain
                        // adds from onAddClick send "newShop" and get no toast.
                        if (intent.getBooleanExtra("isHaveAttr", false)) {
                            if ("newHomeFragment".equals(intent.getStringExtra("tag"))) {
                                handler.sendEmptyMessage(MSG_ADD_CART_TOAST);
                                UtilLog.debug("NewShopActivity  intent.getBooleanExtra(CstJiaBian.KEY_NAME.IS_HAVE_ATTR, false");
                            }
                        }

                        // Every successful add schedules a cart re-sync 150 ms later.
                        handler.sendEmptyMessageDelayed(MSG_DELAY_CART_REFRESH, 150);
                    } else if (CstJiaBian.CODE_5007.equals(status)) {
                        ToastUtil.showToast("库存不足！");
                    } else {
                        ToastUtil.showToast("加入购物车失败！");
                    }
                }
                break;

            case "PRODUCT_REDUCE_CHANGE_SUCCESS":

                JiaBianServicesDispatcher.startNewOneShopCartService(context, JiaBianApplication.userInfo.getUserId());
                break;

            case "UPDATE_SHOP_CART_INFO_SUCCESS":

                // The status extra is a boolean here, unlike the string status on the add
                // broadcast.
                if (intent.getBooleanExtra("status", false)) {
                    calcShopCartBadge();
                    // The grid is redrawn after the badge so both are rebuilt from the new cart
                    // data.
                    guessLikeAdapter.notifyDataSetChanged();
                }
                break;
            case "LOGIN_SUCCESS":
                JiaBianServicesDispatcher.startCollectionProductListService(context, JiaBianApplication.userInfo.getUserId());
                break;

            case "PRODUCT_COLLECTION_CHANGE_SUCCESS":
                // Only a redraw; no data is refetched here.
                guessLikeAdapter.notifyDataSetChanged();
                break;

            default:
                break;
        }


    }

    @PermissionSuccess(requestCode = 105)
    public void doSomething() {
        // Runs once the camera permission requested by the QR-code click under code 105 is
        // granted.
        JiaBianDispatcher.openCapture(this.getContext());
    }

    @PermissionFail(requestCode = 105)
    public void doFailSome() {

        ToastUtil.showToast("你没有开启照相机的权限");

    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first; the switch below handles only this fragment's
        // ids.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.float_bar:
                JiaBianDispatcher.openShopCart(context);
                break;
            case R.id.iv_one:
                openSiteAd(1);
                break;
            case R.id.iv_two_left:
                // This slot ignores its center-ad URL and opens the shop with the fixed id 79.
                JiaBianDispatcher.openShop(context, String.valueOf(79));
                break;
            case R.id.iv_two_right:
                // Both this slot and iv_three send a logged-out user ("0") to login and open the
                // fun-park screen otherwise.
                if (JiaBianApplication.userInfo.getUserId().equals("0")) {
                    JiaBianDispatcher.openPasswordLogin(context);
                } else {
                    JiaBianDispatcher.openFunPark(context);
                }
                break;
            case R.id.iv_three:
                if (JiaBianApplication.userInfo.getUserId().equals("0")) {
                    JiaBianDispatcher.openPasswordLogin(context);
                } else {
                    JiaBianDispatcher.openFunPark(context);
                }

                break;
            case R.id.iv_jx_one:
                openSiteProductAd(5);
                break;
            case R.id.iv_jx_two:
                openSiteProductAd(6);
                break;
            case R.id.iv_jx_three_left:
                openSiteProductAd(7);
                break;
            case R.id.iv_jx_three_right_top:
                openSiteProductAd(8);
                break;
            case R.id.iv_jx_three_right_bottom:
                openSiteProductAd(9);
                break;
            case R.id.iv_jx_four:
                openSiteProductAd(10);
                break;


            case R.id.ll_home_address:
                showAddressPop();
                break;
            case R.id.ll_home_search:
                JiaBianDispatcher.openSearch(context);
                break;
            case R.id.ll_home_er_wei_ma:

                // Scanning opens only after the camera permission result for code 105 reaches
                // doSomething.
                PermissionGen.with(this)
                        .addRequestCode(105)
                        .permissions(Manifest.permission.CAMERA)
                        .request();
                break;
            case R.id.squ_closed:
                if (bottomSheet != null) {
                    if (bottomSheet.isSheetShowing()) {
                        bottomSheet.dismissSheet();
                    }
                }
                break;


            case R.id.squ_buy:
                UtilLog.debug("squ_buy");

                // Skipped until onAddClick has chosen a product.
                if (selectedProdId != "0") {

                    // Looks for an existing cart row with the same product and the same serialized
                    // attribute map; if one exists its cartId goes to the add service, otherwise
                    // an empty cartId is sent.
                    NewOneShopCart newOneShopCart = DataSupport.where("prodId=? and prodAttributes=?", String.valueOf(selectedProdId), StringUtils.mapToString(selectedAttrs)).findFirst(NewOneShopCart.class);
                    if (newOneShopCart != null) {
                        UtilLog.debug("newOneShopCart != null");
                        int cartId = newOneShopCart.getCartId();
                        JiaBianServicesDispatcher.startProductAddService(context, JiaBianApplication.userInfo.getUserId(), selectedProdId, StringUtils.mapToString(selectedAttrs), String.valueOf(cartId), "newHomeFragment");

                    } else {
                        UtilLog.debug("newOneShopCart == null");
                        JiaBianServicesDispatcher.startProductAddService(context, JiaBianApplication.userInfo.getUserId(), selectedProdId, StringUtils.mapToString(selectedAttrs), "", "newHomeFragment");
                    }
                }
                break;
        }
    }


    private void openSiteAd(int site) {

        // Scans every ad; each one with a matching site is opened as a web page, and each
        // non-match only logs.
        for (int i = 0; centerAds != null && i < centerAds.size(); i++) {
            if (centerAds.get(i).getSite() == site) {
                String adurl = centerAds.get(i).getAdUrl();
                if (UtilString.isNotEmpty(adurl)) {
                    JiaBianDispatcher.openPagerWebWithTitle(getContext(), adurl, "");
                } else {
                    UtilLog.debug("adurl为空");
                }
            } else {
                UtilLog.debug("没有数据");
            }

        }
    }

    private void openSiteProductAd(int site) {

        // Same scan as openSiteAd, but the ad's URL field is passed to the product screen as a
        // product id.
        for (int i = 0; centerAds != null && i < centerAds.size(); i++) {
            if (centerAds.get(i).getSite() == site) {
                String adurl = centerAds.get(i).getAdUrl();
                if (UtilString.isNotEmpty(adurl)) {
                    JiaBianDispatcher.openProduct(getContext(), adurl);
                } else {
                    UtilLog.debug("商品Id为空");
                }
            } else {
                UtilLog.debug("没有数据");
            }

        }
    }


    private void showAddressPop() {


        // shopId holds the user id from the last onStart or cart refresh; "0" sends the user to
        // login instead of the address popup.
        if (shopId.equals("0")) {
            JiaBianDispatcher.openPasswordLogin(context);
        } else {
            ShowAddressPop addressPopupWindow = new ShowAddressPop(context, JiaBianApplication.userInfo.getUserId());
            // The popup is anchored to the top of the bottom-sheet layout, shifted down by 50 dp.
            addressPopupWindow.showAtLocation(findContentViewById(R.id.sql_bottomSheetLayout), Gravity.TOP, 0, UIUtils.dip2px(50));
        }


    }


    private void loadBanner() {

        isBannerLoading = true;
        httpUtils.postWithHeaders("ads/banner/next", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                isBannerLoading = false;
                handler.sendEmptyMessage(MSG_REFRESH_DONE);
            }

            @Override
            public void onResponse(String response, int i) {
                UtilLog.debug("onResponse=" + response);
                isBannerLoading = false;
                handler.sendEmptyMessage(MSG_REFRESH_DONE);
                handleBanner(response);
            }
        });

    }

    private void handleBanner(String response) {

        Gson gson = new Gson();
        BannerBean bannerBean = gson.fromJson(response, BannerBean.class);
        // A fresh list each time; if data is null the banner keeps its old images and bannerData
        // is left unchanged.
        bannerImageUrls = new ArrayList<>();
        if (bannerBean.getData() != null) {
            bannerData = bannerBean.getData();
            for (int i = 0; i < bannerData.size(); i++) {
                String imgUrl = bannerData.get(i).getAdImg();
                bannerImageUrls.add(imgUrl);
            }
            banner.setImages(bannerImageUrls).setImageLoader(new GlideImageLoader()).start();
            // Scrolls slightly to 20 px once the banner has started.
            scrollView.smoothScrollTo(0, 20);
        }

    }

    private void loadGuessLike(final String page) {

        isGuessLoading = true;
        Map<String, String> params = new HashMap<>();
        // The page number is sent as a form field string, for example "1" on first load and on
        // refresh.
        params.put("currentPage", page);
        httpUtils.postFormToMainServer("prod/favorite/next", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                isGuessLoading = false;
                handler.sendEmptyMessage(MSG_REFRESH_DONE);
            }

            @Override
            public void onResponse(String response, int i) {
                isGuessLoading = false;
                handler.sendEmptyMessage(MSG_REFRESH_DONE);
                // The page string is passed through so the handler knows whether to replace or
                // append.
                handleGuessLike(response, page);
            }
        });
    }


    private void handleGuessLike(String response, final String page) {
        Gson gson = new Gson();
        HomeProductGuessBean homeProductGuessBean = gson.fromJson(response, HomeProductGuessBean.class);

        if (CstJiaBian.RESULT_CODE_200.equals(homeProductGuessBean.getResult())) {
            if (homeProductGuessBean.getData() != null) {

                HomeProductGuessBean.DataBean dataBean = homeProductGuessBean.getData();

                if (dataBean.getResults() != null) {
                    UtilLog.debug("currentPage=" + page);
                    // Page "1" replaces the grid contents; every other page appends.
                    if (String.valueOf(1).equals(page)) {
                        guessLikeAdapter.setProductList(dataBean.getResults());
                    } else {
                        guessLikeAdapter.addProducts(dataBean.getResults());
                    }
                    // keep requesting the next page until page 3 has been loaded
                    if (String.valueOf(3).equals(page)) {
                        guessLikeAdapter.notifyDataSetChanged();
                    } else {
                        // The next page comes from the server's reported page plus one, not from
                        // the local counter. Example: server reports 1, so "2" is requested; it
                        // reports 2, so "3" is requested; page "3" ends the chain.
                        currentPage = homeProductGuessBean.getData().getCurrentPage() + 1;
                        loadGuessLike(String.valueOf(currentPage));
                    }

                    UtilLog.debug("pageNum=" + currentPage);
                } else {
                    // A null result list ends the page chain early and only redraws what is
                    // already shown.
                    guessLikeAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    private void showSquDialog(String icon, String proName, String proDesc, String priceNow, String priceReal, String attrs) {

        // A logged-out user goes to login and no sheet opens.
        if (JiaBianApplication.userInfo.getUserId().equals("0")) {
            JiaBianDispatcher.openPasswordLogin(context);
        } else {
            // Choices from the previous product are dropped; fillSquGroups then puts each group's
            // default back in.
            selectedAttrs.clear();
            Glide.with(this)
                    .load(icon)
                    .crossFade()
                    .placeholder(R.mipmap.icon_not_loading_image)
                    .thumbnail(0.1f)
                    .into(squIcon);
            squName.setText(proName);
            squDesc.setText("");
            squPriceNow.setText(priceNow);
            squPriceReal.setText(priceReal);
            // Strikes through the real price so it reads as the original price next to priceNow.
            squPriceReal.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            squDesc.setText(proDesc);
            fillSquGroups(attrs);
        }

    }

    private void fillSquGroups(String attributes) {

        LinearLayout squCenter = (LinearLayout) squView.findViewById(R.id.squ_group_center);
        // Clears groups built for a previous product so they do not stack up.
        squCenter.removeAllViews();
        JSONObject jsonObject = null;
        try {
            // Expects an object mapping each group name to a comma-separated option string.
            // Example: {"size":"S,M"} gives one group "size" with options S and M, and S is chosen
            // by default.
            jsonObject = new JSONObject(attributes);
        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse failure the method returns before showing the sheet, so nothing opens.
            return;
        }

        Iterator keys = jsonObject.keys();
        ArrayList keysArr = new ArrayList();
        while (keys.hasNext()) {
            keysArr.add(String.valueOf(keys.next()));
        }
        // Groups are shown in Chinese-locale collation order, not in the order the JSON gives
        // them.
        Collections.sort(keysArr, Collator.getInstance(Locale.CHINA));

        for (int i = 0; i < keysArr.size(); i++) {

            String valueStr = String.valueOf(jsonObject.opt((String) keysArr.get(i)));


            final TextView textView = new TextView(context);
            textView.setHeight(DensityUtils.dip2px(context, 30));
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            textView.setText((String) keysArr.get(i));
            textView.setGravity(Gravity.LEFT | Gravity.CENTER);
            final String[] options = valueStr.split(",");

            final String groupKey = (String) keysArr.get(i);

            final LayoutInflater inflater = LayoutInflater.from(getActivity());


            final TagFlowLayout tagLayout = new TagFlowLayout(getContext());
            // One tag per group can be selected, matching the single value stored for each group
            // in selectedAttrs.
            tagLayout.setMaxSelectCount(1);
            tagLayout.setAdapter(new TagAdapter<String>(options) {

                @Override
                public View getView(FlowLayout parent, int position, String s) {

                    TextView tv = (TextView) inflater.inflate(R.layout.squ_tv, tagLayout, false);
                    tv.setText(s);
                    return tv;
                }
            });
            // Marks the first option as selected so what is shown matches the default stored
            // below.
            tagLayout.getAdapter().setSelectedList(new int[]{0});
            tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {

                    // Overwrites the group's entry with the tapped option; the buy click reads the
                    // map as it stands.
                    selectedAttrs.put(groupKey, options[position]);
                    return true;
                }
            });
            squCenter.addView(textView);
            squCenter.addView(tagLayout);
            // Default choice is the first option, so a user who taps nothing still buys a full
            // combination.
            selectedAttrs.put((String) keysArr.get(i), options[0]);
        }
        // The sheet is shown only after every group has been built.
        bottomSheet.showWithSheetView(squView);
    }

    @Override
    public void onItemClick(long prodId) {
        openProductDetail(String.valueOf(prodId));
    }

    @Override
    public void onAddClick(ProductBean obj) {
        MobclickAgent.onEvent(context, "prodAdd");
        // Stored before branching because the squ_buy click in the sheet needs it later.
        selectedProdId = String.valueOf(obj.getId());
        // A non-empty attribute string opens the picker; otherwise the product is added at once
        // with empty attributes and cartId and the tag "newShop".
        if ((obj.getProdAttribute() != null) && (obj.getProdAttribute().length() > 0)) {
            showSquDialog(obj.getProdImg(), obj.getProdName(), "", String.valueOf(obj.getPriceNow()), String.valueOf(obj.getPriceReal()), obj.getProdAttribute());
        } else {
            JiaBianServicesDispatcher.startProductAddService(context, JiaBianApplication.userInfo.getUserId(), String.valueOf(obj.getId()), "", "", "newShop");
        }

    }

    @Override
    public void onReduceClick(ProductBean obj) {

        // Finds the local cart row for this product and the current user.
        NewOneShopCart newOneShopCart = DataSupport.where("prodId=? and busUserId=?", String.valueOf(obj.getId()), JiaBianApplication.userInfo.getUserId()).findFirst(NewOneShopCart.class);


        // When quantity is 1, the local AllCheckProduct rows for that cartId are deleted before
        // the reduce service is started.
        if (newOneShopCart.getProdNum() == 1) {
            AllCheckProduct allCheckProduct = DataSupport.where("cartId=?", String.valueOf(newOneShopCart.getCartId())).findFirst(AllCheckProduct.class);
            if (allCheckProduct != null) {
                DataSupport.deleteAll(AllCheckProduct.class, "cartId=?", String.valueOf(newOneShopCart.getCartId()));
            }
        }

        JiaBianServicesDispatcher.startProductReduceService(context, JiaBianApplication.userInfo.getUserId(), String.valueOf(obj.getId()), "", "");

    }

    private void openProductDetail(String prodId) {
        JiaBianDispatcher.openProduct(context, prodId);
    }

    private void initScrollListener() {

        // Runs once after the first layout so both heights are non-zero; the listener removes
        // itself at once.
        banner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                banner.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                bannerHeight = banner.getHeight();
                titleHeight = titleLayout.getHeight();
                // Attached only here, so onScrollChanged never runs with unmeasured heights.
                scrollView.setScrollViewListener(HomeFragment.this);

            }
        });
    }

    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {

        // Threshold is half of banner height minus title height. Example: banner 400 px and title
        // 100 px give 150, so at y 150 or less the title keeps the nav background image, and
        // beyond that it turns white with dark text.
        if (y <= (bannerHeight - titleHeight) / 2) {
            titleLayout.setBackgroundResource(R.mipmap.nav_bg);
            addressText.setTextColor(UIUtils.getColor(R.color.main_white_color));
            addressHintIcon.setImageResource(R.mipmap.icon_home_turangle);
            searchInput.setTextColor(getResources().getColor(R.color.main_gray_color_2));
            searchInput.setBackgroundResource(R.drawable.shape_home_input_border);
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_fdj_hs);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            searchInput.setCompoundDrawables(drawable, null, null, null);
            qrCodeIcon.setImageResource(R.mipmap.home_content_ewm);
        } else {
            titleLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));
            addressText.setTextColor(UIUtils.getColor(R.color.main_black_color));
            addressHintIcon.setImageResource(R.mipmap.icon_home_turangle_s);
            searchInput.setTextColor(getResources().getColor(R.color.main_gray_color_2));
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_fdj_hs);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            searchInput.setCompoundDrawables(drawable, null, null, null);
            searchInput.setBackgroundResource(R.drawable.shape_home_input_border_white);
            qrCodeIcon.setImageResource(R.mipmap.home_content_gw);
        }
    }


}
