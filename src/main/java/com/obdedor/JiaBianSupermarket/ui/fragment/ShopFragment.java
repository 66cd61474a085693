/*
 * Shows a category browser: a vertical list of first-level categories, and a three-column grid of
 * second-level categories below a header image and description. Data arrives through broadcasts.
 * initView starts a first-category service, and the GET_FIRST_CATEGORY_INFO_SUCCESS reply makes
 * loadFirstCategories read the stored first-level rows from LitePal and choose a selection, which
 * starts a second-level service. The GET_SECOND_CATE_INFO_SUCCESS reply then makes
 * loadSecondCategories read the rows stored under selectedCategoryId. That shared field links each
 * request to its later read, so it is assigned before every second-level service start.
 */
package com.obdedor.JiaBianSupermarket.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.data.cache.FirstCategoryDetail;
import com.obdedor.JiaBianSupermarket.system.data.cache.NewCategoryFirst;
import com.obdedor.JiaBianSupermarket.system.data.cache.NewCategorySecond;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianServicesDispatcher;
import com.obdedor.JiaBianSupermarket.ui.activity.JiaBianHomeActivity;
import com.obdedor.JiaBianSupermarket.ui.adapter.NewFirstCateRecyclerViewAdapter;
import com.obdedor.JiaBianSupermarket.ui.adapter.NewSecondCateListRecyclerViewAdapter;
import com.obdedor.JiaBianSupermarket.util.GlideRoundJiaoTransform;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.fragment.BaseCustomTopFragment;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Listens to both adapters: taps on a first-level row come back through onCateClick, and taps on a
 * grid cell come back through onCategoryClick.
 */
