/*
 * A non-cancelable login dialog offers four actions: log in with a phone number or email plus
 * password, log in as a guest, open registration, or open password reset. Every click goes through
 * onClick, which sets mLoading so that no second action starts until a handler clears it. Account
 * and guest logins call the "plat_login/" endpoint through DYHttpMgr. On success they write
 * credentials into shared preferences, report through DYSdkHelper.revokeLoginResult and close the
 * dialog. The fields are pre-filled from DYSDK.CACHE_NAME and CACHE_PASS, and any edit to either
 * field hides the error tip.
 */
package com.xp.dysdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.xp.common.unit.DYUnit;
import com.xp.common.unit.DYWidgetUnit;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Quick game login view include account name and password input.
 */
public class LoginInputDlg extends Dialog implements View.OnClickListener, DYUnit.Target, TextWatcher {

	/**
	 * View lookup helper registered with this dialog as its target in initWidgets and removed
	 * again in dismiss.
	 */
	protected DYWidgetUnit mWidget = null;
	/**
	 * Set on every click and cleared on validation errors, network failures and server error
	 * codes, so a retry is possible after a failure.
	 */
	protected boolean mLoading = false;//判断是否点击登录

	public LoginInputDlg(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dysdk_login_input_dialog2);
		// With cancel disabled, the back key does not close the dialog; the user leaves through
		// one of the four actions.
		setCancelable(false);

