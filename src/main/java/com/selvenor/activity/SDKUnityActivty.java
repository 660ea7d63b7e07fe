/*
 * Mirrors the application registry for activity-level hooks: SDKBase subclasses are registered,
 * instantiated once in appInit, and then receive each forwarded activity lifecycle event,
 * permission result, new intent and activity result in registration order. appInit also asks
 * SdkInterface to build its ActResultRequest on the UI thread. Each forwarding method wraps its
 * whole loop in one try, so an exception from one instance is reported through LogTools.SendError
 * and the instances after it miss that event.
 */
package com.selvenor.activity;

import android.content.Context;
import android.content.Intent;

import com.selvenor.base.SDKBase;
import com.selvenor.base.SdkInterface;
import com.selvenor.tool.LogTools;

import java.util.ArrayList;
import java.util.List;

public class SDKUnityActivty {
    private static SDKUnityActivty instance = new SDKUnityActivty();
    private SDKUnityActivty(){};
    public static SDKUnityActivty getInstance() {
        return instance;
    }

    //SDK 初始化 class 列表
    private List<Class<? extends SDKBase>> classInitList = new ArrayList<Class<? extends SDKBase>>();
    //SDK Activity 初始化事务
    private List<SDKBase> appInitList = new ArrayList<SDKBase>();
    /**
     * Stored by appInit and passed to each instance's OnCreate; it is null until then.
     */
    private Context context;

    public void appInit(Context appContext){
        context = appContext;
        // This only posts the ActResultRequest creation to the UI thread, so it may not exist yet
        // when initCreate runs.
        SdkInterface.InitActResultRequest();
        initCreate();
    }

    //注册SDK Activity 初始化 class
    public void registerUnityActivityInit(Class<? extends SDKBase> initClass) {
        classInitList.add(initClass);
    }

    private void initCreate(){
        // Keeps the first occurrence of each class, so a class registered twice yields one
        // instance.
        classInitList = SdkInterface.removeDuplicateWithOrder(classInitList);
        //初始化
        for (Class<? extends SDKBase> class_s : classInitList) {
            try {
                SDKBase appBase = class_s.newInstance(); // 实例化
                // Listed before OnCreate so an instance whose OnCreate throws still gets later
                // events; InstantiationException covers abstract classes or ones without a
                // no-argument constructor.
                appInitList.add(appBase);
                appBase.OnCreate(context);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                // An OnCreate that throws is printed; the classes after it are still created.
                e.printStackTrace();
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // SdkInterface gets the result first, so any callback stored there for this request code
        // runs before the SDKBase instances see it.
        SdkInterface.onActivityResult(requestCode,resultCode,data);
        try {
            // An empty list, as before appInit, makes every forwarding method a no-op.
            for (SDKBase activity : appInitList) {
                activity.OnActivityResult(requestCode, resultCode, data);
            }
        }catch (Exception e){
            LogTools.SendError("onActivityResult Error:" + e.toString(),e);
        }
    }

    public void onStart(){
        try {
            for (SDKBase activity : appInitList) {
                activity.OnStart();
            }
        }catch (Exception e){
            LogTools.SendError("onStart Error:" + e.toString(),e);
        }
    }

    public void onRestart(){
        try {
            for (SDKBase activity : appInitList) {
                activity.OnRestart();
            }
        }catch (Exception e){
            LogTools.SendError("onRestart Error:" + e.toString(),e);
        }
    }

    public void onStop(){
        try {
            for (SDKBase activity : appInitList) {
                activity.OnStop();
            }
        }catch (Exception e){
            LogTools.SendError("onStop Error:" + e.toString(),e);
        }
    }

    public void onPause(){
        try {
            for (SDKBase activity : appInitList) {
                activity.OnPause();
            }
        }catch (Exception e){
            LogTools.SendError("onPause Error:" + e.toString(),e);
        }
    }

    public void onResume(){
        try {
            for (SDKBase activity : appInitList) {
                activity.OnResume();
            }
        }catch (Exception e){
            LogTools.SendError("OnResume Error:" + e.toString(),e);
        }
    }

    public void onDestroy(){
        try {
            for (SDKBase activity : appInitList) {
                activity.OnDestroy();
            }
        }catch (Exception e){
            LogTools.SendError("OnDestroy Error:" + e.toString(),e);
        }
    }


    public void onNewIntent(Intent data){
        try {
            for (SDKBase activity : appInitList) {
                activity.OnNewIntent(data);
            }
        }catch (Exception e){
            LogTools.SendError("OnNewIntent Error:" + e.toString(),e);
        }
    }

    /**
     * The same requestCode and arrays go to every instance, so each receives results meant for the
     * others too.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        try {
            for (SDKBase activity : appInitList) {
                activity.OnRequestPermissionsResult(requestCode, permissions,grantResults);
            }
        }catch (Exception e){
            LogTools.SendError("OnRequestPermissionsResult Error:" + e.toString(),e);
        }
    }
}
