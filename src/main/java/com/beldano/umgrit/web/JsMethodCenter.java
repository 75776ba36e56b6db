/*
 * The static methods run scripts on the WebView stored by the most recent constructor, passing
 * string arguments through JSONObject.quote so they arrive as JS string literals. The instance
 * methods run when the page calls them: they act on the activity given at construction or write to
 * PrefUtils. Static calls made before any instance is created have no WebView to use.
 */
package com.beldano.umgrit.web;

import android.app.Activity;
import android.graphics.Color;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.beldano.umgrit.utils.PrefUtils;
import com.beldano.umgrit.zxingscan.ScanHelper;

import org.json.JSONObject;

// JS 桥：静态方法调用网页的同名 JS 函数，@JavascriptInterface 方法供网页调用（window.android）
public class JsMethodCenter {

    /**
     * Static and overwritten by each new instance, so callJs always targets the last WebView set
     * up.
     */
    private static WebView webView;
    private final Activity activity;

    public JsMethodCenter(Activity activity, WebView webView) {
        this.activity = activity;
        JsMethodCenter.webView = webView;
    }

    public static void reservePlace(String location) {
        // quote escapes quotes and backslashes and wraps the text in double quotes, so location A
        // becomes the script reservePlace("A").
        callJs("reservePlace(" + JSONObject.quote(location) + ")");
    }

    public static void reserveGroupPlace(String location) {
        callJs("reserveGroupPlace(" + JSONObject.quote(location) + ")");
    }

    public static void goBack() {
        callJs("goBack()");
    }

    public static void restartAppLogin(String umid) {
        callJs("restartAppLogin(" + JSONObject.quote(umid) + ")");
    }

    private static void callJs(String script) {
        // The result callback is null, so any value the script returns is dropped.
        webView.evaluateJavascript(script, null);
    }

    @JavascriptInterface
    public void startScan() {
        ScanHelper.getInstance().startScan(activity);
    }

    // 网页登录后保存 umid
    @JavascriptInterface
    public void saveUmid(String umid) {
        PrefUtils.putString("umid", umid);
    }

    // 用户选的主题色，如 #3F51B5
    @JavascriptInterface
    public void setUserColor(String color) {
        // The color is saved as decimal int text, which UserConfig.getUserSelectedColor parses
        // back. Color.parseColor throws IllegalArgumentException on a color string it does not
        // know.
        PrefUtils.putString("user_color", String.valueOf(Color.parseColor(color)));
    }
}
