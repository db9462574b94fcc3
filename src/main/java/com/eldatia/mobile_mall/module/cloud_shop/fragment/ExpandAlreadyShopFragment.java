/*
 * Shows the list of already-expanded shops for the shop id held by the host ExpandShopActivity,
 * inside a pull-to-refresh RecyclerView whose adapter is wrapped so a notice header can be added
 * or removed. bindData builds the adapter over the shared mData list and asks the presenter for
 * the first page. The presenter answers through onGetSuccess, onEmptyData and finishRefresh, which
 * reset or extend mData and switch scroll-loading on or off. Pull-down reloads the first page
 * without the header flag, and pull-up asks for the next page. The fragment must be attached to
 * ExpandShopActivity, because the shop id, the notice and the invite share all come from casting
 * the context.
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
import com.eldatia.mobile_mall.module.cloud_shop.adapter.ExpandAlreadyShopAdapter;
import com.eldatia.mobile_mall.module.cloud_shop.presenter.ExpandAlreadyShopPresenter;
import com.eldatia.mobile_mall.module.cloud_shop.view.IExpandAlreadyShopView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.cloud_shop_entity.ExpandAlreadyShopBean;
import com.torsanix.model.cloud_shop_entity.ExpandShopBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 拓店-已拓店-moudle
 */

public class ExpandAlreadyShopFragment extends BasicFragment implements IExpandAlreadyShopView, PullToRefreshBase.OnRefreshListener<RecyclerView> {

    /**
     * These views are bound by ButterKnife in initView and set back to null by unbinder in
     * onDestroyView, so they can only be used between those two calls.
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
    private ExpandAlreadyShopAdapter mAdapter;
    /**
     * This list is shared with mAdapter and is only changed in place (clear and addAll), so the
     * adapter keeps reading the same list object.
     */
    private List<ExpandAlreadyShopBean> mData = new ArrayList<>();

    private ExpandAlreadyShopPresenter mPresenter;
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
        View view = View.inflate(mContext, R.layout.fragment_expand_already_shop, null);
        unbinder =  ButterKnife.bind(this, view);
        // The header is inflated without a parent and starts GONE; onGetSuccess makes it visible
        // only when a first-page load comes back empty.
        mHeadView = (LinearLayout) View.inflate(mContext, R.layout.layout_expand_shop_alert_header, null);
        mHeadView.setVisibility(View.GONE);
        tvContent = (TextView) mHeadView.findViewById(R.id.tv_content);
        mRecyclerView = mRefreshRecyclerView.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Adds a 1dp gap below each item.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, 0, UIHelper.dip2px(1)));
        return view;
    }

    @Override
    public void bindData() {
        // Both casts throw ClassCastException if the host activity is not ExpandShopActivity.
        mShopId = ((ExpandShopActivity) mContext).mShopId;

        ExpandShopBean expandShopBean = ((ExpandShopActivity)mContext).getExpandShopBean();
        if (expandShopBean != null){
            // The leading spaces indent the notice's first line; if the bean is null, the header
            // text stays unset.
            tvContent.setText(String.format("       %s", expandShopBean.getNotice()));
        }

        mAdapter = new ExpandAlreadyShopAdapter(mContext, R.layout.item_expand_shop_already, mData);
        mHeaderAndWrapper = new HeaderAndFooterWrapper(mAdapter);
        mHeaderAndWrapper.setDataSetChangeObserver();
        mHeaderAndWrapper.addHeaderView(mHeadView);
        mRecyclerView.setAdapter(mHeaderAndWrapper);
        // Scroll-loading starts on; onGetSuccess turns it off once a page returns fewer than 10
        // items.
        mRefreshRecyclerView.setScrollLoadEnabled(true, mHeaderAndWrapper);
        // mPresenter is used directly here, so getPresenter must already have run; true marks a
        // first load, which lets onGetSuccess reset the list and the header.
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
                // resume, so the pause lasts only while the list coasts.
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
            mPresenter = new ExpandAlreadyShopPresenter(mContext, this);
        }
        return mPresenter;
    }

    //刷新完毕
    @Override
    public void finishRefresh() {
        // Both ends are completed because this one callback serves pull-down and pull-up requests
        // alike.
        mRefreshRecyclerView.onPullDownRefreshComplete();
        mRefreshRecyclerView.onPullUpRefreshComplete();
    }

    @Override
    public void onGetSuccess(List<ExpandAlreadyShopBean> dataList, boolean isShowHeadTip) {
        // When isShowHeadTip is set, mData is reset before the page is appended. Example: 7 items
        // arrive, so mData is cleared, the empty layout hidden and the header removed; then the 7
        // items are added and paging is turned off.
        if (isShowHeadTip){
            mData.clear();
            if (ListUtils.isEmpty(dataList)){
                showEmptyData();
                mHeadView.setVisibility(View.VISIBLE);
                // Clearing all heads before re-adding leaves a single header copy, whether or not
                // an earlier non-empty load removed it.
                mHeaderAndWrapper.clearAllHead();
                mHeaderAndWrapper.addHeaderView(mHeadView);
            } else {
                linNoEmpty.setVisibility(View.GONE);
                mHeaderAndWrapper.removeHeadView(mHeadView);
            }
            mHeaderAndWrapper.notifyDataSetChanged();
        }
        if (!ListUtils.isEmpty(dataList)){
            mData.addAll(dataList);
            mAdapter.notifyDataSetChanged();
            // A page of under 10 items is treated as the last one: 10 items keep pull-up loading
            // on, 9 turn it off.
            if (dataList.size() < 10) {
                mRefreshRecyclerView.setScrollLoadEnabled(false, mHeaderAndWrapper);
            } else {
                mRefreshRecyclerView.setScrollLoadEnabled(true, mHeaderAndWrapper);
            }
        } else {
            // A null or empty result also ends paging.
            mRefreshRecyclerView.setScrollLoadEnabled(false, mHeaderAndWrapper);
        }
    }

    @Override
    public void onEmptyData() {
        // Empties the list and stops paging; the empty layout and the header are left as they are.
        mData.clear();
        mAdapter.notifyDataSetChanged();
        mRefreshRecyclerView.setScrollLoadEnabled(false, mHeaderAndWrapper);
    }


    @Override
    public void reloadDataIfNetworkError() {
        // Retries the first load with the header flag set, the same way bindData does.
        mPresenter.getFirstData(mShopId, true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Pull-down asks for the first page with isShowHeadTip false, so onGetSuccess skips its
        // reset branch.
        mPresenter.getFirstData(mShopId, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // The next page arrives through onGetSuccess and is appended to mData.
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
    public void onDestroyView() {
        super.onDestroyView();
        // The bound views are null after this call.
        unbinder.unbind();
    }
}
