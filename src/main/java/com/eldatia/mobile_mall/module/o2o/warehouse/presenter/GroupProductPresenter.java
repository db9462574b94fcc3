/*
 * Paged search for group-buy products. getFirstData stores the filter map and resets to page 1,
 * getMoreDatas advances one page, and both go through getProducts, which builds a JSON body from
 * paging, stored location and filters and posts it to the searchByGroupon endpoint. Both callback
 * outcomes land in the overloaded onGetProductsEvent: success passes the list to the view, failure
 * rolls the page counter back. mCurrentPage is the state shared by these calls, and onDestroy
 * cancels requests still tied to the context.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.module.o2o.warehouse.view.IShopAllProductsView;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.product_entity.ProductAndFilterListEntity;

import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsCallback;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupProductPresenter extends BasePresenter<IShopAllProductsView> {

    public int mCurrentPage = 1;

    public static final int PAGE_SIZE = 20;

    private Map<String, Object> mFilterMap;

    public GroupProductPresenter(Context context, IShopAllProductsView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {
        OkRestUtils.cancelRequestHandleByContext(context);
    }

    /**
     * 获取第一次页面数据
     */
    public void getFirstData(Map<String, Object> filterMap, boolean isShowLoading) {
        mFilterMap = filterMap;
        mCurrentPage = 1;
        getProducts(isShowLoading);
    }

    /**
     * 获取更多商品列表数据
     */
    public void getMoreDatas() {
        mCurrentPage++;
        getProducts(false);
    }

    /**
     * 查询网络获取列表数据
     */
    private void getProducts(boolean isShowLoading) {
        if (isShowLoading) {
            mViewCallback.showPageLoadingView();
        }
        final Map<String, Object> map = new HashMap<>();
        map.put("startPage", "" + mCurrentPage);
        map.put("pageSize", PAGE_SIZE + "");
        // Location fields come from the stored TinyDB config, with doubles turned into strings by
        // concatenation.
        map.put("longitude", ConfigOperation.getInstance().getTinyDB().getDouble("common_lontitude") + "");
        map.put("latitude", ConfigOperation.getInstance().getTinyDB().getDouble("common_latitude") + "");
        map.put("province", ConfigOperation.getInstance().getTinyDB().getString("common_province"));
        map.put("city", ConfigOperation.getInstance().getTinyDB().getString("common_city"));
        map.put("area", ConfigOperation.getInstance().getTinyDB().getString("common_area"));

        // Filter entries are merged last, so a filter key with the same name as a base key
        // replaces it.
        if (mFilterMap != null) {
            map.putAll(mFilterMap);
        }
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            try {
                // filterList is serialized with Gson and reparsed into a JSONArray so it is sent
                // as a nested array rather than as a string; if that text is not a JSON array the
                // JSONException is printed and the key is left out of the body.
                if ("filterList".equals(entry.getKey())) {
                    JSONArray jsonArray = new JSONArray(GsonUtils.parseToString(entry.getValue()));
                    jsonObject.put(entry.getKey(), jsonArray);
                } else {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        OkRestUtils.postJsonString(context, "https://search.mall.example/search/api/v2/commodity/searchByGroupon", jsonObject.toString(),
                new GenericsCallback<ProductAndFilterListEntity>() {
                    @Override
                    public void onError(Call call, ErrorEntity bean, int id) {
                        onGetProductsEvent(bean);
                    }

                    @Override
                    public void onSuccess(ProductAndFilterListEntity bean, int id) {
                        onGetProductsEvent(bean);
                    }
                });
    }

    /**
     * 获取产品列表成功事件
     */
    public void onGetProductsEvent(ProductAndFilterListEntity bean) {
        mViewCallback.hideLoadErrorView();
        mViewCallback.hidePageLoadingView();
        // Filter options are only refreshed for page 1, so loading more pages keeps the filters
        // from the first response; a response without data is handed to the failure path.
        if (bean.getData() != null) {
            mViewCallback.setProductList(bean.getData().getCommodityList(), mCurrentPage);
            if (mCurrentPage == 1) {
                mViewCallback.setFilterData(bean.getData().getFilterList());
            }
        } else {
            onGetProductsEvent(new ErrorEntity());
        }
    }

    /**
     * 获取产品列表失败事件
     */
    public void onGetProductsEvent(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.setProductListFail(mCurrentPage);
        // The view gets the page number before the rollback. Example: page 3 fails,
        // setProductListFail(3) runs and the counter becomes 2, so the next getMoreDatas asks for
        // page 3 again; a failure on page 1 drops to 0 and is clamped back to 1.
        mCurrentPage -= 1;
        if (mCurrentPage <= 1) {
            mCurrentPage = 1;
        }
    }

}
