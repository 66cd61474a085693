/*
 * Shows the signed-in user's favourited products in a pull-to-refresh list and lets the user open,
 * unfavourite, add to the cart or reduce in the cart each one. The list comes from a form POST to
 * "favorite/prod/list". It is parsed with Gson, cut down to entries with a non-zero id and handed
 * to the adapter, whose product, love, add and reduce callbacks come back into this activity. Cart
 * and favourite changes run through services started by JiaBianServicesDispatcher. Their results
 * return as the broadcast actions registered in initViews, and onReceive answers them by reloading
 * the list, the badge on the floating cart icon, or closing the attribute sheet through the
 * Handler. A product with attributes first opens a bottom sheet where one value per attribute
 * group is chosen into selectedAttributes before the add request is sent.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.cache.AllCheckProduct;
import com.obdedor.JiaBianSupermarket.system.cache.NewOneShopCart;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianServicesDispatcher;
import com.obdedor.JiaBianSupermarket.ui.adapter.CollectionProductRecyclerViewAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.CollectionGoodsBean;
import com.obdedor.JiaBianSupermarket.util.DensityUtils;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.StringUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.umeng.analytics.MobclickAgent;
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

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import q.rorbin.badgeview.QBadgeView;

/**
 * Gets item callbacks from the adapter through OnCollectionChangeListener and pull events through
 * XRecyclerView.LoadingListener.
 */
public class NewMyCollectionActivity extends BaseCustomTopActivity implements CollectionProductRecyclerViewAdapter.OnCollectionChangeListener, XRecyclerView.LoadingListener {
    private XRecyclerView recyclerView;
    private Context context;
    private CollectionProductRecyclerViewAdapter adapter;
    private CollectionGoodsBean collectionGoods;
    /**
     * Raw list from the last successful response, including entries whose id is 0.
     */
    private List<CollectionGoodsBean.CollectionGoodsInfo> allCollectionList;
    /**
     * Entries of allCollectionList with a non-zero id. When it is non-empty the adapter receives
     * this list, so the positions passed to onProductClick and onLoveClick index into it.
     */
    private List<CollectionGoodsBean.CollectionGoodsInfo> validCollectionList;
    /**
     * Holds the current user id. The value "0" makes refreshCartInfo skip the cart sync and makes
     * onLoveClick open the password login instead.
     */
    private String shopId;
    private RelativeLayout collectionItemLayout;
    private ImageView emptyImage;
    private BottomSheetLayout bottomSheetLayout;
    private ImageView floatBar;//底部悬浮购物车（包含数量）
    /**
     * Handler message codes: REFRESH_MSG restarts the cart sync service, and ADD_CART_MSG shows
     * the success toast and closes the sheet.
     */
    private static final int REFRESH_MSG = 300;
    private static final int ADD_CART_MSG = 3;
    /**
     * Set in onAddClick and read when the sheet's buy button is pressed.
     */
    private String selectedProdId;

    /**
     * Inflated once and reused for every product; showAttributes rebuilds its attribute area on
     * each use.
     */
    private View squView;//属性选择弹出框
    private ImageView squIcon;
    private TextView squName;
    private TextView squDesc;
    private TextView squPriceNow;
    private TextView squPriceReal;
    /**
     * Snapshot of every NewOneShopCart row, loaded by refreshCartBadge and summed by getCartCount.
     */
    private List<NewOneShopCart> cartList;//商品cartList
    private QBadgeView badgeView;//悬浮 购物车Badge
    private HttpUtils httpUtils;
    /**
     * Maps each attribute group name to its chosen value. It is serialised with
     * StringUtils.mapToString both for the local cart lookup and for the add request.
     */
    private HashMap<String, String> selectedAttributes = new HashMap<>();
    private TextView titleView;

    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        View top = LayoutInflater.from(this).inflate(R.layout.layout_detail_top, null);
        top.findViewById(R.id.iv_back_home).setOnClickListener(this);
        titleView = (TextView) top.findViewById(R.id.tv_title);
        titleView.setText("我的收藏");

