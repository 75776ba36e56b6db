/*
 * Shows a non-cancelable privacy dialog unless the stored agreement flag is already true. Agreeing
 * stores the flag, calls CustomApplication.initSDK and reports true. Refusing reports false, can
 * finish the activity and stores nothing, so the dialog appears again on the next call.
 */
package com.beldano.umgrit.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.beldano.umgrit.CustomApplication;

// 隐私协议弹框：同意前每次启动都显示
public class PrivateUtils {

    private static final PrivateUtils INSTANCE = new PrivateUtils();

    public static PrivateUtils shared() {
        return INSTANCE;
    }

    // finishOnRefuse 为 true 时，不同意就退出页面
    public void showPrivateDialog(Activity activity, boolean finishOnRefuse, IPrivateResultListener listener) {
        // Once the user has agreed, the method returns at once and the listener is never called,
        // so callers must not wait on it in that case.
        if (PrefUtils.getBoolean("privacy_agreement", false)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("隐私政策")
                .setMessage("请您阅读并同意隐私政策后再使用本应用。")
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    PrefUtils.putBoolean("privacy_agreement", true);
                    CustomApplication.initSDK();
                    listener.onPrivateResult(true);
                })
                .setNegativeButton("不同意", (dialog, which) -> {
                    // The listener runs before finish, so it still sees a live activity.
                    listener.onPrivateResult(false);
                    if (finishOnRefuse) {
                        activity.finish();
                    }
                })
                .show();
    }

    public interface IPrivateResultListener {
        void onPrivateResult(boolean isAgree);
    }
}
