/*
 * Drives the account and payment flows through static state. init loads the settings and the
 * preferences file, and login and payInit store the activity and listener. The revoke* methods
 * take a dialog's outcome and either open the next dialog or call the listener. Login goes from
 * activation to either the saved-account auto login or the login choice, then to a real-name step
 * on the first login of each plat id. Pay goes from the order parse to the method choice and then
 * to the weixin helper.
 */
package com.xp.dysdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.selvenor.tool.PropertieTool;

import java.util.HashMap;
import java.util.Properties;

import org.json.JSONObject;

/**
 * 大禹SDK入口：登录、实名认证、支付、退出
 */
public class DYSdkHelper {

	public enum LoginMethod { facebook, google, dayu }

	public enum PayMethod { alipay, weixin }

	public enum SelectMode { login, pay }

	//为 true 时自动登录不等待
	public static boolean isSilent = false;

	//支付所用的上下文
	public static Context mPayContext = null;

	private static final long VERIFY_TICK = 60 * 1000;
	/**
	 * This is the end of the verify-code countdown on the elapsedRealtime clock. 0 means none, and
	 * since elapsed time is positive, leftTickForGetVerify then returns 0.
	 */
	private static long mVerifyEndTick = 0;

	private static Context mContext = null;
	private static SharedPreferences mPrefs = null;
	private static String mSdkUrl = "";
	private static String mSdkKey = "";
	private static String mActiveParam = "";
	private static String mWxAppId = "";
	private static String mWxAppKey = "";
	private static String mWxPartner = "";

	private static Activity mActivity = null;
	private static DYSdkLoginListener mLoginListener = null;
	private static DYSdkLoginResult mAuthPending = null;
	private static DYSdkPayListener mPayListener = null;
	private static String mPayExtra = "";
	private static String mPayOrderSN = "";

	//初始化：读取 SdkManifest 配置
	public static void init(Context context, boolean isDebug) {
		// Keeps the application context so the static field does not hold on to a passed activity.
		mContext = context.getApplicationContext();
		mPrefs = mContext.getSharedPreferences("dysdk", Context.MODE_PRIVATE);
		Properties p = PropertieTool.getProperties(mContext, "SdkManifest");
		// With no SdkManifest properties, every setting stays empty, so getUrl yields just the
		// path and login skips activation.
		if (p != null) {
			mSdkUrl = p.getProperty("DYSdkUrl", "");
			mSdkKey = p.getProperty("DYSdkKey", "");
			mActiveParam = p.getProperty("DYActiveParam", "");
			mWxAppId = p.getProperty("WxAppId", "");
			mWxAppKey = p.getProperty("WxAppKey", "");
			mWxPartner = p.getProperty("WxPartner", "");
		}
	}

	public static SharedPreferences getPrefs() {
		return mPrefs;
	}

	public static String getUrl(String path) {
		return mSdkUrl + path;
	}

	public static String getSha(String input) {
		return AESForNodejs.getSha(input);
	}

	public static String decrypt(String data) throws Exception {
		return AESForNodejs.decrypt(data, mSdkKey);
	}

	//1 手机号，0 邮箱，-1 都不是
	public static int isPhoneOrEmail(String s) {
		// Needs exactly 11 digits starting with 1; matches() checks the whole string, so
		// "23800000000" and a ten-digit number give -1.
		if (s.matches("1\\d{10}")) {
			return 1;
		}
		// Needs a local part, an @ and at least one dot-separated label after the host, so a host
		// with no dot fails.
		if (s.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
			return 0;
		}
		return -1;
	}

	//6-20 位字母或数字
	public static boolean isValidPasswd(String s) {
		return s.matches("[A-Za-z0-9]{6,20}");
	}

	//验证码倒计时（毫秒）
	public static void saveTickForGetVerify() {
		mVerifyEndTick = SystemClock.elapsedRealtime() + VERIFY_TICK;
	}

