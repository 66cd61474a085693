// Stand-in for okhttputils (com.zhy.http.okhttp.builder.PostFormBuilder): a POST whose params are url-encoded form fields.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    @Override
    public RequestCall build() {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            return new RequestCall(null, id, new IllegalArgumentException("url can not be parsed: " + url));
        }
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Null keys and values are skipped here; in the library they reach
                // FormBody.Builder.add, which throws.
                if (e.getKey() != null && e.getValue() != null) {
                    form.add(e.getKey(), e.getValue());
                }
            }
        }
        Request.Builder builder = new Request.Builder().url(parsed).post(form.build());
        RequestCall.appendHeaders(builder, headers);
        return new RequestCall(builder.build(), id, null);
    }
}