		initWidgets();
	}

	/**
	 * Init the layout.
	 */
	protected void initWidgets() {
		// This dialog is passed as the DYUnit.Target, and its findView method resolves view ids
		// against this dialog's content.
		mWidget = DYUnit.addUnit(this, DYWidgetUnit.class);

		mWidget.getView(R.id.btn_account_login).setOnClickListener(this);
		mWidget.getView(R.id.btn_guest_login).setOnClickListener(this);
		mWidget.getView(R.id.tv_others_register).setOnClickListener(this);
		mWidget.getView(R.id.tv_forgot_passwd).setOnClickListener(this);
		EditText accountInput = (EditText) mWidget.getView(R.id.account_input);
		EditText passWordInput = (EditText) mWidget.getView(R.id.password_input);

		accountInput.addTextChangedListener(this);
		// Blanks the password whenever the account text changes, so a stale password is not paired
		// with a different account.
		accountInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				EditText passWordInput = (EditText) mWidget.getView(R.id.password_input);
				passWordInput.setText("");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Editing the password also hides any visible error tip through this dialog's own
		// onTextChanged.
		passWordInput.addTextChangedListener(this);
		// The account must be set before the password: setting the account fires the clearing
		// watcher, so the reverse order would wipe the cached password.
		accountInput.setText(DYSDK.CACHE_NAME);
		passWordInput.setText(DYSDK.CACHE_PASS);
		((TextView) mWidget.getView(R.id.tv_channel_name)).setText(DYSDK.CHANNEL_NAME);
	}

	/**
	 * Release resources.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		DYUnit.removeAllUnits(this);
	}

	/**
	 * Handle the button click event.
	 * @param view The button view.
	 */
	@Override
	public void onClick(View view) {
		// Drops clicks while a previous action is still pending.
		if (mLoading)
			return;
		mLoading = true;

		switch (view.getId()) {
		case R.id.btn_account_login:
			onClickAccountLogin();
			break;

		case R.id.btn_guest_login:
			onClickGuestLogin();
			break;

		case R.id.tv_others_register:
			// Hands off to the registration dialog and closes this one.
			DYSdkHelper.showRigisterDlg(getContext());
			dismiss();
			break;
		case R.id.tv_forgot_passwd:
			DYSdkHelper.showResetDlg(getContext());
			dismiss();
			break;
		}
	}

	/**
	 * Guest login.
	 */
	public void onClickGuestLogin() {
		// Guest credentials kept from an earlier guest login; if both are non-empty, they are
		// reused instead of asking the server for a new guest account.
		final String account = DYSdkHelper.getPrefs().getString("TEMP_GUEST_NAME", "");
		final String password = DYSdkHelper.getPrefs().getString("TEMP_GUEST_PASS", "");
		if (account.length() > 0 && password.length() > 0) {
			DYSdkHelper.getPrefs().edit().putString("TEMP_NAME", account).commit();
			DYSdkHelper.getPrefs().edit().putString("TEMP_PASS", password).commit();
			DYSdkHelper.getPrefs().edit().putBoolean("TEMP_IS_GUEST", true).commit();
			// The auto-login dialog takes over using the TEMP_* values just written.
			DYSdkHelper.showAutoLoginDlg(getContext());
			mLoading = false;
			dismiss();
			return;
		}

		// Sends a GET with no parameters; a successful reply carries a new guest plat_id and an
		// encrypted password.
		String url = DYSdkHelper.getUrl("plat_login/");
		HashMap<String, String> params = new HashMap<String, String>();

		DYHttpMgr.get(url, params, new DYHttpMgr.DYHttpHandler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if (msg.what == DYHttpMgr.ON_RESP_FAIL) {
					mLoading = false;
					Toast.makeText(getContext(), R.string.dysdk_network_error, Toast.LENGTH_SHORT).show();
					return;
				}

				String respData = getRespData();
				try {
					JSONObject json = new JSONObject(respData);
					int errorCode = json.optInt("errorCode");
					String errorMsg = json.optString("errorMsg");
					if (errorCode != 0) {
						mLoading = false;
						Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
						DYSdkHelper.showErrorMsg((TextView) mWidget.getView(R.id.error_tip), errorCode, errorMsg);
						return;
					}

					// A missing "data" object or a parse exception falls through to the failure
					// report below.
					JSONObject jsonData = json.optJSONObject("data");
					if (jsonData != null) {
						// Stores the decrypted password twice: under TEMP_PASS and under
						// TEMP_GUEST_PASS. This lets the next guest click take the cached path at
						// the top of this method.
						String password = DYSdkHelper.decrypt(jsonData.optString("encrypted"));
						String account = jsonData.optString("plat_id");

						DYSdkHelper.getPrefs().edit().putString("TEMP_NAME", account).commit();
						DYSdkHelper.getPrefs().edit().putString("TEMP_PASS", password).commit();
						DYSdkHelper.getPrefs().edit().putBoolean("TEMP_IS_GUEST", true).commit();
						DYSdkHelper.getPrefs().edit().putString("TEMP_PLAT_ID", account).commit();

						DYSdkHelper.getPrefs().edit().putString("TEMP_GUEST_NAME", account).commit();
						DYSdkHelper.getPrefs().edit().putString("TEMP_GUEST_PASS", password).commit();

						DYSdkHelper.revokeLoginResult(true, new DYSdkLoginResult(account, password, ""));

						Toast.makeText(getContext(), R.string.dysdk_guest_login_ok, Toast.LENGTH_SHORT).show();
						// A reply without "birthday" stores the string "0".
						long birth = jsonData.optLong("birthday", 0);
						DYSdkHelper.getPrefs().edit().putString("TEMP_BIRTHDAY", "" + birth).commit();
						dismiss();
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				DYSdkHelper.revokeLoginResult(false, null);
				dismiss();
			}
		});
	}

	/**
	 * Check the account and password, then login.
	 */
	public void onClickAccountLogin() {
		EditText accountInput = (EditText) mWidget.getView(R.id.account_input);
		EditText passWordInput = (EditText) mWidget.getView(R.id.password_input);

		String account = accountInput.getEditableText().toString();
		// A negative value rejects the account; 1 sends it as phone_num; any other non-negative
		// value sends it as email.
		int loginType = DYSdkHelper.isPhoneOrEmail(account);
		if (loginType < 0) {
			mWidget.getView(R.id.error_tip).setVisibility(View.VISIBLE);
			((TextView) mWidget.getView(R.id.error_tip)).setText(R.string.dysdk_invalid_username);
			mLoading = false;
			return;
		}

		String password = passWordInput.getEditableText().toString();
		// Validation failures show the tip and clear mLoading without any network call.
		if (!DYSdkHelper.isValidPasswd(password)) {
			mWidget.getView(R.id.error_tip).setVisibility(View.VISIBLE);
			((TextView) mWidget.getView(R.id.error_tip)).setText(R.string.dysdk_invalid_passwd);
			mLoading = false;
			return;
		}

		// Cached before the request because the response handler reads CACHE_NAME and CACHE_PASS,
		// and initWidgets pre-fills the fields from them next time.
		DYSDK.CACHE_NAME = account;
		DYSDK.CACHE_PASS = password;
		DYSDK.CACHE_IS_PHONE = (loginType == 1);
		String url = DYSdkHelper.getUrl("plat_login/");
		HashMap<String, String> params = new HashMap<String, String>();
		if (loginType == 1) {
			params.put("phone_num", account);
		} else {
			params.put("email", account);
		}
		// Only the getSha digest of the password is sent.
		params.put("password", DYSdkHelper.getSha(password));
		DYHttpMgr.post(url, params, new DYHttpMgr.DYHttpHandler() {
			@Override
			public void handleMessage(Message msg) {
				// Cleared up front, so every outcome of this request re-enables the buttons.
				mLoading = false;
				if (msg.what == DYHttpMgr.ON_RESP_FAIL) {
					Toast.makeText(getContext(), R.string.dysdk_network_error, Toast.LENGTH_SHORT).show();
					return;
				}

				String respData = getRespData();
				try {
					JSONObject json = new JSONObject(respData);
					int errorCode = json.optInt("errorCode");
					String errorMsg = json.optString("errorMsg");
					if (errorCode != 0) {
						Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
						DYSdkHelper.showErrorMsg((TextView) mWidget.getView(R.id.error_tip), errorCode, errorMsg);
						return;
					}
					JSONObject jsonData = json.optJSONObject("data");
					if (jsonData != null) {
						String account = jsonData.optString("plat_id");
						// TEMP_PASS gets the hashed password here, while the guest path stores the
						// decrypted value.
						String password = DYSdkHelper.getSha(DYSDK.CACHE_PASS);
						DYSdkHelper.getPrefs().edit().putString("TEMP_PLAT_ID", account).commit();

						DYSdkHelper.getPrefs().edit().putString("TEMP_NAME", DYSDK.CACHE_NAME).commit();
						DYSdkHelper.getPrefs().edit().putString("TEMP_PASS", password).commit();
						DYSdkHelper.getPrefs().edit().putBoolean("TEMP_IS_GUEST", false).commit();
						DYSdkHelper.getPrefs().edit().putBoolean("TEMP_IS_PHONE", DYSDK.CACHE_IS_PHONE)
								.commit();
						DYSdkHelper.revokeLoginResult(true, new DYSdkLoginResult(DYSDK.CACHE_NAME, password, ""));

						Toast.makeText(getContext(), R.string.dysdk_login_ok, Toast.LENGTH_SHORT).show();
						long birth = jsonData.optLong("birthday", 0);
						DYSdkHelper.getPrefs().edit().putString("TEMP_BIRTHDAY", "" + birth).commit();

						dismiss();
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Reached when "data" is absent or the reply cannot be parsed; reports a failed
				// login and closes.
				DYSdkHelper.revokeLoginResult(false, null);
				dismiss();
			}
		});
	}

	/**
	 * Handle the back event.
	 */
	@Override
	public void onBackPressed() {
		// Dialog.onBackPressed cancels only when the dialog is cancelable, which the constructor
		// turned off.
		super.onBackPressed();
	}
	
	@Override
	public View findView(int viewId) {
		// Backs the mWidget view lookups.
		return findViewById(viewId);
	}

	@Override
	public void onTextChanged(CharSequence seq, int start, int before, int count) {
		// INVISIBLE rather than GONE keeps the tip's space, so the layout does not shift while
		// typing.
		mWidget.getView(R.id.error_tip).setVisibility(View.INVISIBLE);
	}

	@Override
	public void beforeTextChanged(CharSequence seq, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable seq) {
	}
}
