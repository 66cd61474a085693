/*
 * Gathers app-wide constants as static fields of one class: web page and server URLs, image URLs
 * with thumbnail query suffixes, result and status code strings, the six JB_ keys, the database
 * name and, in the nested KEY_NAME class, a long set of field-name strings. The only computed
 * value is DB_NAME, built from DB_PREFIX during class initialization. Final fields with literal
 * values are compile-time constants that javac copies into each caller, so changing one means
 * recompiling its users. The many public static fields without final can be reassigned by any code
 * at runtime, and readers see whatever was stored last.
 */
package com.obdedor.JiaBianSupermarket.system.constant;

/**
 * 描述:常量
 */
public class CstJiaBian {

    public static final int DEFAULT_VALUE = 1;

    /** 调试开关，为true时显示调试用的Toast */
    public static boolean ISDEBUG = false;

    /** 渠道名缺省值 */
    public static final String PROJECT = "jbwl";

    /**
     * MY_JBTB_URL, PROMOTION_URL and many routes below load the same page and differ only after
     * the '#'. That fragment is never sent to the server, so the page's own script picks the
     * screen.
     */
    public static final String MY_JBTB_URL = "https://activity.shopapp.example/h5/luckyStar/luckyStar.html#/myJBTB";
    public static final String PROMOTION_URL = "https://activity.shopapp.example/h5/luckyStar/luckyStar.html#/promotion";
    /**
     * Holds the same string as SHOPS_BASE_URL further down, but as a separate final literal, so
     * reassigning SHOPS_BASE_URL at runtime leaves this value unchanged.
     */
    public static final String SHOPS_URL = "https://shops.shopapp.example/";
    /**
     * The three TEST_SERVER_ URLs share one host and differ only in the port, which matches the
     * number in each constant's name.
     */
    public static final String TEST_SERVER_18083_URL = "http://192.168.2.188:18083/";
    /**
     * Same string as SHORT_BASE_URL; like SHOPS_URL, it stays fixed if the non-final copy is
     * reassigned.
     */
    public static final String SHORT_URL = "https://s.shopapp.example/";
    public static final String TEST_SERVER_18281_URL = "http://192.168.2.188:18281/";
    /**
     * Same string as ACTIVITY_BASE_URL. Many page routes in this class repeat it in full as their
     * prefix rather than build on it.
     */
    public static final String ACTIVITY_URL = "https://activity.shopapp.example/";
    public static final String TEST_SERVER_18082_URL = "http://192.168.2.188:18082/";
    /**
     * Same path and query as CMB_PAY_URL, on a numeric host at port 801.
     */
    public static final String YIWANG_PAY_URL = "https://203.0.113.29:801/netpayment/BaseHttp.dll?MB_EUserPay";
    /** 招商银行URL */
    public static final String CMB_PAY_URL = "https://netpay.cmbchina.com/netpayment/BaseHttp.dll?MB_EUserPay";
    /** json格式请求 */
    public static final String JSON_REQUEST_DATA_KEY = "jsonRequestData";

    /** 微信APPID */
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * These two are final, unlike the non-final CODE_ strings further down, so they cannot be
     * reassigned. Like every code here they are Strings, so compare them with equals: == tests
     * object identity and can fail for a code built at runtime.
     */
    public static final String CODE_4000 = "4000";
    public static final String CODE_3000 = "3000";

