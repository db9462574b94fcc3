/*
 * Drives a screen that shows a shop's details and changes its logo. requestInfo loads the shop
 * data and hands it to the view. uploadHead first sends the local image through QnyManager, then
 * posts the returned remote path together with the shop id as the new logo. That second request is
 * built with the CHANGE_HEAD tag, the same tag the two subscriber methods listen on, and those
 * methods only receive while the presenter is registered, between onCreate and onDestroy. The shop
 * id and remote path are kept in fields so the success subscriber can report the new path.
 */
package com.eldatia.mobile_mall.module.shop_manager_business.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.app_manager.QnyManager;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.shop_manager_business.view.IShopEditBusinessView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.shop_entity.ShopCenter;
import com.torsanix.utils.ext.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

public class ShopEditBusinessPresenter extends BasePresenter<IShopEditBusinessView> {

    private final String GET_INFO = "get_info";
    private final String CHANGE_HEAD = "change_head_business";

    private String mShopId;
    /**
     * Remote path of the most recently uploaded logo; it is set in onUploadSuccess and read by
     * onChangeHeadEvent to tell the view which image is now the logo.
     */
    private String mPath;

    public ShopEditBusinessPresenter(Context context, IShopEditBusinessView viewCallback) {
        super(context, viewCallback);
    }

    /**
     * 请求门店信息
     */
    public void requestInfo(String shopId) {

        Map<String, String> params = new HashMap<>();
        params.put("shopId", "" + shopId);

        // No loader is shown here, but both outcomes hide the page loading view, so a caller that
        // showed one gets it dismissed either way.
        OkRestUtils.postJson(context, "https://app.mall-shop.example/mallapi/api/mobile/shop/center", params, new GenericsV2Callback<ShopCenter>() {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hidePageLoadingView();
                ToastUtils.show(context, error.getDesc());
            }

            @Override
            public void onSuccess(Result<ShopCenter> response, int id) {
                mViewCallback.hidePageLoadingView();
                // A null response ends silently, and a response without data only shows its
                // description, so onShopInfo only ever receives non-null data.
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

    public void uploadHead(File file, String shopId){
        mShopId = shopId;
        mViewCallback.showLoadingDialog();
        List<String> list = new ArrayList<>();
        list.add(file.getPath());
        // Only one path is in the list, so remoteFileList.get(0) below is read as that file's
        // remote location.
        QnyManager.getInstance().uploadFiles(context, list, new QnyManager.UploadFileCallback() {
            @Override
            public void onUploadSuccess(List<String> remoteFileList) {
                // The dialog is hidden between the upload and the logo update, and this method
                // does not show it again for the update request.
                mViewCallback.hideLoadingDialog();
                mPath = remoteFileList.get(0);
                Map<String, String> params = new HashMap<>();
                params.put("shopId", mShopId);
                params.put("shopLogo", mPath);
                // generateHandler gets the CHANGE_HEAD tag, the same tag used by the two
                // subscriber methods below.
                RestUtils.post(context, "https://app.mall-shop.example/mallapi/api/user/updateShopInfo", params,generateHandler(BaseEntity.class, CHANGE_HEAD, context) );
            }

            @Override
            public void onUploadFailed() {
                // When the upload fails, the logo update is never sent and no message is shown
                // here.
                mViewCallback.hideLoadingDialog();
            }
        });
    }

    /**
     * The two CHANGE_HEAD subscribers differ only in parameter type: BaseEntity here and
     * ErrorEntity below.
     */
    @Subscriber(tag = CHANGE_HEAD)
    public void onChangeHeadEvent(BaseEntity bean) {
        mViewCallback.hideLoadingDialog();
        mViewCallback.changeHeadSuccess(mPath);
        ToastUtils.show(context, bean.getDesc());
    }

    @Subscriber(tag = CHANGE_HEAD)
    public void onChangeHeadError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
        mViewCallback.hasContentWhenNetWorkError(true);
    }

    @Override
    public void onCreate() {
        // Registration enables the @Subscriber methods; until it happens, neither CHANGE_HEAD
        // handler receives anything.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }
}
