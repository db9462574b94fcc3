/*
 * Shows the paged wholesaler list for one searched keyword, fetched through
 * PartnerWholesalerPresenter and drawn by PartnerWholesalerAdapter. The keyword arrives as the
 * phone_num extra together with type, and bindData hands both to the presenter and requests the
 * first page. Further pages are requested when the adapter reaches the end of the list. The
 * presenter reports back through viewParserData and viewFetchDataError, which update the adapter,
 * the presenter's shared mDatas list and its mPageIndex.
 */
package com.eldatia.mobile_mall.module.partner.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.custom_widget.CustomLoadMoreView;
import com.eldatia.mobile_mall.module.partner.adapter.PartnerWholesalerAdapter;
import com.eldatia.mobile_mall.module.partner.presenter.PartnerWholesalerPresenter;
import com.eldatia.mobile_mall.module.partner.view.IPartnerWholesalerView;
import com.torsanix.model.partner_entity.PartnerManagerShareBean;
import com.torsanix.model.partner_entity.PartnerStorageBean;

public class PartnerSearchResultActivity extends BasicActivity
        implements IPartnerWholesalerView, BaseQuickAdapter.RequestLoadMoreListener {
    private RecyclerView mRvList;
    private PartnerWholesalerPresenter mPresenter;
    private LinearLayout mLayoutEmpty;
    private PartnerWholesalerAdapter mAdapter;
    private String phoneNum;
    private int type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_partner_search_result);
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.title)).setText("搜索结果");
        mRvList = (RecyclerView) findViewById(R.id.rv_list);
        mLayoutEmpty = findViewById(R.id.llNoNet);
        mRvList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        phoneNum = intent.getStringExtra("phone_num");
        type = intent.getIntExtra("type", 0);
    }

    @Override
    public void bindData() {
        // The adapter is built on the presenter's own mDatas list, so the list the presenter fills
        // is the one shown.
        mAdapter = new PartnerWholesalerAdapter(getPresenter().mDatas,type);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.setOnLoadMoreListener(this, mRvList);
        mRvList.setAdapter(mAdapter);
        // sortField and type are set before the first request, which passes false for load-more.
        getPresenter().sortField = 0;
        getPresenter().type=type;
        getPresenter().requestData(false, phoneNum);
    }

    @Override
    public void setListener() {

    }

    /**
     * Creates the presenter on first use, so bindData and every callback share one instance.
     */
    @Override
    public PartnerWholesalerPresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new PartnerWholesalerPresenter(this, this);
        }
        return mPresenter;
    }

    public static void start(Context context, String keyword, int type) {
        Intent intent = new Intent(context, PartnerSearchResultActivity.class);
        intent.putExtra("phone_num", keyword);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }


    @Override
    public void viewParserData(PartnerStorageBean bean, boolean isLoadMore) {
        // Load-more is switched back on with each response, before the branches below decide
        // whether to end it.
        mAdapter.setEnableLoadMore(true);
        // A load-more page with items completes the loading footer, and an empty or null page ends
        // paging; in both cases mPageIndex still moves forward.
        if (isLoadMore) {
            if (bean.data != null && bean.data.size() > 0) {
                mAdapter.loadMoreComplete();
            } else {
                mAdapter.loadMoreEnd(false);
            }
            getPresenter().mPageIndex++;
            if (bean.data != null) {
                mAdapter.addData(bean.data);
            }
        } else if (bean.data != null && bean.data.size() > 0) {
            // A first page with items replaces the shared list and sets the next page to request
            // to 2.
            getPresenter().mDatas.clear();
            getPresenter().mPageIndex = 2;
            getPresenter().mDatas.addAll(bean.data);
            mAdapter.setNewData(getPresenter().mDatas);
            // A first page shorter than ten items is taken as the last page; for example, 7
            // results end paging at once.
            if (bean.data.size() < 10) {
                mAdapter.loadMoreEnd(false);
            }
        } else {
            // A first page with no items shows the empty layout.
            mLayoutEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void viewFetchDataError(boolean isLoadMore) {
        // A failed page load ends paging, while a failed first load is handed to onNetworkError.
        if (isLoadMore) {
            mAdapter.loadMoreEnd(false);
        } else {
            onNetworkError();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    /**
     * Called by the adapter when the list reaches its end; it asks the presenter for the next page
     * of the same keyword.
     */
    @Override
    public void onLoadMoreRequested() {
        getPresenter().requestData(true, phoneNum);
    }

    @Override
    public void onShareSuccess(PartnerManagerShareBean bean) {

    }

}
