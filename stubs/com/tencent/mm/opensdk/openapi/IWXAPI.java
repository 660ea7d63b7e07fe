/*
 * Stand-in for the WeChat OpenSDK's IWXAPI (billing; the served AAR lacks isWXAppSupportAPI()).
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean sendReq(PayReq req);
}
