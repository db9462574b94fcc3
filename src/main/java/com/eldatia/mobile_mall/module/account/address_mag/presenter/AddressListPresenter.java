/*
 * Backs the address-list screen. It loads either the user's receive addresses or the single shop
 * address into mDatas, deletes an entry, and marks an address as default by re-sending all its
 * fields to the update endpoint. Each request carries a tag whose paired @Subscriber methods
 * handle success and ErrorEntity failure and drive the view's loading states. mDatas is the list
 * object given to the view, so getDatas, deletion and reloads all act on what is shown. onCreate
 * must register on the bus before any request is made.
 */
package com.eldatia.mobile_mall.module.account.address_mag.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.address_mag.view.IAddressListView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.user_entity.AddressBean;
import com.torsanix.model.user_entity.AddressListBean;
import com.torsanix.model.user_entity.ReceiveAddressBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressListPresenter extends BasePresenter<IAddressListView> {
    final String GET_ADDRESS_LIST = "get_address_list";
    final String DELETE_ADDRESS = "delete_address";
    final String SET_DEFAULT_ADDRESS = "set_default_address";
    final String GET_COMMUNITY = "community";
    /**
     * Replaced with the server's list on a user load, cleared and refilled on a shop load, and
     * shrunk in place on a delete.
     */
    List<ReceiveAddressBean> mDatas = new ArrayList<>();
    /**
     * Set by deleteAddress and removed from mDatas once the delete succeeds.
     */
    ReceiveAddressBean mTempBean;
    private static final String GET_ADDRESS_INFO = "shop_address_info";

    public AddressListPresenter(Context context, IAddressListView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancels a pending list request by its tag after leaving the bus.
        RestUtils.cancelRequestHandleByTag(GET_ADDRESS_LIST);
    }

    public void getAddressList() {
        mViewCallback.showPageLoadingView();
        Map<String, String> map = new HashMap<>();
        // The reply is handled in onAddressListEvent, which replaces mDatas.
        map.put("sessionId", UserOperation.getInstance().getSessionId());
        RestUtils.post(context, "https://app.mall.example/mallapi/api/user/receive/address/list", map, generateHandler(AddressListBean.class, GET_ADDRESS_LIST, context) );
    }

    public void getShopAddressList() {
        mViewCallback.showPageLoadingView();
        Map<String, String> map = new HashMap<>();
        map.put("shopId" , UserOperation.getInstance().getShopId());
        RestUtils.post(context, "https://app.mall.example/mallapi/api/mobile/shop/address/queryOldMallShopAddressInfo", map, generateHandler(AddressBean.class, GET_ADDRESS_INFO, context) );
    }

    @Subscriber(tag = GET_ADDRESS_INFO)
    public void onShopAddress(AddressBean bean) {
        mViewCallback.hidePageLoadingView();
        mDatas.clear();
        // A shop load puts at most one entry in the list: a non-empty detailAddress shows it as a
        // one-row list, and an empty one shows the empty view instead.
        if(!TextUtils.isEmpty(bean.getData().getDetailAddress())) {
            mDatas.add(bean.getData());
            ((IAddressListView) mViewCallback).setDataForView(mDatas);
        } else {
            mViewCallback.showEmptyView();
        }
    }

    @Subscriber(tag = GET_ADDRESS_INFO)
    public void onShopAddressError(ErrorEntity bean) {
        // Only result "10000" sets the network-error state; the loader is hidden and the
        // description is shown as a toast in every case.
        if( bean.getResult().equals("10000") ) {
            mViewCallback.hasContentWhenNetWorkError(false);
        }
        mViewCallback.hidePageLoadingView();
        ToastUtils.show(context, bean.getDesc());
    }

    @Subscriber(tag = GET_ADDRESS_LIST)
    public void onAddressListEvent(AddressListBean bean) {
        mViewCallback.hidePageLoadingView();
        // Keeps the server's list itself, so later removals on delete change that same list the
        // view holds.
        mDatas = bean.getData();
        ((IAddressListView) mViewCallback).setDataForView(mDatas);
    }

    @Subscriber(tag = GET_ADDRESS_LIST)
    public void onAddressListError(ErrorEntity bean) {
        if( bean.getResult().equals("10000") ) {
            mViewCallback.hasContentWhenNetWorkError(false);
        }
        mViewCallback.hidePageLoadingView();
        ToastUtils.show(context, bean.getDesc());
    }

    public List<ReceiveAddressBean> getDatas() {
        return mDatas;
    }

    public void deleteAddress(ReceiveAddressBean bean) {
        mViewCallback.showLoadingDialog();
        // Remembered so onDeleteAddressEvent can remove this entry from mDatas once the server
        // confirms the delete.
        mTempBean = bean;
        final Map<String, String> map = new HashMap<>();
        map.put("receiveId", bean.getReceiveId());
        RestUtils.post(context, "https://app.mall.example/mallapi/api/user/receive/address/delete", map, generateHandler(BaseEntity.class, DELETE_ADDRESS, context) );
    }

    @Subscriber(tag = DELETE_ADDRESS)
    public void onDeleteAddressEvent(BaseEntity entity) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, entity.getDesc());
        // Removes the entry by equals, so this finds the row when mTempBean is the item taken from
        // mDatas or equal to it.
        mDatas.remove(mTempBean);
        mViewCallback.deleteSuccess();
    }

    @Subscriber(tag = DELETE_ADDRESS)
    public void onDeleteAddressError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
        if( bean.getResult().equals("10000") ) {
            mViewCallback.hasContentWhenNetWorkError(true);
        }
        ToastUtils.show(context, bean.getDesc());
    }

    public void setDefaultAddress(ReceiveAddressBean bean) {
        mViewCallback.showLoadingDialog();
        // Sends the whole address to the same update endpoint that the edit screen uses, with
        // zipCode sent empty.
        Map params = new HashMap<>();
        params.put("receiveId", bean.getReceiveId());
        params.put("receiveName", bean.getReceiveName());
        params.put("detailAddress", bean.getDetailAddress());
        params.put("province", bean.getProvince());
        params.put("city", bean.getCity());
        params.put("area", bean.getArea());
        params.put("phone", bean.getPhone());
        params.put("isEnable", bean.getIsEnable());
        // Coordinates become strings by concatenation; for example, 30.25 becomes "30.25".
        params.put("longitude", bean.getLongitude()+"");
        params.put("latitude", bean.getLatitude()+"");
        params.put("sex", bean.getSex());
        params.put("provinceCode", bean.getProvinceCode());
        params.put("zipCode", "");
        RestUtils.post(context, "https://app.mall.example/mallapi/api/user/receive/address/update", params, generateHandler(BaseEntity.class, SET_DEFAULT_ADDRESS, context) );
    }

    @Subscriber(tag = SET_DEFAULT_ADDRESS)
    public void onSetDefaultAddress(BaseEntity entity){
        mViewCallback.hideLoadingDialog();
        if (entity != null) {
            mViewCallback.showToast(entity.getDesc());
            // Reloads the whole list after a successful change, so the view shows the list as the
            // server now holds it.
            getAddressList();
        }
    }

    @Subscriber(tag = SET_DEFAULT_ADDRESS)
    public void onSetDefaultAddressError(ErrorEntity errorEntity){
        mViewCallback.hideLoadingDialog();
        if (errorEntity != null) {
            mViewCallback.showToast(errorEntity.getDesc());
        }
    }

    /**
     * onComunity responds by handing the current mDatas to the view again.
     */
    public void getCommunity(String query) {
        Map<String, String> map = new HashMap<>();
        map.put("address", query);
        RestUtils.post(context, "https://app.mall.example/mallapi/api/user/receive/address/list", map, generateHandler(AddressListBean.class, GET_COMMUNITY, context));
    }

    @Subscriber(tag = GET_COMMUNITY)
    public void onComunity(AddressListBean bean) {
        ((IAddressListView) mViewCallback).setDataForView(mDatas);
    }

    @Subscriber(tag = GET_COMMUNITY)
    public void onCommunityError(ErrorEntity bean) {

    }
}
