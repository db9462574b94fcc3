/*
 * Runs a login screen with a password form and an SMS-code form, switched by a tab strip, and both
 * require the agreement checkbox to be ticked. Taps and keyboard actions go to a LoginPresenter
 * for logins or to a second presenter for sending codes. Results come back through the ILoginView
 * callbacks. A successful login copies the returned profile into the UserOperation singleton, then
 * close posts a finish event on the event bus. The static startMe helpers, which all open
 * LoginFirstActivity, let other screens start the flow with an optional jump type and index.
 */
package com.eldatia.mobile_mall.module.account.user_mag.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.app_manager.ActivityManager;
import com.eldatia.mobile_mall.app_manager.EventManager;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.greendao.GreenDaoUtils;
import com.eldatia.mobile_mall.greendao.entity.MessageCenterBean;
import com.eldatia.mobile_mall.module.account.bind_card.widget.PrivacyResolver;
import com.eldatia.mobile_mall.module.account.bind_card.widget.RichTextWrapper;
import com.eldatia.mobile_mall.module.account.bind_card.widget.RichTexts;
import com.eldatia.mobile_mall.module.account.bind_card.widget.UserPrivacyResolver;
import com.eldatia.mobile_mall.module.account.user_mag.presenter.LoginPresenter;
import com.eldatia.mobile_mall.module.account.user_mag.presenter.LoginPresenterThirdPartImpl;
import com.eldatia.mobile_mall.module.account.user_mag.view.ILoginView;
import com.eldatia.mobile_mall.module.account.user_register.activity.RegisterPhoneActivity;
import com.eldatia.mobile_mall.module.common.activity.LogisticsCenterActivity;
import com.eldatia.mobile_mall.module.common.activity.NoticeCenterActivity;
import com.eldatia.mobile_mall.module.common.activity.SalesPromotionActivity;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.frame.activity.MainActivity;
import com.eldatia.mobile_mall.module.mall_owner.index.activity.MallOwnerActivity;
import com.eldatia.mobile_mall.module.o2o.index.activity.O2oHomeActivity;
import com.eldatia.mobile_mall.module.second_page.activity.ModuleSecondPageActivity;
import com.eldatia.mobile_mall.module.shopping_car.ShopCartActivity;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.common_entity.RecordEntity;
import com.torsanix.model.person_entity.NewPersonBean;
import com.torsanix.model.user_entity.UserEntity;
import com.torsanix.ui.CountDownTextView;
import com.torsanix.ui.TextIndicator;
import com.torsanix.utils.ext.RegularUtils;
import com.torsanix.utils.ext.StringUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ILoginView so the presenters can report back to it, and View.OnClickListener so the
 * single onClick below serves every button that setListener registers.
 */
public class LoginActivity extends BasicActivity implements ILoginView, View.OnClickListener {

    /**
     * Request code used to start the register screen; onActivityResult matches on it, so it must
     * stay different from BIND_PHONE.
     */
    public static final int REQUEST_REGISTER = 101;

