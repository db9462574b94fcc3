/*
 * Shows one shop's home page: a header with logo, name, notice bar and discount list, a four-page
 * ViewPager of product lists, a right-hand filter drawer with a sliding brand panel, and a
 * floating cart button. The shop id and type come from the launching Intent, and bindData asks
 * ShopPresenter for the shop data. The presenter answers through the IShopView callbacks, which
 * fill the header, the cart badge and the favourite toggle. The filter fragments report back
 * through listener methods, and the activity passes each reset or confirmed filter to whichever
 * page fragment is current. Scroll callbacks fade the sticky tab indicator, and page changes
 * decide which fragment the scroll view hands touch interception to.
 */
package com.eldatia.mobile_mall.module.shop.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.common.activity.BrowsePhotoActivity;
import com.eldatia.mobile_mall.module.common.activity.MessageCenterActivity;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.mall_owner.mall.activity.MallInfoActivity;
import com.eldatia.mobile_mall.module.o2o.warehouse.adapter.WarehouseActivityListAdapter;
import com.eldatia.mobile_mall.module.o2o.warehouse.fragment.GroupProductsFragment;
import com.eldatia.mobile_mall.module.o2o.warehouse.fragment.HighReturnFragment;
import com.eldatia.mobile_mall.module.o2o.warehouse.interfaces.ISelectFilterAction;
import com.eldatia.mobile_mall.module.order.adapter.MyFragmentPagerAdapter;
import com.eldatia.mobile_mall.module.product.activity.DetailShareDialog;
import com.eldatia.mobile_mall.module.product.fragment.FilterListFragment;
import com.eldatia.mobile_mall.module.product.fragment.SelectBrandFragment;
import com.eldatia.mobile_mall.module.product.interfaces.ActionListener;
import com.eldatia.mobile_mall.module.shop.fragment.ShopAllProductsFragment;
import com.eldatia.mobile_mall.module.shop.fragment.ShopNewProductsFragment;
import com.eldatia.mobile_mall.module.shop.presenter.ShopPresenter;
import com.eldatia.mobile_mall.module.shop.view.IShopView;
import com.eldatia.mobile_mall.module.shopping_car.ShopCartActivity;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.o2o_entity.order_entity.WarehouseListEntity;
import com.torsanix.model.o2o_entity.warehouse_entity.WarehouseMessageBean;
import com.torsanix.model.product_entity.FilterEntity;
import com.torsanix.model.product_entity.FilterListBean;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.model.product_entity.ProductFilterBean;
import com.torsanix.model.shop_entity.ShopMessageBean;
import com.torsanix.ui.IconTextViewPagerIndicator;
import com.torsanix.ui.ShopObservableScrollView;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.MyDisplayMetrics;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopActivity extends BasicActivity implements ShopObservableScrollView.Callbacks, IShopView, SelectBrandFragment.SelectBrandActionListener, FilterListFragment.SelectListActionListener, ActionListener {
    /**
     * Intent extra keys; startMe writes them and getDataFromIntent reads them back, which also
     * copies them into the inherited params map under the same keys.
     */
    public static final String SHOP_ID = "shopId";
    public static final String SHOP_TYPE = "shopType";
    /**
     * Every presenter call, page fragment and search or category launch uses this id, so it must
     * be read from the Intent before bindData and initFragment run.
     */
    String                 mShopId;
    String                 mShopType;
    SimpleDraweeView       mSvIcon;//店铺通知图标
    ImageView imgShopCertificate;
    ImageView              mIvClose;//关闭
    TextView               mTvNoticeContent;//公告内容
    SimpleDraweeView       mIvShopHead;
    TextView               mTvShopName;
    LinearLayout           mLinear_notice_container;
    ShopPresenter          mPresenter;
    ToggleButton           mActivityToggle;
    TextView               mTvRedPacketTip;
    ListView               mActivityListView;
    WarehouseActivityListAdapter     mActivityAdapter;
    /**
     * The adapter is built on this same list instance, so setShopMessageData clears and refills it
     * in place rather than replacing it.
     */
    List<WarehouseListEntity.DiscountInfo> mActivityDatas;
    ShopObservableScrollView mObservScrollView;
    IconTextViewPagerIndicator mIndicator;
    ViewPager mViewPager;
    MyAdapter mAdapter;
    private FrameLayout mFrameCategory;
    private TextView mTvContact;
    private ToggleButton mCollectionShop;
    private TextView mTvSearch;
    private ImageView mIvBack;
    private TextView mTvCartTips;
    private DrawerLayout mDrawerLayout;
    private ImageView mIv_see_history;
    private FrameLayout mFlContainer;
    private SelectBrandFragment mSelectBrandFragment;
    private FilterListFragment mFilterListFragment;
    private DetailShareDialog  mShareDialog;
    /**
     * EventBus tag that onGetProductsEvent subscribes to.
     */
    public final static String TAG_SHOP_LIST = "tag_shop_list";
    private ShopMessageBean    mShopMessageBean;
    ShopAllProductsFragment shopAllProductsFragment;
    /**
     * Latest product list received over EventBus; it stays null until an event arrives and is used
     * only when building the share payload.
     */
    private List<ProductBean> beanList;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onGetProductsEvent can receive events
        // for the activity's whole lifetime.
        EventBus.getDefault().register(this);
        setContent(R.layout.activity_shop);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        mActivityToggle = (ToggleButton) findViewById(R.id.toggle_activity);
        mIvBack = (ImageView) findViewById(R.id.img_search_back);
        mTvSearch = (TextView) findViewById(R.id.txt_global_search);
        mCollectionShop = (ToggleButton) findViewById(R.id.collectionShop);
        mLinear_notice_container = (LinearLayout) findViewById(R.id.linear_notice_container);
        mSvIcon = (SimpleDraweeView) findViewById(R.id.sv_notice_icon);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mTvNoticeContent = (TextView) findViewById(R.id.tv_notice_content);
        mFrameCategory = (FrameLayout) findViewById(R.id.frame_category);
        mTvContact = (TextView) findViewById(R.id.tv_contact);

        mIvShopHead = (SimpleDraweeView) findViewById(R.id.img_warehouse_icon);
        mTvShopName = (TextView) findViewById(R.id.txt_warehouse_name);

        mTvRedPacketTip = (TextView) findViewById(R.id.tv_red_packet_tip);
        mActivityListView = (ListView) findViewById(R.id.listview);
        imgShopCertificate = findViewById(R.id.img_shop_certificate);
        mObservScrollView = (ShopObservableScrollView) findViewById(R.id.observable_scrollview);
        mIndicator = (IconTextViewPagerIndicator) findViewById(R.id.id_stickynavlayout_indicator);
        mViewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer starts locked closed so it cannot be swiped open; only clickFilter opens it,
        // and the drawer listener in setListener switches the lock as it opens and closes.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mFlContainer = (FrameLayout) findViewById(R.id.select_brand_container);
        // Both filter panels go into a single transaction, committed once below; allowing state
        // loss lets the commit proceed even after the state has been saved.
        mSelectBrandFragment = new SelectBrandFragment();
        mSelectBrandFragment.setSelectBrandActionListener(this);
        FragmentTransaction fragmentTransaction = getFragmentTransaction();
        fragmentTransaction.add(R.id.select_brand_container, mSelectBrandFragment);
        mFilterListFragment = new FilterListFragment();
        mFilterListFragment.setSelectFilterListActionListener(this);
        fragmentTransaction.add(R.id.filter_list_container, mFilterListFragment).commitAllowingStateLoss();
        // The pager is built 20 ms later and not inline. MyAdapter reads mShopId and
        // mObservScrollView, so both must be set by the time this runnable runs.
        mFlContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                initFragment();
            }
        }, 20);
        // Builds the floating cart button here, which sets mTvCartTips; addToCart depends on that
        // field.
        initCart();
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        mShopId = intent.getStringExtra(SHOP_ID);
        mShopType = intent.getStringExtra(SHOP_TYPE);
        params.put(SHOP_ID, mShopId);
        params.put(SHOP_TYPE, mShopType);
    }

    private void initFragment() {
        mAdapter = new MyAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // The four icon selectors go with the four titles in MyAdapter, by index, so they must
        // stay in the same order as the fragments.
        mIndicator.setTitles(mViewPager, mAdapter.titles,
                new int[]{R.drawable.selector_shop_indicator_all_product,
                        R.drawable.selector_shop_indicator_activity,
                        R.drawable.selector_shop_indicator_new_product,
                        R.drawable.selector_shop_indicator_group_product});
        mIndicator.setmIsNeedIndicator(true);
    }

    @Override
    public void bindData() {
        setPageTitle("店铺首页");
        mActivityDatas = new ArrayList<>();

        mActivityAdapter = new WarehouseActivityListAdapter(this, mActivityDatas, R.layout.item_warehouse_activity);
        // The header stays hidden until setShopMessageData makes it visible, so an empty or
        // half-filled header is never shown before the first response.
        mActivityAdapter.setShowLine(1);
        mActivityListView.setAdapter(mActivityAdapter);
        mObservScrollView.setVisibility(View.INVISIBLE);

        mPresenter.getShopMessage(mShopId, mShopType);//数据初始化
    }

    @Override
    public void setListener() {
        imgShopCertificate.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
        mCollectionShop.setOnClickListener(this);
        mTvShopName.setOnClickListener(this);
        mFrameCategory.setOnClickListener(this);
        mTvContact.setOnClickListener(this);
        mLinear_notice_container.setOnClickListener(this);
        mIvClose.setOnClickListener(this);

        // The activity receives onScrollChanged, which drives the indicator fade.
        mObservScrollView.setCallbacks(this);

        mActivityToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The toggle is only visible when there is more than one discount; checking it
                // expands the list in the adapter.
                mActivityAdapter.setExpand(isChecked);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page fragment must implement CanInterceptListener or this cast throws. The
                // listener for page 0 is set in the MyAdapter constructor, since ViewPager does
                // not report selection of its first page.
                mObservScrollView.setCanIntercepListener((ShopObservableScrollView.CanInterceptListener) mAdapter.fragments.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                // Relocking closed after it closes means the user can only open the drawer through
                // clickFilter, never by swiping.
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Locked open while showing, so a swipe cannot dismiss it. It closes only through
                // closeDrawer, either from clickSure or from onBackPressed.
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_search_back:
                onBackPressed();
                break;
            case R.id.txt_global_search:
                // The search type depends on the current page; see getSearchType.
                SearchShopProductActivity.startMe(this, mShopId, getSearchType());
                break;
            case R.id.img_shop_certificate:
                if (!TextUtils.isEmpty(mShopId)) {
                    // Nothing opens when the shop id is empty, so the page never builds a link
                    // without an id.
                    ShowHtml5Activity.startMe(this, "商家资质", "https://m.mall.example/license.html?shopId=" + mShopId);
                }
                break;
            case R.id.collectionShop:
                if (UserOperation.getInstance().isUserLogin()) {
                    // When a CompoundButton is clicked it flips its checked state first and then
                    // calls the click listener, so isChecked here is the new state. Unchecked
                    // means the user just removed the favourite, checked means they just added it.
                    if (!mCollectionShop.isChecked()) {
                        mPresenter.deleteCollectionShop(mShopId);
                    } else {
                        mPresenter.collectionShop(mShopId);
                    }
                } else {
                    // Not logged in: sends the user to log in instead of calling the presenter.
                    LoginActivity.startMe(this);
                }
                break;
            case R.id.frame_category:
                ShopCategoryActivity.startMe(this, mShopId, getSearchType());
                break;
            case R.id.tv_contact:
                if (UserOperation.getInstance().isUserLogin()) {
                    MessageCenterActivity.startMe(this);
                } else {
                    LoginActivity.startMe(this);
                }
                break;
            case R.id.linear_notice_container:
                if (mShopMessageBean != null && mShopMessageBean.getNotice() != null) {
                    // Only notices that have a URL starting with http open in the web page;
                    // otherwise a tap on the notice does nothing.
                    if (!TextUtils.isEmpty(mShopMessageBean.getNotice().getNoticeUrl()) &&
                            mShopMessageBean.getNotice().getNoticeUrl().startsWith("http")) {
                        ShowHtml5Activity.startMe(this, mShopMessageBean.getNotice().getNoticeContent(),
                                mShopMessageBean.getNotice().getNoticeUrl());
                    }
                }
                break;
            case R.id.iv_close:
                // Removing the notice bar changes the space above the pager, so the pager is asked
                // to lay itself out again 300 ms later to take up the new height.
                mLinear_notice_container.setVisibility(View.GONE);
                mViewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mViewPager.requestLayout();
                    }
                }, 300);
                break;

            case R.id.txt_warehouse_name:
                // The name only shows a share icon when share info exists (set in
                // setShopMessageData); the same check here guards getShareInfoBean, which
                // dereferences these objects without checking.
                if (mShopMessageBean != null && mShopMessageBean.getShopInfo() != null
                        && mShopMessageBean.getShopInfo().getCommonShareInfo() != null) {
                    if (mShareDialog == null) {
                        mShareDialog = new DetailShareDialog(this);
                    }
                    mShareDialog.setType(MallInfoActivity.MALL_TYPE);
                    mShareDialog.setShareInfoBean(getShareInfoBean());
                }
                break;
        }
    }

    /**
     * EventBus delivers product lists posted under TAG_SHOP_LIST here; the newest list replaces
     * the one before.
     */
    @Subscriber(tag = TAG_SHOP_LIST)
    public void onGetProductsEvent(List<ProductBean> beanList) {
        this.beanList = beanList;

    }

    /**
     * Assumes mShopMessageBean and its shop info are non-null; the only caller checks both first.
     * The product list is attached only when it is non-empty, and the shop id, logo and name fill
     * the activity info.
     */
    private ShareInfoBean getShareInfoBean() {
        ShareInfoBean shareInfoBean = new ShareInfoBean();
        shareInfoBean.setShareInfo(mShopMessageBean.getShopInfo().getCommonShareInfo());
        ShareInfoBean.ActivityInfoBean infoBean = new ShareInfoBean.ActivityInfoBean();
        if (!ListUtils.isEmpty(beanList)) {
            shareInfoBean.setBean(beanList);
        }
        infoBean.setShopId(mShopId);
        infoBean.setProductIcon(mShopMessageBean.getShopInfo().getShopLogo());
        infoBean.setProductName(mShopMessageBean.getShopInfo().getShopName());
        shareInfoBean.setActivityInfo(infoBean);


        return shareInfoBean;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the favourite state and cart count update after the user comes
        // back from login or the cart. Logged-out users get neither request.
        if (UserOperation.getInstance().isUserLogin()) {
            mPresenter.checkCollection(mShopId);//检测是否收藏
            mPresenter.getCartNum();

        }
    }


    //获取搜索类型
    private String getSearchType() {
        // Maps the current page index to a search type: indexes 0, 1 and 2 give an empty string
        // and only index 3 gives "17". For example, being on the fourth page when search is tapped
        // passes "17".
        String searchType = "";
        int currentItem = mViewPager.getCurrentItem();
        switch (currentItem) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                searchType = "17";
                break;
        }
        return searchType;
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            // Created lazily and cached; bindData, onClick and onResume use mPresenter directly,
            // so they depend on this having been called before them.
            mPresenter = new ShopPresenter(this, this);
        }
        return mPresenter;
    }

    /**
     * Fixed four-page adapter. The fragment list index matches the titles array and the icon array
     * in initFragment, and getSearchType, clickReset and clickSure look up the current page by
     * this index.
     */
    class MyAdapter extends MyFragmentPagerAdapter {

        public ArrayList<BasicFragment> fragments = new ArrayList<>();
        String[] titles = new String[]{"全部商品", "活动促销", "新品上架", "拼团专区"};

        public MyAdapter(FragmentManager fm) {
            super(fm);
            // Kept in the outer field as well; the scroll view gets it as the first intercept
            // listener, because page 0 is shown without an onPageSelected call.
            shopAllProductsFragment = ShopAllProductsFragment.newInstance(mShopId);
            fragments.add(shopAllProductsFragment);
            fragments.add(HighReturnFragment.newInstance(mShopId, 2));
            fragments.add(ShopNewProductsFragment.newInstance(mShopId));
            mObservScrollView.setCanIntercepListener(shopAllProductsFragment);
            // Only the all-products and group fragments get the activity as ActionListener, so
            // only those two pages can open the filter drawer through clickFilter.
            shopAllProductsFragment.setActionListener(ShopActivity.this);
            GroupProductsFragment groupProductsFragment = GroupProductsFragment.newInstance(mShopId, 2);
            groupProductsFragment.setActionListener(ShopActivity.this);
            fragments.add(groupProductsFragment);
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

    @Override
    public void onScrollChanged(int scrollY) {
        //透明度处理
        float scale = (float) (scrollY - mObservScrollView.getmTopViewHeight() +
                mObservScrollView.getmStickHeight()) /
                mObservScrollView.getmStickHeight();
        // Clamped to 0 to 1 so the indicator animation only gets a valid fraction, whatever the
        // scroll position.
        if (scale > 1f) scale = 1f;
        else if (scale < 0) scale = 0;
        mIndicator.animView(scale);
    }

    @Override
    public void reloadDataIfNetworkError() {
        mPresenter.getShopMessage(mShopId, mShopType);
        // Every page fragment reloads along with the header request; the instanceof check lets
        // only BasicFragment pages be reloaded.
        for (Fragment fragment : mAdapter.fragments) {
            if (fragment instanceof BasicFragment) {
                ((BasicFragment) fragment).reloadData();
            }
        }
    }

    @Override
    public void setShopMessageFail(String errorDesc) {
        // Puts the screen into the base class's network-error state, whose retry path leads to
        // reloadDataIfNetworkError, and also shows the server's message.
        onNetworkError();
        ToastUtils.show(this, errorDesc);
    }

    @Override
    public void setShopMessageData(ShopMessageBean data) {
        // A null response changes nothing and leaves the header hidden if it was never filled.
        if (data == null) return;
        mShopMessageBean = data;
        WarehouseMessageBean.NoticeBean notice = data.getNotice();
        ShopMessageBean.MessageBean warehouseInfo = data.getShopInfo();
        // The discount list is always cleared, even when the new response has no discounts, so old
        // entries never stay on screen.
        mActivityDatas.clear();
        if (data.getShopDiscountList() != null) {
            mActivityDatas.addAll(data.getShopDiscountList());
        }
        mActivityAdapter.notifyDataSetChanged();
        // The expand toggle appears only with two or more discounts. With one discount, or none,
        // it is gone, since there is nothing more to expand.
        if (!ListUtils.isEmpty(data.getShopDiscountList())
                && data.getShopDiscountList().size() > 1) {
            mActivityToggle.setVisibility(View.VISIBLE);
        } else {
            mActivityToggle.setVisibility(View.GONE);
        }

        if (warehouseInfo != null) {
            mIvShopHead.setImageURI(warehouseInfo.getShopLogo());
            mTvShopName.setText(warehouseInfo.getShopName());
        }
        // The notice bar is shown only when the notice has text; a notice with only an icon or URL
        // hides it.
        if (notice != null && !TextUtils.isEmpty(notice.getNoticeContent())) {
            mLinear_notice_container.setVisibility(View.VISIBLE);
            mSvIcon.setImageURI(notice.getNoticeLeftIcon());
            mTvNoticeContent.setText(notice.getNoticeContent());
        } else {
            mLinear_notice_container.setVisibility(View.GONE);
        }
        if (warehouseInfo != null && warehouseInfo.getCommonShareInfo() != null) {//是否能分享
            Drawable rightDrawable = getResources().getDrawable(R.drawable.ic_shop_red_share);
            // setCompoundDrawables needs bounds set by hand, so the icon is sized to its intrinsic
            // width and height.
            rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
            mTvShopName.setCompoundDrawables(null, null, rightDrawable, null);
        } else {
            mTvShopName.setCompoundDrawables(null, null, null, null);
        }
        mObservScrollView.setVisibility(View.VISIBLE);
    }

    private SpannableString getSpanString(WarehouseMessageBean.RedPacketInfo redPacketInfo) {
        if (TextUtils.isEmpty(redPacketInfo.getMoney())) {
            return new SpannableString(redPacketInfo.getContent());
        } else {
            SpannableString result = new SpannableString(redPacketInfo.getContent() + "¥" + redPacketInfo.getMoney());
            result.setSpan(new ForegroundColorSpan(0xffDE3428),
                    result.length() - redPacketInfo.getMoney().length() - 1, result.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return result;
        }
    }

    @Override
    public void addToCart(int count) {
        // Badge rule: counts of zero or less hide the badge but keep its space, 1 to 99 show the
        // number, and anything above shows "99+" (for example 150 becomes "99+").
        if (count <= 0) {
            mTvCartTips.setVisibility(View.INVISIBLE);
        } else if (count <= 99) {
            mTvCartTips.setVisibility(View.VISIBLE);
            mTvCartTips.setText(count + "");
        } else {
            mTvCartTips.setVisibility(View.VISIBLE);
            mTvCartTips.setText("99+");
        }
    }

    @Override
    public void onCollectionShop(boolean isCollection) {
        // Sets the toggle to the server's favourite state; unlike a click, setChecked does not run
        // the click listener, so no new request is sent.
        mCollectionShop.setChecked(isCollection);
    }

    @Override
    public void onCollectionSuccess() {
        // Builds a toast with a custom layout, shown in the centre of the screen.
        View toastRoot = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_toast_center, null);
        ((TextView) toastRoot.findViewById(R.id.message)).setText("收藏成功～可以在我的\n查看收藏情况～");
        Toast toast = new Toast(this);
        toast.setView(toastRoot);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void onGetShopBusinessLicenseSuccess(final String photoUrl) {
        if (!TextUtils.isEmpty(photoUrl)) {
            // The viewer takes a list, so the single URL is wrapped in a one-item list.
            BrowsePhotoActivity.startMe(this, new ArrayList<String>() {
                {
                    add(photoUrl);
                }
            }, false);
        } else {
            showToast("没有营业执照信息~");
        }
    }


    @Override
    public void onClickBack() {
        // Back from the brand panel slides it out again.
        toggleSelectBrand();
    }

    @Override
    public void onMoreClickSure(List<ProductFilterBean> selectBrands) {
        // Confirming brands only refreshes the filter list; the filter is applied to the page only
        // when clickSure is tapped.
        mFilterListFragment.notifyDataChange();
    }

    @Override
    public void clickMore(FilterListBean filterListBean) {
        // Slides the brand panel in and loads it with the values of the filter group the user
        // chose to see more of.
        toggleSelectBrand();
        mSelectBrandFragment.onBrandListData(filterListBean.getValue());
    }

    @Override
    public void clickReset() {
        // The reset goes only to the current page, and only if it is attached and supports filter
        // actions; other pages ignore it.
        BasicFragment f = mAdapter.fragments.get(mViewPager.getCurrentItem());
        if (f.isAdded() && f instanceof ISelectFilterAction) {
            ISelectFilterAction iSelectFilterAction = (ISelectFilterAction) f;
            iSelectFilterAction.clickReset();
        }
    }

    @Override
    public void clickSure() {
        // A one-shot listener: the filter is applied only once the drawer has fully closed, and
        // the listener removes itself at once so it cannot run again on a later close.
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                mDrawerLayout.removeDrawerListener(this);
                hideSoftKey();
                Map<String, Object> map = new HashMap<>();
                // Bundles the price range and chosen filters under the keys the page fragment's
                // clickSure reads, and sends them to the page that is current when the drawer
                // closes.
                map.put("priceFrom", mFilterListFragment.getLowPrice());
                map.put("priceTo", mFilterListFragment.getHighPrice());
                map.put("filterList", mFilterListFragment.getFilterList());
                BasicFragment f = mAdapter.fragments.get(mViewPager.getCurrentItem());
                if (f.isAdded() && f instanceof ISelectFilterAction) {
                    ISelectFilterAction iSelectFilterAction = (ISelectFilterAction) f;
                    iSelectFilterAction.clickSure(map);
                }
            }
        });
        mDrawerLayout.closeDrawer(Gravity.RIGHT);
    }

    @Override
    public void clickFilter(FilterEntity filterEntity) {
        // Old brand data is cleared before the new filter is loaded, so entries from an earlier
        // page or search do not mix in, and then the drawer opens.
        mFilterListFragment.clearBrandListData();
        mFilterListFragment.setBrandListData(filterEntity);
        mDrawerLayout.openDrawer(Gravity.RIGHT);
    }

    private void toggleSelectBrand() {
        // The panel slides between off-screen right (translationX equal to its width) and 0. It is
        // hidden only when the slide-out ends and shown before the slide-in starts, so it stays
        // visible during both animations.
        if (mFlContainer.getVisibility() == View.VISIBLE) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mFlContainer, "translationX", 0, mFlContainer.getWidth());
            animator.start();
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mFlContainer.setVisibility(View.INVISIBLE);
                }
            });
        } else {
            mFlContainer.setVisibility(View.VISIBLE);
            ObjectAnimator.ofFloat(mFlContainer, "translationX", mFlContainer.getWidth(), 0).start();
        }
    }

    private void initCart() {
        // Adding the button to the window's content frame puts it on top of the whole layout: 50
        // dp square, placed bottom-left with a 60 dp bottom margin and a 15 dp left margin.
        FrameLayout contentContent = (FrameLayout) findViewById(android.R.id.content);
        FrameLayout carLayout = (FrameLayout) View.inflate(this, R.layout.product_list_cart, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(MyDisplayMetrics
                .dpToPxInt(50), MyDisplayMetrics.dpToPxInt(50), Gravity.LEFT | Gravity
                                                                          .BOTTOM);
        layoutParams.bottomMargin = MyDisplayMetrics.dpToPxInt(60);
        layoutParams.leftMargin = MyDisplayMetrics.dpToPxInt(15);
        contentContent.addView(carLayout, layoutParams);
        mTvCartTips = (TextView) carLayout.findViewById(R.id.gwcTips);
        carLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopCartActivity.startMe(ShopActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While the filter drawer is open, back closes it instead of leaving the page; this is
        // needed because the drawer is locked open.
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Static launcher; the extras it writes are read back in getDataFromIntent.
     */
    public static void startMe(Context context, String shopId, String shopType) {
        Intent intent = new Intent(context, ShopActivity.class);
        intent.putExtra(SHOP_ID, shopId);
        intent.putExtra(SHOP_TYPE, shopType);
        context.startActivity(intent);
    }
}
