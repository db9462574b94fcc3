/*
 * Drives the shop-owner certification screen: it loads the application page data, uploads any
 * local pictures, then posts the form, and separately loads the province/city/district list. Each
 * request goes out through RestUtils with a HttpResponseHandler carrying a tag. Replies return
 * over the event bus to the @Subscriber methods with the same tag, and the parameter type (the
 * result bean or ErrorEntity) decides whether the success or the error handler runs. So onCreate
 * must register before any request is made, and onDestroy unregisters. certification fills
 * commitParams and commitInfo sends it.
 */
package com.eldatia.mobile_mall.module.shop_activate.presenter;

import android.content.Context;

import com.loopj.android.http.ext.HttpResponseHandler;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.account.address_mag.PlaceModel;
import com.eldatia.mobile_mall.module.shop_activate.view.IShopActivateView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.eldatia.mobile_mall.utils.FileUploadUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.common_entity.PlaceInfoBean;
import com.torsanix.model.shop_activate_entity.ShopActivateBean;
import com.torsanix.utils.ext.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 商城主的请求
 */
public class ShopActivatePresenter extends BasePresenter<IShopActivateView>{
    /**
     * Tag that pairs the page-data request with its success and error subscribers.
     */
    private final static String QUERY_SHOP_ACTIVATE_RESULT_INFO = "query_shop_activate_result_info";
    private final static String SHOP_ACTIVATE_RESULT_INFO = "shop_activate_result_info";
    /**
     * Form fields posted by commitInfo. certification replaces this with the caller's own map and
     * adds picture URLs into that same map.
     */
    Map<String,String> commitParams = new HashMap<>();
    /**
     * Counts upload callbacks so the form is posted only after the last one; reset at the start of
     * each certification.
     */
    private int mUploadPicIndex = 0;

    public ShopActivatePresenter(Context context, IShopActivateView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        // Without registering, no tagged reply reaches the subscribers and the loading views are
        // never hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 请求初始数据
     */
    public void queryInfo(){
        mViewCallback.showPageLoadingView();
        Map<String,String> param = new HashMap<>();
        RestUtils.post(context,"https://app.mall.example/mallapi/api/appdistributorauthen/v1/applyPage",param, new HttpResponseHandler(ShopActivateBean.class,QUERY_SHOP_ACTIVATE_RESULT_INFO,context));
    }

    /**
     * Shares its tag with the error handler below; a ShopActivateBean event comes here and an
     * ErrorEntity event goes there.
     */
    @Subscriber(tag = QUERY_SHOP_ACTIVATE_RESULT_INFO)
    public void onQueryShopActivateNetValue(ShopActivateBean bean){
        mViewCallback.hidePageLoadingView();
        mViewCallback.onQueryShopActivateNetValue(bean);
    }

    @Subscriber(tag = QUERY_SHOP_ACTIVATE_RESULT_INFO)
    public void onQueryShopActivateNetValueError(ErrorEntity bean){
        mViewCallback.hidePageLoadingView();
        mViewCallback.onQueryShopActivateNetValueError();
        ToastUtils.show(context,bean.getDesc());
    }

    /**
     * 先通过文件服务器上传图片
     */
    public void certification(final Map<String, String> params, final Map<String,File> localPicMap){
        // Later puts write into the caller's map, since no copy is made.
        commitParams = params;
        //没有需要上传的图片
        if(localPicMap.isEmpty()){
            // With no files to upload, the form is posted at once and the upload callback is never
            // set up.
            commitInfo();
            return ;
        }
        mUploadPicIndex = 0;
        FileUploadUtils.getInstance().multipleFileUpload(context, localPicMap, new FileUploadUtils.MultipilCallback() {
            @Override
            public void onCallback(Map<String, String> resultMap) {
                for(Map.Entry<String, String> entry : resultMap.entrySet()){
                    // Each returned value gets the image host prefix and is stored under the key
                    // the uploader returned, overwriting any form field with that key.
                    commitParams.put(entry.getKey(),"http://img.mall.example/" + entry.getValue());
                }
                mUploadPicIndex++;
                // Commits when the callback count reaches the number of local files; for example,
                // with 3 files the third callback triggers commitInfo.
                if(mUploadPicIndex == localPicMap.size()){
                    commitInfo();
                }
            }
        });
    }

    /**
     * 提交信息
     */
    public void commitInfo(){
        mViewCallback.showLoadingDialog();
        // Posts commitParams as it stands; if certification has not run, this is the initially
        // empty map.
        RestUtils.post(context,"https://app.mall.example/mallapi/api/appdistributorauthen/v1/apply",commitParams, new HttpResponseHandler(BaseEntity.class,SHOP_ACTIVATE_RESULT_INFO,context));
    }

    @Subscriber(tag = SHOP_ACTIVATE_RESULT_INFO)
    public void onShopActivateNetValue(BaseEntity entity){
        mViewCallback.hideLoadingDialog();
        mViewCallback.onShopActivateNetValue();
    }

    @Subscriber(tag = SHOP_ACTIVATE_RESULT_INFO)
    public void onShopActivateNetValueError(ErrorEntity bean){
        mViewCallback.hideLoadingDialog();
        mViewCallback.onShopActivateNetValueError();
        ToastUtils.show(context,bean.getDesc());
    }


    //获取省市区
    private PlaceModel placeModel = new PlaceModel();
    /**
     * Tag shared by the region-list request and its two subscribers below.
     */
    private final static String TAG_GET_CITY_INFO = "tag_city_info";

    /**
     * 获取省市区信息
     */
    public void getProvinceCityInfo(){
        mViewCallback.showLoadingDialog();
        Map<String, String> mRequestParams = new HashMap<>();
        RestUtils.post(context, "https://app.mall.example/mobile-mall/apis/v1/location/getRegionList", mRequestParams, new HttpResponseHandler(PlaceInfoBean.class, TAG_GET_CITY_INFO, context));
    }


    @Subscriber(tag = TAG_GET_CITY_INFO)
    public void onGetCityInfo(PlaceInfoBean placeInfoBean) {
        mViewCallback.hideLoadingDialog();
        // Only a non-null bean whose result equals "000" is cached and handed to the view; any
        // other result just closes the dialog.
        if (placeInfoBean != null && "000".equals(placeInfoBean.getResult())) {
            placeModel.cacheCities(placeInfoBean);
            mViewCallback.setDataForCity(placeInfoBean.getData());
        }
    }

    @Subscriber(tag = TAG_GET_CITY_INFO)
    public void onGetCityInfoError(ErrorEntity errorEntity) {
        mViewCallback.hideLoadingDialog();
        // A null error still closes the dialog but shows no toast.
        if (null != errorEntity) {
            ToastUtils.show(context, errorEntity.getDesc());
        }
    }
}
