/*
 * Hosts the seller's order list as eight BetterOrderFragment pages in a ViewPager. The pages are
 * driven by a SlidingTabLayout and by a pop-up four-column grid of the same status labels. The
 * type from the intent picks the starting page through doSelectItem, which maps type N to page
 * N-1. The page listener and the grid click handler keep tab, page and grid selection in step. A
 * scan button asks for camera permission, then routes the scanned text to a pickup, store,
 * pay-on-behalf, JSON or web screen; a logged-out pickup scan takes a login round-trip that
 * resumes in onActivityResult.
 */
package com.eldatia.mobile_mall.module.seller_manager.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.behalf_order.activity.BehalfGoPayActivity;
import com.eldatia.mobile_mall.module.behalf_order.activity.BehalfOrderListActivity;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.o2o.warehouse.activity.WarehouseV2Activity;
import com.eldatia.mobile_mall.module.order.adapter.MyFragmentPagerAdapter;
import com.eldatia.mobile_mall.module.second_page.activity.ModuleSecondPageActivity;
import com.eldatia.mobile_mall.module.seller_manager.adapter.SellerOrderStatusGridAdapter;
import com.eldatia.mobile_mall.module.seller_manager.fragment.BetterOrderFragment;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.ui.SlidingTabLayout;
import com.torsanix.utils.LogUtil;
import com.torsanix.utils.ext.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SellerOrderManagerActivity extends BasicActivity implements View.OnClickListener {

    /**
     * 全部订单
     */
    public static final int TYPE_ALL_ORDER = 1;
    /**
     * 待付款
     */
    public static final int TYPE_WAIT_PAY = 2;
    /**
     * 待发货
     */
    public static final int TYPE_WAIT_SEND_GOOD = 3;
    /**
     * 待收货
     */
    public static final int TYPE_WAIT_RECEIVER = 4;
    /**
     * 完成
     */
    public static final int TYPE_COMPLETE = 5;
    /**
     * 关闭
     */
    public static final int TYPE_CLOSE = 6;
    /**
     * 退款中
     */
    public static final int TYPE_REFUNDING = 7;
    /**
     * 已退款
     */
    public static final int TYPE_REFUNDED = 8;

    public static final int RESULT_ORDER_CANCEL = 101;
    /**
     * Intent extra key carrying one of the TYPE_ constants; startMe writes it and
     * getDataFromIntent reads it.
     */
    static final String TYPE = "type";
    static final String IS_FROM_HOME = "isfromhome";
    /**
     * Selected status type, 1 through 8; TYPE_ constant N corresponds to pager page N-1.
     */
    private int mType = TYPE_ALL_ORDER;

    private TextView mTitle;
    private View mBehalfTv;
    SlidingTabLayout mTab;
    private ImageView mBack, mScanIv;
    private MyAdapter mAdapter;
    private ViewPager mViewPager;
    private RecyclerView mCategoryGridRecyclerView;
    private RelativeLayout mGridLayout;
    private ImageView mMoreIv;
    private GridLayoutManager mGridLayoutManager;
    private SellerOrderStatusGridAdapter mGridAdapter;
    /**
     * Request code for the login started when a pickup code is scanned while logged out;
     * onActivityResult matches it to resume the scan.
     */
    private final int SCAN_FLAG = 2184;
    /**
     * Scanned text kept across that login round-trip, then set to an empty string once the page
     * has been opened.
     */
    private String mCacheResult;
    /**
     * Status labels for the pop-up grid, in the same order as the pager pages and the MyAdapter
     * titles, so a grid position equals a page index.
     */
    private List<String> mOrderStatusLs = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Filled before the base class setup runs, so the list handed to the grid adapter in
        // initView already holds all eight labels.
        initList();
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_seller_order_manager);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initList() {
        mOrderStatusLs.add("全部");
        mOrderStatusLs.add("待付款");
        mOrderStatusLs.add("待发货");
        mOrderStatusLs.add("待收货");
        mOrderStatusLs.add("交易完成");
        mOrderStatusLs.add("交易关闭");
        mOrderStatusLs.add("售后中");
        mOrderStatusLs.add("售后完成");

    }

    @Override
    public void initView() {
        mBack = (ImageView) Utils.findViewById(this, R.id.back);
        mTitle = (TextView) Utils.findViewById(this, R.id.title);
        mTitle.setText("订单管理");
        mViewPager = (ViewPager) Utils.findViewById(this, R.id.viewpager);
        mGridLayout = (RelativeLayout) Utils.findViewById(this, R.id.rl_grid_container);
        mMoreIv = (ImageView) Utils.findViewById(this, R.id.iv_status_more);
        mTab = (SlidingTabLayout) findViewById(R.id.tab);
        mTab.setCustomTabView(R.layout.custom_tab, 0);
        mTab.setSelectedIndicatorColors(0xffde3428);
        mTab.setBackgroundResource(R.drawable.layer_list_bottem_line);
        mCategoryGridRecyclerView = (RecyclerView) findViewById(R.id.recycler_category_grid);
        // A grid tap moves the tab strip, closes the grid and reselects the matching page.
        mGridAdapter = new SellerOrderStatusGridAdapter(mOrderStatusLs, new SellerOrderStatusGridAdapter.OnCategoryItemClick() {
            @Override
            public void onItemClick(String data, int position) {
                mTab.setCurrentTab(position);
                gridDismiss();
                // Grid positions start at 0 and types start at 1. Tapping position 2 (待发货) gives
                // mType 3, TYPE_WAIT_SEND_GOOD, which doSelectItem turns back into page 2.
                mType = position+1;
                doSelectItem();
                Log.i("wwx", "onItemClick: "+position);
            }
        });
        mScanIv = (ImageView) Utils.findViewById(this, R.id.search);
        mBehalfTv = Utils.findViewById(this, R.id.forgetZhifu);
        mScanIv.setImageResource(R.drawable.ic_scan_black);
        mScanIv.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the grid, points the arrow down and clears showMore, so the next tap on the arrow
     * opens the grid again rather than closing it.
     */
    private void gridDismiss() {
        mGridLayout.setVisibility(View.GONE);
        mMoreIv.setImageResource(R.drawable.mall_more_arrow_down);
        showMore = false;
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        // Reads getIntent() rather than the parameter. With no extra, the start page is
        // TYPE_WAIT_PAY, not the field's initial TYPE_ALL_ORDER.
        mType = getIntent().getIntExtra(TYPE, TYPE_WAIT_PAY);
    }

    @Override
    public void bindData() {
        // The adapter must exist before doSelectItem, which reads its fragment list.
        mAdapter = new MyAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mTab.setViewPager(mViewPager);
        // Opens the page for the type read from the intent.
        doSelectItem();
        // Four columns, so the eight labels fill two rows.
        mGridLayoutManager = new GridLayoutManager(this,4);
        mCategoryGridRecyclerView.setLayoutManager(mGridLayoutManager);
        mCategoryGridRecyclerView.setAdapter(mGridAdapter);
    }

    @Override
    public void setListener() {
        mBehalfTv.setOnClickListener(this);
        mScanIv.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mMoreIv.setOnClickListener(this);
        findViewById(R.id.view_gray).setOnClickListener(this);
        mTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The fragment is taken from the adapter's own list, whose index matches the page
                // position; refresh is asked only of a fragment that is already attached.
                BetterOrderFragment fragment = (BetterOrderFragment) mAdapter.fragments.get(position);
                if (fragment != null && fragment.isAdded()) {
                    fragment.refreshData();
                }
                // Keeps the grid's highlighted label in step with swipes and tab taps.
                mGridAdapter.setSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Maps mType to its page: type N marks fragment N-1 as allowed to load, then pages to it. For
     * example, TYPE_COMPLETE (5) selects page 4. setCanLoad is called before the page switch. An
     * mType outside 1 to 8 leaves the pager where it is.
     */
    private void doSelectItem() {
        switch (mType) {
            case TYPE_ALL_ORDER:
                ((BetterOrderFragment) mAdapter.fragments.get(0)).setCanLoad();
                mViewPager.setCurrentItem(0);
                break;
            case TYPE_WAIT_PAY:
                ((BetterOrderFragment) mAdapter.fragments.get(1)).setCanLoad();
                mViewPager.setCurrentItem(1);
                break;
            case TYPE_WAIT_SEND_GOOD:
                ((BetterOrderFragment) mAdapter.fragments.get(2)).setCanLoad();
                mViewPager.setCurrentItem(2);
                break;
            case TYPE_WAIT_RECEIVER:
                ((BetterOrderFragment) mAdapter.fragments.get(3)).setCanLoad();
                mViewPager.setCurrentItem(3);
                break;
            case TYPE_COMPLETE:
                ((BetterOrderFragment) mAdapter.fragments.get(4)).setCanLoad();
                mViewPager.setCurrentItem(4);
                break;
            case TYPE_CLOSE:
                ((BetterOrderFragment) mAdapter.fragments.get(5)).setCanLoad();
                mViewPager.setCurrentItem(5);
                break;
            case TYPE_REFUNDING:
                ((BetterOrderFragment) mAdapter.fragments.get(6)).setCanLoad();
                mViewPager.setCurrentItem(6);
                break;
            case TYPE_REFUNDED:
                ((BetterOrderFragment) mAdapter.fragments.get(7)).setCanLoad();
                mViewPager.setCurrentItem(7);
                break;
            default:
                break;
        }
    }
    /**
     * True while the status grid is open; the arrow toggles it and gridDismiss clears it.
     */
    boolean showMore = false;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.search:
                // The scanner opens only from passPermission, once the base class reports the
                // camera permission as passed.
                requestNeedPermissions(Manifest.permission.CAMERA);
                break;
            case R.id.forgetZhifu:
                BehalfOrderListActivity.start(this);
                break;
            // Tapping the gray backdrop behind the grid closes it.
            case R.id.view_gray:
                gridDismiss();
                break;
            case R.id.iv_status_more:
            {
                // Each tap flips the grid between shown and hidden and swaps the arrow to match.
                showMore = !showMore;
                mGridLayout.setVisibility(showMore ? View.VISIBLE : View.GONE);
                mMoreIv.setImageResource(showMore ? R.drawable.mall_more_arrow_up : R.drawable.mall_more_arrow_down);
            }
        }
    }

    @Override
    public void passPermission(String permission) {
        if (Manifest.permission.CAMERA.equals(permission)) {
            CaptureActivity.startMe(this, new CaptureActivity.CaptureCallback() {
                @Override
                public void onCallback(String result) {
                    LogUtil.d("zdl_reult", result);
                    // The scanned text is parsed as a URL query. A pair action=qrCode marks an
                    // in-app code; any other text is treated as a link.
                    Map<String, String> params = StringUtils.getUrlParams(result);
                    boolean isQrCode = false;
                    Set<Map.Entry<String, String>> entrySet = params.entrySet();
                    for (Map.Entry<String, String> entry : entrySet) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        if ("action".equals(key) && "qrCode".equals(value)) {
                            isQrCode = true;
                            break;
                        }
                    }
                    // The three checks below are independent, so a code carrying several of these
                    // keys can start more than one screen.
                    if (isQrCode) {
                        // 提货扫码
                        if (params.containsKey("code") && !TextUtils.isEmpty(params.get("code"))) {
                            // When logged in, the pickup page opens, with the session id appended
                            // only when UrlUtil.isOwnHost accepts the link. When logged out, the
                            // text is cached and login is started with SCAN_FLAG, so
                            // onActivityResult can finish the job.
                            if (UserOperation.getInstance().isUserLogin()) {
                                ShowHtml5Activity.startMe(SellerOrderManagerActivity.this, "提货二维码", result + (UrlUtil.isOwnHost(result) ? "&sessionId=" + UserOperation.getInstance().getSessionId() : ""));
                            } else {
                                SellerOrderManagerActivity.this.mCacheResult = result;
                                LoginActivity.startMeForResult(SellerOrderManagerActivity.this, SCAN_FLAG);
                            }
                        }
                        if (params.containsKey("warehouseId")) {
                            // 门店二维码
                            String warehouseId = params.get("warehouseId");
                            if (!TextUtils.isEmpty(warehouseId)) {
                                WarehouseV2Activity.startMe(SellerOrderManagerActivity.this, warehouseId);
                            }
                        }
                        // Needs both the text order_pay somewhere in the scan and an orderCode
                        // key.
                        if (result.contains("order_pay") && params.containsKey("orderCode")) {
                            // 代付款二维码
                            BehalfGoPayActivity.startMe(SellerOrderManagerActivity.this, params.get("orderCode"));
                        }

                    } else {
                        // Empty text is ignored. Text ending in .json opens a module page;
                        // anything else opens a web page with an empty title.
                        if (!TextUtils.isEmpty(result)) {
                            if (result.endsWith(".json")) {
                                ModuleSecondPageActivity.startMe(SellerOrderManagerActivity.this, result);
                            } else {
                                ShowHtml5Activity.startMe(SellerOrderManagerActivity.this, "", result);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches act only when the launched screen returned RESULT_OK; super is called in
        // every case.
        if (resultCode == Activity.RESULT_OK) {
            // Request code 100 switches to page 3 (待收货) and force-refreshes pages 2 and 3,
            // skipping any fragment not yet attached.
            if (requestCode == 100) {
                mViewPager.setCurrentItem(3);
                BetterOrderFragment betterOrderFragment = (BetterOrderFragment) mAdapter.fragments.get(2);
                if (betterOrderFragment != null && betterOrderFragment.isAdded()) {
                    betterOrderFragment.forceRefresh();
                }

                BetterOrderFragment refundFragment = (BetterOrderFragment) mAdapter.fragments.get(3);
                if (refundFragment != null && refundFragment.isAdded()) {
                    refundFragment.forceRefresh();
                }
            } else if (requestCode == SCAN_FLAG) {
                // Resumes the pickup scan saved before login, using the same session-id rule as
                // the scan callback, then empties the cache.
                ShowHtml5Activity.startMe(this, "提货二维码", mCacheResult + (UrlUtil.isOwnHost(mCacheResult) ? "&sessionId=" + UserOperation.getInstance().getSessionId() : ""));
                mCacheResult = "";
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds all eight fragments up front and keeps them in a public list that the activity
     * indexes directly by page position.
     */
    class MyAdapter extends MyFragmentPagerAdapter {
        public ArrayList<Fragment> fragments;
        /**
         * Titles must stay in the order of mOrderStatusLs and the TYPE_ constants.
         */
        String titles[] = {"全部", "待付款", "待发货", "待收货", "交易完成","交易关闭","售后中","售后完成"};

        public MyAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<>();
            // Each page gets a status string for its fragment and its own index as the position.
            fragments.add(newInstance("1001", 0));
            fragments.add(newInstance("0", 1));
            fragments.add(newInstance("50", 2));
            fragments.add(newInstance("100", 3));
            fragments.add(newInstance("150", 4));
            fragments.add(newInstance("200", 5));
            fragments.add(newInstance("300", 6));
            fragments.add(newInstance("400", 7));

        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Puts the status and position into the new fragment's arguments under the keys status and
     * position.
     */
    private BetterOrderFragment newInstance(String type, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("status", type);
        bundle.putInt("position", position);
        BetterOrderFragment fragment = new BetterOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public BasePresenter getPresenter() {
        // This screen uses no presenter.
        return null;
    }

    /**
     * Sends logged-out users to login instead of this screen. FLAG_ACTIVITY_CLEAR_TOP clears any
     * activities above an existing instance of this screen in the task.
     */
    public static void startMe(Context context, int type) {
        if (UserOperation.getInstance().isUserLogin()) {
            Intent intent = new Intent(context, SellerOrderManagerActivity.class);
            intent.putExtra(TYPE, type);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else {
            LoginActivity.startMe(context);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
