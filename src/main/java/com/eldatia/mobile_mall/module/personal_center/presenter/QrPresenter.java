/*
 * Receives share information events tagged TAG_GET_SHARE_INFO and binds the agent data to the
 * view. The subscription lasts from onCreate to onDestroy.
 */
package com.eldatia.mobile_mall.module.personal_center.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.personal_center.view.IQrView;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.home_entity.AgentBean;

public class QrPresenter extends BasePresenter<IQrView> {

    private final String TAG_GET_SHARE_INFO = "tag_get_share_info";

    public QrPresenter(Context context, IQrView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    public void getShareInfo() {
        mViewCallback.showLoadingDialog();


    }

    @Subscriber(tag = TAG_GET_SHARE_INFO)
    public void onGetShareInfo(AgentBean agentBean) {
        mViewCallback.hideLoadingDialog();
        // Binds data only when the bean is non-null and its result equals "000". For any other
        // result the dialog simply closes with no message.
        if (agentBean != null && "000".equals(agentBean.getResult())) {
            mViewCallback.onBindQrInfo(agentBean.getData());
        }
    }

    @Subscriber(tag = TAG_GET_SHARE_INFO)
    public void onGetShareInfoError(ErrorEntity errorEntity) {
        // A null error entity is ignored. Otherwise its description is shown as a toast.
        if (errorEntity != null) {
            mViewCallback.showToast(errorEntity.getDesc());
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }
}
