/*
 * Payment-result tip with a single 确定 button that cannot be dismissed by tapping outside.
 * setReuslt fills the title and message and records what should happen next. When the dialog is
 * dismissed after a successful payment, onDismiss can open the order manager and can finish the
 * host activity; after a failed payment it only closes.
 */
package com.eldatia.mobile_mall.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.eldatia.mobile_mall.module.order.activity.OrderManagerActivity;

public class NewPayResultDialog extends TipDialog implements DialogInterface.OnDismissListener {
    public static final int TYPE_SUCCESS = 1;
    public static final int TYPE_FAIL = 2;
    public static final int TYPE_OTHER = 3;
    Activity mActivity;
    boolean mIsFromOrder;
    boolean mIsPaySuccess;
    boolean isMall;
    private boolean mIsActivityCancel = false;

    public NewPayResultDialog(Activity ctx) {
        super(ctx);
        mActivity = ctx;
        mIsFromOrder = false;
        mIsPaySuccess = false;
        isMall = false;
        setCanceledOnTouchOutside(false);
        setOnDismissListener(this);
        setSingleBtnText("确定");
    }

    public void setReuslt(String msg, boolean isActivityCancel, boolean isFromOrder, boolean isPaySuccess) {
        mIsFromOrder = isFromOrder;
        mIsPaySuccess = isPaySuccess;
        mIsActivityCancel = isActivityCancel;
        setTitleText("支付结果");
        setMessage(msg);
    }


    public void setPayMall(boolean isMall) {
        this.isMall = isMall;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mIsPaySuccess) {
            if (mIsFromOrder) {
                // Opens the order manager with the extra type 3 and FLAG_ACTIVITY_CLEAR_TOP, which
                // clears any activities above an existing order manager in the task.
                Intent intent=new Intent(mActivity,OrderManagerActivity.class);
                intent.putExtra("type",3);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mActivity.startActivity(intent);
            }
            if (mIsActivityCancel) {
                mActivity.finish();
            }
        }
    }
}