    /** 图片地址 */
    public static final String SIZI_IMG_URL = "http://images.shopapp.example/sizi.png";
    /**
     * Each image URL from SIZI_IMG_URL to FENGSAN_IMG_URL is IMAGE_BASE_URL followed by a file
     * name, written out as its own literal. Moving the images therefore means editing every one of
     * these lines, not only IMAGE_BASE_URL.
     */
    public static final String XUESI_IMG_URL = "http://images.shopapp.example/xuesi.png";
    public static final String MOUSI_IMG_URL = "http://images.shopapp.example/mousi.png";
    public static final String MINGSI_IMG_URL = "http://images.shopapp.example/mingsi.png";
    public static final String SIDAFU_IMG_URL = "http://images.shopapp.example/sidafu.png";
    public static final String ZONGDAFU_IMG_URL = "http://images.shopapp.example/zongdafu.png";
    public static final String SHANGDAFU_IMG_URL = "http://images.shopapp.example/shangdafu.png";
    public static final String KEQING_IMG_URL = "http://images.shopapp.example/keqing.png";
    public static final String SHANGQING_IMG_URL = "http://images.shopapp.example/shangqing.png";
    public static final String NANJUE_IMG_URL = "http://images.shopapp.example/nanjue.png";
    public static final String ZIJIE_IMG_URL = "http://images.shopapp.example/zijie.png";
    public static final String BOJIE_IMG_URL = "http://images.shopapp.example/bojie.png";
    public static final String HOUJUE_IMG_URL = "http://images.shopapp.example/houjue.png";
    public static final String GONGJUE_IMG_URL = "http://images.shopapp.example/gongjue.png";
    /**
     * Shared prefix of the image URLs around it. It ends in '/', so IMAGE_BASE_URL + a file name
     * gives a full image URL with no slash to add.
     */
    public static final String IMAGE_BASE_URL = "http://images.shopapp.example/";
    public static final String JUNWANG_IMG_URL = "http://images.shopapp.example/junwang.png";
    public static final String FENGSAN_IMG_URL = "http://images.shopapp.example/fengsan.png";
    /**
     * The only image URL here ending in .jpg; the rest end in .png.
     */
    public static final String GAME_GUIDE_IMG_URL = "http://images.shopapp.example/yoyxigonglue.jpg";

    /** 图片缩放参数 */
    public static final String IMAGE_THUMB_300 = "?imageView2/1/w/300/h/300";
    /**
     * Each thumbnail suffix starts with '?', so it must be appended to a URL that has no query
     * yet, as in SIZI_IMG_URL + IMAGE_THUMB_150. The three differ only in the size, 150, 300 or
     * 500, written once after w and once after h.
     */
    public static final String IMAGE_THUMB_500 = "?imageView2/1/w/500/h/500";
    public static final String IMAGE_THUMB_150 = "?imageView2/1/w/150/h/150";

    /**
     * The SHU_HUA_ URLs use a different host from the activity routes. Their productDetail and
     * storeProducts routes mirror the two JIAN_KANG_ routes by name.
     */
    public static final String SHU_HUA_INDEX_URL = "https://sh.shopapp.example/h5/shuhua/jbsh.html#/shIndex";
    public static final String ADV_LAW_URL = "https://activity.shopapp.example/h5/luckyStar/luckyStar.html#/advLaw";
    /**
     * Holds exactly the same string as LUCKY_STAR_LUCK_INDEX_URL below; either can be used, but
     * editing one does not change the other.
     */
    public static final String LUCK_INDEX_URL = "https://activity.shopapp.example/h5/luckyStar/luckyStar.html#/luckIndex";
    public static final String JIAN_KANG_PRODUCT_DETAIL_URL = "https://activity.shopapp.example/h5/jiankang/jiangkang.html#/productDetail";
    public static final String JIAN_KANG_STORE_PRODUCTS_URL = "https://activity.shopapp.example/h5/jiankang/jiangkang.html#/storeProducts";
    public static final String SHU_HUA_PRODUCT_DETAIL_URL = "https://sh.shopapp.example/h5/shuhua/jbsh.html#/productDetail";
    public static final String SHU_HUA_STORE_PRODUCTS_URL = "https://sh.shopapp.example/h5/shuhua/jbsh.html#/storeProducts";
    /**
     * A key name rather than a URL, despite its neighbours.
     */
    public static final String UMENG_CHANNEL_KEY = "UMENG_CHANNEL";
    /** 服务器端版本更新信息 */
    public static final String VERSION_XML_URL = "http://files.shopapp.example/version.xml";
    public static final String LEISURE_SEARCH_URL = "https://activity.shopapp.example/h5/luckyStar/luckyStar.html#/leisureSearch";
    public static final String PARENT_CHILD_URL = "https://activity.shopapp.example/h5/appActivity/index.html#/parentChild";
    public static final String BESPEAK_URL = "https://activity.shopapp.example/h5/appActivity/index.html#/bespeak";
    public static final String COMING_SOON_URL = "https://activity.shopapp.example/h5/appActivity/index.html#/comingSoon";
    /**
     * MARKET_SHARE_URL and STORY_VOICE_URL end in '/', unlike the other routes, so a value can be
     * appended as a further route segment: appending 12 gives a route ending in marketShare/12.
     */
    public static final String MARKET_SHARE_URL = "https://activity.shopapp.example/h5/luckyStar/luckyStar.html#/marketShare/";
    public static final String STORY_VOICE_URL = "https://activity.shopapp.example/h5/luckyStar/luckyStar.html#/storyVoice/";
    /**
     * Unlike the other luckyStar routes, this one names a host with an explicit port and has no
     * h5/ segment before luckyStar/.
     */
    public static final String DEV_FUNNY_INDEX_URL = "http://192.168.1.109:8020/luckyStar/luckyStar.html#/funnyIndex";
    public static final String LUCKY_STAR_LUCK_INDEX_URL = "https://activity.shopapp.example/h5/luckyStar/luckyStar.html#/luckIndex";
    public static final String POPCORN_URL = "https://activity.shopapp.example/h5/luckyStar/luckyStar.html#/popcorn";
    public static final String PEN_3D_URL = "https://activity.shopapp.example/h5/appActivity/index.html#/3dPen";
    public static final String LITERARY_FAMILY_URL = "https://activity.shopapp.example/h5/appActivity/index.html#/literaryFamily";
    public static final String LEISURE_INDEX_URL = "https://activity.shopapp.example/h5/luckyStar/luckyStar.html#/leisureIndex";
    public static final String PRIZE_MARKET_URL = "https://activity.shopapp.example/h5/luckyStar/luckyStar.html#/prizeMarket";
    /** H5商城服务器地址（h5headindex/...） */
    public static final String BASE_H5_URL = "https://jk.mall.example/";

