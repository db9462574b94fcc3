/*
 * Builds, in code, a single rounded, white-on-red "enter my mall" label as the whole content of a
 * BaseDialog, with the title and bottom bar hidden. Tapping the label calls the registered
 * GoOwnMallListener and does nothing when none is set; closing the dialog is left to that
 * listener.
 */
package com.eldatia.mobile_mall.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.UIHelper;

/**
 * description：进入我的商城dialog
 */
public class GoOwnMallDialog  extends BaseDialog {

    private String TAG=GoOwnMallDialog.class.getSimpleName();
    private TextView mMessageTxt;
    private GoOwnMallListener mListener;

    public GoOwnMallDialog(Context context) {
        super(context);
        initDialog();
    }

    private void initDialog() {
        mMessageTxt = new TextView(getContext());
        mMessageTxt.setBackgroundResource(R.drawable.shape_de3428_coner_12);
        mMessageTxt.setText("进入我的商城");
        mMessageTxt.setTextSize(15);
        mMessageTxt.setTextColor(Color.WHITE);
        mMessageTxt.setGravity(Gravity.CENTER);
        // Padding is converted from dp, so the label keeps the same size across screen densities.
        mMessageTxt.setPadding(UIHelper.dip2px(10),UIHelper.dip2px(6),UIHelper.dip2px(10),UIHelper.dip2px(6));

        hideTitleText();
        hideBottomLayout();
        setContent(mMessageTxt);

        mMessageTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.goOwnMall();
                }
            }
        });
    }

    public void setGoOwnMallListener(GoOwnMallListener listener){
        mListener=listener;
    }

    public interface GoOwnMallListener {
        void goOwnMall();
    }
}
