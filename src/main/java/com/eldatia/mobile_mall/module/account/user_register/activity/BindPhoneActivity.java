/*
 * Screen that binds a phone number to the account described by the map passed in the intent. The
 * user enters an 11-character phone number and a 6-character code, and may add a referee and
 * salesman through a dialog. BindPhonePresenter sends the code, checks referees and binds the
 * phone. On success the user data goes to LoginPresenter, and its onDistribution callback runs
 * processLogin, which stores the profile in UserOperation and closes the screen. Shared state is
 * the intent map, the confirmed referee and salesman names, and the newPhone flag, which is set
 * before the login flow calls back.
 */
package com.eldatia.mobile_mall.module.account.user_register.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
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
import com.eldatia.mobile_mall.module.account.user_register.persenter.BindPhonePresenter;
import com.eldatia.mobile_mall.module.account.user_register.view.IBindPhoneView;
import com.eldatia.mobile_mall.module.common.activity.GlobalDialogActivity;
import com.eldatia.mobile_mall.module.frame.model.ShareModel;
import com.eldatia.mobile_mall.receiver.JpushTagControler;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.common_entity.PushMessageBean;
import com.torsanix.model.person_entity.NewPersonBean;
import com.torsanix.model.user_entity.UserDataBean;
import com.torsanix.ui.CountDownTextView;
import com.torsanix.utils.ext.StringUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * DES ：补全资料activity
 */
