/*
 * Shows a warehouse's wholesale products in a pull-to-refresh list that can switch between a list
 * and a two-column grid, with a sort bar for composite, sales, price and filter, and an indicator
 * under the active tab. initView builds the views and the adapter chain. bindData puts shopId into
 * the query map and starts the first load on visibility. Each tab click or filter confirmation
 * rewrites mMapFilter and calls reload, which clears mDatas and asks the presenter for page one.
 * The presenter answers through setProductList, setProductListFail and setFilterData, which fill
 * the shared mDatas list and enable the controls.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.PullToRefreshRecyclerView;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.DividerGridItemDecoration;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.EmptyWrapper;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.databases.business.CacheConfigOperation;
import com.eldatia.mobile_mall.module.o2o.warehouse.adapter.WarehouseProductListAdapter;
import com.eldatia.mobile_mall.module.o2o.warehouse.interfaces.IItemActionListener;
import com.eldatia.mobile_mall.module.o2o.warehouse.interfaces.ISelectFilterAction;
import com.eldatia.mobile_mall.module.o2o.warehouse.presenter.WholesaleProductPresenter;
import com.eldatia.mobile_mall.module.o2o.warehouse.view.IShopAllProductsView;
import com.eldatia.mobile_mall.module.product.interfaces.ActionListener;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.product_entity.FilterEntity;
import com.torsanix.model.product_entity.FilterListBean;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.ui.ShopObservableScrollView;
import com.torsanix.ui.SortRelativeLayout;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WholesaleProductsFragment extends BasicFragment implements ShopObservableScrollView.CanInterceptListener,IShopAllProductsView,PullToRefreshBase.OnRefreshListener<RecyclerView>,ISelectFilterAction {
    /**
     * Sort modes. mCurrentType holds one of them and decides whether a tab click must move the
     * indicator and reset the other tabs.
     */
    public static final int TYPE_COMPOSITE = 1;
    public static final int TYPE_SALES = 2;
    public static final int TYPE_PRICE = 3;
    public static final int TYPE_FILTER = 4;
    private int mCurrentType = TYPE_COMPOSITE;
    private CheckBox mCbChangeMode;
    private TextView mTvCompsite;
    private TextView mTvSales;
    private TextView mTvPrice;
    private TextView mTvfilter;
    private RecyclerView mRecyclerView;
    /**
     * Backing list shared with mAdapter; it is cleared and appended in place, so both wrappers
     * always see the same list.
     */
    private List<ProductBean> mDatas;
    /**
     * Set as the RecyclerView adapter only when page one comes back empty; otherwise
     * mHeaderAndWrapper is the adapter and receives all change notifications.
     */
    private EmptyWrapper mEmptyWrapper;
    private HeaderAndFooterWrapper mHeaderAndWrapper;
    private PullToRefreshRecyclerView mRefreshRecyclerView;
    private WarehouseProductListAdapter mAdapter;
    private String mWarehouseId;
    private GridLayoutManager mGridLayoutManager;
    private LinearLayoutManager mLinearLayoutManager;
    private WholesaleProductPresenter mPresenter;
    private DividerGridItemDecoration mDividerGrid;
    private SortRelativeLayout mRelativeSales;
    private SortRelativeLayout mRelativePrice;
    /**
     * Guards the first load so onVisible fetches only once, and makes reloadData a no-op until
     * that load has started.
     */
    private boolean mIsLoaded;
    private View mViewIndicater;
    /**
     * View底部一颗指示器的宽度
     */
    private int mIndicaterWidth;
    /**
     * Query sent to the presenter: shopId, orderBy and sort, plus the filter keys priceFrom,
     * priceTo and filterList merged in by clickSure.
     */
    private Map<String, Object> mMapFilter = new HashMap<String, Object>();
    private RelativeLayout mRlFilterContainer;
    /**
     * Built once from the first filter data and handed to mListener when the filter tab is tapped.
     */
    private FilterEntity mFilterEntity;
    private ActionListener mListener;
    private ImageView mScrollTopView;
    private IItemActionListener mItemActionListener;
    private CacheConfigOperation operation = new CacheConfigOperation();

    @Override
    public View initView() {
        View view = View.inflate(getContext(), R.layout.fragment_warehouse_all_product, null);
        mCbChangeMode = (CheckBox) view.findViewById(R.id.cb_change_style);
        mTvCompsite = (TextView) view.findViewById(R.id.tv_composite);
        mScrollTopView = (ImageView) view.findViewById(R.id.iv_scroll_top);
        mTvPrice = (TextView) view.findViewById(R.id.tv_price);
        mTvSales = (TextView) view.findViewById(R.id.tv_sales);
        mRelativeSales = (SortRelativeLayout) view.findViewById(R.id.relative_sales);
        mRelativePrice = (SortRelativeLayout) view.findViewById(R.id.relative_price);
        mTvfilter = (TextView) view.findViewById(R.id.tv_filter);
        mViewIndicater = view.findViewById(R.id.v_indicator);
        mRefreshRecyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.refreshRecyclerView);
        mRecyclerView = mRefreshRecyclerView.getRefreshableView();
        // The grid uses two columns; onScrolled and onClick cast both managers to
        // LinearLayoutManager, which works because GridLayoutManager extends it.
        mGridLayoutManager = new GridLayoutManager(getContext(),2);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mDividerGrid = new DividerGridItemDecoration(getContext());
        mDividerGrid.setDrawable(R.drawable.shape_recyclerview_dirver);
        mRlFilterContainer = (RelativeLayout) view.findViewById(R.id.rl_filter_container);
        // Needs mRecyclerView, mCbChangeMode and mRefreshRecyclerView to be found first, since it
        // configures all three.
        initHeaderAndFooter();
        return view;
    }
    private void initHeaderAndFooter() {
        mDatas = new ArrayList<ProductBean>();
        mAdapter = new WarehouseProductListAdapter(getContext(),mDatas);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // A checked box means list mode; onClick reads an unchecked box as a request for the grid.
        mCbChangeMode.setChecked(true);//默认为列表结构
        mAdapter.isGrid(false);
        mAdapter.setShowCart(true);
        mHeaderAndWrapper = new HeaderAndFooterWrapper(mAdapter);
        // The refresh view gets the header/footer wrapper so it can add its load-more footer for
        // scroll loading.
        mRefreshRecyclerView.setScrollLoadEnabled(true,mHeaderAndWrapper);
    }
    @Override
    public void getIntentData(Intent intent) {
        // Reads the fragment arguments, not the intent, under the key written by newInstance.
        Bundle args = getArguments();
        if (args != null) {
            mWarehouseId = args.getString("warehouseId");
        }

    }

    @Override
    public void bindData() {
        // Filter and mode toggle stay disabled until the first response; setProductList and
        // setFilterData enable them again.
        mTvfilter.setEnabled(false);
        mCbChangeMode.setEnabled(false);
        mRlFilterContainer.setVisibility(View.VISIBLE);
        mEmptyWrapper = new EmptyWrapper(mAdapter);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_category_product_list_empty,mRecyclerView,false);
        emptyView.setVisibility(View.VISIBLE);
        mEmptyWrapper.setEmptyView(emptyView);
        mTvCompsite.setSelected(true);
        ViewGroup.LayoutParams layoutParams = mViewIndicater.getLayoutParams();
        //初始化指示器的宽度
        mIndicaterWidth = layoutParams.width = (UIHelper.getDisplayWidth() - UIHelper.dip2px(50)) / 3;
        // shopId must be in the map before any request, because every load sends this map.
        mMapFilter.put("shopId", mWarehouseId);
        // If the fragment is already visible, load now; otherwise onVisible does it later.
        if(mIsVisible){
            onVisible();
        }
    }
    @Override
    public void reloadData() {
        if(mIsLoaded){
            super.reloadData();
        }
    }

    @Override
    public void onVisible() {
        // The first load sorts by sales. mCurrentType is still composite at that point, so
        // loadBySale moves the indicator and resets the tabs.
        if(!mIsLoaded){
            mIsLoaded = true;
            loadBySale();
        }
    }

    @Override
    public void setListener() {
        mRefreshRecyclerView.setOnRefreshListener(this);
        mScrollTopView.setOnClickListener(this);
        mCbChangeMode.setOnClickListener(this);
        mTvCompsite.setOnClickListener(this);
        mRelativePrice.setOnClickListener(this);
        mRelativeSales.setOnClickListener(this);
        mTvfilter.setOnClickListener(this);
        mAdapter.setListener(mItemActionListener);
        mRefreshRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Image loading pauses while a fling settles and resumes on idle or drag.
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

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = ( LinearLayoutManager ) mRecyclerView.getLayoutManager();
                int postion = layoutManager.findFirstVisibleItemPosition();
                // The scroll-to-top button shows once the first visible position is beyond 12,
                // that is, from the 14th item.
                if(postion>12) {
                    mScrollTopView.setVisibility(View.VISIBLE);
                }else{
                    mScrollTopView.setVisibility(View.INVISIBLE);
                }

            }
        });

    }

    @Override
    public void reloadDataIfNetworkError() {
        // Retries with the current map, so the active sort and filter are kept.
        mPresenter.getFirstData(mMapFilter);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_change_style:
                // The position is read before the layout manager is swapped, so the same item
                // stays in view after the switch.
                int findFirstVisibleItemPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if(!mCbChangeMode.isChecked()){
                    mRecyclerView.addItemDecoration(mDividerGrid);
                    mRecyclerView.setLayoutManager(mGridLayoutManager);
                    mAdapter.isGrid(true);
                }else{
                    mRecyclerView.removeItemDecoration(mDividerGrid);
                    mRecyclerView.setLayoutManager(mLinearLayoutManager);
                    mAdapter.isGrid(false);
                }
                // Setting the adapter again recreates the item views for the new layout and grid
                // flag.
                mRecyclerView.setAdapter(mHeaderAndWrapper);
                mRecyclerView.scrollToPosition(findFirstVisibleItemPosition);
                break;
            case R.id.tv_composite:
                // Tapping composite while it is active does nothing.
                if(mCurrentType == TYPE_COMPOSITE){
                    return;
                }
                //复合查询时指示器位置回到原位
                ((RelativeLayout.LayoutParams) mViewIndicater.getLayoutParams()).leftMargin = 0;
                mViewIndicater.requestLayout();
                reset();
                mCurrentType = TYPE_COMPOSITE;
                mTvCompsite.setSelected(true);
                // Empty orderBy and sort remove the ordering; any filter keys stay in the map.
                mMapFilter.put("orderBy", "");
                mMapFilter.put("sort","");
                reload();
                break;
            case R.id.relative_sales:
                loadBySale();
                break;
            case R.id.relative_price:
                // The indicator moves and the tabs reset only when switching to price. A repeat
                // tap keeps price mode and sends whatever sort state mRelativePrice reports after
                // changeStateFirstUp.
                if(mCurrentType!=TYPE_PRICE){
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mViewIndicater.getLayoutParams();
                    layoutParams.leftMargin = mIndicaterWidth*2;
                    mViewIndicater.requestLayout();
                    reset();
                }
                mCurrentType = TYPE_PRICE;
                mRelativePrice.changeStateFirstUp();
                // orderBy "1" orders by price and "2" by sales; sort carries the direction from
                // the sort layout.
                mMapFilter.put("orderBy", "1");
                mMapFilter.put("sort",mRelativePrice.getSortState());
                reload();
                // Selected after reload because reset cleared it when the mode changed.
                mTvPrice.setSelected(true);
                break;
            case R.id.tv_filter://显示筛选
                if(mListener!=null){
                    mListener.clickFilter(mFilterEntity);
                }
                break;
            case R.id.iv_scroll_top:
                mRecyclerView.scrollToPosition(0);
                break;
            default:
                break;
        }
    }
    private void loadBySale() {
        if(mCurrentType!=TYPE_SALES){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mViewIndicater.getLayoutParams();
            layoutParams.leftMargin = mIndicaterWidth*1;
            mViewIndicater.requestLayout();
            reset();
        }
        mCurrentType = TYPE_SALES;
        // Same pattern as price, but its sort layout is advanced with changeStateFirstDown.
        mRelativeSales.changeStateFirstDown();
        mMapFilter.put("orderBy", "2");
        mMapFilter.put("sort",mRelativeSales.getSortState());
        reload();
        mTvSales.setSelected(true);
    }

    /**
     * Clears tab highlights and sort arrows only; mCurrentType and mMapFilter are left to the
     * caller.
     */
    private void reset(){
        mTvPrice.setSelected(false);
        mTvSales.setSelected(false);
        mTvfilter.setSelected(false);
        mTvCompsite.setSelected(false);
        mRelativeSales.setmSortNormal(true);
        mRelativePrice.setmSortNormal(true);
    }

    private void reload(){
        mDatas.clear();
        // Turns off load-more and shows the empty list right away, before page one is requested.
        mRefreshRecyclerView.setHasMoreData(false,"");
        mHeaderAndWrapper.notifyDataSetChanged();
        mPresenter.getFirstData(mMapFilter);
    }

    @Override
    public WholesaleProductPresenter getPresenter() {
        // Created lazily. Other methods use mPresenter directly, so they rely on this having run
        // first.
        if(mPresenter == null){
            mPresenter = new WholesaleProductPresenter(getContext(),this);
        }
        return mPresenter;
    }

    @Override
    public boolean isCanIntercept(int id) {
        // Lets the outer scroll view take the touch only while the list is scrolled to its top
        // (offset ≤ 0).
        return mRecyclerView.computeVerticalScrollOffset()<=0;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Turns off the presenter's loading display for this request and turns it back on after
        // the call, since the pull gesture shows its own progress.
        mPresenter.setmIsShowLoad(false);
        mPresenter.getFirstData(mMapFilter);
        mPresenter.setmIsShowLoad(true);
    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        mPresenter.setmIsShowLoad(false);
        mPresenter.getMoreDatas();
        mPresenter.setmIsShowLoad(true);
    }

    @Override
    public void setProductList(List<ProductBean> productList, int pageCount) {
        // Both pull indicators are completed first. Page one then replaces the list instead of
        // extending it.
        mTvfilter.setEnabled(true);
        loadComplete();
        if(pageCount == 1){
            mDatas.clear();
            mHeaderAndWrapper.notifyDataSetChanged();
        }
        if(!ListUtils.isEmpty(productList)){
            mCbChangeMode.setEnabled(true);
            mRlFilterContainer.setVisibility(View.VISIBLE);
            if(pageCount==1) {
                mRecyclerView.setAdapter(mHeaderAndWrapper);
            }
            // A page of exactly 20 means more may follow. For example, 13 items ends loading. If
            // the last page has exactly 20, the next request comes back empty and the else branch
            // ends it.
            if(productList.size()!=20){
                mRefreshRecyclerView.setHasMoreData(false,"暂无更多商品");
            }

            mDatas.addAll(productList);
            mHeaderAndWrapper.notifyDataSetChanged();
        }else{
            // Shows the empty view only when nothing at all has loaded; an empty later page just
            // ends loading.
            if (mDatas.size() == 0) {
                mRecyclerView.setAdapter(mEmptyWrapper);
                mScrollTopView.setVisibility(View.GONE);
            } else {
                mRefreshRecyclerView.setHasMoreData(false,"暂无更多商品");
            }
        }
    }

    @Override
    public void setProductListFail(int pageCount) {
        loadComplete();
        // Shows the network-error screen only when page one fails with nothing shown; later page
        // failures only end the refresh.
        if (pageCount == 1&&mDatas.size() == 0) {
            onNetworkError();
        }
    }

    @Override
    public void setFilterData(List<FilterListBean> beanList) {
        mTvfilter.setEnabled(true);
        // Only the first filter list is kept; later calls leave the existing entity unchanged.
        if(mFilterEntity == null){
            mFilterEntity = new FilterEntity();
            mFilterEntity.setBean(beanList);
        }
    }

    public void loadComplete(){
        // Both completions are called because either pull may be the one in progress.
        mRefreshRecyclerView.onPullUpRefreshComplete();
        mRefreshRecyclerView.onPullDownRefreshComplete();
    }
    @Override
    public void clickReset() {
        // Removes only the filter keys and does not reload; the next clickSure adds fresh values.
        mMapFilter.remove("priceFrom");
        mMapFilter.remove("priceTo");
        mMapFilter.remove("filterList");
    }

    @Override
    public void clickSure(Map<String, Object> mapFilter) {
        // reset is not called here, so orderBy and sort keep their last values and the filtered
        // results keep that ordering.
        mCurrentType = TYPE_FILTER;
        mTvCompsite.setSelected(false);
        //选中筛选器时指示器位置
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mViewIndicater.getLayoutParams();
        layoutParams.leftMargin = mIndicaterWidth*3;
        mViewIndicater.requestLayout();
        mTvfilter.setSelected(true);
        // putAll overwrites keys already present, so a new filter replaces the old values for the
        // same keys.
        mMapFilter.putAll(mapFilter);
        reload();
    }

    /**
     * Stores the id under the key that getIntentData reads back.
     */
    public static WholesaleProductsFragment newInstance(String warehosueId) {
        WholesaleProductsFragment fragment = new WholesaleProductsFragment();

        Bundle bundle = new Bundle();
        bundle.putString("warehouseId", warehosueId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Must be called before setListener, which passes the current mItemActionListener to the
     * adapter; a later call here does not reach the adapter.
     */
    public void setActionListener(ActionListener listener,IItemActionListener itemActionListener){
        mListener = listener;
        mItemActionListener = itemActionListener;
    }

}
