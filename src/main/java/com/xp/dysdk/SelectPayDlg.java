/*
 * Shows a non-cancelable dialog that lets the user pick a payment method. Both method buttons
 * start hidden until addSupport reveals and wires them. A tap reports the chosen method or a pay
 * cancel to DYSdkHelper, then dismisses, and dismissing removes the widget units added in
 * initWidgets.
 */
package com.xp.dysdk;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.xp.common.unit.DYUnit;
import com.xp.common.unit.DYWidgetUnit;

public class SelectPayDlg extends Dialog implements DYUnit.Target, View.OnClickListener{
    protected DYWidgetUnit mWidget = null;
    protected View mBtnAlipay = null;
    protected View mBtnWeixin = null;

    public SelectPayDlg(Context con, int theme) {
        super(con, theme);
        setContentView(R.layout.dysdk_select_pay);
        setCancelable(false);
        initWidgets();
    }

    protected void initWidgets(){
        mWidget = DYUnit.addUnit(this, DYWidgetUnit.class);
        mBtnAlipay = mWidget.getView(R.id.btn_by_alipay);
        mBtnWeixin = mWidget.getView(R.id.btn_by_weixin);
        mWidget.getView(R.id.title_left).setOnClickListener(this);

        // The buttons are hidden and unwired, so only methods later passed to addSupport can be
        // shown or tapped.
        mBtnAlipay.setVisibility(View.GONE);
        mBtnWeixin.setVisibility(View.GONE);
    }

    /**
     * A method value with no case leaves btn null and is ignored. Repeating a method only
     * reapplies the same state.
     */
    public void addSupport(DYSdkHelper.PayMethod method){
        View btn = null;
        switch (method){
            case alipay:
                btn = mBtnAlipay;
                break;
            case weixin:
                btn = mBtnWeixin;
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
        // The units are removed after the base dismiss, and onClick reaches this on every branch.
        DYUnit.removeAllUnits(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_by_alipay){
            DYSdkHelper.revokeSelecPayResult(DYSdkHelper.PayMethod.alipay);
        }else if(v.getId() == R.id.btn_by_weixin){
            DYSdkHelper.revokeSelecPayResult(DYSdkHelper.PayMethod.weixin);
        }else if(v.getId() == R.id.title_left){
            DYSdkHelper.revokeSelecCancel(DYSdkHelper.SelectMode.pay);
        }

        // Runs after the result or cancel is reported, whichever control was tapped.
        dismiss();
    }

    public void onBackPressed() {
        // With setCancelable(false) the base call does not close the dialog. The forwarded click
        // reports a pay cancel and dismisses.
        super.onBackPressed();
        onClick(mWidget.getView(R.id.title_left));
    }
}
