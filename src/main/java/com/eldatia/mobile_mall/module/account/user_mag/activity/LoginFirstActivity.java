/*
 * Shows the login-method screen and runs third-party login through ShareSDK for WeChat and QQ,
 * with phone login opened as a separate page and every login path gated on the agreement checkbox.
 * A ShareSDK callback fills mMessageMap and sends a Message to mHandler, which asks the presenter
 * for the account's bind state. The view callbacks onUnBind and onDistribution continue the flow:
 * the first opens phone binding, the second hands the person data to processLogin. processLogin
 * stores the user in UserOperation and calls close(), which picks the next page from mType,
 * switches the per-user database, requests new message-center data and finishes. An EventBus post
 * tagged TAG_FINISH also runs close().
 */
package com.eldatia.mobile_mall.module.account.user_mag.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.eldatia.mobile_mall.MallApplication;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.app_manager.ActivityManager;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.greendao.DbManager;
import com.eldatia.mobile_mall.greendao.GreenDaoUtils;
import com.eldatia.mobile_mall.greendao.MessageCenterHelper;
import com.eldatia.mobile_mall.greendao.entity.MessageCenterBean;
import com.eldatia.mobile_mall.module.account.bind_card.widget.PrivacyResolver;
import com.eldatia.mobile_mall.module.account.bind_card.widget.RichTextWrapper;
import com.eldatia.mobile_mall.module.account.bind_card.widget.RichTexts;
import com.eldatia.mobile_mall.module.account.bind_card.widget.UserPrivacyResolver;
import com.eldatia.mobile_mall.module.account.user_mag.presenter.LoginFirstPresenter;
import com.eldatia.mobile_mall.module.account.user_mag.view.ILoginFirstView;
import com.eldatia.mobile_mall.module.account.user_register.activity.BindPhoneActivity;
import com.eldatia.mobile_mall.module.common.activity.LogisticsCenterActivity;
import com.eldatia.mobile_mall.module.common.activity.NoticeCenterActivity;
import com.eldatia.mobile_mall.module.common.activity.SalesPromotionActivity;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.frame.activity.MainActivity;
import com.eldatia.mobile_mall.module.mall_owner.index.activity.MallOwnerActivity;
import com.eldatia.mobile_mall.module.o2o.index.activity.O2oHomeActivity;
import com.eldatia.mobile_mall.module.shopping_car.ShopCartActivity;
import com.eldatia.mobile_mall.receiver.JpushTagControler;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.person_entity.NewPersonBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lets the user choose a login method.
 */
public class LoginFirstActivity extends BasicActivity implements PlatformActionListener, ILoginFirstView {
    /**
     * EventBus tag that closes this page after a successful login
     */
    public static final String TAG_FINISH = "TAG_FINISH";

    private ImageView back;
    private TextView tvWechatLogin;
    private TextView tvOther;
    private TextView tvProtocol;

    private PopupWindow popupWindow;//popup with the other login methods
    private View popupView;//content of the popup
    private Button btnQq;
    private CheckBox mAcceptBox;
    private Button btnPhone;
    private TextView tvCancel;

    /**
     * Stays null until getPresenter() runs; mHandler and close() use the field directly, so they
     * rely on the base activity having called getPresenter() first.
     */
    private LoginFirstPresenter mPresenter;
    /**
     * Filled by onComplete with the third-party account data and reused later: first for
     * queryBindState, then passed to the bind-phone page if the account is unbound. It is cleared
     * at the start of each onComplete, so a second login attempt replaces the previous one's
     * values.
     */
    private Map<String, String> mMessageMap = new HashMap<>();

