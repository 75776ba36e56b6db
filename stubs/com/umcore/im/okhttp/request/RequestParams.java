// Stand-in for the IM client's HTTP layer (not served): a request's query parameters.
package com.umcore.im.okhttp.request;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

    public final Map<String, String> urlParams = new LinkedHashMap<>();
}
