/*
 * Shows one product's details and its "bought also" grid, and lets the user add, reduce or
 * favourite items through background services. Product data comes from two form posts whose
 * callbacks fill the views and keep the parsed detail in productDetail, which the add button and
 * the two public getters read later. Products with attributes go through a bottom-sheet picker:
 * showSquView fills the sheet, loadAttributes builds one tag group per attribute and records the
 * choices in prodAttributes, and the sheet's buy button sends them. Results come back as
 * broadcasts handled in onReceive, which reload the screen or post to the handler for the toast
 * and cart refresh.
 */
package com.obdedor.JiaBianSupermarket.ui.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.data.bean.BuyMoreBean;
import com.obdedor.JiaBianSupermarket.data.bean.BuyMoreDate;
import com.obdedor.JiaBianSupermarket.data.bean.DetailData;
import com.obdedor.JiaBianSupermarket.data.bean.ProductDetailBean;
import com.obdedor.JiaBianSupermarket.system.cache.AllCheckProduct;
import com.obdedor.JiaBianSupermarket.system.cache.NewOneShopCart;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianServicesDispatcher;
import com.obdedor.JiaBianSupermarket.ui.Interface.OnDoubleFilterClickEvent;
import com.obdedor.JiaBianSupermarket.ui.adapter.ProductBuyMoreAdapter;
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
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 商品详情
 */
public class ProductInfoFragment extends BaseFullFragment implements View.OnClickListener, ProductBuyMoreAdapter.onGirdItemClickListener{

    // 商品banner
    private Banner banner;
    // 图片
    private String[] imageList;
    // 商品名称
    private TextView nameView;
    // 现价
    private TextView priceNowView;
    // 原价
    private TextView priceRealView;
    // 销量
    private TextView saleNumView;
    // 描述
    private TextView descriptionView;
    //购物车数量
    private TextView cartNumView;
    // 商品id
    private String prodId = "0";
    // 商品详情
    private ProductDetailBean productDetail;

    // 规格
    private BottomSheetLayout bottomSheet;
    // 规格View
    private View squView;
    // 规格界面图片
    private ImageView squIcon;
    // 规格界面商品名称
    private TextView squNameView;
    // 规格界面商品描述
    private TextView squDescView;
    // 规格界面现价
    private TextView squPriceNowView;
    // 规格界面原价
    private TextView squPriceRealView;
    // 选择的商品规格属性
    private HashMap<String, String> prodAttributes = new HashMap<String, String>();
    // 选择的商品id
    private String selectedProdId = "0";

    // 减
    private ImageView reduceButton;
    // 喜欢
    private ImageView loveButton;
    // 购物车
    private ImageView addButton;
    // 用户id
    private String userId = "0";

    /**
     * Distinct message codes for the handler: the first shows the add-success toast and closes the
     * sheet, the second starts the cart refresh.
     */
    private static final int MSG_ADD_CART_SUCCESS = 0x003;
    private static final int MSG_REFRESH_CART = 0x12C;
    //购买了的商品
    private MyGridView buyMoreGrid;
    //购买了的商品适配器
    private ProductBuyMoreAdapter buyMoreAdapter;
    /**
     * Last list parsed from the buy-more response; null when the response could not be parsed.
     */
    private List<BuyMoreDate> buyMoreList;
    private HttpUtils httpUtils;


    @Override
    protected void initLayout() {
        // Each registered action is routed to onReceive; an action with no case there falls
        // through to its default branch.
        inflateContent(R.layout.fragment_product_info);
        httpUtils = HttpUtils.getInstance();
        registerAction("UPDATE_SHOP_CART_INFO_SUCCESS");
        registerAction("CLEAR_SHOPPING_CART_SUCCESS");
        // 商品收藏改变广播
        registerAction("PRODUCT_COLLECTION_CHANGE_SUCCESS");
        // 商品添加改变广播
        registerAction("PRODUCT_ADD_CHANGE_SUCCESS");
        // 商品减少改变广播
        registerAction("PRODUCT_REDUCE_CHANGE_SUCCESS");
    }

