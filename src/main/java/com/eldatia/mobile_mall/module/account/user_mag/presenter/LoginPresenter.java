/*
 * Drives the phone login screen: it checks the phone and the password or SMS code, posts them to
 * the passport service, and handles the replies that come back as EventBus events tagged by
 * request. A successful reply from a password login, a code login or a third-party bind query goes
 * through onEvent. onEvent stores the user through UserOperation, then getBaseData fetches the
 * distribution-centre header and passes it to the view. The presenter must be registered in
 * onCreate before any request is sent, or the tagged replies have no receiver. It keeps the last
 * phone, hashed password and user in fields shared across these calls.
 */
package com.eldatia.mobile_mall.module.account.user_mag.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.view.ILoginView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.eldatia.mobile_mall.utils.SecretUtils;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.message_entity.MessageListBean;
import com.torsanix.model.person_entity.NewPersonBean;
import com.torsanix.model.user_entity.UserDataBean;
import com.torsanix.model.user_entity.UserEntity;
import com.torsanix.utils.ext.MapUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsCallback;
import okhttp.callback.GenericsTypeCallback;
import okhttp.utils.TypeUtils;

import okhttp3.Call;

/**
 * @desc : 登录模块P层
 */
public class LoginPresenter extends BasePresenter<ILoginView> {
    private Context context;
    /**
     * Last phone given to a login call or to setPhone; onEvent copies it into the stored user.
     */
    private String mPhone;
    /**
     * MD5 of the last password passed to login; code login leaves it unchanged.
     */
    private String mPassword;
    private ILoginView mViewCallback;
    /**
     * Shared by password and code login, so both replies reach the same onEvent and
     * onLoginErrorEvent.
     */
    private static final String TAG_LOGIN_ACTION = "tag_login_action";
    /**
     * User from the latest reply; the callback in getBaseData reads its read-agreement flag.
     */
    private UserEntity userBean;
    private static final String QUERY_BIND_STATE = "query_bind_state";
    private static final String TAG_SETREADAGREEMENTEVENT = "tag_set_readagree";
    private static final String GET_BASE_DATA = "get_base_data_login";

    public LoginPresenter(Context context, ILoginView viewCallback) {
        super(context, viewCallback);
        this.context = context;
        mViewCallback = viewCallback;
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Cancels pending requests tagged TAG_LOGIN_ACTION, then unregisters so later events no
        // longer reach this presenter.
        RestUtils.cancelRequestHandleByTag(TAG_LOGIN_ACTION);
        EventBus.getDefault().unregister(this);
    }

    public void login(String phone, String psw) {
        // The password is hashed before any check, and both fields are set even when a check fails
        // and the method returns early.
        String md5Password = SecretUtils.md5(psw);

        mPhone = phone;
        mPassword = md5Password;
        // Each check shows a toast and returns without sending a request, so one attempt gives one
        // message: empty phone first, then phone format, then password.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(context, "请输入手机号码");
            return;
        }
        if (!Utils.isMobileNum(phone)) {
            ToastUtils.show(context, "请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(md5Password)) {
            ToastUtils.show(context, "请输入密码");
            return;
        }
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", md5Password);
        // generateHandler gets the bean class and TAG_LOGIN_ACTION; the subscriber with that tag
        // and a matching parameter type, onEvent or onLoginErrorEvent, handles the reply.
        RestUtils.post(context, "https://account.shop.example/passport/api/mobile/login", map, generateHandler(UserDataBean.class,
                TAG_LOGIN_ACTION, context));
    }

    @Subscriber(tag = TAG_LOGIN_ACTION)
    public void onEvent(UserDataBean dataBean) {
        // Result "000" marks success; any other result, or missing data, hides the dialog and
        // shows the reply's desc.
        userBean = dataBean.getData();
        if (userBean != null && "000".equals(userBean.getResult())) {
            // When mPhone is empty, the stored user keeps whatever phone the reply carried.
            if (!TextUtils.isEmpty(mPhone)) {
                userBean.setPhone(mPhone);
            }
            // Set for code login too, so the stored password is the one from the latest password
            // login, or null if there was none.
            userBean.setPassword(mPassword);

            // These run before getBaseData, which sends nothing unless UserOperation reports a
            // logged-in user.
            UserOperation.getInstance().onUpgrade();
            UserOperation.getInstance().setVersionCode();
            UserOperation.getInstance().setUserInfo(userBean);

            //分销中心
            getBaseData();

            // 缓存当前的用户ID到崩溃测试中
            CrashReport.setUserId(userBean.getUserId());
        } else {
            mViewCallback.hideLoadingDialog();
            mViewCallback.showToast(dataBean.getDesc());
        }

    }