    /**
     * Kept from onDistribution so that onActivityResult can run processLogin again when a page
     * started by this one returns RESULT_OK.
     */
    private NewPersonBean bean;
    /**
     * Created on the UI thread while the activity is built, so its callback runs on the main
     * thread. arg1 selects the outcome: 1 for cancel, 2 for error (both show msg.obj as a toast),
     * 3 for success.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // isDestroyed() exists only from API 17, so older devices check isFinishing() alone;
            // either way a closing activity gets no toast and no presenter call.
            if (Build.VERSION.SDK_INT < 17) {
                if (isFinishing()) {
                    return true;
                }
            } else {
                if (LoginFirstActivity.this.isDestroyed() || LoginFirstActivity.this.isFinishing()) {
                    return true;
                }
            }
            int state = msg.arg1;
            switch (state) {
                case 1:
                    ToastUtils.show(LoginFirstActivity.this, msg.obj.toString());
                    hideLoadingDialog();
                    break;
                case 2:
                    ToastUtils.show(LoginFirstActivity.this, msg.obj.toString());
                    hideLoadingDialog();
                    break;
                // Success carries no text; the data for the bind-state query is already in
                // mMessageMap.
                case 3:

                    hideLoadingDialog();
                    mPresenter.queryBindState(mMessageMap);
                    break;
                default:
                    break;
            }
            // Returning true marks every message handled, including the ones skipped for a closing
            // activity.
            return true;
        }
    });
    /**
     * Page to open after a successful login
     */
    private int mType = -1;
    /**
     * Values read from the JUMP_TYPE extra into mType; loginSuccess compares against them to
     * decide which page opens after login.
     */
    public static final int JUMP_CART = 1;
    public static final int JUMP_SINGLE_CART = 2;
    public static final int JUMP_O2O_CART = 3;
    public static final int JUMP_SINGLE_O2O_CART = 4;
    public static final int JUMP_O2O_ORDER = 5;
    public static final int JUMP_URL = 6;
    public static final int JUMP_SECOND_PAGE = 7;

    public static final int JUMP_MAIN_SECOND_PAGE = 10;

    public static final int JUMP_MALL_CART = 8;
    public static final int JUMP_MALL_ORDER = 9;

    /**
     * Intent extra key for mType; when it is absent mType stays -1 and no targeted page is opened.
     */
    public static final String JUMP_TYPE = "jump_type";

    /**
     * Message lists opened from a message
     */
    public static final int JUMP_MESSAGE_NOTICE = 21;//notice messages
    public static final int JUMP_MESSAGE_SALES = 22;//promotion messages
    public static final int JUMP_MESSAGE_LOGISTICS = 23;//logistics messages

    /**
     * Request code for BindPhoneActivity, matched in onActivityResult.
     */
    public static final int BIND_PHONE = 102;
    /**
     * Extra key used both to read mIndex from the incoming intent and to return it in the
     * JUMP_SECOND_PAGE result.
     */
    public static final String EXTRA_INDEX = "index";
    //fragment to show after the jump
    private int mIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so setTagFinish can only fire while the
        // activity exists.
        EventBus.getDefault().register(this);
        setContent(R.layout.activity_login_first);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        back = (ImageView) findViewById(R.id.back);
        tvWechatLogin = (TextView) findViewById(R.id.tv_wechat_login);
        tvOther = (TextView) findViewById(R.id.tv_other);
        tvProtocol = (TextView) findViewById(R.id.tv_protocol);
        mAcceptBox = (CheckBox) findViewById(R.id.checkbox);

        LayoutInflater layoutInflater = getLayoutInflater();
        // The popup content is inflated once here; each call to initPopData wraps the same view in
        // a new PopupWindow.
        popupView = layoutInflater.inflate(R.layout.dialog_login_first, null);
        btnQq = (Button) popupView.findViewById(R.id.btn_qq);
        btnPhone = (Button) popupView.findViewById(R.id.btn_phone);
        tvCancel = (TextView) popupView.findViewById(R.id.tv_cancel);


