/*
 * Presenter that fetches the audit status with an empty POST body and receives the result over the
 * EventBus by tag: the AuditIntegrateStoreBean subscriber forwards it to the view, and the
 * ErrorEntity one reports failure, toasts the description and signals a network error. Both hide
 * the loading view that the request showed. onCreate must register the presenter before
 * getAuditStateData is called, and onDestroy unregisters it.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.presenter;

import android.content.Context;

import com.loopj.android.http.ext.HttpResponseHandler;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.o2o.warehouse.view.IEStoreView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.integrate_store_entity.AuditIntegrateStoreBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;

public class EStorePresenter extends BasePresenter<IEStoreView> {
    /**
     * Same tag string as in AuditIntegrateStorePresenter; it must remain a constant because the
     * Subscriber annotations read it.
     */
    private final String AUDIT_STATE_RESULT_INFO = "tag_audit_state_info";

    public EStorePresenter(Context context, IEStoreView viewCallback) {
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

    public void getAuditStateData() {
        mViewCallback.showPageLoadingView();
        HashMap<String, String> map = new HashMap<>();

        RestUtils.post(context, "https://app.mall.example/mallapi/appsubwarehouse/v1/appWarehouseMarryStatus", map, new HttpResponseHandler(AuditIntegrateStoreBean.class, AUDIT_STATE_RESULT_INFO, context));
    }

    @Subscriber(tag = AUDIT_STATE_RESULT_INFO)
    public void onAuditStateResultNetValue(AuditIntegrateStoreBean bean) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.onAuditStateResultNetValue(bean);
    }

    @Subscriber(tag = AUDIT_STATE_RESULT_INFO)
    public void onAuditStateResultNetValueError(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.onAuditStateResultNetValueError();
        ToastUtils.show(context,bean.getDesc());
        mViewCallback.onNetworkError();
    }
}
