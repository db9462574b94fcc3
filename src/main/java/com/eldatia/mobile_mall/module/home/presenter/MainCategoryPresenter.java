/*
 * Loads the left-hand category list for the category screen and shows an unread dot when an
 * "UNREAD_MESSAGE" bus event arrives. getLeftData posts a JSON request, and its two callbacks
 * route to onLeftDataEvent or onLeftDataError, each of which hides the loading view. onCreate must
 * have registered the presenter before it can receive the unread event.
 */
package com.eldatia.mobile_mall.module.home.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.home.view.IMainCategoryView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.category_entity.LeftTypeListBean;
import com.torsanix.model.common_entity.MessageBean;

import java.util.HashMap;

import okhttp.callback.GenericsCallback;

import okhttp3.Call;

public class MainCategoryPresenter extends BasePresenter<IMainCategoryView> {
    public MainCategoryPresenter(Context context, IMainCategoryView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        // Registration lets onUnreadMessage receive "UNREAD_MESSAGE" events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }


    /**
     * 左侧栏目分类
     */
    public void getLeftData() {
        // The loading view shown here is hidden by both the success and the error path.
        mViewCallback.showPageLoadingView();
        // The request body carries no parameters.
        HashMap<String, String> params = new HashMap<>();
        OkRestUtils.postJson(context, "https://app.shop.example/life-mobile-mall/apis/v2/commodity/queryProductCategoryList", params, new GenericsCallback<LeftTypeListBean>() {

            @Override
            public void onError(Call call, ErrorEntity message, int id) {
                onLeftDataError(message);
            }

            @Override
            public void onSuccess(LeftTypeListBean response, int id) {
                onLeftDataEvent(response);
            }
        });
    }


    public void onLeftDataEvent(LeftTypeListBean response) {
        // Clears any earlier error view before handing the category list to the view.
        mViewCallback.hideLoadErrorView();
        mViewCallback.hidePageLoadingView();
        ((IMainCategoryView) mViewCallback).setDataForLeftCategory(response.getData());
    }

    public void onLeftDataError(ErrorEntity message) {
        mViewCallback.hidePageLoadingView();
        // Passes false to tell the view there is no content to keep on screen after the network
        // error.
        mViewCallback.hasContentWhenNetWorkError(false);
    }

    @Subscriber(tag = "UNREAD_MESSAGE")
    public void onUnreadMessage(MessageBean entity) {
        mViewCallback.showUnreadDot();
    }


}