public class BindPhoneActivity extends BasicActivity implements IBindPhoneView , ILoginView{
    private TextView mTvTuiJian;
    private EditText mEtPhone;
    private EditText mEtCode;
    private EditText mEtRecommender;
    private EditText mEtSalesman;
    private CountDownTextView mCountDownCode;
    private Button mBtnComplete;
    /**
     * Extras read from the intent under "message"; passed unchanged to bindPhone.
     */
    private Map<String,String> mMessageMap;
    private LoginPresenter mLoginPresenter;
    /**
     * Only assigned inside getPresenter, so the click and dialog handlers depend on getPresenter
     * having run first.
     */
    private BindPhonePresenter mPresenter;
    private InputRecommenderDialog mDialog;
    /**
     * Referee name confirmed by checkRefereeAndSalesman; stays null until onCheckSuccess, and
     * bindPhone receives it as it is.
     */
    private String mStrRecommender;
    /**
     * Salesman name confirmed by the same check; null until onCheckSuccess.
     */
    private String mStrSaleMan;
    /**
     * Flag taken from the bind result; processLogin shows the registration dialog only when it
     * equals 1.
     */
    private int newPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_bind_phone);
        // This screen is the ILoginView, so the login presenter's onDistribution callback lands
        // here after bindPhoneSuccess.
        mLoginPresenter = new LoginPresenter(this, this);
    }

    @Override
    public void initView() {
        mTvTuiJian = (TextView) findViewById(R.id.tv_tuijian);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtCode = (EditText) findViewById(R.id.et_code);
        mEtRecommender = (EditText) findViewById(R.id.et_recommender);
        mEtSalesman = (EditText) findViewById(R.id.et_saleman);
        mCountDownCode = (CountDownTextView) findViewById(R.id.tv_send_code);
        mBtnComplete = (Button) findViewById(R.id.btn_complete);
        mDialog = new InputRecommenderDialog(this);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        // Unchecked cast; a missing extra leaves the map null, and it is forwarded to bindPhone
        // that way.
        mMessageMap = (Map<String,String>) intent.getSerializableExtra("message");
    }

    @Override
    public void bindData() {
        setBackImageResource(R.drawable.ic_arrow_back);
        setTitle("补全资料");
    }

    @Override
    public void setListener() {
        mCountDownCode.setOnClickListener(this);
        mBtnComplete.setOnClickListener(this);
        mTvTuiJian.setOnClickListener(this);
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The complete button is enabled only when the phone is exactly 11 characters and
                // the code exactly 6; for example, "13800000000" with "12345" stays disabled until
                // a sixth code character is typed. The text is checked untrimmed here.
                String strPhone = mEtPhone.getText().toString();
                String strCode = mEtCode.getText().toString();
                if(TextUtils.isEmpty(strPhone)|| TextUtils.isEmpty(strCode) || strPhone.length()!=11 || strCode.length()!=6){
                    mBtnComplete.setEnabled(false);
                }else{
                    mBtnComplete.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Same check as on the phone field, because editing either field can complete or
                // break the pair.
                String strPhone = mEtPhone.getText().toString();
                String strCode = mEtCode.getText().toString();
                if(TextUtils.isEmpty(strPhone)|| TextUtils.isEmpty(strCode) || strPhone.length()!=11 || strCode.length()!=6){
                    mBtnComplete.setEnabled(false);
                }else{
                    mBtnComplete.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mDialog.setContentListener(new InputRecommenderDialog.ContentListener() {
            @Override
            public void message(String recommender, String saleMan) {
                // The dialog's entries are not stored directly; only names returned through
                // onCheckSuccess become mStrRecommender and mStrSaleMan.
                mPresenter.checkRefereeAndSalesman(recommender,saleMan);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_send_code:
                // The phone is trimmed before the 11-character check, and a failure shows a toast
                // without sending anything.
                String strPhone = mEtPhone.getText().toString().trim();
                if(TextUtils.isEmpty(strPhone) || strPhone.length() !=11){
                    ToastUtils.show(this,"请输入正确的手机号");
                    return;
                }
                mPresenter.sendCode(strPhone,"CODE");
                break;
            case R.id.btn_complete:
                String strPhone1 = mEtPhone.getText().toString().trim();
                String strCode = mEtCode.getText().toString().trim();
                // Bind uses trimmed inputs plus whatever referee and salesman were confirmed,
                // possibly null.
                mPresenter.bindPhone(mMessageMap,strPhone1,strCode,mStrRecommender,mStrSaleMan);
                break;
            case R.id.tv_tuijian:
                // The dialog is pre-filled with the last confirmed names before it opens.
                mDialog.setData(mStrRecommender,mStrSaleMan);
                mDialog.show();
                break;
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // Created lazily on first call and reused afterwards.
        if(mPresenter ==null){
            mPresenter = new BindPhonePresenter(this,this);
        }
        return mPresenter;
    }

    @Override
    public void bindPhoneSuccess(UserDataBean userDataBean) {
        // The bound phone number is handed to the login presenter before the user data is passed
        // on.
        mLoginPresenter.setPhone(mEtPhone.getText().toString().trim());
        // newPhone is read before onEvent so processLogin sees it when the login flow reaches
        // onDistribution.
        newPhone = userDataBean.getData().getNewPhone();
        mLoginPresenter.onEvent(userDataBean);
    }

    @Override
    public void onCheckSuccess(String refereeName, String salesManName) {
        mStrRecommender = refereeName;
        mStrSaleMan = salesManName;
        mDialog.setRealInput(refereeName,salesManName);
        // An empty or null name hides its field; otherwise the field shows a labelled name.
        if(TextUtils.isEmpty(mStrRecommender)){
            mEtRecommender.setVisibility(View.GONE);
        }else{
            mEtRecommender.setVisibility(View.VISIBLE);
            mEtRecommender.setText("推荐人："+mStrRecommender);
        }
        if(TextUtils.isEmpty(mStrSaleMan)){
            mEtSalesman.setVisibility(View.GONE);
        }else{
            mEtSalesman.setVisibility(View.VISIBLE);
            mEtSalesman.setText("业务员："+mStrSaleMan);
        }
        if(mEtRecommender.getVisibility() ==View.VISIBLE || mEtSalesman.getVisibility() ==View.VISIBLE){
            mTvTuiJian.setText("修改推荐人");
        }else{
            mTvTuiJian.setText("我有推荐人");
        }
        // The dialog is dismissed here, after a successful check.
        mDialog.dismiss();
    }

    @Override
    public void sendCodeSuccess() {
        mCountDownCode.start();
    }

    @Override
    public void sendCodeFail() {
        // Cancels the countdown when the code request fails.
        mCountDownCode.cancel();
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLoginPresenter.onDestroy();
    }

    /**
     * Starts this screen for a result; the map is cast to Serializable, so the caller must pass a
     * Map implementation that is Serializable, or the cast throws ClassCastException.
     */
    public static void startMe(Activity context,int requestCode, Map<String, String> mMessageMap) {
        final Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra("message", (Serializable) mMessageMap);
        context.startActivityForResult(intent,requestCode);
    }

    /**
     * Left empty: this screen takes no action on message-center results.
     */
    @Override
    public void onMessageCenterData(String msg) {

    }

    @Override
    public void onMessageCenterDataFail() {

    }

    @Override
    public void onDistribution(NewPersonBean newPersonBean, String result) {
        // RESULT_OK tells the activity that started this one that binding and login finished.
        setResult(RESULT_OK);
        processLogin(newPersonBean);
    }

    @Override
    public void onUnBind(ErrorEntity error) {

    }
    private void processLogin(NewPersonBean newPersonBean){
        // Push alias and tag use the user id and phone already stored in UserOperation.
        JpushTagControler.getInstance().setAliasAndTag(this, UserOperation.getInstance().getUserId(), UserOperation.getInstance().getUserPhone());
        NewPersonBean.UserInfoBean userInfo = newPersonBean.getUserInfo();
        // The user type is derived from the user info and both saved and used below to decide
        // whether share info is refreshed.
        int userType =  userInfo.getUserType(userInfo);
        new ShareModel();
        UserOperation.getInstance().setUserType(userType);
        UserOperation.getInstance().setUserIcon(UrlUtil.wrapHttpURL(userInfo.getUserImage()));
        UserOperation.getInstance().setUserName(userInfo.getUserNickName());
        UserOperation.getInstance().setBindBankCard(newPersonBean.isIsBindCard());
        String id = UserOperation.getInstance().getUserId();
        // For a newly registered phone, the voucher tip is read now, and a global dialog is opened
        // 300 ms later with the tip, or with a default congratulation when the tip is empty.
        if(newPhone == 1){
            final String tip=new CacheConfigOperation().getVoucherTip();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PushMessageBean bean = new PushMessageBean();
                    bean.type = "registdialog";
                    if (StringUtils.isEmpty(tip)) {
                        bean.content = "恭喜您！注册成功！";
                    } else {
                        bean.content = tip;
                    }
                    GlobalDialogActivity.startMe(BindPhoneActivity.this,bean);
                }
            }, 300);
        }
        // Type 0 only closes; any other type first posts the user id on the
        // "tag_updata_share_info" EventBus tag.
        if (userType == 0) {
            close();
        } else {
            EventBus.getDefault().post(id, "tag_updata_share_info");
            close();
        }
    }
}
