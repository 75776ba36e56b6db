// Stand-in for the IM client's HTTP layer (not served), on okhttp3: a GET with the params as query.
package com.umcore.im.okhttp.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class CommonRequest {

    public static Request createGetRequest(String url, RequestParams params) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.urlParams.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        return new Request.Builder().url(builder.build()).get().build();
    }
}