    /**
     * 数据库名称
     */
    public static String DB_PREFIX = "jbwl";
    /**
     * Built once during class initialization as DB_PREFIX + ".db", giving "jbwl.db". DB_PREFIX is
     * not final, so DB_NAME is not a compile-time constant and reads DB_PREFIX at that moment.
     * Reassigning DB_PREFIX later leaves DB_NAME unchanged, and moving the DB_PREFIX declaration
     * below this line would make DB_NAME "null.db".
     */
    public static final String DB_NAME = CstJiaBian.DB_PREFIX + ".db";

    /**
     * Non-final like the other two BASE_URL fields, so code can reassign it at runtime. Readers
     * that fetch it afterwards see the new value, while SHOPS_URL keeps the original.
     */
    public static String SHOPS_BASE_URL = "https://shops.shopapp.example/";
    public static String SHORT_BASE_URL = "https://s.shopapp.example/";
    public static String ACTIVITY_BASE_URL = "https://activity.shopapp.example/";

    /** 获取验证码用 */
    public static String REGIST_SOURCE_KEY="JB_REGIST";
    /**
     * The six JB_ values, REGIST_SOURCE_KEY through FORGET_PWD_KEY, are all distinct, so equals on
     * any of them matches only that one key.
     */
    public static String MODIFY_PWD_KEY="JB_MPWD";
    public static String MODIFY_PHONE_KEY="JB_MPHONE";
    public static String BIND_PHONE_KEY="JB_BPHONE";
    public static String LOGIN_KEY="JB_LOGIN";
    public static String FORGET_PWD_KEY="JB_FPWD";

    /**
     * Result codes are kept as strings, so an int code must be turned into a string, or these
     * parsed with Integer.parseInt, before comparing; "200" and 200 never match through equals.
     */
    public static String RESULT_CODE_100="100";
    public static String RESULT_CODE_101="101";
    public static String RESULT_CODE_102="102";
    public static String RESULT_CODE_200 = "200";
    public static String RESULT_CODE_500="500";

    /**
     * CODE_10008 and CODE_10008_ALT hold the same text, as do CODE_20006, CODE_20004 and CODE_2000
     * with their _ALT copies, so a check against either name of a pair gives the same result.
     */
    public static String CODE_10008 = "10008";
    public static String CODE_10015 = "10015";
    public static String CODE_10016 = "10016";
    public static String CODE_10018 = "10018";
    public static String CODE_10019 = "10019";
    public static String CODE_10017 = "10017";
    public static String CODE_10001 = "10001";
    public static String CODE_10002 = "10002";
    public static String CODE_10003 = "10003";
    public static String CODE_10006 = "10006";
    public static String CODE_10007 = "10007";
    public static String CODE_10008_ALT = "10008";
    public static String CODE_10009 = "10009";
    public static String CODE_10011 = "10011";
    public static String CODE_10022 = "10022";
    public static String CODE_10024 = "10024";
    public static String CODE_10025 = "10025";
    public static String CODE_10026 = "10026";
    public static String CODE_10010 = "10010";
    public static String CODE_20006 = "20006";
    public static String CODE_20005 = "20005";
    /**
     * STATUS_ONE and STATUS_ZERO are the strings "1" and "0", not numbers, so a status held as an
     * int must be converted before comparing with them.
     */
    public static String STATUS_ONE = "1";
    public static String STATUS_ZERO = "0";
    public static String CODE_2000 = "2000";
    public static String CODE_5000 = "5000";
    public static String CODE_5007 = "5007";
    public static String CODE_20006_ALT = "20006";
    public static String CODE_20004 = "20004";
    public static String CODE_20002 = "20002";
    public static String CODE_20001 = "20001";
    public static String CODE_20003 = "20003";
    public static String CODE_20004_ALT = "20004";
    public static String CODE_1000 = "1000";
    public static String CODE_2000_ALT = "2000";
    public static String CODE_60001 = "60001";
    public static String CODE_40001 = "40001";