    /**
     * Tab or page index received through EXTRA_INDEX; it stays 0 when the launching intent has no
     * such extra.
     */
    int mIndex;
    public static final String EXTRA_INDEX = "index";
    private EditText mZhanghaoEdit, mMimaEdit, mMsgAccountEdit, mMsgCodeEdit;
    private CheckBox mAcceptBox;
    private TextView mForgetTxt, mRegisterTxt, mTvAgreement;
    private ImageView mImgBack, mBackImg;
    private SimpleDraweeView mCircleImageView;
    private View mLinearMsgContainer;
    private TextIndicator mTab;
    /**
     * Intent extra key holding one of the JUMP_* codes below, which the startMe helpers write into
     * the intent they launch.
     */
    public static final String JUMP_TYPE = "jump_type";
    public static final int JUMP_CART = 1;//单品店购物车
    public static final int JUMP_SINGLE_CART = 2;//全球购购物车
    public static final int JUMP_O2O_CART = 3;//o2o购物车
    public static final int JUMP_SINGLE_O2O_CART = 4;//o2o 单品 购物车
    public static final int JUMP_MALL_CART = 8;
    public static final int JUMP_MALL_ORDER = 9;
    public static final int JUMP_O2O_ORDER = 5;//o2o订单
    public static final int JUMP_URL = 6;//跳转
    public static final int JUMP_SECOND_PAGE = 7;//跳转
    public static final int JUMP_MAIN_SECOND_PAGE = 10;//跳转
    public static final int JUMP_MESSAGE_NOTICE = 21;//消息-通知
    public static final int JUMP_MESSAGE_SALES = 22;//消息-促销
    public static final int JUMP_MESSAGE_LOGISTICS = 23;//消息-物流
    /**
     * Request code that onActivityResult treats as the bind-phone flow: a RESULT_OK for it closes
     * this screen.
     */
    public static final int BIND_PHONE = 102;    //返回去绑定手机
    private Map<String, String> mMessageMap = new HashMap<>();
    /**
     * Jump code read from JUMP_TYPE; -1 means the launching intent carried none.
     */
    int mType = -1;
    private CountDownTextView mBtnGetCode;
    private LinearLayout mLyContent;
    private LoginPresenter mPresenter;
    private LoginPresenterThirdPartImpl mLoginthirdPresenter;
    private LoginCallback mLoginCallback;
    private String phone, password;
    /**
     * Profile from the last successful login, kept so onActivityResult can apply it again when a
     * later screen returns RESULT_OK.
     */
    private NewPersonBean bean;
    boolean isGoOwn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_login);
    }

    /**
     * Calls the presenter's onCreate on every resume and its onDestroy on every pause. This
     * assumes getPresenter has already set mPresenter, or these calls throw a
     * NullPointerException.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onCreate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.onDestroy();
    }

    @Override
    public void initView() {
        mBackImg = (ImageView) findViewById(R.id.back);
        mCircleImageView = (SimpleDraweeView) findViewById(R.id.circleImageView);
        mLinearMsgContainer = findViewById(R.id.msg_login);

        // Tab strip that switches between the password form (position 0) and the SMS form (any
        // other position); login reads its position to choose which fields to send.
        mTab = (TextIndicator) findViewById(R.id.tab);
        mTab.setIndicatorColor(0xffde3428);
        mBtnGetCode = (CountDownTextView) findViewById(R.id.btn_get_code);
        mMsgAccountEdit = (EditText) findViewById(R.id.msg_Zhanghao);
        mMsgCodeEdit = (EditText) findViewById(R.id.msg_number);
        mAcceptBox = (CheckBox) findViewById(R.id.checkbox);

        mLyContent = (LinearLayout) findViewById(R.id.login_tg4);
        mZhanghaoEdit = (EditText) findViewById(R.id.Zhanghao);
        mMimaEdit = (EditText) findViewById(R.id.Mima);
        mRegisterTxt = (TextView) findViewById(R.id.register);
        mForgetTxt = (TextView) findViewById(R.id.forget);
        ((TextView) findViewById(R.id.title)).setText("登录");
        mImgBack = (ImageView) findViewById(R.id.login_back);
        mTvAgreement = findViewById(R.id.tv_agreement);
        // Turns the two agreement phrases in the text below into clickable spans, and each span
        // opens its own agreement page in the HTML5 screen. The text must keep both phrases for
        // the resolvers to find them.
        RichTextWrapper wrapper = new RichTextWrapper(mTvAgreement);
        wrapper.addResolver(PrivacyResolver.class);
        wrapper.setOnRichTextListener(PrivacyResolver.class, new RichTexts.RichTextClickListener() {
            @Override
            public void onRichTextClick(TextView view, String value) {
                ShowHtml5Activity.startMe(LoginActivity.this, "示例商城隐私协议","https://m.shop.example/static/privacyAgree.html");
            }
        });

        wrapper.addResolver(UserPrivacyResolver.class);
        wrapper.setOnRichTextListener(UserPrivacyResolver.class, new RichTexts.RichTextClickListener() {
            @Override
            public void onRichTextClick(TextView view, String value) {
                ShowHtml5Activity.startMe(LoginActivity.this,"示例商城用户协议", "https://m.shop.example/static/registerAgree.html");
            }
        });

        mTvAgreement.setText("我已阅读并同意示例商城 用户协议、隐私协议");
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        // The hasExtra checks keep the defaults (-1 for the type, 0 for the index) when the extras
        // are absent, instead of relying on getIntExtra's fallback alone.
        if (intent.hasExtra(JUMP_TYPE))
            mType = intent.getIntExtra(JUMP_TYPE, -1);
        if (intent.hasExtra(EXTRA_INDEX))
            mIndex = intent.getIntExtra(EXTRA_INDEX, 0);
    }

    @Override
    public void bindData() {
        // Prefills both account fields with the stored phone and moves each cursor to the end so
        // the user can edit at once; the avatar is loaded from the stored icon URI.
        mZhanghaoEdit.setText(UserOperation.getInstance().getUserPhone());
        mZhanghaoEdit.setSelection(mZhanghaoEdit.getText().length());
        mMsgAccountEdit.setText(UserOperation.getInstance().getUserPhone());
        mMsgAccountEdit.setSelection(mMsgAccountEdit.getText().length());
        mCircleImageView.setImageURI(UserOperation.getInstance().getUserIcon());

    }

    @Override
    public void setListener() {
        mBtnGetCode.setOnClickListener(this);
        mRegisterTxt.setOnClickListener(this);
        mForgetTxt.setOnClickListener(this);
        mImgBack.setOnClickListener(this);
        mBackImg.setOnClickListener(this);
        // Any editor action on the password field, such as the keyboard's done key, submits the
        // login; returning true consumes the event so the keyboard does not handle it again.
        mMimaEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                login(findViewById(R.id.btn_login));
                return true;
            }
        });
        // Same for the SMS code field: the keyboard action submits, and login picks the SMS path
        // from the tab position.
        mMsgCodeEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                login(findViewById(R.id.btn_login));
                return true;
            }
        });

        mTab.setOnItemClickListener(new TextIndicator.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // INVISIBLE rather than GONE keeps the hidden form's space in the layout, so the
                // visible form does not shift when the tab changes.
                if (position == 0) {
                    mLyContent.setVisibility(View.VISIBLE);
                    mLinearMsgContainer.setVisibility(View.INVISIBLE);
                } else {
                    mLinearMsgContainer.setVisibility(View.VISIBLE);
                    mLyContent.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Creates both presenters together on the first call and returns the same instance afterwards.
     * The code-sending presenter exists only once this has run.
     */
    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new LoginPresenter(this, this);
            mLoginthirdPresenter = new LoginPresenterThirdPartImpl(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register:
                if (!mAcceptBox.isChecked()) {
                    showToast("请勾选同意协议后进行注册");
                    return;
                }
                RegisterPhoneActivity.startMe(this, REQUEST_REGISTER);
                break;
            case R.id.btn_get_code:
                // The agreement check comes before phone validation. With the box ticked, a phone
                // that passes RegularUtils.isRightPhone triggers a send of type "CODE", and any
                // other input only shows a toast.
                if (!mAcceptBox.isChecked()) {
                    showToast("请勾选同意协议后进行登录");
                    return;
                }
                String phone = mMsgAccountEdit.getText().toString();
                if (RegularUtils.isRightPhone(phone)) {
                    mLoginthirdPresenter.sendCode(phone, "CODE");
                } else {
                    ToastUtils.show(LoginActivity.this, "请输入正确的手机号");
                }
                break;
            case R.id.forget:
                startActivity(new Intent(LoginActivity.this, ForgetLoginPasswordActivity.class));
                break;
            case R.id.login_back:
                finish();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * The presenter reports a failed send here; cancelling the countdown lets the user ask for a
     * code again.
     */
    @Override
    public void sendCodeFail() {
        mBtnGetCode.cancel();
    }

    /**
     * Starts the button countdown only after the presenter confirms the code was sent, so a failed
     * request does not lock the button.
     */
    @Override
    public void sendCodeSuccess() {
        mBtnGetCode.start();
    }

    /**
     * Shared by both editor actions and the login button. The agreement check comes first. The
     * password path rejects only an empty password; the phone is not checked here, and a usage
     * event is recorded before the presenter call. The SMS path sends phone and code with no local
     * checks.
     */
    public void login(View view) {
        if (!mAcceptBox.isChecked()) {
            showToast("请勾选同意协议后进行登录");
            return;
        }
        if (mTab.getPosition() == 0) {
            phone = mZhanghaoEdit.getText().toString();
            password = mMimaEdit.getText().toString();
            if (StringUtils.isEmpty(password)) {
                ToastUtils.show(this, "请输入密码");
                return;
            }
            EventManager.record(RecordEntity.RecordEvent.generateEnterEvent("1", "登录", ""));
            mPresenter.login(phone, password);
        } else {
            phone = mMsgAccountEdit.getText().toString();
            String code = mMsgCodeEdit.getText().toString();
            mPresenter.loginByMsg(phone, code);
        }
    }

    /**
     * Shows a "please log in first" toast, then opens LoginFirstActivity with a plain intent, so
     * the context should be able to start activities without FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startMe(Context context) {
        ToastUtils.show(context, "请先登录！");
        context.startActivity(new Intent(context, LoginFirstActivity.class));
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the screen; FLAG_ACTIVITY_CLEAR_TOP
     * removes any activities above an existing instance in that task.
     */
    public static void startMeWithoutToast(Context context) {
        Intent intent = new Intent(context, LoginFirstActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Opens LoginFirstActivity with no toast and no flags.
     */
    public static void startMeOnToast(Context context) {
        context.startActivity(new Intent(context,LoginFirstActivity.class));
    }

    /**
     * Posts an empty string under "TAG_FINISH" before closing, so subscribers to that tag can
     * react while this screen shuts down.
     */
    @Override
    public void close() {
        EventBus.getDefault().post("", "TAG_FINISH");
        super.close();
    }

    /**
     * Marks the result RESULT_OK for a caller waiting on it, caches the profile for
     * onActivityResult, then applies it. The agreement flag argument is not read.
     */
    @Override
    public void onDistribution(final NewPersonBean bean, String isReadAgreement) {
        setResult(RESULT_OK);
        this.bean = bean;
        processLogin(bean);
    }

    /**
     * Copies user type, wrapped icon URL, nickname, whitelist flag and card-binding flag into
     * UserOperation before closing. A user type of 0 closes at once. Any other type first posts
     * the stored user id under "tag_updata_share_info", so those subscribers see the id before the
     * finish event.
     */
    private void processLogin(NewPersonBean bean) {
        NewPersonBean.UserInfoBean bean1 = bean.getUserInfo();
        int result = bean1.getUserType(bean1);// 获取安卓用户分类
        UserOperation.getInstance().setUserType(result);
        UserOperation.getInstance().setUserIcon(UrlUtil.wrapHttpURL(bean1.getUserImage()));
        UserOperation.getInstance().setUserName(bean1.getUserNickName());
        UserOperation.getInstance().setIsWhiteList(bean1.getIsWhiteList());// 白名单用户
        UserOperation.getInstance().setBindBankCard(bean.isIsBindCard());// 绑定银行卡

        String ruid = UserOperation.getInstance().getUserId();

        if (result == 0) {
            close();
        } else {
            EventBus.getDefault().post(ruid, "tag_updata_share_info");
            close();
        }
    }


    /**
     * Parses the JSON array into message-center rows and stores them through GreenDaoUtils. If
     * parsing or insertion throws, the trace is printed and the screen finishes.
     */
    @Override
    public void onMessageCenterData(String data) {
        try {
            List<MessageCenterBean> beans = JSON.parseArray(data, MessageCenterBean.class);
            GreenDaoUtils.insertDBData(beans);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * A failed message-center fetch also finishes the screen.
     */
    @Override
    public void onMessageCenterDataFail() {
        finish();
    }
    @Override
    public void onUnBind(ErrorEntity errorEntity) {

    }
    /**
     * Private method that picks the next screen from mType and mIndex.
     */
    private void loginSuccess() {
        if (ActivityManager.getInstance().getActivityNum() <= 1)
            startActivity(new Intent(this, MainActivity.class));
        else if (mType == JUMP_CART && UserOperation.getInstance().isUserLogin()) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("fragment", 3);
            startActivity(intent);
        } else if (JUMP_SINGLE_CART == mType && UserOperation.getInstance().isUserLogin()) {
            ShopCartActivity.startMe(this);
        } else if (JUMP_O2O_CART == mType && UserOperation.getInstance().isUserLogin()) {
            Intent intent = new Intent(this, O2oHomeActivity.class);
            intent.putExtra("fragment", 2);
            startActivity(intent);
        } else if (JUMP_O2O_ORDER == mType && UserOperation.getInstance().isUserLogin()) {
            Intent intent = new Intent(this, O2oHomeActivity.class);
            intent.putExtra("fragment", 3);
            startActivity(intent);

        } else if (JUMP_SECOND_PAGE == mType && UserOperation.getInstance().isUserLogin()) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_INDEX, mIndex);
            setResult(RESULT_OK, intent);

        } else if (JUMP_MAIN_SECOND_PAGE == mType && UserOperation.getInstance().isUserLogin()) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("fragment", mIndex);
            startActivity(intent);
        } else if (JUMP_MALL_CART == mType && UserOperation.getInstance().isUserLogin()) {
            Intent intent = new Intent(this, MallOwnerActivity.class);
            intent.putExtra("fragment", 2);
            startActivity(intent);
        } else if (JUMP_MALL_ORDER == mType && UserOperation.getInstance().isUserLogin()) {
            Intent intent = new Intent(this, MallOwnerActivity.class);
            intent.putExtra("fragment", 3);
            startActivity(intent);
        } else if (JUMP_MESSAGE_NOTICE == mType && UserOperation.getInstance().isUserLogin()) {
            NoticeCenterActivity.startMeByType(this, "1");
        } else if (JUMP_MESSAGE_SALES == mType && UserOperation.getInstance().isUserLogin()) {
            SalesPromotionActivity.startMeByType(this, "1");
        } else if (JUMP_MESSAGE_LOGISTICS == mType && UserOperation.getInstance().isUserLogin()) {

            LogisticsCenterActivity.startMeByType(this, "1");
        }
    }

    /**
     * Each helper below writes its JUMP_* code into JUMP_TYPE; the login flow started there
     * receives it as its jump type.
     */
    public static void startMeForCart(Context context) {
        Intent intent = new Intent(context, LoginFirstActivity.class);
        intent.putExtra(JUMP_TYPE, JUMP_CART);
        context.startActivity(intent);
    }

    public static void startMeForMallCar(Context context) {
        Intent intent = new Intent(context, LoginFirstActivity.class);
        intent.putExtra(JUMP_TYPE, JUMP_MALL_CART);
        context.startActivity(intent);
    }

    public static void startMeForMALLOrder(Context context) {
        Intent intent = new Intent(context, LoginFirstActivity.class);
        intent.putExtra(JUMP_TYPE, JUMP_MALL_ORDER);
        context.startActivity(intent);
    }

    public static void startMeForO2oCar(Context context) {
        Intent intent = new Intent(context, LoginFirstActivity.class);
        intent.putExtra(JUMP_TYPE, JUMP_O2O_CART);
        context.startActivity(intent);
    }

    public static void startMeForO2oOrder(Context context) {
        Intent intent = new Intent(context, LoginFirstActivity.class);
        intent.putExtra(JUMP_TYPE, JUMP_O2O_ORDER);
        context.startActivity(intent);
    }

    public static void startMeForSingleO2oCar(Context context) {
        Intent intent = new Intent(context, LoginFirstActivity.class);
        intent.putExtra(JUMP_TYPE, JUMP_SINGLE_O2O_CART);
        context.startActivity(intent);
    }

    public static void startMeForSingleCar(Context context) {
        Intent intent = new Intent(context, LoginFirstActivity.class);
        intent.putExtra(JUMP_TYPE, JUMP_SINGLE_CART);
        context.startActivity(intent);
    }

    /**
     * Passes the caller's type through unchanged, e.g. JUMP_MESSAGE_NOTICE (21),
     * JUMP_MESSAGE_SALES (22) or JUMP_MESSAGE_LOGISTICS (23).
     */
    public static void startMeForMessage(Context context, int type) {
        Intent intent = new Intent(context, LoginFirstActivity.class);
        intent.putExtra(JUMP_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * A successful registration closes this screen, and an unsuccessful one refills the account
     * field with the stored phone. For request codes other than the register and bind-phone codes,
     * RESULT_CANCELED keeps only the phone: it calls onUpgrade, stores a new UserEntity holding
     * just that phone, and clears the password field. RESULT_OK there applies the cached profile
     * again, but only if a login has already set it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REGISTER) {
            if (resultCode == RESULT_OK) {
                LoginActivity.this.close();
            } else {
                mZhanghaoEdit.setText(UserOperation.getInstance().getUserPhone());
            }
        } else if (requestCode == BIND_PHONE) {
            if (resultCode == RESULT_OK) {
                close();
            }
        } else if (resultCode == RESULT_CANCELED) {
            String phone = UserOperation.getInstance().getUserPhone();
            UserOperation.getInstance().onUpgrade();
            UserEntity entity = new UserEntity();
            entity.setPhone(phone);
            UserOperation.getInstance().setUserInfo(entity);
            mMimaEdit.setText("");
        } else if (resultCode == RESULT_OK) {
            if (null != bean) {
                processLogin(bean);
            }
        }
    }

    /**
     * Single-method callback for reporting a successful login.
     */
    public interface LoginCallback {
        void onLoginSuccess();
    }

    /**
     * These two overloads start the flow for a result, so the result comes back to the given
     * activity or fragment under the caller's requestCode.
     */
    public static void startMeForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, LoginFirstActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startMeForResult(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), LoginFirstActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Sends the tab index with JUMP_SECOND_PAGE and starts for a result, so the second page gets
     * control back through its own onActivityResult.
     */
    public static void startMeForSecondPageCar(ModuleSecondPageActivity context, int index, int requestCode) {
        Intent intent = new Intent(context, LoginFirstActivity.class);
        intent.putExtra(EXTRA_INDEX, index);
        intent.putExtra(JUMP_TYPE, JUMP_SECOND_PAGE);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Sends the index with JUMP_MAIN_SECOND_PAGE using a plain start, so no result is delivered to
     * the caller.
     */
    public static void startMeForMainSecondPageCar(Activity context, int index) {
        Intent intent = new Intent(context, LoginFirstActivity.class);
        intent.putExtra(EXTRA_INDEX, index);
        intent.putExtra(JUMP_TYPE, JUMP_MAIN_SECOND_PAGE);
        context.startActivity(intent);
    }


}
