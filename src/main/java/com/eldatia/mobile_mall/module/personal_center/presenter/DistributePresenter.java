/*
 * Loads the user's second-level referral list for the distribution management screen.
 * getSecondData shows a loading view, posts with no parameters and maps the reply onto the view:
 * an empty state, the full result, or a failure with an optional toast. No event bus is used, so
 * the lifecycle hooks are empty.
 */
package com.eldatia.mobile_mall.module.personal_center.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.personal_center.view.IDistributeManagerView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.person_entity.DistributeManagerBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsCallback;

import okhttp3.Call;

public class DistributePresenter extends BasePresenter<IDistributeManagerView> {

    public DistributePresenter(Context context, IDistributeManagerView viewCallback) {
        super(context, viewCallback);
    }

    /**
     * Empty because results arrive only through the request callback, so there is nothing to
     * register or release.
     */
    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }


    /**
     * Each call shows the loading view, and every branch of the callback hides it again.
     */
    public void getSecondData() {
        mViewCallback.showPageLoadingView();
        Map<String,String> params=new HashMap<>();
        OkRestUtils.postJson(context, "https://app.shop.example/member/api/mobileUser/querySecondUser", params, 
                new GenericsCallback<DistributeManagerBean>() {
                    @Override
                    public void onSuccess(DistributeManagerBean response, int id) {
                        mViewCallback.hidePageLoadingView();

                        // A null data field and an empty subordinate list both lead to the empty
                        // view. Only a non-empty list reaches showDistributionManagementSuccess.
                        if(response.getData()!=null){
                            if (ListUtils.isEmpty(response.getData().getSubordinateRefUsers())) {
                                mViewCallback.showEmptyView();
                            } else {
                                mViewCallback.showDistributionManagementSuccess(response);
                            }
                        }else {
                            mViewCallback.showEmptyView();
                        }
                    }

                    @Override
                    public void onError(Call call, ErrorEntity error, int id) {
                        // On error the view gets three calls in this order: failure state, then
                        // network error, then the toast.
                        mViewCallback.hidePageLoadingView();
                        mViewCallback.showDistributionManagementFail();
                        String errorMsg = error.getDesc();
                        mViewCallback.onNetworkError();
                        // The toast is skipped when the description is null or empty, so no blank
                        // message appears.
                        if (!TextUtils.isEmpty(errorMsg)) {
                            mViewCallback.showToast(errorMsg);
                        }
                    }
                });

    }
}
