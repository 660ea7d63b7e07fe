/*
 * Returns the secure ANDROID_ID when it is non-empty. Otherwise it falls back to a random UUID,
 * which is made on the first such call, kept in private preferences and returned again on later
 * calls.
 */
package com.selvenor.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class UniversalID {
    private static final String PREFS = "universal_id";
    private static final String KEY = "uuid";

    /**
     * ANDROID_ID when the device has one, else a UUID made once and kept.
     */
    public static String getUniversalID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // commit writes synchronously, so the UUID is stored before it is returned and the
            // next call reads the same value.
            prefs.edit().putString(KEY, uuid).commit();
        }
        return uuid;
    }
}
