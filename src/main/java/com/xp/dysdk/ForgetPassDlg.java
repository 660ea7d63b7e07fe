/*
 * Dialog for resetting a forgotten password in two steps: request a code for a phone number or
 * email, then submit a new password with that code. onClickGetVerify stores the name and the
 * server-returned plat_id in static fields. onClickReset sends that plat_id, empty if none was
 * stored, with the SHA-hashed password. A Handler re-polls DYSdkHelper's countdown to lock the
 * code button, and mLoading ignores clicks while a reset request is pending. On success the
 * credentials go to prefs and are reported through revokeLoginResult as a login.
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

/*
 * 忘记密码对话框
 */
public class ForgetPassDlg extends Dialog implements DYUnit.Target, View.OnClickListener, TextWatcher{
	
	/**
	 * Reuses the registration layout; initWidgets retitles it and wires listeners, so the layout
	 * must be set before it runs.
	 */
	public ForgetPassDlg(Context context, int theme){
		super(context, theme);
		
		this.setContentView(R.layout.dysdk_user_reg_dialog2);
		this.setCancelable(false);
		initWidgets();
	}
	
	//是否在请求中
	protected boolean mLoading = false;
	//界面工具
	protected DYWidgetUnit mWidget = null;
	//检查验证的操作句柄
	protected Handler mHandlerCheck = null;
	//验证码按钮
	protected Button mBtnVerify = null;
	//账号信息
	private static String CACHE_NAME = "";
	/**
	 * Static, so these values outlive the dialog and are shared by every instance; the password
	 * field holds the SHA hash, never the plain text.
	 */
	private static String CACHE_PASSWORD = "";
	private static String CACHE_PLAT_ID = "";
	//初始化界面
	protected void initWidgets(){
		//绑定
		mWidget = DYUnit.addUnit(this, DYWidgetUnit.class);
		
		//事件
		mWidget.getView(R.id.btn_back).setOnClickListener(this);
		// The layout's register button acts as the reset button here; its text is replaced just
		// below.
		mWidget.getView(R.id.btn_reigster_immediately).setOnClickListener(this);
		mWidget.getView(R.id.cb_display_passwd).setOnClickListener(this);
		//文字
		((TextView)mWidget.getView(R.id.tv_reg_title)).setText(R.string.dysdk_reset_passwd_title);
		((Button)mWidget.getView(R.id.btn_reigster_immediately)).setText(R.string.dysdk_reset_immediately);
		//验证码按钮
		mBtnVerify = (Button)mWidget.getView(R.id.btn_get_verify_code_bg);
		
		EditText email = (EditText)mWidget.getView(R.id.email_input);
		EditText password = (EditText)mWidget.getView(R.id.password_input);
		EditText verify = (EditText)mWidget.getView(R.id.verify_code_input);
		// All three inputs report edits to this dialog, which only hides the error tip.
		email.addTextChangedListener(this);
		password.addTextChangedListener(this);
		verify.addTextChangedListener(this);
		//验证码倒计时
		mHandlerCheck = new Handler() {
	        // leftTick is in milliseconds; 2300 ms shows ceil(2.3) = 3 seconds. While time remains
	        // the handler re-queues itself every 500 ms; once it reaches zero it restores the
	        // button and stops polling.
	        public void handleMessage (Message msg) {
	        	long leftTick = DYSdkHelper.leftTickForGetVerify();
	        	if ( leftTick > 0 ) {
	        		//显示定时
	        		mBtnVerify.setOnClickListener(null);
	        		mBtnVerify.setBackgroundResource(R.drawable.dysdk_btn_code_02);
	        		mBtnVerify.setTextColor(getContext().getResources().getColor(R.color.dysdk_verify_disable));
	        		//显示剩余秒数
	        		String tick = String.format(getContext().getResources().getString(R.string.dysdk_get_verify_again), (int)Math.ceil(leftTick/1000.0));
	        		mBtnVerify.setText(tick);
	        		//0.5秒后再检验一次
	        		this.sendEmptyMessageDelayed(0, 500);
	        		mBtnVerify.setEnabled(false);
	        	}else{
	        		//正常显示获取验证码
	        		mBtnVerify.setOnClickListener(ForgetPassDlg.this);
	        		mBtnVerify.setBackgroundResource(R.drawable.dysdk_btn_code_01);
	        		mBtnVerify.setTextColor(getContext().getResources().getColor(R.color.dysdk_verify_enable));
	        		mBtnVerify.setText(R.string.dysdk_get_verify);
	        		mBtnVerify.setEnabled(true);
	        	}
	        }
		};
		//检查一次获取验证码的时间
		mHandlerCheck.sendEmptyMessage(0);
	}

