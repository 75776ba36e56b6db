/*
 * Robolectric tests of the home activity and the pages it opens. Each test stores agreement first
 * so no privacy dialog blocks it. A MockWebServer rule serves version and login replies once
 * api_base points at it. The WebView shadow exposes the bridge, the last script and the last URL
 * to the tests. The tests cover the screenshot flag, a single home page load, the update dialog,
 * file chooser results, page scripts, re-login on restart, the download folder, keyboard logging,
 * scanning and the two scan pages.
 */
package com.beldano.umgrit.activitys;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.beldano.umgrit.Launcher;
import com.beldano.umgrit.R;
import com.beldano.umgrit.config.HostConfig;
import com.beldano.umgrit.ui.view.ScrollWebView;
import com.beldano.umgrit.utils.FileUtils;
import com.beldano.umgrit.utils.PrefUtils;
import com.beldano.umgrit.utils.Version;
import com.beldano.umgrit.web.JsMethodCenter;
import com.beldano.umgrit.web.WebChromeClientImpl;
import com.beldano.umgrit.zxingscan.CustomCaptureActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The rule starts the server before each test and shuts it down after.
     */
    @Rule
    public final MockWebServer server = new MockWebServer();
    private MainActivity activity;
    private ScrollWebView webView;

    private void start() throws Exception {
        // The stored agreement skips the dialog, so Launcher.launch grants permissions and waits
        // for the home page directly.
        PrefUtils.putBoolean("privacy_agreement", true);
        activity = (MainActivity) Launcher.launch();
        webView = activity.findViewById(R.id.home_webView);
    }

    private void startWithServer(MockResponse response) throws Exception {
        server.enqueue(response);
        // Overriding api_base sends API calls to the local mock server, since the stored value
        // wins over the string resource.
        PrefUtils.putString("api_base", "http://127.0.0.1:" + server.getPort());
        start();
    }

    private JsMethodCenter bridge() {
        // Fetches the object registered under "android" so the tests can call it as the page
        // would.
        return (JsMethodCenter) shadowOf(webView).getJavascriptInterface("android");
    }

    private String lastJs() {
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void homePageLoadsOnce() throws Exception {
        // "disable" has to be stored before launch for the activity to set FLAG_SECURE.
        PrefUtils.putString("allow_screen_shot", "disable");
        start();
        assertEquals(HostConfig.getHost(), shadowOf(webView).getLastLoadedUrl());
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
        webView.loadUrl("about:blank");
        // A second permission result after the home page has loaded must not load it again.
        // Waiting the full 5 s and still seeing about:blank proves that.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        assertFalse(Launcher.idleUntil(() -> !"about:blank".equals(shadowOf(webView).getLastLoadedUrl())));

        // Calling onPageFinished by hand runs the installed client, which is expected to hide the
        // init overlay.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, HostConfig.getHost());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_init).getVisibility());
        // The refresh layout's mEnableRefresh, read by reflection, is expected to be false away
        // from the top and true back at offset 0.
        webView.scrollTo(0, 300);
        assertFalse(ReflectionHelpers.getField(activity.findViewById(R.id.refresh_layout), "mEnableRefresh"));
        webView.scrollTo(0, 0);
        assertTrue(ReflectionHelpers.getField(activity.findViewById(R.id.refresh_layout), "mEnableRefresh"));
    }

    @Test
    public void newerVersionOffersDownload() throws Exception {
        // ver 1.4.140 is taken as newer than the installed version, so an update dialog must
        // appear.
        startWithServer(new MockResponse().setBody("{\"os\":\"android\",\"ver\":\"1.4.140\",\"date\":\"2026-12-01\","
                + "\"desc\":\"a\\nb\",\"download\":\"http://127.0.0.1/umgrit.apk\"}"));
        assertTrue(Launcher.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本", shadowOf(dialog).getTitle());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("1.4.140"));
        // The positive click must open the download link in a view intent and close the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(Uri.parse("http://127.0.0.1/umgrit.apk"), download.getData());
        assertFalse(dialog.isShowing());
        // The check is a GET to /appver/index.lua with a=getversion and os=android.
        assertEquals("/appver/index.lua?a=getversion&os=android", server.takeRequest().getPath());
    }

    @Test
    public void serverErrorShowsNoDialog() throws Exception {
        // HTTP 500 must take the failure path, which logs under the tag "checkUpdate onFailure",
        // and show no dialog.
        startWithServer(new MockResponse().setResponseCode(500));
        assertTrue(Launcher.idleUntil(() -> !ShadowLog.getLogsForTag("checkUpdate onFailure").isEmpty()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void versionComparesDottedNumbers() {
        // 140 beats 132 in the third part, and 10 beats 9 because the parts compare as numbers,
        // not as text.
        assertTrue(new Version("1.4.140").compareTo(new Version("1.4.132")) > 0);
        assertTrue(new Version("1.10").compareTo(new Version("1.9")) > 0);
        assertEquals(0, new Version("1.4").compareTo(new Version("1.4.0")));
    }

    // Robolectric has no WebView provider: parseResult as the platform's does it
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class ShadowFileChooserParams {
        @Implementation
        public static Uri[] parseResult(int resultCode, Intent data) {
            // An OK result with data gives a one-element array holding its URI; any other result
            // gives null.
            return resultCode == Activity.RESULT_OK && data != null ? new Uri[]{data.getData()} : null;
        }
    }

    @Test
    @Config(shadows = ShadowFileChooserParams.class)
    public void fileChooserHandsBackPickCameraOrCancel() throws Exception {
        start();
        List<Uri[]> results = new ArrayList<>();
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        // Three requests in a row: one picked file, one OK result with no data, and one cancel.
        chrome.onShowFileChooser(webView, results::add, null);
        assertEquals(100, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        activity.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://f/1")));
        chrome.onShowFileChooser(webView, results::add, null);
        // An OK result with no intent is expected to hand back the fixed capture URI, because the
        // camera wrote the photo there.
        activity.onActivityResult(100, Activity.RESULT_OK, null);
        chrome.onShowFileChooser(webView, results::add, null);
        // A cancel must still call the callback, with null.
        activity.onActivityResult(100, Activity.RESULT_CANCELED, null);
        assertArrayEquals(new Uri[]{Uri.parse("content://f/1")}, results.get(0));
        assertArrayEquals(new Uri[]{FileUtils.getCurrentCapturePicture(activity)}, results.get(1));
        assertNull(results.get(2));
        // Once results are handed back, the stored callback is cleared.
        assertNull(WebChromeClientImpl.uploadMessage);
    }

    @Test
    public void placeAndBackKeyRunPageScripts() throws Exception {
        start();
        // Request code 1 with a location extra runs reservePlace, and the same code with isGroup
        // true runs reserveGroupPlace.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("location", "A"));
        assertEquals("reservePlace(\"A\")", lastJs());
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("location", "B").putExtra("isGroup", true));
        assertEquals("reserveGroupPlace(\"B\")", lastJs());
        // Back first asks the page for a value, and the test answers the callback by hand: "list"
        // leads to goBack(), and "index" moves the task to the back.
        activity.onBackPressed();
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue("\"list\"");
        assertEquals("goBack()", lastJs());
        activity.onBackPressed();
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue("\"index\"");
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void restartLogsInAgainButNotFromChildScreen() throws Exception {
        start();
        bridge().saveUmid("u1");
        // A cancelled result with request code 3 makes the next onRestart send nothing. The
        // onRestart after that sends restartAppLogin with the saved umid.
        activity.onActivityResult(3, Activity.RESULT_CANCELED, null);
        activity.onRestart();
        assertNull(lastJs());
        activity.onRestart();
        assertEquals("restartAppLogin(\"u1\")", lastJs());
    }

    @Test
    public void downloadMakesFolder() throws Exception {
        start();
        // Any download start must create the umFiles folder under external storage.
        shadowOf(webView).getDownloadListener().onDownloadStart("http://127.0.0.1/f.pdf", "", "", "", 1);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "umFiles").isDirectory());
    }

    @Test
    public void keyboardShowAndHide() throws Exception {
        start();
        ViewTreeObserver observer = activity.getWindow().getDecorView().getViewTreeObserver();
        Display display = ShadowDisplay.getDefaultDisplay();
        int height = display.getHeight();
        // The first dispatch sets the baseline. Shrinking the display by 300 px then logs a show
        // of 300, and restoring it logs a hide, both under the MainActivity tag.
        observer.dispatchOnGlobalLayout();
        shadowOf(display).setHeight(height - 300);
        observer.dispatchOnGlobalLayout();
        shadowOf(display).setHeight(height);
        observer.dispatchOnGlobalLayout();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MainActivity");
        assertTrue(logs.get(0).msg.endsWith("keyBoardShow: 300"));
        assertTrue(logs.get(logs.size() - 1).msg.endsWith("keyBoardHide"));
    }

    @Test
    public void pageScanOpensLoginOrViewer() throws Exception {
        start();
        bridge().startScan();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CustomCaptureActivity.class.getName(), capture.getComponent().getClassName());
        // A result whose fragment holds type=8 and id=42 opens ScanLoginActivity with id 42. Any
        // other text, such as hello, opens the viewer with qrContent.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "http://127.0.0.1/l#?type=8&id=42"));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("42", login.getStringExtra("id"));
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "hello"));
        assertEquals("hello", shadowOf(activity).getNextStartedActivity().getStringExtra("qrContent"));
    }

    @Test
    public void viewerShowsUrlOrText() throws Exception {
        start();
        // The color set through the bridge must become the viewer's status bar color.
        bridge().setUserColor("#3F51B5");
        // An https text loads in the WebView and hides the text view; plain text fills the text
        // view and hides the WebView.
        Activity page = Robolectric.buildActivity(ScanDisplayActivity.class, new Intent().putExtra("qrContent", "https://127.0.0.1/p")).setup().get();
        assertEquals(Color.parseColor("#3F51B5"), page.getWindow().getStatusBarColor());
        assertEquals("https://127.0.0.1/p", shadowOf((WebView) page.findViewById(R.id.webView_display)).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.tv_scan_content).getVisibility());
        page = Robolectric.buildActivity(ScanDisplayActivity.class, new Intent().putExtra("qrContent", "hello")).setup().get();
        assertEquals("hello", ((TextView) page.findViewById(R.id.tv_scan_content)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.webView_display).getVisibility());
        page.findViewById(R.id.tv_title_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void loginConfirmSendsIdAndUmid() throws Exception {
        // The first reply is a 500, so a toast shows and the page stays open. The second reply
        // succeeds, so the page finishes. The first recorded request is taken and discarded before
        // the second request's path is checked.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("{}"));
        PrefUtils.putString("api_base", "http://127.0.0.1:" + server.getPort());
        PrefUtils.putString("umid", "u1");
        Activity page = Robolectric.buildActivity(ScanLoginActivity.class, new Intent().putExtra("id", "42")).setup().get();
        page.findViewById(R.id.btn_confirm).performClick();
        assertTrue(Launcher.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertFalse(page.isFinishing());
        page.findViewById(R.id.btn_confirm).performClick();
        assertTrue(Launcher.idleUntil(page::isFinishing));
        server.takeRequest();
        // The query parameters arrive in the order a, id, umid.
        assertEquals("/scanlogin/index.lua?a=login&id=42&umid=u1", server.takeRequest().getPath());
    }
}
