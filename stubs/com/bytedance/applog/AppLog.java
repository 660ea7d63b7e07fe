/*
 * Stand-in for the AppLog analytics SDK (not served): each call is logged with its fields under
 * the tag "AppLog" instead of being reported to the analytics server.
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class AppLog {
    static final String TAG = "AppLog";

    public static void init(Context context, InitConfig config) {
        Log.i(TAG, "init " + config);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause");
    }

    public static void onEventV3(String event, JSONObject params) {
        Log.i(TAG, "onEventV3 " + event + " " + params);
    }

    public static void setUserUniqueID(String id) {
        Log.i(TAG, "setUserUniqueID " + id);
    }
}
