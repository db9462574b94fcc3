/*
 * Drives a second-level page by fetching its floor layout data and then pages of products, and
 * hands the results to an ISecondPageHomeView. Floor data comes from getFloorListData, whose
 * handler parses an ActivityBeanData and calls onGetFloorListData or onGetFloorListFail directly.
 * Product lists start with getFirstData or getFirstBottomProduct, which reset mCurrentPage to 1,
 * and continue with getMoreDatas or getMoreBottomProduct, which increment it before requesting.
 * Product failures are routed to onGetProductsEvent(ErrorEntity), which steps the page back. First
 * pages of category, activity and brand lists are kept in mProductCache, which is created in
 * onCreate, so onCreate must run before getFirstData.
 */
package com.eldatia.mobile_mall.module.second_page.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.ext.GsonObjectHttpResponseHandler;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.free.activity.FreeBuyDetailActivity;
import com.eldatia.mobile_mall.module.product.activity.ProductDetailActivity;
import com.eldatia.mobile_mall.module.second_page.view.ISecondPageHomeView;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.common_entity.ActivityBeanData;
import com.torsanix.model.common_entity.ProductParamsBean;
import com.torsanix.model.product_entity.ProductAndFilterListEntity;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.model.product_entity.ProductsListBean;
import com.torsanix.model.second_page_entity.FreeTakeGetInfoBean;
import com.torsanix.model.second_page_entity.WrapperProductListBean;
import com.torsanix.utils.ext.ToastUtils;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsTypeCallback;
import okhttp.utils.TypeUtils;

import okhttp3.Call;

public class SecondPageHomeV2Presenter extends BasePresenter<ISecondPageHomeView> {

    /**
     * Event bus tag of the floor data and floor failure subscribers; the response handler in this
     * class calls those two methods directly as well.
     */
    public static final String FLOOR_LIST_TAG = "second_page_home_floor_list_v2_data";

    public SecondPageHomeV2Presenter(Context context, ISecondPageHomeView viewCallback) {
        super(context, viewCallback);
    }

    /**
     * 商品列表请求条数
     */
    public static final int PAGE_SIZE = 20;

    /**
     * Serves both as the tag of the three onGetProductsEvent subscribers and as the tag handed to
     * RestUtils.cancelRequestHandleByTag before each category, activity or brand search.
     */
    public static final String COMMODITY_TAG = "second_page_product_v2_by_category";

    /**
     * Id of the current list, read as a category id, an activity id or a brand id depending on
     * mIsCategory; response handlers compare their flag with it so that replies for a list the
     * user has since left are ignored.
     */
    public String mCategoryId;
    /**
     * One-based page number sent as startPage, shared by the category search and the
     * bottom-product path; it is incremented before each "more" request and stepped back on
     * failure, but not below 1.
     */
    public int mCurrentPage = 1;
    /**
     * Sent as belongType only for regular category searches ("0").
     */
    public String mBelongType;

    /**
     * "0"常规,"1"活动,"3"品牌
     */
    public String mIsCategory = "0";

    /**
     * "1"一级,"2"二级,"3"常规三级
     */
    public String mCategoryLevel = "3";
    /**
     * First-page products keyed by list id; an entry is written only when a page-1 reply matches
     * the current mCategoryId, and getFirstData serves it without a request until clearCache or
     * onDestroy empties the map.
     */
    private Map<String, List<ProductBean>> mProductCache;
    /**
     * Controls only whether getFloorListData shows the page loading view; the loading view is
     * hidden on every floor outcome either way.
     */
    private boolean mIsShowLoad = true;
    /**
     * Optional filters added to the category, activity and brand search only when non-empty;
     * generateParams does not add them to the bottom-product request.
     */
    private String titleTag;
    private String shopId;

    @Override
    public void onCreate() {
        mProductCache = new HashMap<>();
        // Registration lets the @Subscriber methods receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        mProductCache.clear();
        EventBus.getDefault().unregister(this);
        // Cancels RestUtils requests started with this context; the requests sent through
        // OkRestUtils are not covered by this call.
        RestUtils.cancelRequestHandleByContext(context);
    }

