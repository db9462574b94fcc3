/*
 * Collects and confirms the password for a phone number verified earlier in registration, lets the
 * user attach an optional referrer and salesman, registers, and then logs in straight away. The
 * phone and code arrive as intent extras written by startMe. The complete button is enabled only
 * while both password fields hold at least six trimmed characters. On submit, the fields are
 * compared and the agreement checkbox is checked before InputPasswordPresenter.register runs.
 * Referrer and salesman values from InputRecommenderDialog are checked by the presenter and stored
 * only in onCheckSuccess. After onRegisterSuccess, LoginPresenter logs in, and the ILoginView
 * callback onDistribution updates the stored user profile, schedules a success dialog and closes.
 */
package com.eldatia.mobile_mall.module.account.user_register.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.CacheConfigOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.InputRecommenderDialog;
import com.eldatia.mobile_mall.module.account.user_mag.presenter.LoginPresenter;
import com.eldatia.mobile_mall.module.account.user_mag.view.ILoginView;
import com.eldatia.mobile_mall.module.account.user_register.persenter.InputPasswordPresenter;
import com.eldatia.mobile_mall.module.account.user_register.view.IInputPasswordView;
import com.eldatia.mobile_mall.module.common.activity.GlobalDialogActivity;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.frame.model.ShareModel;
import com.eldatia.mobile_mall.receiver.JpushTagControler;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.common_entity.PushMessageBean;
import com.torsanix.model.person_entity.NewPersonBean;
import com.torsanix.utils.ext.StringUtils;

/**
 * <p>
 * 注册界面 --> 输入密码
 */

public class InputPasswordActivity extends BasicActivity implements IInputPasswordView, ILoginView {

    /**
     * Intent extra keys: startMe writes them and getDataFromIntent reads them, so renaming one
     * side alone leaves mStrPhone and mStrCode null.
     */
    private static final String CODE = "code";
    private static final String PHONE = "phone";

    private TextView mTvTuiJian;
    private EditText mEt_password_one;
    private EditText mEt_password_two;
    private CheckBox mCbAgree;
    private TextView mTv_xieyi;
    private Button mBtnComplete;
    private EditText mEtRecommender;
    private EditText mEtSalesman;

    /**
     * mStrPassword is captured in onClick at submit time and reused by onRegisterSuccess for
     * login. mStrRecommender and mStrSaleMan are set only in onCheckSuccess, so they stay null
     * until a check passes, and the presenter then sends "".
     */
    private String mStrPhone;
    private String mStrCode;
    private String mStrPassword;
    private String mStrRecommender;
    private String mStrSaleMan;

