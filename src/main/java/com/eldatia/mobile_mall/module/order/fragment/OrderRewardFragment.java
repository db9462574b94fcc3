/*
 * Shows a paged pull-to-refresh list of order reward items for one shop and one status, both read
 * from the arguments packed by newInstance. bindData builds OrderRewardItemAdapter over mDatas and
 * asks the presenter for the first page; pulling down reloads that page and pulling up asks for
 * the next one. The presenter answers through onOrderRewardResult or onGetFail, where page 1 is
 * the first page.
 */
package com.eldatia.mobile_mall.module.order.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.module.frame.activity.MainActivity;
import com.eldatia.mobile_mall.module.order.adapter.OrderRewardItemAdapter;
import com.eldatia.mobile_mall.module.order.presenter.OrderRewardPresenter;
import com.eldatia.mobile_mall.module.order.view.IOrderRewardView;
import com.torsanix.model.order_entity.OrderRewardListBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderRewardFragment extends BasicFragment implements PullToRefreshBase.OnRefreshListener<ListView>, IOrderRewardView {
    private static String SHOP_ID_KEY = "shop_id";
    private static String STATUS_KEY = "status";
    private PullToRefreshListView mPullRefreshListView;
    private ListView mListView;
    /**
     * Shared with the adapter, so it is cleared and filled in place and never replaced.
     */
    private List<OrderRewardListBean> mDatas = new ArrayList<>();
    private OrderRewardItemAdapter mAdapter;
    private LinearLayout mllNoNet;
    private View mBtnGotoShop; // 去逛逛

    private String mShopId; // 商家id
    private String mStatus; // 售后状态
    private OrderRewardPresenter mOrderRewardPresenter;

    public static OrderRewardFragment newInstance(String status, String shopId) {
        Bundle bundle = new Bundle();
        bundle.putString(STATUS_KEY, status);
        bundle.putString(SHOP_ID_KEY, shopId);
        OrderRewardFragment fragment = new OrderRewardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_order_reward, null);

        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.ptrListview);
        mllNoNet = (LinearLayout) view.findViewById(R.id.llNoNet);
        mBtnGotoShop = view.findViewById(R.id.tv_gogo);

        mListView = mPullRefreshListView.getRefreshableView();
        mListView.setDividerHeight(0);
        mListView.setVerticalScrollBarEnabled(false);

        mPullRefreshListView.setOnRefreshListener(this);
        mPullRefreshListView.setScrollLoadEnabled(true);
        return view;

    }

    @Override
    public void bindData() {
        // Arguments are read here, before the adapter is built and the first request is sent, so
        // both get the shop id and status that newInstance stored.
        mShopId = getArguments().getString(SHOP_ID_KEY);
        mStatus = getArguments().getString(STATUS_KEY);
        mAdapter = new OrderRewardItemAdapter(getActivity(), mDatas, mShopId);
        mListView.setAdapter(mAdapter);
        requestData();
    }

    private void requestData() {
        // Uses the field that getPresenter fills on its first call, so that call must have
        // happened before bindData.
        mOrderRewardPresenter.requestOrderRewardList(true, mShopId, mStatus);
    }

    @Override
    public void setListener() {
        mBtnGotoShop.setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        if (mOrderRewardPresenter == null) {
            mOrderRewardPresenter = new OrderRewardPresenter(getActivity(), this);
        }
        return mOrderRewardPresenter;
    }

    @Override
    public void reloadDataIfNetworkError() {
        // After a network error, retries the first page with the flag true; a pull-down sends
        // false instead.
        mOrderRewardPresenter.getFirstData(true, mShopId, mStatus);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mOrderRewardPresenter.getFirstData(false, mShopId, mStatus);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        mOrderRewardPresenter.getMoreData(mShopId, mStatus);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.tv_gogo) {
            MainActivity.startMe(getActivity());

        }
    }

    @Override
    public void onOrderRewardResult(List<OrderRewardListBean> bean, int currentPage) {
        // Closes both refresh indicators first, whichever gesture started the request.
        loadComplete();

        // An empty page 1 clears the rows and shows the empty view with no footer text, and an
        // empty later page stops paging. A non-empty page hides the empty view, then replaces the
        // rows on page 1 or appends them otherwise.
        if (ListUtils.isEmpty(bean)) {
            if (currentPage == 1) {
                if (ListUtils.isEmpty(bean)) {
                    mDatas.clear();
                    mPullRefreshListView.setHasMoreData(false, "");
                    mllNoNet.setVisibility(View.VISIBLE);
                } else {
                    mllNoNet.setVisibility(View.GONE);
                }
            } else {
                mPullRefreshListView.setHasMoreData(false, "暂无更多数据");
            }
        } else {

            if (mllNoNet.getVisibility() == View.VISIBLE) {
                mllNoNet.setVisibility(View.GONE);
            }
            if (currentPage == 1) {
                mDatas.clear();
            }
            mDatas.addAll(bean);
            // Pages are treated as holding 10 items, so 7 items on any page ends paging with the
            // no-more-data footer.
            if (bean.size() < 10) {
                mPullRefreshListView.setHasMoreData(false, "暂无更多数据");
            }
        }
        // Runs in every branch, so clearing the rows on an empty first page is also redrawn.
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onGetFail(int currentPage) {
        loadComplete();
        // Only a failed first page shows the network error view; a failed later page keeps the
        // rows already shown.
        if (currentPage == 1) {
            onNetworkError();
        }
    }

    public void loadComplete() {
        mPullRefreshListView.onPullDownRefreshComplete();
        mPullRefreshListView.onPullUpRefreshComplete();
    }
}