	public static long leftTickForGetVerify() {
		// Returns the remaining milliseconds, clamped at 0; for example, 15 s after
		// saveTickForGetVerify it returns 45 000.
		return Math.max(0, mVerifyEndTick - SystemClock.elapsedRealtime());
	}

	public static void stopTickForGetVerify() {
		mVerifyEndTick = 0;
	}

	public static void showErrorMsg(TextView tv, int code, String msg) {
		tv.setVisibility(View.VISIBLE);
		tv.setText(msg);
	}

	public static void showLoginDlg(Context ctx) {
		new LoginInputDlg(ctx, R.style.dysdk_dialog_style).show();
	}

	public static void showRigisterDlg(Context ctx) {
		new UserRegDlg(ctx, R.style.dysdk_dialog_style).show();
	}

	public static void showResetDlg(Context ctx) {
		new ForgetPassDlg(ctx, R.style.dysdk_dialog_style).show();
	}

	public static void showAutoLoginDlg(Context ctx) {
		new AutoLoginDlg(ctx, R.style.dysdk_dialog_style).show();
	}

	public static void showBindDlg(Context ctx, boolean isBackAsFail) {
		new UserBindDlg(ctx, R.style.dysdk_dialog_style, isBackAsFail).show();
	}

	//---------------------------------- 登录 ----------------------------------

	public static void login(Activity activity, String gameID, String channelID, DYSdkLoginListener listener) {
		mActivity = activity;
		mLoginListener = listener;
		// commit stores the game and channel ids synchronously, before any dialog is shown.
		mPrefs.edit().putString("TEMP_GAME_ID", gameID).putString("TEMP_CHANNEL", channelID).commit();
		DYSDK.CHANNEL_NAME = channelID;

		// Activation is asked only when DYActiveParam is set and no code is saved;
		// revokeActiveResult saves the code, so later logins skip this step.
		if (mActiveParam.length() > 0 && mPrefs.getString("TEMP_ACTIVE_CODE", "").length() == 0) {
			new UserActiveDlg(activity, R.style.dysdk_dialog_style, mActiveParam).show();
			return;
		}
		startLogin();
	}

	//有保存的账号就自动登录，否则选择登录方式
	private static void startLogin() {
		// A non-empty TEMP_NAME sends the flow to the auto-login dialog instead of the login
		// choice.
		if (mPrefs.getString("TEMP_NAME", "").length() > 0) {
			showAutoLoginDlg(mActivity);
			return;
		}
		SelectLoginDlg dlg = new SelectLoginDlg(mActivity, R.style.dysdk_dialog_style);
		// Only dayu is offered, and revokeSelecLoginResult treats any other method as a failed
		// login.
		dlg.addSupport(LoginMethod.dayu);
		dlg.show();
	}

	public static void revokeActiveResult(String code) {
		mPrefs.edit().putString("TEMP_ACTIVE_CODE", code).commit();
		startLogin();
	}

	public static void revokeSelecLoginResult(LoginMethod method) {
		if (method == LoginMethod.dayu) {
			showLoginDlg(mActivity);
		} else {
			mLoginListener.onLoginFailed();
		}
	}

	public static void revokeSelecCancel(SelectMode mode) {
		if (mode == SelectMode.login) {
			mLoginListener.onLoginFailed();
		} else {
			afterPay(false);
		}
	}

	//账号首次登录需要实名认证
	public static void revokeLoginResult(boolean success, DYSdkLoginResult result) {
		if (!success) {
			mLoginListener.onLoginFailed();
			return;
		}
		// With no stored auth id for this plat id, the result waits in mAuthPending until
		// revokeAuthResult finishes the real-name step.
		if (mPrefs.getString(authKey(), "").length() == 0) {
			mAuthPending = result;
			new UserAuthDlg(mActivity, R.style.dysdk_dialog_style).show();
			return;
		}
		mLoginListener.onLoginSuccess(result);
	}

