/*
 * Shows a two-column, pull-to-refresh grid of products found for search parameters passed in the
 * intent. The parameters go straight to the presenter, which supplies the title and pages of
 * results. Pulling down asks for the first page again and pulling up asks for the next. Each page
 * arrives in onProductList, which clears the list on page 1 and appends products to mDatas, the
 * list CloudShopAdapter shows. It switches the RecyclerView between a header/footer wrapper and an
 * empty-state wrapper, both built around that same adapter.
 */
package com.eldatia.mobile_mall.module.cloud_shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.PullToRefreshRecyclerView;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.DividerGridItemDecoration;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.EmptyWrapper;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.cloud_shop.adapter.CloudShopAdapter;
import com.eldatia.mobile_mall.module.cloud_shop.presenter.CsProductResultPresenter;
import com.eldatia.mobile_mall.module.cloud_shop.view.ICsProductResultView;
import com.torsanix.model.cloud_shop_entity.CsProductSearchBean;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：商品结果列表
 */
public class CsProductResultActivity extends BasicActivity implements
        ICsProductResultView, PullToRefreshBase.OnRefreshListener<RecyclerView> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent();
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_cs_product_result);
    }

    private RecyclerView mRecyclerView;
    private PullToRefreshRecyclerView pRRecyclerView;
    private List<ProductBean> mDatas = new ArrayList<>();
    private CloudShopAdapter mAdapter;
    private HeaderAndFooterWrapper mHeaderAndWrapper;
    private EmptyWrapper mEmptyWrapper;

    @Override
    public void initView() {
        pRRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.pRRecyclerView);
        pRRecyclerView.setOnRefreshListener(this);
        // The RecyclerView lives inside the pull-to-refresh container; all layout, decoration and
        // adapter calls go to this inner view.
        mRecyclerView = pRRecyclerView.getRefreshableView();

        mAdapter = new CloudShopAdapter(this, R.layout.item_cloud_shop_product, mDatas);
        mHeaderAndWrapper = new HeaderAndFooterWrapper(mAdapter);
        mRecyclerView.setLayoutManager(new GridLayoutManager
                (this, 2));
        DividerGridItemDecoration gridItemDecoration = new DividerGridItemDecoration(this);
        gridItemDecoration.setDrawable(R.drawable.shape_recyclerview_dirver);
        mRecyclerView.addItemDecoration(gridItemDecoration);
        // The header/footer wrapper goes to the pull container for scroll loading, while the empty
        // wrapper below wraps the same adapter; onProductList decides which one is on the
        // RecyclerView.
        pRRecyclerView.setScrollLoadEnabled(true, mHeaderAndWrapper);
        mEmptyWrapper = new EmptyWrapper(mAdapter);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_category_product_list_empty, mRecyclerView, false);
        view.setVisibility(View.VISIBLE);
        mEmptyWrapper.setEmptyView(view);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        CsProductSearchBean params = (CsProductSearchBean) intent.getSerializableExtra("params");
        if (params != null) {
            // mPresenter is only ever assigned in getPresenter, so it must have been created
            // before this runs.
            mPresenter.setParams(params);
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void bindData() {
        setTitle(mPresenter.getTitle());
        mRecyclerView.setAdapter(mHeaderAndWrapper);
        // The first load passes true, while a pull-down refresh passes false for the same
        // first-page request.
        mPresenter.getFirstProduct(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    //----------------------------------------------------------------------------------------------------------------------------mvp
    private CsProductResultPresenter mPresenter;

    @Override
    public CsProductResultPresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new CsProductResultPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        mPresenter.getFirstProduct(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        mPresenter.getMoreProduct();
    }

    @Override
    public void onProductList(List<ProductBean> products_List, int mCurrentPage) {
        // Both pull indicators are reset whichever direction started the request.
        onPullLoadComplete();
        // Page 1 means a first load or a refresh, so earlier items are dropped before new ones are
        // added.
        if (mCurrentPage == 1) {
            mDatas.clear();
            mHeaderAndWrapper.notifyDataSetChanged();
        }
        if (!ListUtils.isEmpty(products_List)) {
            if(mCurrentPage==1){
                // Reattaching the header wrapper undoes a switch to the empty wrapper made by an
                // earlier empty result.
                mRecyclerView.setAdapter(mHeaderAndWrapper);
            }
            // Any page size other than 14 marks the list as finished, e.g. a page of 9 items shows
            // 暂无更多商品 and reports that there is no more data.
            if (products_List.size() != 14) {
                pRRecyclerView.setHasMoreData(false, "暂无更多商品");
            }
            mDatas.addAll(products_List);
            mHeaderAndWrapper.notifyChange();
        } else if (ListUtils.isEmpty(mDatas)) {
            mRecyclerView.setAdapter(mEmptyWrapper);
        } else {
            pRRecyclerView.setHasMoreData(false, "暂无更多商品");
        }
    }

    private void onPullLoadComplete() {
        pRRecyclerView.onPullUpRefreshComplete();
        pRRecyclerView.onPullDownRefreshComplete();
    }

    @Override
    public void onProductListFail(int mCurrentPage) {
        onPullLoadComplete();
        // Only a failed first page shows the network error screen; a failed later page just ends
        // the loading indicator and keeps the items already shown.
        if (mCurrentPage == 1) {
            onNetworkError();
        }
    }

    @Override
    public void reloadDataIfNetworkError() {
        // Retrying from the error screen repeats the first-page load exactly as bindData starts
        // it.
        mPresenter.getFirstProduct(true);
    }

    /**
     * The "params" key must match the one read in getDataFromIntent.
     */
    public static void startMe(Context context, CsProductSearchBean params) {
        Intent intent = new Intent(context, CsProductResultActivity.class);
        intent.putExtra("params", params);
        context.startActivity(intent);
    }

}
