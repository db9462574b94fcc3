/*
 * Presenter that posts three requests through RestUtils: the audit status, deleting a store and
 * loading a store's edit page, the last two keyed by applyId. Each request passes an
 * HttpResponseHandler carrying a tag, and the result comes back through the EventBus to the pair
 * of subscribers sharing that tag, which differ only in parameter type: the response bean on
 * success, ErrorEntity on failure. Every request shows the page loading view and every subscriber
 * hides it. onCreate must run before any request so the subscribers are registered, and onDestroy
 * unregisters them.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.presenter;

import android.content.Context;

import com.loopj.android.http.ext.HttpResponseHandler;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.o2o.warehouse.view.IAuditIntegrateStoreView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.integrate_store_entity.AuditIntegrateStoreBean;
import com.torsanix.model.integrate_store_entity.EditIntegrateStoreBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class AuditIntegrateStorePresenter extends BasePresenter<IAuditIntegrateStoreView> {

    /**
     * Tags tie each request's handler to its subscribers; they must stay compile-time constants
     * because the Subscriber annotations reference them. The audit tag string is the same one
     * EStorePresenter uses.
     */
    private final String AUDIT_STATE_RESULT_INFO = "tag_audit_state_info";
    private final String DELETE_RESULT_INFO = "tag_delete_result_info";
    private final String EDIT_PAGE_RESULT_INFO = "tag_edit_page_result_info";

    public AuditIntegrateStorePresenter(Context context, IAuditIntegrateStoreView viewCallback) {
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

        // The map is empty, so the status request carries no parameters of its own.
        RestUtils.post(context, "https://app.mall.example/mallapi/appsubwarehouse/v1/appWarehouseMarryStatus", map, new HttpResponseHandler(AuditIntegrateStoreBean.class, AUDIT_STATE_RESULT_INFO, context));
    }

    @Subscriber(tag = AUDIT_STATE_RESULT_INFO)
    public void onAuditStateResultNetValue(AuditIntegrateStoreBean bean) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.onAuditStateResultNetValue(bean);
    }

    /**
     * On failure the view is told twice, first through the dedicated error callback and then
     * through onNetworkError, with the server description shown as a toast between them.
     */
    @Subscriber(tag = AUDIT_STATE_RESULT_INFO)
    public void onAuditStateResultNetValueError(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.onAuditStateResultNetValueError();
        ToastUtils.show(context,bean.getDesc());
        mViewCallback.onNetworkError();
    }

    /**
     * 删除门店
     */
    public void deleteStore(String applyId) {
        mViewCallback.showPageLoadingView();
        Map<String, String> map = new HashMap<>();
        map.put("applyId", applyId);
        RestUtils.post(context, "https://app.mall.example/mallapi/appsubwarehouse/v1/delete", map,  new HttpResponseHandler(BaseEntity.class, DELETE_RESULT_INFO, context));
    }

    @Subscriber(tag = DELETE_RESULT_INFO)
    public void onDeleteResultNetValue(BaseEntity entity) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.onDeleteResultNetValue();

    }
    /**
     * Unlike the audit failure, delete and edit failures only hide loading and toast the
     * description; the view gets no failure callback.
     */
    @Subscriber(tag = DELETE_RESULT_INFO)
    public void onDeleteResultNetValueError(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        ToastUtils.show(context,bean.getDesc());

    }

    /**
     * 编辑门店
     */
    public void editPageStore(String applyId) {
        mViewCallback.showPageLoadingView();
        Map<String, String> map = new HashMap<>();
        map.put("applyId", applyId);

        RestUtils.post(context, "https://app.mall.example/mallapi/appsubwarehouse/v1/editPage", map,  new HttpResponseHandler(EditIntegrateStoreBean.class, EDIT_PAGE_RESULT_INFO, context));
    }

    @Subscriber(tag = EDIT_PAGE_RESULT_INFO)
    public void onEditPageResultNetValue(EditIntegrateStoreBean bean) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.onEditPageResultNetValue(bean);
    }
    @Subscriber(tag = EDIT_PAGE_RESULT_INFO)
    public void onEditPageResultNetValueError(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        ToastUtils.show(context,bean.getDesc());

    }
}
