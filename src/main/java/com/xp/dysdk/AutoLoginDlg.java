/*
 * Non-cancelable dialog that greets the saved account and, after a delay, logs in again with saved
 * credentials, reporting the outcome through DYSdkHelper. One handler runs both steps: message 0
 * posts the request with the handler itself as callback, ON_RESP_FAIL covers network failure, and
 * any other what is read as the server reply. Both buttons set mCancel, so a pending timer or
 * reply is then ignored.
 */
package com.xp.dysdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.xp.common.unit.DYUnit;
import com.xp.common.unit.DYWidgetUnit;

import java.util.HashMap;

import org.json.JSONObject;

public class AutoLoginDlg extends Dialog implements DYUnit.Target, View.OnClickListener {

	protected DYWidgetUnit mWidget = null;
	
	protected boolean mCancel = false;

	public AutoLoginDlg(Context context, int theme) {
		super(context, theme);
		
		// The layout must be set before initWidgets, which finds its views through findViewById.
		setContentView(R.layout.dysdk_auto_login);
		setCancelable(false);
		
		initWidgets();
		tryAutoLogin();
	}
	
	protected void initWidgets() {
		mWidget = DYUnit.addUnit(this, DYWidgetUnit.class);
		boolean isGuest = DYSdkHelper.getPrefs().getBoolean("TEMP_IS_GUEST", false);
		
		Button changeAccount = (Button)mWidget.getView(R.id.change_accout);
		changeAccount.setOnClickListener(this);
		
		Button logoutAccount = (Button)mWidget.getView(R.id.logout_accout);
		logoutAccount.setOnClickListener(this);
		
		TextView userLabel = (TextView)mWidget.getView(R.id.user_account);
		String sFormat = getContext().getString(R.string.dysdk_welcome);
		// Guests see a fixed guest label; other users see the saved name and a relabeled logout
		// button.
		if (isGuest) {
			String tips = getContext().getString(R.string.dysdk_guest_login);
			userLabel.setText(String.format(sFormat, tips));
		}
		else {
			logoutAccount.setText(R.string.dysdk_switch_text);
			String username = DYSdkHelper.getPrefs().getString("TEMP_NAME", "");
			userLabel.setText(String.format(sFormat, username));
		}
	}

	protected void tryAutoLogin() {
		DYHttpMgr.DYHttpHandler handler = new DYHttpMgr.DYHttpHandler() {

			@Override
			public void handleMessage(Message msg) {

				if (mCancel) { // 手动取消，就不再操作了。
					return;
				}

				if (msg.what == 0) {
					
					String username = DYSdkHelper.getPrefs().getString("TEMP_NAME", "");
					String password = DYSdkHelper.getPrefs().getString("TEMP_PASS", "");
					boolean isGuest = DYSdkHelper.getPrefs().getBoolean("TEMP_IS_GUEST", false);
					boolean isPhone = DYSdkHelper.getPrefs().getBoolean("TEMP_IS_PHONE", false);
					
					String url = DYSdkHelper.getUrl("plat_login/");
					
					HashMap<String, String> params = new HashMap<String, String>(); 
					// The saved name goes under one key chosen by account type, with guest taking
					// precedence over phone.
					if (isGuest) {
						params.put("plat_id", username);
					}
					else if (isPhone) {
						params.put("phone_num", username);
					}
					else {
						params.put("email", username);
					}
					
					params.put("password", password);
					
					DYHttpMgr.post(url, params, this);
				}

				else if (msg.what == DYHttpMgr.ON_RESP_FAIL) {
					// On network failure the failed result is reported, but the dialog stays open.
					Toast.makeText(AutoLoginDlg.this.getContext(), R.string.dysdk_network_error, Toast.LENGTH_SHORT).show();

					DYSdkHelper.revokeLoginResult(false, null);
					
				}

				else {
					String json = getRespData();
					JSONObject obj;
					try {
						obj = new JSONObject(json);
						// optInt gives 0 when errorCode is absent, so a reply without it counts as
						// success if data is present.
						int errorCode = obj.optInt("errorCode");
						String errorMsg = obj.optString("errorMsg");

						if (errorCode != 0) {
							Toast.makeText(AutoLoginDlg.this.getContext(), errorMsg, Toast.LENGTH_SHORT).show();
							DYSdkHelper.revokeLoginResult(false, null);
							
							return;
						}

						JSONObject data = obj.optJSONObject("data");
						if (data != null) {
							String username = DYSdkHelper.getPrefs().getString("TEMP_NAME", "");
							String password = DYSdkHelper.getPrefs().getString("TEMP_PASS", "");

							String plat_id = data.optString("plat_id");
							// commit writes the platform id synchronously, before the success
							// callback runs.
							DYSdkHelper.getPrefs().edit().putString("TEMP_PLAT_ID", plat_id).commit();

							// The result repeats the saved name and password, with an empty third
							// field.
							DYSdkHelper.revokeLoginResult(true, new DYSdkLoginResult(username, password, ""));
							
							AutoLoginDlg.this.dismiss();

							return;
						}
					}
					catch (Exception e) {
						e.printStackTrace();
					}

					// Reached on a parse error or when data is missing.
					DYSdkHelper.revokeLoginResult(false, null);
					
					AutoLoginDlg.this.dismiss();
				}
			}

		};

		// Silent mode starts at once; otherwise the 2000 ms delay leaves time to press a button
		// first.
		handler.sendEmptyMessageDelayed(0, DYSdkHelper.isSilent ? 0 : 2000);
	}
	
	public void onClickChangeAccount() {
		mCancel = true;
		DYSdkHelper.showBindDlg(getContext(), false);
		dismiss();
	}
	
	public void onClickLogoutAccount() {
		mCancel = true;
		DYSdkHelper.revokeLogout();
		DYSdkHelper.showLoginDlg(getContext());
		dismiss();
	}

	@Override
	public View findView(int id) {
		return findViewById(id);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		
		// Drops this dialog's units so the static registry no longer holds the dialog.
		DYUnit.removeAllUnits(this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		
		if (id == R.id.change_accout) {
			onClickChangeAccount();
		}
		else if (id == R.id.logout_accout) {
			onClickLogoutAccount();
		}
	}
	
}
