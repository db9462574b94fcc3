/*
 * Loads location-based categories and hands them to an IMallCategoryView, with replies arriving
 * through the event bus. onCreate registers the presenter and fetches ConfigOperation, so it must
 * run before getCategoryData; onDestroy unregisters it. getCategoryData posts the stored city,
 * coordinates, province, receiver and location flag. The network handler then publishes the reply
 * under GET_O2O_CATEGORY, where the subscribers below pick it up. An address-change event triggers
 * a fresh load.
 */
package com.eldatia.mobile_mall.module.mall_owner.category.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.module.mall_owner.category.view.IMallCategoryView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.o2o_entity.category_entity.O2oCategoryBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MallMainCategoryPresenter extends BasePresenter<IMallCategoryView> {
    private ConfigOperation mConfigOperation;

    public MallMainCategoryPresenter(Context context, IMallCategoryView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
        mConfigOperation = ConfigOperation.getInstance();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * This tag ties the request handler to the subscribers; changing it on only one side would
     * leave replies undelivered.
     */
    final String GET_O2O_CATEGORY = "get_020_category";//获取分类

    public void getCategoryData() {
        mViewCallback.showPageLoadingView();
        Map<String, String> param = new HashMap<>();
        param.put("city", mConfigOperation.getTinyDB().getString("common_city"));
        param.put("latitude", mConfigOperation.getTinyDB().getDouble("common_latitude") + "");
        param.put("longitude", mConfigOperation.getTinyDB().getDouble("common_lontitude") + "");
        param.put("province", mConfigOperation.getTinyDB().getString("common_province"));
        param.put("receiverId", mConfigOperation.getTinyDB().getString("common_receiver_id"));
        param.put("isUseLocation", mConfigOperation.getTinyDB().getString("common_is_use_location"));
        RestUtils.post(context, "https://s1.mall.example/search/api/v1/periphery/category", param, generateHandler(O2oCategoryBean.class, GET_O2O_CATEGORY, context));
    }

    /**
     * Both subscribers share this tag; the event's type, a category bean or an ErrorEntity,
     * decides which one runs.
     */
    @Subscriber(tag = GET_O2O_CATEGORY)
    public void onLeftDataEvent(O2oCategoryBean response) {
        mViewCallback.hideLoadErrorView();
        mViewCallback.hidePageLoadingView();
        mViewCallback.setDataForCategory(response.getData(), "");
    }

    @Subscriber(tag = GET_O2O_CATEGORY)
    public void onLeftDataError(ErrorEntity error) {
        mViewCallback.hidePageLoadingView();
        // Result "1" is shown as an empty list with the error description as its message; any
        // other result shows the network-error state with no content.
        if ("1".equals(error.getResult())) {
            mViewCallback.setDataForCategory(new ArrayList<O2oCategoryBean.CategoryItems>(), error.getDesc());
        } else {
            mViewCallback.hasContentWhenNetWorkError(false);
        }
    }

    /**
     * The address argument is unused; getCategoryData rereads the stored location values.
     */
    @Subscriber(tag = "tag_choose_map_address")
    public void onChangeAddress(String address) {
        getCategoryData();
    }

}