public class ShopFragment extends BaseCustomTopFragment implements
        NewFirstCateRecyclerViewAdapter.OnFirstCateClickListener,
        NewSecondCateListRecyclerViewAdapter.OnSecondCateClickListener {

    public static final int VIEW_TYPE_FIRST = 1;
    public static final int VIEW_TYPE_SECOND = 2;
    /**
     * Category id taken from the host activity's intent extra. When it is non-empty and not "0",
     * it preselects the matching first-level row.
     */
    private String categoryId;
    private RecyclerView firstCateView;
    private NewFirstCateRecyclerViewAdapter firstCateAdapter;
    private XRecyclerView secondCateListView;
    private ImageView categoryTopImage;
    private TextView categoryDescView;
    private List<NewCategoryFirst> firstCategories;
    private NewSecondCateListRecyclerViewAdapter secondCateAdapter;
    private List<NewCategorySecond> secondCategories;
    /**
     * Id of the first-level category whose children are shown. loadSecondCategories queries both
     * tables by this value.
     */
    private String selectedCategoryId;
    /**
     * Detail row of the selected first-level category. It stays null until loadSecondCategories
     * finds one, and openCategoryTopLink reads its type and url.
     */
    private FirstCategoryDetail firstCategoryDetail;

    @Override
    protected void initTop() {
        View parent = LayoutInflater.from(getActivity()).inflate(R.layout.layout_shop_top, null);
        setCustomView(parent);
        // The chat and search views both report clicks to this fragment's onClick.
        parent.findViewById(R.id.shop_top_bar_chat).setOnClickListener(this);
        parent.findViewById(R.id.tv_search_product).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The cast assumes the host is JiaBianHomeActivity; any other host throws
        // ClassCastException here. Because this runs in onStart, the status bar tint is reapplied
        // each time the fragment starts.
        JiaBianHomeActivity activity = (JiaBianHomeActivity) getActivity();
        activity.setStatusBarTintEnabled(true);
        activity.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initLayout() {
        inflateContent(R.layout.fragment_shop);
        // These action strings must match the ones checked in onReceive, or the replies
        // are never handled.
        registerAction("GET_FIRST_CATEGORY_INFO_SUCCESS");
        registerAction("GET_SECOND_CATE_INFO_SUCCESS");

    }

    @Override
    protected void initView() {
        categoryId = this.getActivity().getIntent().getStringExtra("categoryId");
        firstCateView = (RecyclerView) findContentViewById(R.id.shop_first_cate);
        firstCateAdapter = new NewFirstCateRecyclerViewAdapter(getContext());
        firstCateView.setLayoutManager(new LinearLayoutManager(getContext()));
        firstCateView.setAdapter(firstCateAdapter);
        firstCateAdapter.setOnCateClickListener(this);

        secondCateListView = (XRecyclerView) findContentViewById(R.id.shop_cate_list);
        // Second-level categories are laid out three per row.
        secondCateListView.setLayoutManager(new GridLayoutManager(getContext(), 3));

        View secondCategoryTopLayout = LayoutInflater.from(this.getContext()).inflate(R.layout
                .second_category_top, null);
        categoryTopImage = (ImageView) secondCategoryTopLayout.findViewById(R.id
                .iv_category_top);
        // The header image is clickable and is handled by openCategoryTopLink through onClick.
        categoryTopImage.setOnClickListener(this);
        categoryDescView = (TextView) secondCategoryTopLayout.findViewById(R.id.tv_category_desc);

        secondCateListView.addHeaderView(secondCategoryTopLayout);
        // With pull-to-refresh off, the grid only changes when a category is selected.
        secondCateListView.setPullRefreshEnabled(false);
        secondCateAdapter = new NewSecondCateListRecyclerViewAdapter(getContext());
        secondCateAdapter.setListener(this);
        secondCateListView.setAdapter(secondCateAdapter);
        // The reply arrives as GET_FIRST_CATEGORY_INFO_SUCCESS, which leads to loadFirstCategories.
        JiaBianServicesDispatcher.startFirstCategoryService(getContext(), "79", JiaBianApplication
                .userInfo.getUserId());

    }

    private void loadFirstCategories() {
        // Reads every stored first-level row. When none are stored, the method does nothing and
        // the grid keeps its current contents.
        firstCategories = DataSupport.findAll(NewCategoryFirst.class);
        if (UtilList.getCount(firstCategories) > 0) {
            firstCateAdapter.setCateList(firstCategories);
            // A preselected id from the intent takes priority over the first row, and "0" counts
            // as no preselection. Example: categoryId "12" highlights the row whose id is 12 and
            // requests its children. If no row matches, nothing is highlighted and no second-level
            // request is sent.
            if (UtilString.isNotEmpty(categoryId) && !"0".equals(categoryId)) {
                for (int i = 0; i < firstCategories.size(); i++) {
                    if (String.valueOf(firstCategories.get(i).getmId()).equals(categoryId)) {
                        firstCateAdapter.setSelectedPosition(i);
                        firstCateAdapter.notifyDataSetChanged();
                        selectedCategoryId = categoryId;
                        JiaBianServicesDispatcher.startNewCategorySecondService(getContext(),
                                selectedCategoryId);
                    }
                }
            } else {
                // Without a preselection the first row's id is used, and the adapter's selected
                // position is not changed here.
                selectedCategoryId = String.valueOf(firstCategories.get(0).getmId());
                JiaBianServicesDispatcher.startNewCategorySecondService(getContext(),
                        selectedCategoryId);
            }
        }
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        // Each reply is matched by its action and then by a boolean status extra. A missing status
        // counts as failure, and a failure only logs.
        if (intent != null) {
            if ("GET_FIRST_CATEGORY_INFO_SUCCESS".equals(intent
                    .getAction())) {
                if (intent.getBooleanExtra("status", false)) {
                    loadFirstCategories();
                } else {
                    UtilLog.error("GET_SHOP_INFO_SUCCESS 没有获取到店铺的信息");
                }
            }
            if ("GET_SECOND_CATE_INFO_SUCCESS".equals(intent.getAction())) {
                if (intent.getBooleanExtra("status", false)) {
                    loadSecondCategories();
                } else {
                    UtilLog.error("GET_SHOP_INFO_SUCCESS 没有获取到店铺的信息");
                }
            }
        }
    }

    private void loadSecondCategories() {
        // Passing true to findFirst loads the detail's associated rows eagerly. If no detail row
        // exists for selectedCategoryId, the header and grid keep what they showed before.
        firstCategoryDetail = DataSupport.where("mSuperiorId=?", selectedCategoryId).findFirst
                (FirstCategoryDetail.class, true);
        if (firstCategoryDetail != null) {
            UtilLog.debug("firstCategoryDetail!=null");
            // Glide loads the image asynchronously and applies GlideRoundJiaoTransform with 5 as
            // its argument.
            Glide.with(getContext()).load(firstCategoryDetail.getmCateImg()).transform(new
                    GlideRoundJiaoTransform(getContext(), 5)).into(categoryTopImage);
            categoryDescView.setText(firstCategoryDetail.getmDescription());
            secondCategories = DataSupport.where("mSuperiorId=?", selectedCategoryId).find
                    (NewCategorySecond.class);
            // An empty list is set when no children are stored, so the grid drops the previous
            // category's children rather than keeping them.
            if (UtilList.getCount(secondCategories) > 0) {
                secondCateAdapter.setCategoryList(secondCategories);
            } else {
                UtilLog.debug("firstCategoryDetail==null");
                List<NewCategorySecond> parent = new ArrayList<>();
                secondCateAdapter.setCategoryList(parent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_search_product:
                JiaBianDispatcher.openSearch(getContext());
                break;
            case R.id.shop_top_bar_chat:
                // A user id of "0" is treated as not logged in, so the user is sent to password
                // login instead of chat.
                if (!JiaBianApplication.userInfo.getUserId().equals("0")) {
                    JiaBianDispatcher.startPrivateChat(getActivity(), String.valueOf(13), "示例直营客服");
                } else
                    JiaBianDispatcher.openPasswordLogin(getContext());
                break;
            case R.id.iv_category_top:
                openCategoryTopLink();
                break;
            default:
                break;
        }
    }

    private void openCategoryTopLink() {
        // the header is clickable before the category detail has been loaded
        if (firstCategoryDetail == null) {
            return;
        }
        // Type 1 opens the url as a web page, but only when it contains "http". Type 2 passes the
        // url to openProduct. Any other type does nothing.
        switch (firstCategoryDetail.getmType()) {
            case 1:// 外链
                if (firstCategoryDetail.getmUrl() != null && firstCategoryDetail.getmUrl()
                        .contains
                        ("http")) {
                    JiaBianDispatcher.openPagerWebWithTitle(getContext(), firstCategoryDetail
                            .getmUrl(), "");
                }
                break;
            case 2://商品
                if (firstCategoryDetail.getmUrl() != null) {
                    JiaBianDispatcher.openProduct(getContext(), firstCategoryDetail.getmUrl());
                }
                break;
        }

    }

    //点击一级分类跳转二级分类列表
    @Override
    public void onCateClick(NewFirstCateRecyclerViewAdapter.ViewHolder holder) {
        // The highlight moves at once, while the grid only changes later, when the second-level
        // reply arrives.
        firstCateAdapter.setSelectedPosition(holder.getAdapterPosition());
        firstCateAdapter.notifyDataSetChanged();
        if (UtilList.getCount(firstCategories) > 0) {
            //点击商家分类，请求二级品类
            selectedCategoryId = String.valueOf(firstCategories.get(holder.getPosition()).getmId());
            JiaBianServicesDispatcher.startNewCategorySecondService(getContext(),
                    selectedCategoryId);
        }
    }

    @Override
    public void onCategoryClick(String cateId, String cateName) {
        // Opens the product list for the tapped second-level category, using its id and name.
        JiaBianDispatcher.openProductList(this.getContext(), cateId, cateName);

    }
}
