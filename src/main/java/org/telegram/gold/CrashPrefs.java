/*
 * Marks a launch as successful by writing zero to the launch counter in the private "crash_prefs"
 * preferences file.
 */
package org.telegram.gold;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class CrashPrefs {

    public static void markLaunchOk( Context ctx) {
        // apply() saves the reset in the background.
        SharedPreferences sp = ctx.getSharedPreferences("crash_prefs", Context.MODE_PRIVATE);
        // reset crash counter
        sp.edit().putInt("launch_count", 0).apply();
    }

}
