/*
 * Loads the category list for the category screen and feeds it back through the view callback.
 * getCategoryData posts location and receiver settings stored in ConfigOperation's TinyDB. The
 * response comes back as EventBus events tagged GET_O2O_CATEGORY, routed to onLeftDataEvent or
 * onLeftDataError by parameter type. onCreate must run first, as it registers for events and sets
 * mConfigOperation.
 */
package com.eldatia.mobile_mall.module.o2o.category.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.module.o2o.category.view.Io2oCategoryView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.common_entity.MessageBean;
import com.torsanix.model.o2o_entity.category_entity.O2oCategoryBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class O2oMainCategoryPresenter extends BasePresenter<Io2oCategoryView> {

    private ConfigOperation mConfigOperation;

    /**
     * Tag shared by the request handler and both subscribers; changing it in one place breaks the
     * link.
     */
    final String GET_O2O_CATEGORY = "get_020_category";

    public O2oMainCategoryPresenter(Context context,
                                    Io2oCategoryView viewCallback) {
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


    public void getCategoryData() {
        // The loading view is hidden again by either subscriber.
        mViewCallback.showPageLoadingView();
        Map<String, String> map = new HashMap<>();
        map.put("city", mConfigOperation.getTinyDB().getString("common_city"));
        // Doubles become strings by concatenation, for example 31.23 gives "31.23".
        map.put("latitude", "" + mConfigOperation.getTinyDB().getDouble("common_latitude"));
        map.put("longitude", "" + mConfigOperation.getTinyDB().getDouble("common_lontitude"));
        map.put("province", mConfigOperation.getTinyDB().getString("common_province"));
        map.put("receiverId", mConfigOperation.getTinyDB().getString("common_receiver_id"));
        map.put("isUseLocation", mConfigOperation.getTinyDB().getString("common_is_use_location"));
        RestUtils.post(context, "https://s1.mall.example/search/api/h1/category", map, generateHandler(O2oCategoryBean.class, GET_O2O_CATEGORY, context));

    }

    @Subscriber(tag = GET_O2O_CATEGORY)
    public void onLeftDataEvent(O2oCategoryBean bean) {
        mViewCallback.hideLoadErrorView();
        mViewCallback.hidePageLoadingView();
        mViewCallback.setDataForCategory(bean.getData(), "");
    }

    @Subscriber(tag = GET_O2O_CATEGORY)
    public void onLeftDataError(ErrorEntity entity) {
        mViewCallback.hidePageLoadingView();
        // Result "1" is shown as an empty category list with the server's description as the tip;
        // any other error shows the network-error view.
        if ("1".equals(entity.getResult())) {
            mViewCallback.setDataForCategory(new ArrayList<O2oCategoryBean.CategoryItems>(), entity.getDesc());
        } else {
            mViewCallback.hasContentWhenNetWorkError(false);
        }
    }

    @Subscriber(tag = "tag_choose_map_address")
    public void onChangeAddress(String addressInfo) {
        // Choosing a new map address reloads categories for the new location.
        getCategoryData();
    }

    @Subscriber(tag = "UNREAD_MESSAGE")
    public void onUnreadMessage(MessageBean bean) {
        // Only shows the dot; the fragment hides it again in onResume when the count is zero.
        mViewCallback.showUnreadDot();
    }

}
