/*
 * Shows one shop's home screen. It reads the shop id from its arguments, asks
 * WarehouseHomePresenter for the shop data, and builds a tabbed ViewPager of product pages from
 * flags in the reply. As the AppBarLayout collapses, the header fades and the icons switch between
 * white and dark. A child filter list sits in a right-side drawer that only code can open, next to
 * a brand panel that slides in. Filter and cart events from the product pages come back to this
 * class through listener interfaces. A cart add can fly a snapshot of the item along a curve to
 * the cart badge, and the badge count is updated after a pulse animation.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.databases.business.CacheConfigOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.o2o.shopping_car.activity.SingleO2oShopCarActivity;
import com.eldatia.mobile_mall.module.o2o.warehouse.activity.SearchWarehouseProductActivity;
import com.eldatia.mobile_mall.module.o2o.warehouse.interfaces.IItemActionListener;
import com.eldatia.mobile_mall.module.o2o.warehouse.interfaces.ISelectFilterAction;
import com.eldatia.mobile_mall.module.o2o.warehouse.presenter.WarehouseHomePresenter;
import com.eldatia.mobile_mall.module.o2o.warehouse.view.IWarehouseHomeView;
import com.eldatia.mobile_mall.module.order.adapter.MyFragmentPagerAdapter;
import com.eldatia.mobile_mall.module.product.fragment.FilterListFragment;
import com.eldatia.mobile_mall.module.product.fragment.SelectBrandFragment;
import com.eldatia.mobile_mall.module.product.interfaces.ActionListener;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.SobotUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.common_entity.FragmentParamBean;
import com.torsanix.model.o2o_entity.warehouse_entity.ShopMessageBean;
import com.torsanix.model.product_entity.FilterEntity;
import com.torsanix.model.product_entity.FilterListBean;
import com.torsanix.model.product_entity.ProductFilterBean;
import com.torsanix.ui.MyTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the callback target for the brand panel, the filter list and each product page, so all
 * of their actions meet here and are sent to the page the pager is showing.
 */
