/*
 * Returns localized text from a JSON asset that is keyed by string key and then by language code,
 * parsing it on the first call and caching it in a static field shared by all callers.
 */
package com.talnonor.telegold;

import android.content.Context;

import java.io.InputStream;
import java.util.Locale;

import org.json.JSONObject;

public class AssetsStringHelper {
    private static JSONObject stringsJson;

    public static String getString(Context context, String key) {
        try {
            if (stringsJson == null) {
                InputStream is = context.getAssets().open("strings.json");
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                is.close();

                String jsonString = new String(buffer, "UTF-8");
                stringsJson = new JSONObject(jsonString);
            }

            String langCode = Locale.getDefault().getLanguage();
            JSONObject entry = stringsJson.getJSONObject(key);
            // Tries the device language, then "en", then "???"; a missing key or any read or parse
            // failure also yields "???".
            return entry.optString(langCode, entry.optString("en", "???"));
        } catch (Exception e) {
            return "???";
        }
    }
}
