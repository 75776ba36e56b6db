/*
 * Shows the result of a QR scan passed in the "qrContent" extra. onCreate styles the status bar,
 * then initView wires the title bar and configures the WebView before initData picks a display.
 * Content that StringUtils.isHttpUrl accepts loads in the WebView with a progress bar, and
 * anything else is shown as plain text. MyChromeClient feeds load progress into the bar, and
 * MyClient hides the bar when a page finishes.
 */
package com.beldano.umgrit.activitys;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beldano.umgrit.R;
import com.beldano.umgrit.utils.StatusBarTools;
import com.beldano.umgrit.utils.StringUtils;
import com.beldano.umgrit.utils.UserConfig;

public class ScanDisplayActivity extends BaseActivity implements View.OnClickListener {

    private WebView webViewDisplay;
    private TextView tvScanContent;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_display);

        StatusBarTools.setActivityStatus(this, UserConfig.getUserSelectedColor(), UserConfig.getUserSelectedColor() == UserConfig.defaultColor);

        initView();
        initData();
    }

    public void initView() {
        webViewDisplay = findViewById(R.id.webView_display);

        TextView tvTitle = findViewById(R.id.tv_title_center);
        tvTitle.setText("扫描结果");
        findViewById(R.id.tv_title_back).setOnClickListener(this);
        findViewById(R.id.tv_title_right).setVisibility(View.GONE);

        progressBar = findViewById(R.id.progressBar);
        tvScanContent = findViewById(R.id.tv_scan_content);



        // webview 配置
        WebSettings webSettings = webViewDisplay.getSettings();
        // LOAD_CACHE_ELSE_NETWORK uses a cached copy even when it has expired, so a URL scanned
        // again may show stale content.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webViewDisplay.setWebViewClient(new MyClient());
        webViewDisplay.setWebChromeClient(new MyChromeClient());



    }

    public void initData() {
        String qrContent = getIntent().getStringExtra("qrContent");

        // Each branch makes its own view visible, so only one of the WebView or the text view is
        // shown for a given scan.
        if (StringUtils.isHttpUrl(qrContent)) {
            progressBar.setVisibility(View.VISIBLE);
            webViewDisplay.setVisibility(View.VISIBLE);
            webViewDisplay.loadUrl(qrContent);
        } else {
            tvScanContent.setVisibility(View.VISIBLE);
            tvScanContent.setText(qrContent);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_title_back) {
            finish();
        }
    }

    // webview 对象配置类
    private class MyClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The default returns false, so with this client set, links clicked in the page keep
            // loading inside this WebView.
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the bar when a page finishes, leaving only the loaded page visible.
            progressBar.setVisibility(View.GONE);
        }
    }

    // 网页加载进度显示
    private class MyChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100 as the page loads.
            progressBar.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }
}
