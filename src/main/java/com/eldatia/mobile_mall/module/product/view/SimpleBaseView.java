/*
 * Every method here has an empty body, so on an instance that does not override them, calls from a
 * presenter have no effect, error, loading and close callbacks included. A subclass that must
 * react to failures has to override onNetworkError, onLoadError or onServerError itself. This
 * class shares its simple name with the basic_mvp SimpleBaseView, which IAgencyShareView and
 * ICartProductView extend by fully qualified name. The two are different classes, so an import
 * decides which one a subclass gets.
 */
package com.eldatia.mobile_mall.module.product.view;

import com.eldatia.mobile_mall.module.comment.view.ICommentListView;
import com.torsanix.model.product_entity.CommentEntity;

import java.util.List;

/**
 * Description 解耦,对ICommentListView进行一个类的处理,在实现的时候直接继承SimpleBaseView即可,按需重写方法
 */

public class SimpleBaseView implements ICommentListView {
    @Override
    public void onNetworkWithDataError() {

    }

    @Override
    public void onLoadMoreData(List<CommentEntity.CommentInfo.CommentItemBean> commentItemBeen) {

    }

    @Override
    public void onBindCommendData(CommentEntity.CommentInfo commentInfo) {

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
    public void onLoadError() {

    }

    @Override
    public void hideLoadErrorView() {

    }


    @Override
    public void onNetworkError() {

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

    /**
     * reqType and result are ignored here; a subclass must override this to show server errors.
     */
    @Override
    public void onServerError(int reqType, String result) {

    }
}
