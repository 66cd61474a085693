/*
 * Holds server endpoint paths and two in-app page URLs as public static final String constants,
 * with no methods. Each API path is relative, without a leading slash, so joining it to a base URL
 * that ends in '/', such as CstJiaBian.SHOPS_BASE_URL, gives exactly one slash between the two
 * parts. Being compile-time constants, these values are copied into callers by javac, so a changed
 * path takes effect only after those callers are recompiled.
 */
package com.obdedor.JiaBianSupermarket.system.constant;

/**
 * 描述:API常量
 */
public class CstJiaBianApi {

    /** 免责声明 */
    public static final String AGREE_PAGE_URL = "file:///android_asset/app_agree.html";
    /**
     * Paths that share a first segment, such as order/status and order/delete, differ only after
     * it; the same final segment under a different first segment names a separate endpoint.
     */
    public static final String ORDER_STATUS_API = "order/status";
    public static final String SEND_CONFIRM_API = "send/confirm";
    public static final String SERVE_ADD_API = "serve/add";
    /**
     * Like AGREE_PAGE_URL, this uses Android's asset file scheme, so it loads an HTML file
     * packaged in the app's assets folder with no network access; renaming that file breaks it.
     */
    public static final String REFUND_PAGE_URL = "file:///android_asset/app_refund.html";
    public static final String SERVE_STATUS_API = "serve/status";
    public static final String SEARCH_PROD_API = "search/prod";
    /**
     * The three appPay/ paths differ only in their second, camelCase segment.
     */
    public static final String ALI_APP_PAY_API = "appPay/aliAppPay";
    public static final String WEIXIN_APP_PAY_API = "appPay/weiXinAppPay";
    public static final String YIWANGTONG_APP_PAY_API = "appPay/yiWangTongAppPay";
    public static final String USER_AUTH_API = "user/auth";
    public static final String FAVORITE_PROD_STATUS_API = "favorite/prod/status";
    /**  版本更新***/
    public static final String VERSION_UPDATE_API = "version/update";
    public static final String COMMISSIONS_EXTENSION_API = "commissions/extension";
    /** 验证码登录+完善密码  */
    public static final String USER_LOGIN_PWD_INSERT_API = "user/login/userPwd/insert";
    /**  密码登录 */
    public static final String USER_LOGIN_PWD_API = "user/login/userPwd";
    /** 验证码登录 */
    public static final String USER_LOGIN_VERCODE_API = "user/login/verCode";
    /**
     * Extends USER_AUTH_API with one more segment, so a startsWith test for USER_AUTH_API would
     * also match this path.
     */
    public static final String USER_AUTH_TEL_API = "user/auth/userTel";
    public static final String USER_TEL_API = "user/userTel";
    public static final String ORDER_DELETE_API = "order/delete";
    /**
     * Begins with h5headindex/, the path that the BASE_H5_URL comment in CstJiaBian names.
     */
    public static final String HEAD_AD_RECOMMEND_API = "h5headindex/h5HeadAdpositionRecommend";
    public static final String PROD_DETAIL_CHANGE_API = "prod/detail/change";
    public static final String CART_LIST_CHANGE_API = "cart/list/change";
    public static final String SEND_LOGISTICS_API = "send/logistics";
    /**
     * ORDER_LIST_CHANGE_API and ORDER_LIST_NEXT_API below share order/list/ but end in /change and
     * /next, so they are distinct endpoints.
     */
    public static final String ORDER_LIST_CHANGE_API = "order/list/change";
    public static final String PROD_ATTRIBUTE_CHANGE_API = "prod/attribute/change";
    public static final String USER_LOGIN_API = "user/login";
    public static final String COUPON_USE_API = "coupon/use";
    public static final String INVITER_LIST_API = "inviter/list";
    public static final String INVITER_INSERT_INVITE_USER_API = "inviter/insertinviteuser";
    public static final String INVITER_TOTAL_API = "inviter/total";
    public static final String INVITER_WITHDRAWALS_API = "inviter/withdrawals";
    public static final String COUPON_SEND_API = "coupon/send";
    public static final String GIFT_RECEIVE_API = "gift/receive";
    public static final String SEND_RECEIVE_API = "send/receive";
    public static final String ADS_CENTER_LAST_API = "ads/center/last";
    public static final String LEARN_CATE_DETAIL_API = "learn/cate/detail";
    public static final String LEARN_PROD_DETAIL_API = "learn/prod/detail";
    public static final String EVALUATE_INSERT_ADD_API = "evaluate/insertadd";
    public static final String EVALUATE_SELECT_ADD_API = "evaluate/selectadd";
    public static final String SERVE_RETURN_API = "serve/return";
    public static final String SERVE_CANCEL_REFUND_API = "serve/cancelrefund";
    public static final String ACTIVATE_COLUMN_API = "activate/activateColumn";
    public static final String ADS_KLBANNER_API = "ads/klbanner";
    public static final String WEIXIN_EXCHANGE_COUNT_API = "weixin/exchangecount";
    public static final String WEIXIN_EXCHANGE_CODE_API = "weixin/exchangecode";
    public static final String WEIXIN_EXCHANGE_API = "weixin/exchange";
    public static final String LEARN_ORDER_V1_SUB_API = "learn/order/v1/sub";
    /**
     * A v2 path alongside the unversioned COUPON_USE_API; each constant names its own endpoint,
     * and neither replaces the other here.
     */
    public static final String COUPON_V2_USE_API = "coupon/v2/use";
    public static final String KL_HOMEPAGE_SELECT_LIST_API = "klhomepage/selectlist";
    /**
     * LEARN_PROD_V2_AUDIO_DETAIL_API and LEARN_PROD_V3_AUDIO_DETAIL_API further down differ only
     * in the version segment.
     */
    public static final String LEARN_PROD_V2_AUDIO_DETAIL_API = "learn/prod/v2/audiodetail";
    public static final String POPCORN_INSERT_API = "klpopcorn/insertPopcorn";
    public static final String POPCORN_TOTAL_API = "klpopcorn/total";
    public static final String CART_STATUS_ADD_API = "cart/status/add";
    public static final String CART_STATUS_REDUCE_API = "cart/status/reduce";
    public static final String CART_DELETE_NEXT_API = "cart/delete/next";
    public static final String ORDER_SHOW_NEXT_API = "order/show/next";
    public static final String ORDER_V2_ADD_NEXT_API = "order/v2/add/next";
    public static final String ORDER_LIST_NEXT_API = "order/list/next";
    public static final String ORDER_DETAIL_NEXT_API = "order/detail/next";
    public static final String PROD_FAVORITE_NEXT_API = "prod/favorite/next";
    public static final String PROD_SALE_NEXT_API = "prod/sale/next";
    public static final String CATE_RECOM_API = "cate/recom";
    public static final String ADS_BANNER_NEXT_API = "ads/banner/next";
    public static final String LEARN_CATE_LIST_API = "learn/cate/list";
    public static final String LEARN_PROD_LIST_API = "learn/prod/list";
    public static final String FAVO_STATUS_API = "favo/status";
    public static final String LEARN_COMMENT_LIST_API = "learn/comment/list";
    public static final String LEARN_COMMENT_ADD_API = "learn/comment/add";
    public static final String BM_USER_API = "bm/user";
    public static final String BR_CASH_API = "br/cash";
    public static final String BR_ADD_API = "br/add";
    public static final String USER_SEND_API = "user/send";
    public static final String USER_SCORE_API = "user/score";
    public static final String GIFT_STATUS_API = "gift/status";
    public static final String GIFT_SELECT_API = "gift/select";
    public static final String GIFT_RECORD_API = "gift/record";
    public static final String COUPON_COUNT_API = "coupon/count";
    public static final String COUPON_TYPE_API = "coupon/type";
    public static final String USER_BASE_API = "user/base";
    public static final String KL_GIFT_LIST_API = "klgift/giftList";
    public static final String KL_GIFT_RECEIVE_GOODS_API = "klgift/receiveGoods";
    public static final String KL_GIFT_RECEIVE_AUDIO_API = "klgift/receiveAudio";
    public static final String POPCORN_RECORD_API = "klpopcorn/record";
    public static final String POPCORN_EXPENDITURE_LIST_API = "klpopcorn/expenditurelist";
    public static final String KL_GIFT_SELECT_GIFT_ID_API = "klgift/selectGiftId";
    public static final String POPCORN_LOGISTICS_LIST_API = "klpopcorn/logisticsList";
    public static final String RECOMMEND_MIDDLE_API = "recommend/middle";
    /**
     * Holds the same path as LEARN_CATE_LIST_API, so the two names reach one endpoint.
     */
    public static final String LEARN_CATE_LIST_API_ALT = "learn/cate/list";
    /**
     * Like ADS_ADVERTISEMENT_API, LEARN_PROD_BROWSE_API and INVITER_HAPPY_WITHDRAWALS_API, this
     * path contains capitals. URL paths are case-sensitive under the standard URL syntax, so keep
     * them exactly as written.
     */
    public static final String LEARN_PROD_NUMBER_API = "learn/prod/Number";
    public static final String ADS_ADVERTISEMENT_API = "ads/Advertisement";
    public static final String LEARN_PROD_BROWSE_API = "learn/prod/Browse";
    public static final String INVITER_HAPPY_WITHDRAWALS_API = "inviter/happyWithDrawals";
    public static final String INVITER_HAPPY_EXTENSION_API = "inviter/happyExtension";
    public static final String LEARN_PROD_V3_AUDIO_DETAIL_API = "learn/prod/v3/audiodetail";
    public static final String SHOP_MAIN_API = "shop/main";
    /**
     * Versioned counterpart of SHOP_MAIN_API, with v1/ placed between shop/ and main.
     */
    public static final String SHOP_V1_MAIN_API = "shop/v1/main";
    public static final String CATE_CHILD_API = "cate/child";
    public static final String CATE_DETAIL_ID_API = "cate/detailId";
    /**
     * ADDRESS_LIST_API through ADDRESS_ADD_API, together with ADDRESS_RECENT_API at the end, all
     * sit under address/.
     */
    public static final String ADDRESS_LIST_API = "address/list";
    public static final String ADDRESS_DELETE_API = "address/delete";
    public static final String ADDRESS_UPDATE_API = "address/update";
    public static final String ADDRESS_ADD_API = "address/add";
    public static final String SMS_SEND_API = "sms/send";
    public static final String USER_REGISTER_API = "user/register";
    public static final String USER_CHECK_API = "user/check";
    public static final String USER_PWD_UPDATE_API = "user/pwd/update";
    public static final String USER_DETAIL_API = "user/detail";
    public static final String USER_BOUND_API = "user/bound";
    public static final String USER_NAME_CHANGE_API = "user/name/change";
    public static final String USER_NAME_UPDATE_API = "user/name/update";
    public static final String FAVORITE_PROD_LIST_API = "favorite/prod/list";
    public static final String PROD_BUY_CHANGE_API = "prod/buy/change";
    /**
     * COMMON_QN_TOKEN_API and COMMON_IM_TOKEN_API are the only paths under common/, and their
     * final segments are camelCase and begin with get.
     */
    public static final String COMMON_QN_TOKEN_API = "common/getQNToken";
    /**  user/img 头像上传*/
    public static final String USER_IMG_API = "user/img";
    public static final String COMMON_IM_TOKEN_API = "common/getIMToken";
    /**
     * PROD_SUPER_CATE_ALL_CHANGE_API and PROD_CATE_CHANGE_API both end in /change under prod/ and
     * differ only in their middle segments.
     */
    public static final String PROD_SUPER_CATE_ALL_CHANGE_API = "prod/super/cate/all/change";
    public static final String PROD_CATE_CHANGE_API = "prod/cate/change";
    public static final String ADDRESS_RECENT_API = "address/recent";

}
