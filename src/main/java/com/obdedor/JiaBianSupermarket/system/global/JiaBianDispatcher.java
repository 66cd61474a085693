/*
 * Static navigation helpers for the app. Each method builds an explicit Intent for one screen,
 * puts its arguments in as extras under fixed string keys, and starts that screen from the
 * caller's Context. Almost every method does nothing when the context is null. Most of them first
 * check connectivity through UtilNetwork and, when offline, show the network_is_not_use toast
 * instead of navigating. A few methods check login instead: they treat a user id of "0" in
 * JiaBianApplication.userInfo as a guest and send that user to the password login screen. The chat
 * methods hand off to RongIM rather than building an Intent, and two product methods record a
 * MobclickAgent event before they start the screen. The class keeps no state, so every call stands
 * alone; its only contract with the target screens is the names of the extra keys and the types of
 * their values.
 */
package com.obdedor.JiaBianSupermarket.system.global;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.codeScanning.activity.CaptureActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.AboutUsActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.AssessActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.CancelOrderActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.DeliveryInfoActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.GoToPayActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.HappyStudyMemberActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.InviteCodeActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.NewJiaBianFunParkActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.NewOrderDetailActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.NewRefundApplicationActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.ReceiveGiftsActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.RefundFeedbackActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.ReturnGoodsActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.SearchAddressActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.SearchResultActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.AdsWebActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.AdvertisementActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.ApplyForChangeActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.ApplyForExchangeActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.ApplyForExchangePointActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.AudioPlayerActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.BaoMiHuaActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.BaoMiHuaConfirmAddressActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.BaoMiHuaRecordActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.BaoMiHuaTransportActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.BecomeAnAgentActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.BindPhoneActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.ChangeBindActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.ChangePasswordActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.DirectOccupancyActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.ExchangeAwardActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.FindPasswordActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.FirstHappyStudyActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.GameStrategyActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.GiftExplanationActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.GiftReceiveTransportActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.IntegralGiftActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.JiaBianHomeActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.MemberReceiveGiftsActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.MemberShipAcceptRecordActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.MemberShipLevelActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.MyCouponActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.MyPerformanceActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.NewAddAddressActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.NewAudioPlayerActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.NewCategoryDetailAndListActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.NewCategoryListActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.NewChangeAddressActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.NewConfirmOrderActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.NewDeliveryAddressActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.NewHappyStudyActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.NewHappyStudyCategoryActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.NewHappyStudyListActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.NewIdentifyCodeLoginActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.NewMyCollectionActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.NewNewOrderDetailActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.NewPasswordLoginActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.NewProductActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.NewRegisterActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.NewSavePwdActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.NewSearchActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.NewShopActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.OrderActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.OrderEvaluateActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.PageWebWithSearchTitleActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.PagerWebWithTitleActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.PayListActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.ProductListActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.QRCodeActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.QinZiActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.RefundAndAfterSaleActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.RefundApplicationActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.RefundDetailActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.SeeEvaluateActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.SettingActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.SettingLoginPwdActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.ShopCartActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.StudyCommentActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.StudyRewardActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.TransportActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.UserInfoActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.UserNameActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.VouchersCodeActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.WebActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.WelcomeGuideActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.YiWangTongActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.YouFriendActivity;
import com.obdedor.JiaBianSupermarket.ui.base.bean.AudioItem;
import com.obdedor.JiaBianSupermarket.ui.base.bean.DeliveryAddressBean;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilNetwork;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static and there are no fields, so callers use JiaBianDispatcher.openX(context,
 * ...) from any screen, adapter or callback that holds a Context. Almost every method has the same
 * shape: a null guard, an optional network or login gate, building the Intent, adding extras, then
 * startActivity. When adding a screen, copy that shape so null and offline behaviour match the
 * rest of the class.
 */
public class JiaBianDispatcher {
    /**
     * 打开首页
     */
    public static void openHome(Context context) {
        // A null context makes the call a silent no-op, with no toast and no log. This method has
        // no network check, so the home screen also opens offline.
        if (context != null) {
            // No "index" extra is set here, unlike openHomeAtIndex, so the home activity's
            // getIntExtra("index", default) returns whatever default it passes.
            Intent intent = new Intent(context, JiaBianHomeActivity.class);
            context.startActivity(intent);
        }

    }

    /**
     * 打开首页制定页面
     */
    public static void openHomeAtIndex(Context context, int index) {
        if (context != null) {
            Intent intent = new Intent(context, JiaBianHomeActivity.class);
            // "index" is stored as an int, so it must be read with getIntExtra; a getter for
            // another type returns its default instead. Example: openHomeAtIndex(ctx, 2) stores
            // the int 2 under "index". openOrder stores a key of the same name as a String, so the
            // two are not interchangeable.
            intent.putExtra("index", index);
            context.startActivity(intent);
        }
    }

