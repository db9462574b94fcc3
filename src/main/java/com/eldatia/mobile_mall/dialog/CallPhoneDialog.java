/*
 * Shows the number in a BaseDialog with cancel and call buttons; the call button hands the number
 * to the dialer and does not place the call itself.
 */
package com.eldatia.mobile_mall.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.eldatia.mobile_mall.utils.UIHelper;

/**
 * Asks whether to call the given number; "呼叫" opens the dialer with it.
 */
public class CallPhoneDialog extends BaseDialog {

    public CallPhoneDialog(final Context context, final String phone) {
        super(context);
        setTitleText("联系电话");
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(16);
        int padding = UIHelper.dip2px(15);
        text.setPadding(padding, padding, padding, padding);
        text.setText(phone);
        setContent(text);
        setLeftBtnText("取消");
        setRightBtnText("呼叫");
        setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button only closes the dialog.
                dismiss();
            }
        });
        setOnSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // ACTION_DIAL opens the dialer with the number filled in and needs no call
                // permission.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                if (!(context instanceof android.app.Activity)) {
                    // Starting an activity from a context that is not an Activity requires a new
                    // task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    // On a device with no app for the dial action, the click just closes the
                    // dialog.
                    context.startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                    // no dialer on this device
                }
            }
        });
    }
}
