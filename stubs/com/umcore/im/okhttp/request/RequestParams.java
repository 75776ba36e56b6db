package com.umcore.im.okhttp.request;

import java.util.LinkedHashMap;
import java.util.Map;

// Stand-in for the IM client's HTTP layer (not served), on okhttp3: the query parameters of a request.
public class RequestParams {

    public final Map<String, String> urlParams = new LinkedHashMap<>();
}
