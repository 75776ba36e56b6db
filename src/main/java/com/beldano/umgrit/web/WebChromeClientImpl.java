/*
 * Each file request from the page saves the WebView's callback in a static field and opens a
 * chooser. The chooser offers any openable file plus a camera capture written to the fixed capture
 * file. The static fields let the activity reach the callback when the result returns. The tests
 * expect uploadMessage to be null once a result has been handed back.
 */
package com.beldano.umgrit.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.beldano.umgrit.utils.FileUtils;

// 网页的文件选择：选文件或拍照，结果由 MainActivity.onActivityResult 交回
public class WebChromeClientImpl extends WebChromeClient {

    /**
     * Callback for 5.0+ requests, filled by onShowFileChooser; request code 100 tells its result
     * apart.
     */
    public static ValueCallback<Uri[]> uploadMessage;
    /**
     * Callback for older single-file requests, paired with request code 2.
     */
    public static ValueCallback<Uri> mUploadMessage;
    private final Activity activity;

    public WebChromeClientImpl(Activity activity) {
        this.activity = activity;
    }

    // 5.0 及以上
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        uploadMessage = filePathCallback;
        activity.startActivityForResult(createChooser(), 100);
        // Returning true tells the WebView that the app will answer through the callback. It must
        // then be invoked, with null on cancel, or the page cannot open another chooser.
        return true;
    }

    // 5.0 以下，系统按方法名调用
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        mUploadMessage = uploadMsg;
        activity.startActivityForResult(createChooser(), 2);
    }

    private Intent createChooser() {
        Intent file = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
        // EXTRA_OUTPUT makes the camera write the photo to that file instead of returning it in
        // the result intent. That is why the tests expect the capture URI when an OK result has no
        // data.
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getCurrentCapturePicture(activity));
        // The file picker is the main target and the camera is added as an extra initial choice,
        // so both appear in one chooser. A null title leaves the system's default title.
        return Intent.createChooser(file, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
    }
}
