/*
 * Shows cloud-shop search results in a pull-to-refresh list of shop cards, for the key, category
 * and type passed through newInstance arguments. bindData copies those arguments into the
 * presenter and asks for location permission. Granting it loads the first page; refusing it opens
 * the address chooser. The presenter hands each page to bindWarehouseInfo, which appends it to the
 * list the adapter shows and switches between a header wrapper and an empty-state wrapper around
 * that same adapter. Pull-down restarts at page 1, pull-up asks the presenter for the next page,
 * and finishRefresh ends either spinner.
 */
package com.eldatia.mobile_mall.module.cloud_store.fragment;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.PullToRefreshRecyclerView;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.EmptyWrapper;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.module.cloud_store.adapter.MallIndexCloudShopGridAdapter;
import com.eldatia.mobile_mall.module.cloud_store.presenter.CloudStoreAllAppIndexPresenter;
import com.eldatia.mobile_mall.module.cloud_store.view.ICloudStoreAllAppIndexView;
import com.eldatia.mobile_mall.module.o2o.index.activity.ChooseAddressActivity;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.mall_entity.CloudStoreAllAppIndexMallListEntity;
import com.torsanix.model.mall_entity.MallListEntity;
import com.torsanix.model.user_entity.ReceiveAddressBean;
import com.torsanix.utils.ext.AppTools;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class CloudStoreSearchResultFragment extends BasicFragment
        implements ICloudStoreAllAppIndexView
        , PullToRefreshBase.OnRefreshListener<RecyclerView>, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    private RecyclerView mRecyclerView;
    private PullToRefreshRecyclerView mRefreshRecyclerView;
    /**
     * Both wrappers wrap the same adapter: the header wrapper is attached while there are results,
     * the empty wrapper when the first reply has none.
     */
    private HeaderAndFooterWrapper mHeaderAndWrapper;
    private EmptyWrapper mEmptyWrapper;

    private CloudStoreAllAppIndexPresenter mPresenter;
    private CloudStoreAllAppIndexMallListEntity warehouseInfo;
    private MallIndexCloudShopGridAdapter mAdapter;

    private TextView mEmptyTv;
    private View mEmptyView;

    /**
     * Backing list for the adapter; it is replaced in initHeaderAndFooter before the adapter is
     * built, and after that it is only cleared and appended to.
     */
    private List<MallListEntity.DataBean.MobileMallListBean> mWarehouseList = new ArrayList<>();
    /**
     * Stays empty unless the arguments carry a type.
     */
    private String mType = "";


    private String mKey;

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_search_cloud_shop_result, null);
        mRefreshRecyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.list_warehouse);
        mRefreshRecyclerView.setScrollLoadEnabled(true);
        mRecyclerView = mRefreshRecyclerView.getRefreshableView();
        // Cards are laid out one per row.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        initHeaderAndFooter();
        return view;
    }

    private void initHeaderAndFooter() {
        mWarehouseList = new ArrayList<>();
        mAdapter = new MallIndexCloudShopGridAdapter(getContext(), R.layout.item_recyclerview_cloud_shop_mallindex, mWarehouseList);
        // Type "1" gives the orange price and distance and opens CloudShopActivity on tap.
        mAdapter.setType("1");
        mHeaderAndWrapper = new HeaderAndFooterWrapper(mAdapter);
        // Scroll loading is tied to the header wrapper, then switched off until bindWarehouseInfo
        // turns it on after a non-empty page.
        mRefreshRecyclerView.setScrollLoadEnabled(true, mHeaderAndWrapper);
        mRefreshRecyclerView.setScrollLoadEnabled(false);
        mRefreshRecyclerView.setLoadingTxt("数据加载中...");
        mRecyclerView.setAdapter(mHeaderAndWrapper);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void bindData() {
        // Built here, after initView has created mAdapter, so it wraps the same adapter and list.
        mEmptyWrapper = new EmptyWrapper<>(mAdapter);

        mEmptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_o2o_empty, mRecyclerView, false);
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyTv = (TextView) mEmptyView.findViewById(R.id.txt_empty_tip);
        // The change-location link is made invisible, which keeps its space in the empty view.
        TextView txt_change_location = (TextView) mEmptyView.findViewById(R.id.txt_change_location);
        txt_change_location.setVisibility(View.INVISIBLE);
        mEmptyTv.setText("附近搜索不到你要查的云店店铺");
        // The empty view is as tall as the display, so the message fills the screen.
        mEmptyView.getLayoutParams().height = UIHelper.getDisplayHeight();
        mEmptyWrapper.setEmptyView(mEmptyView);
        // The list stays hidden until bindWarehouseInfo receives a page.
        mRefreshRecyclerView.setVisibility(View.GONE);

        // On Android 10 and above with a target SDK of 29 or more, fine location is requested;
        // otherwise coarse. The answer arrives in passPermission or failPermission.
        if (AppTools.isQOrHigher() && AppTools.getTagertSdk(getContext()) >= 29) {
            requestNeedPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            requestNeedPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        // These calls need mPresenter to exist already through getPresenter. With no arguments the
        // type stays "" and the key null, and both are still passed on.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getString("type");
            mKey = bundle.getString("key");
            mPresenter.setCategoryId(bundle.getString("categoryId"));
        }
        mPresenter.setType(mType);
        mPresenter.setKey(mKey);
    }

    /**
     * The third argument is stored as the search type.
     */
    public static Fragment newInstance(String key, String categoryId, String s) {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putString("categoryId", categoryId);
        bundle.putString("type", s);
        CloudStoreSearchResultFragment allAppIndexFragment = new CloudStoreSearchResultFragment();
        allAppIndexFragment.setArguments(bundle);
        return allAppIndexFragment;
    }

    /**
     * Changes the search key and reloads through the presenter, leaving its current page as it is
     * rather than resetting it to 1.
     */
    public void refreshData(String key) {
        mPresenter.setKey(key);
        mPresenter.actionLoadData();
    }

    @Override
    public void setListener() {
        mRefreshRecyclerView.setOnRefreshListener(this);
    }

    @Override
    public void passPermission(String permission) {
        // Permission granted: the first page is loaded, the same call that
        // reloadDataIfNetworkError makes.
        mPresenter.loadFirstPage(true);
    }

    @Override
    public void failPermission(String permission) {
        // Without location permission, the address chooser opens so an address can be picked by
        // hand.
        onLocateError();
    }


    @Override
    public CloudStoreAllAppIndexPresenter getPresenter() {
        // Created lazily, so bindData, the callbacks and onDestroy all share one presenter.
        if (mPresenter == null)
            mPresenter = new CloudStoreAllAppIndexPresenter(getActivity(), this);
        return mPresenter;
    }

    @Override
    public void finishRefresh() {
        // Both directions are completed, since the caller does not say which one was running.
        mRefreshRecyclerView.onPullDownRefreshComplete();
        mRefreshRecyclerView.onPullUpRefreshComplete();
    }


    @Override
    public void onBindReceiverInfo(ReceiveAddressBean receiveAddressBean) {
        if (null != receiveAddressBean) {
            if (TextUtils.isEmpty(receiveAddressBean.getDetailAddress())) {
            }
            // Saves the address's coordinates, province, city and area under the common_ keys,
            // overwriting the previous values.
            ConfigOperation.getInstance().getTinyDB().putDouble("common_latitude", receiveAddressBean.getLatitude());
            //上次经度
            ConfigOperation.getInstance().getTinyDB().putDouble("common_lontitude", receiveAddressBean.getLongitude());
            //上次所在的省份
            ConfigOperation.getInstance().getTinyDB().putString("common_province", receiveAddressBean.getProvince());
            //上次所在的城市
            ConfigOperation.getInstance().getTinyDB().putString("common_city", receiveAddressBean.getCity());
            //上次所在的区域
            ConfigOperation.getInstance().getTinyDB().putString("common_area", receiveAddressBean.getArea());
        }
    }

    /**
     * @param warehouseInfo -云店首页
     * @param clearFlag
     */
    @Override
    public void bindWarehouseInfo(final CloudStoreAllAppIndexMallListEntity warehouseInfo, boolean clearFlag) {
        this.warehouseInfo = warehouseInfo;
        mRefreshRecyclerView.setVisibility(View.VISIBLE);
        if (clearFlag) {
            // A fresh result set scrolls up and drops the old rows before the new page is added.
            scrollToTop();
            mWarehouseList.clear();
        }

        // Example: a page of 10 followed by a page of 4 shows 14 rows and marks the end on the
        // second page. If the last page has exactly 10, loading stays on, and the next empty reply
        // reaches onNoMoreData.
        if (!ListUtils.isEmpty(warehouseInfo.getShopInfoList())) {
            // a page shorter than the page size of 10 means the last page
            if (warehouseInfo.getShopInfoList().size() != 10) {
                mRefreshRecyclerView.setHasMoreData(false, "暂无更多数据");
            }
            mWarehouseList.addAll(warehouseInfo.getShopInfoList());
            // The header wrapper is reattached if the empty wrapper replaced it, then notified.
            if (mRecyclerView.getAdapter() != mHeaderAndWrapper) {
                mRecyclerView.setAdapter(mHeaderAndWrapper);
            }
            mHeaderAndWrapper.notifyDataSetChanged();
            // Loading more by scrolling is enabled only once some results exist.
            mRefreshRecyclerView.setScrollLoadEnabled(true);
            if (clearFlag) {
                // The posted scroll runs after the notified rows are laid out; the earlier call
                // ran before the data changed.
                mRefreshRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollToTop();
                    }
                });
            }

        } else {
            // An empty reply with no rows so far shows the empty state; after earlier pages it
            // only marks the end of the list.
            if (ListUtils.isEmpty(mWarehouseList)) {
                onEmptyWarehouse();
            } else {
                onNoMoreData();
            }
        }
    }


    @Override
    public void onEmptyWarehouse() {
        mWarehouseList.clear();
        // The empty wrapper replaces the header wrapper; bindWarehouseInfo puts the header wrapper
        // back when results return.
        mRecyclerView.setAdapter(mEmptyWrapper);
    }

    @Override
    public void onNoMoreData() {
        mRefreshRecyclerView.setHasMoreData(false, "暂无更多数据");
    }

    @Override
    public void onBindLocation(String address) {
        if (!TextUtils.isEmpty(address)) {
        }
    }


    @Override
    public void onLocateError() {
        ChooseAddressActivity.startMeForErrorLocate(this);
    }


    @Override
    public void onCleanView() {
        // INVISIBLE keeps the list's space in the layout, unlike the GONE set in bindData.
        mRefreshRecyclerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showUnreadDot() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                getActivity().onBackPressed();
                break;

        }
    }

    public void scrollToTop() {
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void onDestroy() {
        // Location updates are stopped before the fragment is torn down.
        mPresenter.stopLocate();
        super.onDestroy();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Image loading pauses only during a fling and resumes when scrolling stops or follows the
        // finger.
        switch (scrollState) {
            // 当不滚动时
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                FrescoUtils.resume();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                FrescoUtils.resume();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                FrescoUtils.pause();
                break;
        }
    }

    @Override
    public void reloadDataIfNetworkError() {
        // Retries from the first page after a network error.
        mPresenter.loadFirstPage(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (ListUtils.isEmpty(mWarehouseList))
            return;
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Pull-down restarts at page 1; pull-up leaves paging to the presenter's loadMoreData.
        mPresenter.setCurrentPage(1);
        mPresenter.actionLoadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        mPresenter.loadMoreData();
    }
}
