/*
 * Shows a shop's home screen: a header with logo, name, distance, discount list and notice, a
 * sticky tab strip, and paged product lists, plus a right-side filter drawer and a floating cart
 * button. The presenter's shop response drives the build: setShopMessageData fills the header and
 * calls initFragment, which picks two or four tabs from the shop's product flag, and only then
 * shows the scroll view. Scroll callbacks fade the search bar and animate the tab strip. Filter
 * picks from a page open the drawer, and confirming it passes the chosen filters back to the page
 * that is showing.
 */
package com.eldatia.mobile_mall.module.mall_owner.mall.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.RelativeLayout;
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
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.home.widget.BgRelativeLayout;
import com.eldatia.mobile_mall.module.mall_owner.index.fragment.NearShopAllProductsFragment;
import com.eldatia.mobile_mall.module.mall_owner.index.fragment.PresellProductsFragment;
import com.eldatia.mobile_mall.module.mall_owner.index.fragment.SelectiveProductsFragment;
import com.eldatia.mobile_mall.module.o2o.warehouse.adapter.WarehouseActivityListAdapter;
import com.eldatia.mobile_mall.module.o2o.warehouse.fragment.GroupProductsFragment;
import com.eldatia.mobile_mall.module.o2o.warehouse.interfaces.ISelectFilterAction;
import com.eldatia.mobile_mall.module.order.adapter.MyFragmentPagerAdapter;
import com.eldatia.mobile_mall.module.product.activity.DetailShareDialog;
import com.eldatia.mobile_mall.module.product.fragment.FilterListFragment;
import com.eldatia.mobile_mall.module.product.fragment.SelectBrandFragment;
import com.eldatia.mobile_mall.module.product.interfaces.ActionListener;
import com.eldatia.mobile_mall.module.shop.activity.SearchShopProductActivity;
import com.eldatia.mobile_mall.module.shop.activity.ShopCategoryActivity;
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

/**
 * Implements several callback interfaces so it can act as the presenter's view, the scroll view's
 * listener, and the listener for the brand panel, the filter list and the product pages.
 */
