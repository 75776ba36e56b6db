/*
 * Reads the user's status bar color and umid from PrefUtils, with white as the color default.
 */
package com.beldano.umgrit.utils;

import android.graphics.Color;

// 用户相关的配置，由网页通过 JsMethodCenter 写入
public class UserConfig {

    // 默认的状态栏颜色（浅色，配深色图标）
    public static final int defaultColor = Color.WHITE;

    public static int getUserSelectedColor() {
        // The color is stored as the decimal text of an ARGB int, as JsMethodCenter.setUserColor
        // writes it. Opaque colors are negative numbers, which parseInt accepts. A non-numeric
        // stored value throws NumberFormatException.
        return Integer.parseInt(PrefUtils.getString("user_color", String.valueOf(defaultColor)));
    }

    public static String getUmid() {
        return PrefUtils.getString("umid", "");
    }
}
