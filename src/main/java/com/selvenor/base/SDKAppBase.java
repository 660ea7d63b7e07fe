/*
 * Supplies no-op application lifecycle hooks that subclasses override, plus SendLog, which
 * forwards a message to LogTools.
 */
package com.selvenor.base;

import android.content.Context;
import android.content.res.Configuration;

import com.selvenor.tool.LogTools;

public class SDKAppBase {
    public void SendLog(String msg){
        LogTools.SendLog(msg);
    }

    public void OnCreate(Context app){}

    public void OnTerminate(){}

    public void OnLowMemory(){}

    public void configurationChanged(Configuration newConfig){}
}
