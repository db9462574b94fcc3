/*
 * Runs the screen that transfers E-card balance to another user, identified by phone number.
 * bindData shows the notice text and asks the presenter for preparation data.
 * onExchangeMoneyPreparation then fills in the balance, the preset amount grid and the allowed
 * range for a custom amount. The phone field formats itself and looks up the recipient once
 * complete, and the amount comes from either the grid or the custom field, tracked in the shared
 * money field. Commit validates the input and opens the password dialog, and onPasswordSuccess
 * sends phone, amount and password to the presenter. toResult then opens the result page.
 */
package com.eldatia.mobile_mall.module.e_card.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.CacheConfigOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.InputPasswordDialog;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.activity.ValidataCodeActivity;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.e_card.adapter.ECardExchangeAdapter;
import com.eldatia.mobile_mall.module.e_card.presenter.ExchangeMoneyPresenter;
import com.eldatia.mobile_mall.module.e_card.view.IExchangeMoneyView;
import com.torsanix.enums.UserNameByLevel;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.e_card_entity.ExchangeMoneyBean;
import com.torsanix.model.product_entity.PeopleFilterBean;
import com.torsanix.model.user_entity.UserEntity;
import com.torsanix.model.user_entity.UserInfoByPhoneBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.text.DecimalFormat;

/**
 * <p>
 * Describe:  E卡转账的页面
 */

public class ExchangeMoneyActivity extends BasicActivity implements IExchangeMoneyView, InputPasswordDialog.OnPasswordSuccessListener {
    private ScrollView mScrollView;
    private TextView mTvTotalMoney;
    private GridView mGridView;
    /**
     * Formatted amount to send. A grid click sets it, any custom text clears it, and commit sets
     * it again from a custom amount that is in range.
     */
    private String money;
    private TextView mTvSelectPeople;
    private TextView mTvDiscription;
    private TextView mTvName;

