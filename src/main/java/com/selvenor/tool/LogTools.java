/*
 * Wraps android.util.Log under one fixed tag with a prefix, shows toasts, and formats an
 * exception's stack frames into text that SendError appends to its error message.
 */
package com.selvenor.tool;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

public class LogTools {
	
	/**
	 * Empty, so each message reaches the log unchanged after the prefix is added.
	 */
	final static String title  = "";
	final static String tag = "AndroidUnity"; 
	
	public static void Log(String str)
	{
		Log.d(tag, title + str);
	}
	
	public static void Warning(String str)
	{
		Log.w(tag, title + str);
	}
	
	public static void Error(String str)
	{
		Log.e(tag, title + str);
	}
	
    public static void MakeToast(Activity act, String msg, int duration) {
    	Toast.makeText(act, msg, duration).show();
    }
    
    static String GetCallStrack(Exception e)
    {
    	String ret = "";
    	
    	// A null exception yields an empty trace, so SendError still logs the message alone.
    	if(e == null) return "";
    	
    	StackTraceElement[] sts = e.getStackTrace();
    	if(sts != null)
    	{
    		for(int i=0; i<sts.length; i++)
    		{
    			ret += "\t at " + sts[i].getClassName() + "." + sts[i].getMethodName() +
    	    			"(" + sts[i].getFileName() + ":" + sts[i].getLineNumber() + ")\n";
    		}
    	}
    	
    	return ret;
    }
    
    public static void SendLog(String str)
    {
    	try {
        	Log("SendLog ->" + str + "<-");
        } catch (Exception e) {
        	Error("SendLog Exception ->" + e.toString() + "<-" );
        } 
    }
    
    public static void SendError(String str, Exception e)
    {
    	try {
        	// The arrow markers enclose the message and trace, so leading or trailing whitespace
        	// stays visible.
        	Error("SendError ->" + str + "\n" + GetCallStrack(e) + "<-");
        } catch (Exception ee) {
        	// If building or logging the first entry throws, the secondary exception is logged
        	// with its own trace instead.
        	Error("SendError Exception ->" + ee.toString() + "\n" + GetCallStrack(ee) + "<-" );
        } 
    }
    
}
