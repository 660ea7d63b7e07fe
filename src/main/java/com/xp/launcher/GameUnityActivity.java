/*
 * Adds one more SDK module to the Unity activity's startup and exposes thin wrappers around its
 * login, payment and quit calls. onCreate runs the base setup, then module registration, then
 * initialisation, and each override calls super first, so the base modules are registered and
 * initialised before this one.
 */
package com.xp.launcher;

import android.content.Context;
import android.os.Bundle;

import com.selvenor.activity.SDKUnityActivty;
import com.selvenor.base.SdkInterface;
import com.calnevel.dayubase;

public class GameUnityActivity extends MainUnityActivity {
    /**
     * Hides the field of the same name in MainUnityActivity; both end up holding this activity.
     */
    public static Context instance =null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance =this;
        registerUnityActivityInit();
        appInit();
    }

    @Override
    protected void registerUnityActivityInit() {
        super.registerUnityActivityInit();
        SDKUnityActivty.getInstance().registerUnityActivityInit(dayubase.class);
    }

    @Override
    protected void appInit() {
        super.appInit();
        OnDyInit();
    }

    void OnDyInit()
    {
        // Runs only after the SDK's appInit has finished, and reads the channel ID from the SDK's
        // JSON data at that moment.
        dayubase.OnInit("3001",SdkInterface.getSdkJsonObjectData("ChannelID"),false );
    }

    public void OnDyLogin()
    {
        dayubase.OnLogin();
    }

    public void OnDyTryPay(String json)
    {
        dayubase.OnTryPay(json);
    }

    public void OnDyTryQuit()
    {
        dayubase.OnTryQuit();
    }
}
