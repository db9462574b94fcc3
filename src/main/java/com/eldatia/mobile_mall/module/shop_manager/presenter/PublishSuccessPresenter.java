/*
 * Loads share information for a product from a PublishResultBean and the current shop id held by
 * UserOperation. A non-null ShareInfoBean goes to showPublishResultSuccess. A transport error and
 * a reply without data both end in onNetworkError. The page loading view is hidden in either case,
 * but this class never shows it.
 */
package com.eldatia.mobile_mall.module.shop_manager.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.shop_manager.view.PublishSuccessView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.shop_entity.PublishResultBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsTypeCallback;
import okhttp.utils.TypeUtils;

import okhttp3.Call;

public class PublishSuccessPresenter extends BasePresenter<PublishSuccessView> {
    public PublishSuccessPresenter(Context context, PublishSuccessView view) {
        super(context, view);
    }

    @Override
    public void onCreate() {

    }

    public void getPublishProductInfo(PublishResultBean bean) {
        // A null bean returns before any request is made, so the view gets no callback at all.
        if (bean == null)
            return;
        Type responseType = TypeUtils.getType(ShareInfoBean.class);
        Map<String, String> params = new HashMap<>();
        // activityId and saleType are added only when saleType is "17". Putting the constant first
        // in equals keeps a null saleType from throwing.
        if("17".equals(bean.getSaleType())){
            params.put("activityId",bean.getActivityId());
            params.put("saleType",bean.getSaleType());
        }
        params.put("productId", bean.getProductId());
        // The shop id comes from the UserOperation singleton, not from the bean.
        params.put("shopId", UserOperation.getInstance().getShopId());
        OkRestUtils.postJson(context, "https://api.mall.example/mallapi/api/mobile/commodity/shareInfo", params, new GenericsTypeCallback<ShareInfoBean>(responseType) {

            @Override
            public void onError(Call call, ErrorEntity errorEntity, int id) {
                mViewCallback.hidePageLoadingView();
                mViewCallback.onNetworkError();
                String desc = errorEntity.getDesc();
                // Empty or null descriptions are not toasted, but onNetworkError has already been
                // called.
                if (!TextUtils.isEmpty(desc)) {
                    mViewCallback.showToast(desc);
                }
            }

            @Override
            public void onSuccess(Result<ShareInfoBean> response, int id) {
                mViewCallback.hidePageLoadingView();
                if (response != null && response.getData() != null)
                    mViewCallback.showPublishResultSuccess(response.getData());
                else mViewCallback.onNetworkError();
            }
        });
    }

    @Override
    public void onDestroy() {

    }
}
