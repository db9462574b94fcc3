/*
 * Shows a shop's high-return products in a pull-to-refresh ListView, loaded through
 * HighReturnViewPresenter by warehouse id. The first page is fetched lazily when the fragment
 * becomes visible, guarded by mIsLoaded, and pull-up fetches later pages. The presenter answers
 * through setProductList and setProductListFail, which fill mDatas and refresh the adapter. Shop
 * type and the rest flag decide whether rows show o2o details and a cart control.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.module.o2o.warehouse.adapter.HighReturnListAdapter;
import com.eldatia.mobile_mall.module.o2o.warehouse.interfaces.IItemActionListener;
import com.eldatia.mobile_mall.module.o2o.warehouse.presenter.HighReturnViewPresenter;
import com.eldatia.mobile_mall.module.o2o.warehouse.view.IHighReturnView;
import com.eldatia.mobile_mall.module.product.interfaces.ActionListener;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.ui.ShopObservableScrollView;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class HighReturnFragment extends BasicFragment implements IHighReturnView, PullToRefreshBase.OnRefreshListener<ListView>, ShopObservableScrollView.CanInterceptListener {


    /**
     * Shop type values; only TYPE_WAREHOUSE turns on o2o display and, when not resting, the cart
     * control.
     */
    public static final int TYPE_WAREHOUSE = 1;
    public static final int TYPE_ZHIYIN = 2;
    public static final int TYPE_MALL = 3;

    private PullToRefreshListView mRefreshListView;
    private ListView mListView;
    private View layout;
    private HighReturnViewPresenter mPresenter;
    /**
     * Read from the "warehouseId" argument; stays empty when there are no arguments.
     */
    String mShopId = "";
    private boolean mIsLoaded; //是否数据已经加载了
    private List<ProductBean> mDatas;
    private int mShopType = TYPE_WAREHOUSE;
    private HighReturnListAdapter mAdapter;
    private ActionListener mListener;
    private LinearLayout mEmpty_view;
    private IItemActionListener mItemActionListener;
    /**
     * Set by setRest and read only in bindData, so it must be set before binding to change cart
     * display.
     */
    private boolean mIsRest;

    @Override
    public View initView() {
        layout = View.inflate(getContext(), R.layout.fragment_high_return, null);
        mEmpty_view = (LinearLayout) layout.findViewById(R.id.empty_view);
        mRefreshListView = (PullToRefreshListView) layout.findViewById(R.id.refreshListView);
        mListView = mRefreshListView.getRefreshableView();
        setAttrForListView();
        mRefreshListView.setScrollLoadEnabled(true);
        mEmpty_view.setVisibility(View.GONE);
        return layout;
    }

    /**
     * Flat list style: 1-pixel divider, no footer divider, no press highlight, no scroll bar or
     * fading edge.
     */
    private void setAttrForListView() {
        mListView.setFooterDividersEnabled(false);
        mListView.setDivider(new ColorDrawable(0xFFe1e1e1));//设置分割线颜色
        mListView.setDividerHeight(1);//设置分割线高度
        mListView.setCacheColorHint(0);//设置下拉缓存背景颜色
        mListView.setSelector(new ColorDrawable(0));//设置item点击后的背景颜色
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setVerticalFadingEdgeEnabled(false);
    }


    @Override
    public void getIntentData(Intent intent) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mShopId = bundle.getString("warehouseId");
            mShopType = bundle.getInt("shopType");
            // The presenter must already exist here; getPresenter creates it lazily.
            mPresenter.setShopType(mShopType);
        }
    }

    @Override
    public void bindData() {
        mDatas = new ArrayList<>();
        mAdapter = new HighReturnListAdapter(getContext(), mDatas, R.layout.item_high_return);
        mAdapter.setIsO2o(mShopType == TYPE_WAREHOUSE);
        // Example: a resting warehouse shop shows no cart, and a shop of any other type never
        // does.
        boolean showCart = !mIsRest && mShopType == TYPE_WAREHOUSE; //不在休息且为智仓类型时才显示加入购物车
        mAdapter.setShowCart(showCart);
        mListView.setAdapter(mAdapter);
        if (mIsVisible) {
            onVisible();
        }
    }

    @Override
    public void reloadData() {
        if (mIsLoaded) {
            super.reloadData();
        }
    }

    @Override
    public void onVisible() {
        if (!mIsLoaded) {
            mIsLoaded = true;
            mPresenter.getFirstData(mShopId);
        }
    }

    @Override
    public void setListener() {
        mRefreshListView.setOnRefreshListener(this);
        // Relies on bindData having created mAdapter first.
        mAdapter.setIsO2o(mShopType == TYPE_WAREHOUSE);
        mAdapter.setItemListener(mItemActionListener);
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new HighReturnViewPresenter(getContext(), this);
        }
        return mPresenter;
    }


    @Override
    public boolean isCanIntercept(int position) {
        // Before the fragment is attached, interception is always allowed; afterwards only when
        // the list is at its top.
        if (isAdded()) {
            boolean isFirstVisible = isFirstItemVisible();
            return isFirstVisible;
        }
        return true;
    }

    /**
     * 判断第一条是否可见
     */
    private boolean isFirstItemVisible() {
        final Adapter adapter = mListView.getAdapter();
        // An empty list counts as being at the top.
        if (null == adapter || adapter.isEmpty()) {
            return true;
        } else {
            if (mListView.getFirstVisiblePosition() == 0) {
                final View firstAbsListview = mListView.getChildCount() > 0 ? mListView.getChildAt(0) : null;
                // At position 0 a first row with top at or below the list edge (top >= 0) means
                // the list can't scroll further up; a partly scrolled first row has a negative top
                // and gives false.
                int headerItemTop = firstAbsListview == null ? 0 : firstAbsListview.getTop();
                if (headerItemTop >= 0) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public void setProductList(List<ProductBean> beanList, int currentPage) {
        loadComplete();
        // The empty view is attached on the first result, so it can't show before data has been
        // requested.
        if (mListView.getEmptyView() == null)
            mListView.setEmptyView(mEmpty_view);
        mRefreshListView.setVisibility(View.VISIBLE);
        if (currentPage == 1) {
            mDatas.clear();
        }
        if (!ListUtils.isEmpty(beanList)) {
            mDatas.addAll(beanList);
        }
        // Fewer than 20 items, or none, ends load-more: 20 keeps it on, 7 stops it.
        if (ListUtils.isEmpty(beanList) || beanList.size() < 20) {
            mRefreshListView.setHasMoreData(false, "暂无更多商品");
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setProductListFail(int currentPage) {
        loadComplete();
        // Only a failed first page shows the network error; a failed later page keeps the rows
        // already loaded.
        if (currentPage == 1) {
            onNetworkError();
        }
    }


    @Override
    public void reloadDataIfNetworkError() {
        mPresenter.getFirstData(mShopId);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The presenter's flag is off only for this call and turned back on after, so other loads
        // keep it on.
        mPresenter.setmIsShowLoad(false);
        mPresenter.getFirstData(mShopId);
        mPresenter.setmIsShowLoad(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPresenter.setmIsShowLoad(false);
        mPresenter.getMoreDatas();
        mPresenter.setmIsShowLoad(true);
    }

    private void loadComplete() {
        mRefreshListView.onPullUpRefreshComplete();
        mRefreshListView.onPullDownRefreshComplete();
    }

    public void setmListener(ActionListener mListener) {
        this.mListener = mListener;

    }


    public static HighReturnFragment newInstance(String warehosueId, int shopType) {
        HighReturnFragment fragment = new HighReturnFragment();
        Bundle bundle = new Bundle();
        bundle.putString("warehouseId", warehosueId);
        bundle.putInt("shopType", shopType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Affects the cart control only if called before bindData.
     */
    public void setRest(boolean rest) {
        mIsRest = rest;
    }
}
