/*
 * Collects a real name and an ID number for identity verification, prefilled from DYSDK's cached
 * values. Commit checks the name is non-blank and the ID passes DYSdkHelper.isValidPasswd, showing
 * the matching marker if not. It then calls DYSdkHelper.doAuth with mLoading set to block further
 * taps. Success reports the auth id and name through revokeAuthResult and dismisses. Failure only
 * shows a toast so the user can retry. Cancel, or back forwarded to it, reports a failed result
 * with id "-1".
 */
package com.xp.dysdk;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.xp.common.unit.DYUnit;
import com.xp.common.unit.DYWidgetUnit;

public class UserAuthDlg extends Dialog implements DYUnit.Target, View.OnClickListener{
    protected DYWidgetUnit mWidget = null;
    protected boolean mLoading = false;

    protected EditText mEtName = null;
    protected EditText mEtIden = null;
    protected View mTvInvalid = null;
    protected View mNameInvalid = null;

    public UserAuthDlg(Context con, int theme) {
        super(con, theme);
        setContentView(R.layout.dysdk_user_id_auth);
        setCancelable(false);
        initWidgets();
    }

    protected void initWidgets(){
        mWidget = DYUnit.addUnit(this, DYWidgetUnit.class);
        mWidget.getView(R.id.btn_auth_cancel).setOnClickListener(this);
        mWidget.getView(R.id.btn_auth_commit).setOnClickListener(this);
        mEtName = (EditText)mWidget.getView(R.id.et_id_auth_name_input);
        mEtIden = (EditText)mWidget.getView(R.id.et_id_auth_id_input);
        mTvInvalid = mWidget.getView(R.id.invalid_id_auth_id);
        mNameInvalid = mWidget.getView(R.id.invalid_id_auth_name);

        // Prefills the fields with the values held in DYSDK's cache fields.
        mEtName.setText(DYSDK.CACHE_AUTH_NAME);
        mEtIden.setText(DYSDK.CACHE_AUTH_ID);

        // One watcher serves both fields, so editing either one hides both invalid markers.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mTvInvalid.setVisibility(View.INVISIBLE);
                mNameInvalid.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        mEtName.addTextChangedListener(watcher);
        mEtIden.addTextChangedListener(watcher);
    }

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
        // Ignores every tap, cancel included, while doAuth is pending.
        if(mLoading){
            return;
        }

        if(v.getId() == R.id.btn_auth_commit){//确定
            onClickCommit();
        }else if(v.getId() == R.id.btn_auth_cancel){
            Toast.makeText(getContext(), R.string.dysdk_auth_calcel, Toast.LENGTH_SHORT).show();
            // Cancel is reported as a failure with id "-1" and the cancel text as the message.
            DYSdkHelper.revokeAuthResult(false, "-1", getContext().getString(R.string.dysdk_auth_calcel));
            dismiss();
        }
    }

    public void onClickCommit(){
        String name = mEtName.getEditableText().toString();
        // The name is checked first, so if both fields are bad only the name marker shows.
        if(name.trim().length() <= 0){
            mNameInvalid.setVisibility(View.VISIBLE);
            return;
        }

        String iden = mEtIden.getEditableText().toString();
        // The ID rule lives in DYSdkHelper.isValidPasswd. A failing ID shows its marker and sends
        // nothing.
        if(!DYSdkHelper.isValidPasswd(iden)){
            mTvInvalid.setVisibility(View.VISIBLE);
            return;
        }

        // Both callbacks below clear this, so taps work again after any reply.
        mLoading = true;

        DYSdkHelper.doAuth(name, iden, new DYSdkAuthListener() {
            @Override
            public void onAuthSucc(String authid, String authname) {
                mLoading = false;
                Toast.makeText(getContext(), R.string.dysdk_auth_succ, Toast.LENGTH_SHORT).show();
                DYSdkHelper.revokeAuthResult(true, authid, authname);
                dismiss();
            }

            @Override
            public void onAuthFail(String errid, String errmsg) {
                // The dialog stays open and revokeAuthResult is not called, so the user can edit
                // and commit again.
                mLoading = false;
                Toast.makeText(getContext(), errmsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // While a request is pending, onClick returns early, so back does nothing until the reply
        // arrives.
        onClick(mWidget.getView(R.id.btn_auth_cancel));
    }
}
