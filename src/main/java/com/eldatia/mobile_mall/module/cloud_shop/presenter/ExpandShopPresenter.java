/*
 * Backs a shop-promotion screen: it loads the shop's share info and statistics, and builds a
 * mini-program code for sharing. getData shows the share info and also passes it to EventManager.
 * getCloudStoreStatistics reports its figures to the view. getShareId and getWXCode run as a
 * chain: the share id returned by the first request becomes part of the scene in the second. The
 * loading dialog opened at the start stays up until the second request finishes or fails.
 */
package com.eldatia.mobile_mall.module.cloud_shop.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.app_manager.EventManager;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.cloud_shop.view.IExpandShopView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.cloud_shop_entity.CloudStoreStatisticsBean;
import com.torsanix.model.cloud_shop_entity.ExpandShopBean;
import com.torsanix.model.cloud_shop_entity.GetWxCodeBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsCallback;
import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

public class ExpandShopPresenter extends BasePresenter<IExpandShopView> {

    public ExpandShopPresenter(Context context, IExpandShopView viewCallback) {
        super(context, viewCallback);
    }

    /**
     * getData and getCloudStoreStatistics both show the page loading view and hide it in either
     * callback. A null response or payload hides the view and updates nothing.
     */
    public void getData(String shopId) {
        mViewCallback.showPageLoadingView();
        Map<String, String> map = new HashMap<>();
        map.put("shopId", shopId);
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/cloudstore/group/v1/agency/getCloudStoreShareInfo", map, new GenericsV2Callback<ExpandShopBean>() {
            @Override
            public void onError(Call call, ErrorEntity e, int id) {
                mViewCallback.hidePageLoadingView();
                if (e != null) {
                    ToastUtils.show(context, e.getDesc());
                }
            }

            @Override
            public void onSuccess(Result<ExpandShopBean> response, int id) {
                mViewCallback.hidePageLoadingView();
                if (response != null && response.getData() != null) {
                    mViewCallback.onGetSuccess(response.getData());
                    // The share info goes to the view first and is then passed to
                    // EventManager.updateExpandShop.
                    EventManager.updateExpandShop(response.getData());
                }
            }
        });
    }

    public void getCloudStoreStatistics(String shopId) {
        mViewCallback.showPageLoadingView();
        Map<String, String> map = new HashMap<>();
        map.put("shopId", shopId);
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/cloudstore/group/v1/agency/getCloudStoreStatistics", map, new GenericsV2Callback<CloudStoreStatisticsBean>() {
            @Override
            public void onError(Call call, ErrorEntity e, int id) {
                mViewCallback.hidePageLoadingView();
                if (e != null) {
                    ToastUtils.show(context, e.getDesc());
                }
            }

            @Override
            public void onSuccess(Result<CloudStoreStatisticsBean> response, int id) {
                mViewCallback.hidePageLoadingView();
                if (response != null && response.getData() != null) {
                    mViewCallback.onGetCloudStoreStatisticsSuccess(response.getData());
                }
            }
        });
    }

    public void getShareId(String shopId) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        // The share parameter joins the logged-in user id and the shop id as a query string. For
        // example, user u1 and shop s9 give userId=u1&shopId=s9.
        map.put("shareParam", String.format("userId=%s&shopId=%s",
                UserOperation.getInstance().getUserId(), shopId));
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/shareParam/getShareId", map, new GenericsCallback<GetWxCodeBean>() {
            @Override
            public void onError(Call call, ErrorEntity e, int id) {
                mViewCallback.hideLoadingDialog();
                if (e != null) {
                    ToastUtils.show(context, e.getDesc());
                }
            }

            @Override
            public void onSuccess(GetWxCodeBean response, int id) {
                // On success the dialog is left open and getWXCode is called with the returned
                // share id. Only a null response closes the dialog here.
                if (response != null) {
                    getWXCode(response.getData());
                } else {
                    mViewCallback.hideLoadingDialog();
                }
            }
        });
    }

    public void getWXCode(String shareId) {
        // getWXCode opens the dialog itself, so it can also be called directly with a known share
        // id.
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("page", "pages/need_shop_keeper/shop_keeper_index/shop_keeper_index");
        // The scene is the fixed prefix 1048 joined to the share id with '&'. The page path and
        // wxaIdentify are fixed values sent as they are.
        map.put("scene", String.format("1048&%s", shareId));
        map.put("wxaIdentify", "016");
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/wechat/v1/mobile/wxa/code2", map, new GenericsCallback<GetWxCodeBean>() {
            @Override
            public void onError(Call call, ErrorEntity e, int id) {
                mViewCallback.hideLoadingDialog();
                if (e != null) {
                    ToastUtils.show(context, e.getDesc());
                }
            }

            @Override
            public void onSuccess(GetWxCodeBean response, int id) {
                mViewCallback.hideLoadingDialog();
                if (response != null) {
                    // The returned data string goes to the view unchanged. A null response only
                    // closes the dialog.
                    mViewCallback.onGetWXCode(response.getData());
                }
            }
        });
    }

    /**
     * Returns true, opting into the base class's event registration.
     */
    @Override
    public boolean isRegisterEvent() {
        return true;
    }
}
