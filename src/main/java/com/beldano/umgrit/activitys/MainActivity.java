/*
 * Hosts the app's main WebView screen and bridges it to native features. onCreate blocks
 * screenshots when HostConfig says "disable" and shows the privacy dialog. initAll then runs
 * either from the dialog's agree callback or directly when agreement is already stored. initAll
 * styles the status bar, binds views, asks for permissions on API 23 and above, then calls
 * initData, which guards with inited and posts message 0 so the main-thread handler loads
 * HostConfig's host URL. Activity results from the file chooser, map picker and QR scanner are
 * passed back to the page, and isBackFromActivity tells those returns apart from other restarts.
 */
package com.beldano.umgrit.activitys;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.beldano.umgrit.R;
import com.beldano.umgrit.bean.AppVerBean;
import com.beldano.umgrit.config.HostConfig;
import com.beldano.umgrit.ui.SoftKeyBoardListener;
import com.beldano.umgrit.ui.view.ScrollWebView;
import com.beldano.umgrit.utils.FileUtils;
import com.beldano.umgrit.utils.InfoDialogUtils;
import com.beldano.umgrit.utils.PermissionsUtils;
import com.beldano.umgrit.utils.PrefUtils;
import com.beldano.umgrit.utils.PrivateUtils;
import com.beldano.umgrit.utils.StatusBarTools;
import com.beldano.umgrit.utils.UserConfig;
import com.beldano.umgrit.utils.Version;
import com.beldano.umgrit.web.JsMethodCenter;
import com.beldano.umgrit.web.WebChromeClientImpl;
import com.beldano.umgrit.web.WebViewInitializer;
import com.beldano.umgrit.zxingscan.ScanHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.header.FalsifyHeader;
import com.umcore.im.okhttp.client.CommonOkHttpClient;
import com.umcore.im.okhttp.listener.DisposeDataHandle;
import com.umcore.im.okhttp.listener.DisposeDataListener;
import com.umcore.im.okhttp.request.CommonRequest;
import com.umcore.im.okhttp.request.RequestParams;

import java.io.File;

public class MainActivity extends BaseActivity implements DownloadListener, ScrollWebView.OnScrollTopListener {

    private ScrollWebView home_webView;                                 // webView容器
    private SmartRefreshLayout refreshLayout;                           // 下拉刷新
    /**
     * Set by the first initData call so that repeated calls, such as a permission callback
     * arriving after a second initAll, do not reconfigure the WebView and reload the home page.
     */
    private boolean inited = false;                                     // 保证只初始化一次
    private RelativeLayout rl_init;                                     // 初始化页面

