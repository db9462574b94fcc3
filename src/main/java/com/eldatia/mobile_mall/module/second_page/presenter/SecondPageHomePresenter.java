/*
 * Drives a second-level page in two independent parts: a floor list and a paged product list.
 * getFloorListData either GETs a .json address with a timestamp added, or POSTs the value as an
 * activityId. Its handler routes the reply to onGetFloorListData or onGetFloorListFail.
 * getFirstData and getMoreDatas set the page and filters in shared fields, then getProducts
 * cancels the previous product request and posts to a search or an activity endpoint. Each product
 * handler carries the id it was sent for and drops replies for an id that is no longer current.
 * Every failure rolls mCurrentPage back, never below 1. The @Subscriber methods also receive
 * EventBus posts with the two tags between onCreate and onDestroy.
 */
package com.eldatia.mobile_mall.module.second_page.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.ext.GsonObjectHttpResponseHandler;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.second_page.view.ISecondPageHomeView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.common_entity.ActivityBeanData;
import com.torsanix.model.product_entity.ProductAndFilterListEntity;
import com.torsanix.model.product_entity.ProductsListBean;

import cz.msebera.android.httpclient.Header;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Describe：二级专场
 */

public class SecondPageHomePresenter extends BasePresenter<ISecondPageHomeView> {
    /**
     * 这是当前页
     */
    public int mCurrentPage = 1;
    /**
     * 这是默认数量
     */
    public static final int PAGE_SIZE = 20;
    /**
     * 这是商品列表的网络访问标识
     */
    public static final String COMMODITY_TAG = "second_page_product_by_category";
    /**
     * 这是楼层列表的网络访问标识
     */
    public static final String FLOOR_LIST_TAG = "second_page_home_floor_list_data";
    /**
     * 这是商品的类型ID
     */
    public String mCategoryId;
    /**
     * Sent as belongType only on the category search path, and replaced by an empty string when
     * getFirstData receives none.
     */
    public String mBelongType;
    /**
     * Decides whether getFloorListData shows the full-page loader. Set it to false through
     * setmIsShowLoad for a silent reload.
     */
    private boolean mIsShowLoad = true;
    /**
     * 这是是否有二级分类
     */
    public String mIsCategory = "0";
    /**
     * 这是分类的层级
     */
    public String mCategoryLevel = "3";

    public SecondPageHomePresenter(Context context, ISecondPageHomeView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Also cancels the requests that RestUtils holds for this context, not only the event
        // subscriptions.
        RestUtils.cancelRequestHandleByContext(context);
    }

    /**
     * 获取楼层列表
     *
     * @param url 以 .json 结尾的数据地址，否则为专场ID
     */
    public void getFloorListData(String url) {
        if (mIsShowLoad) {
            mViewCallback.showPageLoadingView();
        }
        // A URL such as x.json gets timestamp set to the current epoch milliseconds, so each fetch
        // asks for a distinct URL. Any other value, including null or empty, is posted as the
        // activityId.
        if (!TextUtils.isEmpty(url) && url.endsWith(".json")) {
            RestUtils.get(context, UrlUtil.appendKeyValue(url, "timestamp", String.valueOf(Calendar.getInstance().getTimeInMillis())), new SecondPageDataHandler(ActivityBeanData.class));
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("activityId", url);
            RestUtils.post(context, "", params, new SecondPageDataHandler(ActivityBeanData.class));
        }
    }

    @Subscriber(tag = FLOOR_LIST_TAG)
    public void onGetFloorListData(ActivityBeanData bean) {
        // The loader is hidden before the null check, so it goes away whichever branch follows.
        mViewCallback.hidePageLoadingView();
        if (bean != null && bean.getData() != null) {
            // For non-null data the view receives, in this order, the floor data, the float layer
            // and the head info.
            mViewCallback.onSecondPageData(bean.getData());
            mViewCallback.onShowFloatArea(bean.getData().getFloatLayer());
            mViewCallback.onSetTitleInfo(bean.getData().getHeadInfo());
        }else {
            mViewCallback.onNetworkError();
        }

    }

    /**
     * 获取楼层列表失败
     */
    @Subscriber(tag = FLOOR_LIST_TAG)
    public void onGetFloorListFail(ErrorEntity bean) {
        // Reached from the handler on an HTTP failure or a non-"000" result, and from EventBus
        // posts tagged FLOOR_LIST_TAG.
        mViewCallback.hidePageLoadingView();
        mViewCallback.onNetworkError();
    }

