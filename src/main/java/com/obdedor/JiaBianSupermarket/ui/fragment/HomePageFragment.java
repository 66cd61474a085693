package com.obdedor.JiaBianSupermarket.ui.fragment;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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
import com.obdedor.JiaBianSupermarket.system.services.AudioPlayerService;
import com.obdedor.JiaBianSupermarket.ui.Interface.OnItemJumpListener;
import com.obdedor.JiaBianSupermarket.ui.activity.JiaBianHomeActivity;
import com.obdedor.JiaBianSupermarket.ui.adapter.CategoryOneAdapter;
import com.obdedor.JiaBianSupermarket.ui.adapter.CategoryThreeAdapter;
import com.obdedor.JiaBianSupermarket.ui.adapter.CategoryTwoAdapter;
import com.obdedor.JiaBianSupermarket.ui.adapter.GuessLikeAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.AudioItem;
import com.obdedor.JiaBianSupermarket.ui.base.bean.HomePageCategoryBean;
import com.obdedor.JiaBianSupermarket.ui.base.bean.HomeProductGuessBean;
import com.obdedor.JiaBianSupermarket.ui.base.bean.NewAudioItemBean;
import com.obdedor.JiaBianSupermarket.ui.base.bean.ProductBean;
import com.obdedor.JiaBianSupermarket.util.CheckUpdateUtils;
import com.obdedor.JiaBianSupermarket.util.DensityUtils;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.StringUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.obdedor.JiaBianSupermarket.widget.GlideImageLoader;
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

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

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

public class HomePageFragment extends BaseFullFragment implements SwipeRefreshLayout.OnRefreshListener, GuessLikeAdapter.onGirdItemClickListener {

    private static final int MSG_PLAY_ICON_UPDATE = 1;
    private static final int MSG_REFRESH_DONE = 2;
    private static final int MSG_CART_ADDED = 3;
    private static final int MSG_DELAY_CART_REFRESH = 300;
    private ArrayList<Object> bannerImages;
    private MyGridView guessGrid;
    private GuessLikeAdapter guessAdapter;
    private BottomSheetLayout bottomSheet;
    private View productPopupView;
    private ImageView popupIcon;
    private TextView popupName, popupDesc, popupPriceNow, popupPriceReal;
    private RecyclerView categoryOneRecycler, categoryTwoRecycler;
    private CategoryOneAdapter categoryOneAdapter;
    private CategoryTwoAdapter categoryTwoAdapter;
    private RecyclerView categoryThreeRecycler;
    private TextView categoryThreeTitle, categoryThreeDesc;
    private CategoryThreeAdapter categoryThreeAdapter;
    private SwipeRefreshLayout refreshLayout;
    private ImageView playStatusIcon;
    private MyConnection audioServiceConnection;
    private AudioPlayerService.MyBinder audioBinder;
    private NestedScrollView scrollView;
    private HttpUtils httpUtils;
    private LinearLayout searchLayout;
    private LinearLayout messageCountLayout;
    private ImageView messageCountIcon;

    private QBadgeView messageBadge;
    private LinearLayout happyStudyLayout, parentTalkLayout, qinZiGuanLayout, moreAboutLayout;
    private Banner bannerView;
    private List<BannerBean.DataBean> banners;
    private HashMap<String, String> selectedAttributes = new HashMap<>();
    private boolean isRefreshing = false;
    private boolean loadingCategoryOne = false;
    private boolean loadingCategoryTwo = false;
    private boolean loadingCategoryThree = false;
    private boolean loadingBanners = false;
    private boolean loadingGuess = false;
    private int guessPage = 1;
    private String selectedProductId = "0";
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_PLAY_ICON_UPDATE:
                    if (audioBinder != null) {
                        UtilLog.debug("handler myBinder != null");
                        if (audioBinder.isPlaying()) {
                            UtilLog.debug("handler myBinder.isPlaying()");
                            Glide.with(getActivity()).load(R.mipmap.icon_gif).asGif().diskCacheStrategy(DiskCacheStrategy.NONE).into(playStatusIcon);
                        } else {
                            UtilLog.debug("handler myBinder.isPlaying() else");
                            Glide.with(getActivity()).load(R.mipmap.now_play_status).into(playStatusIcon);
                        }
                    } else {
                        UtilLog.debug("handler myBinder == null");
                    }
                    break;

