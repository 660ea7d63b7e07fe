/*
 * Forwards game lifecycle and reporting calls to AppLog and GameReportHelper. OnCreate stores the
 * context in a static field, and OnResume and OnPause later pass that field to AppLog, so OnCreate
 * must run first. The static reporters parse a JSON string and log any failure together with the
 * raw input.
 */
package com.galridex;

import android.content.Context;

import com.selvenor.base.SDKBase;
import com.selvenor.tool.LogTools;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class rangersbase extends SDKBase {
    /**
     * Static, so every instance shares the last context set; it stays null until OnCreate runs.
     */
    private static  Context  context;
    @Override
    public void OnCreate(Context context) {
        rangersbase.context =context;

    }

    @Override
    public void OnResume() {
        AppLog.onResume(context);
    }

    @Override
    public void OnPause() {
        AppLog.onPause(context);
    }

    @Override
    public void OnDestroy() {
        // Sets the user ID to null through OnUserUniqueID, which also logs the call.
        OnUserUniqueID(null);
    }

    /**
     * 用来监听用户注册方式和成功率
     * @param jsonData {"method":string,"success":bool}
     */
    public static void OnUseRegister(String jsonData){
        try {
            JSONObject jb=new JSONObject(jsonData);
            // getString and getBoolean throw when a key is missing or cannot be coerced, and the
            // event is then not sent.
            GameReportHelper.onEventRegister(jb.getString("method"),jb.getBoolean("success"));
        } catch (Exception e) {
            LogTools.Error("UseRegister=====errrrrr===" + e.getMessage() + "  jsonData="+jsonData);
            e.printStackTrace();
        }
    }
    /**
     * 用来付费行为及成功率
     * @param jsonData {"content_type":string,"content_name":string,"content_id":string,"content_num":int,"handment_channel":string,"currency":string,"is_success":bool,"currency_amount":int}
     */
    public static void OnPurchase(String  jsonData){
        try {
            JSONObject jb=new JSONObject(jsonData);
            // All eight keys are required; for example a content_num of "3" is coerced to 3, but
            // "three" throws and no purchase is reported.
            String content_type=jb.getString("content_type");
            String content_name=jb.getString("content_name");
            String content_id=jb.getString("content_id");
            int content_num=jb.getInt("content_num");
            String handment_channel=jb.getString("handment_channel");
            String currency=jb.getString("currency");
            Boolean is_success=jb.getBoolean("is_success");
            int currency_amount=jb.getInt("currency_amount");
            GameReportHelper.onEventPurchase(content_type, content_name, content_id,content_num,handment_channel,currency,is_success,currency_amount);
        } catch (Exception e) {
            LogTools.Error("OnPurchase=====errrrrr===" + e.getMessage() + "  jsonData="+jsonData);
            e.printStackTrace();
        }
    }
    /**
     * 用来自定义事件
     * @param eventName String 自定义事件名称
     * @param jsonData {"key":"string"}  参数值为string
     */
    public static void OnUpLoadParam(String eventName,String  jsonData){
        try {
            JSONObject jb=new JSONObject(jsonData);
            AppLog.onEventV3(eventName,jb);
        } catch (JSONException e) {
            LogTools.Error("UpLoadParam=====errrrrr===" + e.getMessage() + "   jsonData="+jsonData);
            e.printStackTrace();
       }
    }
    /**
     * 用来关联用户唯一ID
     * @param  id 用户id
     */
    public static void OnUserUniqueID(String id){
        LogTools.Log("========setUserUniqueID====="+"id====="+id);
        AppLog.setUserUniqueID(id);
    }


}