    /**
     * 打开登录页（密码登录）
     */
    public static void openPasswordLogin(Context context) {
        // The password login screen opens with no network or login gate. This is the screen that
        // openShopCart and startPrivateChat send guests to, and it opens even offline.
        if (context != null) {
            Intent intent = new Intent(context, NewPasswordLoginActivity.class);
            context.startActivity(intent);
        }

    }

    /**
     * 打开登录页（密码登录）入参填充数据
     */
    public static void openPasswordLoginWithCredentials(Context context, String userTel, String userPwd) {
        if (context != null) {
            Intent intent = new Intent(context, NewPasswordLoginActivity.class);
            // Both values are optional prefill. A null String is stored as a null extra, so the
            // login screen's getStringExtra("telPhone") or getStringExtra("userPwd") returns null,
            // just as it would if the key were absent.
            intent.putExtra("telPhone", userTel);
            intent.putExtra("userPwd", userPwd);
            context.startActivity(intent);
        }
    }

    /**
     * 打开注册页
     */
    public static void openRegister(Context context) {
        // Registration has no network check, like the other login screens in this class:
        // openPasswordLogin and openIdentifyCodeLogin.
        if (context != null) {
            Intent intent = new Intent(context, NewRegisterActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 打开设置页
     */
    public static void openSettings(Context context) {
        if (context != null) {
            // This is the gated shape most methods below share. isNetworkAvailable is checked
            // once, at call time, and decides between starting the activity and showing the
            // offline toast. Losing connectivity after the screen has started is not handled here.
            if (UtilNetwork.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, SettingActivity.class);
                context.startActivity(intent);
            } else {
                // The toast text is resolved through context.getString, so it follows the device
                // locale. ToastUtil.showToast receives only the resolved string, not the context.
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 打开个人资料页
     */
    public static void openUserInfo(Context context) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                // The profile screen receives no extras; it is started exactly like the settings
                // screen above it.
                Intent intent = new Intent(context, UserInfoActivity.class);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 打开用户名页
     */
    public static void openUserName(Context context, String userName) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, UserNameActivity.class);
                // The current name travels under "userName". A null name is accepted and arrives
                // as a null string extra.
                intent.putExtra("userName", userName);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 打开修改登录密码页
     */
    public static void openSettingLoginPwd(Context context, String userTel, boolean isExit) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, SettingLoginPwdActivity.class);
                intent.putExtra("userTel", userTel);
                // "isExit" is a boolean and must be read with getBooleanExtra, which returns its
                // supplied default when the key is spelled differently. A typo on either side
                // therefore fails silently rather than crashing.
                intent.putExtra("isExit", isExit);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }

        }
    }