    /**
     * 获取第一页
     */
    public void getFirstData(String categoryId, String isCategory, String belongType, String categoryLevel) {
        // Resets to page 1 and stores all four filters before normalising them. Later,
        // getMoreDatas and every stale-reply check read these fields.
        mCurrentPage = 1;
        mCategoryId = categoryId;
        mBelongType = belongType;
        mIsCategory = isCategory;
        mCategoryLevel = categoryLevel;
        // Missing values fall back to defaults: an empty category id becomes an empty string,
        // isCategory becomes "0", and the level becomes "3".
        if (TextUtils.isEmpty(categoryId)) {
            mCategoryId = "";
        }
        if (TextUtils.isEmpty(mBelongType)) {
            mBelongType = "";
        }
        if (TextUtils.isEmpty(mIsCategory)) {
            mIsCategory = "0";
        }
        // 如果层级为空默认显示为3级别
        if (TextUtils.isEmpty(mCategoryLevel)) {
            mCategoryLevel = "3";
        }
        getProducts();
    }

    public void getMoreDatas() {
        // The page is raised before the request. If the load then fails, the error handler lowers
        // it again. For example, page 3 becomes 4, and a failure reports page 4 and returns the
        // counter to 3.
        mCurrentPage++;
        getProducts();
    }

    private static final String SEARCH_URL = "https://s1.mall.example/search/api/v2/commodity/searchFilter";
    private static final String ACTIVITY_URL = "https://s1.mall.example/search/api/v1/activity/products"; //专场加载商品接口