    /**
     * Static nested holder, read as CstJiaBian.KEY_NAME.FIELD with no instance needed. Unlike many
     * fields of the outer class, every field in it is final, so these strings cannot be reassigned
     * at runtime.
     */
    public static class KEY_NAME {

        /**
         * A full URL placed among the key names; the rest of this class holds short field-name
         * strings.
         */
        public static final String WEBSITE_URL = "http://www.shopapp.example/";
        /**
         * COMPANY_KEY with COMPANY_VALUE, and AWESOME_KEY with TRUE_VALUE, sit as adjacent name
         * and value constants.
         */
        public static final String COMPANY_KEY = "company";
        public static final String COMPANY_VALUE = "examplecorp";
        public static final String AWESOME_KEY = "awesome";
        public static final String TRUE_VALUE = "true";
        public static final String EXP_KEY = "exp";
        public static final String SIGNING_KEY = "signing";
        public static final String SIGNING_SECRET = "YOUR_SIGNING_SECRET";
        /**
         * Most keys here are camelCase strings, and string keys match case-sensitively, so
         * "userAccount" and "useraccount" are different keys; copy each value exactly.
         */
        public static final String USER_ACCOUNT_KEY = "userAccount";
        public static final String USER_PWD_KEY = "userPwd";
        public static final String SMS_ENUM_KEY = "smsEnum";
        public static final String VER_CODE_KEY = "verCode";
        public static final String SUPERIOR_ID_KEY = "superiorId";
        public static final String CATE_ID_KEY = "cateId";
        public static final String PROD_ID_KEY = "prodId";
        public static final String STATUS_KEY = "status";
        public static final String QUERY_STRING_KEY = "queryString";
        public static final String ORDER_CODE_KEY = "orderCode";
        public static final String ORDER_TIME_KEY = "orderTime";
        /**
         * TOTAL_MONEY_KEY, OUT_TRADE_NO_KEY and TOTAL_FEE_KEY are snake_case, unlike their
         * camelCase neighbours, and must keep their underscores.
         */
        public static final String TOTAL_MONEY_KEY = "total_money";
        public static final String SUBJECT_KEY = "subject";
        public static final String OUT_TRADE_NO_KEY = "out_trade_no";
        public static final String APPID_KEY = "appid";
        public static final String BODY_KEY = "body";
        public static final String PARTNER_ID_KEY = "partnerid";
        public static final String URL_KEY = "url";
        public static final String USER_ID_KEY = "userId";
        public static final String TOTAL_FEE_KEY = "total_fee";
        public static final String CART_ID_KEY = "cartId";
        public static final String CART_ID_STRING_KEY = "cartIdString";
        public static final String IS_HAVE_ATTR_KEY = "isHaveAttr";
        public static final String CATEGORY_ID_KEY = "categoryId";
        public static final String MONTH_KEY = "month";
        public static final String LIMIT_NUM_KEY = "limitNum";
        public static final String AUDIO_ITEM_KEY = "audioItem";
        /**
         * The only upper-case value in this group, while AUDIO_ITEM_KEY just above is camelCase.
         */
        public static final String AUDIO_LIST_KEY = "AUDIO_LIST";
        public static final String CATE_NAME_KEY = "cateName";
        public static final String POSITION_KEY = "position";
        public static final String GIFT_TYPE_KEY = "giftType";
        public static final String DESCRIPTION_KEY = "description";
        public static final String TOPIC_ID_KEY = "topicId";
        public static final String CONTENT_KEY = "content";
        public static final String BOOK_MARK_KEY = "bookMark";
        public static final String RANK_KEY = "rank";
        public static final String ACCOUNT_TYPE_KEY = "accountType";
        public static final String ACCOUNT_KEY = "account";
        public static final String SID_KEY = "sid";
        public static final String USER_SOURCE_KEY = "userSource";
        public static final String IS_EXIT_KEY = "isExit";
        public static final String USER_SCORE_KEY = "userScore";
        public static final String USER_LEVEL_KEY = "userLevel";

