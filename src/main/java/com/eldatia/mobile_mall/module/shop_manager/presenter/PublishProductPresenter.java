/*
 * Drives the product publishing screen through three separate POST requests. getNeedData loads the
 * initial form data for a shop and product, commitPublishData submits a PublishBean for saving or
 * updating, and savePublishData stores it as a draft. Both submit methods serialize the bean to a
 * JSON string with GsonUtils and post it raw, while getNeedData posts a parameter map. Each
 * request shows the loading dialog (getNeedData only when asked), and every callback hides it
 * before reporting to the IPublishProductView.
 */
package com.eldatia.mobile_mall.module.shop_manager.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.shop_manager.view.IPublishProductView;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.shop_entity.PublishBean;
import com.torsanix.model.shop_entity.PublishProductNeedBean;
import com.torsanix.model.shop_entity.PublishResultBean;
import com.torsanix.utils.ext.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsCallback;
import okhttp.callback.GenericsTypeCallback;
import okhttp.utils.TypeUtils;

import okhttp3.Call;

public class PublishProductPresenter extends BasePresenter<IPublishProductView> {

    public PublishProductPresenter(Context context, IPublishProductView view) {
        super(context, view);
    }

    @Override
    public void onCreate() {

    }

    public void getNeedData(String shopId, String productId, boolean isShowLoading) {
        if (isShowLoading)
            mViewCallback.showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        // TextUtils.isEmpty is true for both null and "", so both keys are always sent. For
        // example, a null productId goes out as "".
        params.put("shopId", TextUtils.isEmpty(shopId) ? "" : shopId);
        params.put("productId", TextUtils.isEmpty(productId) ? "" : productId);

        Type responseType = TypeUtils.getType(PublishProductNeedBean.class);
        OkRestUtils.postJson(context, "https://api.mall.example/mallapi/api/mobile/commodity/init", params, new GenericsTypeCallback<PublishProductNeedBean>(responseType) {
            @Override
            public void onError(Call call, ErrorEntity errorEntity, int id) {
                mViewCallback.hideLoadingDialog();
                mViewCallback.onNetworkError();
                ToastUtils.show(context, errorEntity.getDesc());
            }

            @Override
            public void onSuccess(Result<PublishProductNeedBean> response, int id) {
                mViewCallback.hideLoadingDialog();
                // A successful reply without data is handled like a failure: the view gets
                // onNetworkError and the reply's description is shown as a toast.
                if (response.getData() == null) {
                    mViewCallback.onNetworkError();
                    ToastUtils.show(context, response.getDesc());
                } else {
                    mViewCallback.onPublishProduct(response.getData());
                }
            }
        });
    }

    public void commitPublishData(PublishBean bean) {
        mViewCallback.showLoadingDialog();
        Type responseType = TypeUtils.getType(PublishResultBean.class);
        // The whole bean is sent as the JSON body rather than as a parameter map.
        String param = GsonUtils.parseToString(bean);
        OkRestUtils.postJsonString(context, "https://api.mall.example/mallapi/api/mobile/commodity/saveOrUpdate", param, new GenericsTypeCallback<PublishResultBean>(responseType) {

            @Override
            public void onError(Call call, ErrorEntity errorEntity, int id) {
                mViewCallback.hideLoadingDialog();
                // Result "-101" is routed to a failure dialog. Any other error code only produces
                // a toast.
                if ("-101".equals(errorEntity.getResult())) {//弹窗显示错误信息
                    mViewCallback.showFailureDialog(errorEntity.getDesc());
                } else {
                    ToastUtils.show(context, errorEntity.getDesc());
                }
            }

            @Override
            public void onSuccess(Result<PublishResultBean> response, int id) {
                mViewCallback.hideLoadingDialog();
                // A "-100" result arrives as a success but is reported as onPublishFail.
                // TextUtils.equals treats a null result as unequal, so that case goes to
                // onPublishSuccess with the data.
                if (TextUtils.equals("-100", response.getResult())) {//商品信息发布失败
                    mViewCallback.onPublishFail();
                } else {
                    mViewCallback.onPublishSuccess(response.getData());
                }
            }
        });
    }

    public void savePublishData(PublishBean bean) {
        mViewCallback.showLoadingDialog();
        String param = GsonUtils.parseToString(bean);
        // Uses the same serialization as commitPublishData, but sends to the draft endpoint and
        // parses the reply only as a BaseEntity.
        OkRestUtils.postJsonString(context, "https://api.mall.example/mallapi/api/mobile/commodity/draft", param, new GenericsCallback<BaseEntity>() {

            @Override
            public void onError(Call call, ErrorEntity errorEntity, int id) {
                mViewCallback.hideLoadingDialog();
                ToastUtils.show(context, errorEntity.getDesc());
            }

            // The draft reply's content is not inspected, so any success callback counts as saved.
            @Override
            public void onSuccess(BaseEntity response, int id) {
                mViewCallback.hideLoadingDialog();
                mViewCallback.onSavePublishSuccess();
            }
        });
    }

    @Override
    public void onDestroy() {

    }
}
