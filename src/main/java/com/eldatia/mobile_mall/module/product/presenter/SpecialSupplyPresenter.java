/*
 * Loads a paged product list for one shop, and the signed-in user's cart count, by posting
 * requests through RestUtils; the parsed replies come back as event-bus events tagged
 * COMMODITY_TAG or TAG_GET_SHOPPING_NUM. getFirstData resets paging and stores the shop id,
 * getMoreDatas advances one page, and both send through getProducts. mCurrentPage is shared by
 * request and reply handling, so the view gets whatever page it holds when the event arrives.
 * Replies reach the presenter only after onCreate has registered it.
 */
package com.eldatia.mobile_mall.module.product.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.product.view.ISpecialSupplyView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.cart_entity.CartDataBean;
import com.torsanix.model.product_entity.ProductsListBean;

import java.util.HashMap;
import java.util.Map;

public class SpecialSupplyPresenter extends BasePresenter<ISpecialSupplyView> {
    public final static String COMMODITY_TAG = "category_search_shop_commodity_tag";
    public static final String TAG_GET_SHOPPING_NUM = "tag_get_shopping_num";
    /**
     * Products asked for per request, sent as pageSize.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * One-based page number, stepped back when a request fails so that a failed later page can be
     * asked for again.
     */
    public int mCurrentPage = 1;
    /**
     * True only for a first-page load, which is the only kind that shows the full-page loading
     * view.
     */
    private boolean mIsShowLoad = true;
    /**
     * Shop id sent with every product request; it is set only by getFirstData and reused for later
     * pages.
     */
    private String mUserId = "";

    public SpecialSupplyPresenter(Context context, ISpecialSupplyView viewCallback) {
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

    public void getFirstData(String userId) {
        mCurrentPage = 1;
        mIsShowLoad = true;
        mUserId = userId;
        getProducts();
    }

    public void getMoreDatas() {
        mCurrentPage++;
        mIsShowLoad = false;
        getProducts();
    }

    /**
     * 获取购物车数量
     */
    public void getShoppingCarNum() {
        // With no signed-in user no request is sent and the cart count on screen stays as it was.
        if (UserOperation.getInstance().isUserLogin()) {
            Map<String, String> map = new HashMap<>();
            map.put("userId", UserOperation.getInstance().getUserId());
            RestUtils.post(context, "https://app.shop.example/life-h2h/order/apis/unity/v1/car/getTotalCarQty", map, generateHandler(CartDataBean.class, TAG_GET_SHOPPING_NUM, context));
        }
    }

    /**
     * Builds the search body from the paging state plus fixed filters and posts it as JSON; the
     * reply arrives in one of the two onGetProductsEvent handlers.
     */
    private void getProducts() {
        if (mIsShowLoad) {
            mViewCallback.showPageLoadingView();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("startPage", mCurrentPage);
        map.put("pageSize", PAGE_SIZE);
        map.put("shopId", mUserId);
        map.put("belongType", "3");  //0-非云店(SOP) 1-云店产品(sop) 2-非云店(自有) 3-云店产品(自有)
        map.put("commodityType", "7"); //1-一般商品 2-进口商品 3-海外直邮(海关备案商品 4-质惠跨境商品(国际供应商商品) 5-国内周边 6-汇森自有商品 7-特供商品
        //order by 排序 1-售价从低到高 2-售价从高到低 3-上架时间从新到旧 4-综合（默认或参数不传就是综合）
        map.put("orderBy", "4");
        //是否只现货  1-只要现货  0或者不传-现货+预售
        map.put("sort", "1");
        RestUtils.postJsonObject(context, "https://s1.shop.example/search/api/v1/commodity/search", map, generateHandler(ProductsListBean.class, COMMODITY_TAG, context));
    }

    @Subscriber(tag = TAG_GET_SHOPPING_NUM)
    public void onGetCarNum(CartDataBean cartDataBean) {
        // Only the result code "000" counts as success; a null bean or any other code is ignored.
        if (cartDataBean != null && "000".equals(cartDataBean.getResult())) {
            int count = cartDataBean.getData().getCount();
            mViewCallback.onSetCarNum(count);
        }
    }

    @Subscriber(tag = COMMODITY_TAG)
    public void onGetProductsEvent(ProductsListBean bean) {
        mViewCallback.hideLoadErrorView();
        mViewCallback.hidePageLoadingView();
        mViewCallback.onGetProductList(bean.getData(), mCurrentPage);
    }

    @Subscriber(tag = COMMODITY_TAG)
    public void onGetProductsEvent(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        // Only a failed first page is reported as a network error; a failed later page just hides
        // the loading view.
        if (mCurrentPage <= 1) {
            mViewCallback.onNetworkError();
        }
        // Steps back one page but never below 1, so failing on page 3 leaves 2 and failing on page
        // 1 or 2 leaves 1; after a failed later page, the next getMoreDatas asks for that page
        // again.
        if (--mCurrentPage <= 1) {
            mCurrentPage = 1;
        }

    }
}
