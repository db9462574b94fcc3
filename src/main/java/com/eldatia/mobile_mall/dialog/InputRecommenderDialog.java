/*
 * Dialog for entering a recommender and a salesman name. Both fields' TextWatchers call
 * changeButtonEnable, which enables OK when an enabled field has text or a preset value from
 * setRealInput. setData fills the fields, putting a label in front of each non-empty value, and in
 * TYPE_SETTING mode with any value it swaps the button row for a close button. OK removes the
 * labels and passes both strings to ContentListener. Call setType, setRealInput and the enable
 * setters before setData, because setData and changeButtonEnable read that state.
 */
package com.eldatia.mobile_mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.UIHelper;

/**
 * 推荐人、业务员信息填写弹框
 */

public class InputRecommenderDialog extends Dialog implements View.OnClickListener {

    /**
     * The only mode that is checked. mType starts at 0, so a new dialog is not in setting mode
     * until setType is called.
     */
    public static final int TYPE_SETTING = 0x0001; //配置界面
    private int mType = 0;

    private TextView mTvTips;
    private EditText mEtRecommender, mEtSalesman;
    private Button mBtnOk, mBtnClose, mBtnCancel;

    private LinearLayout mLinearBtnContainer;

    /**
     * Values stored by setRealInput. A non-empty one enables OK for its field even when the field
     * itself is empty, as long as the field is enabled.
     */
    private String mStrRecommnder, mStrSaleMan;

    private ContentListener mListener;


    public InputRecommenderDialog(Context context) {
        super(context, R.style.DailyDiscountTypeDialogStyle);

        setContentView(R.layout.dialog_recommender_information);

        initWindow();
        initView();
        initEvent();
    }

    private void initWindow() {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog width is the display width minus 60dp. For example, a 1080 px display at
        // density 3 gives 1080 − 180 = 900 px.
        int heightPixel = UIHelper.getDisplayWidth();
        lp.width = heightPixel - UIHelper.dip2px(60);
        lp.height =  ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    private void initView() {
        mTvTips = (TextView) findViewById(R.id.tv_tips);
        mEtRecommender = findViewById(R.id.et_recommender);
        mEtSalesman = findViewById(R.id.et_saleman);
        mBtnOk = findViewById(R.id.btn_ok);
        mBtnCancel = findViewById(R.id.btn_cancel);
        mLinearBtnContainer = (LinearLayout) findViewById(R.id.linear_btn_container);
        mBtnClose = findViewById(R.id.btn_close);
    }

    private void initEvent() {
        mBtnClose.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);

        mEtRecommender.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeButtonEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEtSalesman.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeButtonEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void changeButtonEnable() {
        String recommenderInput = mEtRecommender.getText().toString().trim();
        String salesmanInput = mEtSalesman.getText().toString().trim();
        // OK is enabled only if at least one field is enabled and has trimmed text or a non-empty
        // preset. Example: recommender disabled and showing a value, salesman enabled but empty
        // with no preset, so OK stays disabled.
        if ((mEtRecommender.isEnabled() && (!TextUtils.isEmpty(recommenderInput) || !TextUtils.isEmpty(mStrRecommnder)))
                || (mEtSalesman.isEnabled() && (!TextUtils.isEmpty(salesmanInput) || !TextUtils.isEmpty(mStrSaleMan)))) {
            mBtnOk.setEnabled(true);

        } else {
            mBtnOk.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_close:
            case R.id.btn_cancel:
                dismiss();
                break;

            case R.id.btn_ok:
                // The text is trimmed and then every occurrence of the label prefix is removed, so
                // a field set by setData to "推荐人：Tom" comes back as "Tom". Text the user typed
                // without the prefix passes through unchanged.
                String recommenderInput = mEtRecommender.getText().toString().trim();
                String salesmanInput = mEtSalesman.getText().toString().trim();
                String recommender = recommenderInput.replace("推荐人：", "");
                String salesman = salesmanInput.replace("业务员：", "");
                // OK does not dismiss; dismissing is left to the listener.
                if (null != mListener)
                    mListener.message(recommender, salesman);
                break;
        }
    }

    public void setData(String recommender, String saleman) {
        // For an empty value, an enabled field is left empty so the user can type, and a disabled
        // field shows the "not filled in" label instead.
        if (TextUtils.isEmpty(recommender)) {
            if (mEtRecommender.isEnabled()) {
                mEtRecommender.setText(recommender);

            } else {
                mEtRecommender.setText("推荐人：未填写");

            }
        } else {
            mEtRecommender.setText("推荐人：" + recommender);
        }

        if (TextUtils.isEmpty(saleman)) {
            if (mEtSalesman.isEnabled()) {
                mEtSalesman.setText(saleman);

            } else {
                mEtSalesman.setText("业务员：未填写");

            }
        } else {
            mEtSalesman.setText("业务员：" + saleman);
        }
        // In setting mode, with at least one value present, the tip and the OK/cancel row are
        // hidden and only the close button is shown.
        if ((!TextUtils.isEmpty(recommender) || !TextUtils.isEmpty(saleman)) && mType == TYPE_SETTING) {
            mTvTips.setVisibility(View.GONE);
            mBtnClose.setVisibility(View.VISIBLE);
            mLinearBtnContainer.setVisibility(View.GONE);
        }
        // Re-checks OK against the new texts and the current enabled flags.
        changeButtonEnable();
    }

    public void setContentListener(ContentListener l) {
        this.mListener = l;
    }

    public void setEtRefereeEnable(boolean enable) {
        if (null != mEtRecommender)
            mEtRecommender.setEnabled(enable);
    }

    public void setEtSalesmanEnable(boolean enable) {
        if (null != mEtSalesman)
            mEtSalesman.setEnabled(enable);
    }

    public void setType(int type) {
        this.mType = type;
        // In setting mode the tip is shown and OK reads "Save"; otherwise the tip is hidden and OK
        // reads "Done".
        if (null != mTvTips && null != mBtnOk) {
            if (type == TYPE_SETTING) {
                mTvTips.setVisibility(View.VISIBLE);
                mBtnOk.setText("保存");

            } else {
                mTvTips.setVisibility(View.GONE);
                mBtnOk.setText("完成");
            }
        }
    }

    /**
     * Only stores the values and does not refresh OK. They take effect at the next text change or
     * setData call.
     */
    public void setRealInput(String refereeInput, String salemanInput) {
        this.mStrRecommnder = refereeInput;
        this.mStrSaleMan = salemanInput;
    }


    /**
     * Receives both names with their labels removed; either one may be empty.
     */
    public interface ContentListener {
        void message(String recommender, String saleman);
    }
}