public class MallInfoActivity extends BasicActivity implements ShopObservableScrollView.Callbacks, IShopView,SelectBrandFragment.SelectBrandActionListener,
		FilterListFragment.SelectListActionListener, ActionListener {

    /**
     * Intent extra keys; getDataFromIntent also reuses SHOP_ID and SHOP_TYPE as keys in the
     * request parameter map.
     */
    public static final String SHOP_ID = "shopId";
    public static final String SHOP_TYPE = "shopType";
    public static final String INDEX = "index";
    private ImageView mIvBack;
    private ToggleButton mCollectionShop;
    //分享弹窗类型
    public static String MALL_TYPE = "mall_type";

    /**
     * Created lazily by getPresenter and reused for every shop, collection and cart request.
     */
    ShopPresenter mPresenter;
    String mShopType;
    String mShopId;
    /**
     * Tab to select once the pages exist; it defaults to 0 when the intent lacks the extra.
     */
    private int index;

    SimpleDraweeView mIvShopHead;
    TextView mTvShopName, mTvDistance;
    ToggleButton mActivityToggle;
    ListView mActivityListView;
    /**
     * Stays null until the first successful shop response, so code that reads its fragments has to
     * tolerate or avoid that state.
     */
    MyAdapter mAdapter;

    private RelativeLayout mRl_search_container;
    private TextView mTvSearch;
    IconTextViewPagerIndicator mIndicator;
    ShopObservableScrollView mObservScrollView;
    ViewPager mViewPager;

    WarehouseActivityListAdapter mActivityAdapter;
    /**
     * Backing list owned by mActivityAdapter; it is cleared and refilled in place so the adapter
     * keeps the same list reference.
     */
    List<WarehouseListEntity.DiscountInfo> mActivityDatas;

    private TextView mTvCartTips;
    private TextView mTvContact;

    private DrawerLayout mDrawerLayout;
    private FrameLayout mFlContainer;
    private SelectBrandFragment mSelectBrandFragment;
    private FilterListFragment mFilterListFragment;
    private FrameLayout mFrameCategory;
    LinearLayout mLinear_notice_container;
    SimpleDraweeView mSvIcon;
    ImageView mIvClose;
    TextView mTvNoticeContent;
    private DetailShareDialog mShareDialog;
    /**
     * Latest shop response; the share and notice click handlers read it and do nothing while it is
     * null.
     */
    private ShopMessageBean mShopMessageBean;
    String mUserId;
    /**
     * Product list delivered over the event bus; when it is non-empty it is attached to the shop
     * share data.
     */
    private List<ProductBean> beanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //透明状态栏
        setStatusBarTransparent(true);
        // Registers before super.onCreate, so the event subscriber is live before the base class
        // runs its setup hooks; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_near_shop);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Looks up the views, keeps the filter drawer locked shut, adds the brand and filter fragments
     * to their containers, and attaches the floating cart button.
     */
    @Override
    public void initView() {
        mRl_search_container = (RelativeLayout) findViewById(R.id.rl_search_container);
        mCollectionShop = (ToggleButton) findViewById(R.id.collectionShop);
        mTvDistance = (TextView) findViewById(R.id.txt_warehouse_distance);
        //优惠活动
        mActivityToggle = (ToggleButton) findViewById(R.id.toggle_activity);
        mIvBack = (ImageView) findViewById(R.id.img_search_back);
        mTvSearch = (TextView) findViewById(R.id.txt_global_search);
        BgRelativeLayout header = (BgRelativeLayout) findViewById(R.id.id_stickynavlayout_topview);
        header.setImageSizeByView();
        //公告
        mLinear_notice_container = (LinearLayout) findViewById(R.id.linear_notice_container);
        mSvIcon = (SimpleDraweeView) findViewById(R.id.sv_notice_icon);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mTvNoticeContent = (TextView) findViewById(R.id.tv_notice_content);
        mFrameCategory = (FrameLayout) findViewById(R.id.frame_category);
        //联系客服
        mTvContact = (TextView) findViewById(R.id.tv_contact);
        mIvShopHead = (SimpleDraweeView) findViewById(R.id.img_warehouse_icon);
        mTvShopName = (TextView) findViewById(R.id.txt_warehouse_name);
        mActivityListView = (ListView) findViewById(R.id.listview);
        mObservScrollView = (ShopObservableScrollView) findViewById(R.id.observable_scrollview);
        // Passes the search bar and notice strip to the scroll view, which positions them while
        // the page scrolls.
        mObservScrollView.setFlowView(mRl_search_container,mLinear_notice_container);
        mIndicator = (IconTextViewPagerIndicator) findViewById(R.id.id_stickynavlayout_indicator);
        mViewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed so an edge swipe cannot open the drawer; only clickFilter opens it, in
        // code.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mFlContainer = (FrameLayout) findViewById(R.id.select_brand_container);
        mSelectBrandFragment = new SelectBrandFragment();
        mSelectBrandFragment.setSelectBrandActionListener(this);
        // A single transaction adds both the brand fragment and the filter fragment, and it is
        // committed once below.
        FragmentTransaction fragmentTransaction = getFragmentTransaction();
        fragmentTransaction.add(R.id.select_brand_container,mSelectBrandFragment);
        mFilterListFragment = new FilterListFragment();
        mFilterListFragment.setSelectFilterListActionListener(this);
        // Commits even if state has already been saved, so the drawer fragments are still added
        // when setup runs late.
        fragmentTransaction.add(R.id.filter_list_container, mFilterListFragment).commitAllowingStateLoss();
        initCart();
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        // Shop id and type may be null when the extras are missing; both are sent unchanged to the
        // presenter.
        mShopId = intent.getStringExtra(SHOP_ID);
        mShopType = intent.getStringExtra(SHOP_TYPE);
        index = intent.getIntExtra(INDEX, 0);
        params.put(SHOP_ID, mShopId);
        params.put(SHOP_TYPE, mShopType);
    }

    /**
     * Builds the pager and tab strip only on the first call; later shop responses leave the pages
     * untouched, so the product flag from the first response decides the tab count.
     */
    private void initFragment(boolean hasProduct) {
        if(mAdapter == null){
            mAdapter = new MyAdapter(getSupportFragmentManager(), hasProduct);
            mViewPager.setAdapter(mAdapter);
            int[] indctor;
            // The icon array must be the same length as the adapter's titles: four icons for the
            // four-tab layout and two for the two-tab layout.
            if (hasProduct) {
                indctor = new int[]{R.drawable.selector_near_shop_indicator_three, R.drawable.selector_near_shop_indicator_two, R.drawable.selector_near_shop_indicator_one,R.drawable.selector_near_shop_indicator_four};
            } else {
                indctor = new int[]{R.drawable.selector_near_shop_indicator_three, R.drawable.selector_near_shop_indicator_two};
            }
            mIndicator.setTextColor(0xff333333, 0xff7262fe);
            mIndicator.setIndicatorColor(0xff7262fe);
            String[] titleArray = new String[mAdapter.titles.size()];
            String[] titles = mAdapter.titles.toArray(titleArray);
            mIndicator.setTitles(mViewPager,  titles, indctor);
            mIndicator.setmIsNeedIndicator(true);
            // Index 0 is the pager's default, so a jump happens only for a later tab.
            if (index > 0) {
                mViewPager.setCurrentItem(index);
            }
        }
    }

    @Override
    public void bindData() {
        // Sets up an empty discount list, hides the scroll view until setShopMessageData makes it
        // visible, then asks for the shop data.
        setPageTitle("周边好货商家首页");
        mActivityDatas = new ArrayList<>();
        mActivityAdapter = new WarehouseActivityListAdapter(this, mActivityDatas, R.layout.item_warehouse_activity);
        mActivityAdapter.setShowLine(1);
        mActivityListView.setAdapter(mActivityAdapter);
        mObservScrollView.setVisibility(View.INVISIBLE);
        mPresenter.getShopMessage(mShopId, mShopType);
    }

    /**
     * 设置界面监听
     */
    @Override
    public void setListener() {
        // Each of these views is routed to the shared onClick switch below.
        mTvShopName.setOnClickListener(this);
        mCollectionShop.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
        mFrameCategory.setOnClickListener(this);
        mTvContact.setOnClickListener(this);
        mLinear_notice_container.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        mObservScrollView.setCallbacks(this);
        //展开/收起优惠活动
        mActivityToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switches the discount list between collapsed and expanded; the toggle is visible
                // only when there are at least two discounts.
                mActivityAdapter.setExpand(isChecked);
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Hands scroll interception to the fragment now showing; this cast expects every
                // page fragment to implement CanInterceptListener.
                mObservScrollView.setCanIntercepListener((ShopObservableScrollView.CanInterceptListener) mAdapter.fragments.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Unlocks the drawer while it is open so the user can swipe or tap it shut, then locks it
        // again once it has closed.
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_global_search:
                SearchShopProductActivity.startMe(this, mShopId, getSearchType());
                break;
            case R.id.collectionShop://收藏商家
                // CompoundButton flips its checked state before the click listener runs, so an
                // unchecked state here means the user has just removed the shop from their
                // collection.
                if (UserOperation.getInstance().isUserLogin()) {
                    if(!mCollectionShop.isChecked()){
                        //取消收藏
                        mPresenter.deleteCollectionShop(mShopId);
                    }else {
                        //收藏店铺
                        mPresenter.collectionShop(mShopId);
                    }
                } else {
                    LoginActivity.startMe(this);
                }
                break;
            case R.id.img_search_back:
                onBackPressed();
                break;
            case R.id.frame_category:
                ShopCategoryActivity.startMe(this, mShopId, getSearchType());
                break;
            // Hides the notice strip, then asks the pager for a new layout 300 ms later.
            case R.id.iv_close:
                //用户点击关闭
                mLinear_notice_container.setVisibility(View.GONE);
                mViewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mViewPager.requestLayout();
                    }
                },300);
                break;
            case R.id.linear_notice_container:
                //点击跳转到h5
                if (mShopMessageBean != null && mShopMessageBean.getNotice() != null) {
                    // Opens the notice page only when the URL starts with "http", which also
                    // covers "https", and uses the notice text as the page title.
                    if (!TextUtils.isEmpty(mShopMessageBean.getNotice().getNoticeUrl()) && mShopMessageBean.getNotice().getNoticeUrl().startsWith("http")) {
                        ShowHtml5Activity.startMe(this, mShopMessageBean.getNotice().getNoticeContent(), mShopMessageBean.getNotice().getNoticeUrl());
                    }
                }
                break;
            case R.id.txt_warehouse_name:
                //分享店铺
                if (mShopMessageBean != null && mShopMessageBean.getShopInfo() != null) {
                    if (mShopMessageBean.getShopInfo().getCommonShareInfo() != null) {
                        // Built once and reused; every tap passes the dialog a freshly built share
                        // payload.
                        if(mShareDialog == null){
                            mShareDialog = new DetailShareDialog(this);
                        }
                        mShareDialog.setType(MALL_TYPE);
                        mShareDialog.setShareInfoBean(getShareInfoBean());
                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * Expects mShopMessageBean and its shop info to be non-null, which the share click handler
     * checks before calling this. The shop's id, logo and name go into the activity block.
     */
    private ShareInfoBean getShareInfoBean() {
        ShareInfoBean shareInfoBean = new ShareInfoBean();
        shareInfoBean.setShareInfo(mShopMessageBean.getShopInfo().getCommonShareInfo());
        ShareInfoBean.ActivityInfoBean activityInfoBean = new ShareInfoBean.ActivityInfoBean();
        if(!ListUtils.isEmpty(beanList)){
            shareInfoBean.setBean(beanList);
        }
        activityInfoBean.setShopId(mShopId);
        activityInfoBean.setProductIcon(mShopMessageBean.getShopInfo().getShopLogo());
        activityInfoBean.setProductName(mShopMessageBean.getShopInfo().getShopName());
        shareInfoBean.setActivityInfo(activityInfoBean);
        return shareInfoBean;
    }

    /**
     * Turns the current page position into a type code for search and category screens: pages 0, 1
     * and 3 get fixed codes, and page 2 or any other position gets an empty string.
     */
    private String getSearchType(){
        int i = mViewPager.getCurrentItem();
        String type = "";
        switch (i){
            case 0:
                type = "5";
                break;
            case 1:
                type = "4";
                break;
            case 2:
                break;
            case 3:
                type = "17";
                break;
        }
        return type;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on the first, so returning from the login screen
        // refreshes the collection state and the cart badge.
        if(UserOperation.getInstance().isUserLogin()){
            //获取商家是否已经被收藏
            mPresenter.checkCollection(mShopId);
            //获取购物车数量
            mPresenter.getCartNum();
        }
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new ShopPresenter(this, this);
        }
        return mPresenter;
    }

    /**
     * The tab strip's animation ratio rises from 0 to 1 over the last stick-height pixels before
     * the header scrolls away. The search bar's white fill fades in over the full header height.
     * Example: header 600, stick 100, y 550 gives ratio (550-600+100)/100 = 0.5 and alpha 550/600
     * ≈ 0.92, about 233 of 255.
     */
    @Override
    public void onScrollChanged(int y) {
        float moveRatio = (float) (y - mObservScrollView.getmTopViewHeight() + mObservScrollView.getmStickHeight()) / mObservScrollView.getmStickHeight();
        if (moveRatio > 1) {
            moveRatio = 1;
        } else if (moveRatio < 0) {
            moveRatio = 0;
        }
        mIndicator.animView(moveRatio);
        float alpha = (float) y / mObservScrollView.getmTopViewHeight();
        if (alpha > 1) {
            alpha = 1;
        } else if (alpha < 0) {
            alpha = 0;
        }
        mRl_search_container.setBackgroundColor(Color.argb((int) (alpha * 255), 255, 255, 255));
    }

    @Override
    public void reloadDataIfNetworkError() {
        mPresenter.getShopMessage(mShopId, mShopType);
        if (mAdapter != null) {
            for (BasicFragment fragment : mAdapter.fragments) {
                fragment.reloadData();
            }
        }
    }

    /**
     * 获取商家信息失败
     */
    @Override
    public void setShopMessageFail(String message) {
        onNetworkError();
        ToastUtils.show(this, message);
    }

    /**
     * 获取商家信息成功
     */
    @Override
    public void setShopMessageData(ShopMessageBean data) {
        // A null response is ignored, so the scroll view stays hidden and no pages are built.
        if(data == null){
            return;
        }
        // mUserId is null when the response has no shop info.
        mUserId = data.getShopInfo() != null ? data.getShopInfo().getUserId() : null;
        this.mShopMessageBean = data;
        WarehouseMessageBean.NoticeBean notice = data.getNotice();
        ShopMessageBean.MessageBean shopInfo = data.getShopInfo();
        mActivityDatas.clear();
        // The discount list is copied into the adapter's existing list, so the adapter keeps the
        // same reference.
        mActivityDatas.addAll(data.getShopDiscountList());
        mActivityAdapter.notifyDataSetChanged();
        // Shows the expand toggle only with at least two discounts; with one or none there is
        // nothing to expand.
        if(!ListUtils.isEmpty(data.getShopDiscountList()) && data.getShopDiscountList().size() > 1){
            mActivityToggle.setVisibility(View.VISIBLE);
        }else{
            mActivityToggle.setVisibility(View.GONE);
        }
        if (shopInfo != null) {
            mIvShopHead.setImageURI(shopInfo.getShopLogo());
            mTvShopName.setText(shopInfo.getShopName());
            // Hides the distance when the value is empty; otherwise shows it after a fixed prefix.
            if(TextUtils.isEmpty(shopInfo.getDistanceStr())){
                mTvDistance.setVisibility(View.GONE);
            }else {
                mTvDistance.setVisibility(View.VISIBLE);
                mTvDistance.setText("距离"+shopInfo.getDistanceStr());
            }
            //装修背景
            if (shopInfo.getDecorationInfo() != null) {
                // Replaces the header background only when the decoration info has a non-empty
                // photo URL, so the default background stays otherwise.
                BgRelativeLayout header = (BgRelativeLayout) findViewById(R.id.id_stickynavlayout_topview);
                if (!TextUtils.isEmpty(shopInfo.getDecorationInfo().getBgPhoto())) {
                    header.setImageUri(shopInfo.getDecorationInfo().getBgPhoto());
                }
            }

        }
        //公告
        if (notice != null && !TextUtils.isEmpty(notice.getNoticeContent())) {//显示公告模块
            // The notice strip is shown only when there is notice text; the icon and text come
            // from the same notice object.
            mLinear_notice_container.setVisibility(View.VISIBLE);
            mSvIcon.setImageURI((notice.getNoticeLeftIcon()));
            mTvNoticeContent.setText(notice.getNoticeContent());
        } else {//隐藏公告模块
            mLinear_notice_container.setVisibility(View.GONE);
        }
        //有分享信息时在店铺名右侧显示分享图标
        if (shopInfo != null && shopInfo.getCommonShareInfo() != null) {
            // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are
            // set to the drawable's own size first.
            Drawable drawable = getResources().getDrawable(R.drawable.ic_share_mall_shop);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mTvShopName.setCompoundDrawables(null,null,drawable,null);
        }else{
            mTvShopName.setCompoundDrawables(null,null,null,null);
        }
        String hasProducts = shopInfo != null ? shopInfo.getHasProducts() : null;//是1:有精选商品 ; 否:0
        // Only the exact string "1" picks the four-tab layout; null, "0" or any other value gives
        // two tabs.
        initFragment("1".equals(hasProducts));
        // The page is revealed only after the header and pages are filled.
        mObservScrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Adds "¥" and the amount after the content and colours that tail. Example: content "Save" and
     * money "10" give "Save¥10", length 7, with the span from 7-2-1 = 4 to 7 covering "¥10". An
     * empty amount returns the content alone.
     */
    private SpannableString getSpanString(WarehouseMessageBean.RedPacketInfo redPacketInfo) {
        if (TextUtils.isEmpty(redPacketInfo.getMoney())) {
            return new SpannableString(redPacketInfo.getContent());
        }
        SpannableString ss = new SpannableString(redPacketInfo.getContent() + "¥" + redPacketInfo.getMoney());
        ss.setSpan(new ForegroundColorSpan(0xffde3428), ss.length() - redPacketInfo.getMoney().length() - 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * 更新购物车数量
     * @param gwcTips 购物车数量
     */
    @Override
    public void addToCart(int gwcTips) {
        // Zero or less hides the badge but keeps its space, 1 to 99 shows the count, and above 99
        // shows "99+". For example, 150 shows "99+".
        if (gwcTips <= 0){
            mTvCartTips.setVisibility(View.INVISIBLE);
        }else if (gwcTips <=99){
            mTvCartTips.setVisibility(View.VISIBLE);
            mTvCartTips.setText(gwcTips + "");
        }else {
            mTvCartTips.setVisibility(View.VISIBLE);
            mTvCartTips.setText("99+");
        }
    }

    @Override
    public void onCollectionShop(boolean isCollection) {
        // Updates the toggle to the server's collection state after the presenter's check in
        // onResume.
        mCollectionShop.setChecked(isCollection);
    }

    /**
     * 收藏成功
     */
    @Override
    public void onCollectionSuccess() {
        // Shows the success message in a custom layout centred on screen rather than as a plain
        // default toast.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View toastView = inflater.inflate(R.layout.layout_toast_center, null);
        TextView tv = (TextView) toastView.findViewById(R.id.message);
        tv.setText("收藏成功～可以在我的\n查看收藏情况～");
        Toast toast = new Toast(this);
        toast.setView(toastView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

    }

    /**
     * The titles and fragments lists are parallel, so each index is one tab's title and its page.
     * With products the pages are presale, selected, all products and group buying; without
     * products only the first two appear.
     */
    class MyAdapter extends MyFragmentPagerAdapter {

        List<String> titles = new ArrayList<>();
        public ArrayList<BasicFragment> fragments = new ArrayList<>();
        private boolean hasProduct;

        public MyAdapter(FragmentManager supportFragmentManager, boolean hasProduct) {
            super(supportFragmentManager);
            this.hasProduct = hasProduct;
            NearShopAllProductsFragment allProductsFragment = NearShopAllProductsFragment.newInstance(mShopId);
            SelectiveProductsFragment selectiveFragment =  SelectiveProductsFragment.newInstance(mShopId);
            PresellProductsFragment preSellFragment =  PresellProductsFragment.newInstance(mShopId);
            if (hasProduct) {
                titles.add("商超预售");
                titles.add("蜘点优选");
                titles.add("城主特供");
                titles.add("拼团专区");
                fragments.add(preSellFragment);
                fragments.add(selectiveFragment);
                fragments.add(allProductsFragment);
                GroupProductsFragment productsFragment = GroupProductsFragment.newInstance(mShopId, 3);
                fragments.add(productsFragment);
                // The first page starts as the scroll view's intercept target, because
                // onPageSelected only fires when the page changes.
                mObservScrollView.setCanIntercepListener(preSellFragment);
                allProductsFragment.setActionListener(MallInfoActivity.this);
                preSellFragment.setActionListener(MallInfoActivity.this);
                selectiveFragment.setActionListener(MallInfoActivity.this);
                productsFragment.setActionListener(MallInfoActivity.this);
            } else {
                titles.add("商超预售");
                titles.add("蜘点优选");
                fragments.add(preSellFragment);
                fragments.add(selectiveFragment);
                mObservScrollView.setCanIntercepListener(preSellFragment);
                // In the two-tab layout only the selected-products page gets this activity as its
                // filter listener.
                selectiveFragment.setActionListener(MallInfoActivity.this);
            }
        }

        @Override
        public int getCount() {
            // The page count follows the fragments list, which matches the titles list length.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the right-side filter drawer first and leaves the page
        // only when the drawer is shut.
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Required by IShopView; this screen does nothing with the licence URL.
     */
    @Override
    public void onGetShopBusinessLicenseSuccess(String licenseUrl) {
    }

    public static void startMe(Context context, String shopId, String shopType) {
        // Both launch helpers open MallInfoV2Activity instead of this class.
        MallInfoV2Activity.startMe(context, shopId, shopType);
    }

    public static void startMe(Context context, String shopId, String shopType, int currentIndex) {
        // Opens the same screen as the overload above.
        MallInfoV2Activity.startMe(context, shopId, shopType);
    }

    /**
     * Adds a 50dp square cart button to the window's content root, anchored bottom-left 60dp up
     * and 15dp in, so it floats above the page. It also sets mTvCartTips, which addToCart needs;
     * initView calls this method.
     */
    private void initCart(){
        FrameLayout rootLayout = (FrameLayout) findViewById(android.R.id.content);
        FrameLayout cartLayout = (FrameLayout) FrameLayout.inflate(this, R.layout.product_list_cart, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(MyDisplayMetrics.dpToPxInt(50), MyDisplayMetrics.dpToPxInt(50), Gravity.BOTTOM | Gravity.LEFT);
        layoutParams.bottomMargin = MyDisplayMetrics.dpToPxInt(60);
        layoutParams.leftMargin = MyDisplayMetrics.dpToPxInt(15);
        rootLayout.addView(cartLayout, layoutParams);
        mTvCartTips = (TextView) cartLayout.findViewById(R.id.gwcTips);
        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShopCartActivity.startMe(MallInfoActivity.this);
            }

        });
    }

    @Override
    public void onClickBack() {
        // The brand panel's back button slides the panel back out.
        toggleSelectBrand();
    }

    @Override
    public void onMoreClickSure(List<ProductFilterBean> list) {
        // After a "more" selection is confirmed, the filter list redraws to show the chosen
        // values.
        mFilterListFragment.notifyDataChange();
    }

    @Override
    public void clickMore(FilterListBean item) {
        // Slides the brand panel in and fills it with the values of the tapped filter group.
        toggleSelectBrand();
        mSelectBrandFragment.onBrandListData(item.getValue());
    }

    @Override
    public void clickReset() {
        // Forwards the reset to the visible page only when that fragment is attached and can take
        // filter actions.
        BasicFragment fragment = mAdapter.fragments.get(mViewPager.getCurrentItem());
        if (fragment.isAdded() && fragment instanceof ISelectFilterAction) {
            ((ISelectFilterAction) fragment).clickReset();
        }
    }

    @Override
    public void clickSure() {
        // Sends the filters only after the drawer has fully closed. The listener removes itself
        // first, so repeated taps on the confirm button do not stack listeners that each send the
        // filters again.
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                mDrawerLayout.removeDrawerListener(this);
                hideSoftKey();
                // The price range and the chosen filter list go to the visible page in a new map.
                Map<String, Object> params = new HashMap<>();
                params.put("priceFrom", mFilterListFragment.getLowPrice());
                params.put("priceTo", mFilterListFragment.getHighPrice());
                params.put("filterList", mFilterListFragment.getFilterList());
                BasicFragment fragment = mAdapter.fragments.get(mViewPager.getCurrentItem());
                if (fragment.isAdded() && fragment instanceof ISelectFilterAction) {
                    ((ISelectFilterAction) fragment).clickSure(params);
                }
            }
        });
        mDrawerLayout.closeDrawer(Gravity.RIGHT);
    }

    @Override
    public void clickFilter(FilterEntity item) {
        // Clears any earlier brand data before loading the tapped filter, then opens the locked
        // drawer from code.
        mFilterListFragment.clearBrandListData();
        mFilterListFragment.setBrandListData(item);
        mDrawerLayout.openDrawer(Gravity.RIGHT);
    }

    /**
     * Receives product lists posted with this tag and keeps the most recent one for sharing.
     */
    @Subscriber(tag = "mall_info_tag")
    public void onGetProductsEvent(List<ProductBean> beanList){
        this.beanList = beanList;
    }

    /**
     * Slides the brand panel by its own width. Hiding it with INVISIBLE rather than GONE keeps its
     * measured width, so the next slide-in starts from the right offset instead of from 0.
     */
    private void toggleSelectBrand(){
        if (mFlContainer.getVisibility() == View.VISIBLE) {
            final ObjectAnimator animator = ObjectAnimator.ofFloat(mFlContainer, "translationX", 0,mFlContainer.getWidth());
            animator.start();
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mFlContainer.setVisibility(View.INVISIBLE);
                }
            });
        } else {
            mFlContainer.setVisibility(View.VISIBLE);
            final ObjectAnimator animator = ObjectAnimator.ofFloat(mFlContainer, "translationX", mFlContainer.getWidth(),0);
            animator.start();
        }
    }
}
