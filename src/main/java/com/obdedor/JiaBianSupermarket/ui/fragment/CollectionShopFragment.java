/*
 * Fetches the current user's favorite shops from the main server as soon as the views are found.
 * It shows them in a list or, when none come back, an empty-state layout. initView finds both
 * views before calling initData, so they exist when the asynchronous response reaches parseJson.
 * parseJson keeps the parsed bean in a field, so a tapped row can look up its shop by position and
 * pass that shop's source and id to jumpShop.
 */
package com.obdedor.JiaBianSupermarket.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.system.global.ToastUtil;
import com.obdedor.JiaBianSupermarket.ui.adapter.CollectionSellsAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.CollectionSellersBean;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.torbeno.android.agm.lib.ui.base.defaults.fragment.BaseCustomTopFragment;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏店铺界面
 */
public class CollectionShopFragment extends BaseCustomTopFragment {

	private ListView lvCollectionsellers;
	private RelativeLayout rlNoCollection;
	/**
	 * Set only by parseJson and read by the item click listener, so a row position indexes the
	 * same list the adapter shows.
	 */
	private CollectionSellersBean collectionSellsBean;

	@Override
	protected void initTop() {
	}

	@Override
	protected void initLayout() {
		inflateContent(R.layout.fragment_collection_sellers);
	}

	@Override
	protected void initView() {
		lvCollectionsellers = (ListView) findContentViewById(R.id.lv_collection_sells);
		rlNoCollection = (RelativeLayout) findContentViewById(R.id.rl_no_collection);

		// Must run after both views are found, because the response handler changes their
		// visibility.
		initData();
	}

	private void initData() {
		HttpUtils httpUtils = new HttpUtils();
		Map<String, String> params = new HashMap<String, String>();
		// The request depends on the user id already stored on the application-wide user info.
		params.put("userId", JiaBianApplication.userInfo.getUserId());
		httpUtils.postFormToMainServer("favorite/shop/list", params, new StringCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {
				ToastUtil.show(UIUtils.getString(R.string.network_is_no_use));
			}

			@Override
			public void onResponse(String response, int id) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					String result = jsonObject.optString("result");
					// Only a "result" equal to the 200 code is parsed into the bean. Any other
					// result shows the network-failure toast, and a body that is not JSON is only
					// printed.
					if (CstJiaBian.RESULT_CODE_200.equals(result)) {
						parseJson(response);
					} else {
						ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void parseJson(String response) {
		Gson gson = new Gson();
		collectionSellsBean = gson.fromJson(response, CollectionSellersBean.class);
		// An empty data list hides the list and shows the no-collection layout. Otherwise the list
		// is shown and given an adapter over the same data the click listener reads.
		if (collectionSellsBean.getData().size() == 0) {
			ToastUtil.showToast("没有收藏");
			lvCollectionsellers.setVisibility(View.INVISIBLE);
			rlNoCollection.setVisibility(View.VISIBLE);
		} else {
			ToastUtil.showToast("有收藏");
			lvCollectionsellers.setVisibility(View.VISIBLE);
			rlNoCollection.setVisibility(View.INVISIBLE);
			lvCollectionsellers.setAdapter(new CollectionSellsAdapter(collectionSellsBean.getData()));
			lvCollectionsellers.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					CollectionSellersBean.CollectionSellerInfo collectionSellerInfo = collectionSellsBean.getData().get(position);
					long shopId = collectionSellerInfo.getId();
					int shopSource = collectionSellerInfo.getShopSource();
					jumpShop(shopSource, String.valueOf(shopId), "店铺详情");
				}
			});
		}
	}

	/**
	 * Source 3 opens the native shop screen. Sources 2 and 1 each open a titled web page whose
	 * address ends with the shop id, so shop id 42 with source 2 opens that page for store 42. Any
	 * other source value does nothing.
	 */
	private void jumpShop(int shopSource, String shopID, String title) {
		if (shopSource == 3) {
			JiaBianDispatcher.openShop(getActivity(), shopID);
		} else if (shopSource == 2) {
			JiaBianDispatcher.openPagerWebWithTitle(getActivity(),
					"https://health.shop.example/h5/jiankang/jiangkang.html#/storeProducts/" + shopID, title);
		} else if (shopSource == 1) {
			JiaBianDispatcher.openPagerWebWithTitle(getActivity(),
					"https://art.shop.example/h5/shuhua/index.html#/storeProducts/" + shopID, title);
		}
	}
}
