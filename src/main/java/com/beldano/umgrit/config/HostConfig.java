/*
 * Resolves the service addresses and the screenshot switch. Each value is read from the stored
 * setting under a fixed key and falls back to a string resource, so writing "host", "api_base" or
 * "allow_screen_shot" through PrefUtils overrides the built-in value from the next call on.
 */
package com.beldano.umgrit.config;

import com.beldano.umgrit.CustomApplication;
import com.beldano.umgrit.R;
import com.beldano.umgrit.utils.PrefUtils;

// 服务地址：默认值在 strings.xml，同名的存储设置可覆盖
public class HostConfig {

    public static String getHost() {
        return get("host", R.string.host);
    }

    public static String apiBase() {
        return get("api_base", R.string.api_base);
    }

    // "disable" 时禁止截屏
    public static String getAllowScreenShot() {
        return get("allow_screen_shot", R.string.allow_screen_shot);
    }

    private static String get(String key, int defaultRes) {
        return PrefUtils.getString(key, CustomApplication.getContext().getString(defaultRes));
    }
}