    /**
     * Drops trailing zeros and keeps at most two decimals: 500.0 becomes "500" and 0.5 becomes
     * "0.5".
     */
    private DecimalFormat mFormat = new DecimalFormat("#0.##");
    private EditText mEtRechargePhone;
    private EditText mEdtRechargeMoney;
    private Button mBtnRechargeCommit;
    /**
     * Request code for choosing a recipient in SelectPeopleActivity, matched in onActivityResult.
     */
    private static final int REQUEST_PEOPLE = 122;
    private TextView mTvExchangeMoney;
    private String mOrderId;
    private InputPasswordDialog mInputPasswordDialog;
    private ECardExchangeAdapter mAdapter;
    private ExchangeMoneyPresenter mPresenter;
    /**
     * Bounds for a custom amount, taken from the preparation response; both stay 0 until it
     * arrives.
     */
    private double mMinMoney;
    private double mMaxMoney;
    /**
     * Default HTML notice, used only when the cached transfer config is empty.
     */
    private String disprition = "<p>1.转账成功后，您可成为其推荐人，若对方为新用户，您可成为其上级商城主（" +
            "<font color='#fd5463'>若对方已有推荐人或上级商城主，则不生效</font>）;</p>" +
            "<p>2.由于您的E卡余额在充值时已统计营业额/销售额，因此收款方使用该笔转账金额购物不再累计营业额/销售额;</p>" +
            "<p><font color='#fd5463'>3.每次转账最低转500元;</font></p>" +
            "<p>4.请仔细核对充值号码，一经充值，不予退回。</p>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_exchange_money);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the activity receives a new intent, the reused password dialog is closed so it is
        // not left showing.
        mInputPasswordDialog.dismiss();
    }

    @Override
    public void initView() {
        mScrollView = (ScrollView) findViewById(R.id.scrollview);
        mTvTotalMoney = (TextView) findViewById(R.id.tv_current_money);
        mGridView = (GridView) findViewById(R.id.gridView);
        mTvSelectPeople = (TextView) findViewById(R.id.tv_select_people);
        mTvDiscription = (TextView) findViewById(R.id.tv_discription);
        mEtRechargePhone = (EditText) findViewById(R.id.edt_recharge_phone);
        mEdtRechargeMoney = (EditText) findViewById(R.id.edt_recharge_money);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mBtnRechargeCommit = (Button) findViewById(R.id.btn_recharge_commit);
        // The title bar's right text is reused as a link to the recharge page (see setListener).
        mTvExchangeMoney = getTopRightTv();
        mTvExchangeMoney.setVisibility(View.VISIBLE);
        mTvExchangeMoney.setTextColor(0xff333333);
        mTvExchangeMoney.setTextSize(14);
        // One dialog is built here and reused for every commit; this activity is its success
        // listener, so a correct password lands in onPasswordSuccess.
        mInputPasswordDialog = new InputPasswordDialog(this);
        mInputPasswordDialog.setTvPayTip("E卡余额转账");
        mInputPasswordDialog.setOnPwSuccessListener(this);

    }

    @Override
    public void bindData() {
        setTitle("E卡转账");
        mTvExchangeMoney.setText("我要充值");
        String eCardTransferConfig = new CacheConfigOperation().getECardTransferConfig();
        if(!TextUtils.isEmpty(eCardTransferConfig)){
            disprition = eCardTransferConfig;
        }
        // The flag overload of Html.fromHtml exists only from API 24 (N); older devices take the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mTvDiscription.setText(Html.fromHtml(disprition, Html.FROM_HTML_MODE_LEGACY));
        }else {
            mTvDiscription.setText(Html.fromHtml(disprition));
        }
        // mPresenter is assigned only in getPresenter, so that must have run before this call.
        mPresenter.getExchangeMoneyPreparation();
    }

    @Override
    public void setListener() {
        mBtnRechargeCommit.setOnClickListener(this);
        mTvSelectPeople.setOnClickListener(this);
        mTvExchangeMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardVoucherRechargeActivity.startMe(ExchangeMoneyActivity.this);
            }
        });
        mEtRechargePhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reformats the raw text to "xxx xxxx xxxx": spaces are kept only at indexes 3 and
                // 8, and one is inserted whenever the builder reaches length 4 or 9. Typing "1381"
                // yields "138 1"; start is 3 and before is 0, so the cursor goes to 3+1+1 = 5,
                // just after the new digit.
                if (s == null || s.length() == 0) return;
                // Format the phone number as "xxx xxxx xxxx"
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                    if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                        continue;
                    } else {
                        sb.append(s.charAt(i));
                        if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }
                // setText re-enters this watcher, but on that pass the builder equals the text, so
                // the recursion stops there.
                if (!sb.toString().equals(s.toString())) {
                    int index = start + 1;
                    if (start < sb.length() && sb.charAt(start) == ' ') {
                        // Inserting next to a space moves the cursor past it, and deleting moves
                        // it back before it. A deletion elsewhere (before == 1) steps the cursor
                        // back by one.
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        if (before == 1) {
                            index--;
                        }
                    }
                    mEtRechargePhone.setText(sb.toString());
                    mEtRechargePhone.setSelection(Math.min(index, sb.length()));
                }
                // Thirteen characters means 11 digits plus the two spaces, so the lookup runs only
                // on a full number.
                if (s.length() == 13) {
                    String phoneStr = s.toString().replaceAll(" ", "");
                    mPresenter.getUserInfoByPhone(phoneStr);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEdtRechargeMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty custom field re-enables the grid and restores money from the selected
                // preset. Any typed text disables the grid and clears money, so a typed amount is
                // read only on commit.
                if (mAdapter != null && TextUtils.isEmpty(s)) {
                    mAdapter.setEnable(true);
                    money = mFormat.format(mAdapter.getMoneyByPosition(mAdapter.getSelectPosition()));
                } else {
                    if (mAdapter != null) {
                        mAdapter.setEnable(false);
                    }
                    money = "";
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mAdapter != null) {
                    // Clicking the already selected item does nothing. Otherwise, clearing the
                    // custom field fires its watcher, which re-enables the grid and reads money
                    // from the new selection.
                    if (mAdapter.getSelectPosition() != position) {
                        Double item = (Double) parent.getItemAtPosition(position);
                        money = mFormat.format(item);
                        mAdapter.setSelectPosition(position);
                        mEdtRechargeMoney.setText("");
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_people:
                SelectPeopleActivity.startMe(this, REQUEST_PEOPLE);
                break;
            case R.id.btn_recharge_commit:
                // Spaces added by the formatter are stripped before the length check, so a valid
                // entry has exactly 11 digits.
                String phoneStr = mEtRechargePhone.getText().toString();
                phoneStr = phoneStr.replaceAll(" ", "");
                if (TextUtils.isEmpty(phoneStr)) {
                    ToastUtils.show(this, "手机号不能为空！");
                    return;
                }
                if (phoneStr.length() != 11) {
                    ToastUtils.show(this, "手机号不正确！");
                    return;
                }
                String moneyStr = mEdtRechargeMoney.getText().toString();
                if (TextUtils.isEmpty(moneyStr)) {
                    money = "";
                    ToastUtils.show(this, "输入的金额不能为空");
                    return;
                }
                try {
                    double aDouble = Double.parseDouble(moneyStr);
                    // For non-negative doubles, the raw bit patterns sort in the same order as the
                    // values. With min 500 and max 5000, an input of 600 passes and 400 is
                    // rejected.
                    if (Double.doubleToLongBits(aDouble) >= Double.doubleToLongBits(mMinMoney) &&
                            (Double.doubleToLongBits(aDouble) <= Double.doubleToLongBits(mMaxMoney))) {
                        money = mFormat.format(aDouble);
                    } else {
                        ToastUtils.show(this, "输入的金额不支持转账");
                        return;
                    }
                } catch (Exception ignored) {
                }
                // A cached "1" means a pay password exists, so the dialog opens at once. Otherwise
                // the presenter is asked for base data, and onUserData below either opens the
                // dialog or prompts for setup.
                String setPayPassword = UserOperation.getInstance().getSetPayPassword();
                if ("1".equals(setPayPassword)) {
                    try {
                        mInputPasswordDialog.setPayBalanceMoney(Double.parseDouble(money));
                        mInputPasswordDialog.show();
                    } catch (Exception e) {
                        ToastUtils.show(this, "金额有误！");
                    }
                } else {
                    mPresenter.getBaseData();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PEOPLE && resultCode == Activity.RESULT_OK) {
            // The picked person comes back in the "bean" extra. Setting the text runs the phone
            // watcher, which formats the number and triggers the lookup.
            PeopleFilterBean peopleFilterBean = (PeopleFilterBean) data.getSerializableExtra("bean");
            mEtRechargePhone.setText(peopleFilterBean.getPhone());
        } else if (requestCode == 0x29a && resultCode == RESULT_OK) {
            mInputPasswordDialog.dismiss();
            mPresenter.getExchangeMoneyPreparation();
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // Created on first use; every later call returns the same instance.
        if (mPresenter == null) {
            mPresenter = new ExchangeMoneyPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void reloadDataIfNetworkError() {
        mPresenter.getExchangeMoneyPreparation();
    }


    @Override
    public void onExchangeMoneyPreparation(ExchangeMoneyBean.ExchangeMoneyEntity bean) {
        // A null bean leaves the screen unchanged; the scroll view and button are shown only once
        // data arrives.
        if (bean == null) return;
        mScrollView.setVisibility(View.VISIBLE);
        mBtnRechargeCommit.setVisibility(View.VISIBLE);
        mTvTotalMoney.setText("¥" + mFormat.format(bean.getEcardTotalMoney()));
        // The grid adapter is replaced only when the preset list is non-empty, so an empty list
        // keeps any earlier adapter.
        if (!ListUtils.isEmpty(bean.getMoneys())) {
            mAdapter = new ECardExchangeAdapter(this, bean.getMoneys(), R.layout.item_grid_exchange_money);
            mGridView.setAdapter(mAdapter);
        }
        mMinMoney = bean.getMinInputMoney();
        mMaxMoney = bean.getMaxInputMoney();
        // Clearing the custom field fires its watcher, which re-enables the grid and sets money
        // from the selected preset.
        mEdtRechargeMoney.setText("");
        // With min 500 and max 5000 the hint reads "请输入其他金额(500-5000)".
        mEdtRechargeMoney.setHint(String.format("请输入其他金额(%s-%s)", mFormat.format(mMinMoney), mFormat.format(mMaxMoney)));
    }


    @Override
    public void setPhoneInfo(UserInfoByPhoneBean info) {
        // A response without data shows its description. Otherwise the level string is mapped
        // through UserNameByLevel, and an unknown or null level makes valueOf throw, which blanks
        // the name.
        if (info.getData() == null) {
            showFailureDialog(info.getDesc());
        } else {
            String userLevel = info.getData().getUserLevel();
            try {
                UserNameByLevel levelEnum = UserNameByLevel.valueOf(userLevel);
                mTvName.setText(levelEnum.getName());
            } catch (Exception e) {
                mTvName.setText("");
            }
        }
    }

    /**
     * Single-button, cancelable message dialog with no title, closed by its button.
     */
    private void showFailureDialog(String string) {
        TipDialog dialog = new TipDialog(this);
        dialog.setMessage(string);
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
        // The dialog appears only when there is a description, but the shown name is cleared in
        // every case.
        if (!StringUtils.isEmpty(bean.getDesc()))
            showFailureDialog(bean.getDesc());
        mTvName.setText("");
    }


    @Override
    public void toResult(String payOrderId, String money) {
        // The password dialog is closed before the result page opens, and the order id is kept in
        // mOrderId.
        mInputPasswordDialog.dismiss();
        mOrderId = payOrderId;
        PayECardResultActivity.startMeForExchange(this, payOrderId);
    }

    @Override
    public void onSetPayPasswordSuccess(String reqCode) {

    }

    @Override
    public void onUserData(UserEntity bean) {
        if (bean == null) {
            return;
        }
        // When the server reports a pay password, "1" is cached so later commits skip this fetch.
        // Otherwise the user is offered the code-validation screen to set one.
        if ("1".equals(bean.getSetPayPassword())) {
            UserOperation.getInstance().setPayPassword("1");
            mInputPasswordDialog.show();
        } else {
            TipDialog dialog = new TipDialog(this);
            dialog.hideTitleText();
            dialog.setMessage("您的支付提现密码未设置，请先设置");
            dialog.setLeftBtnText("取消");
            dialog.setRightBtnText("去设置");
            dialog.setOnCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setOnSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ValidataCodeActivity.startMe(ExchangeMoneyActivity.this, 2);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onGetOrderIdFail() {
        // The entered password is cleared so the user can try again in the same dialog.
        mInputPasswordDialog.clearPassword();
    }

    @Override
    public void onPasswordSuccess(String password) {
        // The recipient is re-read from the field without spaces. The amount is the money value
        // settled during commit.
        String phoneStr = mEtRechargePhone.getText().toString();
        phoneStr = phoneStr.replaceAll(" ", "");
        mPresenter.getRechargeOrderId(phoneStr, money, password);
    }

    /**
     * Opens the screen for a result only when a user is logged in; otherwise the login screen
     * opens instead.
     */
    public static void startMe(Activity context, int requestCode) {
        if (UserOperation.getInstance().isUserLogin()) {
            Intent intent = new Intent(context, ExchangeMoneyActivity.class);
            context.startActivityForResult(intent, requestCode);
        } else {
            LoginActivity.startMe(context);
        }
    }

    /**
     * Same login gate as above, but starts the screen without expecting a result.
     */
    public static void startMe(Activity context) {
        if (UserOperation.getInstance().isUserLogin()) {
            Intent intent = new Intent(context, ExchangeMoneyActivity.class);
            context.startActivity(intent);
        } else {
            LoginActivity.startMe(context);
        }
    }
}