	@Override
	public View findView(int viewId) {
		return this.findViewById(viewId);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		DYUnit.removeAllUnits(this);
	}

	//单击事件
	public void onClick(View v) {
		//请等待
		if( mLoading ){
			// mLoading is set only by onClickReset, so during a reset request every button, back
			// included, is ignored.
			return;
		}
		int id = v.getId();
		if( id == R.id.btn_back ) {
			//返回登录界面
			DYSdkHelper.showLoginDlg(getContext());
			ForgetPassDlg.this.dismiss();
		}else if( id == R.id.btn_reigster_immediately ){
			//重置密码
			onClickReset();
		}else if( id == R.id.btn_get_verify_code_bg ){
			//请求验证码
			onClickGetVerify();
		}else if( id == R.id.cb_display_passwd ){
			onCheckDisplayPasswd();
		}
	}
	
	//切换是否明文显示密码
	public void onCheckDisplayPasswd(){
		
		CheckBox cb = (CheckBox)mWidget.getView(R.id.cb_display_passwd);
		EditText passwd_input = (EditText)mWidget.getView(R.id.password_input);
		if( cb.isChecked() ){
			passwd_input.setTransformationMethod(HideReturnsTransformationMethod.getInstance());	
		}else{
			passwd_input.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}	
	}
	
