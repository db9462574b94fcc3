/*
 * Shows a top-up form where the user enters a phone number and picks a preset amount (100, 300,
 * 500 or 1000) or types a custom one. Typing in the phone field reformats the number as groups of
 * 3-4-4 digits. Once a full number is present, the presenter looks up the account, and the result
 * enables or disables the amount controls through setState. The commit button asks the presenter
 * for an order id. toPay then saves the number in a two-entry history cache and opens PayActivity.
 * The history fills a drop-down popup under the phone field.
 */
package com.eldatia.mobile_mall.module.personal_center.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.module.pay.activity.PayActivity;
import com.eldatia.mobile_mall.module.personal_center.RechargeHisModel;
import com.eldatia.mobile_mall.module.personal_center.presenter.RechargePresenter;
import com.eldatia.mobile_mall.module.personal_center.view.IRechargeView;
import com.eldatia.mobile_mall.module.personal_center.view.RechargeHisPopupWindow;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.user_entity.RechargeHisBean;
import com.torsanix.model.user_entity.UserInfoByPhoneBean;
import com.torsanix.ui.ClearEditText;
import com.torsanix.utils.ext.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RechargeActivity extends BasicActivity implements IRechargeView, View.OnClickListener {

    /**
     * Red background paired with setEnabled(true) and grey app_text_999999 with setEnabled(false)
     * mark the commit button's state throughout this class.
     */
    private ClearEditText mEdtPhone;
    private ClearEditText mEdtMoney;
    private Button mBtnCharge;
    private RadioGroup mRadioGroup;
    private TextView mNameTextView;
    private ImageView mImgDelete;
    private RadioButton mRb100;
    private RadioButton mRb300;
    private RadioButton mRb500;
    private RadioButton mRb1000;
    /**
     * Re-entry guard for mWatcher: true while the watcher's own setText call is being delivered
     * back to it.
     */
    private boolean isEdit = false;
    private RechargeHisPopupWindow mHistroyPopupWindow;
    RechargePresenter mPresenter;
    private RechargeHisModel mHisModel;
    /**
     * Amount sent with the last commit, kept so toPay can pass it to PayActivity as a double.
     */
    String money  = "";
    boolean isFirst  = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_recharge);
    }

    public static void startMe(Context context) {
        Intent intent = new Intent(context, RechargeActivity.class);
        context.startActivity(intent);
    }


    /**
     * Leaves the first dx characters at normal size and shrinks the rest to 90%; for "100 元" with
     * dx 4, "100 " stays full size and "元" is scaled down.
     */
    private SpannableString getSpannable(String content, int dx) {
        SpannableString spannableString = new SpannableString(content);
        RelativeSizeSpan bigP = new RelativeSizeSpan(1);
        RelativeSizeSpan bigP2 =  new RelativeSizeSpan( 0.9f);
        spannableString.setSpan(bigP, 0, dx,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(bigP2, dx, content.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * The true flag makes textSize a dip value, so 17 gives a 17dp hint regardless of the field's
     * own text size.
     */
    public static void setHintTextSize(EditText editText, String hintText,
                                       int textSize) {
        SpannableString ss = new SpannableString(hintText);// 定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(textSize, true);// 设置字体大小
        ss.setSpan(ass, 0, ss.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(ss));
    }

    @Override
    public void initView() {
        mBtnCharge = (Button) findViewById(R.id.btn_recharge_commit);
        mEdtMoney = (ClearEditText) findViewById(R.id.edt_recharge_money);
        mEdtPhone = (ClearEditText) findViewById(R.id.edt_recharge_phone);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_recharge);
        mRb100 = (RadioButton) findViewById(R.id.rb_recharge100);
        mRb300 = (RadioButton) findViewById(R.id.rb_recharge300);
        mRb500 = (RadioButton) findViewById(R.id.rb_recharge500);
        mRb1000 = (RadioButton) findViewById(R.id.rb_recharge1000);
        mNameTextView = (TextView) findViewById(R.id.tv_name);
        mImgDelete = (ImageView) findViewById(R.id.iv_delete);
        setHintTextSize(mEdtPhone, "请输入手机号码", 17);
        mRb100.setText(getSpannable("100 元", 4));
        mRb300.setText(getSpannable("300 元", 4));
        mRb500.setText(getSpannable("500 元", 4));
        mRb1000.setText(getSpannable("1000 元", 5));
        mHisModel = new RechargeHisModel();
        // Picking a number from the history popup writes it back in spaced form, which in turn
        // runs mWatcher and the account lookup.
        mHistroyPopupWindow = new RechargeHisPopupWindow(this, mHisModel, new RechargeHisPopupWindow.OnRechargeHisClick() {
            @Override
            public void onPhoneClick(String Phone) {
                mEdtPhone.setText(getEmptyCharBuilder(Phone));
            }
        });

        // The button starts disabled; setInitPhone, the radio listener or the watchers enable it
        // once a phone or amount is valid.
        mBtnCharge.setEnabled(false);
        mBtnCharge.setBackgroundColor(getResources().getColor(R.color.app_text_999999));
    }


    @Override
    public void onBackPressed() {
        // Back first closes the history popup if it is open and only leaves the screen when
        // nothing is showing.
        if (mHistroyPopupWindow.isShowing()) {
            mHistroyPopupWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void bindData() {
        setTitle("卡包充值");
        setInitPhone();
    }


    /**
     * Also run again after a successful payment. Logged-in users get their own number filled in,
     * with the name shown only when the user type is not 0 and a phone is stored. Logged-out users
     * get the amount controls disabled. isFirst is true only while this method runs or until the
     * phone field gains focus.
     */
    private void setInitPhone() {
        isFirst = true;
        if (UserOperation.getInstance().isUserLogin()) {
            if(UserOperation.getInstance().getUserType() == 0 || StringUtils.isEmpty(UserOperation.getInstance().getUserPhone())){
                mEdtPhone.setText(getEmptyCharBuilder(UserOperation.getInstance().getUserPhone()).toString());
            }else {
                mEdtPhone.setText(getEmptyCharBuilder(UserOperation.getInstance().getUserInfo().getPhone()));
                mNameTextView.setText(UserOperation.getInstance().getUserInfo().getUserName());
                mImgDelete.setVisibility(View.GONE);
                mNameTextView.setVisibility(View.VISIBLE);
            }
            // Any prefilled number enables the button, and the 100 preset is selected as the
            // default amount.
            if (mEdtPhone.getText().length() > 0) {
                mBtnCharge.setEnabled(true);
                mBtnCharge.setBackgroundColor(getResources().getColor(R.color.price_color_red));
            }
            mRb100.setChecked(true);
        } else {
            setState(false);
        }
        mEdtPhone.setSelection(mEdtPhone.getText().toString().length());
        mEdtPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Losing focus hides the keyboard and swaps the clear icon back for the name
                // label.
                if (!hasFocus) {
                    hideSoftKey();
                    mNameTextView.setVisibility(View.VISIBLE);
                    mImgDelete.setVisibility(View.GONE);
                } else {
                    isFirst = false;
                }

            }
        });

        isFirst = false;


    }

    @Override
    public void setListener() {
        // Closing the popup returns focus to the phone field and toggles the soft keyboard.
        mHistroyPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mEdtPhone.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        mImgDelete.setOnClickListener(this);
        mEdtMoney.setOnClickListener(this);
        mEdtPhone.setOnClickListener(this);
        mBtnCharge.setOnClickListener(this);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A preset was chosen. mMoneyWatch is detached while the custom amount is cleared
                // because its empty-text branch calls clearCheck, which would undo this selection.
                // The watcher is reattached afterwards.
                if (mRb100.isChecked() || mRb300.isChecked() ||
                        mRb500.isChecked() || mRb1000.isChecked()) {
                    mEdtMoney.removeTextChangedListener(mMoneyWatch);
                    if (mEdtMoney.getText().toString().length() > 0) {
                        mEdtMoney.setText("");
                    }
                    hideSoftKey();
                    mBtnCharge.setEnabled(true);
                    mBtnCharge.setBackgroundColor(getResources().getColor(R.color.price_color_red));
                    mEdtMoney.addTextChangedListener(mMoneyWatch);
                } else {
                    String content = mEdtMoney.getText().toString();
                    // No preset is checked, so the button follows the typed amount, but only when
                    // the field is unfocused and the value parses above 0.01; the "." guard keeps
                    // a lone dot away from parseDouble.
                    if (!mEdtMoney.hasFocus() && content.length() > 0 && !".".equals(content) && Double.parseDouble(content) > 0.01) {
                        mBtnCharge.setEnabled(true);
                        mBtnCharge.setBackgroundColor(getResources().getColor(R.color.price_color_red));
                    } else {
                        mBtnCharge.setEnabled(false);
                        mBtnCharge.setBackgroundColor(getResources().getColor(R.color.app_text_999999));
                    }
                }

            }
        });

        mEdtMoney.addTextChangedListener(mMoneyWatch);
        mEdtPhone.addTextChangedListener(mWatcher);
    }


    boolean isReady = false;
    TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear icon is shown while the field has text and the name label is hidden, since
            // any edit may change the account.
            if (s.toString().length() > 0) {
                mImgDelete.setVisibility(View.VISIBLE);
                mNameTextView.setVisibility(View.GONE);
            } else {
                mImgDelete.setVisibility(View.GONE);
                mNameTextView.setVisibility(View.GONE);
            }
            // setText below re-enters this watcher; skip that nested call
            if (isEdit) {
                isEdit = false;
                return;
            }
            isEdit = true;
            // Existing spaces are stripped and the digits regrouped. Setting the text re-enters
            // this method, where the isEdit branch returns at once, and the cursor is then moved
            // to the end.
            String content = s.toString().replaceAll(" ", "");
            StringBuilder spacephone = getEmptyCharBuilder(content);
            mEdtPhone.setText(spacephone.toString());
            mEdtPhone.setSelection(spacephone.length());
            // Formatted length 13 means 11 digits: "12345678901" becomes "123 4567 8901". Shorter
            // input, or input that fails Utils.isMobileNum, disables the amount controls instead
            // of querying the presenter.
            isReady = spacephone.toString().length() < 13 ? false : true;
            if (isReady) {
                if (Utils.isMobileNum(content)) {
                    mPresenter.getUserInfoByPhone(content);
                } else {
                    setState(false);
                }
            } else {
                setState(false);

            }


        }


    };

    TextWatcher mMoneyWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String edtStr = s.toString();
            // dx is the decimal point position, -1 when absent; dx != 0 keeps a leading "." out of
            // parseDouble.
            int dx = edtStr.indexOf(".");
            // A valid custom amount of at least 0.01 clears any preset and enables the button. Any
            // other text, including an empty field, clears the preset and disables it.
            if (s.toString().length() > 0 && dx != 0 && Double.parseDouble(s.toString()) >= 0.01) {
                if (mRb100.isChecked() || mRb300.isChecked() ||
                        mRb500.isChecked() || mRb1000.isChecked()) {
                    mRadioGroup.clearCheck();
                }
                mBtnCharge.setEnabled(true);
                mBtnCharge.setBackgroundColor(getResources().getColor(R.color.price_color_red));

            } else {
                if (mRb100.isChecked() || mRb300.isChecked() ||
                        mRb500.isChecked() || mRb1000.isChecked()) {
                    mRadioGroup.clearCheck();
                }
                mBtnCharge.setEnabled(false);
                mBtnCharge.setBackgroundColor(getResources().getColor(R.color.app_text_999999));
            }
            // Caps the input at two decimals. For "12.345", dx is 2 and three digits follow the
            // point, so the character at index 5 is deleted, leaving "12.34". Editing s runs this
            // watcher again on the shortened text.
            if (dx >= 0) {
                if (edtStr.length() - dx - 1 > 2) {
                    s.delete(dx + 3, dx + 4);
                }//只能输入两个小数
            }

            // Caps the amount at 999999.99, or at 999999 without a point, by deleting the
            // character at index 6; "1234567" becomes "123456".
            if (dx > 0) {
                if (Double.parseDouble(s.toString()) > 999999.99) {
                    s.delete(6, 7);
                }
            } else {
                if (s.length() > 0 && !".".equals(s.toString()) && Double.parseDouble(s.toString()) > 999999) {
                    s.delete(6, 7);
                }
            }

        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_recharge_commit:
                // A checked preset takes priority over the typed amount. The phone number is sent
                // with its spaces removed.
                if (mRb100.isChecked()) {
                    money = "100";
                } else if (mRb300.isChecked()) {
                    money = "300";
                } else if (mRb500.isChecked()) {
                    money = "500";
                } else if (mRb1000.isChecked()) {
                    money = "1000";
                } else {
                    money = mEdtMoney.getText().toString();
                }
                if (Double.parseDouble(money) < 0.01) {
                    showToast("请输入充值金额");
                    break;
                }
                mPresenter.getRechargeOrderId(mEdtPhone.getText().toString().replaceAll(" ", ""), money);
                break;
            case R.id.edt_recharge_money:
                String content = mEdtMoney.getText().toString();

                // Tapping the amount field with text already in it drops any preset, so the typed
                // value becomes the amount.
                if (content.length() > 0 && (mRb100.isChecked() || mRb300.isChecked() ||
                        mRb500.isChecked() || mRb1000.isChecked())) {
                    mRadioGroup.clearCheck();
                }
                break;
            case R.id.edt_recharge_phone:

                if (mEdtPhone.getText().toString().length() > 0) {
                    mImgDelete.setVisibility(View.VISIBLE);
                    mNameTextView.setVisibility(View.GONE);
                }

                // The popup opens only when the cache holds at least one number. It is made
                // non-focusable and not outside-touchable, and the phone field requests focus, so
                // the field keeps input while the list is shown.
                RechargeHisBean objhislist = mHisModel.getCachePhones();
                if (objhislist != null && objhislist.getHislist() != null && objhislist.getHislist().size() > 0) {
                    mHistroyPopupWindow.setDatalist(objhislist.getHislist());
                    if (!mHistroyPopupWindow.isShowing()) {
                        mHistroyPopupWindow.showAsDropDown(mEdtPhone);
                    }
                    hideSoftKey();
                    mHistroyPopupWindow.setOutsideTouchable(false);
                    mHistroyPopupWindow.setFocusable(false);
                    mEdtPhone.requestFocus();
                }
                break;
            case R.id.iv_delete:
                // Clearing the text runs mWatcher with empty input, which hides the label and
                // disables the amount controls through setState(false).
                mEdtPhone.setText("");
                mImgDelete.setVisibility(View.GONE);
                break;
        }
    }

    // Formats a phone number as "xxx xxxx xxxx"
    private StringBuilder getEmptyCharBuilder(String content) {
        StringBuilder stringBuilder = new StringBuilder();
        int length = content.length();
        for (int i = 0; i < length; i++) {
            // A space is added after index 2 and index 6, except when the input is exactly 3 or 7
            // characters long, so no trailing space is left: "123" stays "123" and "1234567"
            // becomes "123 4567".
            if (i == 2 || i == 6) {
                if (content.length() == 3 || content.length() == 7) {
                    stringBuilder.append(content.charAt(i));
                }else {
                    stringBuilder.append(content.charAt(i)+" ");
                }
            } else {
                stringBuilder.append(content.charAt(i));
            }
        }
        return stringBuilder;
    }

    @Override
    public void setPhoneInfo(UserInfoByPhoneBean info) {
        // mWatcher is detached while the number is rewritten so the setText calls here do not
        // start another lookup. It is reattached before the 100 preset is checked.
        mEdtPhone.removeTextChangedListener(mWatcher);
        if (info.getData() != null) {
            setState(true);
            mImgDelete.setVisibility(View.GONE);
            mNameTextView.setVisibility(View.VISIBLE);
            String phone = mEdtPhone.getText().toString().replace(" ","");
            // The account name is shown only when the user level is not "0" and the name is
            // non-empty; otherwise the label is blanked.
            if(!"0".equals(info.getData().getUserLevel()) && !StringUtils.isEmpty(info.getData().getUserName())){
                mEdtPhone.setText(getEmptyCharBuilder(phone));
                mNameTextView.setText(info.getData().getUserName());
            }else {
                mEdtPhone.setText(getEmptyCharBuilder(phone).toString());
                mNameTextView.setText("");
            }

            mEdtPhone.setSelection(mEdtPhone.getText().toString().length());

        } else {
            // A response with no data shows its description in a dialog and disables the amount
            // controls.
            showFailureDialog(info.getDesc());
            setState(false);
        }
        mEdtPhone.addTextChangedListener(mWatcher);
        if (info.getData() != null) {
            mRb100.setChecked(true);
        }


    }

    private void showFailureDialog(String msg) {
        final TipDialog dialog = new TipDialog(this);
        dialog.setMessage(msg);
        dialog.setSingleBtnText("我知道了");
        dialog.setCancelable(true);
        dialog.hideTitleText();
        dialog.setOnSingleBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void getUserByPhoneFailed(ErrorEntity bean) {
        // The dialog appears only when the error has a description, but the controls are disabled
        // either way.
        if (!StringUtils.isEmpty(bean.getDesc())) {
            showFailureDialog(bean.getDesc());
        }
        setState(false);
    }

    @Override
    public void toPay(String orderId) {
        RechargeHisBean objhislist = mHisModel.getCachePhones();
        if (objhislist != null&& objhislist.getHislist()!=null) {
            List<String> rechargeHisList = new ArrayList<>();
            // The current number is placed first only when the cached list is non-empty and its
            // first entry is a different number, so a repeat top-up is not duplicated. Old entries
            // follow it.
            if(objhislist.getHislist().size()>0 && !mEdtPhone.getText().toString().replace(" ","").equals(objhislist.getHislist().get(0))){
                rechargeHisList.add(mEdtPhone.getText().toString().replace(" ",""));
            }
            rechargeHisList.addAll(objhislist.getHislist());
            // Removes trailing entries: a new number plus two cached ones gives three, the first
            // pass drops the last, and two remain.
            for (int i = 0; i < rechargeHisList.size(); i++) {
                if(rechargeHisList.size()>2) {
                    rechargeHisList.remove(rechargeHisList.size() - 1);
                }
            }
            objhislist.setHislist(rechargeHisList);
        } else {
            // With no cached history yet, the list starts with just the current number.
            objhislist = new RechargeHisBean();
            List<String>  rechargeHisList = new ArrayList<>();
            rechargeHisList.add(mEdtPhone.getText().toString().replace(" ",""));
            objhislist.setHislist(rechargeHisList);
        }
        mHisModel.cachePhones(objhislist);
        PayActivity.startMeForResult(RechargeActivity.this, orderId, Double.parseDouble(money), true);
    }

    /**
     * false disables every amount control, clears the name and preset and greys the button. true
     * enables the controls and turns the button on when a preset is checked or the typed amount is
     * a number of at least 0.01.
     */
    private void setState(boolean isChecke) {
        mEdtMoney.setEnabled(isChecke);
        mRb100.setEnabled(isChecke);
        mRb300.setEnabled(isChecke);
        mRb500.setEnabled(isChecke);
        mRb1000.setEnabled(isChecke);
        if (!isChecke) {
            mBtnCharge.setEnabled(false);
            mNameTextView.setText("");
            mRadioGroup.clearCheck();
            mBtnCharge.setBackgroundColor(getResources().getColor(R.color.app_text_999999));
        } else {
            if(!mRb100.isChecked() && ! mRb300.isChecked() && ! mRb500.isChecked() && ! mRb1000.isChecked()) {
                if (mEdtMoney.getText().toString().length() > 0 && !".".equals(mEdtMoney.getText().toString()) && Double.parseDouble(mEdtMoney.getText().toString()) >= 0.01) {
                    mBtnCharge.setEnabled(true);
                    mBtnCharge.setBackgroundColor(getResources().getColor(R.color.price_color_red));
                } else {
                    mBtnCharge.setEnabled(false);
                    mBtnCharge.setBackgroundColor(getResources().getColor(R.color.app_text_999999));
                }
            }else {
                mBtnCharge.setEnabled(true);
                mBtnCharge.setBackgroundColor(getResources().getColor(R.color.price_color_red));
            }
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // Created once and reused; the watchers and click handlers call through this field.
        if (mPresenter == null) {
            mPresenter = new RechargePresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful result for request 888, the form is reset: the phone is refilled, the
        // custom amount is cleared, and no preset is left selected.
        if (requestCode == 888) {
            if (resultCode == RESULT_OK) {
                setInitPhone();
                mEdtMoney.setText("");
                setState(true);
                mRadioGroup.clearCheck();
            }
        }
    }
}
