/*
 * Robolectric tests for start-up. They cover the agree and refuse paths of the privacy dialog,
 * what the application sets up once agreement is stored, and badge clearing when the only activity
 * stops. The tests share the app's preferences and picture folder, and use Launcher to start the
 * launcher activity.
 */
package com.beldano.umgrit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;

import com.beldano.umgrit.activitys.MainActivity;
import com.beldano.umgrit.utils.PrefUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private final CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();
    /**
     * This is the folder FileUtils puts capture.jpg in; its existence is the sign that the agreed
     * start-up ran.
     */
    private final File picFolder = new File(Environment.getExternalStorageDirectory().getPath() + app.getString(R.string.pic_temp_path));

    @Test
    public void sdkStartsWhenAgreed() {
        PrefUtils.putBoolean("privacy_agreement", true);
        // Calling onCreate again after storing the flag reruns the application's set-up on the
        // agreed path.
        app.onCreate();
        assertTrue(picFolder.exists());
        assertNotNull(CustomApplication.getWxapi());
    }

    @Test
    public void agreeingStoresAndStartsSdk() throws Exception {
        Activity activity = Launcher.launch();
        // Before agreement no permission has been requested; the request only follows the positive
        // click.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's effects are posted to the looper, so the looper runs until the dialog has
        // closed.
        Launcher.idleUntil(() -> !dialog.isShowing());
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(PrefUtils.getBoolean("privacy_agreement", false));
        assertTrue(picFolder.exists());
        Launcher.launch();
        // A second launch shows no new dialog, so the latest dialog is still the first one.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void refusingLeaves() throws Exception {
        Activity activity = Launcher.launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog is not cancelable, so neither back nor an outside tap can skip the choice.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(Launcher.idleUntil(activity::isFinishing));
        assertFalse(PrefUtils.getBoolean("privacy_agreement", false));
        // After refusing, the flag stays false and the folder is never made.
        assertFalse(picFolder.exists());
    }

    @Test
    public void frontClearsBadge() {
        PrefUtils.putBoolean("privacy_agreement", true);
        app.onCreate();
        // Gives the package manager a home activity and a badge update handler to resolve, so the
        // badge call has a launcher to target.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher());
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("android.intent.action.BADGE_COUNT_UPDATE"), launcher());
        // setup followed by stop takes the only activity from started to stopped, which brings the
        // started count to zero.
        Robolectric.buildActivity(MainActivity.class).setup().stop();
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> i.getIntExtra("badge_count", -1) == 0));
        // The second log line under the CustomApplication tag is expected to be onBack().
        assertEquals("onBack()", ShadowLog.getLogsForTag("CustomApplication").get(1).msg);
    }

    /**
     * A fake resolve entry under a test package name, used for both registered intents.
     */
    private static ResolveInfo launcher() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "test.launcher";
        info.activityInfo.name = "test.launcher.Home";
        return info;
    }
}