    @Override
    protected void initView() {
        userId = JiaBianApplication.userInfo.getUserId();
        // Product id passed by the host activity under the "prodId" extra; it is null if the extra
        // is absent, and it is sent as is in every request and service call.
        prodId = getActivity().getIntent().getStringExtra("prodId");
        bottomSheet = (BottomSheetLayout) findContentViewById(R.id.info_BottomSheetLayout);
        // banner
        banner = (Banner) findContentViewById(R.id.product_info_banner);
        // 商品名称
        nameView = (TextView) findContentViewById(R.id.product_info_name);
        // 现价
        priceNowView = (TextView) findContentViewById(R.id.product_info_price_now);
        // 原价
        priceRealView = (TextView) findContentViewById(R.id.product_info_price_real);
        // 销量
        saleNumView = (TextView) findContentViewById(R.id.product_info_sale_num);
        // 商品详情
        descriptionView = (TextView) findContentViewById(R.id.product_info_description);
        // 减
        reduceButton = (ImageView) findContentViewById(R.id.product_info_reduce);
        // Reduces the product on this screen by one through the reduce service; the screen reloads
        // when PRODUCT_REDUCE_CHANGE_SUCCESS is received.
        reduceButton.setOnClickListener(new OnDoubleFilterClickEvent() {
            @Override
            public void onDoubleClick(View v) {
                NewOneShopCart newOneShopCart = DataSupport
                        .where("prodId=? and busUserId=?",
                                String.valueOf(prodId), JiaBianApplication.userInfo.getUserId()).findFirst(NewOneShopCart.class);
                if(newOneShopCart != null){
                    // A count of 1 means this reduce removes the item, so its checked-product row
                    // is deleted first. That row is keyed by the same cart id and would otherwise
                    // outlive the item. This lookup matches by product id and the current user and
                    // takes the first row.
                    if(newOneShopCart.getProdNum() == 1){
                        AllCheckProduct allCheckProduct = DataSupport
                                .where("cartId=?", String.valueOf(newOneShopCart.getCartId())).findFirst(AllCheckProduct.class);
                        if(allCheckProduct != null){
                            DataSupport.deleteAll(AllCheckProduct.class,
                                    "cartId=?", String.valueOf(newOneShopCart.getCartId()));
                        }
                    }
                }
                // The reduce service is started whether or not a local cart row was found, with
                // empty strings for the attribute text and cart id.
                JiaBianServicesDispatcher.startProductReduceService(getContext(),
                        JiaBianApplication.userInfo.getUserId(), prodId, "", "");
            }
        });

        // squ
        squView = LayoutInflater.from(this.getContext()).inflate(R.layout.layout_product_squ, null, false);
        addButton = (ImageView) findContentViewById(R.id.product_info_add);
        addButton.setOnClickListener(new OnDoubleFilterClickEvent() {
            @Override
            public void onDoubleClick(View v) {
                MobclickAgent.onEvent(getContext(), "prodAdd");
                // Products with no attribute text are added directly with empty attributes and
                // cart id; any other product opens the attribute sheet first, with selectedProdId
                // set to the detail's own id so the sheet's buy button adds that product.
                if(productDetail.getmData() != null){
                    if(productDetail.getmData().getmProdAttribute() == null ||
                            productDetail.getmData().getmProdAttribute().length() <= 0){
                        JiaBianServicesDispatcher.startProductAddService(getContext(), JiaBianApplication.userInfo.getUserId(), prodId, "", "", "productInfo");
                    }
                    else {
                        selectedProdId = String.valueOf(productDetail.getmData().getmId());
                        DetailData detailData = productDetail.getmData();
                        // The suffix asks the image server for a 150 by 150 version of the product
                        // image for the sheet icon.
                        showSquView(detailData.getmProdImg() + "?imageView2/1/w/150/h/150",
                                detailData.getmProdName(),
                                detailData.getmProfile(),
                                String.valueOf(detailData.getmPriceNow()),
                                String.valueOf(detailData.getmPriceReal()),
                                detailData.getmProdAttribute());
                    }
                }
            }
        });

        // 喜欢
        loveButton = (ImageView) findContentViewById(R.id.product_info_love);
        loveButton.setOnClickListener(new OnDoubleFilterClickEvent() {
            @Override
            public void onDoubleClick(View v) {
                // Toggling the favourite goes through the collection service; the heart icon only
                // changes when the detail is reloaded after a matching status broadcast.
                JiaBianServicesDispatcher.startProductCollectionService(getContext(), JiaBianApplication.userInfo.getUserId(), prodId);
            }
        });

        // 购物车商品数量
        cartNumView = (TextView) findContentViewById(R.id.product_info_num);

        //购买了的商品
        buyMoreGrid = (MyGridView) findContentViewById(R.id.product_info_buy_more);
        // The fragment is the grid adapter's listener, so item, add and reduce taps in the grid
        // arrive at onItemClick, onAddClick and onReduceClick.
        buyMoreAdapter = new ProductBuyMoreAdapter(getContext());
        buyMoreGrid.setAdapter(buyMoreAdapter);
        buyMoreAdapter.setListener(this);
        // The detail and buy-more requests are sent here only when the user id is "0"; otherwise
        // the first load waits for one of the broadcasts handled in onReceive.
        if("0".equals(JiaBianApplication.userInfo.getUserId())){
            // 提交 商品详情请求
            loadProductDetail();
            //商品购买了的商品获取
            loadBuyMore();
        }

        // Must run after squView is inflated above, since it looks up the sheet's child views in
        // that inflated layout.
        initSquView();
    }

