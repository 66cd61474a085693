/*
 * Builds the home screen: a banner carousel, a fixed grid of four brand entries, three centre ad
 * images and a grid of chosen products, each of the three remote parts filled by its own
 * asynchronous POST whose callback parses the JSON with Gson and updates the views. Each parse
 * step stores its results in fields that the click handlers read later, so a tap on a banner, ad
 * image or product resolves its target from the last parsed response. Taps are routed through
 * JiaBianDispatcher either to native shop and product screens or to web pages whose address is
 * built from a fixed base plus an id. The layout step also asks for storage permissions and runs
 * an update check once they are granted.
 */
package com.obdedor.JiaBianSupermarket.ui.fragment;

import android.Manifest;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.data.bean.BannerBean;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.system.global.ToastUtil;
import com.obdedor.JiaBianSupermarket.ui.adapter.ChooseProductAdapter;
import com.obdedor.JiaBianSupermarket.ui.adapter.LargeBrandAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.CenterAdsBean;
import com.obdedor.JiaBianSupermarket.ui.base.bean.ChosenProductBean;
import com.obdedor.JiaBianSupermarket.ui.base.bean.LargeBrandBean;
import com.obdedor.JiaBianSupermarket.util.CheckUpdateUtils;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.widget.GlideImageLoader;
import com.obdedor.JiaBianSupermarket.widget.MyGridView;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.fragment.BaseTopFragment;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import okhttp3.Call;

/**
 * 首页
 */

public class LargeHomeFragment extends BaseTopFragment implements OnBannerClickListener, AdapterView.OnItemClickListener {

    private LargeBrandAdapter largeBrandAdapter;//品牌
    private ChooseProductAdapter chooseProductAdapter;//精选商品
    private List<LargeBrandBean> brandList;//品牌
    private GridView brandView;
    private MyGridView largeGridView;
    private Banner banner;
    private List<String> imgList;//存放广告图片的url集合
    /**
     * Banner entries from the last banner response, indexed by OnBannerClick; stays null until one
     * arrives with data.
     */
    private List<BannerBean.DataBean> list;//轮播的集合
    private HttpUtils httpUtils;
    /**
     * Chosen products from the last product response; the same list is handed to the product
     * adapter, so grid positions index it directly.
     */
    private List<ChosenProductBean.DataBean> dataBeen;
    private List<CenterAdsBean.DataBean> centerAdsBeanData;
    private ImageView ivAdLeft;
    private ImageView ivAdRightTop;
    private ImageView ivAdRightBottom;

    /**
     * Ad entries per slot, rebuilt on each ad response; only the first entry of each list is used
     * when its image is tapped.
     */
    private List<AdData> leftList = new ArrayList<>();
    private List<AdData> rightTopList = new ArrayList<>();
    private List<AdData> rightBottomList = new ArrayList<>();
    private ScrollView scrollView;

    @Override
    protected void initToolbarContent() {
        setAppbarBackgroundColor(getResources().getColor(R.color.common_system_title_color));
        setTitle("家边生活");
    }

