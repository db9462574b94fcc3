/*
 * Fetches product comments one page at a time and routes the result to ICommentListView.
 * getFirstData stores the query and resets to page 1. getMoreComment reuses the stored query with
 * the next page number, so getFirstData must run first. Page-1 results go to onBindCommendData and
 * later pages to onLoadMoreData, while a failure rolls the page counter back so a retry asks for
 * the same page. mIsShowLoad decides whether the page loading view is shown, and mIsProductDetail
 * shrinks each page to one item.
 */
package com.eldatia.mobile_mall.module.comment.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.comment.view.ICommentListView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.product_entity.CommentEntity;

import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsCallback;

import okhttp3.Call;

public class CommentListPresenter extends BasePresenter<ICommentListView>{

    /**
     * Page size requested unless mIsProductDetail is set; the fragment also compares page lengths
     * with it to find the last page.
     */
    public static final int PAGE_SIZE= 20;

    /**
     * Page number that starts at 1; it is advanced before a load-more request and stepped back on
     * failure.
     */
    public int mCurrentPage = 1;

    private String mProductId;

    private String mFilterFlag;

    private String mWarehouseId;
    private boolean mIsShowLoad = true;
    private boolean mIsProductDetail = false;
    /**
     * Chooses which of the two list endpoints getComments posts to.
     */
    boolean iso2o;
    public CommentListPresenter(Context context, ICommentListView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    public void getFirstData(String productId, String filterFlag, String warehouseId, boolean iso2o){
        mCurrentPage = 1;
        this.mProductId = productId;
        this.mFilterFlag = filterFlag;
        this.mWarehouseId = warehouseId;
        this.iso2o = iso2o;
        getComments();
    }

    public void getMoreComment(){
        // Incremented before the request is sent; onGetCommentsFail undoes this if the request
        // fails.
        mCurrentPage++;
        getComments();
    }

    private void getComments(){
        if(mIsShowLoad){
            mViewCallback.showPageLoadingView();
        }

        Map<String, Object> params = new HashMap<>();
        params.put("startPage", mCurrentPage);
        // the product detail page only shows a single comment
        params.put("pageSize", mIsProductDetail ? 1 : PAGE_SIZE);
        params.put("productId", mProductId);
        params.put("filterFlag", mFilterFlag);
        // shopId is sent only when a warehouse id is set; a null or empty id leaves it out.
        if(!TextUtils.isEmpty(mWarehouseId)){
            params.put("shopId", mWarehouseId);
        }

        String url= "https://app.mall.example/life-mobile-mall/apis/v1/commodityEvalution/list";
        // When the flag is set, the listByShopId endpoint replaces the plain list endpoint.
        if(iso2o){
            url= "https://app.mall.example/life-mobile-mall/apis/v1/commodityEvalution/listByShopId";
        }


        OkRestUtils.postObjectJson(context,
                url,
                params,
                new GenericsCallback<CommentEntity>() {
                    @Override
                    public void onError(Call call, ErrorEntity errorEntity, int id) {
                        onGetCommentsFail(errorEntity);
                    }

                    @Override
                    public void onSuccess(CommentEntity response, int id) {
                        onGetCommentsData(response);
                    }
                }
        );
    }

    /**
     * 获取评论成功
     */
    public void onGetCommentsData(CommentEntity bean) {
        mViewCallback.hidePageLoadingView();
        // A response without data is handled as a failure with an empty error.
        if (bean.getData() != null) {
            if (mCurrentPage == 1) {
                mViewCallback.onBindCommendData(bean.getData());
            } else {
                mViewCallback.onLoadMoreData(bean.getData().getCommentList());
            }
        } else {
            onGetCommentsFail(new ErrorEntity());
        }

    }

    /**
     * 获取评论失败
     */
    public void onGetCommentsFail(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        // Only a failed first page shows the network error. E.g. a failed page 3 drops the counter
        // to 2, so the next load-more asks for 3 again; a failed page 1 goes to 0 and is clamped
        // back to 1.
        if (mCurrentPage == 1) {
            mViewCallback.onNetworkError();
        }
        mCurrentPage -= 1;
        if (mCurrentPage <= 1) {
            mCurrentPage = 1;
        }
    }



    public boolean ismIsShowLoad() {
        return mIsShowLoad;
    }

    public void setmIsShowLoad(boolean mIsShowLoad) {
        this.mIsShowLoad = mIsShowLoad;
    }

    public boolean isProductDetail() {
        return mIsProductDetail;
    }

    public void setProductDetail(boolean productDetail) {
        this.mIsProductDetail = productDetail;
    }
}
