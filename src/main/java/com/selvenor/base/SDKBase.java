/*
 * Gathers the shared plumbing for per-SDK activity hooks. SendLog forwards to LogTools,
 * GetCurrentActivity asks SdkInterface for the activity, and the static CallBack passes a JSON
 * result to SdkInterface.SendMessageToUnity. The On* methods match the Activity callbacks in name
 * and parameters.
 */
package com.selvenor.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.selvenor.tool.LogTools;

import org.json.JSONObject;

/**
 * Base for activity-level SDK hooks. Every callback is an empty default, so subclasses override
 * only what they need.
 */
public class SDKBase {
    public void SendLog(String msg){
        LogTools.SendLog(msg);
    }

    public Activity GetCurrentActivity(){
        return SdkInterface.GetActivity();
    }

    //结果通知unity
    public static void CallBack(JSONObject content){
        SdkInterface.SendMessageToUnity(content);
    }

    public void OnCreate(Context context){}

    public void OnActivityResult(int requestCode, int resultCode, Intent data){}

    public void OnStart(){}

    public void OnRestart(){}

    public void OnStop(){}

    public void OnPause(){}

    public void OnResume(){}

    public void OnDestroy(){}

    public void OnNewIntent(Intent data){}

    public void OnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){}
}
