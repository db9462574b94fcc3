/*
 * Loads the category tree for one module and hands it to the view. getModuleCategory shows the
 * loading view and posts the module id; the response comes back as an event tagged
 * GET_MODULE_CATEGORY and is handled by one of two subscribers, chosen by its type. Results reach
 * the presenter only while it is registered, between onCreate and onDestroy.
 */
package com.eldatia.mobile_mall.module.module_category.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.module_category.view.IMainCategoryView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.category_entity.ModuleCategoryBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页 左分类 presenter
 */

public class MainCategoryPresenter extends BasePresenter<IMainCategoryView> {

    /**
     * The tag is shared by the request handler and both subscribers; these must match for a
     * response to arrive here.
     */
    final String GET_MODULE_CATEGORY = "get_left_category";

    public MainCategoryPresenter(Context context, IMainCategoryView viewCallback) {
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

    public void getModuleCategory(String moduleId){
        mViewCallback.showPageLoadingView();
        Map<String, String> params = new HashMap<>();
        params.put("moduleId", moduleId);
        RestUtils.post(context, "https://app.mall.example/mobile-mall/apis/v1/commodity/queryCategoryListByModule", params,
                generateHandler(ModuleCategoryBean.class, GET_MODULE_CATEGORY, context));
    }

    /**
     * On success, clears the error and loading views before passing the bean's data to the view.
     */
    @Subscriber(tag = GET_MODULE_CATEGORY)
    public void onLeftDataEvent(ModuleCategoryBean bean){
        mViewCallback.hideLoadErrorView();
        mViewCallback.hidePageLoadingView();
        mViewCallback.setDataForLeftCategory(bean.getData());
    }

    @Subscriber(tag = GET_MODULE_CATEGORY)
    public void onLeftDataError(ErrorEntity entity){
        mViewCallback.hidePageLoadingView();
        mViewCallback.hasContentWhenNetWorkError(false);
    }

}
