/*
 * Loads a shop's category list and passes it to an IShopCategoryView. The endpoint depends on the
 * search type set beforehand with setSearchType. "4" or "5" use the promotion category endpoint,
 * "17" the groupon one, and any other value, including none set, the plain shop category endpoint.
 * The inline OkRestUtils callback forwards the reply to onGetCategoryEvent or onGetCategoryError.
 */
package com.eldatia.mobile_mall.module.shop.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.shop.view.IShopCategoryView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.o2o_entity.warehouse_entity.WarehouseCategoryBigBean;
import com.torsanix.model.o2o_entity.warehouse_entity.WarehouseCategoryListBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsCallback;

import okhttp3.Call;

public class ShopCategoryPresenter extends BasePresenter<IShopCategoryView> {

    private static final String GET_BUSINESS_CATEGORY = "get_warehouse_category";

    /**
     * Stays null until setSearchType is called, and null selects the default endpoint.
     */
    private String mSearchType;

    public ShopCategoryPresenter(Context context, IShopCategoryView viewCallback) {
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

    public void setSearchType(String searchType) {
        mSearchType = searchType;
    }

    public void getCategroy(String shopId) {
        mViewCallback.showPageLoadingView();
        Map<String, String> map = new HashMap<>();
        map.put("shopId", shopId);
        String url = "";
        if ("4".equals(mSearchType)
                || "5".equals(mSearchType)) {
            // searchType is only sent to the promotion and groupon endpoints.
            map.put("searchType", mSearchType);
            url = "https://s1.mall.example/search/api/v2/commodity/categoryByPromotion";
        } else if ("17".equals(mSearchType)) {
            map.put("searchType", mSearchType);
            url = "https://s1.mall.example/search/api/v2/commodity/categoryByGroupon";
        } else {
            // The default endpoint receives shopId alone.
            url = "https://s1.mall.example/search/api/v1/shop/category";
        }
        OkRestUtils.postJson(context, url, map, new GenericsCallback<WarehouseCategoryBigBean>() {
            @Override
            public void onError(Call call, ErrorEntity errorEntity, int id) {
                onGetCategoryError(errorEntity);
            }

            @Override
            public void onSuccess(WarehouseCategoryBigBean response, int id) {
                onGetCategoryEvent(response);
            }
        });
    }

    public void onGetCategoryEvent(WarehouseCategoryBigBean bean) {
        mViewCallback.hidePageLoadingView();
        // The list from the response goes to the view as is, without filtering.
        List<WarehouseCategoryListBean> list = bean.getData();
        mViewCallback.onSetCategoryData(list);
    }

    public void onGetCategoryError(ErrorEntity eBean) {
        mViewCallback.hidePageLoadingView();
        // Every error both tells the view it failed and toasts the server's description.
        mViewCallback.onSetCategoryFail();
        ToastUtils.show(context, eBean.getDesc());
    }
}
