/*
 * Shows a non-cancelable dialog that lets the user pick a login method. All three method buttons
 * start hidden, and each call to addSupport reveals one button and wires its click. A tap on a
 * revealed button reports that method to DYSdkHelper, and a tap on the title cancel control
 * reports a login cancel. Either way the dialog then dismisses, which also removes the widget
 * units attached in initWidgets.
 */
package com.xp.dysdk;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.xp.common.unit.DYUnit;
import com.xp.common.unit.DYWidgetUnit;

public class SelectLoginDlg extends Dialog implements DYUnit.Target, View.OnClickListener{
    protected DYWidgetUnit mWidget = null;
    protected View mBtnFacebook = null;
    protected View mBtnGoogle = null;
    protected View mBtnDayu = null;

    public SelectLoginDlg(Context con, int theme) {
        super(con, theme);
        setContentView(R.layout.dysdk_select_login);
        setCancelable(false);
        initWidgets();
    }

    /**
     * Runs from the constructor after setContentView, so the layout's views exist when they are
     * looked up here.
     */
    protected void initWidgets(){
        mWidget = DYUnit.addUnit(this, DYWidgetUnit.class);
        mBtnFacebook = mWidget.getView(R.id.btn_login_facebook);
        mBtnGoogle = mWidget.getView(R.id.btn_login_google);
        mBtnDayu = mWidget.getView(R.id.btn_login_dayu);
        // title_left is the cancel control, wired regardless of addSupport.
        mWidget.getView(R.id.title_left).setOnClickListener(this);

        // The buttons are hidden and have no listener, so a method never passed to addSupport can
        // be neither seen nor tapped.
        mBtnFacebook.setVisibility(View.GONE);
        mBtnGoogle.setVisibility(View.GONE);
        mBtnDayu.setVisibility(View.GONE);
    }

    /**
     * Call after construction, once per offered method. Repeating a method only sets the same
     * visibility and listener again, and a value with no case leaves btn null, so nothing changes.
     */
    public void addSupport(DYSdkHelper.LoginMethod method){
        View btn = null;
        switch (method){
            case facebook:
                btn = mBtnFacebook;
                break;
            case google:
                btn = mBtnGoogle;
                break;
            case dayu:
                btn = mBtnDayu;
                break;
        }
        if(null!=btn){
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(this);
        }
    }

    @Override
    public View findView(int id) {
        return findViewById(id);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Every path out of onClick ends here, so the attached units are cleared whichever choice
        // closes the dialog.
        DYUnit.removeAllUnits(this);
    }

    @Override
    public void onClick(View v) {
        // Only the title cancel control and buttons revealed by addSupport have this listener, so
        // only those ids can arrive here.
        if(v.getId() == R.id.btn_login_facebook){
            DYSdkHelper.revokeSelecLoginResult(DYSdkHelper.LoginMethod.facebook);
        }else if(v.getId() == R.id.btn_login_google){
            DYSdkHelper.revokeSelecLoginResult(DYSdkHelper.LoginMethod.google);
        }else if(v.getId() == R.id.btn_login_dayu){
            DYSdkHelper.revokeSelecLoginResult(DYSdkHelper.LoginMethod.dayu);
        }else if(v.getId() == R.id.title_left){
            DYSdkHelper.revokeSelecCancel(DYSdkHelper.SelectMode.login);
        }

        // Dismisses after the result is reported, on every branch.
        dismiss();
    }

    /**
     * The dialog is not cancelable, so the base handler does not close it; back is routed to the
     * title cancel control, which reports a login cancel and dismisses.
     */
    public void onBackPressed() {
        super.onBackPressed();
        onClick(mWidget.getView(R.id.title_left));
    }
}