        //礼品
        public static final String GIFT_ID_KEY = "giftId";

        //支付相关字段====================================================
        public static final String DEVICE_KEY = "device";
        public static final String TITLE_KEY = "title";
        /**
         * The payment keys from PREPAY_ID_KEY to SIGN_KEY, like APPID_KEY and PARTNER_ID_KEY, are
         * all lowercase with no capital letters, so "prepayid" and "prepayId" would be different
         * keys.
         */
        public static final String PREPAY_ID_KEY = "prepayid";
        public static final String PACKAGE_KEY = "package";
        public static final String NONCE_STR_KEY = "noncestr";
        public static final String TIMESTAMP_KEY = "timestamp";
        public static final String SIGN_KEY = "sign";

        public static final String INDEX_KEY = "index";
        public static final String OPEN_ID_KEY = "openId";
        public static final String TYPE_KEY = "type";

        //平台类型
        public static final String QQ_PLATFORM = "QQ";
        /**
         * Spelled "Wechat", while WECHAT_PAY_PLATFORM further down is "WeChat". equals tells them
         * apart, so each must be used where its own spelling is expected.
         */
        public static final String WECHAT_PLATFORM = "Wechat";
        public static final String SINA_WEIBO_PLATFORM = "SinaWeibo";

        public static final String VERSION_NO_KEY = "versionNo";
        public static final String VERSION_DESC_KEY = "versionDesc";
        public static final String VERSION_URL_KEY = "versionUrl";
        public static final String PROD_SOURCE_KEY = "prodSource";
        public static final String IS_FIRST_LOGIN_KEY = "isFirstLogin";
        public static final String INVITATION_CODE_KEY = "invitationCode";
        public static final String SOURCE_TYPE_KEY = "sourceType";
        public static final String TAG_KEY = "tag";
        public static final String NUMBER_KEY = "number";
        public static final String JSON_KEY = "json";
        public static final String REMARK_KEY = "remark";
        public static final String PROD_ATTRIBUTE_KEY = "prodAttribute";

        public static final String RECORD_ID_KEY = "recordId";
        public static final String PARENT_ID_KEY = "parentId";

        public static final String ORDER_ID_KEY = "orderId";
        public static final String IS_AUDITION_KEY = "isAudition";
        public static final String POINT_KEY = "point";
        public static final String ORDER_FRACTION_KEY = "orderFraction";
        public static final String ATTITUDE_FRACTION_KEY = "attitudeFraction";
        public static final String APPEARANCE_FRACTION_KEY = "appearanceFraction";
        public static final String SPEED_FRACTION_KEY = "speedFraction";
        public static final String ANONYMOUS_KEY = "anonymous";

        public static final String CODE_KEY = "code";

        public static final String BABY_USER_ID_KEY = "babyuserId";
        public static final String USE_NUMBER_KEY = "usenumber";
        public static final String BABY_TYPE_KEY = "babytype";
        /**
         * Holds the same "tag" string as TAG_KEY, so the two are interchangeable in any
         * comparison.
         */
        public static final String TAG_KEY_ALT = "tag";
        public static final String ORDER_KEY = "order";
        public static final String PEN_KEY = "pen";
        /**
         * Holds the plain word "public", not key material.
         */
        public static final String PUBLIC_KEY = "public";
        public static final String STUDY_KEY = "study";
        public static final String PRICE_KEY = "price";
        public static final String DESC_KEY = "desc";
        public static final String CREATE_TIMES_KEY = "createTimes";
        public static final String EXPENDITURE_KEY = "expenditure";
        public static final String INCOME_KEY = "income";

        public static final String IMG_KEY = "img";
        public static final String NAME_KEY = "name";
        public static final String VERSION_KEY = "version";
        public static final String SITE_KEY = "site";
        public static final String PAGE_KEY = "page";

        public static final String NOT_USE_KEY = "notUse";
        public static final String IN_USE_KEY = "inUse";
        public static final String OVER_USE_KEY = "overUse";

        public static final String IS_USE_KEY = "isUse";
        public static final String USER_CODE_KEY = "userCode";
        public static final String TOTAL_KEY = "total";

