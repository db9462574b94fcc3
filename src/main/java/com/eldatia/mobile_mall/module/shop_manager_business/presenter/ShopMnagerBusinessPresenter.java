/*
 * Loads a shop's product list page by page, its total product count and its shop details for a
 * management screen. requestListData builds the page request and picks the endpoint from the
 * current user's role. parserListData then merges the reply into the public mDatas list and
 * chooses the view callback that matches refresh or load-more and a full or short page. mDatas and
 * mPageIndex hold the shared paging state: a refresh clears the list and refills it from page 1,
 * and each full page moves the index forward so the next load-more asks for the following page.
 */
package com.eldatia.mobile_mall.module.shop_manager_business.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.shop_manager_business.view.IShopManagerBusinessView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.product_entity.ProductManagerProductBean;
import com.torsanix.model.shop_entity.ProductNumBean;
import com.torsanix.model.shop_entity.ShopCenter;
import com.torsanix.utils.ext.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsTypeCallback;
import okhttp.callback.GenericsV2Callback;
import okhttp.utils.TypeUtils;

import okhttp3.Call;

public class ShopMnagerBusinessPresenter extends BasePresenter<IShopManagerBusinessView> {

    /**
     * Sent to the server as the page size, and also used as the threshold for whether more pages
     * may exist: a reply of exactly this many items counts as full.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Public and changed in place, so anything holding this list sees the items after each
     * parserListData call; it is cleared only when a refresh reply succeeds.
     */
    public List<ProductManagerProductBean> mDatas = new ArrayList<>();
    /**
     * 1-based page number sent to the server. A refresh sets it to 1. It only advances after a
     * full page arrives.
     */
    private int mPageIndex;


    public ShopMnagerBusinessPresenter(Context context, IShopManagerBusinessView viewCallback) {
        super(context, viewCallback);
    }

    /**
     * Shortcut that always allows the page loader on a refresh.
     */
    public void requestListData(String shopId, final boolean isLoadMore){
        requestListData(shopId, isLoadMore, true);
    }

    /**
     * isLoading only matters when isLoadMore is false; a load-more neither resets the page nor
     * shows the page loader.
     */
    public void requestListData(String shopId, final boolean isLoadMore, boolean isLoading){

        if (!isLoadMore) {
            mPageIndex = 1;
            if(isLoading){
                mViewCallback.showPageLoadingView();
            }
        }

        Type type = TypeUtils.getListType(ProductManagerProductBean.class);
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + mPageIndex);
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        params.put("shopId", "" + shopId);
        params.put("status", "1");
        String url;
        // Role 2 searches products through one endpoint and any other role through the other; the
        // parameters are the same for both.
        if (UserOperation.getInstance().getRole() == 2) {
            url = "https://app.mall-shop.example/mallapi/api/warehouse/cloudshop/commodity/product/search";
        }else{
            url = "https://app.mall-shop.example/mallapi/api/warehouse/area/product/search";
        }
        OkRestUtils.postJson(context, url, params, new GenericsTypeCallback<List<ProductManagerProductBean>>(type) {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hidePageLoadingView();
                // On failure mDatas is left unchanged, so a failed refresh keeps the previous
                // list.
                if (isLoadMore) {
                    mViewCallback.viewLoadMoreError();
                } else {
                    mViewCallback.onNetworkError();
                }
                String desc = error.getDesc();
                // TextUtils.isEmpty also covers a null description, so an empty toast is never
                // shown.
                if (!TextUtils.isEmpty(desc)) {
                    mViewCallback.showToast(desc);
                }
            }

            @Override
            public void onSuccess(Result<List<ProductManagerProductBean>> response, int id) {
                mViewCallback.hidePageLoadingView();
                parserListData(response, isLoadMore);
            }
        });
    }

    /**
     * 解析商品列表数据
     *
     * @param response
     * @param isLoadMore
     */
    private void parserListData(Result<List<ProductManagerProductBean>> response, boolean isLoadMore) {
        // Example with PAGE_SIZE 20: a refresh that returns 20 items fills mDatas with 20, moves
        // mPageIndex from 1 to 2 and calls viewListSuccess. A following load-more that returns 7
        // appends them (27 in total), leaves the index at 2 and calls viewLoadMoreEmpty.
        if (isLoadMore) {
            // A null or empty page during a load-more ends paging without touching mDatas.
            if (response == null || response.getData() == null || response.getData().size() == 0) {
                mViewCallback.viewLoadMoreEmpty();
            } else {
                // A short page means the end of the list was reached, so the index is not
                // advanced.
                if (response.getData().size() < PAGE_SIZE) {
                    mDatas.addAll(response.getData());
                    mViewCallback.viewLoadMoreEmpty();
                } else {
                    mDatas.addAll(response.getData());
                    mPageIndex++;
                    mViewCallback.viewLoadSuccess();
                }
            }
        } else {
            // The list is cleared before the emptiness check, so an empty refresh reply leaves it
            // empty before viewListEmpty is called.
            mDatas.clear();
            if (response == null || response.getData() == null || response.getData().size() == 0) {
                mViewCallback.viewListEmpty();
            } else {
                // viewListSuccessEmpty marks a first page that has items but is shorter than a
                // full page, so no further pages are expected.
                if (response.getData().size() < PAGE_SIZE) {
                    mDatas.addAll(response.getData());
                    mViewCallback.viewListSuccessEmpty();
                } else {
                    mDatas.addAll(response.getData());
                    mPageIndex++;
                    mViewCallback.viewListSuccess();
                }
            }
        }
    }


    /**
     * 请求商品总数量
     */
    public void requestCount() {
        // Shows the page loader, which both outcomes below hide.
        mViewCallback.showPageLoadingView();

        Map<String, String> params = new HashMap<>();
        // Takes the shop id stored in UserOperation rather than a parameter, unlike requestInfo.
        params.put("shopId", UserOperation.getInstance().getShopId());

        OkRestUtils.postJson(context, "https://app.mall-shop.example/mallapi/api/warehouse/cloudshop/commodity/product/commodity/count", params, new GenericsV2Callback<ProductNumBean>() {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hidePageLoadingView();
                ToastUtils.show(context, error.getDesc());
            }

            @Override
            public void onSuccess(Result<ProductNumBean> response, int id) {
                mViewCallback.hidePageLoadingView();
                // A null response returns silently and a response with null data shows its
                // description, so only real data reaches onProductNum.
                if (response == null || response.getData() == null) {
                    if (response != null) {
                        ToastUtils.show(context, response.getDesc());
                    }
                    return;
                }
                mViewCallback.onProductNum(response.getData());
            }
        });

    }

    /**
     * 请求门店信息
     */
    public void requestInfo(String shopId) {

        Map<String, String> params = new HashMap<>();
        params.put("shopId", "" + shopId);

        // Same request and handling as the shop details load in ShopEditBusinessPresenter; it
        // hides the page loader on either outcome without showing it.
        OkRestUtils.postJson(context, "https://app.mall-shop.example/mallapi/api/mobile/shop/center", params, new GenericsV2Callback<ShopCenter>() {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hidePageLoadingView();
                ToastUtils.show(context, error.getDesc());
            }

            @Override
            public void onSuccess(Result<ShopCenter> response, int id) {
                mViewCallback.hidePageLoadingView();
                if (response == null || response.getData() == null) {
                    if (response != null) {
                        ToastUtils.show(context, response.getDesc());
                    }
                    return;
                }
                mViewCallback.onShopInfo(response.getData());
            }
        });

    }
}
