/*
 * Stand-in for the Bugly crash report SDK: the served AAR carries native code and reports to its
 * own server. This one logs the init, then logs any uncaught crash before handing it on to the
 * handler that was there before.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    static final String TAG = "CrashReport";

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i(TAG, "initCrashReport appId=" + appId + " debug=" + isDebug);
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                Log.e(TAG, "crash in " + thread.getName(), e);
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }
}
