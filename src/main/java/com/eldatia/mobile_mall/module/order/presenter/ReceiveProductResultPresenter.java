/*
 * Fetches recommended products to show after goods are received, sending the page number,
 * PAGE_SIZE and the location values stored in the TinyDB config. The reply is routed by the
 * GET_CART_GUESS_PRODUCTS tag to one of two EventBus subscribers, chosen by payload type. onCreate
 * must therefore register the presenter before getGuessDatas is called. Both subscribers clear the
 * error and loading views, and only the error path rolls mCurrentPage back.
 */
package com.eldatia.mobile_mall.module.order.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.module.order.view.IReceiveProductResultView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.product_entity.ProductsListBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 收货后的推荐产品
 */
public class ReceiveProductResultPresenter extends BasePresenter<IReceiveProductResultView> {
    private static final String COMMODITY_TAG = "get_pay_order_result_product";
    private static final String GET_CART_GUESS_PRODUCTS = "received_guess_products";
    /**
     * This value is sent as pageSize on every recommendation request.
     */
    public static final int PAGE_SIZE = 24;
    /**
     * The page is one-based and is sent as startPage.
     */
    private int mCurrentPage = 1;

    public ReceiveProductResultPresenter(Context context, IReceiveProductResultView viewCallback) {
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


    /**
     * 返回用户的商品猜你喜欢
     */
    public void getGuessDatas() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("startPage", String.valueOf(mCurrentPage));
        map.put("pageSize", String.valueOf(PAGE_SIZE));
        // Each location field is read from the TinyDB config at call time, so the request uses
        // whatever values were last stored under these keys.
        map.put("longitude", ConfigOperation.getInstance().getTinyDB().getString("common_lontitude"));
        map.put("latitude", ConfigOperation.getInstance().getTinyDB().getString("common_latitude"));
        map.put("province", ConfigOperation.getInstance().getTinyDB().getString("common_province"));
        map.put("city", ConfigOperation.getInstance().getTinyDB().getString("common_city"));
        map.put("area", ConfigOperation.getInstance().getTinyDB().getString("common_area"));
        RestUtils.post(context, "https://app.mall.example/life-mobile-mall/apis/v1/shoppingCar/recommend",
                map,
                generateHandler(ProductsListBean.class, GET_CART_GUESS_PRODUCTS, context));
    }


    @Subscriber(tag = GET_CART_GUESS_PRODUCTS)
    public void onGetAllNewProductsEvent(ProductsListBean bean) {
        mViewCallback.hideLoadErrorView();
        // The products and the current page are handed to the view together.
        mViewCallback.hidePageLoadingView();
        ((IReceiveProductResultView) mViewCallback).addDataForProducts(bean.getData(), mCurrentPage);
    }

    @Subscriber(tag = GET_CART_GUESS_PRODUCTS)
    public void onGetAllNewProductsError(ErrorEntity bean) {
        mViewCallback.hideLoadErrorView();
        mViewCallback.hidePageLoadingView();
        ToastUtils.show(context, bean.getDesc());
        // The failed page is reported first, then the page steps back with a floor of 1, so a
        // failure on page 1 leaves it at 1.
        mViewCallback.getDataFail(mCurrentPage);
        mCurrentPage--;
        if (mCurrentPage < 1) {
            mCurrentPage = 1;
        }
    }


}
