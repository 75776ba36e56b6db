/*
 * Sets up the home WebView in one call. It enables JavaScript and DOM storage, hides the loading
 * overlay when a page finishes, and installs both the file-chooser client and the JS bridge under
 * the name android.
 */
package com.beldano.umgrit.web;

import android.app.Activity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

public class WebViewInitializer {

    // webView 配置、页面加载完隐藏初始化页面、文件选择和 JS 桥
    public static void initWebView(Activity activity, WebView webView, RelativeLayout rlInit) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This runs for every finished page, not only the first; hiding a view that is
                // already gone changes nothing.
                rlInit.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClientImpl(activity));
        // JavaScript must be enabled for pages to reach this bridge as window.android. A new
        // JsMethodCenter also rebinds the static WebView used by its static calls.
        webView.addJavascriptInterface(new JsMethodCenter(activity, webView), "android");
    }
}
