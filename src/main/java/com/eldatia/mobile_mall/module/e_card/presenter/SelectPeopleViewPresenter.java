/*
 * Fetches a list of owner entries in one request with no parameters and hands it to the view. The
 * reply comes back on the default event bus under one tag. Either the list subscriber or the
 * failure subscriber runs, according to whether the posted object is the list entity or an
 * ErrorEntity. Registration in onCreate and removal in onDestroy bound the time replies arrive.
 */
package com.eldatia.mobile_mall.module.e_card.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.e_card.view.ISelectPeopleView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.product_entity.MyMallOwnerListEntity;
import com.torsanix.utils.ext.ToastUtils;

/**
 * Description: 选择好友的 presenter
 */

public class SelectPeopleViewPresenter extends BasePresenter<ISelectPeopleView> {
    private static final String TAG_GET_PEOPPLE_LIST = "tag_get_people_list";//好友列表广播标记

    public SelectPeopleViewPresenter(Context context, ISelectPeopleView viewCallback) {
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
     * 获取好友列表
     */
    public void getPeopleList() {
        mViewCallback.showPageLoadingView();
        RestUtils.post(context, "https://api.example/mobile-account-service/userAccount/queryDistributor", generateHandler(MyMallOwnerListEntity.class, TAG_GET_PEOPPLE_LIST, context));
    }

    /**
     * 获取到数据
     *
     * @param bean
     */
    @Subscriber(tag = TAG_GET_PEOPPLE_LIST)
    public void onGetPeopleList(MyMallOwnerListEntity bean) {
        mViewCallback.hidePageLoadingView();
        // A reply with no data only switches the view to its network error state. It does not go
        // through the failure handler, so no toast is shown in that case.
        if (bean.getData() == null) {
            mViewCallback.onNetworkError();
        } else {
            mViewCallback.onPeopleList(bean.getData());
        }
    }

    /**
     * 获取数据失败
     *
     * @param bean
     */
    @Subscriber(tag = TAG_GET_PEOPPLE_LIST)
    public void onGetPeopleListFail(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.onNetworkError();
        ToastUtils.show(context, bean.getDesc());
    }

}
