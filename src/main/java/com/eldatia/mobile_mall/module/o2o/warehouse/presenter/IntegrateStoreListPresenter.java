/*
 * Presenter that saves a store form: submitStoreData copies the entity's fields into a POST map
 * for the AppSaveWarehouse endpoint, and the outcome returns over the EventBus under one tag. The
 * BaseEntity subscriber hands the response to the view, and the ErrorEntity subscriber signals
 * failure and toasts the server description; both hide the loading view the submit showed. The
 * presenter must be registered by onCreate before submitting.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.presenter;

import android.content.Context;

import com.loopj.android.http.ext.HttpResponseHandler;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.o2o.warehouse.view.IIntegrateStoreListView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.integrate_store_entity.MyStoreDataEntity;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class IntegrateStoreListPresenter extends BasePresenter<IIntegrateStoreListView> {

    private static final String TAG_SAVE_WAREHOUSE_RESULT_INFO = "save_warehouse_result_info";

    public IntegrateStoreListPresenter(Context context, IIntegrateStoreListView viewCallback) {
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

    public void submitStoreData(MyStoreDataEntity entity) {
        mViewCallback.showPageLoadingView();
        Map<String, String> map = new HashMap<>();
        map.put("applyId",entity.getApplyId());
        map.put("integrateStoreId",entity.getIntegrateStoreId());
        // Some request keys differ from the entity getters: the district goes out as area and
        // areaCode, the store title as subShopName and the store name as receiveName.
        map.put("province",entity.getProvince());
        map.put("provinceCode",entity.getProvinceCode());
        map.put("city",entity.getCity());
        map.put("cityCode",entity.getCityCode());
        map.put("area",entity.getDistrict());
        map.put("areaCode",entity.getDistrictCode());
        map.put("subShopName",entity.getStoreTitle());
        map.put("detailAddress",entity.getDetailAddress());
        map.put("receiveName",entity.getStoreName());

        RestUtils.post(context, "https://app.mall.example/mallapi/appsubwarehouse/v1/AppSaveWarehouse", map, new HttpResponseHandler(BaseEntity.class, TAG_SAVE_WAREHOUSE_RESULT_INFO, context));
    }

    /**
     * The two subscribers share one tag and differ only in parameter type, which decides which of
     * them handles a posted result.
     */
    @Subscriber(tag = TAG_SAVE_WAREHOUSE_RESULT_INFO)
    public void onMatchIntegrateStoreNetValue(BaseEntity bean) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.onIntegrateStoreListNetValue(bean);
    }

    @Subscriber(tag = TAG_SAVE_WAREHOUSE_RESULT_INFO)
    public void onMatchIntegrateStoreNetValueError(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.onIntegrateStoreListNetValueError();
        ToastUtils.show(context,bean.getDesc());
    }
}
