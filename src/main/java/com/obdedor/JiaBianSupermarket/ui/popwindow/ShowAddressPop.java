/*
 * Builds an address list popup that starts loading as soon as it is constructed. The constructor
 * inflates the view first, so addressListView exists by the time the address/list reply arrives,
 * then posts the request. Each reply replaces the list adapter with a new one whose listener is
 * this popup: a delete posts address/delete and on success reloads through the same request, while
 * edit and add dismiss first so the host window's dimming is undone before another screen opens.
 * context, userId and httpUtils are shared by all these steps.
 */
package com.obdedor.JiaBianSupermarket.ui.popwindow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.ui.adapter.HomeAddressAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.DeliveryAddressBean;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Description:收货地址弹窗. Lists the user's delivery addresses (address/list); a row's edit
 * button opens the change-address screen, its delete button deletes the address and reloads the
 * list, and the add button opens the add-address screen. The context must be an Activity (show
 * and dismiss dim its window).
 */
public class ShowAddressPop extends PopupWindow implements View.OnClickListener, HomeAddressAdapter.onClickListener {

    private Context context;
    private String userId;
    private ListView addressListView;
    private HttpUtils httpUtils;

    /**
     * The request may complete before or after showAtLocation; either way the adapter is set on
     * the already inflated list.
     */
    public ShowAddressPop(Context context, String userId) {
        this.context = context;
        this.userId = userId;
        httpUtils = HttpUtils.getInstance();
        setFocusable(true);
        setTouchable(true);
        // With focusable true, a tap outside closes the popup through dismiss, which also restores
        // the window alpha.
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
        requestAddressList();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_show_address, null);
        addressListView = (ListView) view.findViewById(R.id.lv_address);
        view.findViewById(R.id.ll_add_address).setOnClickListener(this);
        setContentView(view);
    }

    /**
     * 获取所有的收货地址信息，并显示
     */
    private void requestAddressList() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", userId);
        httpUtils.postFormToMainServer("address/list", paramMap, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast(context.getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                // Each reply builds a new adapter, so a reload after a delete replaces all rows
                // rather than adding to them.
                DeliveryAddressBean addressBean = new Gson().fromJson(response, DeliveryAddressBean.class);
                List<DeliveryAddressBean.DeliveryAddressInfo> data = addressBean.getData();
                HomeAddressAdapter adapter = new HomeAddressAdapter(context, data);
                adapter.setListener(ShowAddressPop.this);
                addressListView.setAdapter(adapter);
            }
        });
    }

    @Override
    public void onDelete(DeliveryAddressBean.DeliveryAddressInfo addressInfo) {
        Map<String, String> paramMap = new HashMap<>();
        // Form parameters are strings, so the id is converted with String.valueOf.
        paramMap.put("id", String.valueOf(addressInfo.getId()));
        httpUtils.postFormToMainServer("address/delete", paramMap, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast(context.getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    String result = new JSONObject(response).optString("result");
                    // Only this result code counts as success; any other result shows nothing and
                    // leaves the list as it is, and unparsable JSON is only printed.
                    if (CstJiaBian.CODE_20004.equals(result)) {
                        ToastUtil.showToast("删除地址成功");
                        requestAddressList();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onEdit(DeliveryAddressBean.DeliveryAddressInfo addressInfo) {
        // Dismissing before opening the next screen puts the host window back to full opacity
        // first.
        dismiss();
        JiaBianDispatcher.openChangeAddress(context, addressInfo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add_address://新增收货地址
                dismiss();
                JiaBianDispatcher.openAddAddress(context);
                break;
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The popup is shown before the window is dimmed; setAttributes is needed for the alpha
        // change to take effect.
        super.showAtLocation(parent, gravity, x, y);
        WindowManager.LayoutParams attributes = ((Activity) context).getWindow().getAttributes();
        attributes.alpha = 0.5f;
        ((Activity) context).getWindow().setAttributes(attributes);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        WindowManager.LayoutParams attributes = ((Activity) context).getWindow().getAttributes();
        attributes.alpha = 1f;
        ((Activity) context).getWindow().setAttributes(attributes);
    }
}
