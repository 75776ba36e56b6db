/*
 * Test helpers plus one runnable test. The test starts the app's launcher activity, agrees to the
 * privacy dialog, grants the permissions the activity asked for, and prints the dialog text and
 * the home page URL. The other tests also use launch, grant and idleUntil. Each grant that finds a
 * request waits until the home WebView has loaded a URL.
 */
package com.beldano.umgrit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

// The start (mvn -q test -Dtest=Launcher): Robolectric, standing in for the phone, has started the
// Application; this starts the launcher activity, agrees, grants its permissions and prints what it shows.
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        // No dialog, or a hidden one, means agreement was already stored, so the agree and grant
        // steps are skipped.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + shadowOf(dialog).getTitle() + "\n  " + shadowOf(dialog).getMessage());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idleUntil(() -> !dialog.isShowing());
            // grant runs again here because the grant inside launch ran before agreement, when no
            // request existed yet.
            grant(activity);
        }
        WebView webView = activity.findViewById(R.id.home_webView);
        System.out.println("home page: " + shadowOf(webView).getLastLoadedUrl());
    }

    public static Activity launch() throws Exception {
        // The manifest's launcher intent decides which activity class is built, so no class name
        // is fixed here.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        // setup drives create, start and resume before grant looks for a permission request.
        return grant(Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get());
    }

    // grants any permissions asked for; waits for the page
    public static Activity grant(Activity activity) throws InterruptedException {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            // A new int array of that length is all zeros, which is PERMISSION_GRANTED for each
            // entry, so the activity receives the result as if the user approved everything.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
            // Returns once the home WebView has loaded a URL or after about 5 s.
            idleUntil(() -> shadowOf((WebView) activity.findViewById(R.id.home_webView)).getLastLoadedUrl() != null);
        }
        return activity;
    }

    // runs the main looper until done (5 s at most)
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 10 ms and then runs pending main-looper tasks, so background work such
        // as network replies can post back; the loop stops after 500 rounds. The final check is
        // returned, so false means the wait ran out.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }
}
