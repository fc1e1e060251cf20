/*
 * Robolectric tests of MainActivity's startup cover several behaviours. System bars are hidden and
 * a background hideThread keeps hiding them, and the bundled page loads only once four permissions
 * are granted. The thread is replaced across pause and resume, and the tests check which web view
 * errors bring up a dialog. launch can grant PERMS before building the activity through its full
 * lifecycle, and it keeps the controller so the @After step can pause it and wait for the thread.
 * PERMS is also used by FileDataPluginTest.
 */
package com.telvevex.journey;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebViewClient;

import org.apache.cordova.engine.SystemWebView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String PAGE = "file:///android_asset/www/index.html";
    public static final String[] PERMS = {"android.permission.RECORD_AUDIO",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA",
            "android.permission.READ_CONTACTS"};
    /**
     * Tests AND the visibility with this mask so any other flags set on the decor view do not
     * affect the comparison.
     */
    static final int HIDDEN = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    private ActivityController<MainActivity> controller;

    private MainActivity launch(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    static String loadedUrl(MainActivity activity) {
        SystemWebView view = (SystemWebView) activity.findViewById(100);
        // This gives null when no view has id 100; otherwise it gives the last URL loaded into
        // that web view as recorded by its shadow.
        return view == null ? null : shadowOf(view).getLastLoadedUrl();
    }

    @After
    public void stopHideLoop() throws InterruptedException {
        // The thread is read before pausing so the join waits on the one that was running when the
        // test ended.
        Thread loop = controller.get().hideThread;
        controller.pause();
        loop.join(5000);
    }

    @Test
    public void launchHidesBarsKeepsHidingAndLoadsPage() throws InterruptedException {
        MainActivity activity = launch(true);
        View decor = activity.getWindow().getDecorView();
        assertEquals(HIDDEN, decor.getSystemUiVisibility() & HIDDEN);
        assertEquals(PAGE, loadedUrl(activity));

        decor.setSystemUiVisibility(0);
        // This polls up to 40 times at 100 ms intervals (about four seconds) and stops early once
        // any flag is set again. Each pass idles the main looper so work the hide thread posts
        // there can run.
        for (int i = 0; i < 40 && decor.getSystemUiVisibility() == 0; i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(HIDDEN, decor.getSystemUiVisibility() & HIDDEN);
    }

    @Test
    public void pageWaitsForTheFourPermissions() {
        MainActivity activity = launch(false);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // All four permissions are requested together under code 200, and the page stays unloaded
        // until they are granted.
        assertEquals(200, request.requestCode);
        assertArrayEquals(PERMS, request.requestedPermissions);
        assertNull(loadedUrl(activity));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        // The four zero entries of new int[4] equal PackageManager.PERMISSION_GRANTED. The shadow
        // grant is made as well, before the page is expected to load.
        activity.onRequestPermissionsResult(200, PERMS, new int[4]);
        assertEquals(PAGE, loadedUrl(activity));
    }

    @Test
    public void pauseEndsHideLoopAndResumeStartsAnother() throws InterruptedException {
        MainActivity activity = launch(true);
        Thread first = activity.hideThread;
        assertTrue(first.isAlive());
        controller.pause();
        first.join(5000);
        assertFalse(first.isAlive());
        controller.resume();
        // Resume starts a new thread object instead of restarting the ended one.
        assertNotSame(first, activity.hideThread);
        assertTrue(activity.hideThread.isAlive());
    }

    @Test
    public void onlyConnectionErrorsAreIgnored() {
        MainActivity activity = launch(true);
        // A connection error raises no dialog. A timeout shows an "Application Error" dialog and
        // hides the web view.
        activity.onReceivedError(WebViewClient.ERROR_CONNECT, "refused", PAGE);
        shadowOf(getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        activity.onReceivedError(WebViewClient.ERROR_TIMEOUT, "timed out", PAGE);
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Application Error", shadowOf(dialog).getTitle().toString());
        assertFalse(activity.findViewById(100).isShown());
    }
}