public class WarehouseHomeFragment extends BasicFragment implements IWarehouseHomeView,
        SelectBrandFragment.SelectBrandActionListener, FilterListFragment.SelectListActionListener,
        ActionListener, IItemActionListener {
    private TextView mTvSearch;
    private DrawerLayout mDrawerLayout;
    private FrameLayout mFlContainer;
    private MyTabLayout mTab;
    private ViewPager mViewPager;
    private SimpleDraweeView mShopBg;
    private View mShopView;
    private ImageView mScrollBg;
    private View mDimView;
    private AppBarLayout mAppBarLayout;

    /**
     * Header height in pixels, used as the divisor for the fade ratio in the offset listener; it
     * is re-read after layout because the measured height is 0 before the first layout pass.
     */
    float shopViewHeight;
    /**
     * True only while the app bar is fully expanded (offset 0); pages get pull-to-refresh enabled
     * from this flag.
     */
    private boolean mIsOpend;
    /**
     * Stays null until setShopInfo builds the tabs, which is why the offset listener checks it
     * before use.
     */
    private MyAdapter mAdapter;
    private SimpleDraweeView mShopSdv;
    private TextView mTvCartTips;
    private TextView mTvShopName;
    private TextView mTvNoticeContent;
    private ImageView mCartIv;
    private FrameLayout mCarContainer;
    /**
     * 店铺id
     */
    private String mShopId;
    /**
     * Config part of the shop reply; null until a reply with config arrives.
     */
    private ShopMessageBean.ShopInfo mShopMessageBean;
    /**
     * 是否打烊
     */
    private boolean mIsRest;
    private ImageView mIvSmallProgram;
    private ImageView mIvBack;
    private ImageView mCustomServiceIv;
    private SelectBrandFragment mSelectBrandFragment;
    private FilterListFragment mFilterListFragment;
    /**
     * Set only by getPresenter, which must run before bindData and onResume use it.
     */
    private WarehouseHomePresenter mPresenter;

    /**
     * Inflates the layout, caches the views and attaches the brand panel and filter list as child
     * fragments before returning the root view.
     */
    @Override
    public View initView() {
        View v = View.inflate(getActivity(), R.layout.fragment_warehoue_home, null);
        mTvSearch = (TextView) v.findViewById(R.id.txt_global_search);
        mIvBack = (ImageView) v.findViewById(R.id.img_search_back);
        mShopSdv = (SimpleDraweeView) v.findViewById(R.id.sdv_head);
        mShopBg = (SimpleDraweeView) v.findViewById(R.id.sdv_shop_bg);
        mTvCartTips = (TextView) v.findViewById(R.id.gwcTips);
        mCartIv = (ImageView) v.findViewById(R.id.iv_cart);
        mCarContainer = (FrameLayout) v.findViewById(R.id.frame_cart_container);
        mTvShopName = (TextView) v.findViewById(R.id.txt_warehouse_name);
        mTvNoticeContent = (TextView) v.findViewById(R.id.tv_notice);
        mIvSmallProgram = (ImageView) v.findViewById(R.id.iv_small_program);
        mAppBarLayout = (AppBarLayout) v.findViewById(R.id.appbar);
        mCustomServiceIv = (ImageView) v.findViewById(R.id.iv_msg);
        mTab = (MyTabLayout) v.findViewById(R.id.tab);
        mViewPager = (ViewPager) v.findViewById(R.id.viewpager);
        mShopView = v.findViewById(R.id.id_stickynavlayout_topview);
        mScrollBg = (ImageView) v.findViewById(R.id.iv_shop_scroll_bg);
        mDimView = v.findViewById(R.id.dim_view);
        mDrawerLayout = (DrawerLayout) v.findViewById(R.id.drawer_layout);
        // With the drawer locked closed the user cannot swipe it open, but openDrawer from
        // clickFilter still opens it.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        mFlContainer = (FrameLayout) v.findViewById(R.id.select_brand_container);
        mSelectBrandFragment = new SelectBrandFragment();
        mSelectBrandFragment.setSelectBrandActionListener(this);
        // Both child fragments go into one transaction, so they are added together.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.select_brand_container, mSelectBrandFragment);

        mFilterListFragment = new FilterListFragment();
        mFilterListFragment.setSelectFilterListActionListener(this);
        // commitNowAllowingStateLoss runs the transaction at once, so both fragments are attached
        // before clickFilter or clickMore can call into them.
        ft.add(R.id.filter_list_container, mFilterListFragment).commitNowAllowingStateLoss();
        return v;
    }

    /**
     * Takes the shop id from the fragment arguments, not from the intent, under the same "shopId"
     * key that newInstance writes; without arguments mShopId stays null.
     */
    @Override
    public void getIntentData(Intent intent) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mShopId = bundle.getString("shopId");
        }
    }

    /**
     * The reply comes back through setShopInfo, or through setShopMessageFail on failure.
     */
    @Override
    public void bindData() {
        mPresenter.getShopMessage(mShopId);
    }

    /**
     * Adds a floating image at the right edge only when a recruit URL is cached; a click opens
     * that URL in a web page.
     */
    private void addRecruitView() {
        final String recruitUrl = new CacheConfigOperation().getRecruitUrl();
        if (!TextUtils.isEmpty(recruitUrl)) {
            ImageView recruitView = new ImageView(getContext());
            recruitView.setImageResource(R.drawable.ic_devlop_shop);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams
                    .WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            params.topMargin = UIHelper.dip2px(50);
            params.rightMargin = UIHelper.dip2px(8);
            // The image is attached only when getContentLayout returns a layout, but the click
            // listener is set either way.
            ViewGroup layout = getContentLayout();
            if (layout != null) {
                layout.addView(recruitView, params);
            }
            recruitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is built at click time, so it carries the current shop id and the id
                    // of the user logged in at that moment.
                    String url = UrlUtil.appendKeyValue(recruitUrl, "shopId", mShopId);
                    url = UrlUtil.appendKeyValue(url, "userId", UserOperation.getInstance().getUserId());
                    ShowHtml5Activity.startMe(getContext(), "", url);
                }
            });
        }
    }

    /**
     * Refreshes the cart count on every resume, so the badge is correct after returning from the
     * cart or another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        mPresenter.getCartNum();
    }

    @Override
    public void setListener() {
        mCustomServiceIv.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
        mCarContainer.setOnClickListener(this);
        mIvSmallProgram.setOnClickListener(this);
        // The measured height is usually 0 at this point; the posted runnable reads it again after
        // the view has been laid out.
        shopViewHeight = mShopView.getMeasuredHeight();
        mShopView.post(new Runnable() {
            @Override
            public void run() {
                shopViewHeight = mShopView.getMeasuredHeight();
            }
        });
        // verticalOffset is 0 when expanded and grows negative as the bar collapses, so alpha
        // falls from 1 toward 0; for example a height of 600 and an offset of -300 give 0.5.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                float alpha = (shopViewHeight + verticalOffset) / shopViewHeight;
                // Below 0.7 the shop header fades with the scroll and its small-program icon stops
                // taking clicks; at 0.7 or above the header is fully opaque.
                if (alpha < 0.7) {
                    mShopView.setAlpha(alpha);
                    mIvSmallProgram.setClickable(false);
                } else {
                    mShopView.setAlpha(1);
                    mIvSmallProgram.setClickable(true);
                }
                mDimView.setAlpha(alpha);
                // Below 0.5 the icons and tab colors switch to dark and the scroll background
                // fades in; for example alpha 0.4 gives mScrollBg 0.6 and mShopBg 0.4, while at
                // 0.5 or above the white set is used and mShopBg stays opaque.
                if (alpha < 0.5) {
                    mIvBack.setImageResource(R.drawable.back_black_icon);
                    mCustomServiceIv.setImageResource(R.drawable.ic_message_black);
                    mCartIv.setImageResource(R.drawable.ic_shop_black_cart);
                    mTab.setTextColor(getResources().getColor(R.color.c_333333));
                    mScrollBg.setAlpha(1 - alpha);
                    mShopBg.setAlpha(alpha);
                    mDimView.setAlpha(alpha);
                    mTab.setSelectedTabIndicatorColor(getResources().getColor(R.color.c_333333));
                } else {
                    mIvBack.setImageResource(R.drawable.icon_back_white);
                    mCustomServiceIv.setImageResource(R.drawable.ic_white_message_small);
                    mCartIv.setImageResource(R.drawable.ic_cart_white);
                    mTab.setTextColor(getResources().getColor(R.color.white));
                    mTab.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));
                    mScrollBg.setAlpha(1 - alpha);
                    mShopBg.setAlpha(1f);
                }
                // Only a fully expanded bar counts as open, so the current page can refresh only
                // from the top of the header.
                mIsOpend = verticalOffset == 0 ? true : false;
                if (mAdapter != null) {
                    mAdapter.fragments.get(mViewPager.getCurrentItem()).setRefreshEnable(mIsOpend);
                }
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // A newly selected page takes the current expansion state, so it cannot refresh while
            // the header is partly collapsed.
            @Override
            public void onPageSelected(int position) {
                BasicFragment currentFragment = mAdapter.fragments.get(position);
                currentFragment.setRefreshEnable(mIsOpend);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // While the drawer is open it is unlocked so the user can swipe it shut; once closed it is
        // locked again so only code can reopen it.
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
            }
        });
    }

    /**
     * Routes clicks from the five views registered in setListener by their ids.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_search_back:
                getActivity().onBackPressed();
                break;
            case R.id.txt_global_search:
                SearchWarehouseProductActivity.startMe(getContext(), mShopId, "");
                break;
            // Customer service (SobotUtils.startRobot) needs a logged-in user; otherwise the login
            // screen opens.
            case R.id.iv_msg:
                if (UserOperation.getInstance().isUserLogin()) {
                    SobotUtils.startRobot(getActivity(), true);
                } else {
                    LoginActivity.startMe(getActivity());
                }

                break;
            case R.id.iv_small_program:
                if (mShopMessageBean == null) {
                    return;
                }
                break;
            case R.id.frame_cart_container:
                SingleO2oShopCarActivity.startMe(getContext());
                break;
        }
    }

    /**
     * Creates the presenter on first call and returns the same instance afterwards.
     */
    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new WarehouseHomePresenter(getContext(), this);
        }
        return mPresenter;
    }

    /**
     * A failed load goes to the base class's network error handling; reloadDataIfNetworkError then
     * repeats the same request for mShopId.
     */
    @Override
    public void setShopMessageFail() {
        onNetworkError();
    }

    @Override
    public void reloadDataIfNetworkError() {
        mPresenter.getShopMessage(mShopId);
    }

    /**
     * Fills the header from the reply and rebuilds the tab pager. The tab layout depends on the
     * shop's stock, activity and proxy flags.
     */
    @Override
    public void setShopInfo(ShopMessageBean messageBean) {
        // Without config data the method stops here, leaving the header and tabs unchanged.
        mShopMessageBean = messageBean.getShopConfInfoVo();
        if (mShopMessageBean == null) {
            return;
        }

        // Status "0" marks the shop as closed; this must be set before MyAdapter is built, because
        // every product page copies the flag into its parameters.
        mIsRest = "0".equals(mShopMessageBean.getOpenTimeStatus());
        if (!TextUtils.isEmpty(messageBean.getShopConfInfoVo().getShopLogo())) {
            FrescoUtils.showThumb(messageBean.getShopConfInfoVo().getShopLogo(), mShopSdv);
        }
        // The banner is loaded only when the extension data exists and has a banner URL.
        if (messageBean.getShopInfoExt() != null && !TextUtils.isEmpty(messageBean.getShopInfoExt().getShopBanner())) {
            FrescoUtils.showThumb(messageBean.getShopInfoExt().getShopBanner(), mShopBg);
        }

        if (messageBean != null) {
            mTvShopName.setText(mShopMessageBean.getShopName());
        }

        // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set first;
        // the closed-shop icon appears to the right of the name.
        if (mIsRest) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_warehouse_rest);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvShopName.setCompoundDrawables(null, null, drawable, null);
        } else {
            mTvShopName.setCompoundDrawables(null, null, null, null);
        }

        if (!TextUtils.isEmpty(mShopMessageBean.getNotice())) {
            mTvNoticeContent.setVisibility(View.VISIBLE);
            mTvNoticeContent.setText(mShopMessageBean.getNotice());
            mTvNoticeContent.setFocusable(true);
            mTvNoticeContent.setSelected(true);
        } else {
            mTvNoticeContent.setVisibility(View.GONE);
        }

        // No extension data, or stock of 0 or less, gives type 0; positive stock with the activity
        // flag at 1 gives type 1; otherwise type 2. proxySwitchStatus 1 adds the all-products
        // page, so stock 5, activity 0 and proxy 1 give type 2 with four tabs.
        if (messageBean.getShopInfoExt() == null || messageBean.getShopInfoExt().getSelfProductStock() <= 0) {
            mAdapter = new MyAdapter(getChildFragmentManager(), 0, messageBean.getShopInfoExt() != null && messageBean.getShopInfoExt().getProxySwitchStatus() == 1);
        } else {
            if (messageBean.getShopInfoExt().getIsHaveActivityProduct() == 1) {
                mAdapter = new MyAdapter(getChildFragmentManager(), 1, messageBean.getShopInfoExt().getProxySwitchStatus() == 1);
            } else {
                mAdapter = new MyAdapter(getChildFragmentManager(), 2, messageBean.getShopInfoExt().getProxySwitchStatus() == 1);
            }
        }
        // Each reply creates a new adapter that replaces the pager's pages, and the tab strip is
        // linked to it again.
        mViewPager.setAdapter(mAdapter);
        mTab.setupWithViewPager(mViewPager);
        mTab.setSpace(UIHelper.dip2px(10));
    }

    /**
     * Updates the cart badge: 0 or less hides it but keeps its space, 1 to 99 shows the number,
     * and anything above shows a capped label, so 120 shows "99+".
     */
    @Override
    public void addToCart(int totalNum) {
        if (totalNum <= 0) {
            mTvCartTips.setVisibility(View.INVISIBLE);
        } else {
            if (totalNum <= 99) {
                mTvCartTips.setVisibility(View.VISIBLE);
                mTvCartTips.setText(totalNum + "");
            } else {
                mTvCartTips.setVisibility(View.VISIBLE);
                mTvCartTips.setText("99+");
            }
        }
    }

    /**
     * Builds all page fragments in its constructor and picks tab titles by showType, so the title
     * order must match the order in which pages are added.
     */
    class MyAdapter extends MyFragmentPagerAdapter {
        /**
         * Titles for type 0 are matched from the end, because the first entry belongs to the
         * optional all-products page that type 0 puts first.
         */
        String[] titles = new String[]{"臻品优选", "品牌专区", "店铺活动"};
        /**
         * Titles for types 1 and 2 are matched by index; their optional all-products page is last,
         * so leaving it out only drops the last title.
         */
        String[] titles2 = new String[]{"活动", "商品", "上新", "臻品优选"};
        String[] titles3 = new String[]{"商品", "上新", "活动", "臻品优选"};

        /**
         * 0, 1 or 2, as chosen in setShopInfo.
         */
        private int showType = 0;

        /**
         * Creates all four possible pages, each with the shop id, closed flag and O2O flag; fType
         * 1, 2 and 9 pick the product page variants. The fragments list below is already filled by
         * its initializer before this body runs, even though it is declared later.
         */
        public MyAdapter(FragmentManager fm, int showType, boolean isopen) {
            super(fm);
            this.showType = showType;
            FragmentParamBean paramBean = new FragmentParamBean();
            paramBean.setShopId(mShopId);
            paramBean.setRest(mIsRest);
            paramBean.setO2o(true);
            paramBean.setFType(1);
            ShopAllProductsFragment allProductsFragment = ShopAllProductsFragment.newInstance(paramBean);

            FragmentParamBean paramBean2 = new FragmentParamBean();
            paramBean2.setShopId(mShopId);
            paramBean2.setRest(mIsRest);
            paramBean2.setO2o(true);
            paramBean2.setShowCart(true);
            paramBean2.setFType(2);
            ShopAllProductsFragment brandProductsFragment = ShopAllProductsFragment.newInstance(paramBean2);

            FragmentParamBean paramBean3 = new FragmentParamBean();
            paramBean3.setShopId(mShopId);
            paramBean3.setRest(mIsRest);
            paramBean3.setO2o(true);
            paramBean3.setShowCart(true);
            paramBean3.setFType(9);
            ActivityProductsFragment activityProductsFragment = ActivityProductsFragment.newInstance(paramBean3);
            ShopNewProductsFragment newProductsFragment = ShopNewProductsFragment.newInstance(mShopId, 0);
            // Type 0 is the no-stock layout: an optional all-products page, then brand and
            // activity pages; it has no new-products page.
            if (showType == 0) {
                if (isopen) {
                    fragments.add(allProductsFragment);
                }
                fragments.add(brandProductsFragment);
                fragments.add(activityProductsFragment);
            } else if (showType == 1) {
                fragments.add(activityProductsFragment);
                fragments.add(brandProductsFragment);
                fragments.add(newProductsFragment);
                if (isopen) {
                    fragments.add(allProductsFragment);
                }
            } else if (showType == 2) {
                fragments.add(brandProductsFragment);
                fragments.add(newProductsFragment);
                fragments.add(activityProductsFragment);
                if (isopen) {
                    fragments.add(allProductsFragment);
                }
            }
            // The callbacks are set on the three product pages here; the new-products page gets
            // none.
            allProductsFragment.setActionListener(WarehouseHomeFragment.this, WarehouseHomeFragment.this);
            brandProductsFragment.setActionListener(WarehouseHomeFragment.this, WarehouseHomeFragment.this);
            activityProductsFragment.setActionListener(WarehouseHomeFragment.this, WarehouseHomeFragment.this);
        }

        /**
         * Public so the outer class can reach the current page through getCurrentItem.
         */
        public ArrayList<BasicFragment> fragments = new ArrayList<>();
        RecyclerView.RecycledViewPool mPool = new RecyclerView.RecycledViewPool();


        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // For type 0 the index is shifted by the number of missing pages; with the
            // all-products page left out there are 2 pages, so position 0 reads titles[0 + 3 - 2],
            // which is titles[1].
            return showType == 0 ? titles[position + titles.length - fragments.size()] : showType == 1 ? titles2[position] : titles3[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Slides the brand panel horizontally: a visible panel moves out by its own width and becomes
     * INVISIBLE when the animation ends; a hidden one is made visible first, then slides from its
     * width back to 0.
     */
    private void toggleSelectBrand() {
        if (mFlContainer.getVisibility() == View.VISIBLE) {
            ObjectAnimator animatorShow = ObjectAnimator.ofFloat(mFlContainer, "translationX", 0, mFlContainer.getWidth());
            animatorShow.start();
            animatorShow.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mFlContainer.setVisibility(View.INVISIBLE);
                }
            });
        } else {
            mFlContainer.setVisibility(View.VISIBLE);
            ObjectAnimator animatorHide = ObjectAnimator.ofFloat(mFlContainer, "translationX", mFlContainer.getWidth(), 0);
            animatorHide.start();
        }
    }

    /**
     * Back from the brand panel slides it out again.
     */
    @Override
    public void onClickBack() {
        toggleSelectBrand();
    }

    /**
     * After brand picks are confirmed, the filter list in the drawer redraws.
     */
    @Override
    public void onMoreClickSure(List<ProductFilterBean> list) {
        mFilterListFragment.notifyDataChange();
    }

    /**
     * Opens the brand panel and fills it with the values of the filter group that was tapped.
     */
    @Override
    public void clickMore(FilterListBean filterListBean) {
        toggleSelectBrand();
        mSelectBrandFragment.onBrandListData(filterListBean.getValue());
    }

    /**
     * Reset goes to the visible page only if that page is attached and implements
     * ISelectFilterAction.
     */
    @Override
    public void clickReset() {
        final BasicFragment currentFragment = mAdapter.fragments.get(mViewPager.getCurrentItem());
        if (currentFragment.isAdded() && currentFragment instanceof ISelectFilterAction) {
            ((ISelectFilterAction) currentFragment).clickReset();
        }
    }

    /**
     * Filters are applied only after the drawer has finished closing. The one-shot listener
     * removes itself, hides the keyboard, and passes the price range and selected filters to the
     * current page under the keys "priceFrom", "priceTo" and "filterList".
     */
    @Override
    public void clickSure() {
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                mDrawerLayout.removeDrawerListener(this);
                hideSoftKey();
                Map<String, Object> entryMap = new HashMap<>();
                entryMap.put("priceFrom", mFilterListFragment.getLowPrice());
                entryMap.put("priceTo", mFilterListFragment.getHighPrice());
                entryMap.put("filterList", mFilterListFragment.getFilterList());
                final BasicFragment currentFragment = mAdapter.fragments.get(mViewPager.getCurrentItem());
                if (currentFragment.isAdded() && currentFragment instanceof ISelectFilterAction) {
                    ((ISelectFilterAction) currentFragment).clickSure(entryMap);
                }
            }
        });
        mDrawerLayout.closeDrawer(Gravity.RIGHT);
    }

    /**
     * Clears and refills the drawer's filter list from the page's filter data, then opens it in
     * code, which works despite the closed lock.
     */
    @Override
    public void clickFilter(FilterEntity filterEntity) {
        mFilterListFragment.clearBrandListData();
        mFilterListFragment.setBrandListData(filterEntity);
        mDrawerLayout.openDrawer(Gravity.RIGHT);
    }

    /**
     * Handles a product page's add action. Without a cart flight it only pulses the badge;
     * otherwise a bitmap copy of the item flies along a curve to the badge while shrinking, is
     * removed, and then the badge pulses.
     */
    @Override
    public void onCartAnim(View itemView, boolean isCart, final int totalNum) {
        if (!isCart) {
            doScaleAnim(totalNum);
            return;
        }
        final FrameLayout layout = getContentLayout();
        if (layout == null) {
            return;
        }
        final ImageView mCartAnimIv = new ImageView(getContext());
        // The copy uses RGB_565, which has no alpha channel, so transparent parts of the item are
        // not kept.
        Bitmap bitmap = Bitmap.createBitmap(itemView.getWidth(), itemView.getHeight(), Bitmap.Config.RGB_565);
        itemView.draw(new Canvas(bitmap));
        mCartAnimIv.setImageBitmap(bitmap);
        int imageWidth = itemView.getMeasuredWidth();
        int imageHeight = itemView.getMeasuredHeight();

        // An unmeasured item falls back to a 112dp square overlay.
        if (imageWidth <= 0) {
            imageWidth = UIHelper.dip2px(112);
        }
        if (imageHeight <= 0) {
            imageHeight = UIHelper.dip2px(112);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageWidth, imageHeight);
        layout.addView(mCartAnimIv, params);

        // Window coordinates are converted into the content layout's space, because the overlay is
        // placed at the layout's top-left and moved only by translation; an item at (300, 800) in
        // a layout at (0, 100) starts at (300, 700).
        final int[] parentLoc = new int[2];
        layout.getLocationInWindow(parentLoc);
        int[] startLoc = new int[2];
        itemView.getLocationInWindow(startLoc);
        int[] endLoc = new int[2];
        mTvCartTips.getLocationInWindow(endLoc);

        float startX = startLoc[0] - parentLoc[0];
        float startY = startLoc[1] - parentLoc[1];

        // The end point is 20dp up and left of the badge's corner, so the shrinking image lands on
        // the badge.
        float endX = endLoc[0] - parentLoc[0] - UIHelper.dip2px(20);
        float endY = endLoc[1] - parentLoc[1] - UIHelper.dip2px(20);

        // 二阶贝塞尔曲线
        // 动画移动的轨迹
        Path path = new Path();
        path.moveTo(startX, startY);  //动画开始点坐标
        // 使用二阶贝塞尔曲线
        path.quadTo((startX + endX) / 2, endY - UIHelper.dip2px(60), endX, endY);

        // PathMeasure turns a distance along the curve into a point, which lets the animator move
        // at a steady path distance instead of a straight-line x and y.
        final PathMeasure mPathMeasure = new PathMeasure(path, false);
        // Animates from 0 to the curve length over 600 ms with an accelerating speed; the control
        // point above sits midway in x and 60dp above the end, which makes the arc.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        valueAnimator.setDuration(600);
        // 加速插值器
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                float fraction = animation.getAnimatedFraction();
                float[] mCurrentPosition = new float[2];
                mPathMeasure.getPosTan(value, mCurrentPosition, null);//mCurrentPosition此时就是当前点的坐标值
                mCartAnimIv.setTranslationX(mCurrentPosition[0]);
                mCartAnimIv.setTranslationY(mCurrentPosition[1]);
                // Scale falls with the animation fraction from full size to 0, so the image
                // vanishes as it reaches the badge.
                mCartAnimIv.setScaleX(1 - fraction);
                mCartAnimIv.setScaleY(1 - fraction);
            }
        });

        valueAnimator.start();
        // When the flight ends, the overlay view is removed and the badge pulse runs, which then
        // sets the new count.
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 把移动的图片删掉
                layout.removeView(mCartAnimIv);
                doScaleAnim(totalNum);
            }
        });
    }

    /**
     * Runs the scale animator resource on the badge and applies totalNum only when it ends, so the
     * number changes after the pulse.
     */
    private void doScaleAnim(final int totalNum) {
        final AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.anim_cart_scale);
        animatorSet.setTarget(mTvCartTips);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                addToCart(totalNum);
            }
        });
    }

    /**
     * Stores the shop id under "shopId", the key getIntentData reads back.
     */
    public static WarehouseHomeFragment newInstance(String shopId) {
        WarehouseHomeFragment fragment = new WarehouseHomeFragment();
        Bundle args = new Bundle();
        args.putString("shopId", shopId);
        fragment.setArguments(args);
        return fragment;
    }

}
