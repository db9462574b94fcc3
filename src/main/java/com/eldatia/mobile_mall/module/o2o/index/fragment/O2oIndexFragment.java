/*
 * A fragment that shows a pull-to-refresh list of nearby warehouses beneath a header holding a
 * banner and a search bar. It asks for location permission, and on success asks the presenter for
 * the first page. The presenter's results come back through the view callbacks, chiefly
 * bindWarehouseInfo, which fill mWarehouseList and mBannerList in place; the adapter and banner
 * hold those same lists. Scrolling updates a floating position counter, bounded by the flag and
 * len counts that handleData keeps. Methods that touch mPresenter rely on getPresenter having
 * created it first.
 */
package com.eldatia.mobile_mall.module.o2o.index.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.OnItemClickListener;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.MultiItemTypeSupport;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.custom_widget.CircleView;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.common.activity.MessageCenterActivity;
import com.eldatia.mobile_mall.module.o2o.index.activity.ChooseAddressActivity;
import com.eldatia.mobile_mall.module.o2o.index.adapter.WarehouseListAdapterNew;
import com.eldatia.mobile_mall.module.o2o.index.presenter.O2oIndexPresenter;
import com.eldatia.mobile_mall.module.o2o.index.view.IO2oIndexView;
import com.eldatia.mobile_mall.module.o2o.search.activity.GlobalO2oSearchActivity;
import com.eldatia.mobile_mall.utils.ActivityListener;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.RoundBannerV2HolderView;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.home_entity.ActivityBean;
import com.torsanix.model.o2o_entity.order_entity.WarehouseListEntity.WarehouseInfo;
import com.torsanix.model.o2o_entity.order_entity.WarehouseListEntity.WarehouseItemInfo;
import com.torsanix.model.user_entity.ReceiveAddressBean;
import com.torsanix.utils.ext.AppTools;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:社区仓首页fragment
 */

public class O2oIndexFragment extends BasicFragment implements IO2oIndexView, PullToRefreshBase.OnRefreshListener<ListView>, AbsListView.OnScrollListener {

    /**
     * Built over mWarehouseList itself, so rows change only when that list is edited and
     * notifyDataSetChanged is called.
     */
    private WarehouseListAdapterNew mAdapter;

    private PullToRefreshListView mRefreshView;

    private ListView mWarehouseListView;

    private ImageView mScrollToTopImg, mBackImg;

    private CircleView mDotView;

    private TextView mEmptyChangeLocationTxt;

    /**
     * mWarehouseView becomes the list header; mEmptyView is attached as a footer only by
     * onEmptyWarehouse.
     */
    private View mWarehouseView, mEmptyView;

    private ConvenientBanner mBannerView;

    private ImageView mOnlineServiceImg;

    private TextView mLocationTxt;

    private RelativeLayout mSearchTv;

    private LinearLayout mSearchLayout;

    private FrameLayout mFrame_location;

    //位置选择后的回调，TYPE_CHANGE_ADDRESS手动改变地址进行的重新请求数据
    private final int TYPE_CHANGE_ADDRESS = 999, TYPE_SELECT_ADDRESS = 998;

    private O2oIndexPresenter mPresenter;

    /**
     * Handed to the banner in bindData, so it is cleared and refilled rather than replaced.
     */
    private List<ActivityBean> mBannerList = new ArrayList<>();
    /**
     * Mixes TYPE_HEAD title rows with warehouse rows, in display order.
     */
    private List<WarehouseItemInfo> mWarehouseList = new ArrayList<>();

