/*
 * Receives doAuth's outcome; on failure errid is "-1" or the server's errorCode.
 */
package com.xp.dysdk;

public interface DYSdkAuthListener {
	void onAuthSucc(String authid, String authname);

	void onAuthFail(String errid, String errmsg);
}
