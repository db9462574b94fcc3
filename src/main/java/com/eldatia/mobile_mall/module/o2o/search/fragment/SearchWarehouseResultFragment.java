/*
 * Shows the warehouse search results for one keyword in a pull-to-refresh list backed by
 * SearchWarehousePresenter. Arguments from newInstance supply the keyword and a search type.
 * bindData builds the adapter over mWarehouseList and requests the first page only when the type
 * is 2. The presenter calls back setBusinessListData or setBusinessListFail, which grow or reset
 * the shared list and end any pull animation. Pull gestures and refreshData start new requests.
 * mPresenter must already exist through getPresenter before bindData or any refresh runs.
 */
package com.eldatia.mobile_mall.module.o2o.search.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.module.o2o.index.adapter.WarehouseListAdapterNew;
import com.eldatia.mobile_mall.module.o2o.index.fragment.O2oIndexFragment;
import com.eldatia.mobile_mall.module.o2o.search.presenter.SearchWarehousePresenter;
import com.eldatia.mobile_mall.module.o2o.search.view.ISearchWarehouseView;
import com.eldatia.mobile_mall.module.o2o.warehouse.activity.WarehouseV2Activity;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.o2o_entity.order_entity.WarehouseListEntity;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索综合仓
 */
public class SearchWarehouseResultFragment extends BasicFragment implements PullToRefreshBase.OnRefreshListener<ListView>, ISearchWarehouseView {

    private LinearLayout mLinearEmpty;
    private TextView mTvTips;
    private PullToRefreshListView mRefreshListView;
    private ListView mListView;

    private List<WarehouseListEntity.WarehouseItemInfo> mWarehouseList;
    private WarehouseListAdapterNew mWarehouseListAdapter;
    SearchWarehousePresenter mPresenter;

    /**
     * The search keyword is kept so that pull-down, retry after a network error and refreshData
     * can repeat the same query from the first page.
     */
    private String mStrKey = "";


    @Override
    public View initView() {
        View view = View.inflate(getContext(), R.layout.fragment_golbal_search_warehouse, null);
        mLinearEmpty = (LinearLayout) view.findViewById(R.id.empty_view);
        mTvTips = (TextView) view.findViewById(R.id.tv_tips);
        mRefreshListView = (PullToRefreshListView) view.findViewById(R.id.refreshListView);
        mTvTips.setText("抱歉，没有相关综合仓");
        // Enables loading the next page when the list is scrolled to its end, which reaches
        // onPullUpToRefresh.
        mRefreshListView.setScrollLoadEnabled(true);
        mListView = mRefreshListView.getRefreshableView();
        setAttrForListView();
        return view;
    }

