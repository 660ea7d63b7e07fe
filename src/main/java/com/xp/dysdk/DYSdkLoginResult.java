/*
 * Immutable holder of the open id, token and extra param that a successful login hands to
 * onLoginSuccess.
 */
package com.xp.dysdk;

public class DYSdkLoginResult {
	private final String mOpenId;
	private final String mToken;
	private final String mParam;

	public DYSdkLoginResult(String openId, String token, String param) {
		mOpenId = openId;
		mToken = token;
		mParam = param;
	}

	public String getOpenId() {
		return mOpenId;
	}

	public String getToken() {
		return mToken;
	}

	public String getParam() {
		return mParam;
	}
}
