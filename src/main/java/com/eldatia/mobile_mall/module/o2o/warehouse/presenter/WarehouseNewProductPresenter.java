/*
 * Pages through new products for a shop or the cloud store. getFirstData resets to page 1 with new
 * filters, and getMoreDatas moves forward one page. The request goes through RestUtils with a
 * handler tagged COMMODITY_TAG, and the result reaches the matching @Subscriber methods. So the
 * presenter must be registered between onCreate and onDestroy to hear back. A failure steps the
 * page counter back, so the failed page is asked for again next time.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.module.o2o.warehouse.view.IWarehouseNewProductView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.product_entity.ProductAndFilterListEntity;

import java.util.HashMap;
import java.util.Map;

public class WarehouseNewProductPresenter extends BasePresenter<IWarehouseNewProductView> {


    public WarehouseNewProductPresenter(Context context, IWarehouseNewProductView viewCallback) {
        super(context, viewCallback);
    }

    /**
     * Twenty products per page, sent as "20".
     */
    public static final int PAGE_SIZE = 20;
    /**
     * The same tag is given to the request handler and to both subscribers, which ties each
     * response to this presenter's handlers.
     */
    public static final String COMMODITY_TAG = "search_new_product_tag";
    public int mCurrentPage = 1;
    private Map<String, String> mFilterMap;

    /**
     * 是否显示进度条
     */
    private boolean mIsShowLoad = true;

    /**
     * A value of 1 selects the cloud store search with orderBy "5". Any other value selects the
     * warehouse product list with orderBy "3".
     */
    private int type = 0;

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


    public void getFirstData(Map<String, String> map){
        this.mFilterMap=map;
        // 请求第一页数据时, 重置分页参数
        mCurrentPage = 1;
        getProducts();
    }

    public void getMoreDatas() {
        mCurrentPage++;
        getProducts();
    }


    private void getProducts() {
        if(mIsShowLoad){
            mViewCallback.showPageLoadingView();
        }
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put("startPage", mCurrentPage + "");
        mapParam.put("pageSize", PAGE_SIZE + "");
        mapParam.put("longitude", ConfigOperation.getInstance().getTinyDB().getDouble("common_lontitude") + "");
        mapParam.put("latitude", ConfigOperation.getInstance().getTinyDB().getDouble("common_latitude") + "");
        mapParam.put("province", ConfigOperation.getInstance().getTinyDB().getString("common_province"));
        mapParam.put("city", ConfigOperation.getInstance().getTinyDB().getString("common_city"));
        mapParam.put("area", ConfigOperation.getInstance().getTinyDB().getString("common_area"));


        // orderBy is set before the filter map is merged, so a caller's filter can replace it,
        // just like startPage or pageSize.
        if (type == 1) {
            mapParam.put("orderBy","5");
        } else {
            mapParam.put("orderBy","3");
        }


        if(mFilterMap!=null){
            mapParam.putAll(mFilterMap);
        }

        // The same type test picks the endpoint, so the endpoint and the sort order always change
        // together.
        final String  url =type==1? "https://s1.mall.example/search/api/v1/cloudstore/searchCommodity" : "https://s1.mall.example/search/api/h1/v2/warehouse/getOwnerCommodityList";

        RestUtils.post(context, url, mapParam,
                generateHandler(ProductAndFilterListEntity.class, COMMODITY_TAG, context));
    }

    @Subscriber(tag = COMMODITY_TAG)
    public void onGetProductsEvent(ProductAndFilterListEntity bean) {
        mViewCallback.hideLoadErrorView();
        mViewCallback.hidePageLoadingView();
        if(bean.getData()!=null){
                mViewCallback.setDataForProducts(bean.getData().getCommodityList(), mCurrentPage);
        }
        else
            onGetProductsEvent(new ErrorEntity());
    }

    @Subscriber(tag = COMMODITY_TAG)
    public void onGetProductsEvent(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.getDataFail(mCurrentPage);
        mCurrentPage--;
        if (mCurrentPage <= 1) {
            mCurrentPage = 1;
        }
    }



    public void setmIsShowLoad(boolean mIsShowLoad) {
        this.mIsShowLoad = mIsShowLoad;
    }
}
