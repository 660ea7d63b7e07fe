/*
 * Receives the login flow's outcomes from DYSdkHelper, logout included.
 */
package com.xp.dysdk;

public interface DYSdkLoginListener {
	void onLoginSuccess(DYSdkLoginResult result);

	void onLoginFailed();

	void onLogout();
}
