/*
 * Pages through the current user's subordinate members by sending a JSON POST and tells the view
 * whether rows came back, whether the first page was empty, or whether there are no more rows. The
 * only state is mCurrentPage. A refresh sets it to 1, each non-empty response moves it forward,
 * and both callbacks read it to tell a first-page result from a later one. The request body
 * carries only the user id.
 */
package com.eldatia.mobile_mall.module.personal_center.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.personal_center.view.IDistributionManagementView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.person_entity.DistributionManagementBean;
import com.torsanix.utils.ext.ListUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import okhttp.callback.GenericsTypeCallback;
import okhttp.utils.TypeUtils;

import okhttp3.Call;

public class DistributionManagementPresenter extends BasePresenter<IDistributionManagementView> {

    /**
     * Stays 0 until the first refresh. Example: a refresh sets it to 1, and a non-empty reply
     * makes it 2, so a later empty reply shows "no more" rather than the empty state.
     */
    private int mCurrentPage;
    private Context mContext;

    public DistributionManagementPresenter(Context context, IDistributionManagementView viewCallback) {
        super(context, viewCallback);
        mContext = context;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * A refresh resets paging to 1. A non-refresh call keeps the page and shows the full-page
     * loader only when the page is exactly 1.
     */
    public void distributionManagementData(boolean isRefresh) {
        if (isRefresh) {
            mCurrentPage = 1;
        } else {
            if (mCurrentPage == 1) {
                mViewCallback.showPageLoadingView();
            }
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("userId", UserOperation.getInstance().getUserId());

        // Builds the runtime Type for List<DistributionManagementBean>, because erased generics
        // can't tell the callback to parse a JSON array.
        Type type = TypeUtils.getListType(DistributionManagementBean.class);

        OkRestUtils.postJson(mContext, "https://app.shop.example/member/api/mobileUser/querySubordinateUser", params, new GenericsTypeCallback<List<DistributionManagementBean>>(type) {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hidePageLoadingView();
                // Only a first-page failure switches to the network-error view, so rows already on
                // screen stay for later pages.
                if (mCurrentPage <= 1) {
                    mViewCallback.onNetworkError();
                }
                mViewCallback.showDistributionManagementFail();
                String desc = error.getDesc();
                if (!TextUtils.isEmpty(desc)) {
                    mViewCallback.showToast(desc);
                }
            }

            @Override
            public void onSuccess(Result<List<DistributionManagementBean>> response, int id) {
                mViewCallback.hidePageLoadingView();
                List<DistributionManagementBean> data = response.getData();
                // A null or empty list on page 1 means there is nothing at all. On any later page
                // it means the end of the data.
                if (ListUtils.isEmpty(data)) {
                    if (mCurrentPage == 1) {
                        mViewCallback.showDistributionManagementNotValue();
                    } else {
                        mViewCallback.showDistributionManagementNotMore();
                    }
                } else {
                    // The page moves forward only on non-empty data, so an empty or failed load
                    // leaves the counter ready to retry the same page.
                    mCurrentPage++;
                    mViewCallback.showDistributionManagementSuccess(data);
                }
            }
        });
    }
}