    // 消息处理
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Log.i("host", HostConfig.getHost());
                home_webView.loadUrl(HostConfig.getHost());
            } else if (msg.what == -1) {

            }
            super.handleMessage(msg);
        }
    };
    /**
     * Set in onActivityResult and cleared in onRestart, so returning from a picker, map or scanner
     * does not trigger restartAppLogin.
     */
    private boolean isBackFromActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        if (HostConfig.getAllowScreenShot().equals("disable")) {
            //第一个参数就是防截屏，第二个是多任务的预览图也会跟着防，
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }


        // 是否显示隐私提示页
        PrivateUtils.shared().showPrivateDialog(this, true, new PrivateUtils.IPrivateResultListener() {
            @Override
            public void onPrivateResult(boolean isAgree) {
                if (isAgree) initAll();
            }
        });

        // Before the agreement only the callback above starts everything; once agreed, it starts here.
        if (PrefUtils.getBoolean("privacy_agreement", false)) initAll();


    }

    private void initAll() {
        // 全屏限制
        StatusBarTools.setActivityStatus(this, UserConfig.getUserSelectedColor(),UserConfig.getUserSelectedColor()==UserConfig.defaultColor);

        // 初始化所有控件
        initView();

        // 获取base url 然后加载默认页面
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The result arrays are ignored, so initData runs whether or not the permissions were
            // granted. Below Android M, runtime permissions do not apply and initData is called
            // directly.
            PermissionsUtils.getInstance().requestDefaultPermissions(this, new PermissionsUtils.RequestResult() {
                @Override
                public void onGetResult(int requestCode, String[] permission, int[] grantResults) {
                    initData();
                }
            });
        } else {
            initData();
        }

        setKeyBoardListener();

        checkUpdate();
    }

    /**
     * Requests apiBase + "/appver/index.lua" with a=getversion and os=android as URL parameters. A
     * dialog appears only when the reply's os is "android" and its ver compares greater than the
     * installed versionName, so equal versions (compareTo 0) show nothing.
     */
    private void checkUpdate() {

        try {
            //获取apk的版本号
            PackageInfo pkgInfo = getApplicationContext().getPackageManager()
                    .getPackageInfo(getApplicationContext().getPackageName(), 0);

            String target = HostConfig.apiBase() + "/appver/index.lua";
            RequestParams params = new RequestParams();
            params.urlParams.put("a", "getversion");
            params.urlParams.put("os", "android");
            CommonOkHttpClient.get(CommonRequest.createGetRequest(target, params),
                    new DisposeDataHandle(new DisposeDataListener<AppVerBean>() {
                        @Override
                        public void onSuccess(AppVerBean appver) {

                            if ("android".equals(appver.os)) {

                                Version v1 = new Version(appver.ver);
                                Version v2 = new Version(pkgInfo.versionName);

                                if (v1.compareTo(v2) > 0) {

                                    // Newlines in desc become <br> to match the <br> separators
                                    // placed between the version, date and description lines.
                                    String desc = "版本号:" + appver.ver
                                            + "<br>发布日期:" + appver.date
                                            + "<br>更新说明: <br>" + appver.desc.replace("\n", "<br>");

                                    InfoDialogUtils.shared().showDialog(MainActivity.this, false,
                                            InfoDialogUtils.shared().new Data("新版本", desc, "立即下载", "以后再说"), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Only the agree button opens appver.download
                                                    // through an ACTION_VIEW intent; either button then
                                                    // dismisses the dialog.
                                                    if (v == InfoDialogUtils.shared().agree) {
                                                        Uri uri = Uri.parse(appver.download);
                                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                        startActivity(intent);
                                                    }
                                                    InfoDialogUtils.shared().Dismiss();
                                                }
                                            });
                                }
                            }
                        }

                        @Override
                        public void onFailure(Object error) {
                            Log.e("checkUpdate onFailure", error.toString());
                        }

                    }, AppVerBean.class));
        } catch (Exception e) {

        }


    }

    private void setKeyBoardListener() {
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                Log.i("MainActivity", "------------------------------>keyBoardShow: " + height);
            }

            @Override
            public void keyBoardHide(int height) {
                Log.i("MainActivity", "------------------------------>keyBoardHide");
            }
        });
    }

    private void initView() {

        refreshLayout = findViewById(R.id.refresh_layout);
        rl_init = findViewById(R.id.rl_init);


        home_webView = findViewById(R.id.home_webView);
        if (home_webView != null) {
            WebViewInitializer.initWebView(this, home_webView, rl_init);
        }
        // Registers this activity for scroll-top events, which drive onPageTop.
        home_webView.setOnScrollTopListener(this);

        //下拉刷新listener
        refreshLayout.setOnRefreshListener((layout) ->
                layout.finishRefresh());

        refreshLayout.setRefreshHeader(new FalsifyHeader(this));
    }


    // 初始化基础数据
    public void initData() {
        if (inited) {
            return;
        }
        inited = true;
        // Sets up the WebView a second time, this time for the initial page load, before the
        // download listener is attached.
        WebViewInitializer.initWebView(this, home_webView, rl_init);
        home_webView.setDownloadListener(this);


        // 通知主线程加载首页
        new Thread(() -> {
            try {
                handler.sendEmptyMessage(0);

            } catch (Exception e) {
                System.out.println("start umcore error!");
                e.printStackTrace();
            }
        }).start();
    }

    // 处理文件选择、地图选点和扫码的返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Set before any branching, so every returned result, including cancelled ones, stops the
        // next onRestart from calling restartAppLogin.
        isBackFromActivity = true;
        System.out.println("Main------------------------------------->onActivityResult");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, the file chooser uses request code 100 and the Uri[]
            // callback. A null intent, such as after a camera capture, is replaced by one carrying
            // FileUtils' current capture picture URI.
            if (requestCode == 100) {
                if (null == WebChromeClientImpl.uploadMessage)
                    return;
                if (data == null) {
                    data = new Intent();
                    data.setData(FileUtils.getCurrentCapturePicture(this));
                }
                WebChromeClientImpl.uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                // Cleared after delivery so a later result is not sent to a chooser request that
                // has already been answered.
                WebChromeClientImpl.uploadMessage = null;
            }
        } else {
            if (requestCode == 2) {  //  2，表示从文件选取
                if (null == WebChromeClientImpl.mUploadMessage)
                    return;
                // A cancelled or empty pick sends null, which still releases the page's pending
                // chooser.
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                WebChromeClientImpl.mUploadMessage.onReceiveValue(result);
                WebChromeClientImpl.mUploadMessage = null;
            } else if (requestCode != 1 && requestCode != ScanHelper.SCAN_REQUEST_CODE) {
                Toast.makeText(getBaseContext(), "Failed to Upload Image",
                        Toast.LENGTH_LONG).show();
            }
        }

        // Map and scan results are forwarded only when an intent came back; without one the page
        // receives nothing.
        if (data != null) {

            if (requestCode == 1) {
                //百度地图返回
                String location = data.getStringExtra("location");
                // isGroup chooses which JavaScript callback receives the picked location string.
                boolean isGroup = data.getBooleanExtra("isGroup", false);
                if (isGroup) {
                    JsMethodCenter.reserveGroupPlace(location);
                } else {
                    JsMethodCenter.reservePlace(location);
                }
            }

            //扫描二维码返回处理
            if (requestCode == ScanHelper.SCAN_REQUEST_CODE){
                IntentResult scanResult = IntentIntegrator.parseActivityResult(resultCode, data);
                String qrContent = scanResult.getContents();
                ScanHelper.getInstance().uploadScanData(MainActivity.this, qrContent);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // evaluateJavascript returns a JSON-encoded value, so the stored string index arrives as
        // "\"index\"" and a missing key arrives as "null". On the index page the task moves to the
        // background instead of finishing, and on any other page the web app navigates back.
        home_webView.evaluateJavascript("window.localStorage.getItem('current_page');", value -> {
            if (value != null && value.equals("\"index\"")) {
                moveTaskToBack(true);
            } else {
                JsMethodCenter.goBack();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 动态申请权限结果回调
        PermissionsUtils.getInstance().onCallBack(requestCode, permissions, grantResults);
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

        // Only makes sure an umFiles folder exists under the external storage root; url, mimetype
        // and contentLength are not used here.
        String fileName = Environment.getExternalStorageDirectory().getPath() + "/umFiles";
        File filePath = new File(fileName);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
    }

    @Override
    public void onPageTop(boolean isTop) {
        // Pull-to-refresh is enabled only while the WebView sits at its top, so swiping down
        // mid-page scrolls the content instead.
        refreshLayout.setEnableRefresh(isTop);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        System.out.println("Main----------------------------------->onRestart");
        // A restart after a child activity only clears the flag. Any other restart with a WebView
        // asks the page to log in again with the stored umid.
        if (isBackFromActivity) {
            isBackFromActivity = false;
        } else if (home_webView != null) {
            JsMethodCenter.restartAppLogin(UserConfig.getUmid());       // 需要刷新
        }

    }
}
