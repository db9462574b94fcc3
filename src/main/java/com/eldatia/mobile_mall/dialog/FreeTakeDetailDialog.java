/*
 * Centered confirmation dialog at four fifths of the display width with a 0.3 dim behind it,
 * showing a bold title, a styled message and either a cancel/confirm pair or a single dismiss
 * button. Callers set the text and the button listeners, then may switch to single-button mode
 * with showSingleBtn.
 */
package com.eldatia.mobile_mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.UIHelper;

public class FreeTakeDetailDialog extends Dialog{
    private TextView mTitleTxt;
    private TextView mMessageTxt;
    private Button mCancelBtn;
    private Button mSureBtn;
    private Button mSingleBtnCancel;
    private LinearLayout mLayBottom;

    public FreeTakeDetailDialog(Context context) {
        super(context, R.style.CitySelectDialogStyle);

        setContentView(R.layout.dialog_free_take);

        mTitleTxt = (TextView) findViewById(R.id.tv_title);
        mTitleTxt.getPaint().setFakeBoldText(true);
        mMessageTxt = (TextView) findViewById(R.id.tv_message);
        mCancelBtn = (Button) findViewById(R.id.btn_bottom_cancel);
        mSureBtn = (Button) findViewById(R.id.btn_bottom_sure);
        mSingleBtnCancel = (Button) findViewById(R.id.btn_bottom_sure_2);
        mLayBottom = (LinearLayout) findViewById(R.id.ll_bottom);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.dimAmount = 0.3f;
        lp.width = UIHelper.getDisplayWidth() * 4 / 5;
        lp.windowAnimations = R.style.CitySelectDialogAnimation;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * An empty or null title keeps the text from the layout.
     */
    public void setTitleText(String title) {
        if (!TextUtils.isEmpty(title)) {
            mTitleTxt.setText(title);
        }
    }

    /**
     * Takes styled text so callers can highlight parts of the message; empty input keeps the
     * existing text.
     */
    public void setMessage(SpannableStringBuilder contentMsg) {
        if (!TextUtils.isEmpty(contentMsg)) {
            mMessageTxt.setText(contentMsg);
        }
    }

    /**
     * The dialog adds no dismiss of its own here, so the listener decides whether the dialog
     * closes.
     */
    public void setOnCancelListener(View.OnClickListener listener) {
        mCancelBtn.setOnClickListener(listener);
    }

    public void setOnSureListener(View.OnClickListener listener) {
        mSureBtn.setOnClickListener(listener);
    }
    public void setOnSureListenerText(String test) {
        mSureBtn.setText(test);
    }
    /**
     * Swaps the confirm button to the orange rounded background.
     */
    public void setOnSureListenerBackground() {
        mSureBtn.setBackground(getContext().getResources().getDrawable(R.drawable.shape_radius_bg_free_orange));
    }
    /**
     * Hides the whole two-button bar and shows the separate button, wired only to dismiss the
     * dialog.
     */
    public void showSingleBtn() {
        mLayBottom.setVisibility(View.GONE);
        mSingleBtnCancel.setVisibility(View.VISIBLE);
        mSingleBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
