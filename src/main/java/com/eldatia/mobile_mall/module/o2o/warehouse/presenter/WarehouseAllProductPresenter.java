/*
 * Fetches pages of products for a shop or activity listing and feeds them and their filter options
 * to the view. getFirstData stores the filter map and resets to page 1, and getMoreDatas advances
 * one page; both end in getProducts. getProducts merges location, paging and filters into one JSON
 * body and picks an endpoint from the fragment type set through setParams. The response goes to
 * one of the two onGetProductsEvent overloads. The error overload steps the page back, so the next
 * getMoreDatas retries the same page.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.module.o2o.warehouse.view.IShopAllProductsView;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.common_entity.FragmentParamBean;
import com.torsanix.model.product_entity.ProductAndFilterListEntity;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp.callback.GenericsCallback;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WarehouseAllProductPresenter extends BasePresenter<IShopAllProductsView> {


    /**
     * This many products are asked for per page, sent as the string "10".
     */
    public static final int PAGE_SIZE = 10;
    /**
     * Page numbers are 1-based. The value is raised before a request is sent and lowered again on
     * failure.
     */
    public int mCurrentPage = 1;

    /**
     * 是否显示进度条
     */
    private boolean mIsShowLoad = true;

    /**
     * Extra request parameters from the caller. They are copied over the base parameters, so a key
     * such as "startPage" given here overrides the computed one.
     */
    private Map<String, Object> mFilterMap;
    /**
     * Guards the "mall_info_tag" event so it is posted at most once for this presenter's lifetime.
     */
    private boolean mSendData;


    public WarehouseAllProductPresenter(Context context, IShopAllProductsView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        // Registration is paired with unregister in onDestroy. onDestroy also cancels any
        // in-flight request tied to this context.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        OkRestUtils.cancelRequestHandleByContext(context);
    }

    public void getFirstData(Map<String, Object> map) {
        this.mFilterMap = map;
        // 请求第一页数据时, 重置分页参数
        mCurrentPage = 1;
        getProducts();
    }

    public void getMoreDatas() {
        mCurrentPage++;
        getProducts();
    }


    private void getProducts() {
        if (mIsShowLoad) {
            mViewCallback.showPageLoadingView();
        }
        Map<String, Object> map = new HashMap<>();
        // Numbers are sent as strings. For example, page 2 goes out as "2", and the coordinates
        // are the stored doubles turned into text.
        map.put("startPage", mCurrentPage + "");
        map.put("pageSize", PAGE_SIZE + "");
        map.put("longitude", ConfigOperation.getInstance().getTinyDB().getDouble("common_lontitude") + "");
        map.put("latitude", ConfigOperation.getInstance().getTinyDB().getDouble("common_latitude") + "");
        map.put("province", ConfigOperation.getInstance().getTinyDB().getString("common_province"));
        map.put("city", ConfigOperation.getInstance().getTinyDB().getString("common_city"));
        map.put("area", ConfigOperation.getInstance().getTinyDB().getString("common_area"));
        if (mFilterMap != null) {
            map.putAll(mFilterMap);
        }

        JSONObject params = new JSONObject();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            try {
                // the filter list is sent as a JSON array
                if("filterList".equals(entry.getKey())){
                    // The filter list value is first serialised to JSON text and then parsed into
                    // a JSONArray. This puts it in the body as a nested array rather than a quoted
                    // string. If parsing throws, only that entry is dropped.
                    JSONArray jsonArray = new JSONArray(GsonUtils.parseToString(entry.getValue()));
                    params.put(entry.getKey(), jsonArray);
                }else {
                    params.put(entry.getKey(), entry.getValue());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // setParams must be called before the first request, because the fragment type read here
        // picks the endpoint. Types 2 to 9 each map to their own endpoint. Any other type,
        // including 1, keeps this default preference list.
        String url = "https://s1.mall.example/search/api/v2/business/getPreferenceCommodityList";
        switch (mParamBean.getFType()) {
            case 2:
                url = "https://s1.mall.example/search/api/h1/v2/warehouse/getOwnerCommodityList";
                break;
            case 3:
                url = "https://s1.mall.example/search/api/v1/business/getPreferenceCommodityList";
                break;
            case 4:
                url = "https://s1.mall.example/search/api/v2/periphery/getOwnerCommodityList";
                break;
            case 5:
                url = "https://s1.mall.example/search/api/v2/business/getGroupBookingCommodityList";
                break;
            case 6:
                url = "https://s1.mall.example/search/api/v1/business/getGroupBookingCommodityList";
                break;
            case 7:
                url = "https://s1.mall.example/search/api/v1/cloudstore/searchCommodity";
                break;
            case 8:
                url = "https://s1.mall.example/search/api/v1/cloudstore/searchActivityCommodity";
                break;
            case 9:
                url = "https://s1.mall.example/search/api/h1/v4/warehouse/searchByActivity";
                break;
            default:
                break;
        }
        OkRestUtils.postJsonString(context, url, params.toString(), new GenericsCallback<ProductAndFilterListEntity>() {
            @Override
            public void onError(Call call, ErrorEntity e, int id) {
                onGetProductsEvent(e);
            }

            @Override
            public void onSuccess(ProductAndFilterListEntity response, int id) {
                onGetProductsEvent(response);
            }
        });

    }


    /**
     * On page 1 the filter options are also sent to the view. For type 3 only, two random products
     * from the first page are posted once on "mall_info_tag". If the response has no data, it is
     * routed through the error overload.
     */
    public void onGetProductsEvent(ProductAndFilterListEntity bean) {
        mViewCallback.hideLoadErrorView();
        mViewCallback.hidePageLoadingView();
        if (bean.getData() != null) {
            if (mParamBean.getFType() == 1) {
                mViewCallback.setProductList(bean.getData().getCommodityList(), mCurrentPage);
            } else {
                mViewCallback.setProductList(bean.getData().getCommodityList(), mCurrentPage);
            }
            if (mCurrentPage == 1) {
                if (!mSendData && mParamBean.getFType() == 3) {
                    mSendData = true;
                    EventBus.getDefault().post(getRandomList(bean.getData().getCommodityList()), "mall_info_tag");
                }
                mViewCallback.setFilterData(bean.getData().getFilterList());
            }
        } else {
            onGetProductsEvent(new ErrorEntity());
        }
    }


    private List<ProductBean> handleData(List<ProductBean> list) {
        if (!ListUtils.isEmpty(list)) {
            for (ProductBean productBean : list) {
                productBean.setShareInfo(null);
            }
        }
        return list;
    }

    /**
     * For example, a failed getMoreDatas on page 3 sets the page back to 2. A failed first page
     * goes 1 to 0, and the clamp brings it back to 1.
     */
    public void onGetProductsEvent(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.setProductListFail(mCurrentPage);
        mCurrentPage--;
        if (mCurrentPage <= 1) {
            mCurrentPage = 1;
        }
    }


    /**
     * Lets the caller turn off the page loader, for example during pull-to-refresh, before calling
     * getFirstData or getMoreDatas.
     */
    public void setmIsShowLoad(boolean mIsShowLoad) {
        this.mIsShowLoad = mIsShowLoad;
    }


    private FragmentParamBean mParamBean;

    public void setParams(FragmentParamBean paramBean) {
        mParamBean = paramBean;
    }

    /**
     * 从列表中随机取出两个不同的商品
     */
    private List<ProductBean> getRandomList(List<ProductBean> originData) {
        // Lists with two or fewer items give an empty result, so at least three products are
        // needed.
        List<ProductBean> tempData = new ArrayList<>();
        if (ListUtils.isEmpty(originData) || originData.size() <= 2) {
            return tempData;
        }
        Random random = new Random();
        int indexOne = random.nextInt(originData.size());
        int indexTwo = random.nextInt(originData.size());
        // A clash is resolved by stepping forward and wrapping around, so the loop always ends.
        // For example, with size 5 and both indices at 4, indexTwo becomes 5 and then wraps to 0.
        while (indexTwo == indexOne) {
            indexTwo++;
            if (indexTwo >= originData.size()) {
                indexTwo = 0;
            }
        }
        tempData.add(originData.get(indexOne));
        tempData.add(originData.get(indexTwo));
        return tempData;
    }
}
