/*
 * Holds one process-wide registry of SDKAppBase subclasses, creates one instance of each when
 * appInit runs, and then forwards application lifecycle events to those instances in registration
 * order. Classes must be registered before appInit, because appInit reads the class list once; the
 * context it receives is stored and also handed to SdkInterface.
 */
package com.selvenor.activity;

import android.content.Context;
import android.content.res.Configuration;

import com.selvenor.base.SDKAppBase;
import com.selvenor.base.SdkInterface;

import java.util.ArrayList;
import java.util.List;

public class SDKApplication {
    private static SDKApplication instance = new SDKApplication();
    private SDKApplication(){};
    public static SDKApplication getInstance() {
        return instance;
    }

    //SDK 初始化 class 列表
    private List<Class<? extends SDKAppBase>> classInitList = new ArrayList<Class<? extends SDKAppBase>>();
    //SDK application 初始化事务
    private List<SDKAppBase> appInitList = new ArrayList<SDKAppBase>();
    //上下文
    private Context context;
    //注册SDK Application 初始化class
    public void registerApplicationInit(Class<? extends SDKAppBase> initClass) {
        classInitList.add(initClass);
    }

    //SDK application 初始化走这里
    public void appInit(Context appContext){
        context = appContext;
        SdkInterface.Onit(context);
        initCreate();

    }

    private void initCreate(){
        // Drops repeated classes while keeping first positions, so registering A, B, A yields
        // instances of A then B.
        classInitList = SdkInterface.removeDuplicateWithOrder(classInitList);
        //初始化
        for (Class<? extends SDKAppBase> class_s : classInitList) {
            try {
                SDKAppBase appBase = class_s.newInstance(); // 实例化
                // The instance is listed before OnCreate runs, so it still receives later
                // lifecycle calls even if its OnCreate throws.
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


    //------------------------------------------生命周期---------------------------

    public void onTerminate(){
        // There is no try here: an exception from one instance stops the loop and reaches the
        // caller.
        for (SDKAppBase appInit : appInitList) {
            appInit.OnTerminate();
        }
    }

    public void onLowMemory(){
        for (SDKAppBase appInit : appInitList) {
            appInit.OnLowMemory();
        }
    }

    public void onConfigurationChanged(Configuration newConfig){
        for (SDKAppBase appInit : appInitList) {
            appInit.configurationChanged(newConfig);
        }
    }
}
