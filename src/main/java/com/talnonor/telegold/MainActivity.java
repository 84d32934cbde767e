/*
 * On creation, resets the stored launch count through CrashPrefs, starts an update check, then
 * offers the follow-the-developer dialog.
 */
package com.talnonor.telegold;

import android.app.Activity;
import android.os.Bundle;

import org.telegram.gold.CrashPrefs;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashPrefs.markLaunchOk(this);
        GoldUpdateHelper.checkForUpdate(this);
        GoldUpdateHelper.DeveloperFollowHelper.showFollowDialog(this);
    }
}
