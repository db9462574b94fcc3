/*
 * Sends a store's application and address details to the server, either to match it with an
 * integrate store or to save a warehouse, and loads the region list, reporting each result to the
 * view. Each request posts a form map through RestUtils with an HttpResponseHandler that carries a
 * tag. The reply comes back as an EventBus event to the @Subscriber methods with that tag: one
 * takes the result bean and the other takes ErrorEntity. onCreate must run before any request,
 * since it registers with the bus and creates the PlaceModel that the region reply is cached into.
 * onDestroy removes the registration.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.presenter;

import android.content.Context;

import com.loopj.android.http.ext.HttpResponseHandler;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.account.address_mag.PlaceModel;
import com.eldatia.mobile_mall.module.o2o.warehouse.view.IMatchIntegrateStoreView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.common_entity.PlaceInfoBean;
import com.torsanix.model.integrate_store_entity.MatchIntegrateStoreBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定综合店
 */

public class MatchIntegrateStorePresenter extends BasePresenter<IMatchIntegrateStoreView> {

    /**
     * The three tags pair each request with its two subscribers. The match and save calls return
     * the same bean type, so only the tag keeps their replies apart.
     */
    private static final String TAG_MATCH_STORE_RESULT_INFO = "match_store_result_info";
    private static final String TAG_SAVE_WAREHOUSE_RESULT_INFO = "save_warehouse_result_info";
    private static final String TAG_GET_CITY_INFO = "tag_city_info";
    /**
     * Created in onCreate rather than the constructor; onGetCityInfo writes the region list into
     * it, so a region reply needs onCreate to have run.
     */
    private PlaceModel placeModel;

    public MatchIntegrateStorePresenter(Context context, IMatchIntegrateStoreView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
        placeModel = new PlaceModel();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 匹配综合店
     */
    public void getMatchStoreResult(String applyId, String integrateStoreId, String province, String provinceCode,
                                    String city, String cityCode, String area, String areaCode, String subShopName,
                                    String detailAddress, String receiveName) {
        // The page loading view shown here is hidden by whichever of the two handlers for this tag
        // runs.
        mViewCallback.showPageLoadingView();
        Map<String, String> map = new HashMap<>();
        map.put("applyId", applyId);
        map.put("integrateStoreId", integrateStoreId);
        map.put("province", province);
        map.put("provinceCode", provinceCode);
        map.put("city", city);
        map.put("cityCode", cityCode);
        map.put("area", area);
        map.put("areaCode", areaCode);
        map.put("subShopName", subShopName);
        map.put("detailAddress", detailAddress);
        map.put("receiveName", receiveName);
        // All eleven values go out as form fields; submitStoreData sends the same set to a
        // different URL under a different tag.
        RestUtils.post(context,
            "https://app.mall.example/mallapi/appsubwarehouse/v1/AppMarryWarehouse", map,
            new HttpResponseHandler(MatchIntegrateStoreBean.class, TAG_MATCH_STORE_RESULT_INFO, context));
    }

    @Subscriber(tag = TAG_MATCH_STORE_RESULT_INFO)
    public void onMatchIntegrateStoreNetValue(MatchIntegrateStoreBean bean) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.onMatchIntegrateStoreNetValue(bean);
    }

    /**
     * Shares the tag with the success handler and differs only in parameter type, so the type of
     * the posted event decides which one runs. The server's description is shown as a toast.
     */
    @Subscriber(tag = TAG_MATCH_STORE_RESULT_INFO)
    public void onMatchIntegrateStoreNetValueError(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.onMatchIntegrateStoreNetValueError();
        ToastUtils.show(context, bean.getDesc());
    }

    /**
     * 提交经营数据
     * @param applyId 申请id
     * @param province 省份名
     * @param city 市级名
     * @param area 区域名
     * @param subShopName 名称
     * @param detailAddress 详细地址
     * @param receiveName  联系人名称
     */
    public void submitStoreData(String applyId, String integrateStoreId, String province, String provinceCode,
                                String city, String cityCode, String area, String areaCode, String subShopName, String detailAddress,
                                String receiveName) {
        mViewCallback.showPageLoadingView();
        Map<String, String> map = new HashMap<>();
        map.put("applyId", applyId);
        map.put("integrateStoreId", integrateStoreId);
        map.put("province", province);
        map.put("provinceCode", provinceCode);
        map.put("city", city);
        map.put("cityCode", cityCode);
        map.put("area", area);
        map.put("areaCode", areaCode);
        map.put("subShopName", subShopName);
        map.put("detailAddress", detailAddress);
        map.put("receiveName", receiveName);
        // The field set is the same as in getMatchStoreResult, but the save tag routes the reply
        // to the two submit handlers below.
        RestUtils.post(context,
            "https://app.mall.example/mallapi/appsubwarehouse/v1/AppSaveWarehouse", map,
            new HttpResponseHandler(MatchIntegrateStoreBean.class, TAG_SAVE_WAREHOUSE_RESULT_INFO, context));
    }

    @Subscriber(tag = TAG_SAVE_WAREHOUSE_RESULT_INFO)
    public void onSubmitStoreDataNetValue(MatchIntegrateStoreBean bean) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.onSubmitStoreDataNetValue(bean);
    }

    @Subscriber(tag = TAG_SAVE_WAREHOUSE_RESULT_INFO)
    public void onSubmitStoreDataNetValueError(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.onSubmitStoreDataNetValueError();
        ToastUtils.show(context, bean.getDesc());
    }

    public void getProvinceCityInfo() {
        // Uses the loading dialog rather than the page loading view, so the city handlers close
        // the dialog instead.
        mViewCallback.showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        // The region list request takes no parameters, so an empty map is posted.
        RestUtils.post(context,
            "https://app.mall.example/life-mobile-mall/apis/v1/location/getRegionList", map,
            new HttpResponseHandler(PlaceInfoBean.class, TAG_GET_CITY_INFO, context));
    }

    @Subscriber(tag = TAG_GET_CITY_INFO)
    public void onGetCityInfo(PlaceInfoBean placeInfoBean) {
        // Only a non-null reply whose result equals "000" is cached and passed to the view; any
        // other reply just closes the dialog without a message.
        if (placeInfoBean != null && "000".equals(placeInfoBean.getResult())) {
            // The cache is filled before the view gets the data, so PlaceModel already holds the
            // list when setDataForCity runs.
            placeModel.cacheCities(placeInfoBean);
            mViewCallback.hideLoadingDialog();
            mViewCallback.setDataForCity(placeInfoBean.getData());
        }else {
            mViewCallback.hideLoadingDialog();
        }
    }

    @Subscriber(tag = TAG_GET_CITY_INFO)
    public void onGetCityInfoError(ErrorEntity errorEntity) {
        mViewCallback.hideLoadingDialog();
        // The toast is skipped when the event is null, but the dialog has already been closed in
        // either case.
        if (errorEntity != null) {
            ToastUtils.show(context,errorEntity.getDesc());
        }
    }

}
