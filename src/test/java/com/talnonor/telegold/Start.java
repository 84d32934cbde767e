/*
 * Starts MainActivity under Robolectric for manual use rather than as a test. It waits for the
 * dialogs to appear and prints each one's title, message and visible buttons. An optional system
 * property can then press a button on the top dialog, and the run reports any activity started and
 * whether the dialog still shows.
 */
package com.talnonor.telegold;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start under Robolectric (not a test): launches MainActivity as a user would, prints the
 * dialogs on screen and, with -Dpress=-1 (positive) or -2 (negative), presses that button of the
 * top one. Run: mvn -q test -Dtest=Start [-Dpress=-1]
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits up to 30 rounds of 100 ms, about 3 seconds, idling the main looper each time,
        // until both the follow and update dialogs are shown; it stops early at two.
        for (int i = 0; i < 30 && ShadowDialog.getShownDialogs().size() < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            AlertDialog alert = (AlertDialog) dialog;
            System.out.println("[" + shadowOf(alert).getTitle() + "] " + shadowOf(alert).getMessage());
            // Visits the positive button (-1) and then the negative one (-2); a hidden button,
            // such as Later on a forced update, is skipped.
            for (int button = -1; button >= -2; button--) {
                if (alert.getButton(button).isShown()) {
                    System.out.println("  button " + button + ": " + alert.getButton(button).getText());
                }
            }
        }
        String press = System.getProperty("press");
        if (press != null) {
            // The latest alert dialog is the one on top; a press value that is not a number makes
            // parseInt throw.
            ShadowAlertDialog.getLatestAlertDialog().getButton(Integer.parseInt(press)).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Null when the click started nothing, and it then prints as null.
            Intent started = shadowOf(activity).getNextStartedActivity();
            System.out.println("pressed " + press + "; started: "
                    + (started == null ? null : started.getAction() + " " + started.getDataString())
                    + "; top dialog showing: "
                    + ShadowAlertDialog.getLatestAlertDialog().isShowing());
        }
    }
}
