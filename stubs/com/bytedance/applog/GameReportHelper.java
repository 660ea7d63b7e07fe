/*
 * Stand-in for the AppLog analytics SDK's GameReportHelper (not served): logs the game events
 * with their fields through AppLog's tag.
 */
package com.bytedance.applog;

import android.util.Log;

public class GameReportHelper {
    public static void onEventRegister(String method, boolean success) {
        Log.i(AppLog.TAG, "register method=" + method + " success=" + success);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNum,
            String channel, String currency, boolean success, int currencyAmount) {
        Log.i(AppLog.TAG, "purchase content_type=" + contentType + " content_name=" + contentName
                + " content_id=" + contentId + " content_num=" + contentNum + " channel=" + channel
                + " currency=" + currency + " is_success=" + success + " currency_amount=" + currencyAmount);
    }
}
