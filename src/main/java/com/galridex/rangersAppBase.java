/*
 * Initialises the AppLog analytics library when the app is created, using a channel ID taken from
 * SDK JSON data and an app ID taken from the manifest data.
 */
package com.galridex;

import android.content.Context;

import com.selvenor.base.SDKAppBase;
import com.selvenor.base.SdkInterface;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;

public class rangersAppBase extends SDKAppBase {

    @Override
    public void OnCreate(Context context) {

        String ChannelID = "";
        String RangersAppId = "";
        try {
            ChannelID = SdkInterface.getSdkJsonObjectData("ChannelID");
            RangersAppId = SdkInterface.getSdkManifestData("RangersAppId");
            SendLog("==ChannelID  ==" + ChannelID + "   RangersAppId=" + RangersAppId);
            // If either value is empty, this method leaves AppLog uninitialised.
            if (!"".equals(ChannelID) && !"".equals(RangersAppId)) {
                final InitConfig config = new InitConfig(RangersAppId, ChannelID);
                config.setUriConfig(0);
                config.setEnablePlay(true);
                config.setAutoStart(true);
                AppLog.init(context, config);
            }
        } catch (Exception e) {
            // Failures while reading the values or initialising are only printed, so app start
            // continues.
            e.printStackTrace();
        }
    }

}