    /**
     * 获取商品列表
     */
    private void getProducts() {
        if (!RestUtils.isNetworkConnected(context)) {
            // With no network the error path runs at once, so the view sees a failure for this
            // page and the counter rolls back without any request being sent.
            onGetProductsEvent(new ErrorEntity());
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("startPage", String.valueOf(mCurrentPage));
        params.put("pageSize", String.valueOf(PAGE_SIZE));

        // Cancelling the previous product request keeps an older page or category from landing
        // after the newer one. The flag check in the handlers covers replies that arrive anyway.
        RestUtils.cancelRequestHandleByTag(COMMODITY_TAG);

        if (!TextUtils.isEmpty(mIsCategory)) {
            // "0" selects the category search and "1" the activity product list. Any other value
            // sends no request and gets no callback.
            switch (mIsCategory) {
                //等于0表示为分类
                case "0":
                    // The level chooses which parameter key carries the id. Any level other than
                    // "1" or "2" uses the level-3 key.
                    switch (mCategoryLevel) {
                        case "1":
                            params.put("categoryId1MobileArray", mCategoryId);
                            break;
                        case "2":
                            params.put("categoryId2MobileArray", mCategoryId);
                            break;
                        case "3":
                            params.put("categoryId3MobileArray", mCategoryId);
                            break;
                        default:
                            params.put("categoryId3MobileArray", mCategoryId);
                            break;
                    }
                    MyProductListHandler handler = new MyProductListHandler(ProductAndFilterListEntity.class);
                    params.put("belongType", mBelongType);
                    // The flag records the id this request was made for, so the reply can be
                    // compared with mCategoryId when it arrives.
                    handler.setFlag(mCategoryId);
                    RestUtils.post(context, SEARCH_URL, params, handler);
                    break;
                //等于1表示为专区
                case "1":
                    // The activity path sends the id as activityId and, unlike the search path, no
                    // belongType.
                    params.put("activityId", mCategoryId);
                    ActivityProductListHandler actHandler = new ActivityProductListHandler(ProductsListBean.class);
                    actHandler.setFlag(mCategoryId);
                    RestUtils.post(context, ACTIVITY_URL, params, actHandler);
                    break;
            }
        }
    }

    /**
     * 按照分类的情况获取商品列表
     */
    private class MyProductListHandler extends GsonObjectHttpResponseHandler<ProductAndFilterListEntity> {

        /**
         * The category id in effect when the request was built, set through setFlag before
         * posting.
         */
        String flag;

        public MyProductListHandler(Class<ProductAndFilterListEntity> clazz) {
            super(clazz);
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            mViewCallback.hidePageLoadingView();
            // The failure path does not consult the flag: any failure lowers the page counter and
            // tells the view.
            onGetProductsEvent(new ErrorEntity());
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, ProductAndFilterListEntity dataBean) {
            mViewCallback.hidePageLoadingView();
            mViewCallback.hideLoadErrorView();
            // A non-"000" result for the current id goes to the error path, which rolls the page
            // counter back.
            if (dataBean != null && "000".equals(dataBean.getResult())) {
                if (flag.equals(mCategoryId)) {
                    onGetProductsEvent(dataBean);
                }
            } else if (flag.equals(mCategoryId)) {
                onGetProductsEvent(new ErrorEntity());
            }
        }

    }

    /**
     * 按照专场的情况获取商品列表
     */
    private class ActivityProductListHandler extends GsonObjectHttpResponseHandler<ProductsListBean> {

        String flag;

        public ActivityProductListHandler(Class<ProductsListBean> clazz) {
            super(clazz);
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            mViewCallback.hidePageLoadingView();
            onGetProductsEvent(new ErrorEntity());
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, ProductsListBean dataBean) {
            mViewCallback.hidePageLoadingView();
            mViewCallback.hideLoadErrorView();
            // If the stored flag differs from the current mCategoryId, both the success and the
            // error branch are skipped, and the reply is silently dropped.
            if (dataBean != null && "000".equals(dataBean.getResult())) {
                if (flag.equals(mCategoryId)) {
                    onGetProductsEvent(dataBean);
                }
            } else if (flag.equals(mCategoryId)) {
                onGetProductsEvent(new ErrorEntity());
            }
        }

    }

    /**
     * Expects a non-null bean, because getData is called on it directly. The handlers pass only
     * beans that have already passed the null check. The view receives the list together with the
     * page it belongs to.
     */
    @Subscriber(tag = COMMODITY_TAG)
    public void onGetProductsEvent(ProductAndFilterListEntity bean) {
        mViewCallback.hideLoadErrorView();
        mViewCallback.hidePageLoadingView();
        if (bean.getData() != null) {
            mViewCallback.onProductList(bean.getData().getCommodityList(), mCurrentPage);
        } else {
            // Data missing inside a "000" reply is treated like a failed request, so the page
            // counter rolls back.
            onGetProductsEvent(new ErrorEntity());
        }
    }

    @Subscriber(tag = COMMODITY_TAG)
    public void onGetProductsEvent(ProductsListBean bean) {
        mViewCallback.hideLoadErrorView();
        mViewCallback.hidePageLoadingView();
        if (bean.getData() != null) {
            // Unlike the search reply, here the data field is itself the product list.
            mViewCallback.onProductList(bean.getData(), mCurrentPage);
        } else {
            onGetProductsEvent(new ErrorEntity());
        }
    }

    @Subscriber(tag = COMMODITY_TAG)
    public void onGetProductsEvent(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        // The failing page is reported before the counter is lowered. Lowering page 5 gives 4, and
        // lowering page 1 or 2 gives 0 or 1, which is then clamped to 1.
        mViewCallback.onLoadProductFail(mCurrentPage);
        if (--mCurrentPage <= 1) {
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
     * Used for both floor-list requests. It calls the presenter's floor methods directly instead
     * of posting through EventBus.
     */
    private class SecondPageDataHandler extends GsonObjectHttpResponseHandler<ActivityBeanData> {

        String flag;

        public SecondPageDataHandler(Class<ActivityBeanData> clazz) {
            super(clazz);
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // The loader is hidden here and again in onGetFloorListFail, which then reports the
            // network error.
            mViewCallback.hidePageLoadingView();
            onGetFloorListFail(new ErrorEntity());
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, ActivityBeanData dataBean) {
            mViewCallback.hidePageLoadingView();
            mViewCallback.hideLoadErrorView();
            // Non-"000" results hide the loaders and go to onGetFloorListFail, so the view
            // gets an error callback.
            if (dataBean != null && "000".equals(dataBean.getResult())) {
                // Only "000" replies get this far, but onGetFloorListData still checks for null
                // data and reports an error in that case.
                onGetFloorListData(dataBean);
            } else {
                onGetFloorListFail(new ErrorEntity());
            }
        }

    }
}
