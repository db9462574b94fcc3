/*
 * Implements INewGroupView with an empty body for each method, onNewGroupData and onEmptyView
 * included, so a subclass or anonymous class overrides only the callbacks it uses. Unlike the
 * ICommentListView-based SimpleBaseView, it has no onLoadMoreData or onBindCommendData. Any call
 * it does not override is silently dropped.
 */
package com.eldatia.mobile_mall.module.product.view;

import com.torsanix.model.product_entity.NewGroupBean;

/**
 * Description 群组详情View回调适配器
 */

public class SimpleGroupBaseView implements INewGroupView {
    @Override
    public void onNetworkWithDataError() {

    }

    /**
     * The group data is discarded unless a subclass overrides this.
     */
    @Override
    public void onNewGroupData(NewGroupBean newGroupBean) {

    }

    @Override
    public void onEmptyView() {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void showPageLoadingView() {

    }

    @Override
    public void showEmpty(String str) {

    }

    @Override
    public void showErrorTextOnly(String str) {

    }

    @Override
    public void showTopTipView() {

    }

    @Override
    public void onNetworkError() {

    }

    @Override
    public void onLoadError() {

    }

    @Override
    public void hideLoadErrorView() {

    }

    @Override
    public void hideTopTipView() {

    }

    @Override
    public void hidePageLoadingView() {

    }

    @Override
    public void hasContentWhenNetWorkError(boolean isDataEmpty) {

    }

    @Override
    public void hideLoadingDialog() {

    }

    @Override
    public void close() {

    }

    @Override
    public void onServerError(int reqType, String result) {

    }
}