    public void clearCache() {
        if (mProductCache != null) {
            mProductCache.clear();
        }
    }

    /**
     * 获取楼层数据; activityId 以 .json 结尾时直接作为地址请求
     */
    public void getFloorListData(String activityId) {
        // Without a network the failure is reported at once and no loading view is shown.
        if (!RestUtils.isNetworkConnected(context)) {
            onGetFloorListFail(new ErrorEntity());
            return;
        }
        if (mIsShowLoad) {
            mViewCallback.showPageLoadingView();
        }
        // An id ending in ".json" is itself used as the request URL, with the current time in
        // milliseconds appended as timestamp so every request URL differs.
        if (!TextUtils.isEmpty(activityId) && activityId.endsWith(".json")) {
            RestUtils.get(context, UrlUtil.appendKeyValue(activityId, "timestamp", String.valueOf(Calendar
                    .getInstance()
                    .getTimeInMillis())), new SecondPageDataHandler(ActivityBeanData.class));
        } else {
            new HashMap<String, String>().put("activityId", activityId);
            RestUtils.get(context, "", new SecondPageDataHandler
                    (ActivityBeanData.class));
        }
    }

    /**
     * A null bean or null data counts as a network error; otherwise the view gets the whole page
     * data first, then the float layer, top floor and head info taken from the same data object.
     */
    @Subscriber(tag = SecondPageHomeV2Presenter.FLOOR_LIST_TAG)
    public void onGetFloorListData(ActivityBeanData bean) {
        mViewCallback.hidePageLoadingView();
        if (bean == null || bean.getData() == null) {
            mViewCallback.onNetworkError();
            return;
        }
        mViewCallback.onSecondPageData(bean.getData());
        mViewCallback.onShowFloatArea(bean.getData().getFloatLayer());
        mViewCallback.onCreateTopFloatView(bean.getData().getTopFloor());
        mViewCallback.onSetTitleInfo(bean.getData().getHeadInfo());
    }

    /**
     * Reached both from the no-network path and from the handler, so the loading view is hidden
     * before the error view is shown.
     */
    @Subscriber(tag = SecondPageHomeV2Presenter.FLOOR_LIST_TAG)
    public void onGetFloorListFail(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.onNetworkError();
    }

    /**
     * Parses the floor response as ActivityBeanData; onFailure and any result other than "000" end
     * in onGetFloorListFail, and its flag is not set on this path.
     */
    private class SecondPageDataHandler extends GsonObjectHttpResponseHandler<ActivityBeanData> {

        String flag;

        public SecondPageDataHandler(Class<ActivityBeanData> dataClass) {
            super(dataClass);
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable
                throwable) {
            mViewCallback.hidePageLoadingView();
            onGetFloorListFail(new ErrorEntity());
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                              ActivityBeanData dataBean) {
            // The loading view is hidden before the result is checked, so it is cleared on success
            // and on a rejected result alike.
            mViewCallback.hidePageLoadingView();
            ((ISecondPageHomeView) mViewCallback).hideLoadErrorView();
            // Only result "000" is handled; any other result is reported as a failure.
            if (dataBean == null || !"000".equals(dataBean.getResult())) {
                onGetFloorListFail(new ErrorEntity());
                return;
            }
            onGetFloorListData(dataBean);
        }
    }
    //end get floor

    //商品列表

    /**
     * titleTag (标签级别tab顶部标签)
     *
     * @param titleTag
     */
    public void setTitleTag(String titleTag) {
        this.titleTag = titleTag;
    }

