/*
 * Drives the address-picking screen: it loads the user's saved receive addresses, deletes them,
 * asks for the device location, and writes the chosen address into the shared TinyDB config.
 * Network results come back through EventBus subscribers matched by the same tag string given to
 * generateHandler, so onCreate must register before any request is made. The parameter type tells
 * a success event from an ErrorEntity. mDatas caches the last loaded list and mTempBean remembers
 * the address being deleted, so a delete success can remove it locally. The TinyDB keys written
 * here are the ones O2oIndexPresenter.actionLoadData reads.
 */
package com.eldatia.mobile_mall.module.o2o.index.presenter;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.eldatia.mobile_mall.app_manager.EventManager;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.o2o.index.view.IChooseAddressView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.eldatia.mobile_mall.utils.LocationUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.user_entity.AddressListBean;
import com.torsanix.model.user_entity.ReceiveAddressBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseAddressPresenter extends BasePresenter<IChooseAddressView> implements LocationUtils.LocationCallbackV2 {

    final String GET_ADDRESS_LIST = "get_address_list";
    final String DELETE_ADDRESS = "delete_address";

    /**
     * Set only by onAddressListEvent, so a delete can only update it after a list has loaded.
     */
    List<ReceiveAddressBean> mDatas;
    /**
     * Holds one pending delete; a second deleteAddress before the first answers overwrites it, and
     * the success handler then removes the later bean.
     */
    ReceiveAddressBean mTempBean;

    public ChooseAddressPresenter(Context context, IChooseAddressView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancels any pending list request by the tag it was posted with; delete requests are not
        // cancelled here.
        RestUtils.cancelRequestHandleByTag(GET_ADDRESS_LIST);
    }

    public void locateCurrentPosition() {
        mViewCallback.onLocating();
        // The result arrives through onLocationCallback or onLocationError, since this presenter
        // is the callback.
        LocationUtils.getInstance().startLocation(this);
    }

    public void getAddressList() {
        mViewCallback.showPageLoadingView();
        Map<String, String> map = new HashMap<>();
        map.put("sessionId", UserOperation.getInstance().getSessionId());
        RestUtils.post(context, "https://app.mall.example/mallapi/api/user/receive/address/list", map, generateHandler(AddressListBean.class, GET_ADDRESS_LIST,context));
    }

    /**
     * Latitude and longitude are written only for a location pick; picking a saved address keeps
     * the previous coordinates but overwrites the other fields. changeLocation runs after all the
     * writes.
     */
    public void publishAddressChange(ReceiveAddressBean bean, boolean isLocationClick) {
        if (isLocationClick) {//定位
            ConfigOperation.getInstance().getTinyDB().putDouble("common_latitude", bean.getLatitude());
            ConfigOperation.getInstance().getTinyDB().putDouble("common_lontitude", bean.getLongitude());
        }
        ConfigOperation.getInstance().getTinyDB().putString("common_is_use_location", bean.getIsUseLocation());
        ConfigOperation.getInstance().getTinyDB().putString("common_receiver_id", bean.getReceiveId());
        ConfigOperation.getInstance().getTinyDB().putString("common_province", bean.getProvince());
        ConfigOperation.getInstance().getTinyDB().putString("common_city", bean.getCity());
        ConfigOperation.getInstance().getTinyDB().putString("common_area", bean.getArea());
        ConfigOperation.getInstance().getTinyDB().putString("common_street", bean.getDetailAddress());
        EventManager.changeLocation(bean.getDetailAddress());
    }

    @Subscriber(tag = GET_ADDRESS_LIST)
    public void onAddressListEvent(AddressListBean bean) {
        mViewCallback.hidePageLoadingView();
        this.mDatas = bean.getData();
        mViewCallback.setDataForView(mDatas);
    }

    @Subscriber(tag = GET_ADDRESS_LIST)
    public void onAddressListError(ErrorEntity bean) {
        // Only result "10000" changes the error-content state, here with false. Any other code
        // just ends the loader and shows the description.
        if(bean.getResult().equals("10000")) {
            mViewCallback.hasContentWhenNetWorkError(false);
        }
        mViewCallback.hidePageLoadingView();
        ToastUtils.show(context, bean.getDesc());
    }


    public void deleteAddress(ReceiveAddressBean bean) {
        mViewCallback.showLoadingDialog();
        mTempBean = bean;
        Map<String, String> map = new HashMap<>();
        map.put("receiveId", bean.getReceiveId());
        RestUtils.post(context, "https://app.mall.example/mallapi/api/user/receive/address/delete", map, generateHandler(BaseEntity.class, DELETE_ADDRESS, context));
    }

    @Subscriber(tag = DELETE_ADDRESS)
    public void onDeleteAddressEvent(BaseEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
        // Removes by equals, using the bean passed to deleteAddress, before the view is told the
        // delete succeeded.
        mDatas.remove(mTempBean);
        mViewCallback.deleteSuccess();
    }

    @Subscriber(tag = DELETE_ADDRESS)
    public void onDeleteAddressError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
        // For deletes the same code passes true, unlike the list error.
        if(bean.getResult().equals("10000")) {
            mViewCallback.hasContentWhenNetWorkError(true);
        }
        ToastUtils.show(context,bean.getDesc());
    }

    @Override
    public void onLocationCallback(AMapLocation location) {
        mViewCallback.onLocateSuccess(location);
    }

    @Override
    public void onLocationError(String msg) {
        mViewCallback.onLocateFailed();
    }


    /**
     * O2oIndexPresenter.onChangeAddress also subscribes to this tag, so one post both closes this
     * screen and reloads the home page.
     */
    @Subscriber(tag = "tag_choose_map_address")
    public void finishSelf(String address) {
        mViewCallback.close();
    }


}
