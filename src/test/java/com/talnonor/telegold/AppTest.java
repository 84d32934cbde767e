/*
 * Robolectric tests of the app's dialogs, mostly through the public results users see. A local
 * HTTP server returns whatever JSON a test puts in body. updateDialog runs an update check against
 * it and waits for the result to reach the main thread. launch starts MainActivity, which shows
 * the follow dialog during onCreate. Each test then checks titles, buttons, started intents or
 * stored preferences.
 */
package com.talnonor.telegold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Format template for a version response, where %d fills latestVersionCode and %b fills
     * forceUpdate; the tests expect code 5 to count as newer and code 4 to show no dialog.
     */
    private static final String VERSION = "{\"latestVersionName\":\"5.0\",\"latestVersionCode\":%d,"
            + "\"downloadUrl\":\"http://localhost/a.apk\",\"forceUpdate\":%b,\"whatsNew\":{\"en\":\"Fixes\"}}";

    private Activity activity;
    private HttpServer server;
    private String body;

    @Before
    public void startServer() throws Exception {
        // Port 8080 on localhost is bound before each test and freed in stopServer, so a second
        // server cannot start while one is running.
        server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
        // Every path gets the current body with status 200, so a test chooses the response only by
        // setting body before the check.
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Checks for an update with the server answering json; null when no dialog shows. */
    private AlertDialog updateDialog(String json) throws Exception {
        body = json;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GoldUpdateHelper.checkForUpdate(activity);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // The check answers from another thread, so this polls up to 100 times 50 ms, about 5
        // seconds, until something is posted to the main looper; with no dialog it waits the full
        // time.
        for (int i = 0; i < 100 && main.isIdle(); i++) {
            Thread.sleep(50);
        }
        // Runs the posted work so any dialog is shown before getLatestAlertDialog reads it.
        main.idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * setup runs onCreate, which shows the follow dialog synchronously, so the latest dialog right
     * after is that one.
     */
    private AlertDialog launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        // Idling afterwards lets the click's posted work, such as dismissing, finish before the
        // caller asserts.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchResetsCrashCountAndShowsFollowDialog() {
        // The preference file and key must match what CrashPrefs writes; seeding 3 shows that a
        // launch sets it back to 0.
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("crash_prefs", 0);
        sp.edit().putInt("launch_count", 3).commit();
        AlertDialog dialog = launch();
        assertEquals(0, sp.getInt("launch_count", -1));
        assertTrue(dialog.isShowing());
        assertEquals("Follow the developer", shadowOf(dialog).getTitle());
    }

    @Test
    public void getStringFallsBackToEnglishThenToMarks() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Follow", AssetsStringHelper.getString(context, "follow_now"));
        // Changing the default locale shows the English text is still returned for German, while
        // an unknown key gives the ??? marker.
        Locale.setDefault(Locale.GERMAN);
        assertEquals("Follow", AssetsStringHelper.getString(context, "follow_now"));
        assertEquals("???", AssetsStringHelper.getString(context, "no_such_key"));
    }

    @Test
    public void followOpensLinkAndIsNotShownAgain() {
        AlertDialog dialog = launch();
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://t.me/SampleDeveloper", intent.getDataString());
        // Once Follow was pressed, asking again shows nothing new, so the latest dialog is still
        // the first one.
        GoldUpdateHelper.DeveloperFollowHelper.showFollowDialog(activity);
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void laterDismissesAndTheDialogReturns() {
        AlertDialog dialog = launch();
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        // After Later, the dialog is built afresh, so the latest one is a different object.
        GoldUpdateHelper.DeveloperFollowHelper.showFollowDialog(activity);
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void newerVersionShowsUpdateDialog() throws Exception {
        AlertDialog dialog = updateDialog(String.format(VERSION, 5, false));
        assertEquals("Version 5.0 is available", shadowOf(dialog).getTitle());
        assertEquals("What's new:\nFixes", shadowOf(dialog).getMessage());
        assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://localhost/a.apk", intent.getDataString());
    }

    @Test
    public void forcedUpdateHasNoLaterAndCannotBeCancelled() throws Exception {
        AlertDialog dialog = updateDialog(String.format(VERSION, 5, true));
        // A forced update hides the Later button instead of removing it, and back or an outside
        // touch cannot close the dialog.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void noUpdateDialogForSameVersionBadResponseOrServerDown() throws Exception {
        assertNull(updateDialog(String.format(VERSION, 4, false)));
        // A response with only a version code, missing name and download link, must not produce a
        // dialog.
        assertNull(updateDialog("{\"latestVersionCode\":5}"));
        // With the server stopped the request fails, so body is never read and null is harmless
        // here.
        server.stop(0);
        assertNull(updateDialog(null));
    }
}
