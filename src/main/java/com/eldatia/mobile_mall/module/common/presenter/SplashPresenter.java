/*
 * Runs start-up fetches. It downloads the global cache configuration, stores it, and calls
 * onUpgrade on the home and user stores when the server flags them. After each successful config
 * response it also fetches the shop's sharing pictures and stores their URLs in ShareCommonUtils.
 * getCacheSetting is the entry point, and getTemplates is chained from its success callback but
 * can also be called alone. Errors from both requests are ignored.
 */
package com.eldatia.mobile_mall.module.common.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.eldatia.mobile_mall.H5Interface;
import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.eldatia.mobile_mall.databases.business.CacheConfigOperation;
import com.eldatia.mobile_mall.databases.business.HomeV3Operation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.eldatia.mobile_mall.utils.ShareCommonUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.common_entity.CacheEntity;
import com.torsanix.model.seller_entity.ShareConfigBean;

import okhttp.callback.GenericsCallback;
import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashPresenter extends BasePresenter<IBaseView> {
    private CacheConfigOperation mOperation;

    public SplashPresenter(Context context, IBaseView viewCallback) {
        super(context, viewCallback);
    }


    @Override
    public void onCreate() {
    }

    public void getCacheSetting() {

        // Created before the request, so the success callback can store the config through it.
        mOperation = new CacheConfigOperation();

        OkRestUtils.getJson(ApplicationHelper.getInstance().getContext(), H5Interface.GLOBAL_CONFIG, new GenericsCallback<CacheEntity>() {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
            }

            @Override
            public void onSuccess(CacheEntity entity, int id) {
                CacheEntity.CacheInfo info = entity.getData();
                // The config is stored before the null check, so a response without data reaches
                // cacheConfig as null.
                mOperation.cacheConfig(info);
                // Templates are requested on every successful response, whatever the flags say.
                SplashPresenter.this.getTemplates();
                if (null != info) {
                    // A flag of "1" triggers onUpgrade on that store; any other value, or a
                    // missing one, leaves the store as it is.
                    if ("1".equals(info.getHomeCache())) {

                        new HomeV3Operation().onUpgrade();
                    }
                    if ("1".equals(info.getUserCache())) {
                        UserOperation.getInstance().onUpgrade();
                    }
                }
            }
        });
    }


    public void getTemplates() {

        JSONObject jo = new JSONObject();
        // Without a shop id there is nothing to query, so no request is made.
        if (TextUtils.isEmpty(UserOperation.getInstance().getShopId())) {
            return;
        }
        try {
            jo.put("shopId", UserOperation.getInstance().getShopId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkRestUtils.postJsonString(context, "https://app.mall.example/mallapi/api/mobile/shop/popularize/queryAppPopularizeInfo", jo.toString(), new GenericsV2Callback<ShareConfigBean>() {
            @Override
            public void onSuccess(Result<ShareConfigBean> data, int id) {
                // A response with no data leaves the stored picture URLs unchanged.
                if (null == data.getData()) {
                    return;
                }
                Log.e("wwx", "获取成功 onSuccess: " + data.getData().getWxFriendPicUrl());
                ShareCommonUtils.setEShopLogo(data.getData().getWxFriendPicUrl());
                ShareCommonUtils.setEShopProduct(data.getData().getWxFriendsMomentsPicUrl());
            }

            @Override
            public void onError(Call call, ErrorEntity bean, int id) {

            }
        });


    }


}
