/*
 * Drives the home screen: fetches the index page, then pages through a product list, and
 * separately fetches high-rebate promotions, passing each result to an IHomeV2View. Requests are
 * posted with RestUtils and answered through event-bus tags to the @Subscriber methods, paired per
 * tag by parameter type for success and ErrorEntity for failure. A successful index reply is
 * cached in HomeV2Model and chains into the first product page, and mCurrentPage tracks which page
 * was last asked for.
 */
package com.eldatia.mobile_mall.module.home.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.frame.model.ShareModel;
import com.eldatia.mobile_mall.module.home.model.HomeV2Model;
import com.eldatia.mobile_mall.module.home.view.IHomeV2View;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.common_entity.MessageBean;
import com.torsanix.model.home_entity.HighReturnEntity;
import com.torsanix.model.home_entity.HomeV2Bean;
import com.torsanix.model.product_entity.ProductsListBean;

import java.util.HashMap;
import java.util.Map;

public class HomeV2Presenter extends BasePresenter<IHomeV2View> {
    private final String TAG_GET_HOME_INFO = "tag_get_home_info";
    private final String TAG_GET_HOME_PRODUCT_INFO = "tag_get_home_product_info";
    private final String TAG_GET_HIGH_RETURN_INFO="tag_get_high_return_info";
    private HomeV2Model model;
    /**
     * Starts true; only getHomeInfo consults it, to decide whether to show the page loading view.
     */
    private boolean mIsShowLoading = true;
    public static final int PAGE_SIZE = 20;
    /**
     * Page of the last product request; getHomeInfo resets it to 0 and loadMoreProduct increments
     * it before sending.
     */
    private int mCurrentPage = 0;

    private ShareModel mShareModel;

    public boolean ismIsShowLoading() {
        return mIsShowLoading;
    }

    public void setmIsShowLoading(boolean mIsShowLoading) {
        this.mIsShowLoading = mIsShowLoading;
    }

    public HomeV2Presenter(Context context, IHomeV2View view) {
        super(context, view);
    }

    @Override
    protected void initModel() {
        super.initModel();
        model = new HomeV2Model();
        mShareModel = new ShareModel();
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    /**
     * Passes the agent user id to ShareModel for caching; this presenter does not read it back.
     */
    public void cacheAgentUserId(String userId) {
        mShareModel.cacheShareInfoUserId(userId);
    }

    public void getHomeInfo() {
        if (mIsShowLoading) {
            mViewCallback.showPageLoadingView();
        }
        mCurrentPage = 0;
        Map<String, String> map = new HashMap<>();
        // The index request sends fixed zero coordinates with page 0 and PAGE_SIZE.
        map.put("longitude", "0");
        map.put("latitude", "0");
        map.put("startPage", String.valueOf(mCurrentPage));
        map.put("pageSize", String.valueOf(PAGE_SIZE));
        RestUtils.post(context, "https://api.mall.example/mobile-mall/apis/v6/index", map,
                generateHandler(HomeV2Bean.class, TAG_GET_HOME_INFO, context));
    }

    public void loadMoreProduct() {
        // Incremented before the request, so the first call after getHomeInfo asks for page 1
        // while the index itself used page 0.
        mCurrentPage++;
        Map<String, String> map = new HashMap<>();
        map.put("pageSize", String.valueOf(PAGE_SIZE));
        map.put("startPage", String.valueOf(mCurrentPage));
        RestUtils.post(context, "https://api.mall.example/mobile-mall/apis/v2/index/products", map,
                generateHandler(ProductsListBean.class, TAG_GET_HOME_PRODUCT_INFO, context));
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = TAG_GET_HOME_INFO)
    public void onGetHomeInfo(HomeV2Bean homeBean) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.onFinishRefreshing();
        // Only a reply with data is cached and bound; otherwise the earlier cache stays and no
        // product page is loaded.
        if (homeBean != null&&homeBean.getData()!=null) {
            model.cacheHomeInfo(homeBean);
            mViewCallback.onBindHomeInfo(homeBean.getData(),false);
            // Chaining here means product paging starts only after the index has been bound.
            loadMoreProduct();
        }
    }

    @Subscriber(tag = TAG_GET_HOME_INFO)
    public void onGetHomeInfoError(ErrorEntity errorEntity) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.onFinishRefreshing();
        if (errorEntity != null) {
            mViewCallback.onGetHomeInfoError();
        }
    }

    @Subscriber(tag = TAG_GET_HOME_PRODUCT_INFO)
    public void onGetHomeMoreProduct(ProductsListBean productsListBean) {
        mViewCallback.onFinishRefreshing();
        if (productsListBean != null) {
            mViewCallback.onBindProductList(productsListBean.getData());
        }
    }

    @Subscriber(tag = TAG_GET_HOME_PRODUCT_INFO)
    public void onGetHomeMoreProductError(ErrorEntity errorEntity) {
        mViewCallback.onFinishRefreshing();
        // Rolls back the page that failed so a retry requests it again: a failure on page 3 leaves
        // mCurrentPage at 2, and the next loadMoreProduct asks for 3. The clamp keeps it from
        // going below 0.
        --mCurrentPage;
        if (mCurrentPage < 0)
            mCurrentPage = 0;

        if (errorEntity != null) {
            mViewCallback.showToast(errorEntity.getDesc());
        }
    }

    @Subscriber(tag = "UNREAD_MESSAGE")
    public void onUnreadMessage(MessageBean data) {
        // The message payload is ignored; any event on this tag just shows the dot.
        mViewCallback.showUnreadDot();
    }

    public void getHighReturnData() {
        HashMap<String, String> map = new HashMap<>();
        // Sent with an empty parameter map.
        RestUtils.post(context, "https://api.mall.example/mobile-mall/apis/v1/promotion/indexHighRebate", map, generateHandler(HighReturnEntity.class, TAG_GET_HIGH_RETURN_INFO, context));
    }

    @Subscriber(tag = TAG_GET_HIGH_RETURN_INFO)
    public void onGetHighReturn(HighReturnEntity bean) {
        // getHighReturnData never shows the page loading view, so hiding it here can also end the
        // loading started by getHomeInfo.
        mViewCallback.hidePageLoadingView();
        if (bean!=null){
            mViewCallback.onGetHighReturnData(bean.getData());
        }

    }

    @Subscriber(tag = TAG_GET_HIGH_RETURN_INFO)
    public void onGetHighReturnError(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        // 此处返回异常数据时，先不提示错误信息
    }
}
