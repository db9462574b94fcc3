/*
 * Drives a brand-picker view: requesting a brand list shows the page loading view, and the result
 * or an error arrives as an event-bus event posted under the GET_BRAND_LIST tag. Events reach this
 * presenter only between onCreate, which registers it, and onDestroy, which removes it.
 */
package com.eldatia.mobile_mall.module.product.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.product.view.ISelectBrandView;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.product_entity.ProductFilterEntity;

/**
 * Description  品牌选择器
 */

public class SelectBrandPresenter extends BasePresenter<ISelectBrandView> {
    /**
     * Both subscribers below share this tag, so the type of the posted object decides which one
     * runs.
     */
    private static final String GET_BRAND_LIST = "get_brand_list";

    public SelectBrandPresenter(Context context, ISelectBrandView viewCallback) {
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

    public void getBrandList() {
        mViewCallback.showPageLoadingView();
    }

    @Subscriber(tag = GET_BRAND_LIST)
    public void onGetBrandListEvent(ProductFilterEntity bean) {
        mViewCallback.hidePageLoadingView();
        // A missing response, or a response without data, is shown to the user as a network error.
        if (bean == null || bean.getData() == null) {
            mViewCallback.onNetworkError();
        }
    }

    @Subscriber(tag = GET_BRAND_LIST)
    public void onGetBrandListError(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.onNetworkError();
    }
}
