/*
 * Fetches the home page floor data and pages through the product list for the home view.
 * getFloorListData builds a JSON address from cached config, or from a built-in default when that
 * is empty, adds a timestamp and GETs it. Results go through SecondPageDataHandler, and floor
 * events posted on the bus under FLOOR_LIST_TAG go straight to onGetFloorListData or
 * onGetFloorListFail. mCurrentPage is shared state: a floor reload resets it to 0, loadMoreProduct
 * raises it before each request, and the error subscriber lowers it again. onCreate must run
 * before getFloorListData, because it creates mOperation.
 */
package com.eldatia.mobile_mall.module.home.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.ext.GsonObjectHttpResponseHandler;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.Utils;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.CacheConfigOperation;
import com.eldatia.mobile_mall.module.frame.model.ShareModel;
import com.eldatia.mobile_mall.module.home.model.HomeV3Model;
import com.eldatia.mobile_mall.module.home.view.IHomeV3View;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.common_entity.ActivityBeanData;
import com.torsanix.model.product_entity.ProductsListBean;

import cz.msebera.android.httpclient.Header;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class HomeV3Presenter extends BasePresenter<IHomeV3View>{

    /**
     * Bus tag handed to generateHandler for the product request. The success and error subscribers
     * below listen on the same tag.
     */
    private static final String TAG_GET_HOME_PRODUCT_INFO = "tag_get_homev3_product_info";

    /**
     * json 链接存放*
     */
    private static final String HOME_JSON = "home_v3_json";
    /**
     * The two subscribers with this tag take either an ActivityBeanData or an ErrorEntity posted
     * on the bus.
     */
    public static final String FLOOR_LIST_TAG = "home_v3_activity_data";
    public static final String COMMODITY_TAG = "home_v3_product";
    /**
     * Sent as pageSize on every loadMoreProduct request.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * Holds 0 after a floor reload, so the first loadMoreProduct sends startPage 1.
     */
    public int mCurrentPage = 0;
    /**
     * Only decides whether getFloorListData shows the full-page loading view. The result callbacks
     * hide it either way.
     */
    private boolean mIsShowLoad = true;
    private HomeV3Model model;
    /**
     * Set only in onCreate.
     */
    private CacheConfigOperation mOperation;
    private ShareModel mShareModel;

    public HomeV3Presenter(Context context, IHomeV3View viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        // Registration is what lets the @Subscriber methods below receive bus events.
        EventBus.getDefault().register(this);
        mOperation = new CacheConfigOperation();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancels requests still tied to this context, so their handlers do not call back into a
        // destroyed view.
        RestUtils.cancelRequestHandleByContext(context);
    }

    public void cacheAgentUserId(String userId) {
        if (mShareModel == null) {
            mShareModel = new ShareModel();
        }
        mShareModel.cacheShareInfoUserId(userId);
    }

    /**
     * 获取楼层列表数据
     */
    public void getFloorListData() {
        // When offline, the failure is reported without sending a request, and mCurrentPage is
        // left unchanged.
        if (!RestUtils.isNetworkConnected(context)) {
            onGetFloorListFail(new ErrorEntity());
            return;
        }
        // Resets paging so the next loadMoreProduct asks for page 1.
        mCurrentPage = 0;
        if (mIsShowLoad)
            mViewCallback.showPageLoadingView();
        String mHomeJsonUrl = "https://img2.shop.example/zos/20181206095202.json";
        String json = mOperation.getHomeJsonUrl();
        // A null or empty cached address keeps the default.
        if (!TextUtils.isEmpty(json)) {
            mHomeJsonUrl = json;
        }
        mHomeJsonUrl = Utils.getNewJson(mHomeJsonUrl);

        // Adds the current time in milliseconds, so each reload requests a different URL.
        String url = UrlUtil.appendKeyValue(mHomeJsonUrl,"timestamp",String.valueOf(Calendar.getInstance().getTimeInMillis()));

        RestUtils.get(context, url, new SecondPageDataHandler(ActivityBeanData.class));
    }

    /**
     * Parses the floor JSON into ActivityBeanData. The flag field is not read anywhere in the
     * shown code.
     */
    private class SecondPageDataHandler extends GsonObjectHttpResponseHandler<ActivityBeanData> {
        String flag;

        public SecondPageDataHandler(Class<ActivityBeanData> cls) {
            super(cls);
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String rawJsonData, Throwable throwable) {
            mViewCallback.hidePageLoadingView();
            // onGetFloorListFail hides the loading view again, which does no harm.
            onGetFloorListFail(new ErrorEntity());
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, ActivityBeanData response) {
            mViewCallback.hidePageLoadingView();
            mViewCallback.hideLoadErrorView();
            // Only result "000" is forwarded. A null response or any other result hides the
            // loading and error views but calls neither onPageData nor onPageDataFail.
            if (response != null && "000".equals(response.getResult())) {
                onGetFloorListData(response);
            }
        }
    }

    /**
     * Called directly by the handler and also by bus events with FLOOR_LIST_TAG.
     */
    @Subscriber(tag = FLOOR_LIST_TAG)
    public void onGetFloorListData(ActivityBeanData response) {
        mViewCallback.hidePageLoadingView();
        if (null != response && response.getData()!=null) {
            // useCache is false because this data has just been fetched.
            mViewCallback.onPageData(response.getData(), false);
            if (model == null){
                model = new HomeV3Model();
            }
            // Creates the model on first use, then hands it the floor data to cache
            // asynchronously.
            model.cacheHomeInfoAsy(response.getData());
        } else {
            mViewCallback.onPageDataFail();
        }

    }

    @Subscriber(tag = FLOOR_LIST_TAG)
    public void onGetFloorListFail(ErrorEntity errorEntity) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.onPageDataFail();
    }

    /**
     * 加载更多商品列表数据数据
     */
    public void loadMoreProduct() {
        // Incremented before sending. onGetHomeMoreProductError rolls it back on failure.
        mCurrentPage++;
        Map<String, String> param = new HashMap<>();
        param.put("pageSize", String.valueOf(PAGE_SIZE));
        param.put("startPage", String.valueOf(mCurrentPage));
        param.put("urlType", "2");
        RestUtils.post(context, "https://app.shop.example/life-mobile-mall/apis/v2/index/products", param, generateHandler(ProductsListBean.class, TAG_GET_HOME_PRODUCT_INFO, context));
    }

    @Subscriber(tag = TAG_GET_HOME_PRODUCT_INFO)
    public void onGetHomeMoreProduct(ProductsListBean productBean) {
        // A null bean is ignored, with no failure callback and no page rollback.
        if (productBean != null) {
            mViewCallback.onProductList(productBean.getData(), mCurrentPage);
        }

    }

    @Subscriber(tag = TAG_GET_HOME_PRODUCT_INFO)
    public void onGetHomeMoreProductError(ErrorEntity errorEntity) {
        mViewCallback.onProductListFail();
        // Undoes the increment from loadMoreProduct, so a retry asks for the same page again.
        mCurrentPage--;
        // Clamps at zero. For example, an error while the page is 0 gives -1, which is reset to 0.
        if (mCurrentPage < 0) {
            mCurrentPage = 0;
        }
        // The toast appears only when an ErrorEntity arrives, and it shows that entity's
        // description.
        if (errorEntity != null)
            mViewCallback.showToast(errorEntity.getDesc());
    }

    public boolean ismIsShowLoad() {
        return mIsShowLoad;
    }

    public void setmIsShowLoad(boolean mIsShowLoad) {
        this.mIsShowLoad = mIsShowLoad;
    }

}
