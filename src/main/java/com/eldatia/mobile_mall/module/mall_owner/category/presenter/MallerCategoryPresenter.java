/*
 * Fetches the category list for an ICloudShopCategoryView and picks the request and endpoint by a
 * type string. Types "1" and "2" send only the shop id to one of two shop-level endpoints. Types
 * "3" and "4" send stored location values to one of two location-based endpoints, which needs
 * onCreate to have set mConfigOperation first. Both paths report back the same way: hide loading,
 * finish refresh, then deliver the list or signal a load error.
 */
package com.eldatia.mobile_mall.module.mall_owner.category.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.module.cloud_shop.view.ICloudShopCategoryView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.o2o_entity.category_entity.O2oCategoryBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

public class MallerCategoryPresenter extends BasePresenter<ICloudShopCategoryView> {
    /**
     * Set only in onCreate and used only by the location-based request.
     */
    private ConfigOperation mConfigOperation;
    public MallerCategoryPresenter(Context context, ICloudShopCategoryView viewCallback) {
        super(context, viewCallback);
    }

    /**
     * A type outside "1" to "4", including null, sends no request and shows no loading view.
     */
    public void getCategory(String shopId, String type) {
        if (TextUtils.equals("1", type) || TextUtils.equals("2", type)) {
            getCategoryShop(shopId, type);
        } else if (TextUtils.equals("3", type) || TextUtils.equals("4", type)) {
            getCategoryHomeData(type);
        }
    }

    private void getCategoryShop(String shopId, String type) {
        mViewCallback.showPageLoadingView();
        Map<String, String> param = new HashMap<>();
        param.put("shopId", shopId);
        // url could stay "" only for another type, and getCategory never passes one here.
        String url = "";
        if (TextUtils.equals("1", type)) {
            url = "https://s1.mall.example/search/api/v2/periphery/shopCategory";
        } else if (TextUtils.equals("2", type)) {
            url = "https://s1.mall.example/search/api/h1/v4/warehouse/warehouseCategory";
        }
        // The reply is decoded as a list of categories. On error, the toast shows the server
        // description only when an error entity is present.
        OkRestUtils.postJson(context, url, param, new GenericsV2Callback<List<O2oCategoryBean.CategoryItems>>() {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hidePageLoadingView();
                // finishRefresh runs on every outcome before the result is passed on, so the view
                // can stop any refresh indicator either way.
                mViewCallback.finishRefresh();
                mViewCallback.onLoadError();
                if (null != error) {
                    ToastUtils.show(context, error.getDesc());
                }
            }

            @Override
            public void onSuccess(Result<List<O2oCategoryBean.CategoryItems>> response, int id) {
                mViewCallback.hidePageLoadingView();
                mViewCallback.finishRefresh();
                // A reply with a null body or null data counts as a load error, while an empty
                // list is passed through as a success.
                if (null != response && null != response.getData()) {
                    mViewCallback.onGetCategorySuccess(response.getData());
                } else {
                    mViewCallback.onLoadError();
                }
            }
        });
    }

    @Override
    public void onCreate() {
        // getCategoryHomeData dereferences mConfigOperation, so onCreate must run before
        // getCategory is called with type "3" or "4".
        super.onCreate();
        mConfigOperation = ConfigOperation.getInstance();
    }

    private void getCategoryHomeData(String type) {
        mViewCallback.showPageLoadingView();
        Map<String, String> param = new HashMap<>();
        // Values come from stored config; the doubles are turned into text by string
        // concatenation, so 31.2 becomes "31.2".
        param.put("city", mConfigOperation.getTinyDB().getString("common_city"));
        param.put("latitude", mConfigOperation.getTinyDB().getDouble("common_latitude") + "");
        param.put("longitude", mConfigOperation.getTinyDB().getDouble("common_lontitude") + "");
        param.put("province", mConfigOperation.getTinyDB().getString("common_province"));
        param.put("receiverId", mConfigOperation.getTinyDB().getString("common_receiver_id"));
        param.put("isUseLocation", mConfigOperation.getTinyDB().getString("common_is_use_location"));
        String url = "";
        if (TextUtils.equals("3", type)) {
            url = "https://s1.mall.example/search/api/v1/periphery/category";
        } else if (TextUtils.equals("4", type)) {
            url = "https://s1.mall.example/search/api/h1/category";
        }
        // Replies are handled the same way as in getCategoryShop.
        OkRestUtils.postJson(context, url, param, new GenericsV2Callback<List<O2oCategoryBean.CategoryItems>>() {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hidePageLoadingView();
                mViewCallback.finishRefresh();
                mViewCallback.onLoadError();
                if (null != error) {
                    ToastUtils.show(context, error.getDesc());
                }
            }

            @Override
            public void onSuccess(Result<List<O2oCategoryBean.CategoryItems>> response, int id) {
                mViewCallback.hidePageLoadingView();
                mViewCallback.finishRefresh();
                if (null != response && null != response.getData()) {
                    mViewCallback.onGetCategorySuccess(response.getData());
                } else {
                    mViewCallback.onLoadError();
                }
            }
        });
    }
}
