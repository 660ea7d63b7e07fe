/*
 * Unity player activity that forwards each overridden lifecycle, activity-result, new-intent and
 * permission callback to the SDKUnityActivty singleton, always after the superclass has handled
 * it. It does not register or initialise SDK modules itself. Subclasses call
 * registerUnityActivityInit and then appInit. The remaining public methods are string-based entry
 * points that hand plain or JSON strings to SDK helpers and return string results.
 */
package com.xp.launcher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.selvenor.activity.SDKUnityActivty;
import com.selvenor.base.SdkInterface;
import com.selvenor.tool.LogTools;
import com.jaltavio.buglybase;
import com.galridex.rangersbase;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;

public class MainUnityActivity extends UnityPlayerActivity {
    /**
     * Set in onCreate and read by appInit. It stays null until onCreate has run.
     */
    public static Context instance =null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance =this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKUnityActivty.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        SDKUnityActivty.getInstance().onStart();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        SDKUnityActivty.getInstance().onRestart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        SDKUnityActivty.getInstance().onStop();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        SDKUnityActivty.getInstance().onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        SDKUnityActivty.getInstance().onResume();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        SDKUnityActivty.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        SDKUnityActivty.getInstance().onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDKUnityActivty.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    protected void registerUnityActivityInit()
    {
        SDKUnityActivty.getInstance().registerUnityActivityInit(buglybase.class);
        SDKUnityActivty.getInstance().registerUnityActivityInit(rangersbase.class);
    }

    protected void appInit()
    {
        // Passes the static instance rather than this, so calling it before onCreate would hand
        // the SDK null.
        SDKUnityActivty.getInstance().appInit(instance);
    }

    //退出游戏
    public void ExitGame()
    {
        SdkInterface.ExitGame();
    }

    //Rangers游戏注册信息
    public void OnRangerUseRegister(String jsonData)
    {
        // Passes the string through unchanged. Unlike OnRangerUpLoadParam, no JSON parsing happens
        // here.
        rangersbase.OnUseRegister(jsonData);
    }

    //Rangers游戏支付信息
    public void OnRangerPurchase(String payInfo)
    {
        rangersbase.OnPurchase(payInfo);
    }

    //Rangers游戏上传信息
    public void OnRangerUpLoadParam(String info)
    {
        // Expects an object with the keys eventName and pushData. A parse error or a missing key
        // is logged and swallowed, so nothing is uploaded and the caller gets no signal.
        try {
            JSONObject jsonParams = new JSONObject(info);
            rangersbase.OnUpLoadParam(jsonParams.getString("eventName"),jsonParams.getString("pushData"));
        }
        catch (Exception ex)
        {
            LogTools.Error("OnRangerUpLoadParam=====errrrrr==="+ex.getMessage());
            ex.printStackTrace();
        }
    }

    //Rangers游戏上传用户ID
    public void OnRangerUserUniqueID(String userId)
    {
        rangersbase.OnUserUniqueID(userId);
    }

    //判断是否刘海屏
    public String DeviceNotch()
    {
        // Returns the SDK's string answer unchanged.
        return  SdkInterface.hasNotchInScreen();
    }

    //获取设备ID
    public String GetDeviceId()
    {
        return  SdkInterface.GetDeviceId();
    }

    //打开QQ群
    public String JoinQQGroup(String param)
    {
        try {
            //解析参数
            JSONObject jsonParams = new JSONObject(param);
            Intent intent = new Intent();
            // The key is appended after an already percent-encoded URL, so it becomes the last
            // query parameter of that inner URL.
            intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + jsonParams.getString("key")));
            startActivity(intent);

            // Returns "0" once the intent has been started and "1" on any exception: invalid JSON,
            // a missing key, or no app that can handle the URI.
            return  "0";
        }
        catch (Exception ex)
        {
            return  "1";
        }
    }

}
