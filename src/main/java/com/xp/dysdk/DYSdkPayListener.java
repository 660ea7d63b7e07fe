/*
 * Told by DYSdkHelper.afterPay whether a payment ended paid or unpaid.
 */
package com.xp.dysdk;

public interface DYSdkPayListener {
	void onPaySuccess();

	void onPayFailed();
}
