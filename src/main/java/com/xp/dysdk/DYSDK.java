/*
 * Static fields shared by the login dialogs; login sets CHANNEL_NAME, and doAuth sets the two auth
 * fields.
 */
package com.xp.dysdk;

/**
 * 登录界面之间共用的缓存
 */
public class DYSDK {
	public static String CACHE_NAME = "";
	public static String CACHE_PASS = "";
	public static boolean CACHE_IS_PHONE = false;
	public static String CACHE_AUTH_NAME = "";
	public static String CACHE_AUTH_ID = "";
	public static String CHANNEL_NAME = "";
}
