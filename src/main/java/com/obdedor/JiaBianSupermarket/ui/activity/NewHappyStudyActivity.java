/*
 * Builds the study landing screen: a banner carousel with a description line, and a non-scrolling
 * list of categories, each filled from its own POST response. initViews starts the banner and
 * category requests. Each successful response stores its raw JSON, sets its loaded flag and posts
 * MSG_REFRESH_DATA to the handler. The handler calls refreshUi only when both flags are true, and
 * refreshUi re-parses whichever JSON strings are present, so any later message repaints both
 * sections again. Banner taps map the carousel position back to bannerItems and open that item's
 * ad URL; category taps open the category by id.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.ui.adapter.NewStudyCategoryRecyclerViewAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.HappyStudyBannerBean;
import com.obdedor.JiaBianSupermarket.ui.base.bean.NewStudyCategoryItemBean;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.StringUtils;
import com.obdedor.JiaBianSupermarket.widget.DividerItemDecoration;
import com.obdedor.JiaBianSupermarket.widget.GlideImageLoader;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomFullActivity;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class NewHappyStudyActivity extends BaseCustomFullActivity implements View.OnClickListener {
    private Context context;
    private static final int MSG_REFRESH_DATA = 1;
    private HttpUtils httpUtils;
    private RelativeLayout backLayout;//返回按钮布局
    private Banner banner;
    private TextView infoText;
    private RecyclerView categoryRecyclerView;
    private NewStudyCategoryRecyclerViewAdapter categoryAdapter;
    private String categoryJson;
    private String bannerJson;
    /**
     * Kept from the last successful banner parse so banner clicks can map a carousel position back
     * to an item, including items whose image was skipped.
     */
    private List<HappyStudyBannerBean.BannerItem> bannerItems;
    private OnBannerClickListener bannerClickListener = new OnBannerClickListener() {
        @Override
        public void OnBannerClick(int position) {
            // Until a banner response has been rendered the list is null or empty, and taps do
            // nothing.
            if (UtilList.isNotEmpty(bannerItems)) {
                // 轮播图的位置从1开始
                // 只有图片不为空的条目才会出现在轮播图中
                HappyStudyBannerBean.BannerItem bannerItem = null;
                // The carousel counts from 1, so index becomes zero-based; it is decremented only
                // for items with an image, because refreshUi puts only those into bannerImages.
                // Example: items [A with image, B without, C with] and position 2 give index 1; A
                // takes it to 0, B is skipped without decrementing because of the short-circuit,
                // and C matches.
                int index = position - 1;
                for (HappyStudyBannerBean.BannerItem item : bannerItems) {
                    if (UtilString.isNotEmpty(item.getAdImg()) && index-- == 0) {
                        bannerItem = item;
                        break;
                    }
                }
                // If the position runs past the items that have images, bannerItem stays null and
                // nothing opens; an empty ad URL is also ignored.
                String adUrl = bannerItem == null ? null : bannerItem.getAdUrl();
                if (UtilString.isNotEmpty(adUrl)) {
                    JiaBianDispatcher.openPagerWebWithTitle(context, adUrl, "");
                }
            }
        }
    };
    /**
     * Opens the category screen with the id the adapter passes for the tapped row; position is
     * only logged.
     */
    private NewStudyCategoryRecyclerViewAdapter.OnItemClickListener itemClickListener = new NewStudyCategoryRecyclerViewAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position, String cateId) {
            UtilLog.debug("position=" + position + ",id=" + cateId);
            JiaBianDispatcher.openHappyStudyCategory(context, cateId);
        }
    };
    /**
     * Gate checked by the handler. bannerLoaded starts true, so the first category response alone
     * is enough to trigger a render; a banner response arriving afterwards posts another refresh.
     */
    private boolean categoryLoaded = false, bannerLoaded = true;


    @Override
    protected void initLayout() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        setContentView(R.layout.activity_new_happy_study);
        httpUtils = HttpUtils.getInstance();
        context = this;
    }

    @Override
    protected void initViews() {

        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        banner = (Banner) findViewById(R.id.banner);
        banner.setOnBannerClickListener(bannerClickListener);
        infoText = (TextView) findViewById(R.id.tv_happy_study_info);
        categoryRecyclerView = (RecyclerView) findViewById(R.id.rv_all_category);
        backLayout.setOnClickListener(this);
        categoryAdapter = new NewStudyCategoryRecyclerViewAdapter(this);
        categoryAdapter.setListener(itemClickListener);
        categoryRecyclerView.setAdapter(categoryAdapter);
        // Vertical scrolling is disabled on the list's own layout manager, so the RecyclerView
        // never scrolls its rows by itself.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        categoryRecyclerView.setLayoutManager(linearLayoutManager);
        categoryRecyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        // Both requests start together and may answer in either order, which is why results go
        // through the handler gate rather than straight to the views.
        requestBanner();
        loadCategories();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    private void requestBanner() {

        // A failed request is dropped without feedback: bannerLoaded and bannerJson stay
        // unchanged, so the banner section is left as it was.
        httpUtils.postWithHeaders("ads/klbanner", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug(" requestBanner()  response=" + response);
                bannerLoaded = true;
                handler.sendEmptyMessage(MSG_REFRESH_DATA);
                bannerJson = response;
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch ((view.getId())) {
            case R.id.rl_back:
                UtilLog.debug("R.id.rl_back");
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds both sections from the stored raw JSON; each section is skipped while its string is
     * empty, so this can run before one of the responses exists.
     */
    private void refreshUi() {
        if (UtilString.isNotEmpty(bannerJson)) {
            HappyStudyBannerBean bannerBean;
            try {
                bannerBean = new Gson().fromJson(bannerJson, HappyStudyBannerBean.class);
            } catch (JsonParseException e) {
                bannerBean = null;
            }
            // A parse failure or null bean yields result 0. The int is turned into a string and
            // compared with the success constant, so only a success code reaches the banner code
            // below.
            int result = bannerBean != null ? bannerBean.getResult() : 0;
            if (CstJiaBian.RESULT_CODE_200.equals(String.valueOf(result))) {
                if (UtilList.isNotEmpty(bannerBean.getData())) {
                    bannerItems = bannerBean.getData();
                    // Cleared before refilling so that repeated refreshes do not append duplicate
                    // URLs.
                    bannerImages.clear();
                    for (int i = 0; i < bannerItems.size(); i++) {
                        String adImg = bannerItems.get(i).getAdImg();
                        if (UtilString.isNotEmpty(adImg)) {
                            bannerImages.add(adImg);
                        }
                    }
                    banner.setImages(bannerImages)
                            .setImageLoader(new GlideImageLoader())
                            .start();
                    // The description always comes from the first item, even when that item has no
                    // image and so is not shown in the carousel.
                    infoText.setText(StringUtils.formatText(bannerItems.get(0).getDescription(), 1));
                }
            }
        }
        if (UtilString.isNotEmpty(categoryJson)) {
            NewStudyCategoryItemBean studyCategoryItemBean;
            try {
                studyCategoryItemBean = new Gson().fromJson(categoryJson, NewStudyCategoryItemBean.class);
            } catch (JsonParseException e) {
                studyCategoryItemBean = null;
            }
            // Returning here ends refreshUi; the banner part above has already been handled by
            // then.
            if (studyCategoryItemBean == null) {
                return;
            }
            String result = studyCategoryItemBean.getResult();
            // Here result is already a string and is compared directly; an empty list leaves the
            // adapter's previous rows in place.
            if (CstJiaBian.RESULT_CODE_200.equals(result)) {
                if (studyCategoryItemBean.getData() != null) {
                    List<NewStudyCategoryItemBean.DataBean> dataBeanList = studyCategoryItemBean.getData();
                    if (UtilList.getCount(dataBeanList) > 0) {
                        UtilLog.debug("UtilList.getCount(dataBeanList) > 0");
                        categoryAdapter.setDataList(dataBeanList);
                        categoryAdapter.notifyDataSetChanged();
                    } else {
                        UtilLog.debug("UtilList.getCount(dataBeanList) == 0");
                    }
                }
            }
        }
    }

    // 栏目数据和轮播图数据都就绪后再刷新界面
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH_DATA:
                    // Each response posts this message; rendering waits until both loaded flags
                    // are set.
                    if (categoryLoaded && bannerLoaded) {
                        refreshUi();
                    }
                    break;
            }
        }
    };
    /**
     * Reused list of image URLs handed to the banner; its order matches the items in bannerItems
     * that have images, which the click listener relies on.
     */
    private List<String> bannerImages = new ArrayList<>();


    private void loadCategories() {
        // This sets its flag only on success, so a failure leaves categoryLoaded false and the
        // handler never calls refreshUi.
        httpUtils.postWithHeaders("learn/cate/list", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("requestCategoryData=" + response);
                categoryJson = response;
                categoryLoaded = true;
                handler.sendEmptyMessage(MSG_REFRESH_DATA);
            }
        });
    }
}
