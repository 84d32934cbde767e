/*
 * Fetches version JSON from a URL that comes from the localized strings asset, and shows an update
 * dialog when the remote version code is higher than the hard-coded local code. The update button
 * opens the download URL. Volley delivers the response later on a callback, and a request or parse
 * failure only prints a stack trace. A nested helper shows a non-cancelable follow dialog until
 * the user picks the follow button, and records that choice in shared preferences.
 */
package com.talnonor.telegold;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.Locale;

import org.json.JSONObject;

public class GoldUpdateHelper {

    /**
     * This constant is the local version used in the comparison in onVersionResponse, so a remote
     * code of 5 shows the dialog and 4 or lower does not.
     */
    public static int getCustomVersionCode() {
        return 4;
    }

    public static void checkForUpdate(final Activity context) {
        String url = AssetsStringHelper.getString(context, "update_url");
        Volley.newRequestQueue(context).add(new JsonObjectRequest(url,
                response -> onVersionResponse(context, response), GoldUpdateHelper::onVersionError));
    }

    /**
     * All four top-level fields and the whatsNew object are required; a missing or mistyped one
     * throws into the catch, and no dialog appears. The notes fall back from the device language
     * to "en" and then to an empty string.
     */
    private static void onVersionResponse(Activity context, JSONObject response) {
        try {
            String remoteVersionName = response.getString("latestVersionName");
            int remoteVersionCode = response.getInt("latestVersionCode");
            String downloadUrl = response.getString("downloadUrl");
            boolean forceUpdate = response.getBoolean("forceUpdate");

            String lang = Locale.getDefault().getLanguage();
            JSONObject whatsNewJson = response.getJSONObject("whatsNew");
            String whatsNew = whatsNewJson.optString(lang, whatsNewJson.optString("en", ""));

            context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            if (remoteVersionCode > getCustomVersionCode()) {
                showDialog(context, remoteVersionName, whatsNew, downloadUrl, forceUpdate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void onVersionError(VolleyError error) {
        error.printStackTrace();
    }

    private static void showDialog(Activity activity, String latestVersion, String whatsNew, String downloadUrl, boolean forceUpdate) {

        String content_title = AssetsStringHelper.getString(activity, "update_title");
        String content_whats_new = AssetsStringHelper.getString(activity, "update_whats_new");
        String updateNowTxt = AssetsStringHelper.getString(activity, "update_now");
        String updateLaterTxt = AssetsStringHelper.getString(activity, "update_later");

        // The asset texts act as format patterns for the version name and the notes; a "???"
        // fallback has no specifier, so the argument is simply dropped.
        String title = String.format(content_title, latestVersion);
        String message = String.format(content_whats_new, whatsNew);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        // A forced update makes the dialog non-cancelable and leaves out the later button, so the
        // update button is the only way to close it.
        builder.setCancelable(!forceUpdate);

        builder.setPositiveButton(updateNowTxt, (dialog, which) -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
            activity.startActivity(intent);
        });

        if (!forceUpdate) {
            builder.setNegativeButton(updateLaterTxt, (dialog, which) -> dialog.dismiss());
        }

        builder.show();
    }

    public static class DeveloperFollowHelper {

        private static final String PREF_NAME = "dev_follow_pref";
        private static final String KEY_FOLLOWED = "has_followed_dev";

        public static void showFollowDialog(Activity activity) {

            SharedPreferences prefs = activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            boolean hasFollowed = prefs.getBoolean(KEY_FOLLOWED, false);

            // Once the flag is set this returns at once; until then the dialog appears on every
            // call.
            if (hasFollowed) return;

            String content_title = AssetsStringHelper.getString(activity, "follow_title");
            String content_msg = AssetsStringHelper.getString(activity, "follow_message");
            String followNowTxt = AssetsStringHelper.getString(activity, "follow_now");
            String followLaterTxt = AssetsStringHelper.getString(activity, "follow_later");

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(content_title);
            builder.setMessage(content_msg);
            builder.setCancelable(false);

            builder.setPositiveButton(followNowTxt, (dialog, which) -> {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/SampleDeveloper"));
                activity.startActivity(intent);

                // The flag is written only from the follow button, so the later button leaves it
                // unset and the dialog comes back next time.
                prefs.edit().putBoolean(KEY_FOLLOWED, true).apply();
            });

            builder.setNegativeButton(followLaterTxt, (dialog, which) -> dialog.dismiss());

            builder.show();
        }
    }

}
