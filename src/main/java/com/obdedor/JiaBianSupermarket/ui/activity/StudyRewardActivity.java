/*
 * Shows the user's study rewards and lets them trade bamboo slips for a member rank. Once the
 * views exist, the activity posts the user id to the main server. It splits the returned bookmark
 * total into bamboo slips and leftover bookmarks, fills both counters and both horizontal lists,
 * and maps the rank number to a label. The exchange button opens a confirm popup, and confirming
 * posts an exchange request. A success code opens a second popup, and that popup's cancel action
 * also closes the activity. Both popups call back through the two listener interfaces.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.ui.adapter.BambooRecyclerViewAdapter;
import com.obdedor.JiaBianSupermarket.ui.adapter.BookmarkRecyclerViewAdapter;
import com.obdedor.JiaBianSupermarket.ui.popwindow.ShowExchangeMemberHintPop;
import com.obdedor.JiaBianSupermarket.ui.popwindow.ShowExchangeMemberSuccessPop;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyRewardActivity extends BaseCustomTopActivity implements ShowExchangeMemberHintPop.onPopClickListener, ShowExchangeMemberSuccessPop.onPopClickListener {


    private ShowExchangeMemberHintPop exchangeMemberHintPop;
    /**
     * Set only when an exchange succeeds. onConfirmExchangeSuccess and onCancel dismiss whichever
     * instance is current.
     */
    private ShowExchangeMemberSuccessPop exchangeMemberSuccessPop;
    private TextView bambooNumView;
    private TextView bookmarkNumView;
    private BambooRecyclerViewAdapter bambooAdapter;
    private BookmarkRecyclerViewAdapter bookmarkAdapter;
    private RecyclerView bambooRecyclerView;
    private RecyclerView bookmarkRecyclerView;
    private Button exchangeAwardButton;
    private Button exchangeMemberButton;
    /**
     * Same object as the activity, assigned in initLayout. initViews and both popup builders use
     * it, so initLayout has to run before them.
     */
    private Context context;
    /**
     * Shared instance taken in initLayout. It must be set before loadUserBamboo or exchangeMember
     * send anything.
     */
    private HttpUtils httpUtils;
    private TextView memberStatusView;

    @Override
    protected void onConfirm() {
        // Tints the status bar with the app's status bar colour.
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        // The header is inflated without a parent, and setCustomTop places it. Its back icon and
        // tv_order_detail both send clicks to onClick, but only the back icon has a case there.
        View header = LayoutInflater.from(this).inflate(R.layout.layout_study_reward_header, null);
        header.findViewById(R.id.iv_back_home).setOnClickListener(this);
        header.findViewById(R.id.tv_order_detail).setOnClickListener(this);

        setCustomTop(header);
    }

    @Override
    protected void initLayout() {
        // The helper and context are stored before the content view is set, so they are ready when
        // initViews runs.
        httpUtils = HttpUtils.getInstance();
        context = this;
        setContentView(R.layout.activity_study_reward);
    }

    @Override
    protected void initViews() {

        exchangeAwardButton = (Button) findViewById(R.id.btn_exchange_award);
        exchangeMemberButton = (Button) findViewById(R.id.btn_exchange_member);
        exchangeAwardButton.setOnClickListener(this);
        exchangeMemberButton.setOnClickListener(this);

        bookmarkNumView = (TextView) findViewById(R.id.tv_bookmark_num);
        bambooNumView = (TextView) findViewById(R.id.tv_bamboo_num);

        bambooRecyclerView = (RecyclerView) findViewById(R.id.rv_bamboo_num);
        LinearLayoutManager bambooLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        bambooRecyclerView.setLayoutManager(bambooLayoutManager);
        bambooAdapter = new BambooRecyclerViewAdapter(context);
        bambooRecyclerView.setAdapter(bambooAdapter);

        bookmarkRecyclerView = (RecyclerView) findViewById(R.id.rv_bookmark_num);
        LinearLayoutManager bookmarkLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        bookmarkRecyclerView.setLayoutManager(bookmarkLayoutManager);
        bookmarkAdapter = new BookmarkRecyclerViewAdapter(context);
        bookmarkRecyclerView.setAdapter(bookmarkAdapter);

        memberStatusView = (TextView) findViewById(R.id.tv_member_status);

        // Placeholders shown until the server answers: the default rank label and zero for both
        // counters.
        memberStatusView.setText("班委");
        bambooNumView.setText(String.format(getString(R.string.bamboo_num), 0));
        bookmarkNumView.setText(String.format(getString(R.string.book_mark_num), 0));
        // Starts the first fetch as soon as the adapters exist, because showBambooAndBookmark
        // writes into them.
        loadUserBamboo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetches the counts again each time the activity becomes visible, so values changed on
        // another screen show up on return.
        loadUserBamboo();
    }

    /**
     * Posts the current user's id to bm/user. onError does nothing, so after a failure the screen
     * keeps its placeholders or its last values.
     */
    private void loadUserBamboo() {
        Map<String, String> params = new HashMap<>();
        String userId = JiaBianApplication.userInfo.getUserId();
        params.put("userId", userId);
        httpUtils.postFormToMainServer("bm/user", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {

                requestUserBamboo(response, id);
            }
        });
    }

    private void requestUserBamboo(String response, int id) {
        UtilLog.debug("requestUserBamboo" + response);
        showBambooAndBookmark(response);
    }

    /**
     * The UI changes only when result equals RESULT_CODE_200 and a data object is present. Any
     * other code, a missing data object or malformed JSON (which only prints the stack trace)
     * leaves every view as it was.
     */
    private void showBambooAndBookmark(String response) {
        try {

            JSONObject jsonObject = new JSONObject(response);
            String result = jsonObject.optString("result");
            if (CstJiaBian.RESULT_CODE_200.equals(result)) {

                JSONObject data = jsonObject.optJSONObject("data");


                if (data != null) {

                    // optInt returns 0 for a missing key. A missing bookMark therefore shows zero
                    // counts and empty lists.
                    int bookMark = data.optInt("bookMark");
                    int rank = data.optInt("rank");
                    UtilLog.debug("rank=" + rank);
                    UtilLog.debug("bookMark=" + bookMark);

                    // Only ranks 2 and 3 have their own labels. Any other value falls back to the
                    // default label, including 1 or 0 from a missing key.
                    if (rank == 2) {
                        memberStatusView.setText("班长");
                    } else if (rank == 3) {
                        memberStatusView.setText("辅导员");
                    } else {
                        memberStatusView.setText("班委");
                    }
                    // Every ten bookmarks count as one bamboo slip; the rest stay bookmarks
                    int bambooNum = bookMark / 10;
                    // Worked example: a total of 37 gives 3 bamboo slips and 7 bookmarks. A total
                    // of 10 gives 1 and 0.
                    int bookMarkNum = bookMark % 10;
                    UtilLog.debug("bambooNum=" + bambooNum);
                    UtilLog.debug("bookMarkNum=" + bookMarkNum);

                    // The text shows the full slip count even above the drawing cap. A total of
                    // 172 shows 17 here while the list draws only 15.
                    bambooNumView.setText(String.format(getString(R.string.bamboo_num), bambooNum));
                    bookmarkNumView.setText(String.format(getString(R.string.book_mark_num), bookMarkNum));

                    // At most 15 bamboo slips are drawn
                    if (bambooNum >= 0 && bambooNum <= 15) {
                        bambooAdapter.setItemCount(bambooNum);
                    } else if (bambooNum > 15) {
                        bambooAdapter.setItemCount(15);
                    }
                    // For a non-negative total this is always 0 to 9, so the bookmark list never
                    // needs a cap.
                    bookmarkAdapter.setItemCount(bookMarkNum);

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // The base class handles the click first. Ids with no case here, such as tv_order_detail,
        // fall through to default and do nothing more.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back_home:
                finish();
                break;
            case R.id.btn_exchange_award:
                JiaBianDispatcher.openExchangeAward(this);
                break;
            case R.id.btn_exchange_member:
                showExchangeMemberHint();
                break;
            default:
        }
    }


    private void showExchangeMemberHint() {

        // A new popup is built on every click. The field keeps the latest one so onConfirmExchangeMember and
        // onCancelExchangeMember can dismiss it.
        exchangeMemberHintPop = new ShowExchangeMemberHintPop(context);
        exchangeMemberHintPop.setListener(this);
        // The popup is centred over the root view activity_study_reward.
        exchangeMemberHintPop.showAtLocation((View) findViewById(R.id.activity_study_reward), Gravity.CENTER, 0, 0);
    }

    /**
     * Sends the exchange request to br/add with the user id and type 2, behind a waiting dialog.
     * Both outcomes close that dialog: onError directly, onResponse through requestExchangeMember.
     */
    private void exchangeMember() {
        showWaitingDialog(true);
        Map<String, String> params = new HashMap<>();
        String userId = JiaBianApplication.userInfo.getUserId();
        params.put("userId", userId);
        params.put("type", String.valueOf(2));
        httpUtils.postFormToMainServer("br/add", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A transport failure gets the same generic retry toast as an unrecognised result
                // code.
                showWaitingDialog(false);
                ToastUtil.showToast("网络错误，请稍后重试");
            }

            @Override
            public void onResponse(String response, int id) {

                requestExchangeMember(response, id);
            }
        });
    }

    private void requestExchangeMember(String response, int id) {

        // The dialog closes before parsing, so it still goes away when the response is not valid
        // JSON.
        showWaitingDialog(false);
        UtilLog.debug("requestExchangeMember response=" + response);
        handleExchangeResult(response);
    }

    private void handleExchangeResult(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            String result = jsonObject.optString("result");
            // Success here is CODE_20002, not RESULT_CODE_200. CODE_3000 means too few bamboo slips,
            // and every other code gets the generic retry toast. Malformed JSON shows no toast.
            if (CstJiaBian.CODE_20002.equals(result)) {
                showExchangeSuccessPop();
            } else if (CstJiaBian.CODE_3000.equals(result)) {
                ToastUtil.showToast("竹简不足");


            } else {
                ToastUtil.showToast("网络错误，请稍后重试");

            }
        } catch (JSONException e) {

            e.printStackTrace();
        }


    }

    private void showExchangeSuccessPop() {

        // Built fresh on each success and kept in the field so the two callbacks below can dismiss
        // it.
        exchangeMemberSuccessPop = new ShowExchangeMemberSuccessPop(context);
        exchangeMemberSuccessPop.setListener(this);
        exchangeMemberSuccessPop.showAtLocation((View) findViewById(R.id.activity_study_reward), Gravity.CENTER, 0, 0);
    }


    @Override
    public void onConfirmExchangeMember() {
        // Relies on the hint popup field being set; showExchangeMemberHint sets it before this
        // popup can call back. The popup closes first and then the request starts.
        exchangeMemberHintPop.dismiss();
        exchangeMember();
    }

    @Override
    public void onCancelExchangeMember() {
        exchangeMemberHintPop.dismiss();
    }

    @Override
    public void onConfirmExchangeSuccess() {
        // Closes the popup but keeps the activity open. The counts and rank on screen are not
        // reloaded after an exchange until the next loadUserBamboo call.
        exchangeMemberSuccessPop.dismiss();
    }

    @Override
    public void onCancel() {
        // Unlike onConfirmExchangeSuccess, this path also ends the activity after closing the
        // popup.
        exchangeMemberSuccessPop.dismiss();
        finish();
    }
}