    /**
     * shopId
     *
     * @param shopId
     */
    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    /**
     * Resets to page 1 and stores the list selectors, replacing empty ones with defaults: id and
     * belongType become empty strings, isCategory becomes "0" and level "3". If the cache holds
     * products for the id they are delivered as page 1 and no request is sent; otherwise
     * getProducts runs.
     */
    public void getFirstData(String categoryId, String isCategory, String belongType, String
            categoryLevel) {
        mCurrentPage = 1;
        mCategoryId = categoryId;
        mBelongType = belongType;
        mIsCategory = isCategory;
        mCategoryLevel = categoryLevel;
        if (TextUtils.isEmpty(mCategoryId)) {
            mCategoryId = "";
        }
        if (TextUtils.isEmpty(mBelongType)) {
            mBelongType = "";
        }
        if (TextUtils.isEmpty(mIsCategory)) {
            mIsCategory = "0";
        }
        if (TextUtils.isEmpty(mCategoryLevel)) {
            mCategoryLevel = "3";
        }
        // The lookup uses the raw id, not the defaulted one.
        List<ProductBean> products = mProductCache.get(categoryId);
        if (products != null) {
            ((ISecondPageHomeView) mViewCallback).onProductList(products, mCurrentPage);
            return;
        }
        getProducts();
    }

    /**
     * The page is advanced before the request; on failure onGetProductsEvent(ErrorEntity) steps it
     * back, so a retry asks for the same page. Example: on page 2 the request for page 3 fails and
     * mCurrentPage returns to 2.
     */
    public void getMoreDatas() {
        mCurrentPage++;
        getProducts();
    }