    /**
     * Created lazily in getPresenter. The dialog listener and the complete button call it
     * directly, so it must already exist when they fire.
     */
    private InputPasswordPresenter mPresenter;
    private LoginPresenter mLoginPresenter;
    private InputRecommenderDialog mDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_input_password);
        // This presenter is built here rather than through getPresenter, so its onCreate is called
        // here and its onDestroy is called in this activity's onDestroy.
        mLoginPresenter = new LoginPresenter(this, this);
        mLoginPresenter.onCreate();
    }

    @Override
    public void initView() {
        mTvTuiJian = (TextView) findViewById(R.id.forgetZhifu);
        mEt_password_one = (EditText) findViewById(R.id.et_password_one);
        // et_password_tow is the confirmation field compared against the first one on submit.
        mEt_password_two = (EditText) findViewById(R.id.et_password_tow);
        mEtRecommender = (EditText) findViewById(R.id.et_recommender);
        mEtSalesman = (EditText) findViewById(R.id.et_saleman);
        mCbAgree = (CheckBox) findViewById(R.id.id_agree);
        mTv_xieyi = (TextView) findViewById(R.id.id_tv_xieyi);
        mBtnComplete = (Button) findViewById(R.id.btn_complete);
        // Built once and reused, so the dialog keeps its values between openings; onCheckSuccess
        // passes the accepted values back into it.
        mDialog = new InputRecommenderDialog(this);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        mStrPhone = intent.getStringExtra(PHONE);
        mStrCode = intent.getStringExtra(CODE);
    }

    @Override
    public void setListener() {
        mBtnComplete.setOnClickListener(this);
        mTvTuiJian.setOnClickListener(this);
        mTv_xieyi.setOnClickListener(this);

        // Enables the button only when both trimmed passwords are at least six characters. For
        // example, "12345" and "123456" keep it disabled, while "123456" and "abcdef" enable it;
        // equality is checked only in onClick.
        mEt_password_one.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String pw1 = mEt_password_one.getText().toString().trim();
                String pw2 = mEt_password_two.getText().toString().trim();
                if (!TextUtils.isEmpty(pw1) && !TextUtils.isEmpty(pw2) &&
                        pw1.length() >= 6 && pw2.length() >= 6) {
                    mBtnComplete.setEnabled(true);
                } else {
                    mBtnComplete.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same rule as the first watcher, so that editing either field re-evaluates the button.
        mEt_password_two.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String pw1 = mEt_password_one.getText().toString().trim();
                String pw2 = mEt_password_two.getText().toString().trim();
                if (!TextUtils.isEmpty(pw1) && !TextUtils.isEmpty(pw2) &&
                        pw1.length() >= 6 && pw2.length() >= 6) {
                    mBtnComplete.setEnabled(true);
                } else {
                    mBtnComplete.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // IME_NULL submits through performClick, so the same checks as a tap apply. Returning true
        // consumes the event; other actions fall through to default handling.
        mEt_password_one.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_NULL) {
                    mBtnComplete.performClick();
                    return true;
                }
                return false;
            }
        });
        
        mEt_password_two.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_NULL) {
                    mBtnComplete.performClick();
                    return true;
                }
                return false;
            }
        });

        // Dialog input is not stored here. It goes to the presenter's server check, and the values
        // are kept only when onCheckSuccess comes back.
        mDialog.setContentListener(new InputRecommenderDialog.ContentListener() {
            @Override
            public void message(String recommender, String saleMan) {
                mPresenter.checkRefereeAndSalesman(recommender, saleMan);
            }
        });
    }

    @Override
    public void bindData() {
        setBackImageResource(R.drawable.ic_arrow_back);
        setTitle("输入密码");

        mTvTuiJian.setVisibility(View.VISIBLE);
        mTvTuiJian.setText("我有推荐人");
        mTvTuiJian.setTextColor(0xffde3428);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //完成
            case R.id.btn_complete:
                // Unlike the watchers, this reads untrimmed text, so "123456 " and "123456" count
                // as different passwords here.
                mStrPassword = mEt_password_one.getText().toString();
                String confirm = mEt_password_two.getText().toString();
                // Checks run in this order: empty password, empty confirmation, mismatch, then
                // agreement. Only when all pass does register run, with the last accepted referrer
                // and salesman.
                if (TextUtils.isEmpty(mStrPassword)) {
                    Utils.showToast("请输入密码");
                } else if (TextUtils.isEmpty(confirm)) {
                    Utils.showToast("请输入确定密码");
                } else if (!mStrPassword.equals(confirm)) {
                    Utils.showToast("两次密码不一致，请重新输入");
                } else {
                    if (!mCbAgree.isChecked()) {
                        Utils.showToast("同意条款才能注册");
                        return;
                    }
                    mPresenter.register(mStrPhone, mStrPassword, mStrCode, mStrRecommender, mStrSaleMan);
                }
                break;

            case R.id.forgetZhifu:
                // Prefills the dialog with the values last accepted by the server.
                mDialog.setData(mStrRecommender, mStrSaleMan);
                mDialog.show();
                break;

            case R.id.id_tv_xieyi:
                // Opens the user agreement page in ShowHtml5Activity through the "title" and "url"
                // extras.
                Intent intent = new Intent(this, ShowHtml5Activity.class);
                intent.putExtra("title", "移动商城用户注册协议");
                intent.putExtra("url",
                        "https://m.mall.example/app_user_agreement.html");
                startActivity(intent);
                break;
        }
    }


    @Override
    public BasePresenter getPresenter() {
        // Builds the presenter only on the first call, so every later caller shares one instance.
        if (mPresenter == null) {
            mPresenter = new InputPasswordPresenter(this, this);
        }
        return mPresenter;
    }


    @Override
    public void onMessageCenterData(String rows) {

    }

    @Override
    public void onMessageCenterDataFail() {

    }

    @Override
    public void onRegisterSuccess() {
        // The result is recorded now and reaches the caller that used request code 100 in startMe
        // once this activity finishes.
        setResult(RESULT_OK);
         // Logs in with the same phone and the raw password kept from submit; the logged-in user
         // then comes back through onDistribution.
         mLoginPresenter.login(mStrPhone, mStrPassword);
    }


    @Override
    public void onDistribution(NewPersonBean userDataBean, String recVoucher) {
        processLogin(userDataBean);
    }

    private void processLogin(NewPersonBean userDataBean) {
        // Uses the id and phone already held by UserOperation, not the ones in userDataBean.
        JpushTagControler.getInstance().setAliasAndTag(this, UserOperation.getInstance().getUserId(), UserOperation.getInstance().getUserPhone());
        NewPersonBean.UserInfoBean userInfo = userDataBean.getUserInfo();
        int userType = userInfo.getUserType(userInfo);
        new ShareModel();
        UserOperation.getInstance().setUserType(userType);
        UserOperation.getInstance().setUserIcon(UrlUtil.wrapHttpURL(userInfo.getUserImage()));
        UserOperation.getInstance().setUserName(userInfo.getUserNickName());
        UserOperation.getInstance().setBindBankCard(userDataBean.isIsBindCard());
        String userId = UserOperation.getInstance().getUserId();
        // The tip is read now and captured for the delayed task; if it is empty, the default
        // congratulation text is shown instead.
        final String tip = (new CacheConfigOperation()).getVoucherTip();
        // Starts the dialog 300 ms later, so it runs after close() below has already been called
        // on this activity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PushMessageBean pushMessageBean = new PushMessageBean();
                pushMessageBean.type = "registdialog";
                pushMessageBean.content = StringUtils.isEmpty(tip) ? "恭喜您！注册成功！" : tip;
                GlobalDialogActivity.startMe(InputPasswordActivity.this, pushMessageBean);
            }
        }, 300);




        // For user type 0 the screen just closes. Any other type first posts the user id under the
        // tag "tag_updata_share_info".
        if (userType == 0) {
            close();
            return;
        }
        EventBus.getDefault().post(userId, "tag_updata_share_info");
        close();
    }


    @Override
    public void onCheckSuccess(String recommender, String saleMan) {
        // These fields are set only here, so register sends only values the server has accepted.
        // Blank input arrives as "" from the presenter and hides the matching field.
        mStrRecommender = recommender;
        mStrSaleMan = saleMan;
        mDialog.setRealInput(recommender, saleMan);
        if (TextUtils.isEmpty(mStrRecommender)) {
            mEtRecommender.setVisibility(View.GONE);
        } else {
            mEtRecommender.setVisibility(View.VISIBLE);
            mEtRecommender.setText("推荐人：" + mStrRecommender);
        }

        if (TextUtils.isEmpty(mStrSaleMan)) {
            mEtSalesman.setVisibility(View.GONE);
        } else {
            mEtSalesman.setVisibility(View.VISIBLE);
            mEtSalesman.setText("业务员：" + mStrSaleMan);
        }

        // The link reads "修改推荐人" while either value is shown, otherwise "我有推荐人".
        if (mEtRecommender.getVisibility() == View.VISIBLE || mEtSalesman.getVisibility() == View.VISIBLE) {
            mTvTuiJian.setText("修改推荐人");
        } else {
            mTvTuiJian.setText("我有推荐人");
        }
        // The dialog closes only on success; after a failed check it stays open and only a toast
        // appears.
        mDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        mLoginPresenter.onDestroy();
        super.onDestroy();
    }

    //启动
    public static void startMe(Activity activity, String phone, String safeKey) {
        Intent intent = new Intent(activity, InputPasswordActivity.class);
        intent.putExtra(PHONE, phone);
        intent.putExtra(CODE, safeKey);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    public void sendCodeSuccess() {

    }

    @Override
    public void sendCodeFail() {

    }

    @Override
    public void onUnBind(ErrorEntity bean) {

    }

}
