/*
 * Starts Bugly crash reporting on creation, using the BuglyAppId value from the manifest data.
 */
package com.jaltavio;

import android.content.Context;

import com.selvenor.base.SDKBase;
import com.selvenor.base.SdkInterface;
import com.tencent.bugly.crashreport.CrashReport;

public class buglybase extends SDKBase
{
	public void OnCreate(Context context )
	{
		String APPID = SdkInterface.getSdkManifestData("BuglyAppId");
		SendLog("buglybase OnCreate =="+APPID);
    // A missing or empty id skips crash reporting entirely.
    if( APPID != null && !APPID.isEmpty() )
  	{
            CrashReport.initCrashReport(  GetCurrentActivity().getApplicationContext(),APPID, false);
    }
	}
}
