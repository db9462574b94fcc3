/*
 * Presenter for three independent queries, each posted as JSON through OkRestUtils with a
 * GenericsTypeCallback built from a TypeUtils type, so the response arrives as a Result wrapping
 * the bean. getBaseData loads the user index, queryInfo loads shop info and getWarehouseState
 * loads the warehouse status, each reporting straight to the view from its callback. No event bus
 * is involved and onCreate and onDestroy do nothing, so nothing here cancels requests when the
 * presenter is destroyed.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.o2o.warehouse.view.IJoinPlatView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.common_entity.WarehouseStateBean;
import com.torsanix.model.e_shop_entity.EShopQueryInfoBean;
import com.torsanix.model.person_entity.NewPersonBean;
import com.torsanix.utils.ext.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;

import okhttp.callback.GenericsTypeCallback;
import okhttp.utils.TypeUtils;

import okhttp3.Call;

public class JoinPlatPresenter extends BasePresenter<IJoinPlatView> {
    public JoinPlatPresenter(Context context, IJoinPlatView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Returns before showing any loading view when no user is logged in, so the view gets neither
     * data nor a failure callback in that case.
     */
    public void getBaseData() {
        if (!UserOperation.getInstance().isUserLogin()) {//用户未登录
            return;
        }

        mViewCallback.showPageLoadingView();
        HashMap<String, String> map = new HashMap<>();
        // The type given to the callback names the bean class the response data is parsed into.
        Type type = TypeUtils.getType(NewPersonBean.class);
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/apis/mobile/user/index", map, new GenericsTypeCallback<NewPersonBean>(type) {
            @Override
            public void onError(Call call, ErrorEntity bean, final int id) {
                mViewCallback.hidePageLoadingView();
                ToastUtils.show(context, bean.getDesc());
                // After the toast, the view receives the error's result value rather than the
                // whole entity.
                mViewCallback.getBaseDataFail(bean.getResult());
            }

            @Override
            public void onSuccess(Result<NewPersonBean> response, int id) {
                mViewCallback.hidePageLoadingView();
                mViewCallback.setDataForView(response.getData());
            }
        });
    }

    public void queryInfo() {
        mViewCallback.showPageLoadingView();
        HashMap<String, String> map = new HashMap<>();
        Type type = TypeUtils.getType(EShopQueryInfoBean.class);
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/eshop/queryInfo", map, new GenericsTypeCallback<EShopQueryInfoBean>(type) {
            @Override
            public void onError(Call call, ErrorEntity bean, final int id) {
                mViewCallback.hidePageLoadingView();
                // A null error or a response without data only hides the loading view; the view is
                // not notified in either case.
                if (bean != null) {
                    ToastUtils.show(context, bean.getDesc());
                }
            }

            @Override
            public void onSuccess(Result<EShopQueryInfoBean> response, int id) {
                mViewCallback.hidePageLoadingView();
                if (response != null && response.getData() != null) {
                    mViewCallback.onQueryInfo(response.getData());
                }
            }
        });
    }

    /**
     * Runs without a loading view; failures toast only when an error entity is present but always
     * reach onWarehouseStateFail.
     */
    public void getWarehouseState() {
        HashMap<String, String> map = new HashMap<>();
        Type type = TypeUtils.getType(WarehouseStateBean.WarehouseStateEntity.class);
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/appsubwarehouse/v1/selectWarehouseStatus", map, new GenericsTypeCallback<WarehouseStateBean.WarehouseStateEntity>(type) {
            @Override
            public void onError(Call call, ErrorEntity bean, final int id) {
                if (bean != null) {
                    ToastUtils.show(context, bean.getDesc());
                }
                mViewCallback.onWarehouseStateFail();
            }

            @Override
            public void onSuccess(Result<WarehouseStateBean.WarehouseStateEntity> response, int id) {
                mViewCallback.onWarehouseState(response.getData());
            }
        });
    }
}
