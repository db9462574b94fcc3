/*
 * A dialog where the user splits a recruitment ratio between two percentage fields, one for the
 * cloud warehouse and one for the community e-shop. Text watchers on both fields keep each value a
 * whole number from 0 to 100 and keep the pair summing to 100. A shared flag stops the two fields
 * from updating each other in a loop. Save checks that neither field is empty and passes both
 * trimmed strings to the registered listener. An info icon opens a lazily built popup with the
 * detailed description.
 */
package com.eldatia.mobile_mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.utils.ext.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设置招募比例
 */

public class RecruitDialog extends Dialog {

    private OnSaveClickListener mListener;
    private TextView tvTitle, tvTitle1, tvTitle2, tvContent, tvSave;
    private ImageView ivClose, ivDetailedDescription;
    private EditText mEtCloudWarehouse;
    private EditText mEtYunDian;


    private PopupWindow popupWindow;

    private boolean flag = true;
    /**
     * Default e-shop share. It pairs with the warehouse default so the two start out summing to
     * 100.
     */
    private String byRecruitersRatio = "30";//社区店
    private String recruitersRatio = "70";//云仓




    /**
     * The context is kept by the click handlers, which use it for toasts and to inflate the popup.
     */
    public RecruitDialog(final Context context, final String mType) {
        super(context, R.style.CitySelectDialogStyle);
        setContentView(R.layout.dialog_recruit);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.dimAmount = 0.3f;
        lp.windowAnimations = R.style.CitySelectDialogAnimation;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle1 = (TextView) findViewById(R.id.tv_title1);
        tvTitle2 = (TextView) findViewById(R.id.tv_title2);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvSave = (TextView) findViewById(R.id.tv_save);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivDetailedDescription = (ImageView) findViewById(R.id.iv_detailed_description);
        ivDetailedDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow(context);
            }
        });

        mEtCloudWarehouse = (EditText)findViewById(R.id.et_value_cloud_warehouse);
        mEtYunDian = (EditText)findViewById(R.id.et_value_yundian);

        // These initial values are written before the watchers are attached, so they do not
        // trigger the linked update.
        mEtCloudWarehouse.setText(recruitersRatio);
        mEtYunDian.setText(byRecruitersRatio);

        // The watcher on each field clamps that field in onTextChanged and then, in
        // afterTextChanged, writes 100 minus its value into the other field.
        mEtCloudWarehouse.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Calling setText here re-enters this same watcher with the corrected text, which
                // then matches the range pattern and stops.
                setChangedValue(s,mEtCloudWarehouse);
            }

            @Override
            public void afterTextChanged(Editable s) {
                setAfterValue(s,mEtYunDian);
            }
        });
        mEtYunDian.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setChangedValue(s,mEtYunDian);
            }

            @Override
            public void afterTextChanged(Editable s) {
                setAfterValue(s,mEtCloudWarehouse);
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving stores the trimmed text back into the fields. Later saves and setRatio
                // therefore start from what the user last entered.
                recruitersRatio = mEtCloudWarehouse.getText().toString().trim();
                byRecruitersRatio = mEtYunDian.getText().toString().trim();
                if(TextUtils.isEmpty(recruitersRatio)){
                    ToastUtils.show(context,"请填写星联社区e仓");
                    return;
                }
                if(TextUtils.isEmpty(byRecruitersRatio)){
                    ToastUtils.show(context,"请填写社区e店");
                    return;
                }
                if(mListener != null){
                    // The e-shop value comes first in the callback and the warehouse value second,
                    // which is the reverse of the order in which they were read.
                    mListener.onSaveClick(byRecruitersRatio,recruitersRatio);
                }
            }
        });
    }

    /**
     * 设置分佣显示
     */
    public void setRatio(String byRecruitersRatio, String recruitersRatio){
        if(!TextUtils.isEmpty(byRecruitersRatio) &&
                !TextUtils.isEmpty(recruitersRatio)){
            this.recruitersRatio = recruitersRatio;
            this.byRecruitersRatio = byRecruitersRatio;
            mEtCloudWarehouse.setText(recruitersRatio);
            mEtYunDian.setText(byRecruitersRatio);
        }
    }
    public void setOnSaveClickListener(OnSaveClickListener listener){
        mListener = listener;
    }

    public interface OnSaveClickListener {
        void onSaveClick(String byRecruitersRatio, String recruitersRatio);
    }

    /**
     * The popup is built once, on first use, and the same instance is shown again on later taps.
     * Its close icon dismisses only the popup, not the dialog.
     */
    private void showPopWindow(Context context) {
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.layout_recruit_popwindow, null);
            ImageView iv = (ImageView) contentView.findViewById(R.id.iv_close);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            // The popup is 201dp wide with wrapped height. The final true makes it focusable.
            popupWindow = new PopupWindow(contentView,
                    UIHelper.dip2px(201), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0xfffefbe2);
            popupWindow.setBackgroundDrawable(dw);
        }
        // The popup is placed on the right edge of the window, shifted 58dp horizontally and 8dp
        // upward.
        popupWindow.showAtLocation(ivDetailedDescription, Gravity.RIGHT, UIHelper.dip2px(58), UIHelper.dip2px(-8));
    }

    /**
     * The pattern accepts only "0" to "100" with no leading zeros. Any other non-empty text is
     * parsed and clamped. "150" becomes "100" and "-5" becomes "0". Text that does not parse, such
     * as "05x", leaves the value at 0. An empty field is left as it is.
     */
    private void setChangedValue(CharSequence s,EditText ed){
        Pattern patternLv = Pattern.compile("^(100|[1-9]\\d|\\d)$");
        Matcher matcherLv = patternLv.matcher(s.toString());
        if(!matcherLv.find() && !"".equals(s.toString())){
            int percentage = 0;
            try {
                percentage = Integer.parseInt(s.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(percentage > 100){
                percentage = 100;
            } else if(percentage < 0){
                percentage = 0;
            }
            ed.setText(String.valueOf(percentage));
        }
    }
    /**
     * The flag makes only the first afterTextChanged in a chain write to the other field. Typing
     * 45 in the warehouse sets the flag false and writes 55 into the e-shop field. That field's
     * own afterTextChanged then only resets the flag, so the chain stops. An empty source parses
     * as 0, which puts 100 in the other field.
     */
    private void setAfterValue(Editable s,EditText ed){
        if (flag) {
            flag = false;
            int percentage = 0;
            try {
                percentage = Integer.parseInt(s.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(percentage > 100){
                percentage = 100;
            } else if(percentage < 0){
                percentage = 0;
            }
            ed.setText(String.valueOf(100 - percentage));
        } else {
            flag = true;
        }
    }

}
