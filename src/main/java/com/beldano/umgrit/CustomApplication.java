/*
 * Starts the app's third-party services only after the user has accepted the privacy agreement,
 * which is stored as the "privacy_agreement" preference. onCreate keeps the application and its
 * context in static fields and calls pinitSDK at once if agreement was already given. Otherwise
 * the static initSDK runs the same setup later through the stored instance. pinitSDK registers
 * foreground/background monitoring and starts the UMCore long-connection service in the main
 * process only. It then configures the API server, the map SDK, xUtils, the temp picture folder,
 * WeChat registration and push.
 */
package com.beldano.umgrit;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.beldano.umgrit.config.HostConfig;
import com.beldano.umgrit.utils.AppFrontBackHelper;
import com.beldano.umgrit.utils.AppPushUtils;
import com.beldano.umgrit.utils.PrefUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umcore.im.app.UMCore;
import com.umcore.im.http.request.RequestCenter;

import java.io.File;
import java.util.List;

import org.xutils.x;

public class CustomApplication extends Application {

    /**
     * Stays null until pinitSDK has run, so getWxapi returns null before privacy consent.
     */
    private static IWXAPI wxapi;
    private static CustomApplication application;
    /**
     * Kept static so getContext works without an instance; it is set in onCreate before any SDK
     * setup and is null until then.
     */
    private static Context context;
    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        context = getApplicationContext();
        if(PrefUtils.getBoolean("privacy_agreement", false)){
            //初始化SDK
            initSDK();
        }
    }

    /**
     * Depends on application having been set in onCreate, so it must not be called before
     * Application.onCreate has run.
     */
    public static void initSDK(){
        application.pinitSDK();
    }

    public void pinitSDK(){
        //监听前后台
        monitorApp();

        // Application.onCreate runs once in each of the app's processes. The name check starts the
        // long-connection service only in the process whose name equals the package name, while
        // the remaining setup below still runs in every process.
        String currentProcess = getProcessName(this,android.os.Process.myPid());
        if (currentProcess != null && currentProcess.equals(getPackageName())) {
            //开启长链服务
            UMCore.init(getApplicationContext())
                    .withHost("im.example:10504")
                    .configure();
        }

        //配置实际服务地址
        RequestCenter.SetUmServer(HostConfig.apiBase());
        //初始化百度地图
        SDKInitializer.initialize(this);
        // 设置坐标类型为BD09LL
        SDKInitializer.setCoordType(CoordType.BD09LL);
        // xUtils3初始化
        x.Ext.init(this);

        initUment();

        //创建临时图片文件夹
        createFolder();

        //向微信注册
        wxapi = WXAPIFactory.createWXAPI(this, getString(R.string.WX_APPID), false);
        wxapi.registerApp(getString(R.string.WX_APPID));

        //初始化推送SDK
        initPush();
    }

    private void initPush() {
        AppPushUtils.shared().initPushSDK(context);
    }

    public static IWXAPI getWxapi() {
        return wxapi;
    }

    public static Context getContext() {
        return context;
    }

    public void createFolder() {
        // The path is the external storage root with the pic_temp_path string appended directly,
        // so the resource needs its own leading separator.
        String fileName = Environment.getExternalStorageDirectory().getPath() + getString(R.string.pic_temp_path);
        File imageTempPath = new File(fileName);
        if (!imageTempPath.exists()) {
            // mkdirs also creates any missing parent folders.
            imageTempPath.mkdirs();
        }
    }

    public void initUment() {
    }

    public static Application getApplication() {
        return application;
    }

    //获取进程名称
    public static String getProcessName(Context context, int pid) {
        // Returns null when the system gives no process list or no entry matches pid, and pinitSDK
        // then skips the long-connection start.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    //监听APP前后台切换
    public void monitorApp() {
        // Each return to the foreground resets the launcher badge count to 0; going to the
        // background is only logged.
        new AppFrontBackHelper().register(getApplication(),
                new AppFrontBackHelper.OnAppStatusListener() {
                    @Override
                    public void onFront() {
                        Log.i("CustomApplication", "onFront()");
                        AppPushUtils.shared().setBadageNum(0); // 角标调为0
                    }

                    @Override
                    public void onBack() {
                        Log.i("CustomApplication", "onBack()");
                    }
                });
    }
}