    /**
     * 规格view
     *
     **/
    private void initSquView() {
        squIcon = (ImageView) squView.findViewById(R.id.squ_icon);
        squNameView = (TextView) squView.findViewById(R.id.squ_name);
        squDescView = (TextView) squView.findViewById(R.id.squ_desc);
        squPriceNowView = (TextView) squView.findViewById(R.id.squ_price_now);
        squPriceRealView = (TextView) squView.findViewById(R.id.squ_price_real);
        // Both sheet buttons go to this fragment's onClick, which tells them apart by view id.
        squView.findViewById(R.id.squ_buy).setOnClickListener(this);
        squView.findViewById(R.id.squ_closed).setOnClickListener(this);
    }

    /**
     * 商品详情获取
     *
     **/
    private void loadProductDetail() {
        // Posts the current user id and the product id; the response fills every detail view and
        // decides which cart controls are shown.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", JiaBianApplication.userInfo.getUserId());
        map.put("id", prodId);

        httpUtils.postFormToMainServer("prod/detail/change", map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request is only logged, so the views keep whatever they showed before.
                UtilLog.error("PROD_DETAIL商品详情获取失败");
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.error(response);
                Gson gson = new Gson();
                // Kept in the field because the add button, getProductImgUrl and getProductName
                // read it later; until the first successful parse it stays null.
                productDetail = gson.fromJson(response, ProductDetailBean.class);
                if (productDetail != null && productDetail.getmData() != null) {
                    // 设置数据
                    // 轮播图
                    showBanner(productDetail.getmData().getmShufflingImg());
                    // 商品名字
                    nameView.setText(productDetail.getmData().getmProdName());
                    // Builds text such as "销量12件" from the sale count.
                    saleNumView.setText("销量" + productDetail.getmData().getmProdSaleNum() + "件");
                    // 现价
                    priceNowView.setText(String.valueOf("￥" + productDetail.getmData().getmPriceNow()));
                    // 原价
                    priceRealView.setText(String.valueOf("￥" + productDetail.getmData().getmPriceReal()));
                    // ORing keeps the view's existing paint flags and adds the strike-through, so
                    // the original price is shown crossed out.
                    priceRealView.setPaintFlags(priceRealView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    // 商品描述
                    descriptionView.setText(String.valueOf(productDetail.getmData().getmProfile()));

                    // 购物车
                    addButton.setVisibility(View.VISIBLE);
                    // Both cart buttons are made visible first; the local cart lookup below may
                    // hide reduce again.
                    reduceButton.setVisibility(View.VISIBLE);

                    // 收藏
                    if (productDetail.getmData().getmIsFavorite() == 0)
                        loveButton.setImageResource(R.mipmap.home_content_love_n);
                    else
                        loveButton.setImageResource(R.mipmap.home_content_love_s);

                    // Looks up the local cart row for this user and product to decide whether to
                    // show the count and the reduce button.
                    NewOneShopCart newOneShopCart = DataSupport.where
                            ("busUserId=? and prodId=?",
                                    JiaBianApplication.userInfo.getUserId(), prodId).findFirst(NewOneShopCart.class);

                    // No row means nothing is in the cart, so the count and reduce button are
                    // hidden.
                    if (newOneShopCart == null) {
                        cartNumView.setVisibility(View.GONE);
                        reduceButton.setVisibility(View.GONE);
                    } else if (UtilString.isEmpty(productDetail.getmData().getmProdAttribute())) {
                        cartNumView.setVisibility(View.VISIBLE);
                        reduceButton.setVisibility(View.VISIBLE);
                        cartNumView.setText(String.valueOf(newOneShopCart.getProdNum()));
                    } else {
                        cartNumView.setVisibility(View.GONE);
                        reduceButton.setVisibility(View.GONE);
                    }
                }else{
                    // Shown when the response parses to null or carries no data.
                    ToastUtil.showToast(getContext().getResources().getString(R.string.network_is_no_use));
                }
            }
        });
    }

    /**
     * 显示规格窗口
     **/
    private void showSquView(String prodImg, String prodName, String profile,
                             String priceNow, String priceReal, String prodAttribute) {
        // A user id of "0" opens the password login screen instead of the sheet.
        if (JiaBianApplication.userInfo.getUserId().equals("0")) {
            JiaBianDispatcher.openPasswordLogin(getContext());
        } else {
            // Clears the choices from any earlier opening, so only the groups built for this
            // product are sent on buy.
            prodAttributes.clear();
            UtilLog.error("setSquViewDate:" + prodAttribute);
            Glide.with(this)
                    .load(prodImg)
                    .crossFade()
                    .placeholder(R.mipmap.icon_not_loading_image)
                    .thumbnail(0.1f)
                    .into(squIcon);
            // 商品名称
            squNameView.setText(prodName);
            squDescView.setText("");
            //商品现价
            squPriceNowView.setText(priceNow);
            squPriceRealView.setText(priceReal);
            // Unlike the detail view, this replaces the view's paint flags with strike-through
            // plus anti-aliasing.
            squPriceRealView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG
                    | Paint.ANTI_ALIAS_FLAG);
            //商品描述的具体内容
            squDescView.setText(profile);
            //加载规格属性
            loadAttributes(prodAttribute);
        }
    }

    /**
     * Builds one labelled tag group per attribute from a JSON object whose values are
     * comma-separated options, then shows the sheet.
     */
    private void loadAttributes(String prodAttribute) {
        LinearLayout groupView = (LinearLayout) squView.findViewById(R.id.squ_group_center);
        // Clears the groups of any earlier product so they do not pile up in the sheet.
        groupView.removeAllViews();

        JSONObject jsonObject = null;
        try {
            // If the text is not valid JSON the method returns here, leaving the group area empty
            // and the sheet not shown.
            jsonObject = new JSONObject(prodAttribute);
        } catch (JSONException e1) {
            e1.printStackTrace();
            return;
        }
        Iterator<String> it = jsonObject.keys();
        ArrayList<String> keyList = new ArrayList<String>();
        while (it.hasNext()) {
            String key = String.valueOf(it.next());
            keyList.add(key);
        }

        // Keys are sorted with a Chinese-locale Collator, so the groups appear in collation order
        // rather than in the order keys() yields them.
        Collections.sort(keyList, Collator.getInstance(Locale.CHINA));
        for (int i = 0; i < keyList.size(); i++) {
            String value = null;
            // opt does not throw for a present key, and String.valueOf turns any value, string or
            // not, into text before it is split on commas.
            value = String.valueOf(jsonObject.opt(keyList.get(i)));
            TextView personView = new TextView(getContext());
            personView.setHeight(DensityUtils.dp2px(JiaBianApplication.appContext, 30f));
            personView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            personView.setText(keyList.get(i));
            personView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            int index = i;
            // For {"size":"S,M,L"} this gives the tags S, M and L under the label "size".
            final String[] attributeIds = value.split(",");
            final String nameString = keyList.get(index);
            LayoutInflater mInflater = LayoutInflater.from(getActivity());
            final TagFlowLayout tagFlowLayout = new TagFlowLayout(getContext());
            // 选择 最多 1
            tagFlowLayout.setMaxSelectCount(1);
            tagFlowLayout.setAdapter(new TagAdapter<String>(attributeIds) {
                @Override
                public View getView(FlowLayout parent, int position, String t) {
                    TextView tv = (TextView) mInflater.inflate(R.layout.squ_tv, tagFlowLayout, false);
                    tv.setText(t);
                    return tv;
                }
            });
            //默认选中第一个规格
            tagFlowLayout.getAdapter().setSelectedList(new int[]{0});
            tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // Each tap records the tapped option for this group, replacing the one stored
                    // before.
                    prodAttributes.put(nameString, attributeIds[position]);
                    return true;
                }
            });
            groupView.addView(personView);
            groupView.addView(tagFlowLayout);
            // Stores the first option as the default, so buying without tapping sends the first
            // value of every group; for the example above, size maps to S.
            prodAttributes.put(keyList.get(index), attributeIds[0]);
        }
        // The sheet is shown only after every group has been added.
        bottomSheet.showWithSheetView(squView);
    }

    /**
     *
     * 获取购买了的商品
     *
     **/
    private void loadBuyMore() {
        // Posts the product id and user id; the reply fills the grid under the details.
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", prodId);
        map.put("userId", JiaBianApplication.userInfo.getUserId());
        httpUtils.postFormToMainServer("prod/buy/change", map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UtilLog.error("PROD_BUY获取更多商品失败");
            }
            @Override
            public void onResponse(String response, int id) {
                UtilLog.error("获取更多商品" + response);
                Gson gson = new Gson();
                BuyMoreBean bean = gson.fromJson(response, BuyMoreBean.class);
                // A null parse result clears the stored list, yet the adapter below is only
                // updated when the list has items, so an empty reply leaves the earlier grid items
                // in place.
                buyMoreList = bean != null ? bean.getmData() : null;
                if (bean != null && UtilList.getCount(buyMoreList) > 0) {
                    buyMoreList = bean.getmData();
                    buyMoreAdapter.setDataList(buyMoreList);
                    UtilLog.error("获取更多商品  moreRecyclerViewAdapter.refresh(buyMoreDataList);refresh");
                }
            }
        });
    }

    /**
     *
     * 图片轮播
     *
     **/
    private void showBanner(String imgUrls) {
        // Skips the banner when the fragment is no longer attached to an activity.
        if (getActivity() == null) {
            return;
        }
        if (StringUtils.isNotEmpty(imgUrls)) {
            // The detail's image field holds comma-separated URLs, one per banner page.
            imageList = imgUrls.split(",");
            for (int i = 0; i < imageList.length; i++) {
                UtilLog.debug("before imageList[" + i + "]" + imageList[i]);
                // Each URL gets a size query suffix, so a.jpg becomes
                // a.jpg?imageView2/1/w/500/h/500.
                imageList[i] = imageList[i] + "?imageView2/1/w/500/h/500";
                UtilLog.debug("after imageList[" + i + "]" + imageList[i]);
            }
            // Splitting can still yield no entries, since "," split on commas gives an empty
            // array, so the banner only starts when at least one URL is left.
            if (UtilList.getCount(Arrays.asList(imageList)) > 0)
                banner.setImages(Arrays.asList(imageList)).setImageLoader(new GlideImageLoader()).start();
        }
    }

    /**
     * 返回图片地址
     **/
    public String getProductImgUrl() {
        // Stays empty when the detail has not loaded or has no images.
        String shufflingImgString = "";
        if (productDetail != null && productDetail.getmData() != null) {
            String shufflingImg = productDetail.getmData().getmShufflingImg();
            UtilLog.debug("shufflingImg=" + shufflingImg);
            if (StringUtils.isNotEmpty(shufflingImg)) {
                String[] imgUrls = shufflingImg.split(",");
                // A fresh split of the stored text, so this first URL has no size suffix, unlike
                // the banner's copy.
                shufflingImgString = imgUrls[0];
            }
        }
        return shufflingImgString;
    }

    /**
     *
     * 获取商品名称
     *
     **/
    public String getProductName() {
        if (productDetail != null && productDetail.getmData() != null) {
            return productDetail.getmData().getmProdName();
        }
        // Returned while the detail is not loaded yet or has no data.
        return "";
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        switch (intent.getAction()) {
            case "UPDATE_SHOP_CART_INFO_SUCCESS":
                //购物车数量改变，刷新商品详情和更多商品
                loadProductDetail();
                loadBuyMore();
                break;
            case "PRODUCT_COLLECTION_CHANGE_SUCCESS":
                // Reloads only when the status equals CODE_60001 or CODE_40001; any other status
                // leaves the screen unchanged.
                if (intent.getStringExtra("status").equals(CstJiaBian.CODE_60001) || intent.getStringExtra("status").equals(CstJiaBian.CODE_40001)) {
                    loadProductDetail();
                    loadBuyMore();
                }
                break;
            case "PRODUCT_ADD_CHANGE_SUCCESS":
                UtilLog.debug("case BroadCastManager.PRODUCT_ADD_CHANGE_SUCCESS:");
                String status = intent.getStringExtra("status");
                // Broadcasts without a status are ignored.
                if (UtilString.isNotEmpty(status)) {
                    if (CstJiaBian.CODE_2000.equals(status)) {
                        // The toast and sheet close happen only for an add of a product with
                        // attributes tagged "productInfo"; a plain add gets only the delayed cart
                        // refresh.
                        if (intent.getBooleanExtra("isHaveAttr", false)
                                && "productInfo".equals(intent.getStringExtra("tag"))) {
                            handler.sendEmptyMessage(MSG_ADD_CART_SUCCESS);
                            UtilLog.debug("NewShopActivity  intent.getBooleanExtra(CstJiaBian.KEY_NAME.IS_HAVE_ATTR, false");
                        }
                        // The cart service is started 150 ms after any successful add.
                        handler.sendEmptyMessageDelayed(MSG_REFRESH_CART,150);
                    } else if (CstJiaBian.CODE_5007.equals(status)) {
                        ToastUtil.showToast("库存不足！");
                    } else {
                        ToastUtil.showToast("加入购物车失败！");
                    }
                }
                break;
            case "PRODUCT_REDUCE_CHANGE_SUCCESS":
                loadProductDetail();
                loadBuyMore();
                break;
            default:
                break;
        }
    }

    //点击事件
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.squ_closed:
                if (bottomSheet != null && bottomSheet.isSheetShowing())
                    bottomSheet.dismissSheet();
                break;
            case R.id.squ_buy:
                // The buy button sends the product chosen when the sheet was opened together with
                // the attribute map flattened to text.
                if (selectedProdId != "0") {
                    // A local cart row with the same product id and the same flattened attributes
                    // means this exact choice is already in the cart.
                    NewOneShopCart newOneShopCart = DataSupport
                            .where("prodId=? and prodAttributes=?",
                                    String.valueOf(selectedProdId),
                                    StringUtils.mapToString(prodAttributes))
                            .findFirst(NewOneShopCart.class);

                    if (newOneShopCart != null) {
                        UtilLog.debug("newOneShopCart != null");
                        int cartId = newOneShopCart.getCartId();
                        // Passing the found cart id adds to that existing row; an empty cart id is
                        // sent when no row matched.
                        JiaBianServicesDispatcher.startProductAddService(
                                getContext(), JiaBianApplication.userInfo.getUserId(),
                                selectedProdId,
                                StringUtils.mapToString(prodAttributes),
                                String.valueOf(cartId), "productInfo");
                    } else {
                        UtilLog.debug("newOneShopCart == null");
                        JiaBianServicesDispatcher.startProductAddService(
                                getContext(), JiaBianApplication.userInfo.getUserId(),
                                selectedProdId,
                                StringUtils.mapToString(prodAttributes),
                                "", "productInfo");
                    }
                }
                break;
            default:
                break;
        }
    }

    //点击购买了的商品
    @Override
    public void onItemClick(int prodId) {
        UtilLog.debug(" click(int prodId) prodId=" + prodId);
        // Opens a product screen for the tapped grid item's id.
        JiaBianDispatcher.openProduct(getContext(), String.valueOf(prodId));
    }

    //购买了的商品添加按钮
    @Override
    public void onAddClick(BuyMoreDate date) {
        MobclickAgent.onEvent(getContext(), "prodAdd");
        // Same rule as the screen's add button: no attribute text means a direct add, otherwise
        // the sheet opens for this grid item.
        if(date.getmProdAttribute() == null ||
                date.getmProdAttribute().length() <= 0){
            JiaBianServicesDispatcher.startProductAddService(getContext(),
                    JiaBianApplication.userInfo.getUserId(), String.valueOf(date.getId()), "", "", "productInfo");
        }
        else {
            // Set before opening the sheet so that its buy button adds the grid item, not the
            // product shown on this screen.
            selectedProdId = String.valueOf(date.getId());
            showSquView(date.getProdImg() + "?imageView2/1/w/150/h/150",
                    date.getProdName(),
                    date.getProfile(),
                    String.valueOf(date.getPriceNow()),
                    String.valueOf(date.getPriceReal()),
                    date.getmProdAttribute());
        }
    }
    //购买了的商品减少按钮
    @Override
    public void onReduceClick(BuyMoreDate date) {
        // Mirrors the screen's reduce button for a grid item: when its local count is 1, the
        // checked-product rows with its cart id are deleted before the reduce service runs.
        NewOneShopCart newOneShopCart = DataSupport
                .where("prodId=? and busUserId=?",
                        String.valueOf(date.getId()), JiaBianApplication.userInfo.getUserId()).findFirst(NewOneShopCart.class);
        if(newOneShopCart != null && newOneShopCart.getProdNum() == 1){
            AllCheckProduct allCheckProduct = DataSupport
                    .where("cartId=?", String.valueOf(newOneShopCart.getCartId())).findFirst(AllCheckProduct.class);
            if(allCheckProduct != null){
                DataSupport.deleteAll(AllCheckProduct.class,
                        "cartId=?", String.valueOf(newOneShopCart.getCartId()));
            }
        }
        JiaBianServicesDispatcher.startProductReduceService(getContext(),
                JiaBianApplication.userInfo.getUserId(), String.valueOf(date.getId()), "", "");
    }



    // 消息传递
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_ADD_CART_SUCCESS:
                    ToastUtil.showToast("加入购物车成功！");
                    // Closes the sheet only if it is still open when the message arrives.
                    if (bottomSheet != null && bottomSheet.isSheetShowing())
                        bottomSheet.dismissSheet();
                    break;
                case MSG_REFRESH_CART:
                    // Starts the cart service for the current user.
                    JiaBianServicesDispatcher.startNewOneShopCartService(getContext(),JiaBianApplication.userInfo.getUserId());
                    break;
            }
        }
    };

}