    private RelativeLayout mShopTotalLayout;
    private TextView mShopTotal, mShopCount;
    private String shopTotal = "";
    /**
     * Count of title rows plus sub-warehouse rows, so that len = list size minus flag gives the
     * number of plain warehouse rows.
     */
    private int flag;
    /**
     * Upper bound for the visible-position counter in onScroll.
     */
    private int len;

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_o2o_index, null);
        mBackImg = (ImageView) view.findViewById(R.id.back);
        mDotView = (CircleView) view.findViewById(R.id.view_dot);
        mWarehouseView = View.inflate(getActivity(), R.layout.header_warehouse, null);
        mBannerView = (ConvenientBanner) mWarehouseView.findViewById(R.id.banner_o2o);
        mSearchLayout = (LinearLayout) mWarehouseView.findViewById(R.id.layout_search);
        mSearchTv = (RelativeLayout) view.findViewById(R.id.tv_search_bar);
        mEmptyView = View.inflate(getActivity(), R.layout.view_o2o_empty, null);
        mEmptyChangeLocationTxt = (TextView) mEmptyView.findViewById(R.id.txt_change_location);
        mFrame_location = (FrameLayout) view.findViewById(R.id.frame_location);
        mOnlineServiceImg = (ImageView) view.findViewById(R.id.img_online_service);
        mLocationTxt = (TextView) view.findViewById(R.id.txt_location);
        mRefreshView = (PullToRefreshListView) view.findViewById(R.id.list_warehouse);
        // Enables loading on reaching the bottom, which ends in onPullUpToRefresh.
        mRefreshView.setScrollLoadEnabled(true);
        mWarehouseListView = mRefreshView.getRefreshableView();
        mWarehouseListView.setDividerHeight(0);
        mWarehouseListView.setSelector(R.color.transparent);
        //给listview添加headView
        mWarehouseListView.addHeaderView(mWarehouseView, null, false);
        mScrollToTopImg = (ImageView) view.findViewById(R.id.iv_scroll_top);
        mShopTotalLayout = (RelativeLayout) view.findViewById(R.id.rel_shop_total);
        mShopCount = (TextView) view.findViewById(R.id.tv_shop_count);
        mShopTotal = (TextView) view.findViewById(R.id.tv_shop_total);
        return view;
    }


    @Override
    public void bindData() {
        mAdapter = new WarehouseListAdapterNew(getActivity(), mWarehouseList, new IndexMultiItemTypeSupport());
        mWarehouseListView.setAdapter(mAdapter);
        //设置banner小圆点的颜色
        mBannerView.setPageIndicator(new int[]{R.drawable.ic_indicator_gray_point, R.drawable.ic_indicator_red_point});
        //设置小圆点的位置
        mBannerView.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

        //添加banner
        final int titleHeight = UIHelper.getDisplayWidth() * 26 / 75;
        mBannerView.getLayoutParams().height = titleHeight;
        mBannerView.setPages(new CBViewHolderCreator<RoundBannerV2HolderView>() {
            @Override
            public RoundBannerV2HolderView createHolder() {
                RoundBannerV2HolderView roundBannerHolderView = new RoundBannerV2HolderView();
                roundBannerHolderView.setHeight(titleHeight);
                roundBannerHolderView.setAspectRatio(2.8846154f);
                return roundBannerHolderView;
            }
        }, mBannerList);

        mBannerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The banner list is empty until the first page arrives, so get(position) is
                // skipped then.
                if (!ListUtils.isEmpty(mBannerList)) {
                    ActivityBean activityBean = mBannerList.get(position);
                    new ActivityListener(getContext(), activityBean).onClick(view);
                }
            }
        });
        // Hidden until bindWarehouseInfo or onEmptyWarehouse makes it visible.
        mRefreshView.setVisibility(View.GONE);
        //请求位置权限
        if (AppTools.isQOrHigher() && AppTools.getTagertSdk(getContext()) >= Build.VERSION_CODES.Q) {
            requestNeedPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            requestNeedPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    @Override
    public void setListener() {
        mBackImg.setOnClickListener(this);
        mOnlineServiceImg.setOnClickListener(this);
        mLocationTxt.setOnClickListener(this);
        mEmptyChangeLocationTxt.setOnClickListener(this);
        mRefreshView.setOnRefreshListener(this);
        mSearchTv.setOnClickListener(this);
        mSearchLayout.setOnClickListener(this);
        mScrollToTopImg.setOnClickListener(this);
        mRefreshView.setOnScrollListener(this);
    }

    /**
     * Location granted: loads page one, the same request reloadDataIfNetworkError makes.
     */
    @Override
    public void passPermission(String permission) {
        //已经获取位置权限正常加载首页
        mPresenter.loadFirstPage(true);
    }

    @Override
    public void failPermission(String permission) {
        onLocateError();
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new O2oIndexPresenter(getActivity(), this);
        }
        return mPresenter;
    }

    @Override
    public void finishRefresh() {
        mRefreshView.onPullDownRefreshComplete();
        mRefreshView.onPullUpRefreshComplete();
    }

    @Override
    public void onBindReceiverInfo(ReceiveAddressBean location) {
        if (location != null) {
            if (!TextUtils.isEmpty(location.getDetailAddress())) {
                mLocationTxt.setText(location.getDetailAddress());
            }
            //保存地址信息到小本本
            ConfigOperation.getInstance().getTinyDB().putDouble("common_latitude", location.getLatitude());
            ConfigOperation.getInstance().getTinyDB().putDouble("common_lontitude", location.getLongitude());
            ConfigOperation.getInstance().getTinyDB().putString("common_province", location.getProvince());
            ConfigOperation.getInstance().getTinyDB().putString("common_city", location.getCity());
            ConfigOperation.getInstance().getTinyDB().putString("common_area", location.getArea());
        }
    }

    @Override
    public void bindWarehouseInfo(WarehouseInfo warehouseInfo, boolean clearFlag) {
        mRefreshView.setVisibility(View.VISIBLE);
        shopTotal = warehouseInfo.getShopTotal();
        mShopTotal.setText(shopTotal);
        if (clearFlag) {
            scrollToTop();
            mWarehouseList.clear();
            //设置banner
            if (!ListUtils.isEmpty(warehouseInfo.getBannerList())) {
                mBannerList.clear();
                mBannerList.addAll(warehouseInfo.getBannerList());
                mBannerView.notifyDataSetChanged();
                // Banner pages then flip automatically every 5000 ms.
                mBannerView.startTurning(5000);
            } else {
                mBannerView.setVisibility(View.GONE);
            }
        }
        if (!ListUtils.isEmpty(warehouseInfo.getWarehouseList())) {
            handleData(warehouseInfo, clearFlag);
            mAdapter.notifyDataSetChanged();
            //判断当前分页返回的数据条数
            if (warehouseInfo.getWarehouseList().size() < 10) {
                //设置无更多数据(此时没有更多，没有必要继续上拉刷新)
                onNoMoreData();
            }
        } else {
            if (ListUtils.isEmpty(mWarehouseList)) {
                onEmptyWarehouse();
            } else {
                //设置无更多数据(此时没有更多，没有必要继续上拉刷新)
                onNoMoreData();
            }
        }
    }

    /**
     * 处理数据
     */
    private void handleData(WarehouseInfo warehouseInfo, boolean isNeedHeader) {
        // Sub-warehouses, when present, come first under their own title row.
        List<WarehouseItemInfo> warehouseList = warehouseInfo.getWarehouseList();
        if (!ListUtils.isEmpty(warehouseInfo.getSubWarehouseList())) {
            WarehouseItemInfo subWarehouseItem = new WarehouseItemInfo();
            subWarehouseItem.setType(IndexMultiItemTypeSupport.TYPE_HEAD);
            subWarehouseItem.setHeaderTitle("专属分仓");
            mWarehouseList.add(subWarehouseItem);
            mWarehouseList.addAll(warehouseInfo.getSubWarehouseList());
            flag = warehouseInfo.getSubWarehouseList().size() + 1;
        }

        // The nearby title row is added only on page one; later pages are appended straight below.
        if (!ListUtils.isEmpty(warehouseInfo.getWarehouseList()) && isNeedHeader) {
            WarehouseItemInfo subWarehouseItem = new WarehouseItemInfo();
            subWarehouseItem.setType(IndexMultiItemTypeSupport.TYPE_HEAD);
            subWarehouseItem.setHeaderTitle("附近的社区e仓");
            mWarehouseList.add(subWarehouseItem);
            mWarehouseList.addAll(warehouseInfo.getWarehouseList());
            flag += 1;
        } else {
            mWarehouseList.addAll(warehouseInfo.getWarehouseList());
        }
        // Example from flag 0: 3 sub-warehouses and 10 warehouses on page one give flag 4 then 5,
        // list size 15, len 10; a next page of 10 with no sub-warehouses gives size 25, len 20.
        len = mWarehouseList.size() - flag;
    }

    /**
     * Clears all rows and shows the empty footer; removing it first keeps repeated calls from
     * adding it twice.
     */
    @Override
    public void onEmptyWarehouse() {
        //设置无更多数据(此时没有更多，没有必要继续上拉刷新)
        mWarehouseList.clear();
        mAdapter.notifyDataSetChanged();
        mWarehouseListView.removeFooterView(mEmptyView);
        mWarehouseListView.addFooterView(mEmptyView, null, false);
        // Turns off further pull-up loading with no footer message.
        mRefreshView.setHasMoreData(false, "");
        mRefreshView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNoMoreData() {
        mRefreshView.setHasMoreData(false, "附近没有更多的综合仓了");
    }

    @Override
    public void onBindLocation(String address) {
        if (!TextUtils.isEmpty(address)) {
            mLocationTxt.setText(address);
        }
    }

    @Override
    public void onLocateError() {
        ChooseAddressActivity.startMeForErrorLocate(this);
    }

    @Override
    public void onCleanView() {
        mWarehouseListView.removeFooterView(mEmptyView);
        mRefreshView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showUnreadDot() {
        mDotView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNotifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPresenter.setCurrentPage(1);
        mPresenter.actionLoadData();
        flag = 0;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPresenter.loadMoreData();
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back://返回键

                getActivity().onBackPressed();
                break;
            case R.id.img_online_service://在线客服
                // Customer service needs a logged-in user; otherwise the login screen opens and
                // nothing else happens.
                if (!UserOperation.getInstance().isUserLogin()) {
                    LoginActivity.startMe(getActivity());
                    return;
                }
                MessageCenterActivity.startMe(getActivity());
                break;
            case R.id.txt_location://位置信息

            // The location label falls through to here, so both open the address chooser with
            // TYPE_CHANGE_ADDRESS.
            case R.id.txt_change_location:
                ChooseAddressActivity.startMeForResult(this, TYPE_CHANGE_ADDRESS, true);
                break;
            case R.id.tv_search_bar:  //搜索框
            case R.id.layout_search: //搜索框左边图片
                GlobalO2oSearchActivity.startMe(getActivity(), GlobalO2oSearchActivity.TYPE_SHANPU);
                break;
            case R.id.iv_scroll_top: //滚动置顶
                scrollToTop();
                break;
        }
    }

    @Override
    public void onDestroy() {
        //销毁定位资源
        mPresenter.stopLocate();
        super.onDestroy();
    }

    public void scrollToTop() {
        // Jumps to the top, then a synthetic ACTION_CANCEL ends any touch or fling still moving
        // the list, so it stays there.
        mWarehouseListView.setSelection(0);
        long moveTime = SystemClock.uptimeMillis();
        MotionEvent me = MotionEvent.obtain(moveTime, moveTime, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        mWarehouseListView.dispatchTouchEvent(me);
        mScrollToTopImg.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // 当不滚动时
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                FrescoUtils.resume();
                break;
            case SCROLL_STATE_TOUCH_SCROLL://滑动状态
                FrescoUtils.resume();
                break;
            case SCROLL_STATE_FLING://快速滑动
                FrescoUtils.pause();
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        onScrollChanged(-mWarehouseView.getTop());
        if (firstVisibleItem > 2) {
            mScrollToTopImg.setVisibility(View.VISIBLE);
        } else {
            mScrollToTopImg.setVisibility(View.INVISIBLE);
        }
        if (firstVisibleItem == 0) {
            firstVisibleItem = 1;
        }
        if (firstVisibleItem > len) {
            firstVisibleItem = len;
        }
        mShopCount.setText(String.valueOf(firstVisibleItem));
        mShopTotal.setText(shopTotal);
        if (mShopTotal.length() > 9) {
            mShopTotal.setTextSize(8);
        }
    }

    private void onScrollChanged(int scrollY) {
        // Maps header scroll over 60 dp to 0..1; e.g. at 3x density dip2px(60) = 180, so scrollY
        // 100 gives about 0.56 and the dot turns white, while anything up to 0.5 keeps it red.
        float f = (float) scrollY / (float) UIHelper.dip2px(60);
        if (f > 1.0F) {
            f = 1.0F;
        } else if (f < 0.0F) {
            f = 0.0F;
        }

        boolean change = false;
        if (f > 0.5) {
            change = true;
        }
        mDotView.setCircleColor(change ? Color.WHITE : 0xffDE3428);
    }

    /**
     * Chooses each row's layout from its type; list adapters expect view types in 0 to count-1,
     * which TYPE_HEAD and TYPE_WAREHOUSE fill with a count of 2.
     */
    public static class IndexMultiItemTypeSupport implements MultiItemTypeSupport<WarehouseItemInfo> {

        public static final int TYPE_HEAD = 0;//头部标题
        public static final int TYPE_WAREHOUSE = 1;//仓库item

        @Override
        public int getLayoutId(int position, WarehouseItemInfo item) {
            switch (item.getType()) {
                case TYPE_HEAD:
                    return R.layout.header_warehouse_title;
                case TYPE_WAREHOUSE:
                    return R.layout.item_warehouse;
            }
            // Any other type gets layout id 0.
            return 0;
        }

        @Override
        public int getItemViewType(int postion, WarehouseItemInfo item) {
            return item.getType();
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }
    }

    //点击重新加载数据
    @Override
    public void reloadDataIfNetworkError() {
        // Retries page one after a network error.
        mPresenter.loadFirstPage(true);
    }
}
