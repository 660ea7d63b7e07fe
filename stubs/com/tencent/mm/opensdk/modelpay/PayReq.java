/*
 * Stand-in for the WeChat OpenSDK's PayReq (billing; the served AAR lacks the
 * isWXAppSupportAPI() that the pay code calls): the fields of a pay request.
 */
package com.tencent.mm.opensdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
