/*
 * Drives the profit home screen and agent binding. Each of the four request flows posts with its
 * own tag, and a pair of @Subscriber methods per tag receives either the success entity or an
 * ErrorEntity. Each of those methods first hides the loading view that the request opened. Replies
 * arrive only once onCreate has registered the instance. queryAgentBind stores the phone in mPhone
 * so that querySuccess can pass it to hasNotBind, and a second query sent before the first reply
 * overwrites it.
 */
package com.eldatia.mobile_mall.module.profit_manager.presenter;

import android.content.Context;

import com.loopj.android.http.ext.HttpResponseHandler;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.profit_manager.view.IProfitManagerView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.profit_entity.IsBind;
import com.torsanix.model.profit_entity.ProfitHomeBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class ProfitManagerPresenter extends BasePresenter<IProfitManagerView> {
    /**
     * These tags pair each request with its subscribers: a reply reaches only the methods
     * annotated with the same string. Using the shared constants on both sides keeps the two in
     * step when a value changes.
     */
    public static final String TAG_HOME = "tag_profit_home";
    private static final String GET_CODE = "tag_get_code";
    private static final String TAG_BIND = "bind_tag";
    private static final String TAG_QUERY_BIND ="query_bind_tag";

    /**
     * Holds the last phone given to queryAgentBind for the not-bound branch of querySuccess; it is
     * null until the first query.
     */
    private String mPhone;


    public ProfitManagerPresenter(Context context, IProfitManagerView viewCallback) {
        super(context, viewCallback);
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
     * The request carries an empty parameter map; onHomeSuccess or onHomeFailure closes the
     * loading view opened here.
     */
    public void getData() {
        HashMap<String, String> params = new HashMap<>();
        mViewCallback.showPageLoadingView();
        RestUtils.post(context, "https://app.mall.example/mobile-account-service/wholesalePushAmount/businessHome", params,
                new HttpResponseHandler(ProfitHomeBean.class, TAG_HOME, context));
    }

    @Subscriber(tag = TAG_HOME)
    public void onHomeSuccess(ProfitHomeBean data) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.showHomeData(data);
    }

    @Subscriber(tag = TAG_HOME)
    public void onHomeFailure(ErrorEntity errorEntity) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.getDataFail();
    }

    /**
     * Every request sends a fixed smsCode value along with the phone. The GET_CODE subscribers
     * show the server's desc whether the call succeeds or fails.
     */
    public void getCode(String phone) {
        mViewCallback.showPageLoadingView();
        Map<String, String> stringParams = new HashMap<>();
        stringParams.put("phone",   phone);
        stringParams.put("smsCode",   "sms_411");
        RestUtils.post(context, "https://app.mall.example/life-sms-v2/app/v2/getCode", stringParams, generateHandler(BaseEntity.class, GET_CODE, context));

    }

    @Subscriber(tag = GET_CODE)
    public void getCodeSuccess(BaseEntity data) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.showToast(data.getDesc());

    }

    @Subscriber(tag = GET_CODE)
    public void getCodeFailure(ErrorEntity errorEntity) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.showToast(errorEntity.getDesc());
    }


    public void bindAgent(String agentPhone,String smsCode) {
        mViewCallback.showPageLoadingView();
        Map<String, String> stringParams = new HashMap<>();
        stringParams.put("agentPhone", agentPhone);
        stringParams.put("smsCode", smsCode);

        RestUtils.post(context, "https://app.mall.example/mobile-account-service/wholesalePushAmount/agentBind", stringParams, new HttpResponseHandler(BaseEntity.class,
                TAG_BIND, context));

    }

    /**
     * A null entity just closes the loading view. Otherwise bindAgentSuccess runs first, and the
     * message is then shown through ToastUtils with the context rather than through the view's
     * showToast used on failure.
     */
    @Subscriber(tag = TAG_BIND)
    public void onSuccess(BaseEntity data) {
        mViewCallback.hidePageLoadingView();
        if (data != null) {
            mViewCallback.bindAgentSuccess();
            ToastUtils.show(context,data.getDesc());
        }
    }

    @Subscriber(tag = TAG_BIND)
    public void onFailure(ErrorEntity errorEntity) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.showToast(errorEntity.getDesc());
    }

    public void queryAgentBind(String phone) {
        mViewCallback.showPageLoadingView();
        Map<String, String> stringParams = new HashMap<>();
        stringParams.put("agentPhone",   phone);
        mPhone = phone;
        RestUtils.post(context, "https://app.mall.example/mobile-account-service/wholesalePushAmount/queryAgentBind", stringParams,
                new HttpResponseHandler(IsBind.class, TAG_QUERY_BIND, context));
    }

    /**
     * A failed query still leaves mPhone set to the queried phone; only a later query replaces it.
     */
    @Subscriber(tag = TAG_QUERY_BIND)
    public void queryFail(ErrorEntity errorEntity) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.showToast(errorEntity.getDesc());
    }

    @Subscriber(tag = TAG_QUERY_BIND)
    public void querySuccess(IsBind data) {
        mViewCallback.hidePageLoadingView();
        // A reply without a data object just clears the loading view. When bound, the server's
        // desc is shown; otherwise the stored phone goes to the not-bound path.
        if (data.getData() == null) {
            return;
        }
        if (data.getData().isBind()){
            mViewCallback.hasBind(data.getDesc());
        }else{
            mViewCallback.hasNotBind(mPhone);
        }
    }


}
