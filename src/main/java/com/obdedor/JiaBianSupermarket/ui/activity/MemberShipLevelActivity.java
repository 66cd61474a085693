/*
 * Shows the signed-in member's level screen: a track of sixteen steps with the avatar on the
 * current step, the level name, a growth progress bar, the score, and treasure boxes for steps
 * five to sixteen. initViews gathers the views of each step into parallel arrays and sends a score
 * request. Its reply fills userScore and userLevel and then posts a handler message. That message
 * starts a gift-status request, whose reply picks each box's image from the level, a score
 * threshold and the list of box numbers already claimed. An "INTEGER_FINISH" broadcast runs the
 * whole chain again, and clicks open explanation images in a popup, other screens through the
 * dispatcher, or a box's receive screen by its step number.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.BroadCastManager;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.ui.adapter.ImageRecycleAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.UserScoreBean;
import com.obdedor.JiaBianSupermarket.ui.popwindow.ShowMemberLevelHintPop;
import com.obdedor.JiaBianSupermarket.util.FileUtils;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.obdedor.JiaBianSupermarket.widget.RoundImageView;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomFullActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * initViews reads views bound in initLayout (recycleView, the text views, the progress bar), so
 * ButterKnife.bind in initLayout must have run before initViews.
 */
public class MemberShipLevelActivity extends BaseCustomFullActivity implements View.OnClickListener {
    private Context context;
    private HttpUtils httpUtils;

    @Bind(R.id.rl_iv_back)
    RelativeLayout rlIvBack;  //返回按钮

    @Bind(R.id.tv_point_award)
    TextView tvPointAward;   //中间赠送积分按钮

    @Bind(R.id.ll_game_explanation)
    LinearLayout llGameExplanation;   //游戏说明

    @Bind(R.id.recycle_view)
    RecyclerView recycleView;  //显示级别信息

    @Bind(R.id.user_zero)
    RoundImageView userZero;  //用户头像

    @Bind(R.id.tv_member_status)
    TextView tvMemberStatus; //会员状态

    @Bind(R.id.horizontal_progress_bar)
    ProgressBar horizontalProgressBar; //用户等级进度

    @Bind(R.id.tv_member_experience)
    TextView tvMemberExperience;  //显示会员所到达下一级经验值

    @Bind(R.id.tv_member_integral)
    TextView tvMemberIntegral;   //会员当前积分

    /**
     * Total score from the user/score reply, 0 until the first reply arrives. Both box methods
     * compare it with integralThresholds to decide whether a reached box animates.
     */
    private int userScore;

    @Bind(R.id.btn_explain_one)
    Button btnExplainOne;      //说明图片一

    @Bind(R.id.btn_explain_two)
    Button btnExplainTwo;

    @Bind(R.id.btn_explain_three)
    Button btnExplainThree;

    @Bind(R.id.btn_explain_four)
    Button btnExplainFour;

    @Bind(R.id.btn_explain_five)
    Button btnExplainFive;

    @Bind(R.id.btn_explain_six)
    Button btnExplainSix;

    @Bind(R.id.btn_explain_seven)
    Button btnExplainSeven;

    @Bind(R.id.btn_explain_eight)
    Button btnExplainEight;

    @Bind(R.id.btn_explain_nine)
    Button btnExplainNine;

    @Bind(R.id.btn_explain_ten)
    Button btnExplainTen;

    @Bind(R.id.btn_explain_eleven)
    Button btnExplainEleven;

    @Bind(R.id.btn_explain_twelve)
    Button btnExplainTwelve;

    @Bind(R.id.btn_explain_thirteen)
    Button btnExplainThirteen;

    @Bind(R.id.btn_explain_fourteen)
    Button btnExplainFourteen;

    @Bind(R.id.btn_explain_fifteen)
    Button btnExplainFifteen;

    @Bind(R.id.btn_explain_sixteen)
    Button btnExplainSixteen;

    @Bind(R.id.tv_gift_explanation)
    TextView tvGiftExplanation;   //礼包说明

    @Bind(R.id.tv_accept_record)
    TextView tvAcceptRecord;   //接收记录

    @Bind(R.id.user_one)
    RoundImageView userOne;

    @Bind(R.id.iv_location_anim_one)
    ImageView ivLocationAnimOne;

    @Bind(R.id.iv_location_one)
    ImageView ivLocationOne;

    @Bind(R.id.user_two)
    RoundImageView userTwo;

    @Bind(R.id.iv_location_anim_two)
    ImageView ivLocationAnimTwo;

    @Bind(R.id.iv_location_two)
    ImageView ivLocationTwo;

    @Bind(R.id.user_three)
    RoundImageView userThree;

    @Bind(R.id.iv_location_anim_three)
    ImageView ivLocationAnimThree;

    @Bind(R.id.iv_location_three)
    ImageView ivLocationThree;

    @Bind(R.id.user_four)
    RoundImageView userFour;

    @Bind(R.id.iv_location_anim_four)
    ImageView ivLocationAnimFour;

    @Bind(R.id.iv_location_four)
    ImageView ivLocationFour;

    @Bind(R.id.user_five)
    RoundImageView userFive;

    @Bind(R.id.rl_location_five)
    RelativeLayout rlLocationFive;

    @Bind(R.id.iv_location_anim_five)
    ImageView ivLocationAnimFive;

    @Bind(R.id.iv_location_five)
    ImageView ivLocationFive;

    @Bind(R.id.iv_box_anim_five)
    ImageView ivBoxAnimFive;

    @Bind(R.id.iv_box_five)
    ImageView ivBoxFive;

    @Bind(R.id.user_six)
    RoundImageView userSix;     //显示用户头像

