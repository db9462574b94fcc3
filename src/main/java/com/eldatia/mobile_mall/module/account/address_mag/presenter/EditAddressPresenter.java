/*
 * Backs the edit-address screen. It sends the edited fields to the update endpoint and closes the
 * view on success, and it offers the same nearby-district and province/city/region lookups as the
 * add screen. Results arrive as bus events matched by tag, with ErrorEntity handlers for failures.
 * onCreate registers on the bus and creates the PlaceModel that onGetCityInfo fills, so it must
 * run before any request; onDestroy unregisters and cancels a pending edit request.
 */
package com.eldatia.mobile_mall.module.account.address_mag.presenter;

import android.content.Context;

import com.loopj.android.http.ext.HttpResponseHandler;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.account.address_mag.PlaceModel;
import com.eldatia.mobile_mall.module.account.address_mag.view.IEditAddressView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.common_entity.NearDistrictsData;
import com.torsanix.model.common_entity.PlaceInfoBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EditAddressPresenter extends BasePresenter<IEditAddressView> {
    public final static String EDIT_ADDRESS = "edit_address";
    public final static String TAG_COMMIUNTY = "community";
    public static final String TAG_GET_CITY_INFO    = "tag_city_info";
    private PlaceModel placeModel;

    public EditAddressPresenter(Context context, IEditAddressView viewCallback) {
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
        // Cancels only a pending edit request, looked up by its tag.
        RestUtils.cancelRequestHandleByTag(EDIT_ADDRESS);
    }

    /**
     * The map is posted as given; either EDIT_ADDRESS subscriber closes the dialog.
     */
    public void eidtAddress(Map map) {
        mViewCallback.showLoadingDialog();
        RestUtils.post(context, "https://app.mall.example/mallapi/api/user/receive/address/update", map, generateHandler(BaseEntity.class, EDIT_ADDRESS, context) );
    }

    @Subscriber(tag = EDIT_ADDRESS)
    public void onEditAddressEvent(BaseEntity bean){
        mViewCallback.hideLoadingDialog();
        // Success closes the screen without a message and without reading the reply.
        mViewCallback.close();
    }

    @Subscriber(tag = EDIT_ADDRESS)
    public void onEditAddressError(ErrorEntity bean){
        mViewCallback.hideLoadingDialog();
        // Result "10000" puts the view into its network-error state; other failures show the
        // description as a toast and leave the screen open.
        if( bean.getResult().equals("10000") ) {
            mViewCallback.hasContentWhenNetWorkError(true);
        } else{
            ToastUtils.show(context, bean.getDesc());
        }
    }

    public void getCommunity(String city, String query) {
        Map<String, String> map = new HashMap<>();
        map.put("address", query);
        map.put("city", city);
        RestUtils.post(context, "https://app.mall.example/life-mobile-mall/apis/v1/receive/nearDistricts", map, generateHandler(NearDistrictsData.class, TAG_COMMIUNTY, context));
    }

    @Subscriber(tag = TAG_COMMIUNTY)
    public void onCommunity(NearDistrictsData bean) {
        mViewCallback.setDataForCommunity(bean.getData());
    }

    @Subscriber(tag = TAG_COMMIUNTY)
    public void onCommunityError(ErrorEntity bean) {
        // On failure the view still receives a list, an empty one.
        mViewCallback.setDataForCommunity(new ArrayList<>());
    }

    /**
     * 获取省市区列表
     * */
    public void getProvinceCityInfo() {
        mViewCallback.showLoadingDialog();
        HashMap<String, String> params = new HashMap<>();
        RestUtils.post(context, "https://app.mall.example/life-mobile-mall/apis/v1/location/getRegionList", params,new HttpResponseHandler(PlaceInfoBean.class, TAG_GET_CITY_INFO,
                context));
    }

    @Subscriber(tag = TAG_GET_CITY_INFO)
    public void onGetCityInfo(PlaceInfoBean placeInfoBean){
        // Caches and shows the region list only for a non-null reply whose result is "000";
        // otherwise it only closes the dialog.
        if(placeInfoBean != null && "000".equals(placeInfoBean.getResult())){
            placeModel.cacheCities(placeInfoBean);
            mViewCallback.hideLoadingDialog();
            mViewCallback.setDataForCity(placeInfoBean.getData());
        }else {
            mViewCallback.hideLoadingDialog();
        }
    }

    @Subscriber(tag = TAG_GET_CITY_INFO)
    public void onGetCityInfoError(ErrorEntity errorEntity){
        mViewCallback.hideLoadingDialog();
        if(errorEntity !=null) {
            ToastUtils.show(context, errorEntity.getDesc());
        }
    }
}