                case MSG_REFRESH_DONE:
                    if (!loadingBanners && !loadingCategoryOne && !loadingGuess && !loadingCategoryTwo && !loadingCategoryThree) {
                        refreshLayout.setRefreshing(false);
                        isRefreshing = false;
                    }
                    break;
                case MSG_CART_ADDED:
                    ToastUtil.showToast("加入购物车成功！");
                    if (bottomSheet != null && bottomSheet.isSheetShowing()) {
                        bottomSheet.dismissSheet();
                    }
                    break;
                case MSG_DELAY_CART_REFRESH:
                    //获取购物车列表
                    JiaBianServicesDispatcher.startNewOneShopCartService(getContext(), JiaBianApplication.userInfo.getUserId());
                    break;

                default:
                    break;
            }
        }
    };
    private OnItemJumpListener jumpListener = new OnItemJumpListener() {
        @Override
        public void onItemJump(String audioId, String cateId) {
            requestAudioDetail(audioId, cateId);
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        UtilLog.debug("HomePageFragment onStart");
        JiaBianHomeActivity db = (JiaBianHomeActivity) getActivity();
        db.setStatusBarTintEnabled(true);
        db.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initLayout() {
        inflateContent(R.layout.fragment_home_page);
        addUnreadCountObserver();
        PermissionGen.needPermission(this, 103,
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"});
        registerAction("RONG_YUN_LOGIN_SUCCESS");
        registerAction("PRODUCT_ADD_CHANGE_SUCCESS");
        registerAction("UPDATE_SHOP_CART_INFO_SUCCESS");
        registerAction("PRODUCT_ADD_CHANGE_SUCCESS");

        registerAction("PRODUCT_REDUCE_CHANGE_SUCCESS");
    }

    @Override
    protected void initView() {
        httpUtils = HttpUtils.getInstance();
        searchLayout = (LinearLayout) findContentViewById(R.id.ll_home_search);
        messageCountLayout = (LinearLayout) findContentViewById(R.id.ll_message_count);
        messageCountIcon = (ImageView) findContentViewById(R.id.iv_message_count);
        playStatusIcon = (ImageView) findContentViewById(R.id.iv_play_status);
        scrollView = (NestedScrollView) findContentViewById(R.id.scrollView);
        refreshLayout = (SwipeRefreshLayout) findContentViewById(R.id.srl_refresh);
        refreshLayout.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.YELLOW, Color.RED);
        refreshLayout.setProgressViewOffset(true, 0, 50);
        refreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        refreshLayout.setSize(SwipeRefreshLayout.LARGE);
        refreshLayout.setOnRefreshListener(this);
        bannerView = (Banner) findContentViewById(R.id.banner);
        bannerView.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                UtilLog.debug("position=" + position);
                if (UtilList.isNotEmpty(banners)) {
                    BannerBean.DataBean dataBean = banners.get(position - 1);
                    if (UtilString.isNotEmpty(dataBean.getAdUrl())) {
                        if (dataBean.getAdUrl().contains("fenghouduobao")) {
                            if (JiaBianApplication.userInfo.getUserId().equals("0")) {
                                JiaBianDispatcher.openPasswordLogin(getContext());
                            } else {
                                JiaBianDispatcher.openMemberLevel(getContext());
                                MobclickAgent.onEvent(getContext(), "fenghouduobao");
                            }
                        } else if (dataBean.getAdUrl().contains("productDetail")) {
                            String[] split = dataBean.getAdUrl().split("=");
                            if (UtilString.isNotEmpty(split[1])) {
                                //打开商品详情
                                JiaBianDispatcher.openProduct(getContext(), split[1]);
                            }
                        } else if (dataBean.getAdUrl().contains("http")) {
                            JiaBianDispatcher.openPagerWebWithTitle(getContext(), dataBean.getAdUrl(), "");
                            if ("https://activity.mall.example/h5/luckyStar/luckyStar.html#/luckIndex".equals(dataBean.getAdUrl())) {
                                MobclickAgent.onEvent(getContext(), "haoyunlianlian");
                            }
                        } else {
                            UtilLog.debug(" dataBean.getAdUrl()==" + dataBean.getAdUrl());
                        }

                    } else {
                        UtilLog.debug(" dataBean.getAdUrl()==null");

                    }
                }
            }
        });
        happyStudyLayout = (LinearLayout) findContentViewById(R.id.ll_happy_study);
        parentTalkLayout = (LinearLayout) findContentViewById(R.id.ll_parent_talk);
        qinZiGuanLayout = (LinearLayout) findContentViewById(R.id.ll_qin_zi_guan);
        moreAboutLayout = (LinearLayout) findContentViewById(R.id.ll_more_about);
        bottomSheet = (BottomSheetLayout) findContentViewById(R.id.sql_bottomSheetLayout);
        productPopupView = LayoutInflater.from(getContext()).inflate(R.layout.layout_product_squ, null, false);
        categoryOneRecycler = (RecyclerView) findContentViewById(R.id.rv_category_one);
        categoryOneRecycler.setNestedScrollingEnabled(false);
        categoryOneRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        categoryOneAdapter = new CategoryOneAdapter(getActivity());
        categoryOneAdapter.setItemJumpListener(jumpListener);
        categoryOneRecycler.setAdapter(categoryOneAdapter);

        categoryTwoRecycler = (RecyclerView) findContentViewById(R.id.rv_category_two);
        categoryTwoRecycler.setNestedScrollingEnabled(false);
        categoryTwoRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        categoryTwoAdapter = new CategoryTwoAdapter(getContext());
        categoryTwoAdapter.setItemJumpListener(jumpListener);
        categoryTwoRecycler.setAdapter(categoryTwoAdapter);

        categoryThreeTitle = (TextView) findContentViewById(R.id.tv_category_title_three);
        categoryThreeDesc = (TextView) findContentViewById(R.id.tv_category_desc_three);
        categoryThreeRecycler = (RecyclerView) findContentViewById(R.id.rv_category_three);
        categoryThreeRecycler.setNestedScrollingEnabled(false);
        categoryThreeRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2, LinearLayoutManager.VERTICAL, false));
        categoryThreeAdapter = new CategoryThreeAdapter(getContext());
        categoryThreeAdapter.setItemJumpListener(jumpListener);
        categoryThreeRecycler.setAdapter(categoryThreeAdapter);

        guessGrid = (MyGridView) findContentViewById(R.id.gv_guess);
        guessAdapter = new GuessLikeAdapter(getContext());
        guessGrid.setAdapter(guessAdapter);
        guessAdapter.setItemClickListener(this);

        setClickListeners();
        bindPopupViews();
        loadBanners();
        loadCategoryOne();
        loadCategoryTwo();
        loadCategoryThree();
        loadGuessPage(String.valueOf(1));
        bindAudioService();
    }

    @Override
    public void onRefresh() {
        if (!isRefreshing) {
            UtilLog.debug("isRefresh");
            isRefreshing = true;
            loadBanners();
            loadCategoryOne();
            loadCategoryTwo();
            loadCategoryThree();
            guessPage = 1;
            loadGuessPage(String.valueOf(guessPage));
        }
    }

    private void loadCategoryOne() {
        loadingCategoryOne = true;
        Map<String, String> map = new HashMap<>();
        map.put("site", String.valueOf(2));
        httpUtils.postFormToMainServer("recommend/middle", map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingCategoryOne = false;
                handler.sendEmptyMessage(MSG_REFRESH_DONE);
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("onResponse=" + response);
                loadingCategoryOne = false;
                handler.sendEmptyMessage(MSG_REFRESH_DONE);
                showCategoryOne(response);
            }
        });
    }

    private void showCategoryOne(String response) {
        HomePageCategoryBean bean = new Gson().fromJson(response, HomePageCategoryBean.class);
        if (CstJiaBian.RESULT_CODE_200.equals(String.valueOf(bean.getResult()))) {
            if (bean.getData() != null && UtilList.getCount(bean.getData()) > 0) {
                categoryOneAdapter.setCategoryList(bean.getData());
            }
        }
    }

    private void loadCategoryTwo() {
        loadingCategoryTwo = true;
        Map<String, String> map = new HashMap<>();
        map.put("site", String.valueOf(3));
        httpUtils.postFormToMainServer("recommend/middle", map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingCategoryTwo = false;
                handler.sendEmptyMessage(MSG_REFRESH_DONE);
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("onResponse=" + response);
                loadingCategoryTwo = false;
                handler.sendEmptyMessage(MSG_REFRESH_DONE);
                showCategoryTwo(response);
            }
        });
    }

    private void showCategoryTwo(String response) {
        HomePageCategoryBean bean = new Gson().fromJson(response, HomePageCategoryBean.class);
        if (CstJiaBian.RESULT_CODE_200.equals(String.valueOf(bean.getResult()))) {
            if (bean.getData() != null && UtilList.getCount(bean.getData()) > 0) {
                categoryTwoAdapter.setData(bean.getData());
            }
        }
    }

    private void loadCategoryThree() {
        loadingCategoryThree = true;
        Map<String, String> map = new HashMap<>();
        map.put("site", String.valueOf(4));
        httpUtils.postFormToMainServer("recommend/middle", map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingCategoryThree = false;
                handler.sendEmptyMessage(MSG_REFRESH_DONE);
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("onResponse=" + response);
                loadingCategoryThree = false;
                handler.sendEmptyMessage(MSG_REFRESH_DONE);
                showCategoryThree(response);
            }
        });
    }

    private void showCategoryThree(String response) {
        HomePageCategoryBean bean = new Gson().fromJson(response, HomePageCategoryBean.class);
        if (CstJiaBian.RESULT_CODE_200.equals(String.valueOf(bean.getResult()))) {
            if (bean.getData() != null) {
                if (UtilList.getCount(bean.getData()) > 0 && bean.getData().get(0) != null) {
                    HomePageCategoryBean.CategoryDataBean categoryDataBean = bean.getData().get(0);
                    categoryThreeTitle.setVisibility(View.VISIBLE);
                    categoryThreeDesc.setVisibility(View.VISIBLE);
                    categoryThreeTitle.setText(categoryDataBean.getTitle());
                    categoryThreeDesc.setText(categoryDataBean.getDescription());
                    if (UtilList.getCount(categoryDataBean.getRecommendResList()) > 0) {
                        categoryThreeAdapter.setRecommendList(categoryDataBean.getRecommendResList());
                    }
                } else {
                    categoryThreeTitle.setVisibility(View.GONE);
                    categoryThreeDesc.setVisibility(View.GONE);
                }

            }
        }
    }

    private void bindPopupViews() {
        popupIcon = (ImageView) (productPopupView.findViewById(R.id.squ_icon));
        popupName = (TextView) productPopupView.findViewById(R.id.squ_name);
        popupDesc = (TextView) productPopupView.findViewById(R.id.squ_desc);
        popupPriceNow = (TextView) productPopupView.findViewById(R.id.squ_price_now);
        popupPriceReal = (TextView) productPopupView.findViewById(R.id.squ_price_real);
        productPopupView.findViewById(R.id.squ_buy).setOnClickListener(this);
        productPopupView.findViewById(R.id.squ_closed).setOnClickListener(this);

    }

    private void bindAudioService() {
        try {
            Intent audioServiceIntent = new Intent();
            audioServiceIntent.setClass(getActivity(), AudioPlayerService.class);
            audioServiceConnection = new MyConnection();
            getActivity().bindService(audioServiceIntent, audioServiceConnection, Service.BIND_AUTO_CREATE);
        } catch (Exception e) {
            UtilLog.debug("NewAudioPlayerActivity Exception e=" + e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UtilLog.debug("HomePageFragment onResume");
        if (audioBinder != null) {
            UtilLog.debug("myBinder != null");
            if (audioBinder.isPlaying()) {
                UtilLog.debug("myBinder.isPlaying()");
                Glide.with(getActivity()).load(R.mipmap.icon_gif).asGif().diskCacheStrategy(DiskCacheStrategy.NONE).into(playStatusIcon);
            } else {
                UtilLog.debug("myBinder.isPlaying() else");
                Glide.with(getActivity()).load(R.mipmap.now_play_status).into(playStatusIcon);
            }
        } else {
            UtilLog.debug("myBinder == null");
        }
    }

    private void requestAudioDetail(String audioId, String cateId) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", JiaBianApplication.userInfo.getUserId());
        map.put("id", audioId);
        map.put("cateId", cateId);

        httpUtils.postFormToMainServer("learn/prod/v3/audiodetail", map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("requestDataById response = " + response);
                openAudioDetail(response, cateId);
            }
        });
    }

    private void openAudioDetail(String response, String cateId) {
        NewAudioItemBean itemBean = new Gson().fromJson(response, NewAudioItemBean.class);
        if (CstJiaBian.RESULT_CODE_200.equals(String.valueOf(itemBean.getResult()))) {
            if (itemBean.getData() != null) {
                AudioItem audioItem = itemBean.getData();
                if (audioItem.getIsAudition() == 1) {
                    JiaBianDispatcher.openAudioPlayer(getActivity(), audioItem, String.valueOf(cateId), String.valueOf(4));
                } else if (audioItem.getIsAudition() == 0) {
                    if (audioItem.getIsCard() == 0) {
                        JiaBianDispatcher.openCategoryDetail(getActivity(), String.valueOf(cateId));
                    } else {
                        JiaBianDispatcher.openAudioPlayer(getActivity(), audioItem, String.valueOf(cateId), String.valueOf(4));
                    }
                }
            }
        }
    }

    private void loadBanners() {
        loadingBanners = true;
        httpUtils.postWithHeaders("ads/banner/next", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingBanners = false;
                handler.sendEmptyMessage(MSG_REFRESH_DONE);
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("onResponse=" + response);
                loadingBanners = false;
                handler.sendEmptyMessage(MSG_REFRESH_DONE);
                showBanners(response);
            }
        });
    }

    private void showBanners(String response) {
        BannerBean bean = new Gson().fromJson(response, BannerBean.class);
        bannerImages = new ArrayList<>();
        if (bean.getData() != null) {
            banners = bean.getData();
            for (int i = 0; i < banners.size(); i++) {
                String image = banners.get(i).getAdImg();
                bannerImages.add(image);
            }

            bannerView.setImages(bannerImages).setImageLoader(new GlideImageLoader()).start();
            scrollView.smoothScrollTo(0, 20);
        }
    }

    private void loadGuessPage(final String currentPage) {
        loadingGuess = true;
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("currentPage", currentPage);

        httpUtils.postFormToMainServer("prod/favorite/next", paramMap, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingGuess = false;
                handler.sendEmptyMessage(MSG_REFRESH_DONE);
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("requestGuess response=" + response);
                loadingGuess = false;
                handler.sendEmptyMessage(MSG_REFRESH_DONE);
                showGuessPage(response, currentPage);
            }
        });
    }

    private void showGuessPage(String response, String currentPage) {
        HomeProductGuessBean guessBean = new Gson().fromJson(response, HomeProductGuessBean.class);
        if (CstJiaBian.RESULT_CODE_200.equals(guessBean.getResult())) {
            if (guessBean.getData() != null) {
                HomeProductGuessBean.DataBean data = guessBean.getData();
                if (data.getResults() != null) {
                    UtilLog.debug("currentPage=" + currentPage);
                    if (String.valueOf(1).equals(currentPage)) {
                        guessAdapter.setProductList(data.getResults());
                    } else {
                        guessAdapter.addProducts(data.getResults());
                    }
                    //连续加载下一页，直到第3页
                    if (String.valueOf(3).equals(currentPage)) {
                        guessAdapter.notifyDataSetChanged();
                    } else {
                        guessPage = guessBean.getData().getCurrentPage() + 1;
                        loadGuessPage(String.valueOf(guessPage));
                    }
                    UtilLog.debug("pageNum=" + guessPage);
                } else {
                    guessAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void setClickListeners() {
        searchLayout.setOnClickListener(this);
        messageCountLayout.setOnClickListener(this);
        playStatusIcon.setOnClickListener(this);
        happyStudyLayout.setOnClickListener(this);
        parentTalkLayout.setOnClickListener(this);
        qinZiGuanLayout.setOnClickListener(this);
        moreAboutLayout.setOnClickListener(this);
    }

    private void initMessageBadge() {
        if (messageBadge == null) {
            messageBadge = new QBadgeView(getContext());
            UtilLog.error("new QBadgeView");
        }
        if (messageBadge.getTargetView() == null) {
            messageBadge.bindTarget(messageCountIcon);
            messageBadge.setBadgeGravity(Gravity.END | Gravity.TOP);
            messageBadge.setBadgeBackgroundColor(0xffe95f1c);
            messageBadge.setBadgeTextColor(0xffffffff);
            messageBadge.setBadgeTextSize(10, true);
            messageBadge.setExactMode(false);
            messageBadge.setShowShadow(false);
            UtilLog.error("badgeView.bindTarget");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 103)
    public void doCheckUpdate() {
        new CheckUpdateUtils(getActivity()).checkUpdate();
    }

    @PermissionFail(requestCode = 103)
    public void doFailSomething() {
        ToastUtil.showToast("没有权限");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_home_search:
                JiaBianDispatcher.openSearch(getContext());
                break;
            case R.id.ll_message_count:
                if ("0".equals(JiaBianApplication.userInfo.getUserId())) {
                    JiaBianDispatcher.openPasswordLogin(getContext());
                } else {
                    JiaBianDispatcher.openConversationList(getContext());
                }
                break;
            case R.id.iv_play_status:
                if ("0".equals(JiaBianApplication.userInfo.getUserId())) {
                    JiaBianDispatcher.openPasswordLogin(getContext());
                } else if (audioBinder != null) {
                    if (audioBinder.isPlaying() && audioBinder.getCurrentItem() != null) {
                        JiaBianDispatcher.openAudioPlayerOfType(getContext(), audioBinder.getCurrentItem(), String.valueOf(1));
                    } else {
                        if (audioBinder.getCurrentItem() != null) {
                            JiaBianDispatcher.openAudioPlayerOfType(getContext(), audioBinder.getCurrentItem(), String.valueOf(1));
                        } else {
                            ToastUtil.showToast("当前无播放音频，请手动播放。");
                        }
                    }
                }
                break;
            case R.id.ll_happy_study:
                if (JiaBianApplication.userInfo.getUserId().equals("0")) {
                    JiaBianDispatcher.openPasswordLogin(getContext());
                } else {
                    JiaBianDispatcher.openFirstHappyStudy(getContext());
                }
                break;
            case R.id.ll_parent_talk:
                if (JiaBianApplication.userInfo.getUserId().equals("0")) {
                    JiaBianDispatcher.openPasswordLogin(getContext());
                } else {
                    JiaBianDispatcher.openYouFriend(getContext());
                    MobclickAgent.onEvent(getContext(), "xianqinghuiyou");
                }
                break;
            case R.id.ll_qin_zi_guan:
                JiaBianDispatcher.openQinZi(getContext());
                break;
            case R.id.ll_more_about:
                JiaBianDispatcher.openPagerWebWithTitle(getContext(), "https://activity.mall.example/h5/appActivity/index.html#/comingSoon", "");
                break;
            case R.id.squ_closed:
                if (bottomSheet != null && bottomSheet.isSheetShowing()) {
                    bottomSheet.dismissSheet();
                }
                break;
            case R.id.squ_buy: //加入购物车
                UtilLog.debug("squ_buy");
                if (selectedProductId != "0") {
                    NewOneShopCart newOneShopCart = DataSupport.where("prodId=? and prodAttributes=?", String.valueOf(selectedProductId), StringUtils.mapToString(selectedAttributes)).findFirst(NewOneShopCart.class);
                    if (newOneShopCart != null) {
                        UtilLog.debug("newOneShopCart != null");
                        int cartId = newOneShopCart.getCartId();
                        JiaBianServicesDispatcher.startProductAddService(getContext(), JiaBianApplication.userInfo.getUserId(), selectedProductId, StringUtils.mapToString(selectedAttributes), String.valueOf(cartId), "newHomeFragment");
                    } else {
                        UtilLog.debug("newOneShopCart == null");
                        JiaBianServicesDispatcher.startProductAddService(getContext(), JiaBianApplication.userInfo.getUserId(), selectedProductId, StringUtils.mapToString(selectedAttributes), "", "newHomeFragment");
                    }
                }

                break;
            default:
                break;
        }
    }

    public void addUnreadCountObserver() {
        Conversation.ConversationType[] conversationTypes = {Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP, Conversation.ConversationType.SYSTEM, Conversation.ConversationType.PUBLIC_SERVICE, Conversation.ConversationType.APP_PUBLIC_SERVICE};
        RongIM.getInstance().addUnReadMessageCountChangedObserver(new addUnReadListener(), conversationTypes);
    }

    public void refreshUnreadCount() {
        initMessageBadge();
        RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback() {
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                messageBadge.setBadgeNumber(0);
                messageBadge.hide(true);
                UtilLog.debug("getUnreadMessage() onError errorCode=" + errorCode);
            }

            @Override
            public void onSuccess(Object o) {
                Integer integer = (Integer) o;
                UtilLog.debug("getUnreadMessage() onSuccess integer=" + integer);
                if (integer != 0) {
                    messageBadge.hide(false);
                    messageBadge.setBadgeNumber(integer);
                    UtilLog.debug("if (integer != 0) ");
                } else {
                    UtilLog.debug("else");
                    messageBadge.setBadgeNumber(0);
                    messageBadge.hide(true);
                }
            }
        });
    }

    @Override
    public void onItemClick(long id) {
        openProductDetail(String.valueOf(id));
    }

    private void openProductDetail(String id) {//打开产品
        JiaBianDispatcher.openProduct(getContext(), id);
    }

    @Override
    public void onAddClick(ProductBean guessProductBean) {
        MobclickAgent.onEvent(getContext(), "prodAdd");
        selectedProductId = String.valueOf(guessProductBean.getId());
        if (guessProductBean.getProdAttribute() != null && guessProductBean.getProdAttribute().length() > 0) {//有规格
            //显示加入购物车弹窗
            showProductPopup(guessProductBean.getProdImg() + "?imageView2/1/w/150/h/150", guessProductBean.getProdName(), "", String.valueOf(guessProductBean.getPriceNow()), String.valueOf(guessProductBean.getPriceReal()), guessProductBean.getProdAttribute());
        } else {//无规格
            JiaBianServicesDispatcher.startProductAddService(getContext(), JiaBianApplication.userInfo.getUserId(), String.valueOf(guessProductBean.getId()), "", "", "newShop");
        }
    }

    @Override
    public void onReduceClick(ProductBean guessProductBean) {
        //商品数量减为0时，删除对应的选中记录
        NewOneShopCart newOneShopCart = DataSupport.where("prodId=? and busUserId=?", String.valueOf(guessProductBean.getId()), JiaBianApplication.userInfo.getUserId()).findFirst(NewOneShopCart.class);
        if (newOneShopCart.getProdNum() == 1) {
            AllCheckProduct allCheckProduct = DataSupport.where("cartId=?", String.valueOf(newOneShopCart.getCartId())).findFirst(AllCheckProduct.class);
            if (allCheckProduct != null)
                DataSupport.deleteAll(AllCheckProduct.class, "cartId=?", String.valueOf(newOneShopCart.getCartId()));
        }

        JiaBianServicesDispatcher.startProductReduceService(getContext(), JiaBianApplication.userInfo.getUserId(), String.valueOf(guessProductBean.getId()), "", "");
    }

    private void showProductPopup(String imgUrl, String name, String desc, String priceNow, String priceReal, String attributes) {
        if (JiaBianApplication.userInfo.getUserId().equals("0")) {
            JiaBianDispatcher.openPasswordLogin(getContext());
        } else {
            selectedAttributes.clear();
            Glide.with(this).load(imgUrl).crossFade().placeholder(R.mipmap.icon_not_loading_image).thumbnail(0.1f).into(popupIcon);
            popupName.setText(name);
            popupDesc.setText("");
            popupPriceNow.setText(priceNow);
            popupPriceReal.setText(priceReal);
            popupPriceReal.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//Paint.STRIKE_THRU_TEXT_FLAG设置中划线并清除其他
            popupDesc.setText(desc);
            buildAttributeGroups(attributes);
        }
    }

    private void buildAttributeGroups(String attributes) {
        LinearLayout ll = (LinearLayout) productPopupView.findViewById(R.id.squ_group_center);
        ll.removeAllViews();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(attributes);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        Iterator<String> keys = jsonObject.keys();//得到key的值
        ArrayList<String> keyList = new ArrayList<>();
        while (keys.hasNext()) {
            keyList.add(String.valueOf(keys.next()));//放入list中
        }
        Collections.sort(keyList, Collator.getInstance(Locale.CHINA));
        for (int i = 0; i < keyList.size(); i++) {
            String s = String.valueOf(jsonObject.opt(keyList.get(i)));
            TextView textView = new TextView(getContext());
            textView.setHeight(DensityUtils.dip2px(getContext(), 30f));
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            textView.setText(keyList.get(i));
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            final String[] arrays = s.split(",");
            final String s2 = keyList.get(i);
            LayoutInflater mInflater = LayoutInflater.from(getActivity());
            final TagFlowLayout mFlowLayout = new TagFlowLayout(getContext());
            mFlowLayout.setMaxSelectCount(1);
            mFlowLayout.setAdapter(new TagAdapter<String>(arrays) {
                @Override
                public View getView(FlowLayout parent, int position, String t) {
                    TextView tv = (TextView) mInflater.inflate(R.layout.squ_tv, mFlowLayout, false);
                    tv.setText(t);
                    return tv;
                }
            });

            //默认选中第0个
            mFlowLayout.getAdapter().setSelectedList(new int[]{0});

            mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    selectedAttributes.put(s2, arrays[position]);
                    return true;
                }
            });

            ll.addView(textView);
            ll.addView(mFlowLayout);
            selectedAttributes.put(keyList.get(i), arrays[0]);
        }
        bottomSheet.showWithSheetView(productPopupView);

    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        if (intent != null) {
            if ("RONG_YUN_LOGIN_SUCCESS".equals(intent.getAction())) {
                refreshUnreadCount();
            }
            if ("PRODUCT_ADD_CHANGE_SUCCESS".equals(intent.getAction())) {
                UtilLog.debug("case BroadCastManager.PRODUCT_ADD_CHANGE_SUCCESS:");
                String status = intent.getStringExtra("status");
                if (UtilString.isNotEmpty(status)) {
                    if (CstJiaBian.CODE_2000.equals(status)) {//加入购物车成功
                        if (intent.getBooleanExtra("isHaveAttr", false) && "newHomeFragment".equals(intent.getStringExtra("tag"))) {
                            handler.sendEmptyMessage(MSG_CART_ADDED);
                            UtilLog.debug("NewShopActivity  intent.getBooleanExtra(CstJiaBian.KEY_NAME.IS_HAVE_ATTR, false");
                        }
                        handler.sendEmptyMessageDelayed(MSG_DELAY_CART_REFRESH, 150);
                    } else if (CstJiaBian.CODE_5007.equals(status)) {//库存不足
                        ToastUtil.showToast("库存不足！");
                    } else {//加入购物车失败
                        ToastUtil.showToast("加入购物车失败！");
                    }
                }
            }
            if ("UPDATE_SHOP_CART_INFO_SUCCESS".equals(intent.getAction())) {
                if (intent.getBooleanExtra("status", false))
                    guessAdapter.notifyDataSetChanged();
            }
            if ("PRODUCT_REDUCE_CHANGE_SUCCESS".equals(intent.getAction())) {
                //获取购物车列表
                JiaBianServicesDispatcher.startNewOneShopCartService(getContext(), JiaBianApplication.userInfo.getUserId());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UtilLog.debug("HomePageFragment onPause");
        if (audioServiceConnection != null) {
            getActivity().unbindService(audioServiceConnection);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        UtilLog.debug("HomePageFragment onPause");

    }

    @Override
    public void onStop() {
        super.onStop();
        UtilLog.debug("HomePageFragment onStop");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UtilLog.debug("HomePageFragment onDestroyView");

    }

    @Override
    public void onDetach() {
        super.onDetach();
        UtilLog.debug("HomePageFragment onDetach");

    }

    public class addUnReadListener implements IUnReadMessageObserver {

        @Override
        public void onCountChanged(int i) {
            refreshUnreadCount();
        }
    }


    class MyConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            audioBinder = (AudioPlayerService.MyBinder) (binder);//强制转换
            handler.sendEmptyMessage(MSG_PLAY_ICON_UPDATE);
            UtilLog.debug("MyConnection AudioPlayerService onServiceConnected");

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            UtilLog.debug("MyConnection AudioPlayerService onServiceDisconnected ");

        }
    }
}
