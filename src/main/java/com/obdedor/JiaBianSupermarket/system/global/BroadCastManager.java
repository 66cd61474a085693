/*
 * Defines the action strings for the app's in-process events, plus one static sender per event
 * that puts the action and any payload in an Intent and posts it through LocalBroadcastManager.
 * Receivers elsewhere register IntentFilters built from these constants, and a broadcast reaches
 * only receivers registered with LocalBroadcastManager for the same action string; it never leaves
 * the process. Every sender silently does nothing when handed a null Context. Payloads travel as
 * extras under fixed keys ("type", "status", "json", "tag", "isHaveAttr", "id", "cartId",
 * "audioItem", "index", "position"), so a receiver must read the same key with the getter that
 * matches the type put here. Sending is asynchronous: matching receivers run after the send call
 * has returned.
 */
package com.obdedor.JiaBianSupermarket.system.global;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.obdedor.JiaBianSupermarket.ui.base.bean.AudioItem;
import com.obdedor.JiaBianSupermarket.ui.base.bean.AudioItemBean;

/**
 * Holds no instance state and every member is static; receivers match the string values, not the
 * Java field names, so renaming a field is harmless, but changing a value silently cuts off every
 * IntentFilter still built from the old one.
 */
public class BroadCastManager {

    /**
     * 更新用户地址
     */
    public static final String UPDATE_ADDRESS_ACTION = "UPDATE_ADDRESS_BROADCAST_ACTION";

    /**
     * 更新 个人信息
     */
    public static final String UPDATE_USERINFO_ACTION = "UPDATE_USERINFO_BROADCAST_ACTION";

    /**
     * 更新 Icon
     */
    public static final String UPDATE_USERICON_ACTION = "UPDATE_USERICON_BROADCAST_ACTION";

    /**
     * 登陆成功
     */
    public static final String LOGIN_SUCCESS_ACTION = "LOGIN_SUCCESS";

    /**
     * 取消订单成功
     */
    public static final String CANCEL_ORDER_SUCCESS_ACTION = "CANCEL_ORDER_SUCCESS";

    /**
     * 删除订单成功
     */
    public static final String DELETE_ORDER_SUCCESS_ACTION = "DELETE_ORDER_SUCCESS";

    /**
     * H5 分享成功
     */
    public static final String H5_SHARE_SUCCESS_ACTION = "H5_SHARE_SUCCESS";

    /**
     * H5 分享失败
     */
    public static final String H5_SHARE_FAIL_ACTION = "H5_SHARE_FAIL";

    /**
     * H5 分享取消
     */
    public static final String H5_SHARE_CANCEL_ACTION = "H5_SHARE_CANCEL";

    /**
     * 支付宝 支付成功
     */
    public static final String ALI_PAY_SUCCESS_ACTION = "ALI_PAY_SUCCESS";

    /**
     * 微信 支付成功
     */
    public static final String WE_CHAT_PAY_SUCCESS_ACTION = "WE_CHAT_PAY_SUCCESS";

    /**
     * 微信 支付失败
     */
    public static final String WE_CHAT_PAY_FAIL_ACTION = "WE_CHAT_PAY_FAIL";

    /**
     * 评价 成功
     */
    public static final String EVALUATE_SUCCESS_ACTION = "EVALUATE_SUCCESS";

    /**
     * 易网通支付成功
     */
    public static final String YI_WANG_TONG_PAY_SUCCESS_ACTION = "YI_WANG_TONG_PAY_SUCCESS";

    /**
     * A one-character string, a single space, rather than an event action name like the constants
     * around it.
     */
    public static final String SPACE_SEPARATOR = " ";

    /**
     * 网络
     */
    /** 获取商铺信息 */
    public static final String GET_SHOP_INFO_SUCCESS_ACTION = "GET_SHOP_INFO_SUCCESS";

    /** 获取筛选，分类*/
    public static final String GET_FIRST_CATEGORY_INFO_SUCCESS_ACTION = "GET_FIRST_CATEGORY_INFO_SUCCESS";

    /** 获取下级分类*/
    public static final String GET_SECOND_CATE_INFO_SUCCESS_ACTION = "GET_SECOND_CATE_INFO_SUCCESS";

    /** 获取其他商品列表*/
    public static final String GET_PRODUCT_OTHER_INFO_SUCCESS_ACTION = "GET_PRODUCT_OTHER_INFO_SUCCESS";

    /** 获取全部商品列表*/
    public static final String GET_PRODUCT_ALL_INFO_SUCCESS_ACTION = "GET_PRODUCT_ALL_INFO_SUCCESS";

