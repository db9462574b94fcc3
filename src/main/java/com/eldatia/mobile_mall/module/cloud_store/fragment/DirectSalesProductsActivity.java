/*
 * Shows one shop's direct-sale products for a category, opened through start with the shop and
 * category ids as extras. initView builds a RecyclerView whose adapter reads the shared mDatas
 * list, wrapped so the shop header sits above it. bindData puts the ids into mMapFilter and asks
 * DirectProductPresenter for the shop header and the first page. The presenter answers through
 * setDataForProducts, getDataFail and onShopMsg. Pull-down reloads page one and pull-up asks for
 * the next page with the same filter map. mDatas is changed only in setDataForProducts, and each
 * change is followed by notifyDataSetChanged because the adapter reads the list directly.
 */
package com.eldatia.mobile_mall.module.cloud_store.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.PullToRefreshRecyclerView;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.DividerItemDecoration;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.EmptyWrapper;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.HeaderAndFooterV2Wrapper;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.cloud_shop.widget.CloudShopHeadView;
import com.eldatia.mobile_mall.module.cloud_store.activity.CloudProductSearchActivity;
import com.eldatia.mobile_mall.module.cloud_store.presenter.DirectProductPresenter;
import com.eldatia.mobile_mall.module.o2o.warehouse.adapter.DirectSalesListAdapter;
import com.eldatia.mobile_mall.module.o2o.warehouse.view.IWarehouseNewProductView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.cloud_shop_entity.CloudShopHeadBean;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DirectSalesProductsActivity extends BasicActivity
        implements IWarehouseNewProductView, PullToRefreshBase.OnRefreshListener<RecyclerView> {
    private PullToRefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private DividerItemDecoration mDividerList;
    private DirectSalesListAdapter mAdapter;
    private TextView mTitleTv;
    private FrameLayout mSearchLayout;
    CloudShopHeadView headView;
    private ImageView mScrollTopView;
    private List<ProductBean> mDatas;
    private EmptyWrapper mEmptyWrapper;
    private HeaderAndFooterV2Wrapper mHeaderAndWrapper;
    private String mShopId;
    /**
     * Passed by reference to the presenter, which keeps it and merges it into every page request,
     * so later puts here change the requests that follow.
     */
    private Map<String, String> mMapFilter = new HashMap<>();
    private String mCategoryId;
    /**
     * Guards the one-time initial load, so a second bindData call refreshes the titles and the
     * filter without sending the shop and first-page requests again.
     */
    private boolean mIsLoaded = false;

    DirectProductPresenter mPresenter;

    /**
     * The extra keys written here must match the ones read back in getDataFromIntent.
     */
    public static void start(Context context, String shopId, String categoryId) {
        Intent intent = new Intent(context, DirectSalesProductsActivity.class);
        intent.putExtra("shopId", shopId);
        intent.putExtra("categoryId", categoryId);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent(0x00FFFFFF, true);
        super.onCreate(savedInstanceState);
        setContent(R.layout.fragment_direct_sales_products);
    }

    @Override
    public void initView() {
        mTitleTv = (TextView) findViewById(R.id.title);
        mRefreshRecyclerView = findViewById(R.id.refreshRecyclerView);
        mSearchLayout = (FrameLayout) findViewById(R.id.fl_search);
        mScrollTopView = (ImageView) findViewById(R.id.iv_scroll_top);
        mRecyclerView = mRefreshRecyclerView.getRefreshableView();
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setClipToPadding(false);
        initHeaderAndFooter();
    }

    private void initHeaderAndFooter() {
        mDatas = new ArrayList<>();
        mAdapter = new DirectSalesListAdapter(this, mDatas);
        mAdapter.setImageWidth(UIHelper.dip2px(120.0F));
        mHeaderAndWrapper = new HeaderAndFooterV2Wrapper(mAdapter);
        headView = new CloudShopHeadView(this);
        mHeaderAndWrapper.addHeaderView(headView);
        mRecyclerView.setAdapter(mHeaderAndWrapper);
        mRefreshRecyclerView.setScrollLoadEnabled(true, mHeaderAndWrapper);
    }

    @Override
    public void getDataFromIntent(Intent data) {
        super.getDataFromIntent(data);
        mShopId = data.getStringExtra("shopId");
        mCategoryId = data.getStringExtra("categoryId");
    }

    @Override
    public void bindData() {
        setPageTitle("蜘点直营");
        setTitle("蜘点直营");

        // Kept aside and attached only by setDataForProducts when a response leaves mDatas empty;
        // it wraps the bare adapter, so the shop header is not shown while it is in place.
        mEmptyWrapper = new EmptyWrapper(mAdapter);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_category_product_list_empty, mRecyclerView, false);
        view.setVisibility(View.VISIBLE);
        mEmptyWrapper.setEmptyView(view);

        // Written on every bindData call; a missing extra is stored as a null value, and the
        // presenter then copies it into the request with putAll.
        mMapFilter.put("shopId", mShopId);
        mMapFilter.put("appCategoryId", mCategoryId);
        if (!mIsLoaded) {
            mIsLoaded = true;
            // getPresenter creates mPresenter here; the reload and pull handlers below read the
            // field directly and rely on this call having run first.
            getPresenter().getShopMessage(false, mShopId);
            getPresenter().getFirstData(mMapFilter);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fl_search:
                CloudProductSearchActivity.startMe(this,mShopId);
                break;
            case R.id.iv_scroll_top:
                mRecyclerView.scrollToPosition(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void reloadDataIfNetworkError() {
        mPresenter.getFirstData(mMapFilter);
    }

    @Override
    public void setListener() {
        mSearchLayout.setOnClickListener(this);
        mRefreshRecyclerView.setOnRefreshListener(this);
        mScrollTopView.setOnClickListener(this);
        mRefreshRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    // Image loading is paused while a fling settles and resumed once the list is
                    // idle or being dragged by the finger.
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        FrescoUtils.pause();
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        FrescoUtils.resume();
                        break;
                    default:
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisiblePosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // The scroll-to-top button appears once the first visible adapter position passes
                // 12, for example at 13, and hides again at 12 or below.
                if (firstVisiblePosition > 12) {
                    mScrollTopView.setVisibility(View.VISIBLE);
                } else {
                    mScrollTopView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public DirectProductPresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new DirectProductPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void setDataForProducts(List<ProductBean> productBeans, int currentPage) {
        loadComplete();
        if (currentPage == 1) {
            mDatas.clear();
            mHeaderAndWrapper.notifyDataSetChanged();
        }
        if (!ListUtils.isEmpty(productBeans)) {
            if (currentPage == 1) {
                mDatas.clear();
            }
            mDatas.addAll(productBeans);
            if (productBeans.size() != 20) {
                mRefreshRecyclerView.setHasMoreData(false, "暂无更多商品");
            }
            if (mRecyclerView.getAdapter() != mHeaderAndWrapper) {
                mRecyclerView.setAdapter(mHeaderAndWrapper);
            }
            mHeaderAndWrapper.notifyDataSetChanged();
        } else {
            // With no items at all, the empty view replaces the list; otherwise an empty page only
            // marks the end of the list.
            if (mDatas.size() == 0) {
                mRecyclerView.setAdapter(mEmptyWrapper);
            } else {
                mRefreshRecyclerView.setHasMoreData(false, "暂无更多商品");
            }
        }
    }

    @Override
    public void getDataFail(int currentPage) {
        loadComplete();
        // The full-page network error is shown only when the first page fails with nothing on
        // screen; a failed later page only stops the refresh indicators.
        if (currentPage == 1 && mDatas.size() == 0) {
            onNetworkError();
        }
    }

    /**
     * Both ends are completed because the same callbacks answer both pull-down and pull-up loads.
     */
    public void loadComplete() {
        mRefreshRecyclerView.onPullUpRefreshComplete();
        mRefreshRecyclerView.onPullDownRefreshComplete();
    }

    @Override
    public void onShopMsg(CloudShopHeadBean headBean) {
        headView.setData(headBean);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Turning off the page loading view leaves the pull indicator as the only progress shown;
        // the presenter keeps this setting for all later requests.
        mPresenter.setmIsShowLoad(false);
        mPresenter.getFirstData(mMapFilter);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        mPresenter.setmIsShowLoad(false);
        mPresenter.getMoreDatas();
    }
}
