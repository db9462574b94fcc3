/*
 * Callbacks that drive a screen: error, empty and network-failure states, the loading dialog and
 * full-page spinner, toasts, closing, and blocking interaction. BasicFragment implements them with
 * overlay views, and SimpleBaseView implements them with no-ops.
 */
package com.eldatia.mobile_mall.basic_mvp;

/**
 * onLoadError and onNetworkError share a network-error description. BasicFragment sends both
 * onLoadError and onServerError to onNetworkError.
 */
public interface IBaseView {

    /**
     * 因为网络错误
     */
    void onLoadError();

    //=====加载失败相关=========

    /**
     * 服务器错误
     *
     * @param resultMsg
     */
    void onServerError(int code, String resultMsg);

    /**
     * 因为网络错误
     */
    void onNetworkError();

    /**
     * 因为网络错误，如果有数据，提醒网络出错
     */
    void onNetworkWithDataError();

    //=====加载等待相关======

    /**
     * 显示加载动画
     */
    void showLoadingDialog();

    /**
     * 隐藏加载动画
     */

    void hideLoadingDialog();
    //=====通用======

    /**
     * 隐藏加载状态view
     */
    void hideLoadErrorView();

    /**
     * 显示全屏加载动画
     */
    void showPageLoadingView();

    /**
     * 隐藏全屏加载动画
     */
    void hidePageLoadingView();

    /**
     * 展示吐司
     *
     * @param message
     */
    void showToast(String message);

    /**
     * 关闭页面
     */
    void close();

    /**
     * 设置空页面
     */
    void showEmpty(String msg);

    /**
     * 消除其他页面的交互
     */
    void showTopTipView();

    /**
     * 允许其他页面的交互
     */
    void hideTopTipView();

    /**
     * 刷新view是否有数据（网络失败界面跟有数据状态不一样）
     */
    void hasContentWhenNetWorkError(boolean isHasContent);

    /**
     * 网络错误响应view
     */
    void showErrorTextOnly(String content);
}
