/*
 * Singleton that asks the activity for camera and storage read and write permissions under its own
 * request code and keeps the caller's callback. The activity must forward
 * onRequestPermissionsResult to onCallBack. Only results carrying that code reach the callback,
 * and a later request replaces the stored callback.
 */
package com.beldano.umgrit.utils;

import android.Manifest;
import android.app.Activity;

// 动态申请权限，结果由 Activity.onRequestPermissionsResult 转给 onCallBack
public class PermissionsUtils {

    private static final int REQUEST_CODE = 10;
    private static final PermissionsUtils INSTANCE = new PermissionsUtils();
    private RequestResult requestResult;

    public static PermissionsUtils getInstance() {
        return INSTANCE;
    }

    public void requestDefaultPermissions(Activity activity, RequestResult result) {
        requestResult = result;
        activity.requestPermissions(new String[]{Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
    }

    public void onCallBack(int requestCode, String[] permissions, int[] grantResults) {
        // Results with any other request code, or arriving before any request was made, are
        // dropped without notice.
        if (requestCode == REQUEST_CODE && requestResult != null) {
            requestResult.onGetResult(requestCode, permissions, grantResults);
        }
    }

    public interface RequestResult {
        void onGetResult(int requestCode, String[] permission, int[] grantResults);
    }
}
