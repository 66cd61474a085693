// Stand-in for okhttputils (com.zhy.http.okhttp.builder.GetBuilder): a GET whose params go into the query string.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    public RequestCall build() {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        // A null or unparseable url is passed on to onError here; the library throws an
        // IllegalArgumentException instead.
        if (parsed == null) {
            return new RequestCall(null, id, new IllegalArgumentException("url can not be parsed: " + url));
        }
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                urlBuilder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).get();
        RequestCall.appendHeaders(builder, headers);
        return new RequestCall(builder.build(), id, null);
    }
}
