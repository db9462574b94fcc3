/*
 * Shows the list of shops waiting to be expanded for the host ExpandShopActivity's shop id, in a
 * pull-to-refresh RecyclerView whose adapter is wrapped with a notice header. bindData wires the
 * adapter over the shared mData list, fills the header from the activity's ExpandShopBean and
 * requests the first page. The presenter replies through onGetSuccess, onEmptyData and
 * finishRefresh. Pull-down reloads the first page with isShowHeadTip false, and pull-up fetches
 * the next page, which onGetSuccess appends. The header is never removed here, and the empty
 * layout is toggled only on first-page results.
 */
package com.eldatia.mobile_mall.module.cloud_shop.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.PullToRefreshRecyclerView;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.SpaceItemDecoration;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.module.cloud_shop.activity.ExpandShopActivity;
import com.eldatia.mobile_mall.module.cloud_shop.adapter.ExpandWaitShopAdapter;
import com.eldatia.mobile_mall.module.cloud_shop.presenter.ExpandWaitShopPresenter;
import com.eldatia.mobile_mall.module.cloud_shop.view.IExpandWaitShopView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.cloud_shop_entity.ExpandShopBean;
import com.torsanix.model.cloud_shop_entity.ExpandWaitShopBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class ExpandWaitShopFragment extends BasicFragment implements PullToRefreshBase.OnRefreshListener<RecyclerView>, IExpandWaitShopView {

    /**
     * These views are bound by ButterKnife in initView and set to null by unbinder in
     * onDestroyView, so they can only be used between those calls.
     */
    @BindView(R.id.refreshRecyclerView)
    PullToRefreshRecyclerView mRefreshRecyclerView;
    @BindView(R.id.iv_no_shop_empty)
    ImageView ivNoShopEmpty;
    @BindView(R.id.tv_go_invite)
    TextView tvGoInvite;
    @BindView(R.id.lin_no_empty)
    LinearLayout linNoEmpty;
    private Context mContext;
    private HeaderAndFooterWrapper mHeaderAndWrapper;
    private RecyclerView mRecyclerView;
    private ExpandWaitShopAdapter mAdapter;
    /**
     * This list is shared with mAdapter and is only changed in place, so the adapter keeps reading
     * the same list object.
     */
    private List<ExpandWaitShopBean> mData = new ArrayList<>();

    private ExpandWaitShopPresenter mPresenter;
    private LinearLayout mHeadView;
    Unbinder unbinder;
    private String mShopId;
    private TextView tvContent;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.fragment_wait_expand_shop, null);
        unbinder =  ButterKnife.bind(this, view);
        // The header is inflated without a parent and left visible; bindData adds it to the
        // wrapper.
        mHeadView = (LinearLayout) View.inflate(mContext, R.layout.layout_expand_shop_alert_header, null);
        tvContent = (TextView) mHeadView.findViewById(R.id.tv_content);
        mRecyclerView = mRefreshRecyclerView.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // A zero-size decoration, so the items sit with no gap.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, 0, 0));
        return view;
    }

    @Override
    public void bindData() {
        //adapter
        mAdapter = new ExpandWaitShopAdapter(mContext, R.layout.item_expand_shop_wait, mData);
        //add head
        mHeaderAndWrapper = new HeaderAndFooterWrapper(mAdapter);
        mHeaderAndWrapper.setDataSetChangeObserver();
        mHeaderAndWrapper.addHeaderView(mHeadView);
        mRecyclerView.setAdapter(mHeaderAndWrapper);
        // Paging starts enabled; onGetSuccess turns it off on a short or empty page.
        mRefreshRecyclerView.setScrollLoadEnabled(true, mHeaderAndWrapper);
        // Both casts require the host to be ExpandShopActivity.
        ExpandShopBean expandShopBean = ((ExpandShopActivity)mContext).getExpandShopBean();
        mShopId = ((ExpandShopActivity) mContext).mShopId;
        if (expandShopBean != null){
            // The leading spaces indent the notice's first line; if the bean is null, the header
            // text stays unset.
            tvContent.setText(String.format("       %s", expandShopBean.getNotice()));
        }
        // mPresenter is used directly, so getPresenter must already have run; true marks this as a
        // first load for onGetSuccess.
        mPresenter.getFirstData(mShopId, true);
    }

    @Override
    public void setListener() {
        mRefreshRecyclerView.setOnRefreshListener(this);
        mRefreshRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only SETTLING (a fling) calls FrescoUtils.pause; dragging and idle both call
                // resume.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING://正在被外部拖拽
                        FrescoUtils.resume();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING://自动滚动中...
                        FrescoUtils.pause();
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE://NONE
                        FrescoUtils.resume();
                        break;
                }
            }
        });
    }


    @OnClick({R.id.tv_go_invite})
    public void onViewClicked(View view) {
        // The invite button that showEmptyData styles hands off to the host activity's shareWX.
        switch (view.getId()) {
            case R.id.tv_go_invite:
                ((ExpandShopActivity)mContext).shareWX();
                break;
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // Created on the first call and reused afterwards, so each fragment instance makes one
        // presenter.
        if (mPresenter == null) {
            mPresenter = new ExpandWaitShopPresenter(mContext, this);
        }
        return mPresenter;
    }

    @Override
    public void reloadDataIfNetworkError() {
        // Retries the first load with the header flag set, the same way bindData does.
        mPresenter.getFirstData(mShopId, true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Pull-down asks for the first page with isShowHeadTip false, so onGetSuccess skips
        // clearing mData.
        mPresenter.getFirstData(mShopId, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // The next page arrives through onGetSuccess and is appended.
        mPresenter.getMoreData(mShopId);
    }


    /**
     * Shows the empty layout and gives the invite button its background image, a 10dp bottom
     * padding and its label.
     */
    private void showEmptyData() {
        linNoEmpty.setVisibility(View.VISIBLE);
        ivNoShopEmpty.setImageResource(R.drawable.icon_wait_expand_no_shop);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_go_invite_wait_expand_shop);
        tvGoInvite.setBackground(drawable);
        tvGoInvite.setPadding(0, 0, 0, UIHelper.dip2px(10));
        tvGoInvite.setText("去邀请");
    }

    @Override
    public void onGetSuccess(List<ExpandWaitShopBean> dataList, boolean isShowHeadTip) {
        // For a first-page result, mData is cleared and the wrapper refreshed before the empty
        // layout is shown or hidden.
        if (isShowHeadTip) {
            mData.clear();
            mHeaderAndWrapper.notifyDataSetChanged();
            if (ListUtils.isEmpty(dataList)) {
                showEmptyData();
            } else {
                linNoEmpty.setVisibility(View.GONE);
            }
        }
        if (!ListUtils.isEmpty(dataList)) {
            mData.addAll(dataList);
            mAdapter.notifyDataSetChanged();
            // A page of under 10 items ends paging; a full page of 10 turns paging on only for a
            // first-page result, and later pages keep the current setting. Example: first page 10
            // gives on, next page 10 leaves it on, next page 4 gives off.
            if (dataList.size() < 10) {
                mRefreshRecyclerView.setScrollLoadEnabled(false, mHeaderAndWrapper);
            } else if (isShowHeadTip) {
                mRefreshRecyclerView.setScrollLoadEnabled(true, mHeaderAndWrapper);
            }
        } else {
            // A null or empty result also ends paging.
            mRefreshRecyclerView.setScrollLoadEnabled(false, mHeaderAndWrapper);
        }
    }

    @Override
    public void onEmptyData() {
        // Empties the list and stops paging; the empty layout is left as it is.
        mData.clear();
        mAdapter.notifyDataSetChanged();
        mRefreshRecyclerView.setScrollLoadEnabled(false, mHeaderAndWrapper);
    }

    //刷新完毕
    @Override
    public void finishRefresh() {
        // Both ends are completed because this one callback serves pull-down and pull-up requests.
        mRefreshRecyclerView.onPullDownRefreshComplete();
        mRefreshRecyclerView.onPullUpRefreshComplete();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bound views are null after this call.
        unbinder.unbind();
    }
}
