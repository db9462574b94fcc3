/*
 * Requests promoted products page by page as a JSON POST and hands the results to an
 * IShopAllProductsView. getFirstData stores the caller's filter map and resets to page 1,
 * getMoreDatas steps the page up, and both go through getProducts. Its callback ends in one of the
 * two onGetProductsEvent overloads. mCurrentPage is shared between requests and answers: a success
 * reports it to the view, and a failure steps it back. The presenter registers with EventBus in
 * onCreate and unregisters in onDestroy.
 */
package com.eldatia.mobile_mall.module.shop.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.shop.view.IShopAllProductsView;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.product_entity.ProductAndFilterListEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp.callback.GenericsCallback;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PresellProductPresenter extends BasePresenter<IShopAllProductsView> {

    public static final String COMMODITY_TAG = "search_all_product_in_shop_tag";
    public static final int PAGE_SIZE = 20;


    public int mCurrentPage = 1;
    private Map<String, Object> mFilterMap;

    /**
     * When false, getProducts skips showing the page loading view; the view switches it off around
     * pull gestures.
     */
    private boolean mIsShowLoad = true;

    public PresellProductPresenter(Context context, IShopAllProductsView viewCallback) {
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


    public void getFirstData(Map<String, Object> filterMap) {
        mFilterMap = filterMap;
        mCurrentPage = 1;
        getProducts();
    }

    public void getMoreDatas() {
        ++mCurrentPage;
        getProducts();
    }

    private void getProducts() {
        if (mIsShowLoad) {
            mViewCallback.showPageLoadingView();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("startPage", "" + mCurrentPage);
        map.put("pageSize", PAGE_SIZE + "");
        map.put("searchType", "5");
        // Filter entries go in after the defaults, so a filter key such as searchType or startPage
        // overrides them.
        if (mFilterMap != null)
            map.putAll(mFilterMap);
        Set<Map.Entry<String, Object>> set = map.entrySet();
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry entry :
                set) {
            try {
                // filterList is serialized with Gson and parsed again so it is sent as a JSON
                // array rather than as a string; an entry that fails to convert is logged and left
                // out.
                if ("filterList".equals(entry.getKey())) {
                    JSONArray jsonArray = new JSONArray(GsonUtils.parseToString(entry.getValue()));
                    jsonObject.put((String) entry.getKey(), jsonArray);
                } else
                    jsonObject.put((String) entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        OkRestUtils.postJsonString(context, "https://s1.mall.example/search/api/v2/commodity/searchByPromotion", jsonObject.toString(), new GenericsCallback<ProductAndFilterListEntity>() {
            @Override
            public void onError(Call call, ErrorEntity errorEntity, int requestId) {
                onGetProductsEvent(errorEntity);
            }

            @Override
            public void onSuccess(ProductAndFilterListEntity response, int requestId) {
                onGetProductsEvent(response);
            }
        });
    }

    public void onGetProductsEvent(ProductAndFilterListEntity bean) {
        mViewCallback.hideLoadErrorView();
        mViewCallback.hidePageLoadingView();
        // A response without data is handled as a failure, and the filter list is passed on only
        // for page 1.
        if (bean.getData() != null) {
            mViewCallback.setProductList(bean.getData().getCommodityList(), mCurrentPage);
            if (mCurrentPage == 1) {
                mViewCallback.setFilterData(bean.getData().getFilterList());
            }
        } else {
            onGetProductsEvent(new ErrorEntity());
        }
    }

    public void onGetProductsEvent(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.setProductListFail(mCurrentPage);
        // Steps the page back so the next getMoreDatas asks for the same page again, never going
        // below 1. Example: page 3 fails, the counter becomes 2, and the next request is page 3;
        // page 1 fails, and 0 is reset to 1.
        if (--mCurrentPage <= 1)
            mCurrentPage = 1;
    }


    public void setmIsShowLoad(boolean mIsShowLoad) {
        this.mIsShowLoad = mIsShowLoad;
    }
}
