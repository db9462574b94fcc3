/*
 * Runs a product search page by page as a JSON POST and hands results and filters to an
 * ISearchShopProductListView. getFirstData replaces the filter map and resets to page 1, and
 * getMoreDatas steps the page up. getProducts builds the body, picks the endpoint from the
 * filter's searchType and routes the callback to one of the two onGetProductsEvent overloads. It
 * sets no default searchType and sends page values as numbers. It also keeps a CsProductSearchBean
 * from which getTitle derives a screen title.
 */
package com.eldatia.mobile_mall.module.shop.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.shop.view.ISearchShopProductListView;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.cloud_shop_entity.CsProductSearchBean;
import com.torsanix.model.product_entity.ProductAndFilterListEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp.callback.GenericsCallback;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchShopProductsPresenter extends BasePresenter<ISearchShopProductListView> {
    public static final int PAGE_SIZE = 20;
    public int mCurrentPage = 1;
    private Map<String, Object> mFilterMap;
    private String searchType;
    private CsProductSearchBean mParamBean;
    private boolean mIsShowLoad = true;

    public SearchShopProductsPresenter(Context context, ISearchShopProductListView viewCallback) {
        super(context, viewCallback);
    }


    @Override
    protected void initModel() {
        // initModel gives mFilterMap an empty map, which getFirstData later replaces with the
        // caller's map.
        mFilterMap = new HashMap<>();
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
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
        // Page number and size go in as integers; entries from the filter map are added afterwards
        // and override them.
        map.put("startPage", mCurrentPage );
        map.put("pageSize", PAGE_SIZE);
        if (mFilterMap != null)
            map.putAll(mFilterMap);
        Set<Map.Entry<String, Object>> set = map.entrySet();
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry entry :
                set) {
            try {
                // filterList becomes a real JSON array through a Gson round trip; a conversion
                // error is logged and that key is dropped.
                if ("filterList".equals(entry.getKey())) {
                    JSONArray jsonArray = new JSONArray(GsonUtils.parseToString(entry.getValue()));
                    jsonObject.put((String) entry.getKey(), jsonArray);
                } else
                    jsonObject.put((String) entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String url = "https://s1.mall.example/search/api/v2/periphery/searchByShop";
        // searchType "4" or "5" selects the promotion search and "17" the groupon search; any
        // other value, or no searchType, keeps the shop search endpoint.
        if("4".equals(mFilterMap.get("searchType"))||"5".equals(mFilterMap.get("searchType")))
            url="https://s1.mall.example/search/api/v2/commodity/searchByPromotion";
        else if("17".equals(mFilterMap.get("searchType")))
            url="https://s1.mall.example/search/api/v2/commodity/searchByGroupon";
        OkRestUtils.postJsonString(context, url, jsonObject.toString(), new GenericsCallback<ProductAndFilterListEntity>() {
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
        // Missing data is treated as a failure, and the filter list is forwarded only with page 1.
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
        // Moves back to the page before the failed one so that it is requested again next time,
        // with 1 as the floor: page 2 failing leaves 1, and page 1 failing resets 0 to 1.
        if (--mCurrentPage <= 1)
            mCurrentPage = 1;
    }

    public boolean ismIsShowLoad() {
        return mIsShowLoad;
    }

    public void setmIsShowLoad(boolean mIsShowLoad) {
        this.mIsShowLoad = mIsShowLoad;
    }

    public void setParams(CsProductSearchBean bean){
        mParamBean=bean;
    }
    public CsProductSearchBean getParams(){
        return mParamBean;
    }

    /**
     * Uses the search query as the title, falls back to the category name, and returns an empty
     * string when neither is set or no params were given.
     */
    public String getTitle() {
        String title = "";
        if (mParamBean != null) {
            if (TextUtils.isEmpty(mParamBean.getQueryString())) {
                if (!TextUtils.isEmpty(mParamBean.getCategoryName()))
                    title = mParamBean.getCategoryName();
            } else {
                title = mParamBean.getQueryString();
            }
        }
        return title;
    }


}