    @Bind(R.id.rl_location_six)
    RelativeLayout rlLocationSix;

    @Bind(R.id.iv_location_anim_six)
    ImageView ivLocationAnimSix;

    @Bind(R.id.iv_location_six)
    ImageView ivLocationSix;   //当前用户所显示状态

    @Bind(R.id.iv_box_anim_six)
    ImageView ivBoxAnimSix;

    @Bind(R.id.iv_box_six)
    ImageView ivBoxSix;

    @Bind(R.id.user_seven)
    RoundImageView userSeven;

    @Bind(R.id.rl_location_seven)
    RelativeLayout rlLocationSeven;

    @Bind(R.id.iv_location_anim_seven)
    ImageView ivLocationAnimSeven;

    @Bind(R.id.iv_location_seven)
    ImageView ivLocationSeven;

    @Bind(R.id.iv_box_anim_seven)
    ImageView ivBoxAnimSeven;

    @Bind(R.id.iv_box_seven)
    ImageView ivBoxSeven;

    @Bind(R.id.user_eight)
    RoundImageView userEight;

    @Bind(R.id.rl_location_eight)
    RelativeLayout rlLocationEight;

    @Bind(R.id.iv_location_anim_eight)
    ImageView ivLocationAnimEight;

    @Bind(R.id.iv_location_eight)
    ImageView ivLocationEight;

    @Bind(R.id.iv_box_anim_eight)
    ImageView ivBoxAnimEight;

    @Bind(R.id.iv_box_eight)
    ImageView ivBoxEight;

    @Bind(R.id.user_nine)
    RoundImageView userNine;

    @Bind(R.id.rl_location_nine)
    RelativeLayout rlLocationNine;

    @Bind(R.id.iv_location_anim_nine)
    ImageView ivLocationAnimNine;

    @Bind(R.id.iv_location_nine)
    ImageView ivLocationNine;

    @Bind(R.id.iv_box_anim_nine)
    ImageView ivBoxAnimNine;

    @Bind(R.id.iv_box_nine)
    ImageView ivBoxNine;

    @Bind(R.id.user_ten)
    RoundImageView userTen;

    @Bind(R.id.rl_location_ten)
    RelativeLayout rlLocationTen;

    @Bind(R.id.iv_location_anim_ten)
    ImageView ivLocationAnimTen;

    @Bind(R.id.iv_location_ten)
    ImageView ivLocationTen;

    @Bind(R.id.iv_box_anim_ten)
    ImageView ivBoxAnimTen;

    @Bind(R.id.iv_box_ten)
    ImageView ivBoxTen;

    @Bind(R.id.user_eleven)
    RoundImageView userEleven;

    @Bind(R.id.rl_location_eleven)
    RelativeLayout rlLocationEleven;

    @Bind(R.id.iv_location_anim_eleven)
    ImageView ivLocationAnimEleven;

    @Bind(R.id.iv_location_eleven)
    ImageView ivLocationEleven;

    @Bind(R.id.iv_box_anim_eleven)
    ImageView ivBoxAnimEleven;

    @Bind(R.id.iv_box_eleven)
    ImageView ivBoxEleven;

    @Bind(R.id.user_twelve)
    RoundImageView userTwelve;

    @Bind(R.id.rl_location_twelve)
    RelativeLayout rlLocationTwelve;

    @Bind(R.id.iv_location_anim_twelve)
    ImageView ivLocationAnimTwelve;

    @Bind(R.id.iv_location_twelve)
    ImageView ivLocationTwelve;

    @Bind(R.id.iv_box_anim_twelve)
    ImageView ivBoxAnimTwelve;

    @Bind(R.id.iv_box_twelve)
    ImageView ivBoxTwelve;

    @Bind(R.id.user_thirteen)
    RoundImageView userThirteen;

    @Bind(R.id.rl_location_thirteen)
    RelativeLayout rlLocationThirteen;

    @Bind(R.id.iv_location_anim_thirteen)
    ImageView ivLocationAnimThirteen;

    @Bind(R.id.iv_location_thirteen)
    ImageView ivLocationThirteen;

    @Bind(R.id.iv_box_anim_thirteen)
    ImageView ivBoxAnimThirteen;

    @Bind(R.id.iv_box_thirteen)
    ImageView ivBoxThirteen;

    @Bind(R.id.user_fourteen)
    RoundImageView userFourteen;

    @Bind(R.id.rl_location_fourteen)
    RelativeLayout rlLocationFourteen;

    @Bind(R.id.iv_location_anim_fourteen)
    ImageView ivLocationAnimFourteen;

    @Bind(R.id.iv_location_fourteen)
    ImageView ivLocationFourteen;

    @Bind(R.id.iv_box_anim_fourteen)
    ImageView ivBoxAnimFourteen;

    @Bind(R.id.iv_box_fourteen)
    ImageView ivBoxFourteen;

    @Bind(R.id.user_fifteen)
    RoundImageView userFifteen;

    @Bind(R.id.rl_location_fifteen)
    RelativeLayout rlLocationFifteen;

    @Bind(R.id.iv_location_anim_fifteen)
    ImageView ivLocationAnimFifteen;

    @Bind(R.id.iv_location_fifteen)
    ImageView ivLocationFifteen;

    @Bind(R.id.iv_box_anim_fifteen)
    ImageView ivBoxAnimFifteen;

    @Bind(R.id.iv_box_fifteen)
    ImageView ivBoxFifteen;

    @Bind(R.id.user_sixteen)
    RoundImageView userSixteen;

    @Bind(R.id.rl_location_sixteen)
    RelativeLayout rlLocationSixteen;

    @Bind(R.id.iv_location_anim_sixteen)
    ImageView ivLocationAnimSixteen;

