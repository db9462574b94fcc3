/*
 * Fetches the wallet management data in one request and passes its data part to the view.
 * getWalletManagerData shows the page loading view and posts the request with no parameters. The
 * reply comes back on the default event bus under one tag, and the subscriber matching the posted
 * type runs. Registration in onCreate and removal in onDestroy bound the time replies are
 * received.
 */
package com.eldatia.mobile_mall.module.e_card.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.e_card.view.IWalletManagerView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.e_card_entity.WalletManagerBean;
import com.torsanix.utils.ext.ToastUtils;

/**
 * Description:钱包管理Presenter
 */

public class WalletManagerPresenter extends BasePresenter<IWalletManagerView> {

    private static final String GET_WALLET_MANAGER_DATA = "get_wallet_manager_data";//获取钱包管理数据的广播标识值

    /**
     * 构造函数
     *
     * @param context    上下文
     * @param viewCallback 视图回调
     */
    public WalletManagerPresenter(Context context, IWalletManagerView viewCallback) {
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
     * 获取钱包管理数据
     */
    public void getWalletManagerData() {
        mViewCallback.showPageLoadingView();
        RestUtils.post(context, "https://api.example/mobile-account-service/userAccount/accountManage",
                generateHandler(WalletManagerBean.class,GET_WALLET_MANAGER_DATA,context));
    }

    /**
     * 获取钱包管理数据回调
     *
     * @param bean
     */
    @Subscriber(tag = GET_WALLET_MANAGER_DATA)
    public void onWalletManagerData(WalletManagerBean bean) {
        mViewCallback.hidePageLoadingView();
        // The data part is forwarded as it is. Unlike the e-card manager and result presenters, a
        // reply without data does not switch to the failure path here.
        mViewCallback.onWalletManagerData(bean.getData());
    }

    /**
     * 获取钱包管理数据失败回调
     *
     * @param bean
     */
    @Subscriber(tag = GET_WALLET_MANAGER_DATA)
    public void onWalletManagerDataFail(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        // The toast with the error description comes before the view switches to its network error
        // state.
        ToastUtils.show(context,bean.getDesc());
        mViewCallback.onNetworkError();
    }

}
