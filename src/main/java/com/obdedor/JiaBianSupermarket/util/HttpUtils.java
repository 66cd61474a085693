/*
 * Sends form requests through OkHttpUtils, each carrying the same kind of signed headers. Every
 * method sets fixed iss, company and awesome headers, and exp as the current time in milliseconds.
 * It also sets signing, which is hmacSha1Base64 of buildSignSource(exp) with a fixed key, so the
 * signature changes along with exp. The methods differ only in GET or POST, whether form params
 * are sent, and the base URL from CstJiaBian (main, activity or short) or a full url used as
 * given. Replies and errors go to the caller's StringCallback; getInstance gives the shared
 * instance.
 */
package com.obdedor.JiaBianSupermarket.util;

import android.support.annotation.NonNull;
import android.util.Base64;

import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HttpUtils {
    /**
     * The constructor is public, so instances can also be made directly; with no fields, every
     * instance behaves the same.
     */
    public HttpUtils() {
    }

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private volatile static HttpUtils instance = null;

    public static HttpUtils getInstance() {
        // The first check skips the lock once the instance exists; the second check, inside the
        // lock, stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (HttpUtils.class) {
                if (instance == null) {
                    instance = new HttpUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Returns "" when any caught exception occurs. Otherwise the 20-byte HMAC-SHA1 digest becomes
     * a 28-character Base64 string (ceil(20/3)*4), and NO_WRAP keeps it on one line so it fits in
     * a header.
     */
    public String hmacSha1Base64(String data, String key) {
        //使用签名的key对数据进行HMAC-SHA1算法加密，再做base64编码
        String result = "";
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init((new SecretKeySpec(key.getBytes("UTF-8"),mac.getAlgorithm())));
            // The data uses the platform default charset, while the key bytes above are UTF-8.
            byte[] dataBytes = data.getBytes();
            byte[] macBytes = mac.doFinal(dataBytes);
            result = Base64.encodeToString(macBytes, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        // On failure the empty string is returned, so the request still goes out with an empty
        // signing header.
        return result;
    }

    @NonNull
    public String buildSignSource(String loginTime) {
        String encodeStr = "http://www.shop.example/" + "&" + loginTime + "&" + "demo" + "&" + "true";//签名的原文
        UtilLog.debug(encodeStr);
        return encodeStr;
    }

    //向主服务器发送请求
    public void postFormToMainServer(String relativeUrl, Map<String, String> map, StringCallback stringCallback) {
        // exp is read once and used for both the header and the signature; two separate reads
        // could differ and break the match.
        String exp = String.valueOf(System.currentTimeMillis());
        Map<String, String> header = new HashMap<>();
        header.put("iss", "http://www.shop.example/");
        header.put("company", "demo");
        header.put("awesome", "true");
        header.put("exp", exp);
        // The signature covers only the header values, not the URL or form params.
        header.put("signing", hmacSha1Base64(buildSignSource(exp), "YOUR_SIGNING_KEY"));
        header.put("Content-Type", "application/x-www-form-urlencoded");
        UtilLog.debug("requestPost url=" + CstJiaBian.SHOPS_BASE_URL + relativeUrl);
        UtilLog.debug("requestPost map_params=" + map.toString());
        // Runs asynchronously; stringCallback gets the response body or the error later.
        OkHttpUtils.post()
                .url(CstJiaBian.SHOPS_BASE_URL + relativeUrl)
                .params(map)
                .headers(header)
                .build()
                .execute(stringCallback);
    }

    //向活动服务器发送请求
    public void postFormToBackupServer(String relativeUrl, Map<String, String> map, StringCallback stringCallback) {
        // Same signing as postFormToMainServer; only the base URL differs (ACTIVITY_BASE_URL).
        String exp = String.valueOf(System.currentTimeMillis());
        Map<String, String> header = new HashMap<>();
        header.put("iss", "http://www.shop.example/");
        header.put("company", "demo");
        header.put("awesome", "true");
        header.put("exp", exp);
        header.put("signing", hmacSha1Base64(buildSignSource(exp), "YOUR_SIGNING_KEY"));
        header.put("Content-Type", "application/x-www-form-urlencoded");
        UtilLog.debug("requestPost url=" + CstJiaBian.ACTIVITY_BASE_URL + relativeUrl);
        UtilLog.debug("requestPost map_params=" + map.toString());
        OkHttpUtils.post()
                .url(CstJiaBian.ACTIVITY_BASE_URL + relativeUrl)
                .params(map)
                .headers(header)
                .build()
                .execute(stringCallback);
    }

    //向短链接服务器发送请求
    public void postFormToSsoServer(String relativeUrl, Map<String, String> map, StringCallback stringCallback) {
        // Same signing again, with SHORT_BASE_URL as the prefix.
        String exp = String.valueOf(System.currentTimeMillis());
        Map<String, String> header = new HashMap<>();
        header.put("iss", "http://www.shop.example/");
        header.put("company", "demo");
        header.put("awesome", "true");
        header.put("exp", exp);
        header.put("signing", hmacSha1Base64(buildSignSource(exp), "YOUR_SIGNING_KEY"));
        header.put("Content-Type", "application/x-www-form-urlencoded");
        UtilLog.debug("requestSSOPost url=" + CstJiaBian.SHORT_BASE_URL + relativeUrl);
        UtilLog.debug("requestSSOPost map_params=" + map.toString());
        OkHttpUtils.post()
                .url(CstJiaBian.SHORT_BASE_URL + relativeUrl)
                .params(map)
                .headers(header)
                .build()
                .execute(stringCallback);
    }

    //向完整地址发送请求，不拼接服务器地址
    public void postFormToUrl(String url, Map<String, String> map, StringCallback stringCallback) {
        // The url is used whole, with no CstJiaBian prefix; H5PayShare sends its payment requests
        // this way.
        String exp = String.valueOf(System.currentTimeMillis());
        Map<String, String> header = new HashMap<>();
        header.put("iss", "http://www.shop.example/");
        header.put("company", "demo");
        header.put("awesome", "true");
        header.put("exp", exp);
        header.put("signing", hmacSha1Base64(buildSignSource(exp), "YOUR_SIGNING_KEY"));
        header.put("Content-Type", "application/x-www-form-urlencoded");
        UtilLog.debug("requestPostWithNoSplitJoint url=" + url);
        UtilLog.debug("requestPostWithNoSplitJoint map_params=" + map.toString());
        OkHttpUtils.post()
                .url(url)
                .params(map)
                .headers(header)
                .build()
                .execute(stringCallback);
    }

    public void getFromMainServer(String relativeUrl, Map<String, String> map, StringCallback stringCallback) {
        // OkHttpUtils' GET builder appends the map to the URL as a query string instead of a form
        // body.
        String exp = String.valueOf(System.currentTimeMillis());
        Map<String, String> header = new HashMap<>();
        header.put("iss", "http://www.shop.example/");
        header.put("company", "demo");
        header.put("awesome", "true");
        header.put("exp", exp);
        header.put("signing", hmacSha1Base64(buildSignSource(exp), "YOUR_SIGNING_KEY"));
        header.put("Content-Type", "application/x-www-form-urlencoded");
        // The log shows only the relative URL, without SHOPS_BASE_URL.
        UtilLog.debug("requestGet url=" + relativeUrl);
        UtilLog.debug("requestGet map_params=" + map.toString());
        OkHttpUtils.get()
                .url(CstJiaBian.SHOPS_BASE_URL + relativeUrl)
                .params(map)
                .headers(header)
                .build()
                .execute(stringCallback);
    }

    //发送请求，但是没有AccessToken（主服务器）
    public void postWithHeaders(String url, StringCallback stringCallback) {
        // Sends a POST with the signed headers and no form params, to SHOPS_BASE_URL plus url.
        String exp = String.valueOf(System.currentTimeMillis());
        Map<String, String> header = new HashMap<>();
        header.put("iss", "http://www.shop.example/");
        header.put("company", "demo");
        header.put("awesome", "true");
        header.put("exp", exp);
        header.put("signing", hmacSha1Base64(buildSignSource(exp), "YOUR_SIGNING_KEY"));
        header.put("Content-Type", "application/x-www-form-urlencoded");
        UtilLog.debug("url=" + url);
        OkHttpUtils.post()
                .url(CstJiaBian.SHOPS_BASE_URL + url)
                .headers(header)
                .build()
                .execute(stringCallback);
    }

    //发送请求，但是没有AccessToken（完整地址）
    public void postWithHeadersToUrl(String urlJoint, StringCallback stringCallback) {
        // Like postWithHeaders, but urlJoint is used as the full address.
        String exp = String.valueOf(System.currentTimeMillis());
        Map<String, String> header = new HashMap<>();
        header.put("iss", "http://www.shop.example/");
        header.put("company", "demo");
        header.put("awesome", "true");
        header.put("exp", exp);
        header.put("signing", hmacSha1Base64(buildSignSource(exp), "YOUR_SIGNING_KEY"));
        header.put("Content-Type", "application/x-www-form-urlencoded");
        UtilLog.debug("url=" + urlJoint);
        OkHttpUtils.post()
                .url(urlJoint)
                .headers(header)
                .build()
                .execute(stringCallback);
    }

    //发送请求，但是没有AccessToken（主服务器）
    public void getWithHeaders(String url, StringCallback stringCallback) {
        // A GET to SHOPS_BASE_URL plus url, with headers only and no query params added.
        String exp = String.valueOf(System.currentTimeMillis());
        Map<String, String> header = new HashMap<>();
        header.put("iss", "http://www.shop.example/");
        header.put("company", "demo");
        header.put("awesome", "true");
        header.put("exp", exp);
        header.put("signing", hmacSha1Base64(buildSignSource(exp), "YOUR_SIGNING_KEY"));
        header.put("Content-Type", "application/x-www-form-urlencoded");
        UtilLog.debug("url=" + url);
        OkHttpUtils.get()
                .url(CstJiaBian.SHOPS_BASE_URL + url)
                .headers(header)
                .build()
                .execute(stringCallback);
    }
}
