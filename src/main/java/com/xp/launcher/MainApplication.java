/*
 * Application object that registers two SDK modules with the SDKApplication singleton and then
 * initialises it with this context. Afterwards it forwards the termination, low-memory and
 * configuration-change callbacks to that singleton, each after the platform's own handling.
 */
package com.xp.launcher;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.selvenor.activity.SDKApplication;
import com.jaltavio.buglyAppBase;
import com.galridex.rangersAppBase;

public class MainApplication extends Application {
    public static Context instance =null;
    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before appInit, which passes this static field instead of this.
        instance =this;
        registerApplicationInit();
        appInit();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        SDKApplication.getInstance().onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        SDKApplication.getInstance().onLowMemory();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKApplication.getInstance().onConfigurationChanged(newConfig);
    }

    protected void registerApplicationInit()
    {
        // Both modules are registered before appInit is called in onCreate.
        SDKApplication.getInstance().registerApplicationInit(buglyAppBase.class);
        SDKApplication.getInstance().registerApplicationInit(rangersAppBase.class);
    }

    protected void appInit()
    {
        SDKApplication.getInstance().appInit(instance);
    }
}
