/*
 * Loads a product list for an activity item and reports the result to a listener; this View itself
 * draws nothing. startLoadData posts the item's request params as JSON to the item's API. On
 * success it stores the products back into the item and passes the count, the list direction and
 * the item's style to the listener. After onDestroy, success responses are ignored.
 */
package com.eldatia.mobile_mall.module.second_page.wdiget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.eldatia.mobile_mall.module.second_page.interfaces.IDestroyView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.common_entity.ActivityBeanData;
import com.torsanix.model.second_page_entity.WrapperProductListBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.lang.reflect.Type;

import okhttp.callback.GenericsTypeCallback;
import okhttp.utils.TypeUtils;

import okhttp3.Call;

public class ProductAreaView extends View implements IDestroyView {
    private ActivityBeanData.ActivityItemBean mItemBean;
    private Context mContext;
    private boolean isDestroy;

    public ProductAreaView(Context context, final ActivityBeanData.ActivityItemBean itemBean) {
        super(context);
        mItemBean = itemBean;
        mContext = context;
    }

    /**
     * Nothing is sent when the item is null or its API is empty, and the listener is not called
     * for a null listener, missing data or an empty product list.
     */
    public void startLoadData(final ProductResultListener listener) {
        if (mItemBean != null) {
            String api = mItemBean.getApi();
            String requestParams = mItemBean.getRequestParams();
            if (!TextUtils.isEmpty(api)) {
                Type type = TypeUtils.getType(WrapperProductListBean.class);
                OkRestUtils.postJsonString(mContext, api, requestParams, new GenericsTypeCallback<WrapperProductListBean>(type) {
                    @Override
                    public void onError(Call call, ErrorEntity error, int id) {
                        // Request errors are shown as a toast with the error description.
                        ToastUtils.show(ProductAreaView.this.getContext(), error.getDesc());
                    }

                    @Override
                    public void onSuccess(Result<WrapperProductListBean> response, int id) {
                        if (!isDestroy) {
                            if (listener != null && response.getData() != null && !ListUtils.isEmpty(response.getData().getProductList())) {
                                mItemBean.setWaresList(response.getData().getProductList());
                                String direction;
                                // Without a list config, the direction falls back to "1".
                                if (mItemBean.getWaresListConfig() != null) {
                                    direction = mItemBean.getWaresListConfig().getDirection();
                                } else {
                                    direction = "1";
                                }
                                listener.onProductList(response.getData().getProductList().size(), direction, mItemBean.getStyle());
                            }
                        }
                    }
                });
            }
        }
    }

    public interface ProductResultListener {
        void onProductList(int size, String direction, String style);
    }

    @Override
    public void onDestroy() {
        // Only the success callback checks this flag.
        isDestroy = true;
    }
}
