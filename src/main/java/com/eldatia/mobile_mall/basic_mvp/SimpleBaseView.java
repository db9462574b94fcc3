/*
 * Implements every IBaseView method with an empty body. A subclass can override only the callbacks
 * it needs, or an instance can fill the view role where nothing should be shown.
 */
package com.eldatia.mobile_mall.basic_mvp;

public class SimpleBaseView implements IBaseView {
    @Override
    public void onLoadError() {
    }

    @Override
    public void onServerError(int code, String resultMsg) {
    }

    @Override
    public void onNetworkError() {
    }

    @Override
    public void onNetworkWithDataError() {
    }

    @Override
    public void showLoadingDialog() {
    }

    @Override
    public void hideLoadingDialog() {
    }

    @Override
    public void hideLoadErrorView() {
    }

    @Override
    public void showPageLoadingView() {
    }

    @Override
    public void hidePageLoadingView() {
    }

    @Override
    public void showToast(String message) {
    }

    @Override
    public void close() {
    }

    /**
     * Unlike BasicFragment, the empty and error-text states show nothing here.
     */
    @Override
    public void showEmpty(String msg) {
    }

    @Override
    public void showTopTipView() {
    }

    @Override
    public void hideTopTipView() {
    }

    @Override
    public void hasContentWhenNetWorkError(boolean isHasContent) {
    }

    @Override
    public void showErrorTextOnly(String content) {
    }
}