	public static void revokeLogout() {
		mLoginListener.onLogout();
	}

	/**
	 * Auth ids are stored per TEMP_PLAT_ID, so another account on the same device is asked again,
	 * while the same account is not.
	 */
	private static String authKey() {
		return "TEMP_AUTH_" + mPrefs.getString("TEMP_PLAT_ID", "");
	}

	public static void doAuth(String name, String id, final DYSdkAuthListener listener) {
		DYSDK.CACHE_AUTH_NAME = name;
		DYSDK.CACHE_AUTH_ID = id;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("plat_id", mPrefs.getString("TEMP_PLAT_ID", ""));
		params.put("name", name);
		params.put("id_card", id);
		// Because the handler is built on the calling thread, doAuth needs a thread with a Looper,
		// and the listener is called on that thread.
		DYHttpMgr.get(getUrl("id_auth/"), params, new DYHttpMgr.DYHttpHandler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == DYHttpMgr.ON_RESP_FAIL) {
					listener.onAuthFail("-1", mContext.getString(R.string.dysdk_network_error));
					return;
				}
				try {
					JSONObject json = new JSONObject(getRespData());
					// optInt gives 0 when errorCode is absent, which counts as success.
					int errorCode = json.optInt("errorCode");
					if (errorCode != 0) {
						listener.onAuthFail("" + errorCode, json.optString("errorMsg"));
						return;
					}
					JSONObject data = json.optJSONObject("data");
					// A missing data object leaves data null, and the resulting exception lands in
					// the catch as dysdk_auth_err.
					listener.onAuthSucc(data.optString("auth_id"), data.optString("auth_name"));
				} catch (Exception e) {
					e.printStackTrace();
					listener.onAuthFail("-1", mContext.getString(R.string.dysdk_auth_err));
				}
			}
		});
	}

	public static void revokeAuthResult(boolean success, String authid, String authname) {
		if (!success) {
			mLoginListener.onLoginFailed();
			return;
		}
		// The auth id is saved before onLoginSuccess, so the next login of this plat id skips the
		// real-name dialog.
		mPrefs.edit().putString(authKey(), authid).commit();
		mLoginListener.onLoginSuccess(mAuthPending);
	}

	//---------------------------------- 支付 ----------------------------------

	public static void payInit(Activity activity, DYSdkPayListener listener) {
		mPayContext = activity;
		mPayListener = listener;
		// The weixin settings are filled by init, so init must run before payInit.
		DYWxpayHelper.getInstance().init(mWxAppId, mWxAppKey, mWxPartner);
	}

	public static void tryPay(String json) {
		try {
			// JSONObject throws on text that is not JSON, and getString throws when orderSN is
			// missing. Either way the flow ends unpaid before any dialog is made.
			mPayOrderSN = new JSONObject(json).getString("orderSN");
		} catch (Exception e) {
			e.printStackTrace();
			afterPay(false);
			return;
		}
		// Keeps the whole order JSON for the weixin helper, together with the order number read
		// above.
		mPayExtra = json;
		SelectPayDlg dlg = new SelectPayDlg(mPayContext, R.style.dysdk_dialog_style);
		// Only weixin is offered, and revokeSelecPayResult sends any other method to
		// afterPay(false).
		dlg.addSupport(PayMethod.weixin);
		dlg.show();
	}

	public static void revokeSelecPayResult(PayMethod method) {
		if (method == PayMethod.weixin) {
			DYWxpayHelper.getInstance().pay(mPayExtra, mPayOrderSN);
		} else {
			afterPay(false);
		}
	}

	/**
	 * Needs payInit to have set mPayListener.
	 */
	public static void afterPay(boolean success) {
		if (success) {
			mPayListener.onPaySuccess();
		} else {
			mPayListener.onPayFailed();
		}
	}

	//退出游戏
	public static void tryQuit(Activity activity) {
		// finish schedules the activity's end, and killProcess then ends the app's own process.
		activity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