    @Override
    protected void initLayout() {
        inflateContent(R.layout.fragment_large_home);

        // Request code 103 ties this request to doCheckUpdate and doFailSomething, which
        // PermissionGen calls through their annotations.
        PermissionGen.needPermission(this, 103,
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }
        );

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the system result to PermissionGen, which picks the annotated success or failure
        // method by request code; without this neither callback runs.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);

    }

    @PermissionSuccess(requestCode = 103)
    public void doCheckUpdate() {
        // 成功的回调
        CheckUpdateUtils checkUpdateUtils = new CheckUpdateUtils(getActivity());
        checkUpdateUtils.checkUpdate();

    }

    @PermissionFail(requestCode = 103)
    public void doFailSomething() {
        // 失败的回调
        ToastUtil.show("没有权限");
    }

    @Override
    protected void initView() {

        httpUtils = new HttpUtils();
        scrollView = (ScrollView) findContentViewById(R.id.scroll_view);
        banner = (Banner) findContentViewById(R.id.banner);
        banner.setOnBannerClickListener(this);
        //初始化品牌的gridView
        brandView = (GridView) findContentViewById(R.id.gv_view);
        // Must run before the adapter is built, because the adapter is given brandList and would
        // get null otherwise.
        initData();
        largeBrandAdapter = new LargeBrandAdapter(brandList, getActivity());
        brandView.setAdapter(largeBrandAdapter);
        brandView.setOnItemClickListener(this);
        //广告三个需要控件
        ivAdLeft = (ImageView) findContentViewById(R.id.iv_ad_left);
        ivAdRightTop = (ImageView) findContentViewById(R.id.iv_ad_right_top);
        ivAdRightBottom = (ImageView) findContentViewById(R.id.iv_ad_right_bottom);
        //精选商品的gridView
        largeGridView = (MyGridView) findContentViewById(R.id.large_gv_view);
        // Replaced by the anonymous listener set a few lines below, so the fragment's own
        // onItemClick serves only the brand grid.
        largeGridView.setOnItemClickListener(this);
        // Starts empty; parseData fills it through refresh once the product response arrives.
        chooseProductAdapter = new ChooseProductAdapter(null, getActivity());
        largeGridView.setAdapter(chooseProductAdapter);
        //条目的点击事件
        largeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position matches the adapter row because the adapter was refreshed with this
                // same list.
                ChosenProductBean.DataBean dataItemBean = dataBeen.get(position);
                int prodSource = dataItemBean.getProdSource();
                UtilLog.debug(dataItemBean.toString());
                //跳转到原生的具体商品
                if (prodSource == 3) {
                    // Source 3 opens the native product screen with both the product id and its
                    // shop id; sources 1 and 2 open a web detail page with the id appended, and
                    // any other source does nothing.
                    JiaBianDispatcher.openProductWithShop(getActivity(), String.valueOf(dataItemBean.getId()), String.valueOf(dataItemBean.getBusShopId()));
                }
                // 2健康的商品详情页
                if (prodSource == 2) {
                    JiaBianDispatcher.openPagerWebWithTitle(getActivity(), "https://jk.mall.example/h5/jiankang/jiangkang.html#/productDetail/" + dataItemBean.getId(), "商品详情");
                }
                //1书画的具体商品集合
                if (prodSource == 1) {
                    JiaBianDispatcher.openPagerWebWithTitle(getActivity(), "https://sh.mall.example/h5/shuhua/jbsh.html#/productDetail/" + dataItemBean.getId(), "商品详情");
                }
            }
        });
        //轮播图
        requestBanner();
        //精选商品
        requestChooseProduct();

        requestAdData();
    }

    /**
     * 品牌的数据
     */
    private void initData() {
        brandList = new ArrayList<>();
        // The empty URL is never opened: position 0 of the brand grid goes to a native shop
        // instead of this entry's URL.
        brandList.add(new LargeBrandBean("直营商超", R.drawable.icon_nav_jbsc, ""));
        brandList.add(new LargeBrandBean("书画传承", R.drawable.icon_nav_shcc, "https://sh.mall.example/h5/shuhua/jbsh.html#/shIndex"));
        brandList.add(new LargeBrandBean("家边乐园", R.drawable.icon_nav_jbly, "https://activity.mall.example/h5/luckyStar/luckyStar.html#/luckIndex"));
        brandList.add(new LargeBrandBean("法律援助", R.drawable.icon_nav_flyz, "https://activity.mall.example/h5/luckyStar/luckyStar.html#/advLaw"));
    }

    /**
     * 请求轮播图
     */
    private void requestBanner() {

        Map<String, String> params = new HashMap<>();
        // Sent as the form field platform with the value "7".
        params.put("platform", String.valueOf(7));
        httpUtils.postFormToUrl("https://jk.mall.example/h5headindex/h5HeadAdPositionId", params, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // Failures are only logged; the banner then stays empty and list stays at its
                // previous value.
                UtilLog.debug("onError=" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("onResponse=" + response);
                parseBannerData(response);
            }
        });

    }

    /**
     * 解析轮播图数据
     */
    private void parseBannerData(String response) {

        Gson gson = new Gson();
        BannerBean bannerBean = gson.fromJson(response, BannerBean.class);
        //初始化广告图片的地址
        imgList = new ArrayList<>();
        // When data is null the banner is neither given images nor started, and list keeps any
        // earlier value.
        if (bannerBean.getData() != null) {
            list = bannerBean.getData();
            for (int i = 0; i < list.size(); i++) {
                String adImg = list.get(i).getAdImg();
                imgList.add(adImg);
            }
            // Images are passed in the same order as list, which the click handler relies on when
            // it maps a position back to an entry.
            banner.setImages(imgList).setImageLoader(new GlideImageLoader()).start();
        }

    }

    /**
     * 中心广告的数据
     */
    private void requestAdData() {

        httpUtils.postWithHeadersToUrl("https://jk.mall.example/h5headindex/h5HeadAdpositionRecommend", new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                UtilLog.debug("onError=" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("onResponse=" + response);
                parseAdData(response);
            }
        });
    }

    /**
     * 中心广告的数据
     */
    private void parseAdData(String response) {

        Gson gson = new Gson();
        CenterAdsBean centerAdsBean = gson.fromJson(response, CenterAdsBean.class);
        // Checked after parsing but before any Glide call, since Glide.with needs an attached
        // activity; a response arriving after the fragment has left its activity is dropped.
        if (getActivity() == null) {
            return;
        }
        // Only a result of 200 with data updates the slots; otherwise the lists and the images
        // keep their earlier contents and no click listeners are added here.
        if (centerAdsBean.getResult() == 200 && centerAdsBean.getData() != null) {
            centerAdsBeanData = centerAdsBean.getData();
            // Cleared first so repeated responses replace entries instead of adding to them.
            leftList.clear();
            rightTopList.clear();
            rightBottomList.clear();
            for (int i = 0; i < centerAdsBeanData.size(); i++) {

                // Site values 5, 6 and 7 select the left, right-top and right-bottom slot; items
                // with any other site are skipped.
                int site = centerAdsBeanData.get(i).getSite();
                /**
                 * 左边的数据
                 */
                if (site == 5) {
                    // If several items share a site, each loads into the same view and the one
                    // loaded last is shown, while the click uses the first entry added for that
                    // site.
                    Glide.with(getActivity()).load(centerAdsBeanData.get(i).getAdImg()).into(ivAdLeft);
                    AdData adData = new AdData();
                    adData.setAdUrl(centerAdsBeanData.get(i).getAdUrl());
                    adData.setSource(centerAdsBeanData.get(i).getSource());
                    adData.setType(centerAdsBeanData.get(i).getType());
                    adData.setTitle(centerAdsBeanData.get(i).getTitle());
                    leftList.add(adData);
                }
                /**
                 * 右上角的数据
                 */
                if (site == 6) {
                    Glide.with(getActivity()).load(centerAdsBeanData.get(i).getAdImg()).into(ivAdRightTop);
                    AdData adData = new AdData();
                    adData.setAdUrl(centerAdsBeanData.get(i).getAdUrl());
                    adData.setSource(centerAdsBeanData.get(i).getSource());
                    adData.setType(centerAdsBeanData.get(i).getType());
                    adData.setTitle(centerAdsBeanData.get(i).getTitle());
                    rightTopList.add(adData);
                }
                /**
                 * 右下角的数据
                 */
                if (site == 7) {
                    Glide.with(getActivity()).load(centerAdsBeanData.get(i).getAdImg()).into(ivAdRightBottom);
                    AdData adData = new AdData();
                    adData.setAdUrl(centerAdsBeanData.get(i).getAdUrl());
                    adData.setSource(centerAdsBeanData.get(i).getSource());
                    adData.setType(centerAdsBeanData.get(i).getType());
                    adData.setTitle(centerAdsBeanData.get(i).getTitle());
                    rightBottomList.add(adData);
                }
            }
            //广告的点击事件
            ivAdLeft.setOnClickListener(this);
            ivAdRightTop.setOnClickListener(this);
            ivAdRightBottom.setOnClickListener(this);
        }

    }

    /**
     * Copy of the four fields of an ad item that a click needs, kept per slot so that onClick can
     * choose its target without the parsed response.
     */
    class AdData {

        public String adUrl;
        public int type;
        public int source;
        public String title;

        public String getAdUrl() {
            return adUrl;
        }

        public void setAdUrl(String adUrl) {
            this.adUrl = adUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

    }

    /**
     * 精选商品的数据
     */
    private void requestChooseProduct() {
        //精选商品
        httpUtils.postWithHeadersToUrl("https://jk.mall.example/h5headindex/h5HeadIndexChoicenessProduct", new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                UtilLog.debug("onError=" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("onResponse=" + response);
                parseData(response);
            }
        });
    }

    /**
     * 精选商品的数据
     */
    private void parseData(String response) {

        Gson gson = new Gson();
        ChosenProductBean chosenProductBean = gson.fromJson(response, ChosenProductBean.class);
        // When data is null the grid and dataBeen keep their earlier contents and the scroll is
        // not changed.
        if (chosenProductBean.getData() != null) {
            dataBeen = chosenProductBean.getData();
            chooseProductAdapter.refresh(dataBeen);
            // Runs after the grid is filled, scrolling the page to 20 pixels from the top, and the
            // grid is then made non-focusable.
            scrollView.smoothScrollTo(0, 20);
            largeGridView.setFocusable(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Calls the base class first so any clicks it handles itself still reach it; the switch
        // below only acts on the three ad views.
        super.onClick(v);

        switch (v.getId()) {

            case R.id.iv_ad_left:
                chooseJump(leftList);
                break;
            case R.id.iv_ad_right_top:
                chooseJump(rightTopList);
                break;
            case R.id.iv_ad_right_bottom:
                chooseJump(rightBottomList);
                break;
        }

    }

    /**
     * 广告的点击跳转
     */
    private void chooseJump(List<AdData> list) {
        // 该位置没有广告数据时不跳转
        if (list.isEmpty()) {
            return;
        }
        // Type picks the kind of target: 1 a web page, 2 a shop, 3 a product; any other type does
        // nothing.
        int type = list.get(0).getType();
        int source = list.get(0).getSource();
        String title = list.get(0).getTitle();
        String url = list.get(0).getAdUrl();
        switch (type) {

            case 1:
                jumpH5(source, url, title);
                break;
            case 2:
                jumpShop(source, url, title);
                break;
            case 3:
                jumpProduct(source, url, title);
                break;
        }


    }

    /**
     * 跳转到商品
     */
    private void jumpProduct(int source, String url, String title) {
        //原生商品
        if (source == 3) {
            // For products the ad URL field carries the id: source 3 passes it to the native
            // product screen, and for example source 2 with url "123" opens the health site page
            // ending in productDetail/123.
            JiaBianDispatcher.openProduct(getActivity(), url);
        }
        // 2健康的商品详情页
        if (source == 2) {
            JiaBianDispatcher.openPagerWebWithTitle(getActivity(), "https://jk.mall.example/h5/jiankang/jiangkang.html#/productDetail/" + url, title);
        }
        //1书画的具体商品集合
        if (source == 1) {
            JiaBianDispatcher.openPagerWebWithTitle(getActivity(), "https://sh.mall.example/h5/shuhua/jbsh.html#/productDetail/" + url, title);
        }

    }

    /**
     * 跳转到自己的店铺
     */
    private void jumpShop(int source, String url, String title) {
        //原生店铺
        if (source == 3) {
            // Same scheme as jumpProduct: source 3 opens the native shop, while sources 2 and 1
            // append the value to their site's storeProducts page.
            JiaBianDispatcher.openShop(getActivity(), url);
        }
        // 2健康的店铺商品页
        if (source == 2) {
            JiaBianDispatcher.openPagerWebWithTitle(getActivity(), "https://jk.mall.example/h5/jiankang/jiangkang.html#/storeProducts/" + url, title);
        }
        //1书画的店铺商品页
        if (source == 1) {
            JiaBianDispatcher.openPagerWebWithTitle(getActivity(), "https://sh.mall.example/h5/shuhua/jbsh.html#/storeProducts/" + url, title);
        }
    }

    /**
     * 跳转到H5页面
     */
    private void jumpH5(int source, String url, String title) {

        // Only source 4 is handled; here the url is opened as a full address with the ad title as
        // the page title, and every other source does nothing.
        if (source == 4) {
            JiaBianDispatcher.openPagerWebWithTitle(getActivity(), url, title);
        }
    }

    @Override
    public void OnBannerClick(int position) {
        //如果广告图片的地址存在,就跳到相应的网页
        if (UtilString.isNotEmpty(list.get(position - 1).getAdUrl())) {
            UtilLog.debug("list.get(position).getAdUrl() =" + list.get(position - 1).getAdUrl());
            // Every banner page opens under the same fixed title rather than a title taken from
            // the entry.
            JiaBianDispatcher.openPagerWebWithTitle(getActivity(), list.get(position - 1).getAdUrl(), "抢大运");
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Position 0 opens native shop 79; position 9 does nothing; any other position opens the
        // brand's URL titled with its name, for example position 1 opens the calligraphy page
        // titled "书画传承".
        if (position == 0) {
            JiaBianDispatcher.openShop(getActivity(), String.valueOf(79));
        } else if (position != 9) {
            JiaBianDispatcher.openPagerWebWithTitle(getActivity(), brandList.get(position).getUrl(), brandList.get(position).getName());
        }

    }


}
