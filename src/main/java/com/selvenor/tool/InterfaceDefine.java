/*
 * Holds shared string constants: a callback object and function name, a key for an event function
 * name, three callback function names, and the name of a success-flag parameter.
 */
package com.selvenor.tool;

public class InterfaceDefine {
	public static final String CallBackObjectName = "SDKMsgHandler";
	public static final String CallBackFuntionName = "OnSDKCallBack";

	// 函数名称
	public static final String EventFuncName = "EventFuncName";    //function name
	public static final String FunctionName_OnLogin = "OnLoginCallBack"; //login
	public static final String FunctionName_OnLogout = "OnLogoutCallBack";  //logout
	public static final String FunctionName_OnPay = "OnPayCallBack";

	// 参数名称
	public static final String ParameterName_IsSuccess = "IsSuccess";
	
	
}