        public static final String NON_PAYMENT_KEY = "nonpayment";
        public static final String PLAY_MONEY_KEY = "playmoney";
        public static final String SUM_POINT_KEY = "sumPoint";
        public static final String AS_EXCHANGE_POINT_KEY = "asexchangePoint";
        public static final String NOT_AS_EXCHANGE_POINT_KEY = "notAsexchangePoint";

        /**
         * ALIPAY_PLATFORM and WECHAT_PAY_PLATFORM are separate from the platform names above;
         * WECHAT_PAY_PLATFORM differs from WECHAT_PLATFORM only in letter case.
         */
        public static final String ALIPAY_PLATFORM = "Alipay";
        public static final String WECHAT_PAY_PLATFORM = "WeChat";
        public static final String RECORD_ID_STRING_KEY = "recordIdString";
        public static final String LOGISTICS_COMPANY_KEY = "logisticsCompany";
        public static final String LOGISTICS_NO_KEY = "logisticsNo";
        public static final String PROD_ADD_KEY = "prodAdd";
        public static final String FREE_LISTENING_KEY = "freeListening";

        /**
         * The share_ keys are literals of their own. SHARE_XIANQING_HUIYOU_KEY is "share_" plus
         * the XIANQING_HUIYOU_KEY value, but SHARE_PROD_DETAIL_KEY is not the prefixed form of
         * PRODUCT_DETAIL_KEY, which reads "product_detail".
         */
        public static final String SHARE_HAPPY_LEARN_DETAIL_KEY = "share_happyLearnDetail";
        public static final String SHARE_XIANQING_HUIYOU_KEY = "share_xianqinghuiyou";//分享闲情惠游
        public static final String SHARE_PROD_DETAIL_KEY = "share_prodDetail";//分享商品详情

        public static final String FENGHOU_DUOBAO_KEY = "fenghouduobao";
        public static final String XIANQING_HUIYOU_KEY = "xianqinghuiyou";//闲情惠游
        public static final String HAOYUN_LIANLIAN_KEY = "haoyunlianlian";//好运连连
        public static final String HOME_TOP_ACTIVITY_KEY = "home_top_activity";//首页顶部活动
        public static final String PRODUCT_DETAIL_KEY = "product_detail";//商品详情
        public static final String SOURCE_KEY = "source";
        public static final String TOTALS_KEY = "totals";

        /**
         * The singular and plural surplus keys differ only by a final 's', so a missing letter
         * silently names a different key.
         */
        public static final String SURPLUS_NUMBER_KEY = "surplusNumber";
        public static final String NOT_SURPLUS_NUMBER_KEY = "notSurplusNumber";
        public static final String SURPLUS_NUMBERS_KEY = "surplusNumbers";
        public static final String NOT_SURPLUS_NUMBERS_KEY = "notSurplusNumbers";

        public static final String RESULT_KEY = "result";
        public static final String DATA_KEY = "data";
        public static final String ORDER_STATUS_KEY = "orderStatus";
        public static final String CURRENT_PAGE_KEY = "currentPage";
        public static final String SHOP_ID_KEY = "shopId";
        public static final String USER_NAME_KEY = "userName";
        public static final String USER_TEL_KEY = "userTel";
        public static final String USER_IMG_KEY = "userImg";
        public static final String ADDRESS_KEY = "address";
        public static final String KEY_FIELD_KEY = "key";
        public static final String RETURN_REASON_KEY = "returnReason";
        public static final String RETURN_IMG_KEY = "returnImg";
        /**
         * CONTENT_TYPE_HEADER is the standard HTTP header name, and FORM_CONTENT_TYPE is the
         * standard media type for an HTML form body, where fields travel as name=value pairs
         * joined by '&' with special characters percent-encoded.
         */
        public static final String CONTENT_TYPE_HEADER = "Content-Type";
        public static final String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded";

        public static final String ADDRESS_ID_KEY = "addressId";
        public static final String RECEIVER_KEY = "receiver";
        public static final String TEL_PHONE_KEY = "telPhone";
        public static final String ADDRESS_INFO_KEY = "addressInfo";
        public static final String GENDER_KEY = "gender";
        public static final String LABEL_KEY = "label";
        public static final String COORDINATE_KEY = "coordinate";

        public static final String ID_KEY = "id";
        /**
         * ISS_KEY, like EXP_KEY and SIGNING_KEY above, is a short lowercase name set apart from
         * the camelCase keys.
         */
        public static final String ISS_KEY = "iss";

    }
}
