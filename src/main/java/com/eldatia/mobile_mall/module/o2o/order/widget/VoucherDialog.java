/*
 * Centered message dialog with a dimmed background and a single button that dismisses it. Callers
 * set the text through setMessage or the public mMessageTxt, and its alignment through
 * setTextGravity.
 */
package com.eldatia.mobile_mall.module.o2o.order.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.UIHelper;

public class VoucherDialog extends Dialog {

    public TextView mMessageTxt;

    public VoucherDialog(Context context) {
        super(context, R.style.CitySelectDialogStyle);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.dimAmount = 0.3f;
        // Six sevenths of the display width in integer math, e.g. 1080 × 6 / 7 = 925 px.
        lp.width = UIHelper.getDisplayWidth() * 6 / 7;
        lp.windowAnimations = R.style.CitySelectDialogAnimation;//设置窗口弹出动画
        getWindow().setAttributes(lp);
        // FLAG_DIM_BEHIND is what lets the 0.3 dimAmount take effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        initDialog();
    }

    private void initDialog() {
        View rootView = View.inflate(getContext(), R.layout.dialog_voucher, null);

        mMessageTxt = (TextView) rootView.findViewById(R.id.txt_dialog_content);
        rootView.findViewById(R.id.btn_single).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(rootView);
    }

    /**
     * 设置内容对齐方式
     *
     * @param gravity
     */
    public void setTextGravity(int gravity) {
        mMessageTxt.setGravity(gravity);
    }

    /**
     * 设置内容文本
     *
     * @param text
     * @return
     */
    public VoucherDialog setMessage(String text) {
        // Null or empty text hides the message view instead of leaving a blank line; returns this
        // for chaining.
        if (!TextUtils.isEmpty(text)) {
            mMessageTxt.setText(text);
        } else {
            mMessageTxt.setVisibility(View.GONE);
        }
        return this;
    }
}
