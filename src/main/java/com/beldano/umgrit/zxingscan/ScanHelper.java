/*
 * Starts a barcode scan and routes scanned text to a screen. startScan launches the zxing capture
 * screen for a result under SCAN_REQUEST_CODE. uploadScanData opens the PC login screen for http
 * links whose type parameter is 8, and the display screen for everything else. One stateless
 * instance is shared through getInstance.
 */
package com.beldano.umgrit.zxingscan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.zxing.integration.android.IntentIntegrator;
import com.beldano.umgrit.activitys.ScanDisplayActivity;
import com.beldano.umgrit.activitys.ScanLoginActivity;
import com.beldano.umgrit.utils.StringUtils;

public class ScanHelper {
    public static final int SCAN_REQUEST_CODE = 1002;

    /**
     * The nested Holder class is loaded, and the instance built, only on the first call; JVM class
     * initialization makes this thread-safe.
     */
    public static ScanHelper getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final ScanHelper INSTANCE = new ScanHelper();
    }

    public void startScan(Context context) {

        // The context must be an Activity, otherwise this cast throws ClassCastException.
        IntentIntegrator integrator = new IntentIntegrator((Activity) context) //采用IntentIntegrator 构建一个zxing

                .setCaptureActivity(CustomCaptureActivity.class)//设置自定义的Activity类

                .setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES) //设置识别的类型,这里是全部类型

                .setPrompt("请对准二维码") //设置提示扫描语

                .setCameraId(0) //设置相机Id

                .setBeepEnabled(true) // 开启声音提示

                .setBarcodeImageEnabled(false) // 不保存截取的图片

                .setRequestCode(SCAN_REQUEST_CODE);

        integrator.initiateScan(); // 初始化扫描

    }

    // 根据扫码内容跳转对应页面
    public void uploadScanData(Context context, String content) {
        try {
            if (StringUtils.isHttpUrl(content)) { // http开头的
                Uri uri = Uri.parse(content.replace("#?", "?"));
                String type = uri.getQueryParameter("type");
                // Comparing from the constant means a missing type (null) falls through to
                // display.
                if ("8".equals(type)) { // 扫码登录 PC端
                    String id = uri.getQueryParameter("id");
                    Intent intent = new Intent(context, ScanLoginActivity.class);
                    intent.putExtra("id", id);
                    context.startActivity(intent);
                    return;
                }
                goDisplayActivity(context, content); // 其他二维码就直接显示
            } else { // 这里是非http开头的信息，直接显示
                goDisplayActivity(context, content);
            }
        } catch (Exception e) {
            // Any failure falls back to plain display of the scanned text.
            goDisplayActivity(context, content);
        }
    }

    private void goDisplayActivity(Context context, String content) {
        System.out.println("二维码-------------------------->content = " + content);
        Intent intent = new Intent(context, ScanDisplayActivity.class);
        intent.putExtra("qrContent", content);
        context.startActivity(intent);
    }
}