        // The wrapper makes the two agreement phrases in the text clickable, each resolver opening
        // its own agreement page.
        TextView tv = (TextView) findViewById(R.id.tv_agreement);
        RichTextWrapper textWrapper = new RichTextWrapper(tv);
        textWrapper.addResolver(PrivacyResolver.class);
        textWrapper.setOnRichTextListener(PrivacyResolver.class, new RichTexts.RichTextClickListener() {
            @Override
            public void onRichTextClick(TextView tv, String data) {
                ShowHtml5Activity.startMe(LoginFirstActivity.this, "示例商城隐私协议", "https://m.mall.example/static/privacyAgree.html");
            }
        });
        textWrapper.addResolver(UserPrivacyResolver.class);
        textWrapper.setOnRichTextListener(UserPrivacyResolver.class, new RichTexts.RichTextClickListener() {
            @Override
            public void onRichTextClick(TextView tv, String data) {
                ShowHtml5Activity.startMe(LoginFirstActivity.this, "示例商城用户协议", "https://m.mall.example/static/registerAgree.html");
            }
        });
        tv.setText("我已阅读并同意示例商城 用户协议、隐私协议");
    }

    @Override
    public void bindData() {
        setPageTitle("选择登录方式");
    }

    @Override
    public void setListener() {
        // The QQ, phone and cancel buttons live in popupView, which initView has already inflated,
        // so their listeners can be set before the popup is ever shown.
        back.setOnClickListener(this);
        tvWechatLogin.setOnClickListener(this);
        tvOther.setOnClickListener(this);
        tvProtocol.setOnClickListener(this);
        btnQq.setOnClickListener(this);
        btnPhone.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_phone://phone number login
                // Every login action requires the agreement checkbox; back, cancel and the
                // protocol link do not.
                if (!mAcceptBox.isChecked()) {
                    showToast("请勾选同意协议后进行登录");
                    return;
                }
                Intent intent1 = new Intent(this, LoginActivity.class);
                startActivity(intent1);
                // The popup is only shown after this check passes, so popupWindow is already set
                // when a popup button is clicked.
                popupWindow.dismiss();
                break;
            case R.id.btn_qq://QQ login
                if (!mAcceptBox.isChecked()) {
                    showToast("请勾选同意协议后进行登录");
                    return;
                }
                // The loading dialog stays up until mHandler receives the result of this
                // authorization.
                authorize(ShareSDK.getPlatform(QQ.NAME));
                showLoadingDialog();
                popupWindow.dismiss();
                break;
            case R.id.tv_cancel:
                popupWindow.dismiss();
                break;
            case R.id.tv_other://other login methods
                if (!mAcceptBox.isChecked()) {
                    showToast("请勾选同意协议后进行登录");
                    return;
                }
                initPopData();
                break;
            case R.id.tv_protocol:
                //user agreement page
                ShowHtml5Activity.startMe(this, "用户协议", "https://m.mall.example/app_user_agreement.html");
                break;
            case R.id.tv_wechat_login://WeChat login
                if (!mAcceptBox.isChecked()) {
                    showToast("请勾选同意协议后进行登录");
                    return;
                }
                // WeChat login runs from the main screen, so there is no popup to dismiss here.
                authorize(ShareSDK.getPlatform(Wechat.NAME));
                showLoadingDialog();
                break;

            default:
                break;
        }
    }

    /**
     * Starts the third-party login
     *
     * @param plat
     */
    private void authorize(Platform plat) {
        // A still-valid earlier authorization is removed first, so each login asks the user to
        // authorize again instead of reusing the old account.
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }
        // This activity receives the onComplete, onCancel and onError callbacks for the request
        // started by showUser(null).
        plat.setPlatformActionListener(this);

        plat.SSOSetting(false);
        plat.showUser(null);
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new LoginFirstPresenter(this, this);
        }
        return mPresenter;
    }

    /*Third-party callbacks; results are passed to the main thread through mHandler*/
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // Reads the user id, unionid, name and icon from the platform's stored account data into
        // the map sent to the server.
        mMessageMap.clear();
        mMessageMap.put("openId", platform.getDb().getUserId());
        mMessageMap.put("unionId", platform.getDb().get("unionid"));
        mMessageMap.put("nickName", platform.getDb().getUserName());
        mMessageMap.put("userIcon", platform.getDb().getUserIcon());
        // bindType is "7" for QQ, "8" for WeChat and empty for any other platform.
        String bindType = "";
        if (QQ.NAME.equals(platform.getName())) {
            bindType = "7";
        } else if (Wechat.NAME.equals(platform.getName())) {
            bindType = "8";
        }
        mMessageMap.put("bindType", bindType);//login method known to the server

        // Only arg1 is set: the success case in mHandler reads its data from mMessageMap, not from
        // msg.obj.
        Message message = new Message();
        message.arg1 = 3;
        mHandler.sendMessage(message);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Message message = new Message();
        message.arg1 = 1;
        message.obj = "取消授权!";
        mHandler.sendMessage(message);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        Message message = new Message();
        message.arg1 = 2;
        message.obj = "找不到应用或应用版本过低，授权失败!";
        mHandler.sendMessage(message);
    }

    /**
     * Shows the popup with the other login methods
     */
    public void initPopData() {
        // The fourth argument makes the popup focusable, so it takes input focus while shown.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationBottomFade);
        // A colour with zero alpha, so the popup keeps a transparent background; a background
        // drawable is set so outside touches can dismiss the popup.
        ColorDrawable dw = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(dw);
        // A fresh, unattached inflation of the page layout is passed only as the anchor view for
        // showAtLocation.
        View rootView = getLayoutInflater().inflate(R.layout.activity_login_first, null);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims the activity window to 40% while the popup is open; popupDismissListener sets it
        // back to 1.
        backgroundAlpha(0.4f);
        popupWindow.setOnDismissListener(new popupDismissListener());
    }

    /**
     * Sets the window alpha (0 transparent, 1 opaque) and adds FLAG_DIM_BEHIND before applying the
     * attributes.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    @Override
    public void onUnBind(ErrorEntity errorEntity) {
        // Only the result code "101" opens phone binding; any other result leaves the user on this
        // page.
        if ("101".equals(errorEntity.getResult())) {
            //open the bind phone page
            BindPhoneActivity.startMe(this, BIND_PHONE, mMessageMap);
        }
    }

    @Override
    public void onDistribution(final NewPersonBean bean, String isReadAgreement) {
        // Marks the result as successful before processLogin; loginSuccess may replace it with a
        // result that carries an index.
        setResult(RESULT_OK);
        this.bean = bean;
        processLogin(bean);
    }

    @Override
    public void onMessageCenterDataFail() {
        // If the message-center request fails the page just finishes; close() has already run by
        // then.
        finish();
    }

    @Override
    public void onMessageCenterData(String json) {
        try {
            // The JSON array is parsed and stored in the per-user database; a parse or insert
            // error is printed and ignored.
            List<MessageCenterBean> noticeBeanList = JSON.parseArray(json, MessageCenterBean.class);
            GreenDaoUtils.insertDBData(noticeBeanList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from phone binding finishes only on RESULT_OK and never falls through to
        // processLogin.
        if (requestCode == BIND_PHONE) {
            if (resultCode == RESULT_OK)
                finish();
            return;
        }
        // Any other request that returns RESULT_OK, after onDistribution has stored bean, repeats
        // the login processing.
        if (resultCode == RESULT_OK && bean != null) {
            processLogin(bean);
        }
    }

    private void processLogin(NewPersonBean bean) {
        NewPersonBean.UserInfoBean userInfo = bean.getUserInfo();
        // The user type is stored before the branch, so UserOperation is updated for every type.
        int userType = userInfo.getUserType(userInfo);
        UserOperation.getInstance().setUserType(userType);
        UserOperation.getInstance().setUserIcon(UrlUtil.wrapHttpURL(userInfo.getUserImage()));
        UserOperation.getInstance().setUserName(userInfo.getUserNickName());
        UserOperation.getInstance().setIsWhiteList(userInfo.getIsWhiteList());
        UserOperation.getInstance().setBindBankCard(bean.isIsBindCard());
        String userId = UserOperation.getInstance().getUserId();
        // A user type of 0 skips the share-info event; both paths end in close().
        if (userType == 0) {
            close();
            return;
        }
        EventBus.getDefault().post(userId, "tag_updata_share_info");
        close();
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        // Read only when present, so without extras mType stays -1 and mIndex stays 0.
        if (intent.hasExtra(JUMP_TYPE)) {
            mType = intent.getIntExtra(JUMP_TYPE, -1);
        }
        if (intent.hasExtra(EXTRA_INDEX)) {
            mIndex = intent.getIntExtra(EXTRA_INDEX, 0);
        }
    }

    @Override
    public void close() {
        // The next page is chosen and started before the database switch and the final
        // super.close().
        loginSuccess();
        //reopen the database of the logged-in user
        DbManager.close();
        // The database is closed and the name switched to the logged-in user's phone number plus
        // ".db", so the getMaxId calls below run after the switch.
        MallApplication.DB_NAME = UserOperation.getInstance().getUserPhone() + ".db";
        //latest stored message id of each message type
        String maxId = MessageCenterHelper.getMaxId("1");
        String maxId1 = MessageCenterHelper.getMaxId("2");
        String maxId2 = MessageCenterHelper.getMaxId("3");
        // Passes the newest stored id of message types "1", "2" and "3" so the presenter can
        // request newer entries; onMessageCenterData stores the reply.
        mPresenter.getMessageCenterData(maxId, maxId1, maxId2);
        // Registers the push alias and tag with the user's id and phone number.
        JpushTagControler.getInstance().setAliasAndTag(this,
                UserOperation.getInstance().getUserId(),
                UserOperation.getInstance().getUserPhone()
        );
        if (getIntent().getExtras() != null
                && getIntent().getExtras().getString("className") != null) {
            //opens the page named by the className extra

            String classNameStr = getIntent().getExtras().getString("className");
            //the extra is removed so the forwarded intent does not carry it again
            getIntent().removeExtra("className");
            // An empty name or this activity's own class name opens nothing, so the login page
            // does not start itself again.
            if (TextUtils.isEmpty(classNameStr) || classNameStr.equals(this.getClass().getName())) {
            } else {
                try {
                    Class cls = Class.forName(classNameStr);
                    ComponentName componentName = new ComponentName(this, cls);
                    // The original intent is reused with only its target changed, so its remaining
                    // extras, such as jump_type, reach the new page; an unknown class name is
                    // printed and skipped.
                    startActivity(getIntent().setComponent(componentName));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        // Called last, after every step above; the base close() runs for login via processLogin
        // and for the TAG_FINISH event alike.
        super.close();
    }

    private void loginSuccess() {
        setResult(RESULT_OK);
        // When this is the only activity left, MainActivity opens whatever mType holds.
        if (ActivityManager.getInstance().getActivityNum() <= 1) {
            //this is the only page left
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        } else {
            // Each targeted branch also requires isUserLogin(). For example, mType 5 with two
            // activities open and a logged-in user opens O2oHomeActivity with fragment 3; with
            // mType -1 nothing is started.
            if (mType == JUMP_CART && UserOperation.getInstance().isUserLogin()) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("fragment", 3);
                startActivity(intent);
            } else if (JUMP_SINGLE_CART == mType && UserOperation.getInstance().isUserLogin()) {
                ShopCartActivity.startMe(this);
            } else if (JUMP_O2O_CART == mType && UserOperation.getInstance().isUserLogin()) {
                //O2O cart
                Intent intentO2O = new Intent(this, O2oHomeActivity.class);
                intentO2O.putExtra("fragment", 2);
                startActivity(intentO2O);
            } else if (JUMP_O2O_ORDER == mType && UserOperation.getInstance().isUserLogin()) {
                //O2O orders
                Intent intentO2O = new Intent(this, O2oHomeActivity.class);
                intentO2O.putExtra("fragment", 3);
                startActivity(intentO2O);
            } else if (JUMP_SECOND_PAGE == mType && UserOperation.getInstance().isUserLogin()) {
                //the second page is a fragment, so its index is returned to the caller
                Intent intentResult = new Intent();
                // Instead of starting a page, the result is replaced by one carrying mIndex, so
                // the caller can switch to that fragment itself.
                intentResult.putExtra(EXTRA_INDEX, mIndex);
                setResult(RESULT_OK, intentResult);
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
                // Each message type opens its own list page, each passing "1" as the type.
                NoticeCenterActivity.startMeByType(this, "1");
            } else if (JUMP_MESSAGE_SALES == mType && UserOperation.getInstance().isUserLogin()) {
                SalesPromotionActivity.startMeByType(this, "1");
            } else if (JUMP_MESSAGE_LOGISTICS == mType && UserOperation.getInstance().isUserLogin()) {
                LogisticsCenterActivity.startMeByType(this, "1");
            }
        }

    }

    /**
     * A post with this tag from anywhere runs the full close() path, including the page jump and
     * database switch.
     */
    @Subscriber(tag = TAG_FINISH)
    public void setTagFinish(String msg) {
        close();
    }

    /**
     * Restores the window brightness after the popup closes, whether from cancel, a login button
     * or an outside touch.
     */
    class popupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            //restore the background brightness
            backgroundAlpha(1f);
        }

    }


    /**
     * Starts the page with no extras, so mType stays -1 and after login only the single-activity
     * case opens a page.
     */
    public static void startMe(Context context) {
        Intent intent = new Intent(context, LoginFirstActivity.class);
        context.startActivity(intent);
    }

}
