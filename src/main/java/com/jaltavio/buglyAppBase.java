package com.jaltavio;

import android.content.Context;

import com.selvenor.base.SDKAppBase;

public class buglyAppBase extends SDKAppBase
{	
	/**
	 * Only logs a message when the application starts.
	 */
	public void OnCreate(Context context )
	{
		SendLog("==buglyAppBase OnCreate ==");
	}
}
