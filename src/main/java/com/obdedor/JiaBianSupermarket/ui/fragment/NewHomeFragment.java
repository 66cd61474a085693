/*
 * Builds the store's home screen and keeps it in step with the shopping cart. Five loaders fetch
 * content over HTTP: the banner, the centre ads, the hot products, the recommended categories and
 * the paged "guess you like" products. Each one raises its own busy flag, clears it in both
 * callbacks and posts msgStopRefresh, and the handler ends the pull-to-refresh spinner only when
 * no flag is still set. Add and reduce taps start background services, whose results come back as
 * broadcasts to onReceive; it re-reads the local cart table to redraw the badge and the lists.
 * Products with attributes first open a bottom sheet whose tag selectors fill selectedAttributes
 * before the buy button sends the request, while a one-shot location lookup fills the address
 * label and the scroll position switches the header style.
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
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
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
import com.obdedor.JiaBianSupermarket.ui.adapter.HotProductRecyclerViewAdapter;
import com.obdedor.JiaBianSupermarket.ui.adapter.LargeBrandAdapter;
import com.obdedor.JiaBianSupermarket.ui.adapter.RecommendCategoryFiveAdapter;
import com.obdedor.JiaBianSupermarket.ui.adapter.RecommendCategoryFourAdapter;
import com.obdedor.JiaBianSupermarket.ui.adapter.RecommendCategoryOneAdapter;
import com.obdedor.JiaBianSupermarket.ui.adapter.RecommendCategoryThreeAdapter;
import com.obdedor.JiaBianSupermarket.ui.adapter.RecommendCategoryTwoAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.CenterAdsBean;
import com.obdedor.JiaBianSupermarket.ui.base.bean.HomeProductGuessBean;
import com.obdedor.JiaBianSupermarket.ui.base.bean.HotProductBean;
import com.obdedor.JiaBianSupermarket.ui.base.bean.LargeBrandBean;
import com.obdedor.JiaBianSupermarket.ui.base.bean.ProductBean;
import com.obdedor.JiaBianSupermarket.ui.base.bean.RecommendProductBean;
import com.obdedor.JiaBianSupermarket.ui.popwindow.ShowAddressPop;
import com.obdedor.JiaBianSupermarket.util.CheckUpdateUtils;
import com.obdedor.JiaBianSupermarket.util.DensityUtils;
import com.obdedor.JiaBianSupermarket.util.GlideRoundJiaoTransform;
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

/**
 * The fragment implements one listener interface per adapter, so every list calls back into it
 * directly. Two interfaces share the method names onAddClick and onReduceClick, and the parameter
 * type tells them apart: ProductBean or RecomProductBean. Taps on plain views arrive through the
 * onClick override, which hands the view to the base class first.
 */