    /**
     * 清空购物车
     */
    public static final String CLEAR_SHOPPING_CART_SUCCESS_ACTION = "CLEAR_SHOPPING_CART_SUCCESS";

    /**
     * 收藏商品成功
     */
    public static final String PRODUCT_COLLECTION_CHANGE_ACTION = "PRODUCT_COLLECTION_CHANGE_SUCCESS";

    /** 更新购物车信息*/
    public static final String UPDATE_SHOP_CART_INFO_ACTION = "UPDATE_SHOP_CART_INFO_SUCCESS";

    /** 获取商品属性*/
    public static final String GET_PRODUCT_ATTRIBUTE_ACTION = "GET_PRODUCT_ATTRIBUTE_SUCCESS";

    /** 商品加*/
    public static final String PRODUCT_ADD_CHANGE_ACTION = "PRODUCT_ADD_CHANGE_SUCCESS";

    /** 商品减*/
    public static final String PRODUCT_REDUCE_CHANGE_ACTION = "PRODUCT_REDUCE_CHANGE_SUCCESS";

    /** 删除购物车*/
    public static final String DELETE_SHOP_CART_ACTION = "DELETE_SHOP_CART_SUCCESS";
    /**
     * 融云登录成功
     */
    public static final String RONG_YUN_LOGIN_ACTION = "RONG_YUN_LOGIN_SUCCESS";

    /** 商品收藏*/
    public static final String COLLECTION_PRODUCT_ACTION = "COLLECTION_PRODUCT";

    /**
     * 友检
     */
    /** 音频准备完成 */
    public static final String AUDIO_PREPARE_SUCCESS_ACTION = "AUDIO_PREPARE_SUCCESS";
    /**
     * Posted by sendNewAudioPrepareSuccess with no extras, whereas the
     * AUDIO_PREPARE_SUCCESS_ACTION sender attaches the prepared item under "audioItem"; a receiver
     * of this action gets only the action string.
     */
    public static final String NEW_AUDIO_PREPARE_SUCCESS_ACTION = "NEW_AUDIO_PREPARE_SUCCESS";
    /**
     * 音频准备失败
     */
    public static final String AUDIO_PREPARE_ERROR_ACTION = "AUDIO_PREPARE_ERROR";
    /**
     * 获取 Cate Id
     */
    public static final String CATE_ID_ACTION = "CATE_ID";
    /**
     * 当前项
     */
    public static final String CURRENT_POSITION_ITEM_ACTION = "CURRENT_POSITION_ITEM";
    /**
     * 点击项
     */
    public static final String CLICK_POSITION_ITEM_ACTION = "CLICK_POSITION_ITEM";
    /**
     * 非会员进入播放页
     */
    public static final String IS_NOT_MEMBER_ACTION = "IS_NOT_MEMBER";
    /**
     * 播放完成
     */
    public static final String PLAY_COMPLETE_ACTION = "PLAY_COMPLETE";
    /**
     * 完成评论
     */
    public static final String FINISH_COMMENT_ACTION = "FINISH_COMMENT";
    /**
     * 在播放页支付积分成功
     */
    public static final String PAY_FROM_STUDY_ACTION = "PAY_FROM_STUDY";
    /**
     * 在模拟测试页面支付积分成功
     */
    public static final String PAY_FROM_QUIZ_ACTION = "PAY_FROM_QUIZ";
    /**
     * 时间完成
     */
    public static final String TIME_FINISH_ACTION = "TIME_FINISH";
    /**
     * 积分完成
     */
    public static final String INTEGER_FINISH_ACTION = "INTEGER_FINISH";
    /**
     * 更新推荐人数据
     */
    public static final String UPDATE_INVITER_DATA_ACTION = "UPDATE_INVITER_DATA";
    /**
     * 时间完成
     */
    public static final String NEW_TIME_FINISH_ACTION = "NEW_TIME_FINISH";
    /**
     * 新的 播放完成 广播
     */
    public static final String NEW_PLAY_COMPLETE_ACTION = "NEW_PLAY_COMPLETE";
    /**
     * 音频准备失败
     */
    public static final String NEW_AUDIO_PREPARE_ERROR_ACTION = "NEW_AUDIO_PREPARE_ERROR";
    /**
     * 点赞成功
     */
    public static final String PRAISE_SUCCESS_ACTION = "PRAISE_SUCCESS";
    /**
     * 取消点赞成功
     */
    public static final String CANCEL_PRAISE_SUCCESS_ACTION = "CANCEL_PRAISE_SUCCESS";
    /**
     * 评论完成
     */
    public static final String NEW_FINISH_COMMENT_ACTION = "NEW_FINISH_COMMENT";
    /**
     * 快乐学  支付解锁成功后
     */
    public static final String HAPPY_STUDY_PAY_SUCCESS_ACTION = "HAPPY_STUDY_PAY_SUCCESS";
    /**
     * 停止播放
     */
    public static final String STOP_PLAY_ACTION = "STOP_PLAY";
    /**
     * 无上一集
     */
    public static final String NO_PLAY_PRE_AUDIO_ACTION = "NO_PLAY_PRE_AUDIO";
    /**
     * 无下一集
     */
    public static final String NO_PLAY_NEXT_AUDIO_ACTION = "NO_PLAY_NEXT_AUDIO";
    /**
     * 完成播放
     */
    public static final String FINISH_AUDIO_ITEM_ACTION = "FINISH_AUDIO_ITEM";
    /**
     * 从最开始 点播放
     */
    public static final String CONTINUE_PLAY_ACTION = "CONTINUE_PLAY";
    /**
     * 从0开始播放
     */
    public static final String START_TO_PLAY_ACTION = "START_TO_PLAY";
    /**
     * 0结束  从开始支付，支付成功，再播放
     */
    public static final String THREE_STOP_PLAY_ACTION = "THREE_STOP_PLAY";
    /**
     * 播放到 暂停
     */
    public static final String PLAY_TO_PAUSE_ACTION = "PLAY_TO_PAUSE";
    /**
     * 从头开始支付
     */
    public static final String START_TO_PAY_ACTION = "START_TO_PAY";
    /**
     * 会话里支付成功  继续请求网络数据
     */
    public static final String RESUME_TO_REQUEST_ACTION = "RESUME_TO_REQUEST";
    /**
     * 旧版商品列表页：购物车数据已缓存
     */
    public static final String GET_PRODUCT_CART_INFO_SUCCESS_ACTION = "GET_PRODUCT_CART_INFO_SUCCESS";
    /**
     * 旧版商品列表页：购物车商品数量已修改
     */
    public static final String CHANGE_PRODUCT_COUNT_SUCCESS_ACTION = "CHANGE_PRODUCT_COUNT_SUCCESS";
    /**
     * 旧版商品详情：详情已缓存
     */
    public static final String GET_PRODUCT_DETAIL_SUCCESS_ACTION = "GET_PRODUCT_DETAIL_SUCCESS";
    /**
     * 旧版商品详情：买了又买
     */
    public static final String GET_MORE_PRODUCT_TO_BUY_SUCCESS_ACTION = "GET_MORE_PRODUCT_TO_BUY_SUCCESS";

