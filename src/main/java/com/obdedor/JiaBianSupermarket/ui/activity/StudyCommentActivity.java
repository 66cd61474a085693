/*
 * Shows a paged list of comments for the topic whose id arrives in the "topicId" intent extra, and
 * lets the user post a new comment. Pull-to-refresh and load-more both go through requestComments.
 * Its reply handler replaces or appends adapter items, advances currentPage, and turns load-more
 * off once the last page or an empty page arrives; hasMore records this so the next refresh can
 * turn it back on. A successful post triggers a refresh and a broadcast carrying the topic id. A
 * TextWatcher on the input re-renders emoji through AndroidEmoji and detaches itself during its
 * own setText.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.BroadCastManager;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.ui.adapter.StudyCommentRecyclerViewAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.StudyCommentBean;
import com.obdedor.JiaBianSupermarket.util.AndroidBug5497Workaround;
import com.obdedor.JiaBianSupermarket.util.AppUtils;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomFullActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.emoticon.AndroidEmoji;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyCommentActivity extends BaseCustomFullActivity implements XRecyclerView.LoadingListener {

    private Context context;
    private HttpUtils httpUtils;
    private XRecyclerView recyclerView;
    private StudyCommentRecyclerViewAdapter commentAdapter;
    private EditText commentInput;
    private TextView sendButton;
    private TextView titleText;
    private String topicId; //专题id
    /**
     * Next page to request, starting at 1. Each non-final reply sets it to the server's current
     * page plus one, and onRefresh resets it.
     */
    private int currentPage = 1; //页数
    /**
     * False once paging has ended and load-more is off; onRefresh uses it to turn load-more back
     * on.
     */
    private boolean hasMore = true;
    private LinearLayout commentLayout;

    @Override
    protected void initLayout() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        context = this;
        httpUtils = HttpUtils.getInstance();
        setContentView(R.layout.activity_study_comment);
        AndroidBug5497Workaround.assistActivity(this);  //避免软键盘遮挡输入框
        topicId = getIntent().getStringExtra("topicId");
        // Emoji support is set up here, before initViews attaches the watcher that calls
        // AndroidEmoji.isEmoji and ensure.
        AndroidEmoji.init(this); // 初始化emoji
    }

    @Override
    protected void initViews() {
        commentLayout = (LinearLayout) findViewById(R.id.ll_comment);
        findViewById(R.id.iv_back_home).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("评论");
        recyclerView = (XRecyclerView) findViewById(R.id.xr_recycle_content);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        View headerView = UIUtils.inflate(R.layout.layout_study_comment_header_view);
        recyclerView.addHeaderView(headerView);
        commentAdapter = new StudyCommentRecyclerViewAdapter(context);
        recyclerView.setLoadingListener(this);
        recyclerView.setAdapter(commentAdapter);

        sendButton = (TextView) findViewById(R.id.tv_content_send);
        commentInput = (EditText) findViewById(R.id.et_input_comment);
        sendButton.setOnClickListener(this);
        // refresh() fires onRefresh, which sends the page 1 request.
        recyclerView.refresh();  //加载数据
        commentInput.addTextChangedListener(emojiWatcher);
    }

    // EditText增加TextWatcher，监听输入框内容变化，实时替换符合Emoji规则的字符
    TextWatcher emojiWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Emoji规则匹配
            if (AndroidEmoji.isEmoji(s.toString())) {
                commentInput.removeTextChangedListener(this); // 匹配后先暂时移除TextWatcher回调，以免顺序执行到其中的replaceEmojiInInput引起死循环
                replaceEmojiInInput(s); // 替换输入框的文本
            }
        }
    };

    // 替换输入框的文本
    private void replaceEmojiInInput(Editable s) {
        // 光标位置
        int oldPos = commentInput.getSelectionEnd();
        // Emoji字符转换为转义字符
        String messageStr = encodeUnicode(s.toString());
        // 转义字符转换为Emoji
        String massageDe = decodeUnicode(messageStr);

        // 由于增加了Emoji表情，在显示方面需要相对应的转换
        commentInput.setText(AndroidEmoji.ensure(massageDe));
        // 恢复光标位置
        commentInput.setSelection(oldPos);
        // 恢复TextWatcher
        commentInput.addTextChangedListener(emojiWatcher);
    }

    /**
     * 解码Unicode字符/转义字符
     */
    public String decodeUnicode(String string) {
        // Null gives null. Otherwise chars are copied one by one, except for escapes, which are
        // decoded.
        if (string == null) {
            return null;
        }
        StringBuffer unicodeBytes = new StringBuffer();
        int length = string.length();
        for (int i = 0; i < length; i++) {
            char ac = string.charAt(i);
            // The guard i < length - 5 ensures the four hex digits at i+2 to i+5 exist. A valid
            // escape such as backslash, u, 0041 appends the single char 'A' and skips five more
            // chars. If the digits are not hex, only the backslash is appended and scanning
            // resumes at the 'u', so the rest of the text is kept.
            if (ac == '\\' && i < length - 5
                    && (string.charAt(i + 1) == 'u' || string.charAt(i + 1) == 'U')) {
                try {
                    unicodeBytes.append((char) Integer.parseInt(string.substring(i + 2, i + 6), 16));
                    i += 5;
                } catch (NumberFormatException e) {
                    unicodeBytes.append(ac);
                }
            } else {
                unicodeBytes.append(ac);
            }
        }
        return unicodeBytes.toString();
    }

    /**
     * 将Emoji字符转换为转义字符
     */
    public String encodeUnicode(String utfString) {
        // Each char, including each half of a surrogate pair, becomes a backslash, a 'u' and four
        // lowercase zero-padded hex digits; 'A' gives 0041. A char never needs more than four
        // digits, so decodeUnicode restores exactly the same characters.
        StringBuffer unicodeBytes = new StringBuffer();
        for (int i = 0; i < utfString.length(); i++) {
            String hexB = Integer.toHexString(utfString.charAt(i));
            while (hexB.length() < 4) {
                hexB = "0" + hexB;
            }
            unicodeBytes.append("\\u" + hexB);
        }
        return unicodeBytes.toString();
    }

    /**
     * 联网请求评论的数据
     */
    private void requestComments(final String currentPage) {
        // The page goes out as a string, and that same string reaches handleCommentResponse, which
        // tells the handler which page this reply answers.
        HashMap<String, String> params = new HashMap<>();
        params.put("topicId", topicId);
        params.put("currentPage", currentPage);
        String url = "learn/comment/list";
        httpUtils.postFormToMainServer(url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Both indicators are closed because one request serves refresh and load-more
                // alike. currentPage is left unchanged, so the next load-more retries the same
                // page.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                ToastUtil.showToast("加载失败");
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.info("requestCommentData =" + response);
                handleCommentResponse(response, currentPage);
            }
        });
    }

    /**
     * 根据联网请求返回的评论数据 解析并处理
     */
    private void handleCommentResponse(String response, String currentPage) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject result = jsonObject.optJSONObject("data");
            // A reply without a "data" object ends paging until the next refresh.
            if (result == null) {
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                recyclerView.setLoadingMoreEnabled(false);
                hasMore = false;
                return;
            }
            StudyCommentBean commentBean = new Gson().fromJson(response, StudyCommentBean.class); //评论的所有数据

            if (UtilList.isNotEmpty(commentBean.getData().getResults())) { //评论的所有的评论数据
                List<StudyCommentBean.DataBean.ResultsBean> results = commentBean.getData().getResults();
                UtilLog.info("results");
                // Page "1" replaces the adapter contents, which is how a refresh drops old
                // comments; any other page is appended.
                if (String.valueOf(1).equals(currentPage)) {
                    UtilLog.info("String.valueOf(1).equals(currentPage)");
                    commentAdapter.setComments(results);
                    commentAdapter.notifyDataSetChanged();
                } else {
                    UtilLog.info("else  String.valueOf(1).equals(currentPage)");
                    commentAdapter.appendComments(results);
                    commentAdapter.notifyDataSetChanged();
                }

                // Paging ends when the requested page equals the server's page count. With 3
                // pages, the reply to "2" sets currentPage to 3, and the reply to "3" turns
                // load-more off.
                if (currentPage.equals(String.valueOf(commentBean.getData().getPages()))) {
                    recyclerView.setLoadingMoreEnabled(false);
                    hasMore = false;
                } else {
                    this.currentPage = commentBean.getData().getCurrentPage() + 1;
                }
                recyclerView.loadMoreComplete();
                recyclerView.refreshComplete();
            } else {
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                recyclerView.setLoadingMoreEnabled(false);
                hasMore = false;
            }
        } catch (JSONException e) {
            // A reply that is not valid JSON only closes the indicators; hasMore and currentPage
            // stay as they were.
            e.printStackTrace();
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back_home:
                finish();
                break;
            case R.id.tv_content_send:  //发送输入框中的内容  点击发送按钮发送评论
                submitComment();
                break;
        }
    }

    private void submitComment() {
        // After trimming, input that was only whitespace is empty, so nothing is sent and no
        // message is shown.
        String content = commentInput.getText().toString().trim();
        if (UtilString.isNotEmpty(content)) {

            HashMap<String, String> params = new HashMap<>();
            params.put("topicId", topicId);
            String userId = JiaBianApplication.userInfo.getUserId();
            params.put("userId", userId);
            params.put("content", content);
            String url = "learn/comment/add";
            httpUtils.postFormToMainServer(url, params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.showToast("评论失败");
                }

                @Override
                public void onResponse(String response, int id) {
                    UtilLog.info("response" + response);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                        String result = jsonObject.optString("result");
                        // A post succeeds only when "result" equals CstJiaBian.RESULT_CODE_200. On
                        // any other value, or a reply that is not JSON, the failure toast is shown
                        // and the typed text is kept.
                        if (CstJiaBian.RESULT_CODE_200.equals(result)) {
                            ToastUtil.showToast("评论成功");
                            // refresh() reloads from page 1 so the new comment appears. Then the
                            // input is cleared, the keyboard hidden and the topic id broadcast.
                            recyclerView.refresh();
                            commentInput.setText("");
                            AppUtils.hideSoftInput(context, commentInput);
                            BroadCastManager.sendNewFinishComment(context, topicId);
                        } else {
                            ToastUtil.showToast("评论失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast("评论失败");
                    }
                }
            });
        }
    }

    @Override
    public void onRefresh() {  //刷新
        // A refresh always restarts at page 1 and turns load-more back on if an earlier reply had
        // ended paging.
        currentPage = 1;
        if (!hasMore) {
            recyclerView.setLoadingMoreEnabled(true);
            hasMore = true;
        }
        requestComments(String.valueOf(currentPage));
    }

    @Override
    public void onLoadMore() { //加载更多
        requestComments(String.valueOf(currentPage));
    }

}
