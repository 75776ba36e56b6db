/*
 * Singleton that keeps the context from initPushSDK so that setBadageNum can later set the
 * launcher badge count through ShortcutBadger.
 */
package com.beldano.umgrit.utils;

import android.content.Context;

import me.leolin.shortcutbadger.ShortcutBadger;

// 推送：代码里没有指明推送服务商，initPushSDK 只保存 context；角标用 ShortcutBadger
public class AppPushUtils {

    private static final AppPushUtils INSTANCE = new AppPushUtils();
    private Context context;

    public static AppPushUtils shared() {
        return INSTANCE;
    }

    public void initPushSDK(Context context) {
        this.context = context;
    }

    /**
     * initPushSDK must be called first, since the count is applied with the context it saved.
     */
    public void setBadageNum(int num) {
        ShortcutBadger.applyCount(context, num);
    }
}