    @Bind(R.id.iv_location_sixteen)
    ImageView ivLocationSixteen;

    @Bind(R.id.iv_box_anim_sixteen)
    ImageView ivBoxAnimSixteen;

    @Bind(R.id.iv_box_sixteen)
    ImageView ivBoxSixteen;

    /**
     * Holds only the animation most recently started in updateLocationState; each call replaces
     * the reference.
     */
    private AnimationDrawable userAnimDrawable;
    /**
     * Holds only the last box animation started; with several open boxes the earlier drawables
     * keep running on their own views while this field points at the last one.
     */
    private AnimationDrawable boxAnimDrawable;

    private ImageView ivTempIcon;
    private ImageView ivCurrentIcon;
    /**
     * Created at the end of initViews and reused for every explanation image, so each tap reloads
     * the same popup instead of making a new one.
     */
    private ShowMemberLevelHintPop hintPopup;   //弹出说明对话框

    /**
     * Set in bindUserScore before updateLocationState reads it to put the avatar on the current
     * step.
     */
    private String userImageUrl;//用户头像

    /**
     * Last data payload from a successful score reply; bindUserScore renders it.
     */
    private UserScoreBean.DataBean userScoreData;
    RelativeLayout rlTopLeft, rlTopRight;
    RelativeLayout rlBottomLeft, rlBottomRight;


    /**
     * Message code that the handler maps to requestBoxInfo; any other code does nothing.
     */
    public static final int MSG_REQUEST_BOX_INFO = 0x01;


    /**
     * Twenty rank images handed in this order to ImageRecycleAdapter for the list in recycleView.
     */
    private int[] rankImageIds = {
            R.mipmap.img_1, R.mipmap.img_2, R.mipmap.img_3,
            R.mipmap.img_4,
            R.mipmap.img_5,
            R.mipmap.img_6, R.mipmap.img_7, R.mipmap.img_8,
            R.mipmap.img_9,
            R.mipmap.img_10,
            R.mipmap.img_11, R.mipmap.img_12, R.mipmap.img_13,
            R.mipmap.img_14,
            R.mipmap.img_15,
            R.mipmap.img_16, R.mipmap.img_17, R.mipmap.img_18,
            R.mipmap.img_19,
            R.mipmap.img_20};

    private Button[] explainButtons = {
            btnExplainOne, btnExplainTwo,
            btnExplainThree,
            btnExplainFour,
            btnExplainFive,
            btnExplainSix,
            btnExplainSeven,
            btnExplainEight,
            btnExplainNine,
            btnExplainTen,
            btnExplainEleven,
            btnExplainTwelve,
            btnExplainThirteen,
            btnExplainFourteen,
            btnExplainFifteen,
            btnExplainSixteen
    };

    /**
     * Index i is step i+1; the four step arrays share this order, and updateLocationState walks
     * them together.
     */
    private RelativeLayout[] locationLayouts = new RelativeLayout[16];

    private RoundImageView[] userAvatars = new RoundImageView[16];

    private ImageView[] locationIcons = new ImageView[16];

    private ImageView[] locationAnimViews = new ImageView[16];

    /**
     * Box slots start at step five, so index i is step i+5; initViews fills only indices 0 to 11.
     */
    private ImageView[] boxImages = new ImageView[16];

    /**
     * Static box images with the same step i+5 order as boxImages, so the two views of a box share
     * an index and the box methods switch them as a pair.
     */
    private ImageView[] boxAnimViews = new ImageView[12];


    /**
     * One-based level from the reply; the display methods get userLevel - 1, and a value of 0 or
     * below leaves every box as it is.
     */
    private int userLevel;// 用户等级
    /**
     * Thresholds double from 8. The box at index i (step i+5) is checked against
     * integralThresholds[i + 4]: step five needs 128, step six 256, and step sixteen 262144.
     */
    private int[] integralThresholds = {8, 16, 32, 64, 128, 256, 512, 1024, 2048, 4096, 8192, 16384, 32768, 65536, 131072, 262144};

    /**
     * Sixteen level names indexed by level minus one, so level 1 shows member_level_one.
     */
    private int[] levelNameResIds = {
            R.string.member_level_one, R.string.member_level_two, R.string.member_level_three, R.string.member_level_four,
            R.string.member_level_five, R.string.member_level_six, R.string.member_level_seven, R.string.member_level_eight,
            R.string.member_level_nine, R.string.member_level_ten, R.string.member_level_eleven,
            R.string.member_level_twelve, R.string.member_level_thirteen, R.string.member_level_fourteen,
            R.string.member_level_fifteen, R.string.member_level_sixteen};


