/*
 * Gathers static helpers shared by the SDK wrappers: sending strings to Unity, routing activity
 * results to stored callbacks, reading lazily cached configuration from SdkManifest properties and
 * a Config JSON, and device queries such as notch detection and a device ID. Onit must run before
 * the configuration getters, since they load files through the stored AppContext; the Unity
 * helpers instead read UnityPlayer.currentActivity and need a live activity.
 */
package com.selvenor.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.selvenor.tool.ActResultRequest;
import com.selvenor.tool.LogTools;
import com.selvenor.tool.NotchDetect;
import com.selvenor.tool.PropertieTool;
import com.selvenor.tool.UniversalID;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkInterface {
    /**
     * Both caches stay null until their first successful load and are then reused for the life of
     * the process.
     */
    static Properties SdkManifest;
    static JSONObject JsonObj;
    static Context AppContext;
    public static ActResultRequest actResultRequest;

    public static void Onit(Context context){
        AppContext = context;
    }

    private static SparseArray<ActResultRequest.Callback> sCallbacks = new SparseArray<ActResultRequest.Callback>();
    public static void onActivityResult(int requestCode, int resultCode, Intent data){
        LogTools.SendLog("SdkInterface onActivityResult requestCode " + requestCode + " resultCode: " + resultCode);
        // The entry is removed as it is read, so a callback runs for one result only; unknown
        // codes are ignored.
        ActResultRequest.Callback callback = sCallbacks.get(requestCode);
        sCallbacks.remove(requestCode);
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void InitActResultRequest(){
        class StartThread implements Runnable {
            @Override
            public void run() {
                // Runs on the UI thread, so actResultRequest stays null until the posted runnable
                // has executed.
                actResultRequest = new ActResultRequest(UnityPlayer.currentActivity);
            }
        }
        UnityPlayer.currentActivity.runOnUiThread(new StartThread());
    }

    /**
     * 通知unity message内容
     * @param content:消息内容
     */
    public static void SendMessageToUnity(String content){
        LogTools.Log("SendMessageToUnity content==" + content);
        // Unity delivers content as the string argument of OnSDKCallBack on the SDKMsgHandler
        // GameObject.
        UnityPlayer.UnitySendMessage("SDKMsgHandler","OnSDKCallBack",content);
    }

    public static void SendMessageToUnity(JSONObject content){
        SendMessageToUnity(content.toString());
    }


    /**
     * 过滤数组中重复的元素
     */
    public static List removeDuplicateWithOrder(List list) {
        // set.add returns false for an element seen before, which keeps only first occurrences in
        // their original order, using equals and hashCode.
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Object element : list) {
            if (set.add(element))
                newList.add(element);
        }
        return newList;
    }

    /**
     * 获取SdkManifest配置里相应key的值
     * @param key:键值
     * @return : 值字符串
     */
    public static String getSdkManifestData(String key) {
        try {
            if (SdkManifest == null) {
                // A failed load leaves SdkManifest null, so the next call tries again.
                SdkManifest = PropertieTool.getProperties(AppContext, "SdkManifest");
            }
            if (SdkManifest != null) {
                // Properties.getProperty returns null for a missing key, unlike the empty string
                // returned on load failure.
                return SdkManifest.getProperty(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 获取Config Json配置的相应数据
     * @param key : 键值
     * @return 值字符串
     */
    public static String getSdkJsonObjectData(String key){
        try {
            if(JsonObj == null) {
                String jsonStr = PropertieTool.getJson(AppContext, "Config");
                if(jsonStr != ""){
                    JsonObj = new JSONObject(jsonStr);
                }
            }
            if(JsonObj != null){
                // getString throws JSONException for a missing key, which is caught and turned
                // into an empty string.
                return JsonObj.getString(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     *
     * @return 上下文
     */
    public static Context GetContext(){
        return UnityPlayer.currentActivity.getApplicationContext();
    }

    /**
     *
     * @return 当前Activity
     */

    public static Activity GetActivity(){
        return UnityPlayer.currentActivity;
    }

    /**
     *关闭游戏
     */
    public static void ExitGame() {
        GetActivity().finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * 判断是否刘海屏
     * @return 0 表示否 1 表示是
     */
    public static String hasNotchInScreen(){
        boolean has = NotchDetect.hasNotchInScreen(SdkInterface.GetActivity());
        return has?"1":"0";
    }


    /**
     * 获取设备id
     */
    public static String GetDeviceId() {
        return UniversalID.getUniversalID(GetContext());
    }

}