	//点击了验证码按钮
	public void onClickGetVerify(){
		//需要等待
		if( DYSdkHelper.leftTickForGetVerify() > 0 ){
			return;
		}
		//检查电话或邮件
		String name = ((EditText)mWidget.getView(R.id.email_input)).getEditableText().toString();
		// A negative result means neither form; 1 is sent as phone_num and any other non-negative
		// value as email.
		int result = DYSdkHelper.isPhoneOrEmail(name);
		
		if( result < 0 ){
			// 显示手机/邮箱格式错误
			mWidget.getView(R.id.error_tip).setVisibility(View.VISIBLE);
			((TextView)mWidget.getView(R.id.error_tip)).setText(R.string.dysdk_invalid_username);
			return;
		}
		//保存名
		CACHE_PLAT_ID = "";
		CACHE_NAME = name;
		//开始用户获取验证码的时长
		DYSdkHelper.saveTickForGetVerify();
		//请求验证码
		String url = DYSdkHelper.getUrl("change_password/");
		HashMap<String, String> params = new HashMap<String, String>();
		if( result == 1 ){
			params.put("phone_num", name);
		}else{
			params.put("email", name);
		}
		
		// Only errorCode 0 returns early. A non-zero code shows its message and then falls through
		// to the generic failure toast, as do parse errors and any other message type.
		DYHttpMgr.get(url, params, new DYHttpMgr.DYHttpHandler(){
			public void handleMessage (Message msg) {
				if( msg.what == DYHttpMgr.ON_RESP_FAIL ){
					DYSdkHelper.stopTickForGetVerify();
					Toast.makeText(getContext(), R.string.dysdk_network_error, Toast.LENGTH_SHORT).show();
					return;
				}
					
				if(msg.what == DYHttpMgr.ON_RESP_SUCC ) {
					String res_str = this.getRespData();
					try{
						JSONObject json = new JSONObject(res_str);
						int errorCode = json.optInt("errorCode");
						
						if( errorCode == 0 ){
							Toast.makeText(getContext(), R.string.dysdk_send_verify_code_succ, Toast.LENGTH_SHORT).show();
							//保存用户标示
							JSONObject obj = json.optJSONObject("data");
							if( obj != null ){
								CACHE_PLAT_ID = obj.optString("plat_id");
							}
							return;
						}

						//显示错误信息
						String errorMessage = json.optString("errorMsg");
						DYSdkHelper.showErrorMsg((TextView)mWidget.getView(R.id.error_tip), errorCode, errorMessage);
						//出错，关闭倒计时
						DYSdkHelper.stopTickForGetVerify();
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				DYSdkHelper.stopTickForGetVerify();
				Toast.makeText(getContext(), R.string.dysdk_send_verify_code_fail, Toast.LENGTH_SHORT).show();
			}
		});
		// Runs the check at once so the button locks as soon as the countdown is saved.
		mHandlerCheck.sendEmptyMessage(0);
	}
	
	//重置密码
	public void onClickReset(){
		//检查邮箱或电话
		String name = ((EditText)mWidget.getView(R.id.email_input)).getEditableText().toString();
		// Checks run in order name, password, code; the first failure shows its message and
		// returns before any request.
		if( DYSdkHelper.isPhoneOrEmail(name) < 0 ){
			// 显示手机/邮箱格式错误
			mWidget.getView(R.id.error_tip).setVisibility(View.VISIBLE);
			((TextView)mWidget.getView(R.id.error_tip)).setText(R.string.dysdk_invalid_username);
			return;
		}
		//检查密码
		String password = ((EditText)mWidget.getView(R.id.password_input)).getEditableText().toString();
		if( DYSdkHelper.isValidPasswd(password) == false ){
			// 显示密码无效
			mWidget.getView(R.id.error_tip).setVisibility(View.VISIBLE);
			((TextView)mWidget.getView(R.id.error_tip)).setText(R.string.dysdk_invalid_passwd);
			return;
		}
		//检查验证码
		String verify = ((EditText)mWidget.getView(R.id.verify_code_input)).getEditableText().toString();
		if( verify.trim().length() <= 0 ){
			// 显示验证码无效
			mWidget.getView(R.id.error_tip).setVisibility(View.VISIBLE);
			((TextView)mWidget.getView(R.id.error_tip)).setText(R.string.dysdk_invalid_verify);
			return;
		}
		//开始重置密码
		mLoading = true;
		//密码需要进行sha加密
		CACHE_PASSWORD = DYSdkHelper.getSha(password);
		String url = DYSdkHelper.getUrl("confirm_change_password/");
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("plat_id", CACHE_PLAT_ID);
		params.put("password", CACHE_PASSWORD);
		params.put("confirm_num", verify);
	
		DYHttpMgr.post(url, params, new DYHttpMgr.DYHttpHandler(){
			public void handleMessage (Message msg) {
				//请求完成
    			mLoading = false;
				//网络连接失败
	            if (msg.what == DYHttpMgr.ON_RESP_FAIL ) {
	                Toast.makeText(getContext(), R.string.dysdk_network_error, Toast.LENGTH_SHORT).show();
	                return;
	            }

	            //读取返回信息
	            String res_str = this.getRespData();
	            int errorCode = -1;
	            String errorMessage = "";
	            try{
					JSONObject json = new JSONObject(res_str);
	            	errorCode = json.optInt("errorCode");
					errorMessage = json.optString("errorMsg");
					
					if( errorCode != 0 ){
						//重置失败
						Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
						//显示错误信息
						DYSdkHelper.showErrorMsg((TextView)mWidget.getView(R.id.error_tip), errorCode, errorMessage);
						return;
					}
				
					/*************        一切完成了，准备自动登录         **************/
					String name = CACHE_NAME;
					String pass = CACHE_PASSWORD;
					//成功，保存账号，密码，并登录
					DYSdkHelper.getPrefs().edit().putString("TEMP_NAME", name).commit();
					DYSdkHelper.getPrefs().edit().putString("TEMP_PASS", pass).commit();
					DYSdkHelper.getPrefs().edit().putString("TEMP_PLAT_ID", CACHE_PLAT_ID).commit();
					DYSdkHelper.getPrefs().edit().putBoolean("TEMP_IS_GUEST", false).commit();
					//带下手机或邮箱标示
					boolean isPhone = DYSdkHelper.isPhoneOrEmail(name) == 1;
					DYSdkHelper.getPrefs().edit().putBoolean("TEMP_IS_PHONE", isPhone).commit();
		        	//返回结果
		        	DYSdkLoginResult result = new DYSdkLoginResult(name, pass, "");
		        	DYSdkHelper.revokeLoginResult(true, result);
		        	//提示成功并关闭
					Toast.makeText(getContext(), R.string.dysdk_reset_ok, Toast.LENGTH_SHORT).show();
					ForgetPassDlg.this.dismiss();
	            }catch (Exception e) {
	            	// Any exception, such as an unparsable body, reports a failed login and closes
	            	// the dialog.
	            	e.printStackTrace();
	            	//返回错误
	            	DYSdkHelper.revokeLoginResult(false, null);
	            	ForgetPassDlg.this.dismiss();
				}
			}
		});
	}
	
	//返回键
	@Override
	public void onBackPressed () {
		// With setCancelable(false) the base handler does not cancel, so the back key acts only
		// through the btn_back path, which reopens the login dialog.
		super.onBackPressed();
		//触发返回按钮单击
		onClick(mWidget.getView(R.id.btn_back));
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// INVISIBLE hides the tip but keeps its layout space, so the form does not shift while
		// typing.
		mWidget.getView(R.id.error_tip).setVisibility(View.INVISIBLE);
	}
}
