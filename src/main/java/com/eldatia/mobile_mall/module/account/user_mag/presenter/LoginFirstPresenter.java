/*
 * Completes a third-party login and loads the data shown after it. queryBindState posts the
 * caller's login parameters. When the reply carries a user whose result is "000", onEvent resets
 * local user storage, saves that user, fetches the member index data and tags crash reports with
 * the user id. getBaseData then passes the member data and the user's agreement flag to the view,
 * and getMessageCenterData separately loads notice lists. The bind query replies through an
 * event-bus subscriber pair registered in onCreate; the other two requests use direct callbacks.
 */
package com.eldatia.mobile_mall.module.account.user_mag.presenter;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.view.ILoginFirstView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.eldatia.mobile_mall.network_helper.RestUtils;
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

public class LoginFirstPresenter extends BasePresenter<ILoginFirstView> {

    /**
     * Used both when building the request handler and on the success and failure subscribers,
     * which are separated by parameter type.
     */
    private static final String QUERY_BIND_STATE = "query_bind_state";

    /**
     * Set by onEvent from the bind reply and read later in getBaseData's success callback for the
     * agreement flag.
     */
    private UserEntity userBean;


    public LoginFirstPresenter(Context context, ILoginFirstView mViewCallback) {
        super(context, mViewCallback);
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

    }

    /**
     * 查询绑定商城账户
     */
    public void queryBindState(Map<String, String> map) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map1 = new HashMap<>();
        // An empty map is skipped, leaving an empty request body; otherwise the caller's entries
        // are copied into a new map, so the argument itself is not changed.
        if (!MapUtils.isEmpty(map)) {
            map1.putAll(map);
        }


        RestUtils.post(context,
                "https://account.mall.example/passport/api/mobile/thirdLogin",
                map1,
                generateHandler(UserDataBean.class, QUERY_BIND_STATE, context));
    }

    @Subscriber(tag = QUERY_BIND_STATE)
    public void onQueryBindStateSuccess(UserDataBean bean) {

        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
        onEvent(bean);

    }

    @Subscriber(tag = QUERY_BIND_STATE)
    public void onQueryBindStateFail(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
        // The failure is handed to the view through onUnBind with the error entity, so the view
        // decides what the unbound path does.
        mViewCallback.onUnBind(bean);
    }

    private void onEvent(UserDataBean dataBean) {

        userBean = dataBean.getData();

        // Only a non-null user with result "000" counts as bound; any other reply still shows its
        // toast but changes no local state.
        if (userBean != null && "000".equals(userBean.getResult())) {
            UserOperation.getInstance().onUpgrade();
            UserOperation.getInstance().setVersionCode();
            UserOperation.getInstance().setUserInfo(userBean);
            // setUserInfo must run first, because getBaseData returns early unless isUserLogin
            // reports a logged-in user.
            getBaseData();
            CrashReport.setUserId(userBean.getUserId());
        }

    }

    public void getBaseData() {

        // With no logged-in user, nothing is requested and the view gets no callback.
        if (!UserOperation.getInstance().isUserLogin())
            return;

        HashMap<String, String> map = new HashMap<>();
        Type type = TypeUtils.getType(NewPersonBean.class);
        OkRestUtils.postJson(context,
                "https://app.mall.example/mallapi/apis/mobile/user/index",
                map,
                new GenericsTypeCallback<NewPersonBean>(type) {
                    @Override
                    public void onError(Call call, ErrorEntity errorEntity, int id) {
                        // On an error with an entity, the message is shown and the view is closed;
                        // a null entity leaves the view open.
                        if (errorEntity != null) {
                            mViewCallback.showToast(errorEntity.getDesc());
                            mViewCallback.close();
                        }
                    }

                    @Override
                    public void onSuccess(Result<NewPersonBean> response, int id) {
                        if (response != null && response.getData() != null) {
                            // The agreement flag comes from the user saved by onEvent rather than
                            // from this response.
                            mViewCallback.onDistribution(response.getData(), userBean.getIsReadAgreement());
                        }
                    }

                });
    }

    public void getMessageCenterData(String maxNoticeId, String maxActivityId, String maxOrderId) {
        mViewCallback.showPageLoadingView();
        Map<String, String> map = new HashMap<>();
        map.put("maxNoticeId", maxNoticeId);
        map.put("maxActivityId", maxActivityId);
        map.put("maxOrderId", maxOrderId);
        // Unlike the other calls here, this request is sent through postJsonByTag with the tag
        // "LoginFirst".
        OkRestUtils.postJsonByTag(context,
                "LoginFirst",
                "https://app.mall.example/mallapi/api/notice/list",
                map,
                new GenericsCallback<MessageListBean>() {

                    @Override
                    public void onError(Call call, ErrorEntity errorEntity, int id) {
                        // Errors only remove the loading view; the view receives no message data.
                        mViewCallback.hidePageLoadingView();
                    }

                    @Override
                    public void onSuccess(MessageListBean m, int id) {
                        mViewCallback.hidePageLoadingView();
                        mViewCallback.onMessageCenterData(m.getData());
                    }
                });
    }

}
