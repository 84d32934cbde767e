package com.talnonor.telegold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private MainActivity activity;

    private AlertDialog launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchResetsCrashCountAndShowsFollowDialog() {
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
        GoldUpdateHelper.DeveloperFollowHelper.showFollowDialog(activity);
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void laterDismissesAndTheDialogReturns() {
        AlertDialog dialog = launch();
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        GoldUpdateHelper.DeveloperFollowHelper.showFollowDialog(activity);
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}
