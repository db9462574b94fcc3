/*
 * Fetches share details for a warehouse shop and hands them to IWarehouseShareView. getShareInfo
 * posts the shop id and saved coordinates, and the reply is posted on the event bus under
 * TAG_SHARE_INFO. The two subscribers share that tag but take different parameter types: a
 * ShareWarehouseEntity goes to the success path, an ErrorEntity to the failure path. The presenter
 * must be registered through onCreate before the request, or neither subscriber receives the
 * result.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.module.o2o.warehouse.view.IWarehouseShareView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.o2o_entity.warehouse_entity.ShareWarehouseEntity;

import java.util.HashMap;
import java.util.Map;

public class WarehouseSharePresenter extends BasePresenter<IWarehouseShareView> {
    /**
     * The same tag is given to generateHandler and to both subscribers, so renaming it in only one
     * place would leave replies unhandled.
     */
    public static final String TAG_SHARE_INFO = "tag_share_info";

    public WarehouseSharePresenter(Context context, IWarehouseShareView viewCallback) {
        super(context, viewCallback);
    }

    /**
     * The loader shown here is hidden only by one of the two subscribers.
     */
    public void getShareInfo(String id) {
        mViewCallback.showPageLoadingView();
        Map<String, String> map = new HashMap<>();
        map.put("shopId", id);
        map.put("longitude", ConfigOperation.getInstance().getTinyDB().getDouble("common_lontitude") +
                "");
        map.put("latitude", ConfigOperation.getInstance().getTinyDB().getDouble("common_latitude") +
                "");
        RestUtils.post(context, "https://app.mall.example/life-h2h/mall/apis/v1/integratedWarehouse/shareInfo",
                map, generateHandler(ShareWarehouseEntity.class, TAG_SHARE_INFO, context));
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    @Subscriber(tag = TAG_SHARE_INFO)
    public void onShareInfoSuccess(ShareWarehouseEntity bean) {
        mViewCallback.hidePageLoadingView();
        // Only the inner data object reaches the view.
        mViewCallback.setShareInfo(bean.getData());
    }

    @Subscriber(tag = TAG_SHARE_INFO)
    public void onShareInfoFailure(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        // Any error entity is shown as a network error, whatever its content.
        mViewCallback.onNetworkError();
    }
}
