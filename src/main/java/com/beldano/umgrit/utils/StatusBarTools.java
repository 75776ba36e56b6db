/*
 * Colors the status bar and picks its icon shade. It does nothing below Android 5.0, and the icon
 * shade is set only from 6.0 on.
 */
package com.beldano.umgrit.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarTools {

    // 设置状态栏颜色，lightBar 为 true 时状态栏图标用深色
    public static void setActivityStatus(Activity activity, int color, boolean lightBar) {
        // setStatusBarColor exists from API 21, hence the early return.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This replaces the decor view's whole system UI visibility value, so any other flags
            // set on it earlier are cleared.
            window.getDecorView().setSystemUiVisibility(lightBar ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
        }
    }
}
