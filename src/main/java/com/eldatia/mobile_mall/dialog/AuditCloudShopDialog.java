/*
 * Builds a BaseDialog with a fixed title, a single button, and a centered text body whose message
 * is set afterward through setContent.
 */
package com.eldatia.mobile_mall.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.eldatia.mobile_mall.utils.UIHelper;

/**
 * Tells why a cloud-shop application was not admitted; one button closes it.
 */
public class AuditCloudShopDialog extends BaseDialog {
    private final TextView mContentTxt;

    public AuditCloudShopDialog(Context context) {
        super(context);
        setTitleText("提示");
        // Font size 15 in the default sp unit, with equal padding on all four sides from
        // UIHelper.dip2px(15).
        mContentTxt = new TextView(context);
        mContentTxt.setGravity(Gravity.CENTER);
        mContentTxt.setTextSize(15);
        int padding = UIHelper.dip2px(15);
        mContentTxt.setPadding(padding, padding, padding, padding);
        setContent(mContentTxt);
        setSingleBtnText("我知道了");
    }

    /**
     * Overload that takes text and fills the body view set in the constructor; it returns this so
     * calls can be chained.
     */
    public AuditCloudShopDialog setContent(String message) {
        mContentTxt.setText(message);
        return this;
    }
}
