/*
 * Connects a DY SDK's login, payment and quit flows to the SDKBase callback channel. OnCreate
 * captures the context and activity into static fields, and every static method below reads them.
 * OnInit stores the game and channel IDs used by OnLogin and initializes the helper. Each result
 * becomes a JSON object with an EventFuncName and an IsSuccess flag, which is passed to CallBack.
 */
package com.calnevel;

import android.app.Activity;
import android.content.Context;

import com.selvenor.base.SDKBase;
import com.selvenor.base.SdkInterface;
import com.xp.dysdk.DYSdkHelper;
import com.xp.dysdk.DYSdkLoginListener;
import com.xp.dysdk.DYSdkLoginResult;
import com.xp.dysdk.DYSdkPayListener;

import org.json.JSONException;
import org.json.JSONObject;

public class dayubase extends SDKBase
{
	private static String gameID;
	private static String channelID;
	
	private static Context context;
	private static Activity activity;
	
	@Override
  public  void OnCreate(Context context )
  {
		// The context argument is ignored and both references come from SdkInterface, so this must
		// run before OnInit, OnLogin or any pay or quit call.
		dayubase.context= SdkInterface.GetContext();
		dayubase.activity= SdkInterface.GetActivity();
  }


	public static void OnInit(String gameID,String channelID,boolean isDebug )
	{
		dayubase.gameID=gameID;
		dayubase.channelID=channelID;
		DYSdkHelper.init(dayubase.context, isDebug);
		// Pay listeners are registered only outside debug mode, so in debug mode this class never
		// sends an OnPayCallBack event.
		if( !isDebug )
		{
			OnPayInit();
		}
	}

	
	public static void OnLogin()
	{
		DYSdkLoginListener loginListener = new DYSdkLoginListener() {

			@Override
			public void onLogout() {
				try
				{
					JSONObject objectCallBack = new JSONObject();
					objectCallBack.put("EventFuncName", "OnLogoutCallBack");
					objectCallBack.put("IsSuccess",true);
					CallBack(objectCallBack);
				}
				catch(JSONException e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onLoginSuccess(DYSdkLoginResult loginResult) {
				
				try
				{
					JSONObject objectCallBack = new JSONObject();
					objectCallBack.put("EventFuncName", "OnLoginCallBack");
					objectCallBack.put("IsSuccess",true);
					// Only a successful login carries the token, openid and param values from the
					// SDK result.
					objectCallBack.put("token",loginResult.getToken());
					objectCallBack.put("openid",loginResult.getOpenId());
					objectCallBack.put("param",loginResult.getParam());
					CallBack(objectCallBack);
				}
				catch(JSONException e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onLoginFailed() {

				try
				{
					JSONObject objectCallBack = new JSONObject();
					// Failure reuses the OnLoginCallBack name, so the receiver tells the outcomes
					// apart by IsSuccess alone.
					objectCallBack.put("EventFuncName", "OnLoginCallBack");
					objectCallBack.put("IsSuccess",false);
					CallBack(objectCallBack);
				}
				catch(JSONException e)
				{
					e.printStackTrace();
				}
			}
		};
		
		// gameID and channelID are still null unless OnInit ran first.
		DYSdkHelper.login(activity,gameID,channelID, loginListener);
		
	}

	
	static void OnPayInit()
	{
		DYSdkHelper.payInit(activity, new DYSdkPayListener() {

			@Override
			public void onPaySuccess() {

				try
				{
					JSONObject objectCallBack = new JSONObject();
					objectCallBack.put("EventFuncName", "OnPayCallBack");
					objectCallBack.put("IsSuccess",true);
					CallBack(objectCallBack);
				}
				catch(JSONException e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onPayFailed() {

				try
				{
					JSONObject objectCallBack = new JSONObject();
					objectCallBack.put("EventFuncName", "OnPayCallBack");
					objectCallBack.put("IsSuccess",false);
					CallBack(objectCallBack);
				}
				catch(JSONException e)
				{
					e.printStackTrace();
				}
			}

			
		});
		
	}
	
	
	public static void OnTryPay(String needPays)
	{
		// The outcome arrives through the listener registered in OnPayInit.
		DYSdkHelper.tryPay(needPays);
	}
	
	public static void OnTryQuit()
	{
		DYSdkHelper.tryQuit(activity);
	}
}
