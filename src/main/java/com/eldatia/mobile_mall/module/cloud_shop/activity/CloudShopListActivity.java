/*
 * Shows a pull-to-refresh list of cloud shops under a header view, with a location title and a
 * search bar above it. bindData wraps the adapter in a header wrapper, asks the presenter for the
 * header info and starts the loading state. Pull gestures either go straight to the presenter or
 * first request a location permission, and the grant arriving in passPermission loads the first
 * page. The presenter answers through onShopMsg, onShopList, onShopListError, onLocateError,
 * onLocationChange and onTitleChange, and the shop id from the intent is handed to it before any
 * request.
 */
package com.eldatia.mobile_mall.module.cloud_shop.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.PullToRefreshRecyclerView;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.HeaderAndFooterV2Wrapper;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.cloud_shop.adapter.CloudShopListAdapter;
import com.eldatia.mobile_mall.module.cloud_shop.presenter.CloudShopListPresenter;
import com.eldatia.mobile_mall.module.cloud_shop.view.ICloudShopListView;
import com.eldatia.mobile_mall.module.cloud_shop.widget.CloudShopHeadView;
import com.eldatia.mobile_mall.module.cloud_store.activity.CloudStoreSearchActivity;
import com.eldatia.mobile_mall.module.o2o.index.activity.ChooseAddressActivity;
import com.torsanix.model.cloud_shop_entity.CloudShopHeadBean;
import com.torsanix.model.cloud_shop_entity.CloudShopItemBean;
import com.torsanix.model.cloud_shop_entity.LocationBean;
import com.torsanix.utils.ext.AppTools;

import java.util.List;

public class CloudShopListActivity extends BasicActivity implements ICloudShopListView, PullToRefreshBase.OnRefreshListener<RecyclerView> {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.txt_location)
    TextView txtLocation;
    @BindView(R.id.tv_search_bar)
    View tvSearchBar;
    @BindView(R.id.recyclerView)
    PullToRefreshRecyclerView pullRecyclerView;

    RecyclerView mRecyclerView;
    CloudShopHeadView headView;
    HeaderAndFooterV2Wrapper mWrapper;
    CloudShopListAdapter mAdapter;
    CloudShopListPresenter mPresenter;
    /**
     * Value of the "shopId" extra, or null when the activity was started without it; it is only
     * forwarded to the presenter.
     */
    String mShopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the transparent white bar is set ahead of anything the
        // base class does in onCreate.
        setTransparent(Color.WHITE,true);
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_cloud_shop_list);
    }

    @Override
    public void initView() {

    }

    @Override
    public void getDataFromIntent(Intent intent) {
        mShopId = intent.getStringExtra("shopId");
        // Dereferences mPresenter, so getPresenter must already have run when the intent is read,
        // or this throws a NullPointerException.
        mPresenter.setShopId(mShopId);
    }

    @Override
    public void bindData() {
        pullRecyclerView.setOnRefreshListener(this);
        mRecyclerView = pullRecyclerView.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CloudShopListAdapter(this);
        // The header is added to the wrapper before the wrapper becomes the list's adapter, and
        // the same wrapper is given to setScrollLoadEnabled so the loading footer and the rows
        // share one adapter.
        mWrapper = new HeaderAndFooterV2Wrapper(mAdapter);
        headView = new CloudShopHeadView(this);
        mWrapper.addHeaderView(headView);
        pullRecyclerView.setScrollLoadEnabled(true, mWrapper);
        mRecyclerView.setAdapter(mWrapper);
        // Sets the same id again so the presenter has it before the header request on the next
        // line.
        mPresenter.setShopId(mShopId);
        mPresenter.getShopMessage(false);

        pullRecyclerView.setLoadingTxt("列表加载中..");
        // The shop list itself is not requested in this method; its first page comes from a pull
        // or permission callback.
        pullRecyclerView.startLoading();
    }

    @Override
    public void passPermission(String permission) {
        // Only a granted ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION starts the first list load
        // here; any other permission passed in is ignored.
        if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)
                || Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
            mPresenter.getFirstShopList(false);
        }
    }

    @Override
    public void reloadDataIfNetworkError() {
        // A network retry reloads only the header info, passing true where bindData passes false.
        mPresenter.getShopMessage(true);
    }

    @Override
    public void setListener() {
        back.setOnClickListener(this);
        txtLocation.setOnClickListener(this);
        tvSearchBar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v .getId()){
            case R.id.back:
                onBackPressed();
                break;
            case R.id.tv_search_bar:
                CloudStoreSearchActivity.startMe(this, "1");
                break;
            case R.id.txt_location:
                ChooseAddressActivity.startMeForErrorLocate(this);
                break;
        }
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            // Created lazily on the first call; later calls return the same instance, so every
            // callback talks to one presenter.
            mPresenter = new CloudShopListPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onShopList(List<CloudShopItemBean> data, int page) {
        mAdapter.setDatas(data, page);
        // Exactly 10 items means another page may exist, while fewer, such as 7, shows the no-more
        // message; data must not be null.
        pullRecyclerView.setViewStatus(data.size() == 10, "附近暂无更多数据");
    }

    @Override
    public void onShopListError() {
        pullRecyclerView.setFailStatus();
    }

    @Override
    public void onShopMsg(CloudShopHeadBean data) {
        headView.setData(data);
    }

    @Override
    public void onLocateError() {
        // A failed locate opens the same address chooser as tapping the location text.
        ChooseAddressActivity.startMeForErrorLocate(this);
    }

    @Override
    public void onLocationChange(LocationBean mLocationBean) {
        // Starts a pull-down refresh from code, which lands in onPullDownToRefresh and reloads the
        // list for the new location.
        pullRecyclerView.doPullRefreshing(true, 0);

    }

    @Override
    public void onTitleChange(String area) {
        txtLocation.setText(area);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // When the presenter reports a changed location, the first page is fetched directly;
        // otherwise a location permission is requested and its grant triggers the load.
        if (mPresenter.isLocationChange()) {
            mPresenter.getFirstShopListWhenLocationChange(false);
        } else {
            // Coarse location is used unless the device is Android Q or higher and the target SDK
            // is at least 29; for example, an Android 10 device with target SDK 28 asks for
            // coarse.
            if (!AppTools.isQOrHigher() || AppTools.getTagertSdk(this) < 29) {
                requestNeedPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
            }else {
                requestNeedPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            }
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Counts only the inner adapter, so the header does not count; with no rows the first page
        // never loaded, so it takes the permission path instead of paging.
        if (mAdapter.getItemCount() > 0) {
            mPresenter.getMore();
        } else {
            if (!AppTools.isQOrHigher() || AppTools.getTagertSdk(this) < 29) {
                requestNeedPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
            }else {
                requestNeedPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            }
        }
    }

    public static void startMe(Context context,String shopId) {
        Intent intent = new Intent(context, CloudShopListActivity.class);
        intent.putExtra("shopId", shopId);
        context.startActivity(intent);
    }
}
