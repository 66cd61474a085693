/*
 * Lets the user pick a coupon for the given cart items and sends the choice back to the caller.
 * initLayout reads cartIdString and a preselected position from the intent. initViews builds the
 * list and calls requestCoupons, which posts the user id and cart ids to coupon/v2/use.
 * showCoupons parses the reply with Gson and fills the adapter. A tapped row returns its position
 * and the "no coupon" row returns -1, both with REQUEST_COUPON as the result code.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.ui.adapter.ChooseCouponAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.ChooseCouponItem;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ChooseCouponActivity extends BaseCustomTopActivity {

	private TextView titleText;
	private Context context;
	private HttpUtils httpUtils;
	/**
	 * Passed to setResult as the result code both for a row pick and for the no-coupon choice.
	 */
	public static final int REQUEST_COUPON = 1011;
	private ListView couponListView;
	private ChooseCouponAdapter couponAdapter;
	private List<ChooseCouponItem.CouponItem> couponItems;
	private RelativeLayout notUseCouponLayout;
	private String cartIdString;
	/**
	 * Preselected row from the "position" extra, 0 when the extra is absent; it is given to the
	 * adapter once, in initViews.
	 */
	private int position;

	@Override
	protected void onConfirm() {
		setStatusBarTintEnabled(true);
		setStatusBarColor(getResources().getColor(R.color.status_bar_color));
	}

	@Override
	protected void initTop() {
		View topView = LayoutInflater.from(this).inflate(R.layout.layout_detail_top, null);
		topView.findViewById(R.id.iv_back_home).setOnClickListener(this);
		titleText = (TextView) topView.findViewById(R.id.tv_title);
		titleText.setText("选择优惠");
		this.setCustomTop(topView);
	}

	@Override
	protected void initLayout() {
		this.setContentView(R.layout.activity_choose_coupon);
		// Read here and used later by requestCoupons; a missing extra leaves it null.
		cartIdString = getIntent().getStringExtra("cartIdString");
		position = getIntent().getIntExtra("position", 0);
		context = this;
	}

	@Override
	protected void initViews() {
		httpUtils = HttpUtils.getInstance();
		couponListView = (ListView) findViewById(R.id.lv_coupon_not_use);
		notUseCouponLayout = (RelativeLayout) findViewById(R.id.rl_not_use_coupon);
		notUseCouponLayout.setOnClickListener(this);
		couponAdapter = new ChooseCouponAdapter(context);
		// Marks the preselected row before any data arrives; showCoupons fills the adapter later.
		couponAdapter.setSelectedPosition(position);
		couponListView.setAdapter(couponAdapter);
		couponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("position", position);
				setResult(REQUEST_COUPON, data);
				finish();
			}
		});
		// Called after the adapter is attached, so the list fills in place when the reply arrives.
		requestCoupons();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_back_home:
			// Back finishes without calling setResult, so no position is sent to the caller.
			finish();
			break;
		case R.id.rl_not_use_coupon:
			Intent data = new Intent();
			// -1 means no coupon and cannot clash with any row index, which starts at 0.
			data.putExtra("position", -1);
			setResult(REQUEST_COUPON, data);
			finish();
			break;
		}
	}
	
	//获取优惠券信息
	private void requestCoupons() {
		Map<String, String> params = new HashMap<String, String>();
        // Reads the user id from the application's static userInfo, which must already be set
        // before this screen opens.
        params.put("userId", JiaBianApplication.userInfo.getUserId());
        params.put("cartIdString", cartIdString);
		httpUtils.postFormToMainServer("coupon/v2/use", params, new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int i) {
			}
			@Override
			public void onResponse(String response, int i) {
				handleResponse(response, i);
			}
			public void handleResponse(String response, int id) {
				UtilLog.debug("response="+response);
				showCoupons(response);
			}
		});
	}
	
	private void showCoupons(String response) {
		ChooseCouponItem couponsItem = new Gson().fromJson(response, ChooseCouponItem.class);
    	// String.valueOf lets the comparison work whatever type getResult returns. Any other
    	// result, or an empty data list, leaves the adapter as it was.
    	if (CstJiaBian.RESULT_CODE_200.equals(String.valueOf(couponsItem.getResult()))) {
			if (UtilList.isNotEmpty(couponsItem.getData())) {
				//刷新适配器
				couponItems = couponsItem.getData();
				couponAdapter.setCoupons(couponItems);
			}
		}
	}
}
