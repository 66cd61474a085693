/*
 * Loads one product's detail record and shows its detail images stacked inside the content
 * ScrollView. initView reads prodId from the hosting activity's intent and the user id from the
 * application, posts both to "prod/detail/change", and hands the response to showDetailImages. The
 * detail image field is a comma-separated list of paths. Several paths become one ImageView each
 * in a vertical LinearLayout, while a single path becomes one ImageView placed directly in the
 * ScrollView. Glide loads each image with a placeholder and a 0.1 thumbnail.
 */
package com.obdedor.JiaBianSupermarket.ui.fragment;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.data.bean.ProductDetailBean;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.StringUtils;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.ui.base.defaults.fragment.BaseFullFragment;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ProductDetailFragment extends BaseFullFragment {

    /**
     * These defaults are overwritten in initView. prodId becomes null if the intent carries no
     * "prodId" extra.
     */
    private String userId = "0";
    private String productTitle;
    private String prodId = "0";
    /**
     * Captured in initLayout and used to build the image views.
     */
    private Context context;

    private ScrollView scrollView;
    private HttpUtils httpUtils;

    @Override
    protected void initLayout() {
        context = getContext();
        inflateContent(R.layout.fragment_product_detail);
    }

    @Override
    protected void initView() {
        scrollView = (ScrollView) findContentViewById(R.id.parent);

        prodId = getActivity().getIntent().getStringExtra("prodId");
        userId = JiaBianApplication.userInfo.getUserId();
        httpUtils = HttpUtils.getInstance();

        // 拉取商品的数据内容
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("id", prodId);
        // Request errors are ignored, so the page stays without images.
        httpUtils.postFormToMainServer("prod/detail/change", params, new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            public void handleResponse(String response, int id) {
                UtilLog.info("productDetail" + response);
                showDetailImages(response);
            }
        });
    }

    private void showDetailImages(String response) {
        // The response can arrive after the fragment has left its activity; the check skips
        // building views and calling Glide.with(getActivity()) in that case.
        if (getActivity() == null) {
            return;
        }
        ProductDetailBean detailBean = new Gson().fromJson(response, ProductDetailBean.class);
        // Images are added only when data exists and its detail image string is non-empty.
        if (!(detailBean.getmData() == null) && detailBean.getmData().getmDetailImg() != null && StringUtils.isNotEmpty((CharSequence) detailBean.getmData().getmDetailImg())) {
            // A comma means several paths, e.g. "a.jpg,b.jpg" gives two ImageViews. A ScrollView
            // may host only one direct child, so they are wrapped in one vertical LinearLayout.
            if (detailBean.getmData().getmDetailImg().contains(",")) {
                LinearLayout lay = new LinearLayout(context);
                lay.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                lay.setOrientation(LinearLayout.VERTICAL);
                String[] imgPath = detailBean.getmData().getmDetailImg().split(",");
                for (int i = 0; i < imgPath.length; i++) {
                    ImageView imgView = new ImageView(context);
                    LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Full width with wrap_content height, adjustViewBounds and CENTER_INSIDE lets
                    // each image take its own height without being cropped.
                    imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    imgView.setLayoutParams(mParam);
                    imgView.setAdjustViewBounds(true);
                    lay.addView(imgView);
                    scrollView.scrollTo(0, 0);
                    // The ImageView has already been added. It loads an image only when Util.isOnMainThread()
                    // returns true, and otherwise stays empty.
                    if (Util.isOnMainThread()) {
                        Glide.with(getActivity())
                                .load(imgPath[i])
                                .placeholder(R.mipmap.icon_not_loading_image)
                                .thumbnail(0.1f)
                                .into(imgView);
                    }
                }
                // The container is attached after all its image views are added, as the
                // ScrollView's single child.
                scrollView.addView(lay);
            } else {
                // With a single path, the ImageView itself becomes the ScrollView's only child.
                ImageView imgView = new ImageView(getContext());
                imgView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imgView.setAdjustViewBounds(true);
                scrollView.addView(imgView);
                if (Util.isOnMainThread()) {
                    Glide.with(getActivity())
                            .load(detailBean.getmData().getmDetailImg())
                            .placeholder(R.mipmap.icon_not_loading_image)
                            .thumbnail(0.1f)
                            .into(imgView);
                }
            }
        }

    }

}
