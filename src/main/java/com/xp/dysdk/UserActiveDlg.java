/*
 * Asks for an activation code and checks it with a server. The constructor's JSON text supplies
 * the request URL and any extra query fields, and the typed code is added to them. While a request
 * is pending, mLoading makes taps do nothing, and the response handler clears it. A reply with
 * errorCode 0 and data.things equal to "login" reports the code to DYSdkHelper and closes the
 * dialog. Server errors are shown in the error tip, and typing hides the tip again.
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
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class UserActiveDlg extends Dialog implements DYUnit.Target, View.OnClickListener, TextWatcher{
    protected DYWidgetUnit mWidget = null;
    protected boolean mLoading = false;

    /**
     * JSON object text holding "url" plus extra query fields, e.g. {"url":"u","uid":"7"}. It is
     * parsed again on each tap of the active button.
     */
    private String mParam = "";
    /**
     * Static, so it is shared by every instance. It is set just before the request and read in the
     * response handler, and a later submission from any instance overwrites it.
     */
    private static String CACHE_CODE = "";

    public UserActiveDlg(Context con, int theme, String active_param) {
        super(con, theme);
        setContentView(R.layout.dysdk_user_active_dialog);
        setCancelable(false);
        mParam = active_param;

        initWidgets();
    }

    protected void initWidgets(){
        mWidget = DYUnit.addUnit(this, DYWidgetUnit.class);
        mWidget.getView(R.id.btn_active).setOnClickListener(this);
        // INVISIBLE keeps the tip's space in the layout, so showing it later does not shift the
        // other views.
        mWidget.getView(R.id.error_tip).setVisibility(View.INVISIBLE);

        EditText et_codeed = (EditText)mWidget.getView(R.id.code_input);
        et_codeed.addTextChangedListener(this);
    }
    /**
     * @param id : UI Id
     * @return : UI View
     */
    @Override
    public View findView(int id) {
        return findViewById(id);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        DYUnit.removeAllUnits(this);
    }


    @Override
    public void onClick(View v) {
        // Drops taps while a request is pending, so a code cannot be sent twice at once.
        if(mLoading)return;

        if(v.getId() == R.id.btn_active){//确定
            onClickActive();
        }
    }

    public void onClickActive(){
        EditText et_codeed = (EditText)mWidget.getView(R.id.code_input);
        String code = et_codeed.getEditableText().toString();

        // A whitespace-only code is rejected, but the untrimmed text is what gets sent and cached.
        if (code.trim().length() <= 0){
            mWidget.getView(R.id.error_tip).setVisibility(View.VISIBLE);
            ((TextView)mWidget.getView(R.id.error_tip)).setText(R.string.dysdk_active_title);
            return;
        }

        // Set before parsing, so the JSONException path below must clear it again or the button
        // would stay dead.
        mLoading = true;
        CACHE_CODE = code;

        HashMap<String, String> get_param = new HashMap<String, String>();
        // "code" goes in first. A "code" key in mParam would replace it, e.g.
        // {"url":"u","code":"x"} sends code x.
        get_param.put("code", code);

        String url;
        try {
            JSONObject param = new JSONObject(mParam);
            // Throws if "url" is absent, which takes the catch path and sends nothing.
            url = param.getString("url");
            Iterator<String> keys = param.keys();
            while (keys.hasNext()){
                String key = keys.next();
                // The case-insensitive skip also drops a key like "URL" from the query, while the
                // lookup above accepts only lower-case "url".
                if(key.equalsIgnoreCase("url"))
                    continue;
                get_param.put(key, param.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mLoading = false;
            return;
        }

        DYHttpMgr.get(url, get_param, new DYHttpMgr.DYHttpHandler() {
            @Override
            public void handleMessage(Message msg) {
                // Cleared first on every response, so the user can retry after any outcome.
                mLoading = false;
                if(msg.what == DYHttpMgr.ON_RESP_FAIL){
                    Toast.makeText(getContext(), R.string.dysdk_network_error, Toast.LENGTH_SHORT).show();
                    return;
                }

                String data = getRespData();
                try {
                    // Keeps text from the first "{" to the last "}", e.g. cb({"errorCode":0})
                    // becomes {"errorCode":0}. Every backslash is then dropped so escaped quotes
                    // parse. A reply with no brace throws and shows the network error below.
                    data = data.substring(data.indexOf("{"), data.lastIndexOf("}")+1);
                    data = data.replaceAll("\\\\", "");
                    JSONObject jsonobj = new JSONObject(data);

                    // optInt yields 0 when errorCode is missing, so such a reply is treated as
                    // success.
                    int errorCode = jsonobj.optInt("errorCode");
                    if(errorCode != 0){
                        String msg_text = jsonobj.optString("errorMsg");
                        Toast.makeText(getContext(), msg_text, Toast.LENGTH_SHORT).show();
                        mWidget.getView(R.id.error_tip).setVisibility(View.VISIBLE);
                        ((TextView)mWidget.getView(R.id.error_tip)).setText(msg_text);
                        return;
                    }

                    JSONObject resp_data = jsonobj.optJSONObject("data");
                    // With no data object, or with things other than "login", the dialog stays
                    // open and shows nothing.
                    if(resp_data == null)return;
                    String things = resp_data.optString("things");
                    if(things.equalsIgnoreCase("login")){
                        DYSdkHelper.revokeActiveResult(CACHE_CODE);
                        Toast.makeText(getContext(), R.string.dysdk_active_success, Toast.LENGTH_SHORT).show();
                        dismiss();
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Also catches the substring failure on a reply without braces, so that case
                    // shows the network error too.
                    Toast.makeText(getContext(), R.string.dysdk_network_error, Toast.LENGTH_SHORT).show();
                }
                return;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The dialog is not cancelable, so back leaves it open and it closes only after a
        // successful activation.
        super.onBackPressed();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit to the code hides the previous error.
        mWidget.getView(R.id.error_tip).setVisibility(View.INVISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) { }
}