        setCustomTop(top);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_new_my_collection);
        context = this;
        httpUtils = HttpUtils.getInstance();
    }

    @Override
    protected void initViews() {
        shopId = JiaBianApplication.userInfo.getUserId();

        // These actions must be registered so that the service results reach onReceive.
        registerAction("PRODUCT_COLLECTION_CHANGE_SUCCESS");
        registerAction("PRODUCT_ADD_CHANGE_SUCCESS");
        registerAction("PRODUCT_REDUCE_CHANGE_SUCCESS");
        registerAction("UPDATE_SHOP_CART_INFO_SUCCESS");

        recyclerView = (XRecyclerView) findViewById(R.id.good_collection_list);
        collectionItemLayout = (RelativeLayout) findViewById(R.id.rl_collection_item);
        emptyImage = (ImageView) findViewById(R.id.iv_collection_empty);

        floatBar = (ImageView) findViewById(R.id.float_bar);
        bottomSheetLayout = (BottomSheetLayout) findViewById(R.id.sql_bottomSheetLayout);

        floatBar.setOnClickListener(this);

        // Inflated here so that initSquView, called at the end of this method, can look up its
        // children.
        squView = LayoutInflater.from(this).inflate(R.layout.layout_product_squ, null, false);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));//设置recyclerView的布局管理器
        recyclerView.setLoadingMoreProgressStyle(22);
        recyclerView.setRefreshProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.icon_down_gray);

        adapter = new CollectionProductRecyclerViewAdapter(context);
        adapter.setChangeListener(this);

        // Loading more is off, so only pull-to-refresh reaches this listener, and onLoadMore stays
        // empty.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(this);

        recyclerView.setAdapter(adapter);

        // Needs floatBar from above, because the badge is bound to it.
        initBadge();

        requestCollectionList();

        initSquView();
    }

    /**
     * Creates the badge and binds it to floatBar only the first time, so later calls such as the
     * one after a reduce only restart the cart sync. That sync's UPDATE_SHOP_CART_INFO_SUCCESS
     * broadcast is what sets the number.
     */
    private void initBadge() {

        if (badgeView == null) {

            badgeView = new QBadgeView(this);
        }
        if (badgeView.getTargetView() == null) {

            badgeView.bindTarget(floatBar);
            badgeView.setBadgeTextColor(0xfffebc2c);
            badgeView.setBadgeBackgroundColor(0xffffffff);
        }
        refreshCartInfo();
    }

    /**
     * 刷新购物车信息
     */
    private void refreshCartInfo() {
        // Re-read on every call so that the sync uses the current user id.
        shopId = JiaBianApplication.userInfo.getUserId();
        if (!shopId.equals("0")) {
            JiaBianServicesDispatcher.startNewOneShopCartService(this, shopId);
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
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.iv_back_home:

                finish();

                break;

            case R.id.float_bar:
                //跳转到购物车页面
                JiaBianDispatcher.openShopCart(this);

                break;
            case R.id.squ_closed:
                if (bottomSheetLayout != null) {
                    if (bottomSheetLayout.isSheetShowing()) {
                        bottomSheetLayout.dismissSheet();
                    }
                }
                break;
            case R.id.squ_buy:
                //添加到购物车
                UtilLog.debug("squ_buy");
                if (selectedProdId != "0") {
                    //添加到购物车
                    NewOneShopCart newOneShopCart = DataSupport.where("prodId=? and prodAttributes=?", String.valueOf(selectedProdId), StringUtils.mapToString(selectedAttributes)).findFirst(NewOneShopCart.class);
                    if (newOneShopCart != null) {
                        //购物车里有
                        UtilLog.debug("newOneShopCart != null");
                        int cartId = newOneShopCart.getCartId();
                        // The "mycollection" tag is checked in onReceive to decide
                        // whether this screen closes its sheet.
                        JiaBianServicesDispatcher.startProductAddService(this, shopId, selectedProdId, StringUtils.mapToString(selectedAttributes), String.valueOf(cartId), "mycollection");
                    } else {
                        //购物车里没有
                        UtilLog.debug("newOneShopCart == null");
                        JiaBianServicesDispatcher.startProductAddService(this, shopId, selectedProdId, StringUtils.mapToString(selectedAttributes), "", "mycollection");

                    }
                }
                break;
        }
    }

    private void requestCollectionList() {
        // Both callbacks hide this dialog and stop the refresh indicator.
        showWaitingDialog(true);
        Map<String, String> params = new HashMap<>();
        params.put("userId", JiaBianApplication.userInfo.getUserId());
        httpUtils.postFormToMainServer("favorite/prod/list", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast(getString(R.string.network_is_no_use));

                showWaitingDialog(false);
                recyclerView.refreshComplete();
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("onResponse" + response);
                showWaitingDialog(false);
                try {
                    JSONObject object = new JSONObject(response);

                    String result = object.optString("result");
                    // Only a result equal to RESULT_CODE_200 is parsed; any other result only
                    // shows the network toast and leaves the list as it was.
                    if (CstJiaBian.RESULT_CODE_200.equals(result)) {
                        parseCollectionList(response);

                    } else {
                        ToastUtil.showToast(getString(R.string.network_is_no_use));

                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                // Placed after the try/catch so that the refresh indicator also stops when the
                // response is not valid JSON.
                recyclerView.refreshComplete();

            }
        });
    }

    /**
     * 解析收藏信息
     */
    private void parseCollectionList(String response) {
        // The whole response is parsed a second time, this time into the bean, after the result
        // check.
        collectionGoods = new Gson().fromJson(response, CollectionGoodsBean.class);

        if (collectionGoods != null) {
            if (collectionGoods.getData() != null) {
                allCollectionList = collectionGoods.getData();
                validCollectionList = new ArrayList<>();
                UtilLog.error("我的收藏列表" + UtilList.getCount(allCollectionList));
                // Drops entries whose id is 0. For example, ids 5, 0, 8 leave 5 and 8. If every id
                // is 0, the empty image is shown and the adapter keeps its previous data.
                for (int i = 0; i < UtilList.getCount(allCollectionList); i++) {
                    if (allCollectionList.get(i).getId() != 0) {
                        validCollectionList.add(allCollectionList.get(i));
                    }
                }
                UtilLog.debug("collectionLists=" + validCollectionList.size());
                if (UtilList.getCount(validCollectionList) > 0) {
                    //显示列表
                    collectionItemLayout.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.GONE);
                    adapter.setData(validCollectionList);
                } else {

                    //显示空界面
                    collectionItemLayout.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.VISIBLE);
                }
                UtilLog.debug("CollectionGoodsBean" + collectionGoods.getData().size() + "====");
            }
        }
    }

    @Override
    public void onProductClick(int position) {
        //跳转到商品详情页面
        String id;
        if (validCollectionList.get(position).getId() == 0) {
            id = "0";
        } else {
            id = String.valueOf(validCollectionList.get(position).getId());
        }

        String prodName = String.valueOf(validCollectionList.get(position).getProdName());
        // prodSource chooses the target. 3 opens the native product screen with shop "0", 2 and 1
        // open web pages with the id appended to a fixed URL, and any other value does nothing.
        int prodSource = validCollectionList.get(position).getProdSource();
        if (prodSource == 3) {
            UtilLog.debug("JiaBianDispatcher.goDetailActivity(context, id, String.valueOf(0));");
            JiaBianDispatcher.openProductWithShop(context, id, String.valueOf(0));
        } else if (prodSource == 2) {
            JiaBianDispatcher.openWeb(context, "https://activity.market.example/h5/jiankang/jiangkang.html#/productDetail/" + id, "商品详情");
        } else if (prodSource == 1) {
            JiaBianDispatcher.openWeb(context, "https://sh.market.example/h5/shuhua/index.html#/productDetail/" + id, prodName);
        }

    }

    @Override
    public void onLoveClick(int position) {
        //取消收藏
        if (!shopId.equals("0")) {
            //取消收藏
            String id = String.valueOf(validCollectionList.get(position).getId());
            // The result returns as PRODUCT_COLLECTION_CHANGE_SUCCESS; onReceive reloads the list
            // only when the status equals CODE_40001.
            JiaBianServicesDispatcher.startProductCollectionService(context, shopId, id);
        } else {
            JiaBianDispatcher.openPasswordLogin(context);
        }
    }

    @Override
    public void onAddClick(CollectionGoodsBean.CollectionGoodsInfo info) {
        // 加入购物车
        MobclickAgent.onEvent(context, "prodAdd");

        // Kept for the sheet's buy button, which sends this id together with the chosen
        // attributes.
        selectedProdId = String.valueOf(info.getId());
        // A non-empty attribute string opens the selection sheet and a fixed size suffix is
        // appended to the image URL. Without attributes, the add request goes out at once with
        // empty attribute and cartId strings.
        if (info.getProdAttribute() != null && info.getProdAttribute().length() > 0) {
            showSquPopup(info.getProdImg() + "?imageView2/1/w/150/h/150", info.getProdName(), "", String.valueOf(info.getPriceNow()), String.valueOf(info.getPriceReal()), info.getProdAttribute());
        } else {
            //如果没有属性，直接跳转到购物车接口
            JiaBianServicesDispatcher.startProductAddService(this, shopId, String.valueOf(info.getId()), "", "", "mycollection");
        }
    }

    private void showSquPopup(String icon, String name, String desc, String priceNow, String priceReal, String attributes) {
        // 保存之前清一遍已选的属性
        selectedAttributes.clear();
        Glide.with(this).load(icon).crossFade().placeholder(R.mipmap.icon_not_loading_image).thumbnail(0.1f).into(squIcon);
        squName.setText(name);
        squDesc.setText("");
        squPriceNow.setText(priceNow);
        squPriceReal.setText(priceReal);
        // Replaces the paint flags with strike-through plus anti-aliasing, so the real price is
        // shown crossed out.
        squPriceReal.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        squDesc.setText(desc);
        // showAttributes is also what opens the sheet, so the texts above are set before it
        // appears.
        showAttributes(attributes);
    }

    /**
     * Expects a JSON object whose keys are group names and whose values are comma-separated
     * options. For example, {"颜色":"红,蓝"} gives the group 颜色 with the tags 红 and 蓝. On invalid JSON
     * it returns before the sheet is shown, so nothing opens.
     */
    private void showAttributes(String attribute) {

        final LinearLayout squCenter = (LinearLayout) squView.findViewById(R.id.squ_group_center);
        // Clears the groups left over from the previous product before adding this one's.
        squCenter.removeAllViews();

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(attribute);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        final Iterator<String> keys = jsonObject.keys();
        List<String> attrGroupList = new ArrayList<>();
        while (keys.hasNext()) {
            String key = String.valueOf(keys.next());
            attrGroupList.add(key);
        }
        //按中文排序
        Collections.sort(attrGroupList, Collator.getInstance(Locale.CHINA));
        for (int i = 0; i < attrGroupList.size(); i++) {
            String key = String.valueOf(jsonObject.opt(attrGroupList.get(i)));
            TextView textView = new TextView(this);
            // 根据分辨率把dp转换px
            textView.setHeight(DensityUtils.dip2px(this, 30));
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            textView.setText(attrGroupList.get(i));
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            // Each comma-separated option becomes one tag in this group's flow layout.
            final String[] array = key.split(",");
            final String groupName = attrGroupList.get(i);
            final LayoutInflater inflater = LayoutInflater.from(this);

            final TagFlowLayout tagFlowLayout = new TagFlowLayout(this);
            tagFlowLayout.setMaxSelectCount(1);//设置可以选择个数
            tagFlowLayout.setAdapter(new TagAdapter<String>(array) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) inflater.inflate(R.layout.squ_tv, tagFlowLayout, false);
                    tv.setText(s);
                    return tv;
                }
            });
            // 默认选中第一个
            tagFlowLayout.getAdapter().setSelectedList(new int[]{0});
            tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int p, FlowLayout parent) {
                    // Each click stores the clicked option for this group, replacing the earlier
                    // value, because at most one tag can be selected.
                    selectedAttributes.put(groupName, array[p]);
                    return true;
                }
            });
            squCenter.addView(textView);
            squCenter.addView(tagFlowLayout);
            //默认选择
            selectedAttributes.put(attrGroupList.get(i), array[0]);
        }
        // Shown only after every group has been added, so the sheet opens complete.
        bottomSheetLayout.showWithSheetView(squView);
    }

    @Override
    public void onReduceClick(CollectionGoodsBean.CollectionGoodsInfo info) {
        //查看数量，如果是1直接删除
        NewOneShopCart newOneShopCart = DataSupport.where("prodId=? and busUserId=?", String.valueOf(info.getId()), JiaBianApplication.userInfo.getUserId()).findFirst(NewOneShopCart.class);
        // When the cart row holds exactly 1, the reduce empties it, so any AllCheckProduct row
        // with the same cartId is deleted locally first.
        if (newOneShopCart.getProdNum() == 1) {
            //如果已经选择
            AllCheckProduct allCheckProduct = DataSupport.where("cartId=?", String.valueOf(newOneShopCart.getCartId())).findFirst(AllCheckProduct.class);
            if (allCheckProduct != null) {
                //删除
                DataSupport.deleteAll(AllCheckProduct.class, "cartId=?", String.valueOf(newOneShopCart.getCartId()));
            }
        }
        // Sent with empty attribute and cartId strings. The result returns as
        // PRODUCT_REDUCE_CHANGE_SUCCESS, which only restarts the cart sync through initBadge.
        JiaBianServicesDispatcher.startProductReduceService(this, shopId, String.valueOf(info.getId()), "", "");
    }

    @Override
    public void onRefresh() {
        //刷新
        requestCollectionList();
    }

    @Override
    public void onLoadMore() {
        //加载更多
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        switch (intent.getAction()) {
            case "UPDATE_SHOP_CART_INFO_SUCCESS":

                refreshCartBadge();
                // Redraws the rows so that they reflect the freshly synced cart.
                adapter.notifyDataSetChanged();
                break;
            case "PRODUCT_COLLECTION_CHANGE_SUCCESS":
                UtilLog.error("取消收藏结果返回:" + intent.getStringExtra("status"));
                if (intent.getStringExtra("status").equals(CstJiaBian.CODE_40001)) {
                    //直接刷新界面
                    requestCollectionList();
                }
                break;
            case "PRODUCT_ADD_CHANGE_SUCCESS":

                UtilLog.debug("case BroadCastManager.PRODUCT_ADD_CHANGE_SUCCESS:");
                String status = intent.getStringExtra("status");
                if (UtilString.isNotEmpty(status)) {
                    if (CstJiaBian.CODE_2000.equals(status)) {
                        // Only an add with attributes tagged "mycollection" closes this screen's
                        // sheet. Every CODE_2000 success then schedules a cart sync 150 ms later.
                        if (intent.getBooleanExtra("isHaveAttr", false)) {
                            if ("mycollection".equals(intent.getStringExtra("tag"))) {

                                handler.sendEmptyMessage(ADD_CART_MSG);
                                UtilLog.debug("NewShopActivity  intent.getBooleanExtra(CstJiaBian.KEY_NAME.IS_HAVE_ATTR, false");
                            }
                        }
                        handler.sendEmptyMessageDelayed(REFRESH_MSG, 150);
                    } else if (CstJiaBian.CODE_5007.equals(status)) {
                        ToastUtil.showToast("库存不足！");
                    } else {
                        ToastUtil.showToast("加入购物车失败！");
                    }
                }
                break;
            case "PRODUCT_REDUCE_CHANGE_SUCCESS":
                initBadge();
                break;
        }
    }

    /**
     * Handles the codes sent from onReceive on the main thread, where the toast and sheet calls
     * run.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case REFRESH_MSG:
                    JiaBianServicesDispatcher.startNewOneShopCartService(context, shopId);
                    break;

                case ADD_CART_MSG:
                    ToastUtil.showToast("加入购物车成功！");

                    if (bottomSheetLayout != null)
                        if (bottomSheetLayout.isSheetShowing()) {

                            bottomSheetLayout.dismissSheet();
                        }
                    break;
            }
        }
    };

    /**
     * 刷新购物车角标
     */
    private void refreshCartBadge() {

        // Reloads every cart row from the local database before counting.
        cartList = DataSupport.findAll(NewOneShopCart.class);
        UtilLog.error("设置购物车数量:" + getCartCount());
        // A total of 0 hides the badge; any other total shows it with that number.
        if (getCartCount() != 0) {
            badgeView.hide(false);
            badgeView.setBadgeNumber(getCartCount());//设置数字
        } else {
            badgeView.setBadgeNumber(0);//设置数字
            badgeView.hide(true);
        }
    }

    /**
     * Sums prodNum over cartList. For example, rows holding 2 and 3 give 5, and no rows give 0.
     */
    private int getCartCount() {

        int count = 0;
        for (int i = 0; i < UtilList.getCount(cartList); i++) {
            NewOneShopCart oneShopCart = cartList.get(i);
            count += oneShopCart.getProdNum();
        }
        return count;
    }
}
