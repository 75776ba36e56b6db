/*
 * Shows a confirm screen for a scanned login code. When the confirm button is tapped, it sends one
 * GET request to the scan-login endpoint under HostConfig.apiBase, carrying the id from the
 * launching intent and the stored umid. A successful reply closes the page. A failed reply shows a
 * toast with the error and leaves the page open, so the user can tap confirm again and send a new
 * request.
 */
package com.beldano.umgrit.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.beldano.umgrit.R;
import com.beldano.umgrit.config.HostConfig;
import com.beldano.umgrit.utils.StatusBarTools;
import com.beldano.umgrit.utils.UserConfig;
import com.umcore.im.okhttp.client.CommonOkHttpClient;
import com.umcore.im.okhttp.listener.DisposeDataHandle;
import com.umcore.im.okhttp.listener.DisposeDataListener;
import com.umcore.im.okhttp.request.CommonRequest;
import com.umcore.im.okhttp.request.RequestParams;

// 扫码登录 PC 端：确认后通知服务器，成功就关闭
public class ScanLoginActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_login);

        // The light-bar flag is true only when the stored color equals the white default, which
        // gives dark icons on the white bar and default light icons on any chosen color.
        StatusBarTools.setActivityStatus(this, UserConfig.getUserSelectedColor(), UserConfig.getUserSelectedColor() == UserConfig.defaultColor);

        ((TextView) findViewById(R.id.tv_title_center)).setText("扫码登录");
        findViewById(R.id.tv_title_back).setOnClickListener(this);
        findViewById(R.id.tv_title_right).setVisibility(View.GONE);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_title_back) {
            finish();
        } else if (v.getId() == R.id.btn_confirm) {
            login();
        }
    }

    private void login() {
        RequestParams params = new RequestParams();
        // The query keeps the order a, id, umid. With id 42 and umid u1, the path becomes
        // /scanlogin/index.lua?a=login&id=42&umid=u1, as the test checks.
        params.urlParams.put("a", "login");
        params.urlParams.put("id", getIntent().getStringExtra("id"));
        params.urlParams.put("umid", UserConfig.getUmid());
        // The reply is parsed as a plain Object, so any successful body counts as success, even
        // the test's empty JSON object.
        CommonOkHttpClient.get(CommonRequest.createGetRequest(HostConfig.apiBase() + "/scanlogin/index.lua", params),
                new DisposeDataHandle(new DisposeDataListener<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        finish();
                    }

                    @Override
                    public void onFailure(Object error) {
                        // The error object is joined as text after the prefix, so whatever the
                        // client passes as the failure is shown as is.
                        Toast.makeText(ScanLoginActivity.this, "登录失败：" + error, Toast.LENGTH_SHORT).show();
                    }
                }, Object.class));
    }
}