    /**
     * The null check is the only guard: with a null Context the call returns without sending, and
     * nothing reports that the event was dropped. LocalBroadcastManager.getInstance keeps one
     * manager per process built on the application context, so an Activity, Service or application
     * Context passed here all reach the same set of receivers.
     */
    public static void sendAddressUpdate(Context context){
        if(context != null){

            Intent intent = new Intent();
            intent.setAction(UPDATE_ADDRESS_ACTION);
            // sendBroadcast returns whether any registered receiver matched, but that result is
            // discarded, so a caller cannot tell when no screen is listening; matching receivers
            // are invoked later on the main thread, not inside this call.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * A bare action with no extras, so receivers get no changed values from the intent and learn
     * only that the event happened.
     */
    public static void sendUserInfoUpdate(Context context){
        if(context != null){

            Intent intent = new Intent();
            intent.setAction(UPDATE_USERINFO_ACTION);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * No image or path travels with this event, and receivers registered only for
     * UPDATE_USERINFO_ACTION do not get it, because the two are different action strings.
     */
    public static void sendUserIconUpdate(Context context){
        if(context != null){

            Intent intent = new Intent();
            intent.setAction(UPDATE_USERICON_ACTION);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Carries no user data in extras; the action string is the whole message.
     */
    public static void sendLoginSuccess(Context context){
        if(context != null){

            Intent intent = new Intent();
            intent.setAction(LOGIN_SUCCESS_ACTION);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Success and failure for this payment channel are two separate actions, so a screen that must
     * react to both outcomes has to add both action strings to its IntentFilter.
     */
    public static void sendWeChatPaySuccess(Context context){
        if(context != null){

            Intent intent = new Intent();
            intent.setAction(WE_CHAT_PAY_SUCCESS_ACTION);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * No error code or message is attached; the receiver knows only that this failure action was
     * posted.
     */
    public static void sendWeChatPayFail(Context context){
        if(context != null){

            Intent intent = new Intent();
            intent.setAction(WE_CHAT_PAY_FAIL_ACTION);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * A bare action: no order or amount is attached for the receiver.
     */
    public static void sendYiWangTongPaySuccess(Context context){
        if(context != null){

            Intent intent = new Intent();
            intent.setAction(YI_WANG_TONG_PAY_SUCCESS_ACTION);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendAliPaySuccess(Context context){
        if(context != null){

            Intent intent = new Intent();
            intent.setAction(ALI_PAY_SUCCESS_ACTION);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * The caller's type string goes under "type" unchanged, null included; getStringExtra("type")
     * on the receiving side yields null both when null was sent and when the extra is absent.
     */
    public static void sendH5ShareSuccess(Context context, String type){
        if(context != null){

            Intent intent = new Intent();
            intent.setAction(H5_SHARE_SUCCESS_ACTION);
            intent.putExtra("type",type);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Uses the same "type" key as the success and cancel senders; only the action string tells the
     * three share outcomes apart.
     */
    public static void sendH5ShareFail(Context context, String type){
        if(context != null){

            Intent intent = new Intent();
            intent.setAction(H5_SHARE_FAIL_ACTION);
            intent.putExtra("type",type);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendH5ShareCancel(Context context, String type){
        if(context != null){

            Intent intent = new Intent();
            intent.setAction(H5_SHARE_CANCEL_ACTION);
            intent.putExtra("type",type);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Here "status" is a String, while most other senders in this class put "status" as a boolean;
     * a receiver of this action must call getStringExtra("status"), because getBooleanExtra on a
     * String value logs a type warning and returns the supplied default.
     */
    public static void sendProductCollectionChange(Context context,String status){
        if(context != null){

            Intent intent = new Intent();
            intent.setAction(PRODUCT_COLLECTION_CHANGE_ACTION);
            intent.putExtra("status",status);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * The boolean goes in as a primitive extra, so receivers use getBooleanExtra("status",
     * default); the default only surfaces if the extra is missing, which this sender never leaves
     * out.
     */
    public static void sendShopCartInfoUpdate(Context context,boolean status){
        if(context != null){

            Intent intent = new Intent();
            intent.setAction(UPDATE_SHOP_CART_INFO_ACTION);
            intent.putExtra("status",status);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * The action is the same whatever status holds, so a receiver that cares about the outcome
     * must branch on the "status" boolean rather than on the action string, even though the action
     * value ends in _SUCCESS.
     */
    public static void sendShopInfoReceived(Context context,boolean status){
        if(context != null){

            Intent intent = new Intent();
            intent.setAction(GET_SHOP_INFO_SUCCESS_ACTION);
            intent.putExtra("status",status);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Same contract as sendShopInfoReceived: one fixed action, with the outcome carried only in
     * the boolean "status".
     */
    public static void sendFirstCategoryReceived(Context context,boolean status){
        if(context != null){

            Intent intent = new Intent();
            intent.setAction(GET_FIRST_CATEGORY_INFO_SUCCESS_ACTION);
            intent.putExtra("status",status);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendSecondCategoryReceived(Context context,boolean status){
        if(context != null){

            Intent intent = new Intent();
            intent.setAction(GET_SECOND_CATE_INFO_SUCCESS_ACTION);
            intent.putExtra("status",status);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Other-product and all-product list events use different actions, so a screen showing either
     * list registers only for the one it needs.
     */
    public static void sendProductOtherInfoReceived(Context context,boolean status){
        if(context != null){

            Intent intent = new Intent();
            intent.setAction(GET_PRODUCT_OTHER_INFO_SUCCESS_ACTION);
            intent.putExtra("status",status);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendProductAllInfoReceived(Context context,boolean status){
        if(context != null){

            Intent intent = new Intent();
            intent.setAction(GET_PRODUCT_ALL_INFO_SUCCESS_ACTION);
            intent.putExtra("status",status);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Hands the attribute data to receivers as raw text under "json" without parsing it; the
     * receiver owns the parsing and any handling of null or malformed text.
     */
    public static void sendProductAttributeReceived(Context context,String json){
        if(context != null){
            Intent intent = new Intent();
            intent.setAction(GET_PRODUCT_ATTRIBUTE_ACTION);
            intent.putExtra("json",json);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * The only sender with three extras: "status" as a String (not the boolean that
     * sendProductReduceChange uses), "isHaveAttr" as a boolean and "tag" as a String; a receiver
     * that handles both add and reduce events must read "status" with getStringExtra for this
     * action and getBooleanExtra for the other.
     */
    public static void sendProductAddChange(Context context,String status,boolean isHaveAttr,String tag){
        if(context != null){
            Intent intent = new Intent();
            intent.setAction(PRODUCT_ADD_CHANGE_ACTION);
            intent.putExtra("status",status);
            intent.putExtra("isHaveAttr",isHaveAttr);
            intent.putExtra("tag",tag);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * "status" is a boolean here, the opposite type from the add sender's String status.
     */
    public static void sendProductReduceChange(Context context,boolean status){
        if(context != null){
            Intent intent = new Intent();
            intent.setAction(PRODUCT_REDUCE_CHANGE_ACTION);
            intent.putExtra("status",status);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }


    /**
     * Follows the same boolean "status" contract as the other cart senders; the action value alone
     * does not say whether the delete went through.
     */
    public static void sendShopCartDelete(Context context,boolean status){
        if(context != null){
            Intent intent = new Intent();
            intent.setAction(DELETE_SHOP_CART_ACTION);
            intent.putExtra("status",status);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendRongYunLoginSuccess(Context context){
        if(context != null){

            Intent intent = new Intent();
            intent.setAction(RONG_YUN_LOGIN_ACTION);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Differs from sendProductCollectionChange in both action string (COLLECTION_PRODUCT versus
     * PRODUCT_COLLECTION_CHANGE_SUCCESS) and status type (boolean versus String), so receivers of
     * the two cannot share extraction code for "status".
     */
    public static void sendCollectionProduct(Context context, boolean status){
        if(context != null){
            Intent intent = new Intent();
            intent.setAction(COLLECTION_PRODUCT_ACTION);
            intent.putExtra("status",status);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * The bean is passed to putExtra as an object, so AudioItemBean.DataBean.ResultsBean has to
     * fit one of Intent.putExtra's object overloads, such as Serializable or Parcelable; changing
     * its type hierarchy can break this call at compile time.
     */
    public static void sendAudioPrepareSuccess(Context context, AudioItemBean.DataBean.ResultsBean audioItem){
        if(context != null){
            Intent intent = new Intent();
            intent.setAction(AUDIO_PREPARE_SUCCESS_ACTION);
            intent.putExtra("audioItem",audioItem);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendNewAudioPrepareSuccess(Context context){
        if(context != null){
            Intent intent = new Intent();
            intent.setAction(NEW_AUDIO_PREPARE_SUCCESS_ACTION);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * No error detail is attached, and this action is distinct from
     * NEW_AUDIO_PREPARE_ERROR_ACTION, so each error sender reaches only its own listeners.
     */
    public static void sendAudioPrepareError(Context context){
        if(context != null){
            Intent intent = new Intent();
            intent.setAction(AUDIO_PREPARE_ERROR_ACTION);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendNewAudioPrepareError(Context context){
        if(context != null){
            Intent intent = new Intent();
            intent.setAction(NEW_AUDIO_PREPARE_ERROR_ACTION);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * The value goes under the key "cartId", not "cateId", so a receiver of CATE_ID_ACTION must
     * read getStringExtra("cartId") to get it.
     */
    public static void sendCateId(Context context, String cartId){
        if(context != null){
            Intent intent = new Intent();
            intent.setAction(CATE_ID_ACTION);
            intent.putExtra("cartId",cartId);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Uses the same "audioItem" key and bean type as sendAudioPrepareSuccess, so one extraction
     * routine can serve both actions; only the action string differs.
     */
    public static void sendCurrentPositionItem(Context context, AudioItemBean.DataBean.ResultsBean audioItem) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(CURRENT_POSITION_ITEM_ACTION);
            intent.putExtra("audioItem", audioItem);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendIsNotMember(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(IS_NOT_MEMBER_ACTION);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * PLAY_COMPLETE and NEW_PLAY_COMPLETE are separate action strings with separate senders; a
     * receiver registered for one does not hear the other.
     */
    public static void sendPlayComplete(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(PLAY_COMPLETE_ACTION);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendNewPlayComplete(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(NEW_PLAY_COMPLETE_ACTION);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Passes the id under "id", the same key used by sendPraiseSuccess and
     * sendCancelPraiseSuccess.
     */
    public static void sendNewFinishComment(Context context, String id) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(NEW_FINISH_COMMENT_ACTION);
            intent.putExtra("id", id);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * The study and quiz payment senders differ only in the action string, which is the only thing
     * telling a receiver which page the payment came from.
     */
    public static void sendPayFromStudy(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(PAY_FROM_STUDY_ACTION);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendPayFromQuiz(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(PAY_FROM_QUIZ_ACTION);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendNewTimeFinish(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(NEW_TIME_FINISH_ACTION);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendIntegerFinish(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(INTEGER_FINISH_ACTION);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendUpdateInviterData(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(UPDATE_INVITER_DATA_ACTION);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Praise and cancel-praise are separate actions carrying the same "id" extra, so a receiver
     * registered for both must branch on intent.getAction() to decide which way to update.
     */
    public static void sendPraiseSuccess(Context context, String id) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(PRAISE_SUCCESS_ACTION);
            intent.putExtra("id", id);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendCancelPraiseSuccess(Context context, String id) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(CANCEL_PRAISE_SUCCESS_ACTION);
            intent.putExtra("id", id);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendHappyStudyPaySuccess(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(HAPPY_STUDY_PAY_SUCCESS_ACTION);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * The playback control events from here on (stop, no previous, no next, finish, start, pause)
     * carry no extras; the action string alone is the command.
     */
    public static void sendStopPlay(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(STOP_PLAY_ACTION);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendNoPlayPreAudio(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(NO_PLAY_PRE_AUDIO_ACTION);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendNoPlayNextAudio(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(NO_PLAY_NEXT_AUDIO_ACTION);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendFinishAudioItem(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(FINISH_AUDIO_ITEM_ACTION);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * The payload here is an AudioItem, not the AudioItemBean.DataBean.ResultsBean used by the
     * other "audioItem" senders, although the key is the same; a receiver must cast the extracted
     * "audioItem" to AudioItem for this action and to ResultsBean for the others.
     */
    public static void sendContinuePlay(Context context, AudioItem audioItem) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(CONTINUE_PLAY_ACTION);
            intent.putExtra("audioItem", audioItem);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendStartToPlay(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(START_TO_PLAY_ACTION);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
    public static void sendPlayToPause(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(PLAY_TO_PAUSE_ACTION);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendStartToPay(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(START_TO_PAY_ACTION);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendResumeToRequest(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(RESUME_TO_REQUEST_ACTION);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Order cancel and delete are bare actions; no order id is attached, so receivers cannot tell
     * from the intent which order changed.
     */
    public static void sendCancelOrderSuccess(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(CANCEL_ORDER_SUCCESS_ACTION);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendDeleteOrderSuccess(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(DELETE_ORDER_SUCCESS_ACTION);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * The outcome lives in the boolean "status" even though the action value ends in _SUCCESS.
     */
    public static void sendClearShopCartSuccess(Context context, boolean status) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(CLEAR_SHOPPING_CART_SUCCESS_ACTION);
            intent.putExtra("status", status);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendChangeProductCountSuccess(Context context, boolean status) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(CHANGE_PRODUCT_COUNT_SUCCESS_ACTION);
            intent.putExtra("status", status);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Unlike the neighbouring cart and detail senders, this one puts no "status" extra, so
     * getBooleanExtra("status", default) on it always returns the default.
     */
    public static void sendGetProductCartInfoSuccess(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(GET_PRODUCT_CART_INFO_SUCCESS_ACTION);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendGetProductDetailSuccess(Context context, boolean status) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(GET_PRODUCT_DETAIL_SUCCESS_ACTION);
            intent.putExtra("status", status);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * The list arrives as text under "json", "null" when there is none.
     */
    public static void sendGetMoreProductToBuySuccess(Context context, boolean status, String json) {
        // The status boolean and the json text are put independently, so a receiver can see a
        // false status together with non-null text, or the reverse, and should check both.
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(GET_MORE_PRODUCT_TO_BUY_SUCCESS_ACTION);
            intent.putExtra("status", status);
            intent.putExtra("json", json);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * 点击项：index 为发送列表的序号（1..12），position 为列表中的位置
     */
    public static void sendClickPositionItem(Context context, int index, int position) {
        // Both values go in as int extras, so receivers must use getIntExtra with a default;
        // getStringExtra on either key returns null.
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(CLICK_POSITION_ITEM_ACTION);
            intent.putExtra("index", index);
            intent.putExtra("position", position);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Nothing is held here: every sender gets LocalBroadcastManager from the context it is given,
     * so there is nothing to release.
     */
    public static void release(Context context) {
    }

}