    @Override
    protected void initLayout() {
        // Shared HTTP helper; both user/score and gift/status go through it.
        httpUtils = HttpUtils.getInstance();

        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));

        // Kept for Glide, the adapter and the dispatcher calls, which all take a Context.
        context = this;
        setContentView(R.layout.activity_member_ship_level);
        // Must follow setContentView so the @Bind ids resolve against the inflated layout.
        ButterKnife.bind(this);
        // The action string must match the one compared in onReceive, or refreshes never
        // run.
        registerAction("INTEGER_FINISH");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking uses the class's simple name, and onPause ends the page under the same
        // name so each visit makes one matched pair.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initViews() {
        // The adapter gets the twenty rank images; with nested scrolling off, the list does not
        // dispatch nested scroll events to a scrolling parent.
        ImageRecycleAdapter imageRecycleAdapter = new ImageRecycleAdapter(context, rankImageIds);
        recycleView.setLayoutManager(new LinearLayoutManager(context));
        recycleView.setNestedScrollingEnabled(false);
        recycleView.setAdapter(imageRecycleAdapter);
        //显示位置信息 start
        locationLayouts[0] = (RelativeLayout) findViewById(R.id.rl_location_one);
        // Step views are looked up by id in step order, so that position in the array equals step
        // number minus one.
        locationLayouts[1] = (RelativeLayout) findViewById(R.id.rl_location_two);
        locationLayouts[2] = (RelativeLayout) findViewById(R.id.rl_location_three);
        locationLayouts[3] = (RelativeLayout) findViewById(R.id.rl_location_four);
        locationLayouts[4] = (RelativeLayout) findViewById(R.id.rl_location_five);
        locationLayouts[5] = (RelativeLayout) findViewById(R.id.rl_location_six);
        locationLayouts[6] = (RelativeLayout) findViewById(R.id.rl_location_seven);
        locationLayouts[7] = (RelativeLayout) findViewById(R.id.rl_location_eight);
        locationLayouts[8] = (RelativeLayout) findViewById(R.id.rl_location_nine);
        locationLayouts[9] = (RelativeLayout) findViewById(R.id.rl_location_ten);
        locationLayouts[10] = (RelativeLayout) findViewById(R.id.rl_location_eleven);
        locationLayouts[11] = (RelativeLayout) findViewById(R.id.rl_location_twelve);
        locationLayouts[12] = (RelativeLayout) findViewById(R.id.rl_location_thirteen);
        locationLayouts[13] = (RelativeLayout) findViewById(R.id.rl_location_fourteen);
        locationLayouts[14] = (RelativeLayout) findViewById(R.id.rl_location_fifteen);
        locationLayouts[15] = (RelativeLayout) findViewById(R.id.rl_location_sixteen);

        //显示用户头像
        userAvatars[0] = (RoundImageView) findViewById(R.id.user_one);
        // Avatar views follow the same step order; only the current step's avatar gets an image.
        userAvatars[1] = (RoundImageView) findViewById(R.id.user_two);
        userAvatars[2] = (RoundImageView) findViewById(R.id.user_three);
        userAvatars[3] = (RoundImageView) findViewById(R.id.user_four);
        userAvatars[4] = (RoundImageView) findViewById(R.id.user_five);
        userAvatars[5] = (RoundImageView) findViewById(R.id.user_six);
        userAvatars[6] = (RoundImageView) findViewById(R.id.user_seven);
        userAvatars[7] = (RoundImageView) findViewById(R.id.user_eight);
        userAvatars[8] = (RoundImageView) findViewById(R.id.user_nine);
        userAvatars[9] = (RoundImageView) findViewById(R.id.user_ten);
        userAvatars[10] = (RoundImageView) findViewById(R.id.user_eleven);
        userAvatars[11] = (RoundImageView) findViewById(R.id.user_twelve);
        userAvatars[12] = (RoundImageView) findViewById(R.id.user_thirteen);
        userAvatars[13] = (RoundImageView) findViewById(R.id.user_fourteen);
        userAvatars[14] = (RoundImageView) findViewById(R.id.user_fifteen);
        userAvatars[15] = (RoundImageView) findViewById(R.id.user_sixteen);

        //显示坐标状态
        locationIcons[0] = (ImageView) findViewById(R.id.iv_location_one);
        // Marker icons for steps that are not current; updateLocationState picks coordinate_s or
        // coordinate_n for them.
        locationIcons[1] = (ImageView) findViewById(R.id.iv_location_two);
        locationIcons[2] = (ImageView) findViewById(R.id.iv_location_three);
        locationIcons[3] = (ImageView) findViewById(R.id.iv_location_four);
        locationIcons[4] = (ImageView) findViewById(R.id.iv_location_five);
        locationIcons[5] = (ImageView) findViewById(R.id.iv_location_six);
        locationIcons[6] = (ImageView) findViewById(R.id.iv_location_seven);
        locationIcons[7] = (ImageView) findViewById(R.id.iv_location_eight);
        locationIcons[8] = (ImageView) findViewById(R.id.iv_location_nine);
        locationIcons[9] = (ImageView) findViewById(R.id.iv_location_ten);
        locationIcons[10] = (ImageView) findViewById(R.id.iv_location_eleven);
        locationIcons[11] = (ImageView) findViewById(R.id.iv_location_twelve);
        locationIcons[12] = (ImageView) findViewById(R.id.iv_location_thirteen);
        locationIcons[13] = (ImageView) findViewById(R.id.iv_location_fourteen);
        locationIcons[14] = (ImageView) findViewById(R.id.iv_location_fifteen);
        locationIcons[15] = (ImageView) findViewById(R.id.iv_location_sixteen);

        //动画效果
        locationAnimViews[0] = (ImageView) findViewById(R.id.iv_location_anim_one);
        // Animation view per step; it is shown and started only on the current step.
        locationAnimViews[1] = (ImageView) findViewById(R.id.iv_location_anim_two);
        locationAnimViews[2] = (ImageView) findViewById(R.id.iv_location_anim_three);
        locationAnimViews[3] = (ImageView) findViewById(R.id.iv_location_anim_four);
        locationAnimViews[4] = (ImageView) findViewById(R.id.iv_location_anim_five);
        locationAnimViews[5] = (ImageView) findViewById(R.id.iv_location_anim_six);
        locationAnimViews[6] = (ImageView) findViewById(R.id.iv_location_anim_seven);
        locationAnimViews[7] = (ImageView) findViewById(R.id.iv_location_anim_eight);
        locationAnimViews[8] = (ImageView) findViewById(R.id.iv_location_anim_nine);
        locationAnimViews[9] = (ImageView) findViewById(R.id.iv_location_anim_ten);
        locationAnimViews[10] = (ImageView) findViewById(R.id.iv_location_anim_eleven);
        locationAnimViews[11] = (ImageView) findViewById(R.id.iv_location_anim_twelve);
        locationAnimViews[12] = (ImageView) findViewById(R.id.iv_location_anim_thirteen);
        locationAnimViews[13] = (ImageView) findViewById(R.id.iv_location_anim_fourteen);
        locationAnimViews[14] = (ImageView) findViewById(R.id.iv_location_anim_fifteen);
        locationAnimViews[15] = (ImageView) findViewById(R.id.iv_location_anim_sixteen);
        //end

        //宝箱 start
        boxImages[0] = (ImageView) findViewById(R.id.iv_box_five);
        // Box lookup starts at iv_box_five, so index 0 is step five and index i maps to
        // integralThresholds[i + 4].
        boxImages[1] = (ImageView) findViewById(R.id.iv_box_six);
        boxImages[2] = (ImageView) findViewById(R.id.iv_box_seven);
        boxImages[3] = (ImageView) findViewById(R.id.iv_box_eight);
        boxImages[4] = (ImageView) findViewById(R.id.iv_box_nine);
        boxImages[5] = (ImageView) findViewById(R.id.iv_box_ten);
        boxImages[6] = (ImageView) findViewById(R.id.iv_box_eleven);
        boxImages[7] = (ImageView) findViewById(R.id.iv_box_twelve);
        boxImages[8] = (ImageView) findViewById(R.id.iv_box_thirteen);
        boxImages[9] = (ImageView) findViewById(R.id.iv_box_fourteen);
        boxImages[10] = (ImageView) findViewById(R.id.iv_box_fifteen);
        boxImages[11] = (ImageView) findViewById(R.id.iv_box_sixteen);
        //end

        //宝箱静态图片 start
        boxAnimViews[0] = (ImageView) findViewById(R.id.iv_box_anim_five);
        // Static counterparts, same offset; the two views of a box are never both visible after a
        // box method runs.
        boxAnimViews[1] = (ImageView) findViewById(R.id.iv_box_anim_six);
        boxAnimViews[2] = (ImageView) findViewById(R.id.iv_box_anim_seven);
        boxAnimViews[3] = (ImageView) findViewById(R.id.iv_box_anim_eight);
        boxAnimViews[4] = (ImageView) findViewById(R.id.iv_box_anim_nine);
        boxAnimViews[5] = (ImageView) findViewById(R.id.iv_box_anim_ten);
        boxAnimViews[6] = (ImageView) findViewById(R.id.iv_box_anim_eleven);
        boxAnimViews[7] = (ImageView) findViewById(R.id.iv_box_anim_twelve);
        boxAnimViews[8] = (ImageView) findViewById(R.id.iv_box_anim_thirteen);
        boxAnimViews[9] = (ImageView) findViewById(R.id.iv_box_anim_fourteen);
        boxAnimViews[10] = (ImageView) findViewById(R.id.iv_box_anim_fifteen);
        boxAnimViews[11] = (ImageView) findViewById(R.id.iv_box_anim_sixteen);
        //end

        requestUserScore();  //请求用户信息

        hintPopup = new ShowMemberLevelHintPop(this);
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        // Only this action reloads; the reload repeats the score request and, through the handler,
        // the box request.
        if (intent != null && "INTEGER_FINISH".equals(intent
                .getAction())) {
            UtilLog.debug("BroadCastManager.INTEGER_FINISH");
            requestUserScore();
        }

    }

    /**
     * Bound to the thread that creates the activity. Sending to it from bindUserScore runs
     * requestBoxInfo only after the current callback returns. Unknown message codes are ignored.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REQUEST_BOX_INFO:
                    requestBoxInfo();
                    break;
            }
        }
    };


    /**
     * Posts the userId to gift/status. On a 200 result, the data field holds the claimed box
     * numbers separated by commas, and blank data means nothing has been claimed yet. Any other
     * result, or an error, leaves the boxes as they were.
     */
    private void requestBoxInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", JiaBianApplication.userInfo.getUserId());
        StringCallback stringCallback = new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("requestBoxInfo response=" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString returns an empty string when the key is missing, so a reply
                    // without result fails the 200 check quietly.
                    String result = jsonObject.optString("result");
                    if (CstJiaBian.RESULT_CODE_200.equals(result)) {
                        String data = jsonObject.optString("data");
                        // For example, data "5,7" marks steps five and seven as claimed; blank
                        // data falls back to choosing by score alone.
                        if (UtilString.isNotBlank(data)) {
                            applyReceivedBoxes(data);
                        } else {
                            initBoxesByScore();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        httpUtils.postFormToMainServer("gift/status", params, stringCallback);
    }


    /**
     * 根据等级和积分显示不同的宝箱图片
     */
    private void initBoxesByScore() {
        // A level of 0 or below skips every box, so the views keep their layout defaults.
        if (userLevel > 0) {
            // Levels 1 to 4 have not reached any box, so all twelve show the closed static image.
            if (userLevel <= 4) {
                UtilLog.debug("initBox userScore= userLevel <= 4" + userScore);
                for (int i = 0; i < 12; i++) {
                    boxAnimViews[i].setVisibility(View.VISIBLE);
                    boxAnimViews[i].setImageResource(R.mipmap.treasure_2);
                    boxImages[i].setVisibility(View.GONE);
                }
            } else {
                for (int i = 0; i < 12; i++) {
                    // Step i+5 counts as reached once the level is at least that step. Example:
                    // level 7 and score 200. Step five (threshold 128) animates. Steps six and
                    // seven (256, 512) stay static because the score is short. Steps eight to
                    // sixteen are unreached and static.
                    if (i + 5 <= userLevel) {
                        UtilLog.debug("userScore=" + userScore);   //用户总积分
                        if (userScore >= integralThresholds[i + 4]) {  //不小于积分阀值
                            UtilLog.debug("userScore >= integral[i + 4]  integral[i + 4] =" + integralThresholds[i + 4]);
                            boxAnimViews[i].setVisibility(View.GONE);
                            boxImages[i].setVisibility(View.VISIBLE);
                            boxImages[i].setImageResource(R.drawable.box_anim_list);
                            // Relies on box_anim_list giving an AnimationDrawable; the cast throws
                            // for any other drawable type.
                            boxAnimDrawable = (AnimationDrawable) boxImages[i].getDrawable();
                            boxAnimDrawable.start();
                        } else {
                            UtilLog.debug("else  integral[i + 4] =" + integralThresholds[i + 4]);
                            boxAnimViews[i].setVisibility(View.VISIBLE);
                            boxAnimViews[i].setImageResource(R.mipmap.treasure_2);
                            boxImages[i].setVisibility(View.GONE);
                        }
                    } else {
                        // Unreached steps always show the closed static image, whatever the score.
                        boxAnimViews[i].setVisibility(View.VISIBLE);
                        boxAnimViews[i].setImageResource(R.mipmap.treasure_2);
                        boxImages[i].setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 根据获取记录判断是否显示动画
     */
    private void applyReceivedBoxes(String s) {
        // Entries are compared exactly, with no trimming, so "5, 7" gives " 7", which will not
        // match step seven.
        String[] data = s.split(",");
        if (userLevel > 0) {
            // Same rule as initBoxesByScore: levels 1 to 4 reach no box.
            if (userLevel <= 4) {
                for (int i = 0; i < 12; i++) {
                    boxAnimViews[i].setVisibility(View.VISIBLE);
                    boxAnimViews[i].setImageResource(R.mipmap.treasure_2);
                    boxImages[i].setVisibility(View.GONE);
                }
            } else {
                for (int i = 0; i < 12; i++) {
                    if (i + 5 <= userLevel) {
                        // The claimed check comes before the score check, so a claimed box shows
                        // treasure_1 and never animates, even when the score is high enough.
                        if (containsValue(data, String.valueOf(i + 5))) {
                            boxAnimViews[i].setVisibility(View.VISIBLE);
                            boxAnimViews[i].setImageResource(R.mipmap.treasure_1);
                            boxImages[i].setVisibility(View.GONE);
                        } else {
                            // An unclaimed, reached box animates only when the score meets its
                            // threshold. Example: level 9, data "5", score 600. Step five is
                            // claimed. Steps six and seven (256, 512) animate. Steps eight and
                            // nine (1024, 2048) stay static.
                            if (userScore >= integralThresholds[i + 4]) {
                                boxAnimViews[i].setVisibility(View.GONE);
                                boxImages[i].setVisibility(View.VISIBLE);
                                boxImages[i].setImageResource(R.drawable.box_anim_list);
                                boxAnimDrawable = (AnimationDrawable) boxImages[i].getDrawable();
                                boxAnimDrawable.start();
                            } else {
                                boxAnimViews[i].setVisibility(View.VISIBLE);
                                boxAnimViews[i].setImageResource(R.mipmap.treasure_2);
                                boxImages[i].setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // Steps above the level stay closed even if they appear in the claimed
                        // list.
                        boxAnimViews[i].setVisibility(View.VISIBLE);
                        boxAnimViews[i].setImageResource(R.mipmap.treasure_2);
                        boxImages[i].setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 判断是否领取礼包
     */
    public boolean containsValue(String[] sArray, String strValue) {
        // Linear exact-string search; an empty array returns false, and elements from split are
        // never null.
        for (String s : sArray) {
            if (s.equals(strValue)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 请求用户信息
     */
    private void requestUserScore() {
        // Posts the userId to user/score; the reply drives the header, the step track and the box
        // request.
        Map<String, String> paramsGet = new HashMap<>();
        paramsGet.put("userId", JiaBianApplication.userInfo.getUserId());
        StringCallback stringCallback = new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request only shows the network toast; the screen keeps its previous
                // values.
                ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("response=" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.optString("result");
                    // The reply is parsed twice: here as raw JSON to check the result string, then
                    // with Gson for the typed fields.
                    if (CstJiaBian.RESULT_CODE_200.equals(result)) {
                        handleUserScoreResponse(response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        httpUtils.postFormToMainServer("user/score", paramsGet, stringCallback);
    }

    //处理返回数据
    private void handleUserScoreResponse(String response) {
        // Gson maps the whole reply onto UserScoreBean. The numeric result must also be 200 and
        // data must be non-null, otherwise nothing on screen changes.
        Gson gson = new Gson();
        UserScoreBean scoreBean = gson.fromJson(response, UserScoreBean.class);
        if (scoreBean.getResult() == 200 && scoreBean.getData() != null) {
            userScoreData = scoreBean.getData();
            bindUserScore(userScoreData);
        }
    }

    /**
     * Order matters. userImageUrl is set before updateLocationState loads it into the current
     * position. userScore and userLevel are set before the box request is queued, so requestBoxInfo's
     * response reads these values.
     */
    private void bindUserScore(UserScoreBean.DataBean scoreBean) {
        userImageUrl = scoreBean.getUserImg();
        // 加载头像

        if (Util.isOnMainThread()) {
            Glide.with(context).load(userImageUrl).into(userZero);  //显示图片
        }

        //等级进度
        int growthVal = scoreBean.getGrowthVal();
        int nextGrowthVal = scoreBean.getNextGrowthVal();
        // The bar's maximum is the next threshold, so growth 30 with next 50 fills 60 percent and
        // the text reads "30/50".
        horizontalProgressBar.setMax(nextGrowthVal);
        horizontalProgressBar.setProgress(growthVal);

        userScore = scoreBean.getUserScore();

        tvMemberExperience.setText(growthVal + "/" + nextGrowthVal);   //经验值
        tvMemberIntegral.setText(String.valueOf(userScore));   //积分值

        userLevel = scoreBean.getUserLevel();
        // The message is handled after this method returns, so updateMemberStatus and
        // updateLocationState below run before requestBoxInfo starts.
        handler.sendEmptyMessage(MSG_REQUEST_BOX_INFO);

        // Both methods take a zero-based index: level 1 becomes 0, which is member_level_one and
        // the first step.
        updateMemberStatus(userLevel - 1);
        updateLocationState(userLevel - 1);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both actions run only on the main thread. Glide requests for the application context are
        // paused, and BroadCastManager's resume broadcast is sent through the application context.
        if (Util.isOnMainThread()) {
            Glide.with(JiaBianApplication.appContext).pauseRequests();
            BroadCastManager.sendResumeToRequest(JiaBianApplication.appContext);
        }
    }

    /**
     * 更新位置状态
     */
    private void updateLocationState(int userLevel) {
        // The parameter is zero-based and hides the field. Example: index 2 marks steps one and
        // two as passed with coordinate_s, puts the avatar and animation on step three, and gives
        // steps four to sixteen coordinate_n. Index -1 (level 0) leaves every step as coordinate_n
        // with no current step.
        for (int i = 0; i < 16; i++) {
            // A missing step layout is logged and skipped, and the other steps are still updated.
            if (locationLayouts[i] != null) {
                if (i < userLevel) {   //已经走过
                    locationLayouts[i].setVisibility(View.GONE);
                    locationAnimViews[i].setVisibility(View.GONE);   //隐藏动画
                    locationIcons[i].setVisibility(View.VISIBLE);
                    locationIcons[i].setImageResource(R.mipmap.coordinate_s);    //背景
                } else if (i > userLevel) {   //未经过
                    locationLayouts[i].setVisibility(View.GONE);
                    locationAnimViews[i].setVisibility(View.GONE);   //隐藏动画
                    locationIcons[i].setVisibility(View.VISIBLE);
                    locationIcons[i].setImageResource(R.mipmap.coordinate_n);    //背景
                } else {    //正经过
                    locationLayouts[i].setVisibility(View.VISIBLE);
                    locationAnimViews[i].setVisibility(View.VISIBLE);   //显示动画
                    locationIcons[i].setVisibility(View.GONE);
                    // Reads userImageUrl, which bindUserScore sets before calling this method.
                    Glide.with(context).load(userImageUrl).into(userAvatars[i]);  //显示图片
                    locationAnimViews[i].setImageResource(R.drawable.user_anim_list);
                    // Relies on user_anim_list giving an AnimationDrawable; the cast throws for
                    // any other type.
                    userAnimDrawable = (AnimationDrawable) locationAnimViews[i].getDrawable();
                    userAnimDrawable.start();
                }
            } else {
                UtilLog.debug("rlLocation[i]==null");
            }
        }
    }

    /**
     * 根据等级显示等级名称
     */
    private void updateMemberStatus(int userLevel) {
        // Sets the text only when the index falls within 0 to 15; any other value leaves the
        // previous status text in place.
        for (int i = 0; i < levelNameResIds.length; i++) {
            if (userLevel == i) {
                tvMemberStatus.setText(getString(levelNameResIds[i]));
            }
        }
    }

    @Override
    @OnClick({R.id.rl_iv_back, R.id.tv_point_award, R.id.ll_game_explanation, R.id.tv_gift_explanation, R.id.tv_accept_record,
            R.id.btn_explain_one, R.id.btn_explain_two, R.id.btn_explain_three, R.id.btn_explain_four, R.id.btn_explain_five,
            R.id.btn_explain_six, R.id.btn_explain_seven, R.id.btn_explain_eight, R.id.btn_explain_nine, R.id.btn_explain_ten,
            R.id.btn_explain_eleven, R.id.btn_explain_twelve, R.id.btn_explain_thirteen, R.id.btn_explain_fourteen, R.id.btn_explain_fifteen, R.id.btn_explain_sixteen,
            R.id.iv_box_five, R.id.iv_box_six, R.id.iv_box_seven, R.id.iv_box_eight,
            R.id.iv_box_nine, R.id.iv_box_ten, R.id.iv_box_eleven, R.id.iv_box_twelve,
            R.id.iv_box_thirteen, R.id.iv_box_fourteen, R.id.iv_box_fifteen, R.id.iv_box_sixteen
    })

    public void onClick(View v) {
        // Ids not matched by a case fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.rl_iv_back:   //返回按钮
                finish();
                break;
            case R.id.tv_point_award:  //领取积分
                JiaBianDispatcher.openIntegralGift(this);
                break;
            case R.id.ll_game_explanation:  //游戏说明
                JiaBianDispatcher.openGameStrategy(this);
                UtilLog.debug(" R.id.ll_game_explanation:");
                break;
            case R.id.tv_accept_record:  //查看领取记录
                UtilLog.debug("case R.id.tv_accept_record:");
                JiaBianDispatcher.openMemberAcceptRecord(this);
                break;
            // Each explanation button loads one fixed image into the popup, and the buttons are
            // numbered in step order.
            case R.id.btn_explain_one:
                UtilLog.debug("  R.id.btn_explain_one:");
                showExplainImage("http://static.market.example/sizi.png");
                break;
            case R.id.btn_explain_two:
                showExplainImage("http://static.market.example/xuesi.png");
                UtilLog.debug("case R.id.btn_explain_two:");
                break;
            case R.id.btn_explain_three:
                showExplainImage("http://static.market.example/mousi.png");
                UtilLog.debug("case R.id.btn_explain_three:");
                // Logs the image cache size each time this button is tapped.
                UtilLog.debug("FileUtils.getCacheSize(this)=" + FileUtils.getImageCacheSize(this));
                break;
            case R.id.btn_explain_four:
                showExplainImage("http://static.market.example/mingsi.png");
                UtilLog.debug("case R.id.btn_explain_four:");
                break;
            case R.id.btn_explain_five:
                showExplainImage("http://static.market.example/sidafu.png");
                UtilLog.debug("case R.id.btn_explain_five:");
                break;
            // Only the animated iv_box_* views are bound here; the static iv_box_anim_* views are
            // not. Box clicks therefore come only from boxes currently showing the open animation,
            // because the box methods hide iv_box_* in every other case.
            case R.id.iv_box_five:
                UtilLog.debug("case R.id.iv_box_anim_five:");
                // The step number passed matches the box's position, five to sixteen, the same
                // numbering gift/status uses for claimed boxes.
                openBox(5);
                break;
            case R.id.btn_explain_six:
                showExplainImage("http://static.market.example/zongdafu.png");
                UtilLog.debug("case R.id.btn_explain_six:");
                break;
            case R.id.iv_box_six:
                UtilLog.debug("case R.id.iv_box_anim_six:");
                openBox(6);
                break;
            case R.id.btn_explain_seven:
                showExplainImage("http://static.market.example/shangdafu.png");
                UtilLog.debug("case R.id.btn_explain_seven:");
                break;
            case R.id.iv_box_seven:
                UtilLog.debug("case R.id.iv_box_anim_seven:");
                openBox(7);
                break;
            case R.id.btn_explain_eight:
                showExplainImage("http://static.market.example/keqing.png");
                UtilLog.debug("case R.id.btn_explain_eight:");
                break;
            case R.id.iv_box_eight:
                UtilLog.debug("case R.id.iv_box_anim_eight:");
                openBox(8);
                break;
            case R.id.btn_explain_nine:
                showExplainImage("http://static.market.example/shangqing.png");
                UtilLog.debug("case R.id.btn_explain_nine:");
                break;
            case R.id.iv_box_nine:
                UtilLog.debug("case R.id.iv_box_anim_nine:");
                openBox(9);
                break;
            case R.id.btn_explain_ten:
                showExplainImage("http://static.market.example/nanjue.png");
                UtilLog.debug("case R.id.btn_explain_ten:");
                break;
            case R.id.iv_box_ten:
                UtilLog.debug("case R.id.iv_box_anim_ten:");
                openBox(10);
                break;
            case R.id.btn_explain_eleven:
                showExplainImage("http://static.market.example/zijie.png");
                UtilLog.debug("case R.id.btn_explain_eleven:");
                break;
            case R.id.iv_box_eleven:
                UtilLog.debug("case R.id.iv_box_anim_eleven:");
                openBox(11);
                break;
            case R.id.btn_explain_twelve:
                showExplainImage("http://static.market.example/bojie.png");
                UtilLog.debug("case R.id.btn_explain_twelve:");
                break;
            case R.id.iv_box_twelve:
                UtilLog.debug("case R.id.iv_box_anim_twelve:");
                openBox(12);
                break;
            case R.id.btn_explain_thirteen:
                showExplainImage("http://static.market.example/houjue.png");
                UtilLog.debug("case R.id.btn_explain_thirteen:");
                break;
            case R.id.iv_box_thirteen:
                UtilLog.debug("case R.id.iv_box_anim_thirteen:");
                openBox(13);
                break;
            case R.id.btn_explain_fourteen:
                showExplainImage("http://static.market.example/gongjue.png");
                UtilLog.debug("case R.id.btn_explain_fourteen:");
                break;
            case R.id.iv_box_fourteen:
                UtilLog.debug("case R.id.iv_box_anim_fourteen:");
                openBox(14);
                break;
            case R.id.btn_explain_fifteen:
                showExplainImage("http://static.market.example/junwang.png");
                UtilLog.debug("case R.id.btn_explain_fifteen:");
                break;
            case R.id.iv_box_fifteen:
                UtilLog.debug(" case R.id.iv_box_anim_fifteen:");
                openBox(15);
                break;
            case R.id.btn_explain_sixteen:
                showExplainImage("http://static.market.example/fengsan.png");
                UtilLog.debug("case R.id.btn_explain_sixteen:");
                break;
            case R.id.iv_box_sixteen:
                UtilLog.debug("case R.id.iv_box_anim_sixteen:");
                openBox(16);
                break;
            case R.id.tv_gift_explanation:
                JiaBianDispatcher.openGiftExplanation(this);  //查看礼包说明
                UtilLog.debug("case R.id.tv_gift_explanation:");
                break;
            default:
                break;
        }

    }

    private void openBox(int number) {
        // The step number is sent as a string to the gift receive screen; this method does no
        // check of its own that the box can be opened.
        JiaBianDispatcher.openMemberReceiveGifts(context, String.valueOf(number));
    }

    /**
     * 显示说明图片
     */
    private void showExplainImage(String url) {
        // The image load starts before the popup is shown. The popup is centred, with no offset,
        // over the root view found by activity_member_ship_level.
        hintPopup.loadImage(url);   //加载图片
        hintPopup.showAtLocation((View) findViewById(R.id.activity_member_ship_level), Gravity.CENTER, 0, 0);
    }


}
