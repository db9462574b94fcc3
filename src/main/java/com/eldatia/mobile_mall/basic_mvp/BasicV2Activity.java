/*
 * List-screen helpers for activities built on SmartRefreshLayout and BaseQuickAdapter. The refresh
 * and load-more success callbacks end in setData. setData replaces or appends adapter data,
 * switches pull-to-refresh and the empty view on an empty first page, and ends or completes
 * load-more by comparing against the page size.
 */
package com.eldatia.mobile_mall.basic_mvp;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.eldatia.mobile_mall.R;

import java.util.List;

public abstract class BasicV2Activity extends BasicActivity implements IBaseView,IBaseV2View, View.OnClickListener {
    /**
     * Lets a subclass turn off the empty view for empty first pages.
     */
    private  boolean isShowEmptyView=true;
    public void showEmptyView(boolean showEmptyView) {
        isShowEmptyView = showEmptyView;
    }
    protected void refreshFailCall(SmartRefreshLayout mRefresh, BaseQuickAdapter mAdapter) {
        mRefresh.finishRefresh();
        mAdapter.setEnableLoadMore(true);
    }

    protected void refreshSuccess(SmartRefreshLayout mRefresh, BaseQuickAdapter mAdapter, List<?> data, int pageIndex, int pageSize) {
        mRefresh.finishRefresh();
        // A refresh always replaces the adapter data, and load-more is re-enabled afterwards.
        setData(true,data, mRefresh,mAdapter,pageSize);
        mAdapter.setEnableLoadMore(true);
    }

    protected void loadMoreSuccessCall(int pageNum, List<?> data, SmartRefreshLayout mRefresh, BaseQuickAdapter mAdapter, int pageSize) {
        // Page 1 counts as a refresh, so its data replaces the list instead of being appended.
        setData(pageNum==1,data,mRefresh,mAdapter,pageSize);
    }

    protected void loadMoreFailCall(BaseQuickAdapter mAdapter) {
        mAdapter.loadMoreFail();

    }

    /**
     * 正常列表逻辑，一般实现这个方法，对数据进行显示
     * @param data
     */
    protected void setData(boolean isRefresh,List data, SmartRefreshLayout mRefresh, BaseQuickAdapter mAdapter, int pageSize) {
        int size = data == null ? 0 : data.size();
        if (isRefresh) {
            if (size <= 0) {
                // An empty first page disables pull-to-refresh and, when allowed, shows the cached
                // empty view. A non-empty first page turns pull-to-refresh back on.
                mRefresh.setEnableRefresh(false);
                if (getEmptyView()!=null&&isShowEmptyView)
                mAdapter.setEmptyView(getEmptyView());
            }else  mRefresh.setEnableRefresh(true);
            mAdapter.setNewData(data);

        } else {
            if (size>0) {
                mAdapter.addData(data);
            }
        }
        // A page shorter than pageSize ends load-more. For example, with pageSize 10, 7 items call
        // loadMoreEnd and 10 items call loadMoreComplete. Null data counts as size 0.
        if (size < pageSize) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }
    private View notDataView=null;

    /**
     * 添加空空布局
     */
    private View getEmptyView() {
        if (notDataView == null) {
            // Inflated once with no parent and cached. setEmptyView replaces the cached view.
            notDataView = getLayoutInflater().inflate(R.layout.empty_view, null, false);
        }

        return notDataView;

    }

    protected void setEmptyView(View emptyView){
        this.notDataView=emptyView;

    }
}
