/*
 * Shows a product's parameter table. When the view is set up, it posts the user id and the product
 * id from the hosting activity's intent to the main server. It then parses the reply into a
 * ProductDetailBean and turns the detail's attribute string into one row per key and value. The
 * request is made only when the intent carries a product id. httpUtils is set in initLayout and
 * the container in initView, and both must exist before the reply arrives. Each row is built in
 * code as a fixed-height horizontal layout holding a name cell and a value cell.
 */
package com.obdedor.JiaBianSupermarket.ui.fragment;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.data.bean.ProductDetailBean;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.util.DensityUtils;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.fragment.BaseFullFragment;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductParameterFragment extends BaseFullFragment {

    private LinearLayout paramContainer;

    /**
     * Both ids start as "0" and are overwritten in initView; prodId becomes null there when the
     * intent has no such extra.
     */
    private String userId = "0"; //用户ID
    private String prodId = "0"; //商品Id

    //http请求工具类
    private HttpUtils httpUtils;
    /**
     * Replaced by each reply; only its data's attribute string is read afterwards.
     */
    private ProductDetailBean productDetail;//商品详情

    @Override
    protected void initLayout() {
        // Obtained here because loadProductDetail, called from initView, posts through it.
        httpUtils = HttpUtils.getInstance();
        inflateContent(R.layout.fragment_product_parameter);
    }

    @Override
    protected void initView() {
        userId = JiaBianApplication.userInfo.getUserId();
        // getStringExtra returns null when the activity was started without a prodId extra, and
        // the check below then skips the request entirely.
        prodId = getActivity().getIntent().getStringExtra("prodId");

        paramContainer = (LinearLayout) findContentViewById(R.id.param_parent);
        //请求服务端接口获取数据
        if (prodId != null){
            loadProductDetail();
        }
    }

    /**
     * 请求服务端获取商品详情
     */
    private void loadProductDetail() {
        // The form carries the current user id and the product id, the latter under the key "id".
        Map<String,String> map =new HashMap<>();
        map.put("userId", userId);
        map.put("id", prodId);
        httpUtils.postFormToMainServer("prod/detail/change", map, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request only logs, so the container keeps whatever rows it had, none on
                // first load.
                UtilLog.error("PROD_DETAIL商品详情获取失败");
            }

            @Override
            public void onResponse(String response, int id) {
                parseDetail(response, id);
            }

            /**
             * 解析json
             *
             * @param response response
             * @param id       int id
             */
            public void parseDetail(String response, int id) {
                // The reply can arrive after the fragment has left its activity; getActivity() is
                // then null and the reply is dropped before any view or resource is touched.
                if (getActivity() == null) {
                    return;
                }
                UtilLog.error(response);
                Gson gson = new Gson();
                // The whole response is mapped onto ProductDetailBean, but only
                // getmData().getmAttribute() is used below.
                productDetail = gson.fromJson(response,
                        ProductDetailBean.class);

                if (productDetail.getmData() != null && productDetail.getmData().getmAttribute() != null) {

                    String haveParam = productDetail.getmData().getmAttribute();

                    // An empty attribute string produces no rows.
                    if (UtilString.isNotEmpty(haveParam)) {
                        // The attribute string is one JSON object cut at every comma that starts
                        // the next key, and each piece is closed back into its own object. For
                        // example, {"a":"1","b":"2,3","c":"3"} becomes {"a":"1"}, {"b":"2,3"} and
                        // {"c":"3"}.
                        String[] split = haveParam.split(",(?=\\s*\")");
                        // The first piece still carries the original opening brace and the last
                        // piece the original closing one, so those two ends get only the brace
                        // they lack, while middle pieces get both.
                        for (int i = 0; i < split.length; i++) {
                            if (i == 0) {
                                split[i] = split[i] + "}";
                            } else if (i == split.length - 1) {
                                split[i] = "{" + split[i];
                            } else {
                                split[i] = "{" + split[i] + "}";
                            }
                        }

                        String key;
                        String value;
                        try {
                            if (split.length > 0) {
                                for (int i = 0; i < split.length; i++) {
                                    UtilLog.debug("split[i]" + split[i]);
                                    // Each rebuilt piece is parsed as its own object and every key
                                    // in it becomes a row, so rows follow the pieces' order in the
                                    // attribute string.
                                    JSONObject dat = new JSONObject(split[i]);
                                    Iterator itr = dat.keys();
                                    while (itr.hasNext()) {
                                        key = (String) itr.next();
                                        // opt returns the raw value, and String.valueOf turns
                                        // numbers or nested values into their text form for the
                                        // cell.
                                        value = String.valueOf(dat.opt(key));
                                        UtilLog.debug("value=" + value);
                                        //添加控件
                                        paramContainer.addView(createParamRow(key, value));
                                    }

                                }
                            }
                        } catch (JSONException e) {
                            // A piece that fails to parse ends the whole loop, but the rows added
                            // before it stay in the container.
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds one row: a 60dp-high horizontal layout with a 100dp-wide name cell and a MATCH_PARENT
     * value cell that takes the width left over. Both cells use 13sp text and 16dp left padding,
     * and are cut to two lines with an ellipsis. dp2px converts each dp size to pixels for the
     * current screen.
     */
    private LinearLayout createParamRow(String left, String right) {
        LinearLayout.LayoutParams row_params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(JiaBianApplication.appContext, 60));

        LinearLayout param_row = new LinearLayout(getContext());
        param_row.setLayoutParams(row_params);
        param_row.setOrientation(LinearLayout.HORIZONTAL);
        // The row and the name cell both draw the gray border drawable, so the name cell is boxed
        // off from the value inside the row's border.
        param_row.setBackground(getResources().getDrawable(R.drawable.shape_gray_border));

        TextView paramTitle = new TextView(getContext());
        LinearLayout.LayoutParams paramTitleParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(JiaBianApplication.appContext, 100), ViewGroup.LayoutParams.MATCH_PARENT);
        paramTitle.setTextSize(13);
        paramTitle.setText(left);//显示参数名称
        paramTitle.setMaxLines(2);
        paramTitle.setPadding(DensityUtils.dp2px(JiaBianApplication.appContext, 16), 0, 0, 0);
        paramTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        paramTitle.setEllipsize(TextUtils.TruncateAt.END);
        paramTitle.setLayoutParams(paramTitleParams);
        paramTitle.setBackground(getResources().getDrawable(R.drawable.shape_gray_border));
        param_row.addView(paramTitle);

        TextView paramView = new TextView(getContext());
        LinearLayout.LayoutParams paramParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        paramView.setTextSize(13);
        paramView.setMaxLines(2);
        paramView.setText(right);
        paramView.setPadding(DensityUtils.dp2px(JiaBianApplication.appContext, 16), 0, 0, 0);
        paramView.setEllipsize(TextUtils.TruncateAt.END);
        paramView.setLayoutParams(paramParams);
        paramView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        param_row.addView(paramView);
        return param_row;
    }

}
