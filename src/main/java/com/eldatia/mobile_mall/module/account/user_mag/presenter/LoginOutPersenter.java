/*
 * Drives the settings screen's account actions: a locally stored push-notification switch, logout,
 * a security-status query and binding a referee and salesman. Network calls return through
 * event-bus subscribers paired by tag, registered in onCreate and removed in onDestroy. Logout
 * ends the same way whether the server call succeeds or fails: the view is told the logout
 * succeeded, the customer-service chat is disconnected and exited, the saved consultation info and
 * the unread count are reset, and the database is closed. getBaseData and setRefereeAndSaleMan do
 * nothing unless a user is logged in.
 */
package com.eldatia.mobile_mall.module.account.user_mag.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.sobot.chat.SobotApi;
import com.tencent.bugly.crashreport.CrashReport;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.greendao.DbManager;
import com.eldatia.mobile_mall.module.account.user_mag.view.ILoginOutView;
import com.eldatia.mobile_mall.module.common.rest.UserRest;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.eldatia.mobile_mall.utils.SobotUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.user_entity.ConsultingBean;
import com.torsanix.model.user_entity.RefereeAndSaleManBean;
import com.torsanix.model.user_entity.UserDataBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginOutPersenter extends BasePresenter<ILoginOutView> {

    /**
     * Each tag pairs a request's handler with its success subscriber and its ErrorEntity
     * subscriber.
     */
    final String LOGIN_OUT = "login_out";
    final String GET_SAFE_DATA = "get_safe_data";
    private static final String CHECK_REFEREE_SALESMAN = "setting_check_referee_salesman";
    private static final String SET_REFERE_SALEMAN = "set_referee";
    private static final String GET_REFERE_SALEMAN = "get_referee";

    /**
     * The referee and salesman passed to the last setRefereeAndSaleMan call, kept so the success
     * handler can echo them to the view; they may be null or empty.
     */
    private String mReferee;
    private String mSalesman;


    public LoginOutPersenter(Context context, ILoginOutView mViewCalback) {
        super(context, mViewCalback);
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化推送标志
     */
    public void initPushFlag() {
        // Reads the boolean that setPushFlag stores under "push_flag" and passes it to the view.
        mViewCallback.onSetPushFlag(ConfigOperation.getInstance().getTinyDB().getBoolean("push_flag"));
    }

    public void setPushFlag(boolean isOk) {
        // Only saves the switch locally; no request is sent here.
        ConfigOperation.getInstance()
                .getTinyDB().putBoolean("push_flag", isOk);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    public void loginOut(String userId) {
        mViewCallback.showPageLoadingView();
        // Building the request is delegated to UserRest; the generated handler routes the reply to
        // the LOGIN_OUT subscribers.
        UserRest.loginOut(context, userId, generateHandler(BaseEntity.class, LOGIN_OUT, context));
    }

    @Subscriber(tag = LOGIN_OUT)
    public void onLoginOutEvent(BaseEntity bean) {
        mViewCallback.hidePageLoadingView();
        ToastUtils.show(context, bean.getDesc());
        mViewCallback.loginOutSuccess();
        SobotApi.disSobotChannel(context);
        SobotApi.exitSobotChat(context);
        ConfigOperation.getInstance().getTinyDB()
                .putString("information", GsonUtils.parseToString(new ConsultingBean()));
        SobotUtils.UNREAD_COUNT = 0;
        DbManager.close();
    }

    @Subscriber(tag = LOGIN_OUT)
    public void onLoginOutError(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        // A failed logout request shows a fixed message rather than the server's description, then
        // performs the same cleanup as the success path, so both outcomes end with loginOutSuccess
        // on the view.
        mViewCallback.showToast("注销成功");
        mViewCallback.loginOutSuccess();
        SobotApi.disSobotChannel(context);
        SobotApi.exitSobotChat(context);
        ConfigOperation.getInstance().getTinyDB()
                .putString("information", GsonUtils.parseToString(new ConsultingBean()));
        SobotUtils.UNREAD_COUNT = 0;
        DbManager.close();
    }

    public void getBaseData() {
        if (!UserOperation.getInstance().isUserLogin())
            return;

        // The loading dialog is shown only after the login check, so a logged-out call leaves the
        // screen untouched.
        mViewCallback.showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        RestUtils.post(context, "https://app.mall.example/member/public/mobile/accountSafe/v1/checkUserSafe", map,
                generateHandler(UserDataBean.class, GET_SAFE_DATA, context));
    }

    @Subscriber(tag = GET_SAFE_DATA)
    public void onGetBaseDataEvent(UserDataBean bean) {
        mViewCallback.hideLoadingDialog();
        mViewCallback.onUserData(bean.getData());
        // Both outcomes of the safety query pass an empty user id to the crash reporter.
        CrashReport.setUserId("");
    }

    @Subscriber(tag = GET_SAFE_DATA)
    public void onGetBaseDataError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, 1, bean.getDesc());
        CrashReport.setUserId("");
    }

    /**
     * 设置推荐人和业务员
     */
    public void setRefereeAndSaleMan(String referee, String salesman) {
        if (!UserOperation.getInstance().isUserLogin())
            return;
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();

        // Null or empty values are sent as "", so both keys are always present in the request.
        if (TextUtils.isEmpty(referee)) {
            map.put("referee", "");
        } else {
            map.put("referee", referee);
        }

        if (TextUtils.isEmpty(salesman)) {
            map.put("salesman", "");
        } else {
            map.put("salesman", salesman);
        }
        // The raw arguments are kept, so the view gets back exactly what was passed, including
        // null.
        mReferee = referee;
        mSalesman = salesman;
        RestUtils.post(context, "https://account.mall.example/member/app/mobile/register/bindReferrals", map,
                generateHandler(RefereeAndSaleManBean.class, SET_REFERE_SALEMAN, context));
    }

    /**
     * 接收设置推荐人和业务员
     */
    @Subscriber(tag = SET_REFERE_SALEMAN)
    public void onSetRefereeAndSaleMan(BaseEntity bean) {
        mViewCallback.hideLoadingDialog();
        // The view is updated with the stored pair before the toast, not with values from the
        // response.
        mViewCallback.onSetRefereeAndSalesmanOk(mReferee,mSalesman);
        ToastUtils.show(context, bean.getDesc());
    }

    @Subscriber(tag = SET_REFERE_SALEMAN)
    public void onSetRefereeAndSaleManFail(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
    }

}
