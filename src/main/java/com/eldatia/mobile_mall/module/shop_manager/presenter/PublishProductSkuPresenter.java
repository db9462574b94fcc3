/*
 * Requests the SKU definitions for a chosen category path, sending up to three category numbers.
 * The returned list of CommodityReleaseSku is passed to the IPublishProductSkuView.
 */
package com.eldatia.mobile_mall.module.shop_manager.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.shop_manager.view.IPublishProductSkuView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.shop_entity.CategoryBean;
import com.torsanix.model.shop_entity.CommodityReleaseSku;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

public class PublishProductSkuPresenter extends BasePresenter<IPublishProductSkuView> {

    public PublishProductSkuPresenter(Context context, IPublishProductSkuView view) {
        super(context, view);
    }

    public void getCategorySkus(List<CategoryBean> categorys) {
        // When ListUtils.isEmpty reports the list empty, nothing is sent and no dialog is shown,
        // so the view gets neither callback.
        if (ListUtils.isEmpty(categorys)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // List positions map in order to categoryNo1, categoryNo2 and categoryNo3, and missing
        // positions are sent as "". For example, a two-entry list sends categoryNo3 as "", and any
        // entries past the third are ignored.
        params.put("categoryNo1", categorys.size() > 0 ? categorys.get(0).getCategoryNo() : "");
        params.put("categoryNo2", categorys.size() > 1 ? categorys.get(1).getCategoryNo() : "");
        params.put("categoryNo3", categorys.size() > 2 ? categorys.get(2).getCategoryNo() : "");
        mViewCallback.showLoadingDialog();
        OkRestUtils.postJson(context, "https://api.mall.example/mallapi/api/mobile/commodity/sku", params, new GenericsV2Callback<List<CommodityReleaseSku>>() {

            @Override
            public void onError(Call call, ErrorEntity errorEntity, int id) {
                // A failure both toasts the description and calls onCategoryError.
                mViewCallback.hideLoadingDialog();
                ToastUtils.show(context, errorEntity.getDesc());
                mViewCallback.onCategoryError();
            }

            @Override
            public void onSuccess(Result<List<CommodityReleaseSku>> response, int id) {
                mViewCallback.hideLoadingDialog();
                mViewCallback.onCategorySkus(response.getData());
            }
        });
    }
}
