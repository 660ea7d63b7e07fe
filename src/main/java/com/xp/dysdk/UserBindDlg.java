/*
 * Shows a dialog that binds the account held in the TEMP_* preferences to a phone number or email,
 * confirmed by a code the server sends. The constructor loads the layout and wires the widgets,
 * and a Handler polls DYSdkHelper's resend countdown to keep the get-code button locked and
 * labelled until the countdown runs out. Requesting a code posts to bind_phone/ or bind_email/.
 * Binding posts the code and the new password to confirm_phone/ or confirm_email/. A successful
 * bind rewrites the stored TEMP_* values, reports a successful login through
 * DYSdkHelper.revokeLoginResult and closes the dialog.
 */
package com.xp.dysdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.xp.common.unit.DYUnit;
import com.xp.common.unit.DYWidgetUnit;

import java.util.HashMap;

import org.json.JSONObject;

public class UserBindDlg extends Dialog implements DYUnit.Target,
		View.OnClickListener, TextWatcher {

	/**
	 * Looks up views in this dialog's layout; it is created in initWidgets and detached in
	 * dismiss.
	 */
	protected DYWidgetUnit mWidget = null;
	/**
	 * Each message re-reads the remaining countdown and reschedules itself while time is left.
	 */
	protected Handler mHandlerCheck = null;
	protected Button mBtnVerify = null;
	/**
	 * True from the moment a bind request is sent until its response arrives; onClick ignores
	 * every click while it is set, back included.
	 */
	protected boolean mLoading = false;
	/**
	 * Picks what back does: report a failed login when true, reopen the auto-login dialog when
	 * false.
	 */
	protected boolean mIsBackAsFail = false;

	public UserBindDlg(Context context, int theme, boolean isBackAsFail) {
		super(context, theme);

		// The layout must be set before initWidgets looks up its views. setCancelable(false) makes
		// the base onBackPressed do nothing, so the back key is handled only through onClick.
		setContentView(R.layout.dysdk_user_reg_dialog2);
		setCancelable(false);
		initWidgets();
		mIsBackAsFail = isBackAsFail;
	}

	/**
	 * Relabels the shared registration layout for binding. It sends the first countdown check, so
	 * a countdown left running by an earlier request shows at once.
	 */
	protected void initWidgets() {
		// widget unit and click listeners
		mWidget = DYUnit.addUnit(this, DYWidgetUnit.class);
		mWidget.getView(R.id.btn_back).setOnClickListener(this);
		mWidget.getView(R.id.btn_reigster_immediately).setOnClickListener(this);
		mWidget.getView(R.id.cb_display_passwd).setOnClickListener(this);

		// labels
		((TextView) mWidget.getView(R.id.tv_reg_title))
				.setText(R.string.dysdk_bind_user_title);
		((Button) mWidget.getView(R.id.btn_reigster_immediately))
				.setText(R.string.dysdk_bind_immediately);

		// verify button
		mBtnVerify = (Button) mWidget.getView(R.id.btn_get_verify_code_bg);

		// inputs
		EditText inputText = (EditText) mWidget.getView(R.id.email_input);
		EditText inputPass = (EditText) mWidget.getView(R.id.password_input);
		EditText verifyPass = (EditText) mWidget.getView(R.id.verify_code_input);
		// Edits in any of the three inputs hide the error tip through onTextChanged.
		inputText.addTextChangedListener(this);
		inputPass.addTextChangedListener(this);
		verifyPass.addTextChangedListener(this);

		// refreshes the verify button while the resend countdown runs
		mHandlerCheck = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// The remaining time is rounded up to whole seconds, so 4200 left gives ceil(4.2)
				// = 5, and any positive remainder shows at least 1.
				long leftTick = DYSdkHelper.leftTickForGetVerify();
				if (leftTick > 0) {
					// Removing the listener as well as disabling the button keeps taps from
					// reaching onClickGetVerify during the countdown.
					mBtnVerify.setOnClickListener(null);
					mBtnVerify.setBackgroundResource(R.drawable.dysdk_btn_code_02);
					mBtnVerify.setTextColor(getContext().getResources().getColor(R.color.dysdk_verify_disable));
					String strTipFmt = getContext().getResources().getString(	R.string.dysdk_get_verify_again);
					String strTip = String.format(strTipFmt, (int) Math.ceil(leftTick/1000.0));
					mBtnVerify.setText(strTip);
					// Polls again every 500 ms; the chain ends by itself once no time is left.
					sendEmptyMessageDelayed(0, 500);
					mBtnVerify.setEnabled(false);
				} else {
					// The countdown is over, so the listener removed above is restored.
					mBtnVerify.setOnClickListener(UserBindDlg.this);
					mBtnVerify.setBackgroundResource(R.drawable.dysdk_btn_code_01);
					mBtnVerify.setTextColor(getContext().getResources().getColor(R.color.dysdk_verify_enable));
					mBtnVerify.setText(R.string.dysdk_get_verify);
					mBtnVerify.setEnabled(true);
				}
			}

		};
		mHandlerCheck.sendEmptyMessage(0);
	}

	@Override
	public View findView(int viewId) {
		return findViewById(viewId);
	}

	@Override
	public void dismiss() {
		super.dismiss();

		// Detaches the units added in initWidgets once the dialog has closed; back, a successful
		// bind and a parse failure all end here.
		DYUnit.removeAllUnits(this);
	}

	@Override
	public void onClick(View v) {
		if (mLoading) {
			return;
		}
		int viewId = v.getId();
		if (viewId == R.id.btn_back) {
			if (mIsBackAsFail) {
				// A failure is reported with no result object.
				DYSdkHelper.revokeLoginResult(false, null);
			} else {
				DYSdkHelper.showAutoLoginDlg(getContext());
			}
			dismiss();
		} else if (viewId == R.id.btn_reigster_immediately) {
			onClickBind();
		} else if (viewId == R.id.btn_get_verify_code_bg) {
			onClickGetVerify();
		} else if (viewId == R.id.cb_display_passwd) {
			onCheckDisplayPasswd();
		}
	}

	/**
	 * Runs after the CheckBox has toggled, so isChecked already holds the new state: checked shows
	 * the password as plain text, unchecked masks it.
	 */
	public void onCheckDisplayPasswd() {
		CheckBox cb = (CheckBox)mWidget.getView(R.id.cb_display_passwd);
		EditText password = (EditText) mWidget.getView(R.id.password_input);
		if (cb.isChecked()) {
			password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			password.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}

	public void onClickGetVerify() {

		// Guards against a request while the countdown is still running.
		if (DYSdkHelper.leftTickForGetVerify() > 0) {
			return;
		}

		EditText inputText = (EditText) mWidget.getView(R.id.email_input);
		String uid = inputText.getEditableText().toString();
		// A negative result rejects the input. 1 selects the phone endpoint, and any other
		// non-negative value selects the email endpoint.
		int codeType = DYSdkHelper.isPhoneOrEmail(uid);
		if (codeType < 0) {
			mWidget.getView(R.id.error_tip).setVisibility(View.VISIBLE);
			((TextView) mWidget.getView(R.id.error_tip))
					.setText(R.string.dysdk_invalid_username);
			return;
		}

		// The countdown starts before sending. The failure paths below stop it, so the user can
		// ask again at once.
		DYSdkHelper.saveTickForGetVerify();

		String url = DYSdkHelper.getUrl("bind_phone/");

		// The account is identified by the stored plat id, password and game id; a missing key is
		// sent as an empty string.
		String tempPass = DYSdkHelper.getPrefs().getString("TEMP_PASS", "");
		String tempPlatId = DYSdkHelper.getPrefs()
				.getString("TEMP_PLAT_ID", "");

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("plat_id", tempPlatId);
		params.put("password", tempPass);
		params.put("gameID", DYSdkHelper.getPrefs().getString("TEMP_GAME_ID", ""));
		if (codeType == 1) {
			url = DYSdkHelper.getUrl("bind_phone/");
			params.put("phone_num", uid);
		} else {
			url = DYSdkHelper.getUrl("bind_email/");
			params.put("email", uid);
		}

		// A zero errorCode shows the success toast and returns, leaving the countdown running.
		DYHttpMgr.post(url, params, new DYHttpMgr.DYHttpHandler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == DYHttpMgr.ON_RESP_SUCC) {
					String respStr = getRespData();
					try {
						JSONObject respJson = new JSONObject(respStr);
						int errorId = respJson.optInt("errorCode");
						if (errorId == 0) {
							Toast.makeText(getContext(),
									R.string.dysdk_send_verify_code_succ,
									Toast.LENGTH_SHORT).show();
							return;
						}
						// Every other outcome stops the countdown and shows the failure toast: a
						// non-zero code, an unparsable body or a failed response. A non-zero code
						// also fills the error tip first.
						String errorMsg = respJson.optString("errorMsg");
						DYSdkHelper.showErrorMsg((TextView)(mWidget.getView(R.id.error_tip)), errorId, errorMsg);
						DYSdkHelper.stopTickForGetVerify();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				DYSdkHelper.stopTickForGetVerify();
				Toast.makeText(getContext(),
						R.string.dysdk_send_verify_code_fail,
						Toast.LENGTH_SHORT).show();
			}
		});
		// Refreshes the button at once, so the countdown started above shows without waiting for
		// the next poll.
		mHandlerCheck.sendEmptyMessage(0);
	}

	/**
	 * Checks the account, then the password, then the code. It shows the first problem in the
	 * error tip and sends nothing.
	 */
	public void onClickBind() {
		EditText inputText = (EditText) mWidget.getView(R.id.email_input);
		final String uid = inputText.getEditableText().toString();
		int codeType = DYSdkHelper.isPhoneOrEmail(uid);
		if (codeType < 0) {
			mWidget.getView(R.id.error_tip).setVisibility(View.VISIBLE);
			((TextView) mWidget.getView(R.id.error_tip))
					.setText(R.string.dysdk_invalid_username);
			return;
		}

		// check password
		EditText inputPass = (EditText) mWidget.getView(R.id.password_input);
		String strPass = inputPass.getEditableText().toString();
		if (!DYSdkHelper.isValidPasswd(strPass)) {
			mWidget.getView(R.id.error_tip).setVisibility(View.VISIBLE);
			((TextView) mWidget.getView(R.id.error_tip))
					.setText(R.string.dysdk_invalid_passwd);
			return;
		}

		// check verify code
		EditText verifyPass = (EditText) mWidget.getView(R.id.verify_code_input);
		final String verCode = verifyPass.getEditableText().toString();
		// A code of only whitespace counts as empty.
		if (verCode.trim().length() <= 0) {
			mWidget.getView(R.id.error_tip).setVisibility(View.VISIBLE);
			((TextView) mWidget.getView(R.id.error_tip))
					.setText(R.string.dysdk_invalid_verify);
			return;
		}

		// Static fields carry the values into the response handler and are shared by every
		// instance of this dialog.
		mLoading = true;
		CACHE_NAME = uid;
		// Only the DYSdkHelper.getSha result is sent and stored, not the typed password.
		CACHE_PASSWORD = DYSdkHelper.getSha(strPass);

		// The stored TEMP_PASS goes out as password and the getSha value as new_password.
		String tempPass = DYSdkHelper.getPrefs().getString("TEMP_PASS", "");
		String tempPlatId = DYSdkHelper.getPrefs()
				.getString("TEMP_PLAT_ID", "");
		String tempChannel = DYSdkHelper.getPrefs().getString("TEMP_CHANNEL", "");

		String url = DYSdkHelper.getUrl("confirm_phone/");

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("plat_id", tempPlatId);
		params.put("password", tempPass);
		params.put("channel", tempChannel);
		params.put("new_password", CACHE_PASSWORD);
		params.put("confirm_num", verCode);

		if (codeType == 1) {
			url = DYSdkHelper.getUrl("confirm_phone/");
			params.put("phone_num", uid);
		} else {
			url = DYSdkHelper.getUrl("confirm_email/");
			params.put("email", uid);
		}

		DYHttpMgr.post(url, params, new DYHttpMgr.DYHttpHandler() {

			@Override
			public void handleMessage(Message msg) {
				// Cleared before any branch, so a failed or rejected bind leaves the dialog ready
				// for another try.
				mLoading = false;
				// A network failure only shows a toast; the dialog stays open.
				if (msg.what == DYHttpMgr.ON_RESP_FAIL) {
					Toast.makeText(getContext(),
							R.string.dysdk_network_error,
							Toast.LENGTH_SHORT).show();
					return;
				}
				String respStr = getRespData();

				try {
					JSONObject respJson = new JSONObject(respStr);
					int errorId = respJson.optInt("errorCode");
					String errorMsg = respJson.optString("errorMsg");
					// A rejection is shown both as a toast and in the error tip, and the dialog
					// stays open.
					if (errorId != 0) {
						Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT)
								.show();
						DYSdkHelper.showErrorMsg((TextView)(mWidget.getView(R.id.error_tip)), errorId, errorMsg);
						return;
					}
					// The new name and password replace the stored account, and it is marked as
					// not a guest. The guest keys are removed before the login result is reported;
					// each edit commits on its own.
					DYSdkHelper.getPrefs().edit().putString("TEMP_NAME", CACHE_NAME).commit();
					DYSdkHelper.getPrefs().edit().putString("TEMP_PASS", CACHE_PASSWORD).commit();
					DYSdkHelper.getPrefs().edit().putBoolean("TEMP_IS_GUEST", false).commit();
					// TEMP_IS_PHONE is worked out again from the cached name.
					boolean isPhone = (DYSdkHelper.isPhoneOrEmail(CACHE_NAME) == 1);
					DYSdkHelper.getPrefs().edit().putBoolean("TEMP_IS_PHONE", isPhone).commit();

					DYSdkHelper.getPrefs().edit().remove("TEMP_GUEST_NAME").commit();
					DYSdkHelper.getPrefs().edit().remove("TEMP_GUEST_PASS").commit();
					DYSdkHelper.revokeLoginResult(true, new DYSdkLoginResult(
							CACHE_NAME, CACHE_PASSWORD, ""));

					Toast.makeText(getContext(),
							R.string.dysdk_bind_ok,
							Toast.LENGTH_SHORT).show();
					UserBindDlg.this.dismiss();

				} catch (Exception e) {
					// A body that is not valid JSON ends the flow as a failed login.
					e.printStackTrace();
					DYSdkHelper.revokeLoginResult(false, null);
					UserBindDlg.this.dismiss();
				}

			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Makes the back key act like the back button, so it too is ignored while mLoading is set.
		onClick(mWidget.getView(R.id.btn_back));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		mWidget.getView(R.id.error_tip).setVisibility(View.INVISIBLE);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	private static String CACHE_NAME = "";
	private static String CACHE_PASSWORD = "";

}