    /**
     * Builds startPage, pageSize (20) and the optional titleTag and shopId, cancels the previous
     * search, then picks the request by mIsCategory. Example: isCategory "0", level "2", id "55"
     * posts categoryId2MobileArray=55 with belongType; "1" posts activityId=55 and parses
     * ProductsListBean; "3" posts brandIdArray=55 without belongType. Any other value sends no
     * request.
     */
    private void getProducts() {
        if (!RestUtils.isNetworkConnected(context)) {
            onGetProductsEvent(new ErrorEntity());
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("startPage", String.valueOf(mCurrentPage));
        params.put("pageSize", String.valueOf(PAGE_SIZE));

        if (!TextUtils.isEmpty(titleTag)) {
            params.put("titleTag", titleTag);
        }
        if (!TextUtils.isEmpty(shopId)) {
            params.put("shopId", shopId);
        }
        RestUtils.cancelRequestHandleByTag(COMMODITY_TAG);
        if (!TextUtils.isEmpty(mIsCategory)) {
            switch (mIsCategory) {
                case "0"://常规,
                    switch (mCategoryLevel) {
                        case "1"://一级,
                            params.put("categoryId1MobileArray", mCategoryId);
                            break;
                        case "2"://二级,
                            params.put("categoryId2MobileArray", mCategoryId);
                            break;
                        // Any level other than "1" or "2" is sent under the third-level key.
                        case "3"://三级
                        default:
                            params.put("categoryId3MobileArray", mCategoryId);
                            break;
                    }
                    MyProductListHandler handler = new MyProductListHandler(ProductAndFilterListEntity
                            .class);
                    params.put("belongType", mBelongType);
                    // The flag records which id this request was made for, so the handler can
                    // compare it with mCategoryId when the reply arrives.
                    handler.setFlag(mCategoryId);
                    RestUtils.post(context, "https://s1.mall.example/search/api/v2/commodity/searchFilter",
                            params,
                            handler);
                    break;
                case "1"://活动,
                    params.put("activityId", mCategoryId);
                    ActivityProductListHandler activityProductListHandler = new
                            ActivityProductListHandler(ProductsListBean.class);
                    activityProductListHandler.setFlag(mCategoryId);
                    RestUtils.post(context, "https://s1.mall.example/search/api/v1/activity/products", params,
                            activityProductListHandler);
                    break;
                case "3"://品牌
                    MyProductListHandler handler3 = new MyProductListHandler(ProductAndFilterListEntity
                            .class);
                    handler3.setFlag(mCategoryId);
                    params.put("brandIdArray", mCategoryId);
                    RestUtils.post(context, "https://s1.mall.example/search/api/v2/commodity/searchFilter",
                            params,
                            handler3);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Parses the search-filter reply as ProductAndFilterListEntity. A rejected or successful reply
     * is acted on only if its flag still equals mCategoryId, while onFailure reports an error
     * whatever the flag.
     */
    private class MyProductListHandler extends GsonObjectHttpResponseHandler<ProductAndFilterListEntity> {

        String flag;

        public MyProductListHandler(Class<ProductAndFilterListEntity> dataClass) {
            super(dataClass);
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable
                throwable) {
            mViewCallback.hidePageLoadingView();
            onGetProductsEvent(new ErrorEntity());
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                              ProductAndFilterListEntity dataBean) {
            mViewCallback.hidePageLoadingView();
            ((ISecondPageHomeView) mViewCallback).hideLoadErrorView();
            if (dataBean == null || !"000".equals(dataBean.getResult())) {
                if (flag.equals(mCategoryId)) {
                    onGetProductsEvent(new ErrorEntity());
                }
                return;
            }
            if (flag.equals(mCategoryId)) {
                onGetProductsEvent(dataBean);
                // Only page 1 is cached because getFirstData serves a cached list as page 1; later
                // pages are always fetched.
                if (mCurrentPage == 1 && dataBean.getData() != null) {
                    mProductCache.put(mCategoryId, dataBean.getData().getCommodityList());
                }
            }
        }
    }

    /**
     * Same flow as MyProductListHandler for activity lists, except that getData of
     * ProductsListBean is itself the product list that is shown and cached.
     */
    private class ActivityProductListHandler extends GsonObjectHttpResponseHandler<ProductsListBean> {

        String flag;

        public ActivityProductListHandler(Class<ProductsListBean> dataClass) {
            super(dataClass);
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable
                throwable) {
            mViewCallback.hidePageLoadingView();
            onGetProductsEvent(new ErrorEntity());
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                              ProductsListBean dataBean) {
            mViewCallback.hidePageLoadingView();
            ((ISecondPageHomeView) mViewCallback).hideLoadErrorView();
            if (dataBean == null || !"000".equals(dataBean.getResult())) {
                if (flag.equals(mCategoryId)) {
                    onGetProductsEvent(new ErrorEntity());
                }
                return;
            }
            if (flag.equals(mCategoryId)) {
                onGetProductsEvent(dataBean);
                if (mCurrentPage == 1) {
                    mProductCache.put(mCategoryId, dataBean.getData());
                }
            }
        }
    }

    /**
     * Null data is turned into a failure; otherwise the commodity list is passed to the view
     * together with mCurrentPage.
     */
    @Subscriber(tag = COMMODITY_TAG)
    public void onGetProductsEvent(ProductAndFilterListEntity event) {
        mViewCallback.hideLoadErrorView();
        mViewCallback.hidePageLoadingView();
        if (event.getData() == null) {
            onGetProductsEvent(new ErrorEntity());
        } else {
            ((ISecondPageHomeView) mViewCallback).onProductList(event.getData()
                    .getCommodityList(), mCurrentPage);
        }
    }

    /**
     * Same as the ProductAndFilterListEntity overload, except that the data is used directly as
     * the product list.
     */
    @Subscriber(tag = COMMODITY_TAG)
    public void onGetProductsEvent(ProductsListBean event) {
        mViewCallback.hideLoadErrorView();
        mViewCallback.hidePageLoadingView();
        if (event.getData() == null) {
            onGetProductsEvent(new ErrorEntity());
        } else {
            ((ISecondPageHomeView) mViewCallback).onProductList(event.getData(),
                    mCurrentPage);
        }
    }

    /**
     * Tells the view which page failed, then steps back one page with a floor of 1. Example: page
     * 4 fails, the view gets 4 and mCurrentPage becomes 3; page 1 fails, the view gets 1 and the
     * count goes to 0 and is clamped back to 1.
     */
    @Subscriber(tag = COMMODITY_TAG)
    public void onGetProductsEvent(ErrorEntity entity) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.onLoadProductFail(mCurrentPage);
        mCurrentPage--;
        if (mCurrentPage <= 1) {
            mCurrentPage = 1;
        }
    }

    public boolean ismIsShowLoad() {
        return mIsShowLoad;
    }

    public void setmIsShowLoad(boolean mIsShowLoad) {
        this.mIsShowLoad = mIsShowLoad;
    }

    /**
     * Endpoint and JSON body template for the bottom-product list; getFirstBottomProduct sets
     * them, so getMoreBottomProduct must be called after it.
     */
    private String api;
    private String requestParams;

    public String getApi() {
        return api;
    }

    public String getRequestParams() {
        return requestParams;
    }

    /**
     * Starts a new bottom list at page 1, without consulting or filling mProductCache.
     */
    public void getFirstBottomProduct(String api, String requestParams) {
        this.api = api;
        this.requestParams = requestParams;
        mCurrentPage = 1;
        getBottomProduct(generateParams());
    }

    public void getMoreBottomProduct() {
        mCurrentPage++;
        getBottomProduct(generateParams());
    }

    /**
     * Parses the stored JSON body into a map, sets startPage and pageSize as strings and
     * serializes it again. Example: {"tag":"a"} on page 2 becomes a body with tag "a", startPage
     * "2" and pageSize "20"; existing startPage or pageSize keys are overwritten.
     */
    private String generateParams() {
        Map params = GsonUtils.parseFromString(requestParams, Map.class);
        params.put("startPage", String.valueOf(mCurrentPage));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        return GsonUtils.parseToString(params);
    }

    /**
     * Posts the JSON body through OkRestUtils and parses a WrapperProductListBean. No flag check
     * is made, so every reply is shown with the current page; onError and null data both go to
     * onGetProductsEvent(ErrorEntity), which hides the loading view and steps the page back.
     */
    private void getBottomProduct(String postString) {
        Type type = TypeUtils.getType(WrapperProductListBean.class);
        OkRestUtils.postJsonString(context, api, postString, new
                GenericsTypeCallback<WrapperProductListBean>(type) {
                    @Override
                    public void onError(Call call, ErrorEntity entity, int id) {
                        onGetProductsEvent(new ErrorEntity());
                    }

                    @Override
                    public void onSuccess(Result<WrapperProductListBean> result, int id) {
                        mViewCallback.hideLoadErrorView();
                        mViewCallback.hidePageLoadingView();
                        WrapperProductListBean data = result.getData();
                        if (data == null) {
                            onGetProductsEvent(new ErrorEntity());
                            return;
                        }
                        ((ISecondPageHomeView) mViewCallback).onProductList(data
                                        .getProductList(),
                                mCurrentPage);
                    }
                });
    }


    /**
     * Asks the server whether the user has already received this free item; a positive answer
     * opens the free-buy detail screen with the returned freeTakeId. Any other reply, including
     * null data, opens the normal product detail screen with the ids and sale type copied from the
     * commodity, and an error shows the entity's description as a toast.
     */
    public void queryFreeBuyState(final ProductBean commodity) {
        Map<String, String> params = new HashMap<>();
        params.put("activityId", commodity.getActivityId());
        params.put("productId", commodity.getProductId());
        mViewCallback.showLoadingDialog();
        Type type = TypeUtils.getType(FreeTakeGetInfoBean.class);
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/mobile/v1/freeTake/get/info", params,
                new GenericsTypeCallback<FreeTakeGetInfoBean>(type) {
                    @Override
                    public void onError(Call call, ErrorEntity entity, int id) {
                        mViewCallback.hideLoadingDialog();
                        ToastUtils.show(context, entity.getDesc());
                    }

                    @Override
                    public void onSuccess(Result<FreeTakeGetInfoBean> result, int id) {
                        mViewCallback.hideLoadingDialog();
                        FreeTakeGetInfoBean data = result.getData();
                        if (data != null && data.isUserIsReceive()) {
                            FreeBuyDetailActivity.startMe(context, commodity.getProductId(), commodity.getShopId(), commodity.getActivityId(),
                                    String.valueOf(commodity.getSaleType()), data.getFreeTakeId());
                        } else {
                            ProductParamsBean productParamsBean = new ProductParamsBean();
                            productParamsBean.productId = commodity.getProductId();
                            productParamsBean.shopId = commodity.getShopId();
                            productParamsBean.saleType = String.valueOf(commodity.getSaleType());
                            productParamsBean.agentShopId = commodity.getAgentShopId();
                            productParamsBean.activityId = commodity.getActivityId();
                            ProductDetailActivity.startMe(context, productParamsBean);
                        }
                    }
                });
    }
}
