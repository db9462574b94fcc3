/*
 * Requests one page of a partner group's commission records by id and hands the outcome to
 * BaseV2Presenter's shared onErrorCall and onSuccessCall. refreshData and loadMore set the base
 * class's isRefresh or isLoadMore flag before calling requestData. A direct requestData with
 * neither flag set shows the full-page loading view instead. This class sends mCurrentPage and
 * mPageSize but never changes them itself.
 */
package com.eldatia.mobile_mall.module.partner.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BaseV2Presenter;
import com.eldatia.mobile_mall.module.partner.view.IPartnerInfoPushMoneyView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.partner_entity.PartnerGroupPushMoneyBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsTypeCallback;
import okhttp.utils.TypeUtils;

import okhttp3.Call;

public class PartnerInfoPushMoneyPresenter extends BaseV2Presenter<IPartnerInfoPushMoneyView> {
    /**
     * Public list for the view's rows; nothing in this class adds to it.
     */
    public List<PartnerGroupPushMoneyBean> mDatas = new ArrayList<>();
    public int mCurrentPage = 1;
    public int mPageSize = 10;

    public PartnerInfoPushMoneyPresenter(Context context, IPartnerInfoPushMoneyView baseIView) {
        super(context, baseIView);
    }

    public void refreshData(String id) {
        // Marking a refresh skips the full-page loading view inside requestData.
        isRefresh = true;
        requestData(id);
    }

    public void loadMore(String id) {
        isLoadMore = true;
        requestData(id);
    }

    /**
     * 请求最新数据
     */
    public void requestData(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", "" + id);
        params.put("pageNo", "" + mCurrentPage);
        params.put("pageSize", "" + mPageSize);
        // Only a plain first load, with neither flag set, shows the full-page loading view.
        if (!isLoadMore && !isRefresh) {
            mViewCallback.showPageLoadingView();
        }
        // Tells the callback to parse the payload as a list of PartnerGroupPushMoneyBean.
        Type collectionType = TypeUtils.getListType(PartnerGroupPushMoneyBean.class);
        OkRestUtils.postJson(context, "https://app.shop.example/life-mobile-mall/apis/v1/copartner/group/cps", params, new GenericsTypeCallback<PartnerGroupPushMoneyBean>(collectionType) {
            @Override
            public void onError(Call call, ErrorEntity errorEntity, int id) {
                // Reads mCurrentPage when the reply arrives rather than a copy taken at request
                // time.
                onErrorCall(errorEntity, mCurrentPage);
            }

            @Override
            public void onSuccess(Result<PartnerGroupPushMoneyBean> response, int id) {
                onSuccessCall(response);
            }
        });
    }
}
