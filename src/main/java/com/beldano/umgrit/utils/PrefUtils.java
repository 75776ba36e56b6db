/*
 * Wraps one private preferences file named "config", fetched from the application context on every
 * call. The typed getters return the default when a key is absent, and the setters write
 * asynchronously with apply.
 */
package com.beldano.umgrit.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.beldano.umgrit.CustomApplication;

// 应用的本地存储
public class PrefUtils {

    private static SharedPreferences prefs() {
        return CustomApplication.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once, so a get right after a put already sees the
        // new value.
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