public class NewHomeFragment extends BaseFullFragment implements SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener, GuessLikeAdapter.onGirdItemClickListener,
        HotProductRecyclerViewAdapter.onHotProductClickListener,
        RecommendCategoryFiveAdapter.onCategoryFiveClickListener,
        RecommendCategoryFourAdapter.onCategoryFourClickListener,
        RecommendCategoryOneAdapter.onCategoryOneClickListener,
        RecommendCategoryThreeAdapter.onCategoryThreeClickListener,
        RecommendCategoryTwoAdapter.onCategoryTwoClickListener, GradationScrollView.ScrollViewListener {
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout titleLayout;
    private TextView searchInput;
    private ImageView addressHintIcon;
    private ImageView qrIcon;
    private TextView addressText;
    private RelativeLayout addressLayout;
    private GradationScrollView scrollView;
    /**
     * Message codes for messageHandler. msgSetAddress carries the district string in msg.obj; the
     * other codes carry no payload.
     */
    private static final int msgSetAddress = 1;
    private BaiduLocationUtil locationUtil;
    /**
     * Posted after every loader callback. It has an effect only once all five busy flags are
     * false, so the last loader to finish is the one that stops the spinner.
     */
    private static final int msgStopRefresh = 2;
    private HttpUtils httpUtils;
    /**
     * Measured once in setupScrollListener after the first layout pass. Until then both heights
     * are 0, and the scroll listener is not attached yet either.
     */
    private int bannerHeight;
    private int titleHeight;
    /**
     * The fixed shortcut entries for brandGrid, built by initBrandList before the adapter is
     * created.
     */
    private ArrayList<LargeBrandBean> brandList;
    private LargeBrandAdapter brandAdapter;
    private LinearLayout searchLayout;
    private LinearLayout qrLayout;
    private TextView categoryOneTitle;
    private TextView categoryTwoTitle;
    private TextView categoryThreeTitle;
    private TextView categoryFourTitle;
    private TextView categoryFiveTitle;
    private TextView categoryOneMore;
    private RequestManager glideManager;
    /**
     * Sent from onReceive only for a successful attribute add started from this fragment's sheet.
     * The handler shows the success toast and closes the sheet.
     */
    private static final int msgAddCartSuccess = 3;
    private RecyclerView categoryOneList;
    private RecyclerView categoryTwoList;
    private RecyclerView categoryThreeList;
    private RecyclerView categoryFourList;
    private RecyclerView categoryFiveList;
    private RecommendCategoryOneAdapter categoryOneAdapter;
    private RecommendCategoryTwoAdapter categoryTwoAdapter;
    private RecommendCategoryThreeAdapter categoryThreeAdapter;
    private RecommendCategoryFourAdapter categoryFourAdapter;
    private RecommendCategoryFiveAdapter categoryFiveAdapter;
    private MyGridView guessGrid;
    private GuessLikeAdapter guessAdapter;
    private RecyclerView hotProductList;
    private HotProductRecyclerViewAdapter hotProductAdapter;
    /**
     * Inflated once and reused for every attribute sheet. The squ* fields below are its children,
     * cached by bindSquViews.
     */
    private View productSquView;
    private ImageView squIcon;
    private TextView squName;
    private TextView squDesc;
    private TextView squPriceNow;
    private TextView squPriceReal;
    private BottomSheetLayout bottomSheet;
    /**
     * Sent 150 ms after any successful add. The handler restarts the cart service with the user id
     * current when the message is handled.
     */
    private static final int msgShopCartSync = 300;
    private QBadgeView badgeView;
    /**
     * The next favourites page to request. It starts at 1, onRefresh resets it to 1, and
     * parseFavoriteProducts sets it to the page number the server reports plus one.
     */
    private int currentPage = 1;
    private TextView categoryTwoMore;
    private TextView categoryThreeMore;
    private TextView categoryFourMore;
    private TextView categoryFiveMore;
    /**
     * The centre-ad entries from the last successful parse. parseCenterAds copies them into the
     * per-slot AdData lists below.
     */
    private List<CenterAdsBean.DataBean> centerAds;
    /**
     * The banner entries from the last parse, read by the banner click listener by index.
     */
    private List<BannerBean.DataBean> bannerBeans;
    private ImageView adLeft;
    private ImageView adSpareOne;
    private ImageView adSpareTwo;
    private ImageView adRightBottom;
    private ImageView adRightTop;
    private GridView brandGrid;
    private ImageView floatBar;
    private Banner banner;
    private List<String> bannerImages;
    /**
     * A snapshot of the whole local cart table. updateShopCartBadge replaces it each time and
     * countShopCartNum sums it.
     */
    private List<NewOneShopCart> shopCarts;
    private Context context;
    /**
     * Click data for the centre-ad slots. parseCenterAds clears and refills the left, right-top
     * and right-bottom lists on every successful parse, so a refresh does not pile up old entries.
     */
    private List<AdData> leftAds = new ArrayList<AdData>();
    private List<AdData> spareAdsOne = new ArrayList<AdData>();
    private List<AdData> spareAdsTwo = new ArrayList<AdData>();
    private List<AdData> rightBottomAds = new ArrayList<AdData>();
    private List<AdData> rightTopAds = new ArrayList<AdData>();
    /**
     * The value "0" marks the signed-out state: comparisons against it either open the password
     * login or skip the user's cart and collection services. The field is refreshed in onStart and
     * refreshShopCart, and showAddressPicker reads this cached copy.
     */
    private String userId = "0";

    /**
     * The total quantity across all local cart rows from the last badge update.
     */
    private int cartCount = 0;
    /**
     * The product id from the last add tap. The sheet's buy button uses it, and it stays "0" until
     * the first add tap.
     */
    private String selectedProductId = "0";

    /**
     * Maps attribute name to chosen value for the open sheet. showSquDialog clears it,
     * showSquAttributes fills in each attribute's first value, and tag taps overwrite entries.
     * StringUtils.mapToString serializes it both for the local cart lookup and for the add
     * request.
     */
    private HashMap<String, String> selectedAttributes = new HashMap<>();
    /**
     * The five categories from the last valid recommend response. The "more" links read their ids,
     * and each stays null until a response with at least five categories arrives.
     */
    private RecommendProductBean.DataBean categoryOneBean;
    private RecommendProductBean.DataBean categoryTwoBean;
    private RecommendProductBean.DataBean categoryThreeBean;
    private RecommendProductBean.DataBean categoryFourBean;
    private RecommendProductBean.DataBean categoryFiveBean;

    /**
     * Builds the four grid shortcuts, each with a name, an icon and a web address. onItemClick
     * handles positions 0 and 1 without using their addresses, so only the entries from position 2
     * onward open the address stored here.
     */
    private void initBrandList() {
        brandList = new ArrayList<LargeBrandBean>();
        brandList.add(new LargeBrandBean("直营商超", R.drawable.icon_nav_jbsc, ""));
        brandList.add(new LargeBrandBean("快乐学习", R.drawable.icon_nav_klxx, "https://activity.market.example/h5/luckyStar/luckyStar.html#/luckIndex"));
        brandList.add(new LargeBrandBean("书画传承", R.drawable.icon_nav_shcc, "https://sh.market.example/h5/shuhua/sh.html#/shIndex"));
        brandList.add(new LargeBrandBean("法律援助", R.drawable.icon_nav_flyz, "https://activity.market.example/h5/luckyStar/luckyStar.html#/advLaw"));

    }

    /**
     * Reports the page start to the analytics agent; onPause reports the end under the same name,
     * so each resume/pause pair marks one visit.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("NewHomeFragment");
    }

    @Override
    public void onPause() {
        // Closes the analytics page visit opened in onResume; the name must match the one given
        // there.
        super.onPause();
        MobclickAgent.onPageEnd("NewHomeFragment");
    }

    /**
     * Two permission requests are made. Code 101 covers location, storage and phone state, and
     * starts locating whenever location itself is granted. Code 103 covers storage and runs the
     * update check on success.
     */
    @Override
    protected void initLayout() {
        // The cast assumes the host activity is JiaBianHomeActivity; any other host throws
        // ClassCastException here. The status bar tint set next is applied again in onStart, each
        // time the fragment becomes visible.
        JiaBianHomeActivity activity = (JiaBianHomeActivity) getActivity();
        activity.setStatusBarTintEnabled(true);
        activity.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        locationUtil = BaiduLocationUtil.getInstance();
        context = getContext();
        // The fragment's own layout is inflated here. The two permission requests that follow run
        // after it, and the update check and the location lookup only begin when their results
        // arrive.
        inflateContent(R.layout.fragment_new_home);

        //请求所需权限
        PermissionGen.with(this)
                .addRequestCode(101)
                .permissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                .request();

        // The storage request has its own code, so the update check depends only on storage being
        // granted and not on location or phone state. A failure shows a toast and nothing else.
        PermissionGen.needPermission(this, 103, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The permission library needs this forwarding before it can call the annotated success
        // and failure methods for codes 101, 103 and 105.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
    @PermissionSuccess(requestCode = 103)
    public void doCheckUpdate() {
        // Runs when request 103 succeeds. Building the checker needs the host activity, which
        // initLayout has already used.
        CheckUpdateUtils util = new CheckUpdateUtils(getActivity());
        util.checkUpdate();
    }
    @PermissionFail(requestCode = 103)
    public void doFailSomething() {
        // Runs when the storage request is refused; the update check is then skipped.
        ToastUtil.showToast("没有权限");
    }

    @PermissionSuccess(requestCode = 101)
    public void baiduLocation() {
        // Starts location updates, which arrive in locationListener. That listener keeps only the
        // first non-null result and then stops the lookup.
        locationUtil.getLocation(context, locationListener);
    }

    @PermissionFail(requestCode = 101)
    public void failbaiduLocation() {
        // Code 101 counts as failed if any of its five permissions is denied. For example, with
        // phone state denied but fine location granted, this check still finds a granted location
        // permission and starts locating. When neither location permission is granted, only the
        // toast appears and the address label keeps its layout text.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            baiduLocation();
            return;
        }
        ToastUtil.showToast(UIUtils.getString(R.string.no_permissions));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops location results from reaching a fragment that no longer has views.
        locationUtil.Unregister(locationListener);
    }

    /**
     * Stays true until the first non-null location is accepted; locationListener only logs later
     * results.
     */
    private boolean firstLocate = true;
    /**
     * The handler is created on the main thread when the fragment is constructed, so every message
     * runs there. The location callback and the loaders post to it, and it changes the address
     * label, the spinner and the sheet.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msgSetAddress:

                    // The district string taken from the first location fix.
                    String address = (String) msg.obj;
                    addressText.setText(address);

                    break;
                case msgStopRefresh:
                    // Example: banners and ads have finished but the recommend request is still
                    // pending, so recommendLoading is true and this message does nothing. The
                    // recommend callback then posts another message, which stops the spinner.
                    if (!bannerLoading && !adLoading && !recommendLoading && !saleLoading && !favoriteLoading) {
                        refreshLayout.setRefreshing(false);
                        // Clearing refreshing lets onRefresh accept the next pull.
                        refreshing = false;
                    }
                    break;
                case msgAddCartSuccess:

                    ToastUtil.showToast("加入购物车成功！");
                    // The sheet is closed only if it is still showing, because the user may
                    // already have closed it with the squ_closed button.
                    if (bottomSheet != null && bottomSheet.isSheetShowing()) {
                        bottomSheet.dismissSheet();
                    }

                    break;
                case msgShopCartSync:
                    // Uses the user id current when the message is handled, not when the add was
                    // sent.
                    JiaBianServicesDispatcher.startNewOneShopCartService(context, JiaBianApplication.userInfo.getUserId());
                    break;
            }
        }
    };

    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Null fixes are ignored, and firstLocate stays true so a later valid fix can still
            // fill the label.
            if (bdLocation != null) {
                //取得第一次定位结果
                if (firstLocate && bdLocation != null) {
                    // Only the district reaches the label; the province and city are only logged.
                    String positionStr = bdLocation.getDistrict();
                    UtilLog.debug("province=" + bdLocation.getProvince() + "bdLocationCity=" + bdLocation.getCity() + ",district=" + positionStr);
                    Message message = Message.obtain();
                    message.obj = positionStr;
                    message.what = msgSetAddress;
                    messageHandler.sendMessage(message);
                    // After the first accepted fix the flag is cleared and the lookup stopped, so
                    // later fixes cannot overwrite the label.
                    firstLocate = false;
                    locationUtil.stop();
                } else {
                    UtilLog.debug("isFirstIn && bdLocation != null" + firstLocate);
                }
            }
        }
    };

    @Override
    protected void initView() {
        httpUtils = new HttpUtils();
        glideManager = Glide.with(this);
        // onReceive switches on these action names. COLLECTION_PRODUCT has no case there and
        // reaches the default branch.
        registerAction("UPDATE_SHOP_CART_INFO_SUCCESS");
        registerAction("PRODUCT_ADD_CHANGE_SUCCESS");
        registerAction("PRODUCT_REDUCE_CHANGE_SUCCESS");
        registerAction("PRODUCT_COLLECTION_CHANGE_SUCCESS");
        registerAction("LOGIN_SUCCESS");
        registerAction("COLLECTION_PRODUCT");
        refreshLayout = (SwipeRefreshLayout) findContentViewById(R.id.srl_refresh);
        refreshLayout.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.YELLOW, Color.RED);
        // 350 is the pull distance in pixels needed to trigger onRefresh.
        refreshLayout.setDistanceToTriggerSync(350);
        refreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        refreshLayout.setSize(SwipeRefreshLayout.LARGE);
        refreshLayout.setOnRefreshListener(this);
        bottomSheet = (BottomSheetLayout) findContentViewById(R.id.sql_bottomSheetLayout);
        // Inflated with no parent because the bottom sheet becomes its container each time
        // showWithSheetView is called.
        productSquView = LayoutInflater.from(context).inflate(R.layout.layout_product_squ, null, false);
        scrollView = (GradationScrollView) findContentViewById(R.id.scrollView);
        banner = (Banner) findContentViewById(R.id.banner);
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position is treated as one-based: position 1 opens bannerBeans.get(0). Taps
                // before any banner data has loaded do nothing, and an entry without an ad URL
                // only logs.
                UtilLog.debug("position=" + position);
                if (UtilList.isNotEmpty(bannerBeans)) {
                    BannerBean.DataBean dataBean = bannerBeans.get(position - 1);

                    if (UtilString.isNotEmpty(dataBean.getAdUrl())) {
                        JiaBianDispatcher.openPagerWebWithTitle(context, dataBean.getAdUrl(), "");
                    } else {
                        UtilLog.debug(" dataBean.getAdUrl()==null");
                    }
                }
            }
        });
        brandGrid = (GridView) findContentViewById(R.id.gv_view);
        // initBrandList must fill brandList before the adapter is built from it.
        initBrandList();
        brandAdapter = new LargeBrandAdapter(brandList, getActivity());
        brandGrid.setAdapter(brandAdapter);
        // Grid taps go to onItemClick(AdapterView, View, int, long). The guess grid's product
        // callback is a different overload that takes only a long id.
        brandGrid.setOnItemClickListener(this);
        titleLayout = (LinearLayout) findContentViewById(R.id.ll_home_title);
        searchLayout = (LinearLayout) findContentViewById(R.id.ll_home_search);
        qrLayout = (LinearLayout) findContentViewById(R.id.ll_home_er_wei_ma);
        addressText = (TextView) findContentViewById(R.id.tv_home_address);
        addressHintIcon = (ImageView) findContentViewById(R.id.iv_home_address_hint);
        searchInput = (TextView) findContentViewById(R.id.xSearchInput);
        qrIcon = (ImageView) findContentViewById(R.id.iv_er_wei_ma);
        addressLayout = (RelativeLayout) findContentViewById(R.id.ll_home_address);
        // The search box, the QR area, the "more" links, the address area and the float button all
        // route to onClick, which switches on the view id.
        searchLayout.setOnClickListener(this);
        qrLayout.setOnClickListener(this);
        adLeft = (ImageView) findContentViewById(R.id.iv_ad_left);
        adRightTop = (ImageView) findContentViewById(R.id.iv_ad_right_top);
        adRightBottom = (ImageView) findContentViewById(R.id.iv_ad_right_bottom);
        //热销商品
        hotProductList = (RecyclerView) findContentViewById(R.id.rv_hot_product);
        // The hot products scroll horizontally. The adapter reports product taps and cart +/- taps
        // back through setListener(this).
        LinearLayoutManager productListManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        hotProductList.setLayoutManager(productListManager);
        hotProductAdapter = new HotProductRecyclerViewAdapter(context);
        hotProductAdapter.setListener(this);
        hotProductList.setAdapter(hotProductAdapter);
        //推荐一
        categoryOneTitle = (TextView) findContentViewById(R.id.tv_category_one);
        categoryOneMore = (TextView) findContentViewById(R.id.tv_category_one_more);
        categoryOneList = (RecyclerView) findContentViewById(R.id.rv_category_one);
        categoryOneList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The five recommend sections repeat the same setup: a title, a "more" link, and a
        // horizontal list whose adapter calls back into this fragment. Only the name of the
        // listener setter differs between them.
        categoryOneAdapter = new RecommendCategoryOneAdapter(context);
        categoryOneList.setAdapter(categoryOneAdapter);
        categoryOneAdapter.setListener(this);
        //推荐二
        categoryTwoTitle = (TextView) findContentViewById(R.id.tv_category_two);
        categoryTwoMore = (TextView) findContentViewById(R.id.tv_category_two_more);
        categoryTwoList = (RecyclerView) findContentViewById(R.id.rv_category_two);
        categoryTwoList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // This adapter's callbacks are the onDetailClick, onAddClick and onReduceClick overloads
        // that take RecomProductBean.
        categoryTwoAdapter = new RecommendCategoryTwoAdapter(context);
        categoryTwoAdapter.setCategoryTwoClickListener(this);
        categoryTwoList.setAdapter(categoryTwoAdapter);

        //推荐三
        categoryThreeTitle = (TextView) findContentViewById(R.id.tv_category_three);
        categoryThreeMore = (TextView) findContentViewById(R.id.tv_category_three_more);
        categoryThreeList = (RecyclerView) findContentViewById(R.id.rv_category_three);
        categoryThreeList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        categoryThreeAdapter = new RecommendCategoryThreeAdapter(context);
        categoryThreeAdapter.setCategoryThreeClickListener(this);
        categoryThreeList.setAdapter(categoryThreeAdapter);
        //推荐4
        categoryFourTitle = (TextView) findContentViewById(R.id.tv_category_four);
        categoryFourMore = (TextView) findContentViewById(R.id.tv_category_four_more);
        categoryFourList = (RecyclerView) findContentViewById(R.id.rv_category_four);
        categoryFourList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        categoryFourAdapter = new RecommendCategoryFourAdapter(context);
        categoryFourAdapter.setListener(this);
        categoryFourList.setAdapter(categoryFourAdapter);
        //推荐5
        categoryFiveTitle = (TextView) findContentViewById(R.id.tv_category_five);
        categoryFiveMore = (TextView) findContentViewById(R.id.tv_category_five_more);
        categoryFiveList = (RecyclerView) findContentViewById(R.id.rv_category_five);
        categoryFiveList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        categoryFiveAdapter = new RecommendCategoryFiveAdapter(context);
        categoryFiveAdapter.setListener(this);
        categoryFiveList.setAdapter(categoryFiveAdapter);
        //猜你喜欢
        guessGrid = (MyGridView) findContentViewById(R.id.gv_guess);
        // The "guess you like" grid. Its page-1 content is replaced and later pages are appended
        // by parseFavoriteProducts.
        guessAdapter = new GuessLikeAdapter(getContext());
        guessGrid.setAdapter(guessAdapter);
        guessAdapter.setItemClickListener(this);

        //更多点击监听
        categoryOneMore.setOnClickListener(this);
        categoryTwoMore.setOnClickListener(this);
        categoryThreeMore.setOnClickListener(this);
        categoryFourMore.setOnClickListener(this);
        categoryFiveMore.setOnClickListener(this);
        // Tapping the address area opens the address picker, or the login screen for a signed-out
        // user.
        addressLayout.setOnClickListener(this);
        //加载悬浮按钮
        floatBar = (ImageView) findContentViewById(R.id.float_bar);
        // After this, bindSquViews must run before any sheet is shown, and setupScrollListener
        // needs the banner and title views already found. The loaders start last because their
        // responses write straight into the adapters and views set up above.
        floatBar.setOnClickListener(this);
        //加载加入购物车的底部弹出框
        bindSquViews();
        //加载轮播图
        loadBanners();
        //加载中间广告
        loadCenterAds();
        //设置滑动监听
        setupScrollListener();
        //加载热销商品
        loadHotProducts();
        //加载推荐商品
        loadRecommendCategories();
        //加载猜你喜欢
        loadFavoriteProducts(String.valueOf(1));
    }

    @Override
    public void onRefresh() {

        // While a pull-triggered reload is in progress, further pulls are ignored until
        // msgStopRefresh clears refreshing. The loads started by initView do not set the flag, so
        // a pull during them starts a second set of requests.
        if (!refreshing) {
            refreshing = true;
            loadBanners();
            loadCenterAds();
            loadHotProducts();
            loadRecommendCategories();
            // Resetting to page 1 makes the favourites chain start over, with setProductList
            // replacing the grid instead of appending to it.
            currentPage = 1;
            loadFavoriteProducts(String.valueOf(currentPage));
        }
    }

    private void bindSquViews() {
        // Caches the sheet's child views once, because showSquDialog fills them every time a sheet
        // opens. The buy and close buttons route to onClick as squ_buy and squ_closed.
        squIcon = (ImageView) productSquView.findViewById(R.id.squ_icon);
        squName = (TextView) productSquView.findViewById(R.id.squ_name);
        squDesc = (TextView) productSquView.findViewById(R.id.squ_desc);
        squPriceNow = (TextView) productSquView.findViewById(R.id.squ_price_now);
        squPriceReal = (TextView) productSquView.findViewById(R.id.squ_price_real);
        productSquView.findViewById(R.id.squ_buy).setOnClickListener(this);
        productSquView.findViewById(R.id.squ_closed).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();


        // Runs each time the fragment becomes visible, so a sign-in or cart change made on another
        // screen shows up on return. The user id is re-read before the badge refresh because
        // refreshShopCart depends on it.
        JiaBianHomeActivity activity = (JiaBianHomeActivity) getActivity();
        activity.setStatusBarTintEnabled(true);
        activity.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        userId = JiaBianApplication.userInfo.getUserId();
        refreshBadge();
    }


    private void refreshBadge() {
        // The badge is created once and bound to the float button once. Later calls only request a
        // fresh cart sync.
        if (badgeView == null) {
            badgeView = new QBadgeView(context);
            UtilLog.error("new QBadgeView");
        }
        if (badgeView.getTargetView() == null) {
            badgeView.bindTarget(floatBar);
            UtilLog.error("badgeView.bindTarget");
        }
        //计算并显示购物车数量
        UtilLog.error("badgeView.bindTargetgetShopCartInfo");
        // The badge number itself changes only when the sync service broadcasts
        // UPDATE_SHOP_CART_INFO_SUCCESS and updateShopCartBadge runs.
        refreshShopCart();
    }

    private void refreshShopCart() {
        userId = JiaBianApplication.userInfo.getUserId();
        // A signed-out user ("0") starts neither service, so the badge keeps whatever it showed
        // before.
        if (!userId.equals("0")) {
            JiaBianServicesDispatcher.startNewOneShopCartService(context, JiaBianApplication.userInfo.getUserId());
            JiaBianServicesDispatcher.startCollectionProductListService(context, JiaBianApplication.userInfo.getUserId());

        }


    }

    private void updateShopCartBadge() {
        // Reads every row of the local cart table, which the sync service refreshed before it sent
        // its broadcast.
        shopCarts = DataSupport.findAll(NewOneShopCart.class);

        UtilLog.error("设置购物车数量:" + countShopCartNum());
        cartCount = countShopCartNum();
        // Example: rows with quantities 2 and 3 give a total of 5, which is shown. A total of 0
        // hides the badge instead of showing a zero.
        if (countShopCartNum() != 0) {
            badgeView.hide(false);
            badgeView.setBadgeNumber(countShopCartNum());
            UtilLog.error("calcShopCartNum>0");
        } else {
            badgeView.setBadgeNumber(0);
            badgeView.hide(true);
            UtilLog.error("calcShopCartNum=0");
        }

    }

    private int countShopCartNum() {
        int num = 0;
        // Adds up prodNum across the rows. An empty table gives 0.
        for (int i = 0; i < UtilList.getCount(shopCarts); i++) {
            num += shopCarts.get(i).getProdNum();
        }
        return num;
    }


    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);

        switch (intent.getAction()) {
            case "PRODUCT_ADD_CHANGE_SUCCESS":
                UtilLog.debug("case BroadCastManager.PRODUCT_ADD_CHANGE_SUCCESS:");
                String status = intent.getStringExtra("status");
                // A missing or empty status string ends handling without any toast or sync.
                if (UtilString.isNotEmpty(status)) {
                    if (CstJiaBian.CODE_2000.equals(status)) {

                        // Only squ_buy sends the tag "newHomeFragment". Direct adds of products
                        // without attributes send "newShop", so they get no toast or sheet
                        // dismissal here, but they still trigger the cart sync below.
                        boolean isHaveAtr = intent.getBooleanExtra("isHaveAttr", false);
                        String tag = intent.getStringExtra("tag");
                        if (isHaveAtr && "newHomeFragment".equals(tag)) {
                            messageHandler.sendEmptyMessage(msgAddCartSuccess);
                            UtilLog.debug("NewShopActivity  intent.getBooleanExtra(CstJiaBian.KEY_NAME.IS_HAVE_ATTR, false");
                        }
                        // The sync is delayed by 150 ms for every successful add, whichever screen
                        // started it.
                        messageHandler.sendEmptyMessageDelayed(msgShopCartSync, 150);
                    } else if (CstJiaBian.CODE_5007.equals(status)) {
                        // Status CODE_5007 shows the out-of-stock toast. Any other non-empty
                        // status shows the generic failure toast.
                        ToastUtil.showToast("库存不足！");
                    } else {
                        ToastUtil.showToast("加入购物车失败！");
                    }

                }
                break;
            case "PRODUCT_REDUCE_CHANGE_SUCCESS":
                // The cart is synced immediately after a reduce broadcast, without checking a
                // status extra.
                JiaBianServicesDispatcher.startNewOneShopCartService(context, JiaBianApplication.userInfo.getUserId());
                break;
            case "UPDATE_SHOP_CART_INFO_SUCCESS":
                // Here "status" is read as a boolean, unlike the string status of the add
                // broadcast.
                boolean isSuccess = intent.getBooleanExtra("status", false);
                if (isSuccess) {
                    updateShopCartBadge();
                    // The badge is updated first, then every product list is redrawn so each row
                    // rebinds after the cart change.
                    hotProductAdapter.notifyDataSetChanged();
                    categoryOneAdapter.notifyDataSetChanged();
                    categoryTwoAdapter.notifyDataSetChanged();
                    categoryThreeAdapter.notifyDataSetChanged();
                    categoryFourAdapter.notifyDataSetChanged();
                    categoryFiveAdapter.notifyDataSetChanged();
                    guessAdapter.notifyDataSetChanged();
                }
                break;
            case "LOGIN_SUCCESS":
                JiaBianServicesDispatcher.startCollectionProductListService(context, JiaBianApplication.userInfo.getUserId());
                break;
            case "PRODUCT_COLLECTION_CHANGE_SUCCESS":
                // A collection change redraws the same seven adapters but leaves the badge alone.
                hotProductAdapter.notifyDataSetChanged();
                categoryOneAdapter.notifyDataSetChanged();
                categoryTwoAdapter.notifyDataSetChanged();
                categoryThreeAdapter.notifyDataSetChanged();
                categoryFourAdapter.notifyDataSetChanged();
                categoryFiveAdapter.notifyDataSetChanged();
                guessAdapter.notifyDataSetChanged();
                break;
            default:

                break;
        }
    }

    private boolean refreshing = false;
    private boolean bannerLoading = false;
    private boolean adLoading = false;
    private boolean saleLoading = false;
    private boolean recommendLoading = false;
    private boolean favoriteLoading = false;

    /**
     * 获取广告数据
     */
    private void loadCenterAds() {
        // Like every loader, this clears its flag and posts msgStopRefresh in both callbacks. If
        // either callback skipped that, the spinner would never stop.
        adLoading = true;
        httpUtils.postWithHeadersToUrl(CstJiaBian.BASE_H5_URL + "h5headindex/h5HeadAdpositionRecommend",
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        adLoading = false;
                        messageHandler.sendEmptyMessage(msgStopRefresh);
                        UtilLog.debug("onError=" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        adLoading = false;
                        messageHandler.sendEmptyMessage(msgStopRefresh);
                        UtilLog.debug("onResponse=" + response);
                        parseCenterAds(response);
                    }
                }
        );
    }

    /**
     * 解析广告数据
     *
     * @param response
     */
    private void parseCenterAds(String response) {
        // Needs a result of 200 and non-null data; otherwise the slots and their click lists keep
        // their previous state. Gson throws on malformed JSON, and nothing here catches it.
        CenterAdsBean adsBean = new Gson().fromJson(response, CenterAdsBean.class);
        if (adsBean.getResult() == 200 && adsBean.getData() != null) {
            centerAds = adsBean.getData();
            leftAds.clear();
            rightTopAds.clear();
            rightBottomAds.clear();
            for (int i = 0; i < centerAds.size(); i++) {
                int site = centerAds.get(i).getSite();
                // The site number picks the slot: 5 for adLeft, 6 for adRightTop and 7 for
                // adRightBottom. Entries with any other site value are skipped. Each match loads
                // its image with a rounded transform of 5 and a low-resolution thumbnail of 0.1
                // first.
                if (site == 5) {
                    glideManager.load(centerAds.get(i).getAdImg()).transform(new BitmapTransformation[]{new GlideRoundJiaoTransform(context, 5)})
                            .priority(Priority.HIGH).crossFade().placeholder(R.mipmap.icon_not_loading_image).thumbnail(0.1f).into(adLeft);
                    AdData adLeftData = new AdData();
                    // The fields are copied across under different names: the entry's ad URL goes
                    // into title, its source into platform and its title into productId.
                    // handleAdClick reads them in those roles.
                    adLeftData.setTitle(centerAds.get(i).getAdUrl());
                    adLeftData.setPlatform(centerAds.get(i).getSource());
                    adLeftData.setType(centerAds.get(i).getType());
                    adLeftData.setProductId(centerAds.get(i).getTitle());
                    leftAds.add(adLeftData);
                }
                if (site == 6) {
                    glideManager.load(centerAds.get(i).getAdImg()).transform(new BitmapTransformation[]{new GlideRoundJiaoTransform(context, 5)})
                            .priority(Priority.HIGH).crossFade().placeholder(R.mipmap.icon_not_loading_image).thumbnail(0.1f).into(adRightTop);
                    AdData adRightTopData = new AdData();
                    adRightTopData.setTitle(centerAds.get(i).getAdUrl());
                    adRightTopData.setPlatform(centerAds.get(i).getSource());
                    adRightTopData.setType(centerAds.get(i).getType());
                    adRightTopData.setProductId(centerAds.get(i).getTitle());

                    rightTopAds.add(adRightTopData);
                }
                if (site == 7) {
                    glideManager.load(centerAds.get(i).getAdImg()).transform(new BitmapTransformation[]{new GlideRoundJiaoTransform(context, 5)})
                            .priority(Priority.HIGH).crossFade().placeholder(R.mipmap.icon_not_loading_image).thumbnail(0.1f).into(adRightBottom);
                    AdData adRightBottomData = new AdData();
                    adRightBottomData.setTitle(centerAds.get(i).getAdUrl());
                    adRightBottomData.setPlatform(centerAds.get(i).getSource());
                    adRightBottomData.setType(centerAds.get(i).getType());
                    adRightBottomData.setProductId(centerAds.get(i).getTitle());
                    rightBottomAds.add(adRightBottomData);
                }

                // The listeners are attached only when the response holds at least one entry, so
                // before a successful parse the ad images ignore taps.
                adLeft.setOnClickListener(this);
                adRightTop.setOnClickListener(this);
                adRightBottom.setOnClickListener(this);

            }
        }
    }

    @PermissionSuccess(requestCode = 105)
    public void doSomething() {
        // Runs when camera request 105, sent from the QR area, is granted.
        JiaBianDispatcher.openCapture(getContext());
    }

    @PermissionFail(requestCode = 105)
    public void doFailSome() {
        // Runs when the camera permission for the QR scanner is refused; the scanner does not
        // open.
        ToastUtil.showToast("你没有开启照相机的权限");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.float_bar:
                JiaBianDispatcher.openShopCart(context);
                break;
            case R.id.ll_home_address:
                showAddressPicker();

                break;
            case R.id.ll_home_search:
                JiaBianDispatcher.openSearch(context);
                break;
            case R.id.ll_home_er_wei_ma:
                // The scanner is opened only from the success method for code 105, not directly
                // here.
                PermissionGen.with(this).addRequestCode(105).permissions(Manifest.permission.CAMERA).request();

                break;
            case R.id.iv_ad_left:
                // The left ad acts on its first stored entry through handleAdClick. An empty list,
                // before any site-5 ad has loaded, makes the tap do nothing.
                if (UtilList.isNotEmpty(leftAds)) {
                    handleAdClick(leftAds);
                }

                break;
            case R.id.iv_ad_right_top:
                // Both right-hand ads ignore their stored data and open either the login screen or
                // the fun park, depending on sign-in.
                if (JiaBianApplication.userInfo.getUserId().equals("0")) {
                    JiaBianDispatcher.openPasswordLogin(context);
                } else {
                    JiaBianDispatcher.openFunPark(context);
                }
                break;
            case R.id.iv_ad_right_bottom:
                if (JiaBianApplication.userInfo.getUserId().equals("0")) {
                    JiaBianDispatcher.openPasswordLogin(context);
                } else {
                    JiaBianDispatcher.openFunPark(context);
                }
                break;
            case R.id.tv_category_one_more:
                // The category id comes from the bean kept by parseRecommendCategories. Nothing
                // opens before a valid response or when the id is 0, and the fixed value 79 is
                // passed alongside the id.
                if (categoryOneBean != null) {
                    int cateId1 = categoryOneBean.getId();
                    if (cateId1 != 0) {
                        JiaBianDispatcher.openShopCategory(context, String.valueOf(79), String.valueOf(cateId1));
                    }
                }

                break;
            case R.id.tv_category_two_more:
                if (categoryTwoBean != null) {
                    int cateId2 = categoryTwoBean.getId();
                    if (cateId2 != 0) {
                        JiaBianDispatcher.openShopCategory(context, String.valueOf(79), String.valueOf(cateId2));
                    }
                }

                break;
            case R.id.tv_category_three_more:
                if (categoryThreeBean != null) {
                    int cateId3 = categoryThreeBean.getId();
                    if (cateId3 != 0) {
                        JiaBianDispatcher.openShopCategory(context, String.valueOf(79), String.valueOf(cateId3));
                    }
                }

                break;
            case R.id.tv_category_four_more:
                if (categoryFourBean != null) {
                    int cateId4 = categoryFourBean.getId();
                    if (cateId4 != 0) {
                        JiaBianDispatcher.openShopCategory(context, String.valueOf(79), String.valueOf(cateId4));
                    }
                }

                break;
            case R.id.tv_category_five_more:
                if (categoryFiveBean != null) {
                    int cateId5 = categoryFiveBean.getId();
                    if (cateId5 != 0) {
                        JiaBianDispatcher.openShopCategory(context, String.valueOf(79), String.valueOf(cateId5));
                    }
                }

                break;
            case R.id.squ_closed:
                if (bottomSheet != null && bottomSheet.isSheetShowing()) {
                    bottomSheet.dismissSheet();
                }
                break;
            case R.id.squ_buy:
                UtilLog.debug("squ_buy");

                // This path runs once an add tap has replaced the initial "0".
                if (selectedProductId != "0") {
                    // Looks for a local cart row with the same product and the same serialized
                    // attributes. If one exists, its cartId is sent so the service updates that
                    // row; otherwise the cart id is empty. The tag lets onReceive close this sheet
                    // on success.
                    NewOneShopCart newOneShopCart = DataSupport.where("prodId=? and prodAttributes=?",
                            String.valueOf(selectedProductId), StringUtils.mapToString(selectedAttributes)).findFirst(NewOneShopCart.class);
                    if (newOneShopCart != null) {
                        UtilLog.debug("newOneShopCart != null");
                        int cartId = newOneShopCart.getCartId();
                        JiaBianServicesDispatcher.startProductAddService(context, JiaBianApplication.userInfo.getUserId(),
                                selectedProductId, StringUtils.mapToString(selectedAttributes),
                                String.valueOf(cartId), "newHomeFragment");

                    } else {
                        UtilLog.debug("newOneShopCart == null");

                        JiaBianServicesDispatcher.startProductAddService(context, JiaBianApplication.userInfo.getUserId(), selectedProductId,
                                StringUtils.mapToString(selectedAttributes), "", "newHomeFragment");
                    }
                }


                break;
        }
    }

    private void showAddressPicker() {
        // Uses the cached userId rather than the live one. Signed-in users get the address popup
        // shown at the top of the sheet layout, offset by 50dp.
        if (userId.equals("0")) {
            JiaBianDispatcher.openPasswordLogin(context);
        } else {
            ShowAddressPop product = new ShowAddressPop(context, JiaBianApplication.userInfo.getUserId());
            product.showAtLocation(findContentViewById(R.id.sql_bottomSheetLayout), Gravity.TOP, 0, UIUtils.dip2px(50));
        }
    }

    private void handleAdClick(List<AdData> adDataList) {
        // Only the first entry in the list is used. Type 1 leads to login or the fun park, type 2
        // to a store page and type 3 to a product page; other types do nothing. Both helpers
        // receive (platform, stored title, stored productId). Because the stored title holds the
        // ad URL and the stored productId holds the ad's title, the ad URL becomes the id in the
        // page address and the ad's title becomes the page title.
        int type = adDataList.get(0).getType();
        int platForm = adDataList.get(0).getPlatform();
        String productId = adDataList.get(0).getProductId();
        String title = adDataList.get(0).getTitle();
        switch (type) {
            case 1:
                if (JiaBianApplication.userInfo.getUserId().equals("0")) {
                    JiaBianDispatcher.openPasswordLogin(context);
                } else {
                    JiaBianDispatcher.openFunPark(context);
                }

                break;
            case 2:
                openStorePage(platForm, title, productId);
                break;
            case 3:
                openProductPage(platForm, title, productId);
                break;
        }
    }

    private void openProductPage(int platForm, String tit, String storeId) {
        // Platform 3 opens the native product screen with tit as the id. Platforms 2 and 1 open
        // web product-detail pages on two different sites, with tit appended and storeId used as
        // the title. Other platforms do nothing.
        if (platForm == 3) {
            JiaBianDispatcher.openProduct(getActivity(), tit);
        } else if (platForm == 2) {
            JiaBianDispatcher.openPagerWebWithTitle(getActivity(), "https://activity.market.example/h5/jiankang/jiangkang.html#/productDetail/" + tit, storeId);
        } else if (platForm == 1) {
            JiaBianDispatcher.openPagerWebWithTitle(getActivity(), "https://sh.market.example/h5/shuhua/sh.html#/productDetail/" + tit, storeId);
        }
    }

    private void openStorePage(int platForm, String productId, String title) {

        // Uses the same platform mapping as openProductPage: 3 opens the native shop, 2 and 1 open
        // store-product web pages with the id appended, and other values do nothing.
        if (platForm == 3) {
            JiaBianDispatcher.openShop(getActivity(), productId);
        } else if (platForm == 2) {
            JiaBianDispatcher.openPagerWebWithTitle(getActivity(), "https://activity.market.example/h5/jiankang/jiangkang.html#/storeProducts/" + productId, title);
        } else if (platForm == 1) {
            JiaBianDispatcher.openPagerWebWithTitle(getActivity(), "https://sh.market.example/h5/shuhua/sh.html#/storeProducts/" + productId, title);
        }

    }

    private void openWebUrl(int platForm, String productId, String title) {

        // Only platform 4 opens anything: productId is used as the page address and title as the
        // title.
        if (platForm == 4) {
            JiaBianDispatcher.openPagerWebWithTitle(getActivity(), productId, title);
        }
    }

    /**
     * 获取推荐分类产品
     */
    private void loadRecommendCategories() {
        // The request sends userId "0" whoever is signed in, so the recommendations do not depend
        // on the user.
        recommendLoading = true;
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(0));
        httpUtils.getFromMainServer("cate/recom",
                params,
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        recommendLoading = false;
                        messageHandler.sendEmptyMessage(msgStopRefresh);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        recommendLoading = false;
                        messageHandler.sendEmptyMessage(msgStopRefresh);
                        UtilLog.debug("requestRecommendProduct response=" + response);
                        parseRecommendCategories(response);

                    }
                }
        );
    }

    /**
     * 解析推荐分类产品
     */

    private void parseRecommendCategories(String response) {
        // Needs result 200, non-null data and at least five categories. With fewer, all five
        // sections keep their previous content. Only the first five categories are used, in
        // response order, and any extra ones are ignored.
        RecommendProductBean recommendProductBean = new Gson().fromJson(response, RecommendProductBean.class);
        if (CstJiaBian.RESULT_CODE_200.equals(String.valueOf(recommendProductBean.getResult()))) {
            if (recommendProductBean.getData() != null) {
                List<RecommendProductBean.DataBean> dataBeans = recommendProductBean.getData();
                if (UtilList.getCount(dataBeans) > 0 && UtilList.getCount(dataBeans) >= 5) {
                    // One shared empty list is handed to every section whose category has no
                    // products, so an emptied category clears its old items rather than keeping
                    // them.
                    ArrayList<RecommendProductBean.DataBean.RecomProductBean> arrayList = new ArrayList<>();

                    categoryOneBean = dataBeans.get(0);
                    categoryOneTitle.setText(categoryOneBean.getCateName());
                    if (UtilList.getCount(categoryOneBean.getRecomProduct()) > 0) {
                        UtilLog.debug("UtilList.getCount(dataBeanOne.getRecomProduct())=" + UtilList.getCount(categoryOneBean.getRecomProduct()));
                        UtilLog.debug("recommendCategoryOneAdapter.refresh(dataBeanOne.getRecomProduct());");
                        categoryOneAdapter.setProducts(categoryOneBean.getRecomProduct());
                        categoryOneAdapter.notifyDataSetChanged();
                    } else {

                        UtilLog.debug("recommendCategoryOneAdapter.refresh(arrayList)");
                        categoryOneAdapter.setProducts(arrayList);
                        categoryOneAdapter.notifyDataSetChanged();
                    }

                    categoryTwoBean = dataBeans.get(1);
                    categoryTwoTitle.setText(categoryTwoBean.getCateName());
                    if (UtilList.getCount(categoryTwoBean.getRecomProduct()) > 0) {
                        UtilLog.debug("UtilList.getCount(dataBeanTwo.getRecomProduct())" + UtilList.getCount(categoryTwoBean.getRecomProduct()));
                        UtilLog.debug("recommendCategoryTwoAdapter.refresh(dataBeanTwo.getRecomProduct());");
                        categoryTwoAdapter.setProducts(categoryTwoBean.getRecomProduct());
                        categoryTwoAdapter.notifyDataSetChanged();
                    } else {

                        categoryTwoAdapter.setProducts(arrayList);
                        categoryTwoAdapter.notifyDataSetChanged();
                        UtilLog.debug("recommendCategoryTwoAdapter.refresh(arrayList)");
                    }

                    categoryThreeBean = dataBeans.get(2);
                    categoryThreeTitle.setText(categoryThreeBean.getCateName());
                    if (UtilList.getCount(categoryThreeBean.getRecomProduct()) > 0) {
                        UtilLog.debug("UtilList.getCount(dataBeanThree.getRecomProduct())=" + UtilList.getCount(categoryThreeBean.getRecomProduct()));
                        UtilLog.debug("recommendCategoryThreeAdapter.refresh(dataBeanThree.getRecomProduct())");
                        categoryThreeAdapter.setProducts(categoryThreeBean.getRecomProduct());
                        categoryThreeAdapter.notifyDataSetChanged();
                    } else {
                        categoryThreeAdapter.setProducts(arrayList);
                        categoryThreeAdapter.notifyDataSetChanged();
                        UtilLog.debug("  recommendCategoryThreeAdapter.refresh(arrayList);");
                    }

                    categoryFourBean = dataBeans.get(3);
                    categoryFourTitle.setText(categoryFourBean.getCateName());
                    if (UtilList.getCount(categoryFourBean.getRecomProduct()) > 0) {
                        UtilLog.debug("UtilList.getCount(dataBeanFour.getRecomProduct())=" + UtilList.getCount(categoryFourBean.getRecomProduct()));
                        UtilLog.debug("   recommendCategoryFourAdapter.refresh(dataBeanFour.getRecomProduct())");
                        categoryFourAdapter.setProducts(categoryFourBean.getRecomProduct());
                        categoryFourAdapter.notifyDataSetChanged();
                    } else {
                        categoryFourAdapter.setProducts(arrayList);
                        categoryFourAdapter.notifyDataSetChanged();
                        UtilLog.debug("   recommendCategoryFourAdapter.refresh(arrayList);");
                    }

                    categoryFiveBean = dataBeans.get(4);
                    categoryFiveTitle.setText(categoryFiveBean.getCateName());
                    if (UtilList.getCount(categoryFiveBean.getRecomProduct()) > 0) {
                        UtilLog.debug("UtilList.getCount(dataBeanFive.getRecomProduct())=" + UtilList.getCount(categoryFiveBean.getRecomProduct()));
                        UtilLog.debug("   recommendCategoryFiveAdapter.refresh(dataBeanFive.getRecomProduct());");
                        categoryFiveAdapter.setProducts(categoryFiveBean.getRecomProduct());
                        categoryFiveAdapter.notifyDataSetChanged();
                    } else {
                        UtilLog.debug("   recommendCategoryFiveAdapter.refresh(arrayList);");
                        categoryFiveAdapter.setProducts(arrayList);
                        categoryFiveAdapter.notifyDataSetChanged();
                    }

                }

            }
        }
    }

    /**
     * 获取热销商品
     */
    private void loadHotProducts() {
        // Also sends the fixed userId "0".
        saleLoading = true;
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(0));
        httpUtils.getFromMainServer("prod/sale/next",
                params,
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        saleLoading = false;
                        messageHandler.sendEmptyMessage(msgStopRefresh);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        saleLoading = false;
                        messageHandler.sendEmptyMessage(msgStopRefresh);
                        // Needs result 200 and a non-empty list. An error, a null or an empty
                        // response leaves the previous hot products in place.
                        HotProductBean hotProductBean = new Gson().fromJson(response, HotProductBean.class);
                        if (CstJiaBian.RESULT_CODE_200.equals(String.valueOf(hotProductBean.getResult()))) {
                            if (hotProductBean.getData() != null) {
                                List<ProductBean> dataBeans = hotProductBean.getData();
                                if (UtilList.getCount(dataBeans) > 0) {

                                    hotProductAdapter.setProducts(dataBeans);
                                }

                            }
                        }
                    }
                }
        );
    }


    /**
     * 获取轮播图
     */
    private void loadBanners() {
        // Banners are fetched with headers and no parameters. Parsing happens after the spinner
        // message is posted, so the banner may update after the spinner stops.
        bannerLoading = true;
        httpUtils.getWithHeaders("ads/banner/next",
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        bannerLoading = false;
                        messageHandler.sendEmptyMessage(msgStopRefresh);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UtilLog.debug("onResponse=" + response);
                        bannerLoading = false;
                        messageHandler.sendEmptyMessage(msgStopRefresh);
                        parseBanners(response);
                    }
                }
        );
    }

    /**
     * 解析轮播图
     *
     * @param response
     */
    private void parseBanners(String response) {
        // No result code is checked here; only null data skips the update. The image list is
        // rebuilt from each entry's adImg in response order, and the banner restarts with the
        // Glide loader.
        BannerBean recordData = new Gson().fromJson(response, BannerBean.class);
        bannerImages = new ArrayList<String>();
        if (recordData.getData() != null) {
            bannerBeans = recordData.getData();
            for (int i = 0; i < bannerBeans.size(); i++) {
                String img = bannerBeans.get(i).getAdImg();
                bannerImages.add(img);
            }
            banner.setImages(bannerImages)
                    .setImageLoader(new GlideImageLoader())
                    .start();

            // After each successful parse the page scrolls to y=20. With a 600px banner and a
            // 150px title, the style threshold is (600-150)/2 = 225, so the header keeps its
            // banner style.
            scrollView.smoothScrollTo(0, 20);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 opens shop 79, and position 1 opens the study screen, or the login screen
        // when signed out. Positions 2 and 3 open the matching brandList address with its name as
        // the title.
        if (position == 0) {
            JiaBianDispatcher.openShop(getActivity(), String.valueOf(79));
        } else if (position == 1) {
            if (JiaBianApplication.userInfo.getUserId().equals("0")) {
                JiaBianDispatcher.openPasswordLogin(context);
            } else {
                JiaBianDispatcher.openFirstHappyStudy(context);
            }

        } else {
            JiaBianDispatcher.openPagerWebWithTitle(getActivity(), brandList.get(position).getUrl(), brandList.get(position).getName());
        }

    }

    /**
     * 获取猜你喜欢
     */
    private void loadFavoriteProducts(String currentPage) {
        // The page number travels as a string so parseFavoriteProducts can tell page "1", which
        // replaces the grid, from the later pages, which append to it.
        favoriteLoading = true;
        Map<String, String> params = new HashMap<>();
        params.put("currentPage", currentPage);
        httpUtils.getFromMainServer("prod/favorite/next",
                params,
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        favoriteLoading = false;
                        messageHandler.sendEmptyMessage(msgStopRefresh);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        favoriteLoading = false;
                        messageHandler.sendEmptyMessage(msgStopRefresh);
                        // If OkHttp delivers this callback on the main thread, the stop message is
                        // handled only after it returns. By then a chained next-page request has
                        // already set favoriteLoading back to true, so the spinner stays on until
                        // the last page.
                        parseFavoriteProducts(response, currentPage);
                    }
                }
        );
    }

    /**
     * 解析猜你喜欢
     *
     * @param response
     */
    private void parseFavoriteProducts(String response, final String currentPage) {
        HomeProductGuessBean data = new Gson().fromJson(response, HomeProductGuessBean.class);
        // Example run from a refresh: page "1" replaces the grid, and if the server reports page
        // 1, page "2" is requested next. Page 2 appends its products and requests page "3". Page
        // "3" appends, redraws the grid and ends the chain. A missing result list also redraws and
        // stops.
        if (CstJiaBian.RESULT_CODE_200.equals(data.getResult())) {
            if (data.getData() != null) {
                HomeProductGuessBean.DataBean products = data.getData();
                if (products.getResults() != null) {
                    UtilLog.debug("currentPage=" + currentPage);
                    if (String.valueOf(1).equals(currentPage)) {
                        guessAdapter.setProductList(products.getResults());
                    } else {
                        guessAdapter.addProducts(products.getResults());
                    }
                    if (String.valueOf(3).equals(currentPage)) {
                        guessAdapter.notifyDataSetChanged();
                    } else {
                        // The next page comes from the server's reported page plus one. The
                        // stopping test, however, compares the page string that was requested.
                        this.currentPage = data.getData().getCurrentPage() + 1;
                        loadFavoriteProducts(String.valueOf(this.currentPage));
                    }
                    UtilLog.debug("pageNum=" + this.currentPage);

                } else {

                    guessAdapter.notifyDataSetChanged();
                }

            }

        }
    }


    @Override
    public void onCategoryThreeDetailClick(String productId) {
        // Opens the product screen for the tapped item in category three.
        JiaBianDispatcher.openProduct(context, productId);
    }

    @Override
    public void onAddClick(ProductBean product) {

        // The id is stored before the branch, so squ_buy can use it if the sheet opens.
        selectedProductId = String.valueOf(product.getId());
        // A non-empty attribute string opens the sheet, which sends the add request later from
        // squ_buy. Otherwise the add is sent at once with empty attributes and cart id, and the
        // analytics event is recorded only on this direct path.
        if (product.getProdAttribute() != null && product.getProdAttribute().length() > 0) {

            showSquDialog(product.getProdImg(), product.getProdName(), "",
                    String.valueOf(product.getPriceNow()), String.valueOf(product.getPriceReal()), product.getProdAttribute());

        } else {
            JiaBianServicesDispatcher.startProductAddService(context, JiaBianApplication.userInfo.getUserId(), String.valueOf(product.getId()), "", "",
                    "newShop");
            MobclickAgent.onEvent(context,"prodAdd");
        }
    }

    @Override
    public void onReduceClick(ProductBean product) {

        // Finds the signed-in user's local cart row for this product and reads its quantity.
        NewOneShopCart newOneShopCart = DataSupport.where("prodId=? and busUserId=?", String.valueOf(product.getId()), JiaBianApplication.userInfo.getUserId()

        ).findFirst(NewOneShopCart.class);

        // A quantity of 1 means this reduce takes the item out of the cart, so the AllCheckProduct
        // rows for its cart id are deleted locally before the service runs.
        if (newOneShopCart.getProdNum() == 1) {
            AllCheckProduct allCheckProduct = DataSupport.where("cartId=?", String.valueOf(newOneShopCart.getCartId())

            ).findFirst(AllCheckProduct.class);
            if (allCheckProduct != null) {
                DataSupport.deleteAll(AllCheckProduct.class, "cartId=?", String.valueOf(newOneShopCart.getCartId()));

            }
        }

        // The reduce request sends empty attribute and cart arguments. Its result arrives as
        // PRODUCT_REDUCE_CHANGE_SUCCESS, which triggers a cart sync.
        JiaBianServicesDispatcher.startProductReduceService(context, JiaBianApplication.userInfo.getUserId(), String.valueOf(product.getId()), "", "");


    }

    /**
     * The category callbacks below come from the five recommend adapters, each with its own listener
     * interface. They all delegate to the shared helpers.
     */
    @Override
    public void onCategoryOneItemClick(String productId) {
        // The category callbacks share three helpers. Item taps go to openProductDetail, + taps to
        // addRecommendProduct and - taps to reduceRecommendProduct.
        openProductDetail(productId);
    }

    @Override
    public void onCategoryOneAddClick(RecommendProductBean.DataBean.RecomProductBean product) {
        addRecommendProduct(product);
    }

    @Override
    public void onCategoryOneReduceClick(RecommendProductBean.DataBean.RecomProductBean product) {
        reduceRecommendProduct(product);
    }


    @Override
    public void onCategoryFiveItemClick(String productId) {
        openProductDetail(productId);
    }


    @Override
    public void onCategoryThreeAddClick(RecommendProductBean.DataBean.RecomProductBean product) {
        addRecommendProduct(product);
    }

    @Override
    public void onCategoryThreeReduceClick(RecommendProductBean.DataBean.RecomProductBean product) {
        reduceRecommendProduct(product);
    }

    @Override
    public void onCategoryFourItemClick(String productId) {
        openProductDetail(productId);
    }

    @Override
    public void onCategoryFourAddClick(RecommendProductBean.DataBean.RecomProductBean product) {
        addRecommendProduct(product);
    }

    @Override
    public void onCategoryFourReduceClick(RecommendProductBean.DataBean.RecomProductBean product) {
        reduceRecommendProduct(product);
    }

    /**
     * This overload and the onAddClick and onReduceClick overloads that take RecomProductBean
     * serve the category adapter whose callbacks carry no category prefix.
     */
    @Override
    public void onDetailClick(String productId) {
        openProductDetail(productId);
    }

    @Override
    public void onAddClick(RecommendProductBean.DataBean.RecomProductBean product) {
        addRecommendProduct(product);
    }

    @Override
    public void onReduceClick(RecommendProductBean.DataBean.RecomProductBean product) {
        reduceRecommendProduct(product);
    }

    @Override
    public void onCategoryFiveAddClick(RecommendProductBean.DataBean.RecomProductBean product) {
        addRecommendProduct(product);
    }

    @Override
    public void onCategoryFiveReduceClick(RecommendProductBean.DataBean.RecomProductBean product) {
        reduceRecommendProduct(product);
    }

    @Override
    public void onHotProductItemClick(String productId) {
        openProductDetail(productId);
    }

    private void showSquDialog(String imgUrl, String name,
                               String desc, String priceNow, String priceReal,
                               String attributes) {
        // A signed-out user is sent to the login screen and no sheet opens, although the caller
        // has already stored selectedProductId.
        if (JiaBianApplication.userInfo.getUserId().equals("0")) {
            JiaBianDispatcher.openPasswordLogin(context);
        } else {
            // Clearing first keeps choices from a previous product out of this one's request.
            selectedAttributes.clear();
            Glide.with(this).load(imgUrl).crossFade().placeholder(R.mipmap.icon_not_loading_image).thumbnail(0.1f).into(squIcon);
            squName.setText(name);
            // Every caller passes "" for desc, so the description stays empty.
            squDesc.setText("");
            squPriceNow.setText(priceNow);
            squPriceReal.setText(priceReal);
            // These flags replace the view's paint flags, so anti-aliasing is set again alongside
            // the strike-through on the original price.
            squPriceReal.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            squDesc.setText(desc);
            showSquAttributes(attributes);
        }


    }

    private void showSquAttributes(String attributes) {
        LinearLayout squGroupCenter = (LinearLayout) productSquView.findViewById(R.id.squ_group_center);
        // The attribute rows of the previous sheet are removed before the new ones are built.
        squGroupCenter.removeAllViews();
        JSONObject jsonObject = null;
        try {
            // Malformed attribute JSON returns here, leaving the attribute area empty and the
            // sheet not shown.
            jsonObject = new JSONObject(attributes);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        Iterator<String> it = jsonObject.keys();
        //第一步：遍历jsonobject-->得到键的列表
        ArrayList<String> listKey = new ArrayList<String>();
        // The JSON keys are the attribute names. Sorting them with a Chinese collator gives the
        // same row order whatever order the keys came in.
        while (it.hasNext()) {
            listKey.add(String.valueOf(it.next()));
        }
        //第二步：给键的列表排序
        Collections.sort(listKey, Collator.getInstance(Locale.CHINA));
        for (int i = 0; i < listKey.size(); i++) {
            // Each value is one comma-separated string. For example, {"size":"S,M,L"} produces a
            // "size" label followed by the tags S, M and L.
            final String attriValue = String.valueOf(jsonObject.opt(listKey.get(i)));
            //初始新建个TextView放属性名称，尺码，规格，颜色之类的
            TextView tv = new TextView(context);
            tv.setHeight(DensityUtils.dp2px(context, 30));
            tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            tv.setText(listKey.get(i));
            tv.setGravity(Gravity.LEFT | Gravity.CENTER);
            //接下来用户选择的可能有多个，所以当有多个用户选择的细项时，就需要流式布局啦。
            //注意属性值都是用“,”隔开的。
            final String[] perAtt = attriValue.split(",");

            // These locals are final so the tag adapter and the click listener can capture them.
            final String key = listKey.get(i);
            final LayoutInflater mInflater = LayoutInflater.from(getActivity());
            TagFlowLayout tagFlowLayout = new TagFlowLayout(getContext());
            //允许单选
            tagFlowLayout.setMaxSelectCount(1);
            // Each value becomes one tag inflated from squ_tv, and setMaxSelectCount(1) allows at
            // most one choice per attribute.
            tagFlowLayout.setAdapter(new TagAdapter<String>(perAtt) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) mInflater.inflate(R.layout.squ_tv,
                            tagFlowLayout, false);
                    tv.setText(s);
                    return tv;
                }
            });
            //默认选中第一个值。
            tagFlowLayout.getAdapter().setSelectedList(new int[]{0});
            // The tag's index points back into perAtt. In the example above, tapping M stores
            // size=M.
            tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    selectedAttributes.put(key, perAtt[position]);
                    return true;
                }
            });


            squGroupCenter.addView(tv);
            squGroupCenter.addView(tagFlowLayout);
            // Each attribute starts at its first value, matching the preselected tag. Buying
            // without any taps therefore sends the first value of every attribute, for example
            // size=S.
            selectedAttributes.put(listKey.get(i), perAtt[0]);

        }
        // The sheet opens only after every attribute row has been added.
        bottomSheet.showWithSheetView(productSquView);


    }

    private void openProductDetail(String productId) {
        // The product screen opens in the fragment's own context; some other paths pass the
        // activity instead.
        JiaBianDispatcher.openProduct(context, productId);
    }

    private void addRecommendProduct(RecommendProductBean.DataBean.RecomProductBean product) {
        // Unlike the ProductBean onAddClick, this records the analytics event before deciding
        // between the sheet and a direct add.
        MobclickAgent.onEvent(context,"prodAdd");
        selectedProductId = String.valueOf(product.getId());
        if (product.getProdAttribute() != null && product.getProdAttribute().length() > 0) {


            showSquDialog(product.getProdImg(), product.getProdName(), "",
                    String.valueOf(product.getPriceNow()), String.valueOf(product.getPriceReal()), product.getProdAttribute());
        } else {
            JiaBianServicesDispatcher.startProductAddService(context, JiaBianApplication.userInfo.getUserId(), String.valueOf(product.getId()), "", "",
                    "newShop");
        }
    }

    private void reduceRecommendProduct(RecommendProductBean.DataBean.RecomProductBean product) {
        // Follows the same steps as onReduceClick for the recommend item.
        NewOneShopCart newOneShopCart = DataSupport.where("prodId=? and busUserId=?", String.valueOf(product.getId()), JiaBianApplication.userInfo.getUserId()

        ).findFirst(NewOneShopCart.class);

        if (newOneShopCart.getProdNum() == 1) {
            AllCheckProduct allCheckProduct = DataSupport.where("cartId=?", String.valueOf(newOneShopCart.getCartId())

            ).findFirst(AllCheckProduct.class);
            if (allCheckProduct != null) {
                DataSupport.deleteAll(AllCheckProduct.class, "cartId=?", String.valueOf(newOneShopCart.getCartId()));

            }
        }

        JiaBianServicesDispatcher.startProductReduceService(context, JiaBianApplication.userInfo.getUserId(), String.valueOf(product.getId()), "", "");
    }

    private void setupScrollListener() {
        // The heights are read after the first layout pass, when they are no longer 0. The
        // listener then removes itself so it runs once, and only after that is the scroll listener
        // attached.
        banner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                banner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                bannerHeight = banner.getHeight();
                titleHeight = titleLayout.getHeight();
                scrollView.setScrollViewListener(NewHomeFragment.this);
            }
        });
    }

    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
        // The header switches at half of the banner height left below the title. Example: a 600px
        // banner and a 150px title give a threshold of (600-150)/2 = 225. At y ≤ 225 the header
        // uses the nav background with white address text; beyond that it turns opaque white with
        // black text.
        if (y <= (bannerHeight - titleHeight) / 2) {
            titleLayout.setBackgroundResource(R.mipmap.nav_bg);
            addressText.setTextColor(UIUtils.getColor(R.color.main_white_color));
            addressHintIcon.setImageResource(R.mipmap.icon_home_turangle);
            searchInput.setTextColor(getResources().getColor(R.color.main_gray_color_2));
            searchInput.setBackgroundResource(R.drawable.shape_home_input_border);
            Drawable drawableLeft = getResources().getDrawable(R.mipmap.icon_fdj_hs);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            searchInput.setCompoundDrawables(drawableLeft, null, null, null);
            qrIcon.setImageResource(R.mipmap.home_content_ewm);
        } else {
            // An opaque white background with a black address label, the alternate arrow icon and
            // the alternate top-right icon.
            titleLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));
            addressText.setTextColor(UIUtils.getColor(R.color.main_black_color));
            addressHintIcon.setImageResource(R.mipmap.icon_home_turangle_s);
            searchInput.setTextColor(getResources().getColor(R.color.main_gray_color_2));
            Drawable drawableLeft = getResources().getDrawable(R.mipmap.icon_fdj_hs);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            searchInput.setCompoundDrawables(drawableLeft, null, null, null);
            searchInput.setBackgroundResource(R.drawable.shape_home_input_border_white);
            qrIcon.setImageResource(R.mipmap.home_content_gw);
        }
    }

    @Override
    public void onItemClick(long productId) {
        // The guess grid passes a numeric id, which is turned into the string form that
        // openProductDetail expects.
        openProductDetail(String.valueOf(productId));
    }

    @Override
    public void onAddCartClick(ProductBean bean) {
        // Same steps as addRecommendProduct but for a ProductBean: the event is logged first, then
        // either the attribute sheet opens or a direct "newShop" add is sent.
        MobclickAgent.onEvent(context,"prodAdd");
        selectedProductId = String.valueOf(bean.getId());
        if (bean.getProdAttribute() != null && bean.getProdAttribute().length() > 0) {


            showSquDialog(bean.getProdImg(), bean.getProdName(), "",
                    String.valueOf(bean.getPriceNow()), String.valueOf(bean.getPriceReal()), bean.getProdAttribute());
        } else {
            JiaBianServicesDispatcher.startProductAddService(context, JiaBianApplication.userInfo.getUserId(), String.valueOf(bean.getId()), "", "",
                    "newShop");
        }
    }

    @Override
    public void onReduceCartClick(ProductBean bean) {
        // Same steps as onReduceClick: look up the local cart row, clear its AllCheckProduct rows
        // when the quantity is 1, then start the reduce service.
        NewOneShopCart newOneShopCart = DataSupport.where("prodId=? and busUserId=?", String.valueOf(bean.getId()), JiaBianApplication.userInfo.getUserId()

        ).findFirst(NewOneShopCart.class);

        if (newOneShopCart.getProdNum() == 1) {
            AllCheckProduct allCheckProduct = DataSupport.where("cartId=?", String.valueOf(newOneShopCart.getCartId())

            ).findFirst(AllCheckProduct.class);
            if (allCheckProduct != null) {
                DataSupport.deleteAll(AllCheckProduct.class, "cartId=?", String.valueOf(newOneShopCart.getCartId()));

            }
        }

        JiaBianServicesDispatcher.startProductReduceService(context, JiaBianApplication.userInfo.getUserId(), String.valueOf(bean.getId()), "", "");
    }

    /**
     * Holds one centre-ad entry's click data. parseCenterAds fills it with the entry's ad URL in
     * title and the entry's title in productId, and handleAdClick reads the first element of each
     * list.
     */
    class AdData {
        public String title;
        public String productId;
        public int type;
        public int platform;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getPlatform() {
            return platform;
        }

        public void setPlatform(int platform) {
            this.platform = platform;
        }
    }
}
