/*
 * Shop information page that shows a shop's profile, its score summary, a cloud of evaluation tags
 * and the most recent customer review. The shop id comes from the hosting activity's intent.
 * initView then fires three independent form posts to the main server, and each callback parses
 * its own response and fills only its own views, so the three may finish in any order. Tapping
 * either the score summary or the whole-review row opens the full review list for the same shop. A
 * network failure shows a toast, and a JSON parse failure is printed and leaves the views as laid
 * out.
 */
package com.obdedor.JiaBianSupermarket.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.data.bean.EvaluateBean;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.system.global.ToastUtil;
import com.obdedor.JiaBianSupermarket.ui.base.bean.EvaluateTagTotal;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.obdedor.JiaBianSupermarket.widget.RoundImageView;
import com.obdedor.JiaBianSupermarket.widget.TagFlowLayout.TagCloudLayout;
import com.obdedor.JiaBianSupermarket.widget.TagFlowLayout.TagTotalAdapter;
import com.torbeno.android.agm.lib.base.utils.UtilDate;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.fragment.BaseCustomTopFragment;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessFragment extends BaseCustomTopFragment implements View.OnClickListener {
    private RelativeLayout rlTotal;
    private LinearLayout llUserEvaluate;
    private TextView tvSellerScore;
    private TextView tvScoreStatus;
    private TextView tvAccessCount;
    private TagCloudLayout tagShow;
    private RoundImageView ivUserImage;
    private TextView tvUserName;
    private RatingBar ratBar;
    private TextView tvEvaluateTime;
    private TextView tvEvaluateContent;
    private TextView tvSellerEvaluate;
    private TextView tvAllComment;
    private TextView tvSellerText;
    private TextView tvSellerAddress;
    private RelativeLayout rlWholeEvaluate;
    private String shopId;
    private List<EvaluateTagTotal.DataBean> tagData;
    private HttpUtils httpUtils;
    private TagTotalAdapter adapter;
    private String shopText;
    private String shopScore;
    private String shopAddress;
    private String scoreStatus;
    private String evaluateTotal;


    @Override
    protected void initTop() {

    }

    @Override
    protected void initLayout() {
        // One HttpUtils instance is shared by all three requests below.
        httpUtils = new HttpUtils();
        inflateContent(R.layout.fragment_business);
        // The id is null if the activity was started without a "shopId" extra; the click handlers
        // check for that, but the requests send it as it is.
        shopId = getActivity().getIntent().getStringExtra("shopId");

        rlTotal = (RelativeLayout) findContentViewById(R.id.total_assess);
        llUserEvaluate = (LinearLayout) findContentViewById(R.id.ll_user_evaluate);
        tvSellerScore = (TextView) findContentViewById(R.id.tv_seller_score);
        tvScoreStatus = (TextView) findContentViewById(R.id.tv_score_status);
        tvAccessCount = (TextView) findContentViewById(R.id.tv_access_count);
        tagShow = (TagCloudLayout) findContentViewById(R.id.tag_layout);
        ivUserImage = (RoundImageView) findContentViewById(R.id.image_user_icon);
        tvUserName = (TextView) findContentViewById(R.id.tv_user_name);
        ratBar = (RatingBar) findContentViewById(R.id.rating_bar);
        tvEvaluateTime = (TextView) findContentViewById(R.id.tv_evaluate_time);
        tvEvaluateContent = (TextView) findContentViewById(R.id.tv_evaluate_content);
        tvSellerEvaluate = (TextView) findContentViewById(R.id.tv_seller_evaluate);
        rlWholeEvaluate = (RelativeLayout) findContentViewById(R.id.whole_evaluate);
        tvAllComment = (TextView) findContentViewById(R.id.tv_all_comment);
        tvSellerText = (TextView) findContentViewById(R.id.seller_text);
        tvSellerAddress = (TextView) findContentViewById(R.id.seller_address);

        rlWholeEvaluate.setOnClickListener(this);
        rlTotal.setOnClickListener(this);

    }

    /**
     * The three requests run independently, and none waits for another to finish.
     */
    @Override
    protected void initView() {
        requestTagTotal();
        requestData();
        requestEvaluate();
    }

    /**
     * Both tappable areas lead to the same review screen, and nothing opens when no shop id was
     * passed.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.total_assess:
                if(UtilString.isNotEmpty(shopId)){
                    JiaBianDispatcher.openAssess(getActivity(), shopId);
                }
                break;
            case R.id.whole_evaluate:
                if(UtilString.isNotEmpty(shopId)){
                    JiaBianDispatcher.openAssess(getActivity(), shopId);
                }
                break;
        }
    }


    /**
     * Requests only page 1 of the review list; parseJsonEvaluate then shows just its first entry.
     */
    private void requestEvaluate() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("busShopId", shopId);
        params.put("currentPage", String.valueOf(1));

        httpUtils.postFormToMainServer("evaluate/list", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show(UIUtils.getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("requestTagTotal:response=" + response);
                parseJsonEvaluate(response);
            }
        });
    }

    /**
     * With result 200 and a data object it shows the first review. With 200 and no data it hides
     * the review block, and with any other result it changes nothing. An empty results list also
     * leaves the block as laid out. Only JSONException is caught here, so a Gson parse error
     * propagates to the callback.
     */
    private void parseJsonEvaluate(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String result = jsonObject.optString("result");
            JSONObject data = jsonObject.optJSONObject("data");
            if (CstJiaBian.RESULT_CODE_200.equals(result)) {
                if (data != null) {
                    Gson gson = new Gson();
                    EvaluateBean evaluateBean = gson.fromJson(response, EvaluateBean.class);
                    List<EvaluateBean.DataBean.ResultsBean> results = evaluateBean.getData().getResults();
                    if(UtilList.getCount(results)>0){
                        EvaluateBean.DataBean.ResultsBean resultsBean = results.get(0);
                        initEvaluateData(resultsBean);
                    }
                } else {
                    llUserEvaluate.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initEvaluateData(EvaluateBean.DataBean.ResultsBean resultsBean) {
        // The response can arrive after the fragment has left its activity; returning here skips
        // loading an image and setting text when there is no activity.
        if (getActivity() == null) {
            return;
        }
        Glide.with(getActivity()).load(resultsBean.getUserImg()).into(ivUserImage);
        // isAnonymous 0 shows the full name and 1 a masked name; any other value leaves the name
        // view unchanged.
        if (resultsBean.getIsAnonymous() == 0) {
            tvUserName.setText(resultsBean.getUserName());
        } else if (1 == resultsBean.getIsAnonymous()) {
            // anonymous review: only the first and last character of the name are shown
            String userName = resultsBean.getUserName();
            // Worked example: "Alice" gives "A" + "*******" + "e" = "A*******e". A one-character
            // name repeats that character at both ends, and an empty name makes substring throw.
            int length = userName.length();
            String start = userName.substring(0, 1);
            String end = userName.substring(length - 1, length);

            userName = start + "*******" + end;
            tvUserName.setText(userName);
        }
        long evaluateTime = resultsBean.getEvaluateTime();
        // The long from the response is formatted with the pattern held in the order_time_format
        // string resource.
        String timeFormat = UtilDate.formatDate(evaluateTime, UIUtils.getString(R.string.order_time_format));
        tvEvaluateTime.setText(timeFormat);
        ratBar.setRating(resultsBean.getScore());
        tvEvaluateContent.setText(resultsBean.getEvaluate());

        // This only hides the reply view when there is no business reply; nothing here sets it
        // back to visible.
        if (UtilString.isEmpty(resultsBean.getBusinessReply())) {
            tvSellerEvaluate.setVisibility(View.GONE);
        } else {
            tvSellerEvaluate.setText(resultsBean.getBusinessReply());
        }
    }

    /**
     * The value is the same shop id the other requests send, but this endpoint takes it under the
     * key "shopId" rather than "busShopId" or "id".
     */
    private void requestTagTotal() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("shopId", shopId);

        httpUtils.postFormToMainServer("evaluate/label/total", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show(UIUtils.getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("requestTagTotal:response=" + response);
                parseJsonTag(response);
            }
        });
    }

    /**
     * On result 200 with non-null data, the tag list is kept in tagData, and a new adapter over it
     * replaces whatever the tag cloud showed before. Other results leave the cloud untouched.
     */
    private void parseJsonTag(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String result = jsonObject.optString("result");
            if (CstJiaBian.RESULT_CODE_200.equals(result)) {
                Gson gson = new Gson();
                EvaluateTagTotal evaluateTagBean = gson.fromJson(response, EvaluateTagTotal.class);
                if (evaluateTagBean.getData() != null) {
                    tagData = evaluateTagBean.getData();
                    adapter = new TagTotalAdapter(getActivity(), tagData);
                    tagShow.setAdapter(adapter);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shop details are fetched with a fixed userId of "0", whether or not a user is logged in.
     */
    private void requestData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", shopId);
        params.put("userId", String.valueOf(0));

        httpUtils.postFormToMainServer("shop/main", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show(UIUtils.getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("requestData:onResponse=" + response);
                parseJson(response);
            }
        });
    }

    /**
     * optString returns an empty string for any missing key, so a 200 response that lacks some
     * fields still reaches initData and shows labels with blank values. Without result 200 and a
     * data object, the summary views keep their layout text.
     */
    private void parseJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String result = jsonObject.optString("result");
            JSONObject data = jsonObject.optJSONObject("data");
            if (CstJiaBian.RESULT_CODE_200.equals(result)) {
                if (data != null) {
                    shopText = data.optString("shopText");
                    shopScore = data.optString("shopScore");
                    evaluateTotal = data.optString("evaluateTotal");
                    shopAddress = data.optString("shopAddress");
                    scoreStatus = data.optString("scoreStatus");
                    initData();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each value is wrapped in a fixed Chinese label or unit. For example, a shopScore of "4.8"
     * becomes "4.8分", and an evaluateTotal of "12" fills both the count line and the "view all"
     * line.
     */
    private void initData() {
        tvSellerText.setText("简介：" + shopText);
        tvSellerAddress.setText("地址：" + shopAddress);
        tvSellerScore.setText(shopScore + "分");
        tvScoreStatus.setText("高于附近商家" + scoreStatus);
        tvAccessCount.setText(evaluateTotal + "条评价");
        tvAllComment.setText("查看全部评价(" + evaluateTotal + ")");
    }
}
