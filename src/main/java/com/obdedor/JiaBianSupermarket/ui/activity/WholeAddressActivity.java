/*
 * Shows an alphabetical list of shops with a letter side bar for jumping through it. initData
 * posts shopSource=3 to "shop/letter". On a reply whose status is true, it parses the JSON into
 * MarketBean and tags each shop with the capital first letter of its name's pinyin. It then sorts
 * the list with PinyinComparator and binds it to a MarginListAdapter. Touching a letter on the
 * SideBar asks that adapter for the first row under the letter and scrolls there, and the back
 * icon in the custom title bar finishes the activity.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.data.bean.MarketBean;
import com.obdedor.JiaBianSupermarket.ui.adapter.MarginListAdapter;
import com.obdedor.JiaBianSupermarket.util.CharacterParser;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.PinyinComparator;
import com.obdedor.JiaBianSupermarket.util.SideBar;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class WholeAddressActivity extends BaseCustomTopActivity implements SideBar.OnTouchingLetterChangedListener, View.OnClickListener {


    /**
     * Letter index beside the list; it shows the touched letter in mDialog and reports it to
     * onTouchingLetterChanged.
     */
    private SideBar mSideBar;
    private TextView mDialog;
    private boolean isFirstIn = true;

    private MarginListAdapter mAdapter;
    private ListView mListView;
    private EditText mSearchInput;

    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;


    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;

    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        // The status bar uses the same blue as the rest of the screen's top.
        setStatusBarColor(getResources().getColor(R.color.common_view_blue));
    }

    @Override
    protected void initTop() {
        View mViewTop = LayoutInflater.from(this).inflate(R.layout.layout_top_margin_title, null);
        // The back icon inside the inflated title is routed to this activity's onClick, which
        // finishes on it.
        mViewTop.findViewById(R.id.market_icon_back).setOnClickListener(this);
        setCustomTop(mViewTop);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_jbwl_whole_store);
        mListView = (ListView) findViewById(R.id.list);
        mSideBar = (SideBar) findViewById(R.id.myLetterListView);
        mDialog = (TextView) findViewById(R.id.floating_header);
        // The side bar needs the floating header before any touch, since that is where it shows
        // the letter being touched.
        mSideBar.setTextView(mDialog);
        mSideBar.setOnTouchingLetterChangedListener(this);
    }

    @Override
    protected void initViews() {
        // The list stays empty until the request in initData answers, so letter touches can arrive
        // while mAdapter is still null.
        initData();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    private void initData() {
        // fillData needs characterParser and the sort needs pinyinComparator; both are set before
        // the request goes out, so they exist when the callback runs.
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();


        HttpUtils httpUtils = new HttpUtils();
        Map<String, String> params = new HashMap<>();
        params.put("shopSource", String.valueOf(3));
        httpUtils.postFormToMainServer("shop/letter", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request is only logged and reported with a toast; the list stays empty
                // and is not retried.
                UtilLog.error(e.toString() + "++++++++++++++++++++++++++++");
                Toast.makeText(WholeAddressActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.error(response.toString() + "---------------------");

                Gson gson = new Gson();
                MarketBean marketBean = gson.fromJson(response, MarketBean.class);
                // A reply with status false shows nothing and gives no message.
                if (marketBean.isStatus()) {
                    List<MarketBean.DataBean> dataBeanList = marketBean.getData();
                    // First letters are filled in before sorting and before the adapter is built,
                    // so both the comparator and the adapter see them.
                    fillData(dataBeanList);
                    Collections.sort(dataBeanList, pinyinComparator);
                    mAdapter = new MarginListAdapter(WholeAddressActivity.this, dataBeanList);
                    mListView.setAdapter(mAdapter);
                }
            }
        });

    }

    /**
     * 为ListView的数据设置首字母
     */
    private void fillData(List<MarketBean.DataBean> list) {
        for (MarketBean.DataBean dataBean : list) {
            // Null entries and entries without a name are skipped and keep no letter.
            if (dataBean != null && dataBean.getShopName() != null) {


                String pinyin = characterParser.getSelling(dataBean.getShopName());
                // Only the first pinyin character counts, upper-cased, so a name whose pinyin
                // starts with "b" gets "B".
                String sortString = pinyin.substring(0, 1).toUpperCase();

                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    // A first character that is a digit or symbol fails the [A-Z] test, so that
                    // shop keeps whatever firstLetter it already had.
                    dataBean.setFirstLetter(sortString);
                }
            }
        }
    }


    @Override
    public void onTouchingLetterChanged(String s) {
        //该字母首次出现的位置
        int position = 0;
        if (mAdapter != null) {
            // Only the first character of the touched label is used to look up the first row under
            // it.
            position = mAdapter.getPositionForSection(s.charAt(0));
        }
        // -1 means no shop under that letter, so the list does not move; before the adapter
        // exists, position stays 0 and the list goes to the top.
        if (position != -1) {
            mListView.setSelection(position);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the back icon is handled here; every other click is left to the base class call
        // above.
        switch (v.getId()) {
            case R.id.market_icon_back:
                finish();
                break;
        }
    }
}