    /**
     * 打开修改密码页(需要原密码）
     */
    public static void openChangePassword(Context context, String userTel) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, ChangePasswordActivity.class);
                // Only "userTel" is passed. openSettingLoginPwd also reaches a password screen but
                // adds "isExit", so the two screens cannot share one reading routine without
                // checking for that key.
                intent.putExtra("userTel", userTel);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 打开绑定新手机页
     */
    public static void openBindPhone(Context context, String tag, boolean isExit) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, BindPhoneActivity.class);
                // "tag" is a free-form string chosen by the caller and is forwarded unchanged.
                // Nothing here checks its value against a known set.
                intent.putExtra("tag", tag);
                intent.putExtra("isExit", isExit);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 打开更换绑定页
     */
    public static void openChangeBind(Context context, String userTel) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, ChangeBindActivity.class);
                // The same "userTel" key is used by openSettingLoginPwd, openChangePassword and
                // openSavePwd, each of which opens a different activity.
                intent.putExtra("userTel", userTel);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 打开调转到商品详情
     */

    public static void openProductWithShop(Context context, String id, String shopId) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, NewProductActivity.class);
                intent.putExtra("prodId", id);
                // The "product_detail" event is sent before startActivity and only on the online
                // branch, so offline taps are not counted. openProduct sends the same event id, so
                // both entry points add to one counter.
                MobclickAgent.onEvent(context, "product_detail");
                // "shopId" is the only difference from openProduct. When a product is opened
                // through openProduct, this key is absent and the product screen reads null for
                // it.
                intent.putExtra("shopId", shopId);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 打开添加地址页
     */

    public static void openAddAddress(Context context) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                // No extras, so the screen starts with an empty address. openChangeAddress reaches
                // a different activity and passes the existing address object.
                Intent intent = new Intent(context, NewAddAddressActivity.class);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 扫一扫页
     */
    public static void openCapture(Context context) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                // CaptureActivity comes from the codeScanning package, unlike the ui.activity
                // screens, but it is started through the same null and network gate.
                Intent intent = new Intent(context, CaptureActivity.class);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 打开支付页并填充支付数据
     */
    public static void openPayList(Context context, String orderCode, String time,
                                   String total_money, String tag) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, PayListActivity.class);
                // The parameter time is stored under the key "orderTime", not "time".
                // "total_money" is a String, so any number formatting is the caller's job.
                // Example: ("A1", "10:00", "9.90", "x") gives orderCode="A1", orderTime="10:00",
                // total_money="9.90", tag="x".
                intent.putExtra("orderCode", orderCode);
                intent.putExtra("orderTime", time);
                intent.putExtra("tag", tag);
                intent.putExtra("total_money", total_money);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }


    /**
     * 跳转到会员直营列表
     */
    public static void openDirectOccupancy(Context context) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                // The direct-occupancy list screen takes no extras; it is started behind the usual
                // null and network gate.
                Intent intent = new Intent(context, DirectOccupancyActivity.class);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 关于我们
     */
    public static void openAboutUs(Context context) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                // The About Us screen is also network-gated, even though it takes no arguments.
                Intent intent = new Intent(context, AboutUsActivity.class);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }


    /**
     * 打开我的Web页面
     */

    public static void openWeb(Context context, String url, String title) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, WebActivity.class);
                // The "url" and "title" keys are also used by openPagerWebWithTitle, and "url" by
                // openAdsWeb and openPageWebWithSearchTitle. Which host activity shows the page
                // depends on the method chosen, not on the keys.
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                context.startActivity(intent);

            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }

    }

    /**
     * 打开易网通web页面
     */

    public static void openYiWangTong(Context context, String response, String title, String tag, String orderCode) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, YiWangTongActivity.class);
                // "response" carries a raw caller-supplied string alongside "title", "tag" and
                // "orderCode". This method neither parses nor checks it.
                intent.putExtra("response", response);
                intent.putExtra("title", title);
                intent.putExtra("tag", tag);
                intent.putExtra("orderCode", orderCode);
                // This is the only method here that sets flags on its intent. setFlags replaces
                // the whole flag set instead of adding to it, so any further flag must be OR-ed
                // into this value, or the later call overwrites it.
                intent.setFlags(0x10000000);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }

    }


    /**
     * 打开搜索页
     */

    public static void openSearch(Context context) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                // The search screen opens with no extras; a search term reaches
                // SearchResultActivity only through openSearchResult.
                Intent intent = new Intent(context, NewSearchActivity.class);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 打开欢迎页
     */
    public static void openWelcomeGuide(Context context) {
        if (context != null) {
            // There is no network check, so the welcome guide also opens offline. The debug log
            // line is written before startActivity runs.
            Intent intent = new Intent(context, WelcomeGuideActivity.class);
            UtilLog.debug("跳转到欢迎引导页");
            context.startActivity(intent);
        }
    }


    /**
     * 打开通用Web页面
     */
    public static void openPagerWebWithTitle(Context context, String url, String title) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                // The keys match openWeb, but the target is PagerWebWithTitleActivity, so
                // switching between the two methods changes only the hosting screen.
                Intent intent = new Intent(context, PagerWebWithTitleActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 融云私聊，未登录时先跳转登录页
     */
    public static void startPrivateChat(Context context, String targetUserId,
                                        String userName) {
        // This method has no context null guard and no network check. The context is passed on
        // as-is, either to openPasswordLogin, which ignores null, or to RongIM. Both arguments are
        // logged before anything else happens.
        UtilLog.error("targetUserId:" + targetUserId
                + "userName:" + userName);
        // A user id of "0" marks a guest, so guests are redirected to password login and no chat
        // is started. equals is called on the returned id, so JiaBianApplication.userInfo and its
        // id must both be non-null. Example: an id of "0" leads to openPasswordLogin(context), and
        // an id of "1024" opens a private chat with targetUserId.
        if (JiaBianApplication.userInfo.getUserId().equals("0")) {//未登录
            JiaBianDispatcher.openPasswordLogin(context);
        } else { //已登录
            // RongIM starts a PRIVATE conversation with targetUserId, and userName is passed as
            // the conversation title argument.
            RongIM.getInstance().startConversation(context,
                    Conversation.ConversationType.PRIVATE, targetUserId, userName);
        }


    }


    /**
     * 拨打电话
     */
    public static void dialPhone(Context context, String number) {
        UtilLog.error("targetUserId:" + number);
        // ACTION_CALL places the call directly instead of opening the dialer. Android therefore
        // requires the CALL_PHONE permission, and without it startActivity throws a
        // SecurityException. Unlike almost every other method, there is also no null guard on
        // context.
        Intent intent = new Intent(Intent.ACTION_CALL);
        // The number is concatenated raw. "123456" becomes tel:123456, but a '#' in the number
        // would be parsed by Uri.parse as the start of a fragment and cut off.
        intent.setData(Uri.parse("tel:" + number));
        context.startActivity(intent);
    }


    /**
     * 打开商家(商家id)
     */

    public static void openShop(Context context, String id) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, NewShopActivity.class);
                // Only "shopId" is set. openShopCategory opens the same NewShopActivity and also
                // sets "categoryId", so here that key is absent and reads as null.
                intent.putExtra("shopId", id);
                context.startActivity(intent);

            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }

    }

    /**
     * 打开商家列表及分类(商家id)
     */

    public static void openShopCategory(Context context, String shopId, String categoryId) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, NewShopActivity.class);
                intent.putExtra("shopId", shopId);
                // A caller can pass a null categoryId to get the same extras as openShop, because
                // a null String extra and a missing one both read back as null.
                intent.putExtra("categoryId", categoryId);
                context.startActivity(intent);

            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }


    /**
     * 物流信息页(物流ID)
     */

    public static void openTransport(Context context, String id) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, TransportActivity.class);
                // The parameter id is stored under "recordId", not "id". openRefundApplication,
                // openNewOrderDetail and openNewRefundApplication also use a "recordId" key, each
                // for a different activity.
                intent.putExtra("recordId", id);
                context.startActivity(intent);

            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 打开修改地址页面
     */
    public static void openChangeAddress(Context context, DeliveryAddressBean.DeliveryAddressInfo addressItem) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, NewChangeAddressActivity.class);
                // The whole DeliveryAddressInfo object is put into the intent, so it must be
                // Parcelable or Serializable for this putExtra overload to compile. The started
                // activity gets a marshalled copy, so its edits do not change the caller's
                // instance.
                intent.putExtra("address", addressItem);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }


    /**
     * 打开确认订单页（入参）
     *
     * @param sourceType   订单来源类型
     * @param cartIdString 购物车id字符串
     */
    public static void openConfirmOrder(Context context, String sourceType, String cartIdString) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, NewConfirmOrderActivity.class);
                // "sourceType" and "cartIdString" are forwarded exactly as given. The cart id
                // string is not split or validated here, so its format is agreed between the
                // caller and NewConfirmOrderActivity.
                intent.putExtra("sourceType", sourceType);
                intent.putExtra("cartIdString", cartIdString);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }


    /**
     * 商品页
     */
    public static void openProduct(Context context, String id) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, NewProductActivity.class);
                intent.putExtra("prodId", id);
                // This records the same analytics event as openProductWithShop, again only when
                // online and before the screen starts. No "shopId" extra is added.
                MobclickAgent.onEvent(context, "product_detail");
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 购物车页
     */
    public static void openShopCart(Context context) {
        if (context != null) {
            // The cart is gated on login, not on network. A guest id "0" is sent to password
            // login, and any other id opens the cart even offline. As in startPrivateChat,
            // userInfo and its id must be non-null.
            if (JiaBianApplication.userInfo.getUserId().equals("0")) {//游客状态
                JiaBianDispatcher.openPasswordLogin(context);
            } else {
                Intent intent = new Intent(context, ShopCartActivity.class);
                context.startActivity(intent);
            }
        }
    }

    /**
     * 打开收货地址页面
     */
    public static void openDeliveryAddress(Context context) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                // The address list takes no extras. Editing an entry goes through
                // openChangeAddress, which passes the selected object.
                Intent intent = new Intent(context, NewDeliveryAddressActivity.class);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }


    /**
     * 设置密码页
     */
    public static void openSavePwd(Context context, String userTel) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, NewSavePwdActivity.class);
                // "userTel" is the only extra passed to the screen for setting a password.
                intent.putExtra("userTel", userTel);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 忘记/找回密码入口页
     */

    public static void openFindPassword(Context context) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                // The find-password entry screen takes no extras, so any phone number has to be
                // gathered there.
                Intent intent = new Intent(context, FindPasswordActivity.class);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 打开我的收藏列表
     */

    public static void openMyCollection(Context context) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                // The collection list opens with no arguments, behind the usual gate.
                Intent intent = new Intent(context, NewMyCollectionActivity.class);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 打开订单详情入口页
     */
    public static void openOrderDetail(Context context, String orderId) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                // This path opens NewNewOrderDetailActivity with only "orderId".
                // openNewOrderDetail instead opens NewOrderDetailActivity with four extras, so the
                // names alone do not tell which screen a caller reaches.
                Intent intent = new Intent(context, NewNewOrderDetailActivity.class);
                intent.putExtra("orderId", orderId);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 打开验证码登录页
     */

    public static void openIdentifyCodeLogin(Context context) {
        if (context != null) {
            // Code login is not network-gated, matching the other login entry points.
            Intent intent = new Intent(context, NewIdentifyCodeLoginActivity.class);
            context.startActivity(intent);

        }
    }


    /**
     * 打开话题评论页
     */

    public static void openStudyComment(Context context, String id) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, StudyCommentActivity.class);
                // The parameter id is stored under the key "topicId".
                intent.putExtra("topicId", id);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }

    }


    /**
     * 跳转到自主活动页
     */

    public static void openStudyReward(Context context) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                // The activity screen takes no extras; it is gated like its neighbours.
                Intent intent = new Intent(context, StudyRewardActivity.class);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }


    /**
     * 跳转到兑换奖品
     */

    public static void openExchangeAward(Context context) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                // The prize exchange screen opens with no arguments.
                Intent intent = new Intent(context, ExchangeAwardActivity.class);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 跳转到会员等级页
     */

    public static void openMemberLevel(Context context) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                // The membership level screen receives no extras. The level itself is passed only
                // by openMemberReceiveGifts.
                Intent intent = new Intent(context, MemberShipLevelActivity.class);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }


    /**
     * 跳转到积分礼品页
     */

    public static void openIntegralGift(Context context) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                // The points gift screen takes no extras, behind the standard gate.
                Intent intent = new Intent(context, IntegralGiftActivity.class);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 跳转到会员领奖页
     */
    public static void openMemberReceiveGifts(Context context, String userLevel) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, MemberReceiveGiftsActivity.class);
                // "userLevel" is sent as a String, so the receiving side must read it with
                // getStringExtra, not getIntExtra, even if it holds a number.
                intent.putExtra("userLevel", userLevel);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 跳转到游戏攻略页
     */
    public static void openGameStrategy(Context context) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                // The game strategy screen takes no extras.
                Intent intent = new Intent(context, GameStrategyActivity.class);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }

    }

    /**
     * 跳转到领奖说明页
     */
    public static void openGiftExplanation(Context context) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                // The gift explanation screen opens with no arguments.
                Intent intent = new Intent(context, GiftExplanationActivity.class);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }

    }


    /**
     * 打开邀请好友页
     */

    public static void openYouFriend(Context context) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                // The invite-friend screen takes no extras. The code-sharing screen that needs a
                // user code is openQRCode.
                Intent intent = new Intent(context, YouFriendActivity.class);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 跳转到我的优惠券列表页
     */

    public static void openMyCoupon(Context context) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                // The coupon list opens with no extras, behind the usual gate.
                Intent intent = new Intent(context, MyCouponActivity.class);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 二维码分享页
     */

    public static void openQRCode(Context context, String userCode) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, QRCodeActivity.class);
                // "userCode" is forwarded unchanged. A null code is stored as a null extra and is
                // not rejected here.
                intent.putExtra("userCode", userCode);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }

    }

    /**
     * 申请成为经销商/代理商页
     */

    public static void openBecomeAgent(Context context) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                // The agent application screen takes no extras.
                Intent intent = new Intent(context, BecomeAnAgentActivity.class);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }

        }
    }

    /**
     * 业绩详情页
     */

    public static void openMyPerformance(Context context) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                // The performance screen opens with no arguments.
                Intent intent = new Intent(context, MyPerformanceActivity.class);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }

        }

    }

    /**
     * 跳转到提交兑货申请
     */

    public static void openApplyForExchange(Context context, String nonpayment) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, ApplyForExchangeActivity.class);
                // "nonpayment" is a String passed through unchanged. openApplyForExchangePoint and
                // openApplyForChange use the same key for their own activities.
                intent.putExtra("nonpayment", nonpayment);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 跳转提交退积分申请
     */

    public static void openApplyForExchangePoint(Context context, String nonpayment) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, ApplyForExchangePointActivity.class);
                // This has the same single extra as openApplyForExchange but a different target
                // activity, so choosing between them means choosing the screen.
                intent.putExtra("nonpayment", nonpayment);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }

        }
    }

    /**
     * 跳转提交转款申请及充值申请
     */

    public static void openApplyForChange(Context context, String nonpayment, int type) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, ApplyForChangeActivity.class);
                intent.putExtra("nonpayment", nonpayment);
                // One activity serves both request kinds named in the javadoc. Besides
                // "nonpayment", the int "type" is the only argument, so it is the one value that
                // can tell the kinds apart, and it must be read with getIntExtra.
                intent.putExtra("type", type);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }

        }
    }


    /**
     * 跳转到领奖历史记录页
     */

    public static void openMemberAcceptRecord(Context context) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                // The award history screen takes no extras.
                Intent intent = new Intent(context, MemberShipAcceptRecordActivity.class);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }

        }
    }

    /**
     * 跳转到积分物流页
     */

    public static void openGiftReceiveTransport(Context context, String logisticsCompany, String logisticsNo) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, GiftReceiveTransportActivity.class);
                // The logistics company and tracking number are two separate string extras.
                // Nothing here checks that both are present.
                intent.putExtra("logisticsCompany", logisticsCompany);
                intent.putExtra("logisticsNo", logisticsNo);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }

        }
    }

    /***
     * 打开快乐教育主页
     */
    public static void openHappyStudy(Context context) {
        if (context != null) {
            // The study home screen has no network check, unlike its category and list screens
            // below, so it also opens offline.
            Intent intent = new Intent(context, NewHappyStudyActivity.class);
            context.startActivity(intent);
        }
    }


    /**
     * 打开快乐教育分类页
     */
    public static void openHappyStudyCategory(Context context, String categoryId) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, NewHappyStudyCategoryActivity.class);
                // "categoryId" is the only extra. NewHappyStudyCategoryActivity reads nothing else
                // from this call.
                intent.putExtra("categoryId", categoryId);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }


    /**
     * 打开快乐教育三级列表页
     */
    public static void openHappyStudyList(Context context, String cateName, String categoryId, boolean isAudition) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, NewHappyStudyListActivity.class);
                // "cateName" is display data sent with the id. The boolean "isAudition" must be
                // read with getBooleanExtra, and a missing key falls back to the reader's default.
                intent.putExtra("cateName", cateName);
                intent.putExtra("categoryId", categoryId);
                intent.putExtra("isAudition", isAudition);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 打开 4 级列表子项（听）页面
     */
    public static void openNewAudioPlayer(Context context, String categoryId, AudioItem item, String cateName, String cateId, boolean isAudition) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, NewAudioPlayerActivity.class);
                intent.putExtra("categoryId", categoryId);
                // Two separate keys are sent, "categoryId" and "cateId", filled from two different
                // parameters. Callers must not assume they hold the same value.
                intent.putExtra("cateId", cateId);
                intent.putExtra("cateName", cateName);
                intent.putExtra("isAudition", isAudition);
                Bundle bundle = new Bundle();
                // putSerializable takes a Serializable, so AudioItem must implement it for this to
                // compile. putExtras then merges the bundle into the intent's existing extras, so
                // the keys set above are kept.
                bundle.putSerializable("audioItem", item);
                intent.putExtras(bundle);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 打开超链接音频（根据具体id，分类id）
     */
    public static void openAudioPlayerForProduct(Context context, String id, String cateId, String type) {
        if (context != null) {
            // There is no network check, and the target is NewAudioPlayerActivity. The player gets
            // only ids here ("prodId", "cateId", "type") and no "audioItem" extra.
            UtilLog.debug("cateId =" + cateId + ",type=" + type + ",id=" + id);
            Intent intent = new Intent(context, NewAudioPlayerActivity.class);
            intent.putExtra("prodId", id);
            intent.putExtra("cateId", cateId);
            intent.putExtra("type", type);
            context.startActivity(intent);
        }
    }

    /**
     * 打开 听后广播页（音频列表）
     *
     * @param cateId 分类id
     */
    public static void openAudioPlaylist(Context context, String cateId, List<AudioItem> list,
                                         int currentPage, int page, int position, String type) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                // The debug line prints cateId next to fixed literal text; the id shown in it
                // comes from no parameter.
                UtilLog.debug("cateId =" + cateId + ",id=16842960");
                Intent intent = new Intent(context, AudioPlayerActivity.class);
                intent.putExtra("cateId", cateId);
                // The cast succeeds for Serializable lists such as ArrayList. It throws
                // ClassCastException at runtime for one that is not, such as the view returned by
                // ArrayList.subList. A null list passes the cast and is stored as null.
                intent.putExtra("AUDIO_LIST", (Serializable) list);
                // The three ints are passed through unchanged. For example, (ctx, "7", list, 1, 5,
                // 3, type) stores currentPage=1, page=5 and position=3, and nothing checks that
                // position is within the list's size.
                intent.putExtra("currentPage", currentPage);
                intent.putExtra("page", page);
                intent.putExtra("position", position);
                intent.putExtra("type", type);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 打开快乐教育超链接音频（根据具体id，分类id）
     */
    public static void openAudioPlayerByProduct(Context context, String id, String cateId, String type) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                UtilLog.debug("cateId =" + cateId + ",type=" + type + ",id=" + id);
                // This mirrors openAudioPlayerForProduct, but it targets AudioPlayerActivity and
                // is network-gated, so the two ways of opening a product's audio behave
                // differently when offline.
                Intent intent = new Intent(context, AudioPlayerActivity.class);
                intent.putExtra("prodId", id);
                intent.putExtra("cateId", cateId);
                intent.putExtra("type", type);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 打开音频播放页（单个音频，带分类id）
     */
    public static void openAudioPlayer(Context context, AudioItem item, String cateId, String type) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, AudioPlayerActivity.class);
                // The single item travels in a Bundle under "audioItem", the same key
                // openNewAudioPlayer uses. "type" and "cateId" are added afterwards as plain
                // extras.
                Bundle bundle = new Bundle();
                bundle.putSerializable("audioItem", item);
                intent.putExtras(bundle);
                intent.putExtra("type", type);
                intent.putExtra("cateId", cateId);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 打开 听后广播页
     */
    public static void openAudioPlayerOfType(Context context, AudioItem item, String type) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, AudioPlayerActivity.class);
                // This is the same as openAudioPlayer except that "cateId" is never set, so the
                // player reads null for it.
                Bundle bundle = new Bundle();
                bundle.putSerializable("audioItem", item);
                intent.putExtras(bundle);
                intent.putExtra("type", type);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }

        }
    }


    /**
     * 跳转到评价页
     */
    public static void openOrderEvaluate(Context context, String shopId, String orderId) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, OrderEvaluateActivity.class);
                // The parameter order here is (shopId, orderId), while openSeeEvaluate takes
                // (orderId, shopId). Both are Strings, so a swapped call still compiles.
                intent.putExtra("shopId", shopId);
                intent.putExtra("orderId", orderId);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 跳转到申请退款页
     */


    public static void openRefundApplication(Context context, String prodId, String recordId, String shopId, String orderId) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, RefundApplicationActivity.class);
                // There are four string ids, all optional from this method's point of view; each
                // null is stored as a null extra.
                intent.putExtra("prodId", prodId);
                intent.putExtra("recordId", recordId);
                intent.putExtra("shopId", shopId);
                intent.putExtra("orderId", orderId);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 跳转到退款及售后
     */


    public static void openRefundAndAfterSale(Context context) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                // The refund and after-sale list takes no extras.
                Intent intent = new Intent(context, RefundAndAfterSaleActivity.class);

                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 跳转到退款详情
     */


    public static void openRefundDetail(Context context, String orderId, String prodId) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, RefundDetailActivity.class);
                // "orderId" and "prodId" together identify which item's refund to show. Neither is
                // checked here.
                intent.putExtra("orderId", orderId);
                intent.putExtra("prodId", prodId);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 跳转到查看评价
     */


    public static void openSeeEvaluate(Context context, String orderId, String shopId) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, SeeEvaluateActivity.class);
                // The parameter order (orderId, shopId) is the reverse of openOrderEvaluate, even
                // though both methods use the same two keys.
                intent.putExtra("orderId", orderId);
                intent.putExtra("shopId", shopId);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }

    }

    /**
     * 跳转到兑换
     */

    public static void openVouchersCode(Context context) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                // The voucher code screen takes no extras.
                Intent intent = new Intent(context, VouchersCodeActivity.class);

                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 跳转到首次开机播放页
     */
    public static void openFirstHappyStudy(Context context) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                // The first-run study screen is network-gated, unlike openWelcomeGuide.
                Intent intent = new Intent(context, FirstHappyStudyActivity.class);

                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }

    }

    /**
     * 跳转到 BaoMiHuaActivity
     */
    public static void openBaoMiHua(Context context) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                // This screen takes no extras; its related record, transport and address screens
                // follow.
                Intent intent = new Intent(context, BaoMiHuaActivity.class);

                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }

    }

    /**
     * 跳转到确认收货地址
     */
    public static void openBaoMiHuaConfirmAddress(Context context, String id) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                // The value is stored under the bare key "id", which no other method in this class
                // uses.
                Intent intent = new Intent(context, BaoMiHuaConfirmAddressActivity.class);
                intent.putExtra("id", id);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }


    }

    /**
     * 跳转到 BaoMiHuaRecordActivity（兑换记录）
     */
    public static void openBaoMiHuaRecord(Context context) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                // The exchange record screen opens with no arguments.
                Intent intent = new Intent(context, BaoMiHuaRecordActivity.class);

                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 跳转到 BaoMiHuaTransportActivity（物流）
     */
    public static void openBaoMiHuaTransport(Context context) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                // No id is passed, unlike openTransport, which sends "recordId". This screen
                // therefore gets no record from the caller.
                Intent intent = new Intent(context, BaoMiHuaTransportActivity.class);

                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 跳转到PageWebWithSearchTitleActivity
     */
    public static void openPageWebWithSearchTitle(Context context, String url) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, PageWebWithSearchTitleActivity.class);
                // Only "url" is set and no "title", unlike openWeb and openPagerWebWithTitle.
                intent.putExtra("url", url);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }

    }

    /**
     * 跳转到订单列表页面
     */
    public static void openOrder(Context context, String index) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, OrderActivity.class);
                // "index" is a String here, while openHomeAtIndex stores an int under the same key
                // name. OrderActivity must read it with getStringExtra.
                intent.putExtra("index", index);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 打开融云会话页面
     */
    public static void openConversationList(Context context) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                // The map is built fresh on each call and given to RongIM, which decides from it
                // how the conversation list groups each type.
                Map<String, Boolean> map = new HashMap<>();
                //key 为会话类型，value 为该类型会话是否聚合显示
                map.put(Conversation.ConversationType.PRIVATE.getName(), false);
                map.put(Conversation.ConversationType.GROUP.getName(), true);
                map.put(Conversation.ConversationType.PUBLIC_SERVICE.getName(), false);
                map.put(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), false);
                map.put(Conversation.ConversationType.SYSTEM.getName(), true);
                map.put(Conversation.ConversationType.DISCUSSION.getName(), true);
                // This is the only method besides startPrivateChat that hands off to RongIM
                // instead of starting an Intent itself.
                RongIM.getInstance().startConversationList(context, map);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 跳转分类列表
     */
    public static void openCategoryList(Context context) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                // The category list takes no extras.
                Intent intent = new Intent(context, NewCategoryListActivity.class);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 进入分类详情
     */
    public static void openCategoryDetail(Context context, String categoryId) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                // "categoryId" selects the category. NewCategoryDetailAndListActivity is not
                // reached from any other method here.
                Intent intent = new Intent(context, NewCategoryDetailAndListActivity.class);
                intent.putExtra("categoryId", categoryId);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * Opens QinZiActivity behind the usual null and network gate, with no extras.
     */
    public static void openQinZi(Context context) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, QinZiActivity.class);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 打开广告内页
     */
    public static void openAdvertisement(Context context, String img, String url) {
        if (context != null) {
            // There is no network check, so this screen also opens offline. "img" and "url" are
            // both forwarded unchanged.
            Intent intent = new Intent(context, AdvertisementActivity.class);
            intent.putExtra("img", img);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }

    /**
     * Opens AdsWebActivity with "url" only, again with no network check, unlike the other web-page
     * methods.
     */
    public static void openAdsWeb(Context context, String url) {
        if (context != null) {
            Intent intent = new Intent(context, AdsWebActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }

    /**
     * 打开商品列表
     */
    public static void openProductList(Context context, String superiorId, String cateId) {
        if (context != null) {
            // There is no network gate. "superiorId" and "cateId" are passed as given, and either
            // may be null.
            Intent intent = new Intent(context, ProductListActivity.class);
            intent.putExtra("superiorId", superiorId);
            intent.putExtra("cateId", cateId);
            context.startActivity(intent);
        }
    }

    /**
     * 打开邀请码页
     */
    public static void openInviteCode(Context context) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                // The invite code screen takes no extras.
                Intent intent = new Intent(context, InviteCodeActivity.class);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 打开配送信息页（旧版订单详情）
     */
    public static void openDeliveryInfo(Context context, String orderId, String shopId) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                // "orderId" and "shopId" are the same pair of keys used by the refund feedback,
                // return goods and cancel order methods below.
                Intent intent = new Intent(context, DeliveryInfoActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("shopId", shopId);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 打开商家评价页
     */
    public static void openAssess(Context context, String shopId) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, AssessActivity.class);
                // "shopId" is the only extra, so the screen shows a shop's reviews with no order
                // context.
                intent.putExtra("shopId", shopId);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 打开退款反馈页
     */
    public static void openRefundFeedback(Context context, String orderId, String shopId) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, RefundFeedbackActivity.class);
                // The argument order (orderId, shopId) matches openDeliveryInfo and the two
                // methods that follow.
                intent.putExtra("orderId", orderId);
                intent.putExtra("shopId", shopId);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 打开退货商品选择页
     */
    public static void openReturnGoods(Context context, String orderId, String shopId) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                // This sends the same extras as openRefundFeedback; only the target activity
                // differs.
                Intent intent = new Intent(context, ReturnGoodsActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("shopId", shopId);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 打开去支付页（旧版）
     */
    public static void openGoToPay(Context context, String orderId) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, GoToPayActivity.class);
                // Only "orderId" is passed, with no shop id, unlike the order screens around it.
                intent.putExtra("orderId", orderId);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 打开取消订单页
     */
    public static void openCancelOrder(Context context, String orderId, String shopId) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, CancelOrderActivity.class);
                // There are two string extras, and a null in either is forwarded as null.
                intent.putExtra("orderId", orderId);
                intent.putExtra("shopId", shopId);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 打开搜索地址页
     */
    public static void openSearchAddress(Context context, String city) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, SearchAddressActivity.class);
                // "city" is the only input to SearchAddressActivity, and nothing here validates
                // it.
                intent.putExtra("city", city);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 打开搜索结果页（只带坐标）
     */
    public static void openSearchResult(Context context, String coordinate) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, SearchResultActivity.class);
                // This overload never sets "history", so SearchResultActivity reads null for it.
                // Java chooses between the overloads by argument count.
                intent.putExtra("coordinate", coordinate);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 打开搜索结果页（搜索词和坐标）
     */
    public static void openSearchResult(Context context, String history, String coordinate) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, SearchResultActivity.class);
                // The search term goes under "history" and the location under "coordinate". Both
                // are Strings, so a swapped call still compiles.
                intent.putExtra("history", history);
                intent.putExtra("coordinate", coordinate);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 打开订单详情页（旧版，带订单状态和退款记录）
     */
    public static void openNewOrderDetail(Context context, String orderId, String shopId, String orderStatus, String recordId) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                // The target is NewOrderDetailActivity, not the NewNewOrderDetailActivity used by
                // openOrderDetail. "orderStatus" is a String and is forwarded without
                // interpretation.
                Intent intent = new Intent(context, NewOrderDetailActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("shopId", shopId);
                intent.putExtra("orderStatus", orderStatus);
                intent.putExtra("recordId", recordId);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 打开退货申请页（订单、商家、退货记录）
     */
    public static void openNewRefundApplication(Context context, String orderId, String shopId, String recordId) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                // "orderId", "shopId" and "recordId" are sent. This differs from
                // openRefundApplication, which opens another activity and also sends "prodId".
                Intent intent = new Intent(context, NewRefundApplicationActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("shopId", shopId);
                intent.putExtra("recordId", recordId);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 打开快乐学习会员卡页
     */
    public static void openHappyStudyMember(Context context) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                // The membership card screen takes no extras.
                Intent intent = new Intent(context, HappyStudyMemberActivity.class);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 打开领取赠品页
     */
    public static void openReceiveGifts(Context context) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                // The gift claim screen opens with no arguments.
                Intent intent = new Intent(context, ReceiveGiftsActivity.class);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }

    /**
     * 打开乐园页（旧版首页的广告位）
     */
    public static void openFunPark(Context context) {
        if (context != null) {
            if (UtilNetwork.isNetworkAvailable(context)) {
                // Opens NewJiaBianFunParkActivity behind the standard null and network gate; it is
                // the last of the gated no-extra screens.
                Intent intent = new Intent(context, NewJiaBianFunParkActivity.class);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context.getString(R.string.network_is_not_use));
            }
        }
    }
}
