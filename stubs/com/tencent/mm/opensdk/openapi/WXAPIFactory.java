/*
 * Stand-in for the WeChat OpenSDK's WXAPIFactory (billing). The API it makes asks the
 * PackageManager for the WeChat app (com.tencent.mm); without it nothing can be paid, and no
 * request is ever answered as paid.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {
    static final String TAG = "WXAPI";

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                Log.i(TAG, "registerApp " + id);
                return isWXAppInstalled();
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return isWXAppInstalled();
            }

            @Override
            public boolean sendReq(PayReq req) {
                Log.i(TAG, "sendReq prepayId=" + req.prepayId + " (unpaid)");
                return false;
            }
        };
    }
}