    private void setAttrForListView() {
        mListView.setFooterDividersEnabled(false);
        // The 8dp top padding with clipToPadding off leaves a gap above the first card that
        // scrolls away with the content instead of cropping it.
        mListView.setPadding(0, UIHelper.dip2px(8), 0, 0);
        mListView.setClipToPadding(false);
        mListView.setDivider(new ColorDrawable(0));
        mListView.setDividerHeight(0);
        // 快速滑动时暂停图片加载
        mRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading pauses only during a fling and resumes once the list is idle or
                // dragged by touch, so loads held back while flinging start again when scrolling
                // slows.
                switch (scrollState) {
                    case SCROLL_STATE_FLING:
                        FrescoUtils.pause();
                        break;
                    case SCROLL_STATE_IDLE:
                    case SCROLL_STATE_TOUCH_SCROLL:
                        FrescoUtils.resume();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    public void bindData() {
        mStrKey = getArguments().getString("key");
        mWarehouseList = new ArrayList<>();
        mWarehouseListAdapter = new WarehouseListAdapterNew(getContext(), mWarehouseList, new O2oIndexFragment.IndexMultiItemTypeSupport());

        // The first page is requested here only for search type 2; no request is made at this
        // point for other types.
        if (getArguments().getInt("type") == 2) {
            //请求列表数据
            mPresenter.getFirstDatas(mStrKey);
        }
    }

    @Override
    public void setListener() {
        mRefreshListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes straight from the adapter view and is cast to a warehouse entry;
                // its warehouse id opens the warehouse screen.
                WarehouseListEntity.WarehouseItemInfo itemAtPosition = (WarehouseListEntity.WarehouseItemInfo) parent.getItemAtPosition(position);
                WarehouseV2Activity.startMe(getContext(), itemAtPosition.getWarehouseId());
            }
        });
    }

    @Override
    public BasePresenter getPresenter() {
        // The presenter is created once and reused, so every call returns the same presenter that
        // the listeners and refreshData use.
        if (mPresenter == null) {
            mPresenter = new SearchWarehousePresenter(getContext(), this);
        }
        return mPresenter;
    }

    public static Fragment newInstance(String key, int searchType) {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putInt("type", searchType);
        SearchWarehouseResultFragment fragment = new SearchWarehouseResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setBusinessListData(List<WarehouseListEntity.WarehouseItemInfo> data, int mCurrentPage) {
        mRefreshListView.setVisibility(View.VISIBLE);
        loadComplete();
        //头为0
        if (mCurrentPage == 0) {
            // Page 0 is the first page, so the list is emptied and loading more is re-enabled
            // before the new rows are added.
            mWarehouseList.clear();
            mRefreshListView.setHasMoreData(true, "暂无更多综合仓信息");
        }
        // Fewer rows than a full page means there are no more: 15 rows against PAGE_SIZE 20 turn
        // loading more off, while exactly 20 leave it on for another request.
        if (ListUtils.isEmpty(data) || data.size() < SearchWarehousePresenter.PAGE_SIZE) {
            mRefreshListView.setHasMoreData(false, "暂无更多综合仓信息");
        }
        if (!ListUtils.isEmpty(data)) {
            mWarehouseList.addAll(data);
        }
        // The empty view and adapter are attached only on the first page; later pages just append
        // to the same list and notify the adapter.
        if (mCurrentPage == 0) {
            mListView.setEmptyView(mLinearEmpty);
            mListView.setAdapter(mWarehouseListAdapter);
        } else {
            mWarehouseListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setBusinessListFail(int currentPage) {
        loadComplete();
        // A failed page keeps the rows already shown; the network error view appears only when
        // nothing is listed.
        if (mWarehouseList.size() == 0) {
            onNetworkError();
        }
    }

    @Override
    public void onNotifyDataSetChanged() {
        mWarehouseListAdapter.notifyDataSetChanged();
    }

    @Override
    public void reloadDataIfNetworkError() {
        mPresenter.getFirstDatas(mStrKey);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The presenter reads this flag at the start of the request, so turning it off just around
        // the call hides the full-page loading view for this pull only.
        mPresenter.setmIsShowLoading(false);
        mPresenter.getFirstDatas(mStrKey);
        mPresenter.setmIsShowLoading(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPresenter.setmIsShowLoading(false);
        mPresenter.getMoreDatas();
        mPresenter.setmIsShowLoading(true);
    }

    /**
     * Both pull animations are ended, since a response does not tell which gesture started its
     * request.
     */
    private void loadComplete() {
        mRefreshListView.onPullUpRefreshComplete();
        mRefreshListView.onPullDownRefreshComplete();
    }

    /**
     * 刷新数据
     */
    public void refreshData(String key) {
        // Nothing happens when the fragment is not attached. Otherwise the old rows are cleared
        // and the empty view hidden before the new keyword's first page is requested, so stale
        // results and the empty hint do not show while waiting.
        if (isAdded()) {
            mStrKey = key;
            mWarehouseList.clear();
            mWarehouseListAdapter.notifyDataSetChanged();
            mLinearEmpty.setVisibility(View.INVISIBLE);
            mPresenter.getFirstDatas(mStrKey);
        }
    }
}
