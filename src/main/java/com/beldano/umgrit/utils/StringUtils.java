package com.beldano.umgrit.utils;

public class StringUtils {

    public static boolean isHttpUrl(String text) {
        return text != null && (text.startsWith("http://") || text.startsWith("https://"));
    }
}
