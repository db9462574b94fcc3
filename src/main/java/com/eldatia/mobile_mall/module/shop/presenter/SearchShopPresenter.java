/*
 * Searches shops page by page with a form POST and passes the list to an ISearchShopView.
 * getFirstDatas stores the query and resets the zero-based page counter, and getMoreDatas advances
 * it. getNearShop then builds the request from the counter, the optional type and the query.
 * Responses come back on the two methods subscribed to the GET_NEAR_BUSINESS tag, so onCreate must
 * register the presenter with EventBus before a request is sent.
 */
package com.eldatia.mobile_mall.module.shop.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.shop.view.ISearchShopView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.shop_entity.ShopItemBean;
import com.torsanix.model.shop_entity.ShopListBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchShopPresenter extends BasePresenter<ISearchShopView> {

    private final String GET_NEAR_BUSINESS = "search_shop_list_has_products";
    public static final int PAGE_SIZE = 10;
    String mStrKey;
    int mCurrentPage;  // 从0开始，请求时发送 mCurrentPage + 1
    /**
     * Shop type filter: values above 0 are sent as shopType, and 7 also switches the endpoint.
     */
    int type;
    private boolean mIsShowLoading = true;



    public SearchShopPresenter(Context context, ISearchShopView viewCallback) {
        super(context, viewCallback);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    public void getFirstDatas(String strKey) {
        mCurrentPage = 0;
        mStrKey=strKey;
        getNearShop();
    }

    public void getMoreDatas(){
        mCurrentPage++;
        getNearShop();
    }

    private void getNearShop() {
        if (mIsShowLoading)
            mViewCallback.showPageLoadingView();
        Map<String, String> map = new HashMap<>();
        // mCurrentPage + 1 is added as numbers before the empty string is appended, so counter 0
        // is sent as "1".
        map.put("startPage", String.valueOf(mCurrentPage + 1+""));
        map.put("pageSize", String.valueOf(PAGE_SIZE+""));
        if (type>0){
            map.put("shopType", String.valueOf(type+""));
        }
        // A null or empty query is not sent, which leaves the search filtered only by type.
        if(!TextUtils.isEmpty(mStrKey)){
            map.put("queryString", mStrKey);
        }
        // 类型7为周边店铺
        if(7==type)
            RestUtils.post(context, "https://s1.mall.example/search/api/v1/periphery/shop/search", map, generateHandler(ShopListBean.class,GET_NEAR_BUSINESS,context));
        else
            RestUtils.post(context, "https://s1.mall.example/search/api/v1/shop/search", map, generateHandler(ShopListBean.class,GET_NEAR_BUSINESS,context));
    }

    @Subscriber(tag = GET_NEAR_BUSINESS)
    public void onWarehouseListEvent(ShopListBean entity) {
        mViewCallback.hidePageLoadingView();
        List<ShopItemBean> list = entity.getData();
        // The view receives the zero-based page, so 0 marks a first page.
        mViewCallback.setBusinessListData(list, mCurrentPage);
    }


    @Subscriber(tag = GET_NEAR_BUSINESS)
    public void onNearBusinessError(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        ToastUtils.show(context, bean.getDesc());
        mViewCallback.setBusinessListFail(mCurrentPage);
        // On failure the counter steps back so the next getMoreDatas retries the same page, but it
        // never goes below 0.
        if (mCurrentPage > 0) {
            mCurrentPage--;
        }
    }

    public boolean ismIsShowLoading() {
        return mIsShowLoading;
    }

    public void setmIsShowLoading(boolean mIsShowLoading) {
        this.mIsShowLoading = mIsShowLoading;
    }
}
