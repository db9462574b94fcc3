/*
 * Fetches the e-card management data in one unpaged request and passes its data part to the view.
 * getEcardManagerData shows the page loading view and posts the request. The reply returns on the
 * default event bus under a single tag, and the subscriber whose parameter type matches the posted
 * object handles it. Replies are received only between registration in onCreate and removal in
 * onDestroy.
 */
package com.eldatia.mobile_mall.module.e_card.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.e_card.view.IEcardManagerView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.e_card_entity.ECardManagerBean;
import com.torsanix.utils.ext.ToastUtils;

/**
 * Description: eCard 管理 Presenter
 */

public class EcardManagerPresenter extends BasePresenter<IEcardManagerView> {
    //广播接受标志
    private static final String TAG_GET_ECARD_MANAGER = "tag_get_ecard_manager";

    public EcardManagerPresenter(Context context, IEcardManagerView viewCallback) {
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
     * 获取EcardManager的数据
     */
    public void getEcardManagerData() {
        mViewCallback.showPageLoadingView();
        RestUtils.post(context, "https://api.example/mobile-account-service/userAccount/v2/eCardManager", generateHandler(ECardManagerBean.class, TAG_GET_ECARD_MANAGER, context));
    }

    @Subscriber(tag = TAG_GET_ECARD_MANAGER)
    public void onGetEcardManagerData(ECardManagerBean bean) {
        mViewCallback.hidePageLoadingView();
        // A reply without data goes down the failure path, so the view shows its network error
        // state and a toast built from the description of a fresh ErrorEntity.
        if (bean.getData() == null) {
            onGetEcardManagerDataFail(new ErrorEntity());
        } else {
            mViewCallback.onEcardManagerData(bean.getData());
        }
    }

    @Subscriber(tag = TAG_GET_ECARD_MANAGER)
    public void onGetEcardManagerDataFail(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        // On failure the view switches to its network error state before the toast shows the
        // description carried by the error.
        mViewCallback.onNetworkError();
        ToastUtils.show(context, bean.getDesc());
    }
}