    @Subscriber(tag = TAG_LOGIN_ACTION)
    public void onLoginErrorEvent(ErrorEntity errorEntity) {
        mViewCallback.hideLoadingDialog();
        if (errorEntity != null) {
            mViewCallback.showToast(errorEntity.getDesc());
        }
    }

    /**
     * 登录用户的分销中心头部信息
     */
    public void getBaseData() {
        // Without a logged-in user the method returns quietly and the view gets no callback.
        if (UserOperation.getInstance().isUserLogin()) {
            HashMap<String, String> map = new HashMap<>();
            Type type = TypeUtils.getType(NewPersonBean.class);
            OkRestUtils.postJson(context, "https://app.shop.example/mallapi/apis/mobile/user/index", map, new GenericsTypeCallback<NewPersonBean>(type) {
                @Override
                public void onError(Call call, ErrorEntity error, int loginFlag) {
                    // A failed header request toasts the error and closes the view; a null error
                    // does neither.
                    if (error != null) {
                        mViewCallback.showToast(error.getDesc());
                        mViewCallback.close();
                    }
                }

                @Override
                public void onSuccess(Result<NewPersonBean> response, int loginFlag) {
                    if (response != null && response.getData() != null){
                        // The view gets the header data together with the read-agreement flag of
                        // the user that onEvent stored in userBean.
                        mViewCallback.onDistribution(response.getData(), userBean.getIsReadAgreement());
                    }
                }
            });
        }
    }


    /**
     * 第三方查询是否绑定手机号
     */
    public void queryBindState(Map<String, String> map) {
        mViewCallback.showLoadingDialog();
        // Copies into a fresh map, so a null or empty argument still posts an empty body and the
        // caller's own map is never sent.
        Map<String, String> map1 = new HashMap<>();
        if (!MapUtils.isEmpty(map)) {
            map1.putAll(map);
        }
        // Replies come back under QUERY_BIND_STATE to onQueryBindStateSuccess or
        // onQueryBindStateFail.
        RestUtils.post(context, "https://account.shop.example/passport/api/mobile/thirdLogin", map1, generateHandler
                (UserDataBean.class, QUERY_BIND_STATE, context));
    }


    @Subscriber(tag = QUERY_BIND_STATE)
    public void onQueryBindStateSuccess(UserDataBean bean) {
        // Shows the reply's desc, then runs the normal login storage path; if the result is not
        // "000", onEvent shows the desc a second time.
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
        onEvent(bean);
    }

    @Subscriber(tag = QUERY_BIND_STATE)
    public void onQueryBindStateFail(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
        // Every failure of the query, whatever its cause, reaches onUnBind with the error.
        mViewCallback.onUnBind(bean);
    }

    /**
     * Lets a caller supply the phone that onEvent copies into the stored user, for flows such as
     * queryBindState that take no phone.
     */
    public void setPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    /**
     * 验证码登录
     */
    public void loginByMsg(String phone, String sendCode) {
        // Stored before validation, as in login; mPassword is not touched, so onEvent stores the
        // password from an earlier password login, if any.
        mPhone = phone;

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(context, "请输入手机号码");
            return;
        }

        if (!Utils.isMobileNum(phone)) {
            ToastUtils.show(context, "请输入正确的手机号码");
            return;
        }

        if (TextUtils.isEmpty(sendCode)) {
            ToastUtils.show(context, "请输入验证码");
            return;
        }

        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", sendCode);
        // The reply goes to the same onEvent and onLoginErrorEvent as a password login.
        RestUtils.post(context, "https://account.shop.example/passport/api/mobile/codeLogin", map,
                generateHandler(UserDataBean.class, TAG_LOGIN_ACTION, context));
    }


    /**
     * The three max ids go into the JSON body as given; the page loading view is hidden on both
     * outcomes before the view gets the list or the failure call.
     */
    public void getMessageCenterData(String maxNoticeId, String maxActivityId, String maxOrderId) {
        mViewCallback.showPageLoadingView();
        Map<String, String> map = new HashMap<>();
        map.put("maxNoticeId", maxNoticeId);
        map.put("maxActivityId", maxActivityId);
        map.put("maxOrderId", maxOrderId);

        OkRestUtils.postJson(context, "https://app.shop.example/mallapi/api/notice/list", map, new GenericsCallback<MessageListBean>() {
            @Override
            public void onSuccess(MessageListBean response, int loginFlag) {
                mViewCallback.hidePageLoadingView();
                mViewCallback.onMessageCenterData(response.getData());
            }

            @Override
            public void onError(Call call, ErrorEntity error, int loginFlag) {
                mViewCallback.hidePageLoadingView();
                mViewCallback.onMessageCenterDataFail();
            }
        });
    }

}
