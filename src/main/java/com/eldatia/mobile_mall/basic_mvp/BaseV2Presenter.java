package com.eldatia.mobile_mall.basic_mvp;

import android.content.Context;
import android.text.TextUtils;

import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of a paged list. The subclass sets isRefresh (pull to refresh) or isLoadMore (next
 * page) before a request and hands the reply to onSuccessCall or onErrorCall, which pick the
 * matching IBaseV2View call.
 */
public class BaseV2Presenter<V extends IBaseV2View> extends BasePresenter<V> {
    protected boolean isRefresh = false;
    protected boolean isLoadMore = false;

    public BaseV2Presenter(Context context, V viewCallback) {
        super(context, viewCallback);
    }

    /**
     * Passes the reply's list (an empty list when data is not a list) to the view as a load-more
     * or, otherwise, as a refresh (the first load counts as one), and clears that flag.
     */
    protected void onSuccessCall(Result<?> response) {
        mViewCallback.hidePageLoadingView();
        Object data = response == null ? null : response.getData();
        List<?> list = data instanceof List ? (List<?>) data : new ArrayList<>();
        if (isLoadMore) {
            isLoadMore = false;
            mViewCallback.viewLoadMoreSuccess(list);
        } else {
            isRefresh = false;
            mViewCallback.viewRefreshSuccess(list);
        }
    }

    /**
     * A failed load-more keeps isLoadMore for the retry; a failed refresh clears isRefresh; a
     * failed first load shows the load error view. The error's text is toasted.
     */
    protected void onErrorCall(ErrorEntity error, int currentPage) {
        mViewCallback.hidePageLoadingView();
        if (isLoadMore) {
            mViewCallback.viewLoadMoreFail();
        } else if (isRefresh) {
            isRefresh = false;
            mViewCallback.viewRefreshFail();
        } else {
            mViewCallback.onLoadError();
        }
        if (error != null && !TextUtils.isEmpty(error.getDesc())) {
            mViewCallback.showToast(error.getDesc());
        }
    }
}
