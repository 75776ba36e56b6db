package com.beldano.umgrit.utils;

public class StringUtils {

    // http:// 或 https:// 开头
    public static boolean isHttpUrl(String text) {
        return text != null && (text.startsWith("http://") || text.startsWith("https://"));
    }
}
