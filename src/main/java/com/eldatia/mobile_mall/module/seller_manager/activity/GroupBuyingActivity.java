/*
 * Shows the seller's group-buying activities in a pull-to-refresh list and lets the seller delete
 * them. The presenter fetches pages and returns them through getGroupListResult, which replaces or
 * appends adapter data depending on isLoadMore and decides whether paging can continue. A delete
 * tap goes from the adapter callback to the presenter, and the row is removed only when
 * deleteGroupResult reports back. mPresenter is created by getPresenter, and bindData and the
 * refresh listeners use it directly, so they depend on it already existing.
 */
package com.eldatia.mobile_mall.module.seller_manager.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.PullToRefreshRecyclerView;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.SpaceItemDecoration;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.seller_manager.adapter.GroupBuyingAdapter;
import com.eldatia.mobile_mall.module.seller_manager.presenter.GroupBuyingPresenter;
import com.eldatia.mobile_mall.module.seller_manager.view.IGroupBuyingView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.product_entity.ProductGroupBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼团界面
 */
public class GroupBuyingActivity extends BasicActivity implements IGroupBuyingView {

    /**
     * Empty-state panel, hidden at start; it is shown only when the first page comes back empty or
     * the last remaining row is deleted.
     */
    private LinearLayout mLayoutEmpty;
    private PullToRefreshRecyclerView mRecyclerViewParent;
    private RecyclerView mRecyclerView;
    private HeaderAndFooterWrapper mHeaderAndWrapper;
    private GroupBuyingAdapter mAdapter;
    private GroupBuyingPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_group_buying);
    }

    @Override
    public void initView() {
        mRecyclerViewParent = findViewById(R.id.recyclerView);
        // The adapter and layout manager go on the inner RecyclerView, not on the pull-to-refresh
        // container.
        mRecyclerView = mRecyclerViewParent.getRefreshableView();
        mLayoutEmpty = findViewById(R.id.layout_empty);
        mLayoutEmpty.setVisibility(View.GONE);
        TextView tvTip1 = findViewById(R.id.tv_tip1);
        tvTip1.setText("暂无拼团活动");
        TextView tvTip2 = findViewById(R.id.tv_tip2);
        tvTip2.setText("抱歉，暂无拼团活动");
    }

    @Override
    public void bindData() {
        setTitle("我的拼团活动");
        // The adapter starts with no data; the first fetch result fills it through setData.
        mAdapter = new GroupBuyingAdapter(this, null);
        mAdapter.setOnDeleteItemClickListener(new GroupBuyingAdapter.OnDeleteItemClickListener() {
            @Override
            public void onDelete(ProductGroupBean productGroupBean) {
                // Only the activity id is passed on; the row stays visible until the presenter
                // confirms through deleteGroupResult.
                mPresenter.deleteGroup(productGroupBean.getActvityId());
            }
        });
        mHeaderAndWrapper = new HeaderAndFooterWrapper(mAdapter);
        mHeaderAndWrapper.setDataSetChangeObserver();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, 0, UIHelper.dip2px(5)));
        mRecyclerView.setAdapter(mHeaderAndWrapper);
        // Scroll-loading is tied to the wrapper, so reaching the end of the list fires
        // onPullUpToRefresh.
        mRecyclerViewParent.setScrollLoadEnabled(true, mHeaderAndWrapper);
        // The initial fetch is not a load-more, so its result replaces the adapter data.
        mPresenter.getGroupList(true, false);
    }

    @Override
    public void setListener() {
        mRecyclerViewParent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // The page counter is reset and paging is re-enabled before fetching, so a list
                // earlier marked as finished can page again after a pull-down.
                mPresenter.resetPage();
                mRecyclerViewParent.setHasMoreData(true);
                mPresenter.getGroupList(false, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Load-more fetch, so the result is appended rather than replacing the list.
                mPresenter.getGroupList(false, true);
            }
        });
        mRecyclerViewParent.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading pauses only while a fling is settling and resumes on idle or drag,
                // so images are not decoded mid-fling.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        FrescoUtils.resume();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        FrescoUtils.pause();
                        break;
                }
            }
        });
    }

    private void loadComplete() {
        // Both ends are completed whichever one started the load, since the result callback does
        // not know which triggered it.
        mRecyclerViewParent.onPullDownRefreshComplete();
        mRecyclerViewParent.onPullUpRefreshComplete();
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new GroupBuyingPresenter(this, this);
        }
        return mPresenter;
    }

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, GroupBuyingActivity.class));
    }

    private void showEmptyLayout() {
        if (mLayoutEmpty.getVisibility() == View.GONE) {
            mLayoutEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmptyLayout() {
        if (mLayoutEmpty.getVisibility() == View.VISIBLE) {
            mLayoutEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void getGroupListResult(List<ProductGroupBean> groupBeanList, boolean isLoadMore) {
        loadComplete();
        // Only an empty first page shows the empty state. An empty later page skips this branch
        // and is handled by the size check below.
        if (mPresenter.getCurrentPage() == 1 && ListUtils.isEmpty(groupBeanList)) {
            mAdapter.setData(new ArrayList<ProductGroupBean>());
            mRecyclerViewParent.setHasMoreData(false, "");
            showEmptyLayout();
            return;
        }
        hideEmptyLayout();
        if (isLoadMore) {
            mAdapter.addData(groupBeanList);
        } else {
            mAdapter.setData(groupBeanList);
        }
        // A page with fewer than 10 items ends paging. For example, a first page with 2 items
        // leaves 2 rows, fewer than 3, so the footer text is blank; a first page with 5 items
        // shows the no-more message.
        if (groupBeanList != null && groupBeanList.size() < 10) {
            if (mPresenter.getCurrentPage() == 1 && mAdapter.getItemCount() < 3) {
                mRecyclerViewParent.setHasMoreData(false, "");
            } else {
                mRecyclerViewParent.setHasMoreData(false, "暂无更多拼团活动");
            }
        }
    }

    @Override
    public void getGroupListFailed() {
        loadComplete();
    }

    @Override
    public void deleteGroupResult(String activityId) {
        mAdapter.deleteGroup(activityId);
        // Deleting the last row shows the empty panel and stops paging.
        if (mAdapter.getItemCount() == 0) {
            showEmptyLayout();
            mRecyclerViewParent.setHasMoreData(false, "");
        }
    }
}
