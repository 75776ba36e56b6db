package com.beldano.umgrit.zxingscan;

import com.journeyapps.barcodescanner.CaptureActivity;

// 自定义扫码页面，由 ScanHelper 通过 IntentIntegrator 启动
public class CustomCaptureActivity extends CaptureActivity {
}
