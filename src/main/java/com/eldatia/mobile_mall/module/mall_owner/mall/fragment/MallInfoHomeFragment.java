/*
 * Shows one shop's home screen: a header with the shop name, distance, notice, favourite toggle
 * and cart badge, over a three-tab pager of product lists. The shop id and type come from the
 * arguments built by newInstance. bindData asks the presenter for shop details, and
 * setShopMessageData fills the header and only then builds the pager, so mAdapter stays null until
 * the first successful answer. The product pages call back into this fragment: filter requests
 * open the right-hand drawer with the filter list, the brand picker slides in over it, and
 * confirmed or reset filters go to the page on screen. Adding to the cart flies a snapshot of the
 * tapped view along a curve to the badge, then pulses the badge and updates its count.
 */
package com.eldatia.mobile_mall.module.mall_owner.mall.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.mall_owner.mall.presenter.MallInfoHomePresenter;
import com.eldatia.mobile_mall.module.mall_owner.mall.view.IMallInfoHomeView;
import com.eldatia.mobile_mall.module.o2o.shopping_car.activity.SingleO2oShopCarActivity;
import com.eldatia.mobile_mall.module.o2o.warehouse.fragment.ShopAllProductsFragment;
import com.eldatia.mobile_mall.module.o2o.warehouse.interfaces.IItemActionListener;
import com.eldatia.mobile_mall.module.o2o.warehouse.interfaces.ISelectFilterAction;
import com.eldatia.mobile_mall.module.order.adapter.MyFragmentPagerAdapter;
import com.eldatia.mobile_mall.module.product.activity.DetailShareDialog;
import com.eldatia.mobile_mall.module.product.fragment.FilterListFragment;
import com.eldatia.mobile_mall.module.product.fragment.SelectBrandFragment;
import com.eldatia.mobile_mall.module.product.interfaces.ActionListener;
import com.eldatia.mobile_mall.module.shop.activity.SearchShopProductActivity;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.common_entity.FragmentParamBean;
import com.torsanix.model.o2o_entity.warehouse_entity.ShopMessageBean;
import com.torsanix.model.product_entity.FilterEntity;
import com.torsanix.model.product_entity.FilterListBean;
import com.torsanix.model.product_entity.ProductFilterBean;
import com.torsanix.ui.MyTabLayout;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商城首页信息fragment
 */

public class MallInfoHomeFragment extends BasicFragment implements IMallInfoHomeView, SelectBrandFragment.SelectBrandActionListener, FilterListFragment.SelectListActionListener, ActionListener, IItemActionListener {
    /**
     * Given to the share dialog as its type each time the shop name is tapped.
     */
    public static String MALL_TYPE = "mall_type";
    TextView mTvDistance;
    private AppBarLayout mAppBarLayout;
    private TextView mTvSearch;
    private ImageView mIvBack;
    private TextView mTvCartTips;
    private FrameLayout mCarContainer;

    private TextView mTvShopName;
    private TextView mTvNoticeContent;
    /**
     * Its checked state mirrors the favourite status reported by the presenter through
     * onCollectionShop.
     */
    private ToggleButton mCollectionShop;

    /**
     * Created lazily by getPresenter and reused for every later call.
     */
    private MallInfoHomePresenter mPresenter;
    /**
     * Null until setShopMessageData runs, which is why the app bar offset listener checks it.
     */
    private MyAdapter mAdapter;
    /**
     * Read from the arguments bundle and passed to every presenter call and every product page.
     */
    private String mShopId;
    private String mShopType;
    private MyTabLayout mTab;
    private ViewPager mViewPager;
    private DrawerLayout mDrawerLayout;
    /**
     * Holds the brand picker, which toggleSelectBrand slides in and out horizontally.
     */
    private FrameLayout mFlContainer;
    private SelectBrandFragment mSelectBrandFragment;
    private FilterListFragment mFilterListFragment;
    /**
     * True only while the app bar is fully expanded; it decides whether the current page may pull
     * to refresh.
     */
    private boolean mIsOpend;
    /**
     * Last shop details loaded; null until the first successful load, and required by
     * getShareInfoBean.
     */
    private ShopMessageBean mShopMessageBean;
    /**
     * Built on the first share tap and reused afterwards.
     */
    private DetailShareDialog mShareDialog;

    public MallInfoHomeFragment() {
    }

    @Override
    public View initView() {
        View inflate = View.inflate(getActivity(), R.layout.fragment_mall_info_home, null);
        mTvSearch = inflate.findViewById(R.id.txt_global_search);
        mIvBack = inflate.findViewById(R.id.img_search_back);
        mTvCartTips = inflate.findViewById(R.id.gwcTips);
        mCarContainer = inflate.findViewById(R.id.frame_cart_container);

        mTvShopName = inflate.findViewById(R.id.txt_warehouse_name);
        mTvNoticeContent = inflate.findViewById(R.id.tv_notice);
        mTvDistance = inflate.findViewById(R.id.txt_warehouse_distance);
        mCollectionShop = inflate.findViewById(R.id.collectionShop);
        mAppBarLayout = inflate.findViewById(R.id.appbar);
        mTab = inflate.findViewById(R.id.tab);
        mViewPager = inflate.findViewById(R.id.viewpager);
        mDrawerLayout = inflate.findViewById(R.id.drawer_layout);
        // Locked closed so a swipe cannot open the drawer; it opens only through clickFilter.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mFlContainer = inflate.findViewById(R.id.select_brand_container);
        mSelectBrandFragment = new SelectBrandFragment();
        mSelectBrandFragment.setSelectBrandActionListener(this);
        // Both child fragments go into one transaction, and commitNowAllowingStateLoss runs it at
        // once, so they are attached before initView returns and filter callbacks can reach them.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.select_brand_container, mSelectBrandFragment);
        mFilterListFragment = new FilterListFragment();
        mFilterListFragment.setSelectFilterListActionListener(this);
        fragmentTransaction.add(R.id.filter_list_container, mFilterListFragment).commitNowAllowingStateLoss();
        return inflate;
    }

    @Override
    public void getIntentData(Intent intent) {
        // The intent is ignored; id and type come from the arguments set by newInstance and stay
        // null without them.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mShopId = bundle.getString("shopId");
            mShopType = bundle.getString("shopType");
        }
    }

    @Override
    public void bindData() {
        // The only load at start; reloadDataIfNetworkError repeats the same request.
        mPresenter.getShopMessage(mShopId);
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the favourite state and cart count refresh after returning from
        // login or the cart; when logged out both calls are skipped and the badge keeps its last
        // state.
        super.onResume();
        if (UserOperation.getInstance().isUserLogin()) {
            mPresenter.checkCollection(mShopId);
            mPresenter.getCartNum();
        }
    }

    @Override
    public void setListener() {
        mIvBack.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
        mCarContainer.setOnClickListener(this);
        mCollectionShop.setOnClickListener(this);
        mTvShopName.setOnClickListener(this);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the header is fully shown; any upward scroll gives a
                // negative offset and turns refresh off on the current page.
                mIsOpend = verticalOffset == 0;
                // Offsets can arrive before the pager has been built.
                if (mAdapter != null) {
                    mAdapter.fragments.get(mViewPager.getCurrentItem()).setRefreshEnable(mIsOpend);
                }
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The refresh setting was applied only to the page current at that time, so a
                // newly selected page is given the same state.
                mAdapter.fragments.get(position).setRefreshEnable(mIsOpend);
            }


            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Keeps the lock in step with the drawer: locked open once opened and locked closed once
        // closed, so user swipes never move it and only openDrawer and closeDrawer do.
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_search_back:
                getActivity().onBackPressed();
                break;
            case R.id.txt_global_search:
                SearchShopProductActivity.startMe(getContext(), mShopId, "");
                break;
            case R.id.frame_cart_container:
                SingleO2oShopCarActivity.startMe(getContext());
                break;
            case R.id.collectionShop:
                // A ToggleButton flips its checked state before onClick runs, so checked here
                // means the user just asked to favourite the shop.
                if (UserOperation.getInstance().isUserLogin()) {
                    if (mCollectionShop.isChecked()) {
                        mPresenter.collectionShop(mShopId);
                    } else {
                        mPresenter.deleteCollectionShop(mShopId);
                    }
                } else {
                    // When logged out, login opens instead; the toggle is resynced by
                    // checkCollection in onResume once the user is logged in.
                    LoginActivity.startMe(getContext());
                }
                break;
            case R.id.txt_warehouse_name:
                // Share data is built only when the shop has loaded and carries share info, the
                // same condition under which setShopMessageData shows the share icon.
                if (mShopMessageBean != null && mShopMessageBean.getCommonShareInfo() != null) {
                    if (mShareDialog == null) {
                        mShareDialog = new DetailShareDialog(getContext());
                    }
                    mShareDialog.setType(MALL_TYPE);
                    // The payload is rebuilt on every tap, so the reused dialog always reflects
                    // the latest loaded shop.
                    mShareDialog.setShareInfoBean(getShareInfoBean());
                }
                break;
        }
    }

    /**
     * Callers must make sure mShopMessageBean is loaded. The presenter's bean list is attached
     * only when non-empty, and the shop logo and name fill the activity info's icon and name.
     */
    private ShareInfoBean getShareInfoBean() {
        ShareInfoBean shareInfoBean = new ShareInfoBean();
        shareInfoBean.setShareInfo(mShopMessageBean.getCommonShareInfo());
        ShareInfoBean.ActivityInfoBean activityInfo = new ShareInfoBean.ActivityInfoBean();
        if (!ListUtils.isEmpty(mPresenter.getBeanList())) {
            shareInfoBean.setBean(mPresenter.getBeanList());
        }
        activityInfo.setShopId(mShopId);
        activityInfo.setProductIcon(mShopMessageBean.getShopConfInfoVo().getShopLogo());
        activityInfo.setProductName(mShopMessageBean.getShopConfInfoVo().getShopName());
        shareInfoBean.setActivityInfo(activityInfo);
        return shareInfoBean;
    }

    @Override
    public BasePresenter getPresenter() {
        // Lazy creation makes every caller share one presenter instance.
        if (mPresenter == null)
            mPresenter = new MallInfoHomePresenter(getContext(), this);
        return mPresenter;
    }


    @Override
    public void addToCart(int cartNum) {
        // Badge rule: 0 or less hides it (INVISIBLE keeps its space), 5 shows "5", 150 shows
        // "99+".
        if (cartNum <= 0) {
            mTvCartTips.setVisibility(View.INVISIBLE);
        } else if (cartNum <= 99) {
            mTvCartTips.setVisibility(View.VISIBLE);
            mTvCartTips.setText(cartNum + "");
        } else {
            mTvCartTips.setVisibility(View.VISIBLE);
            mTvCartTips.setText("99+");
        }
    }

    /**
     * Visibility serves as the open flag. Closing slides from 0 to the width, for example 0 to 300
     * px, and hides the view when it ends; opening shows the view first, then slides it from 300
     * back to 0.
     */
    private void toggleSelectBrand() {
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
            ObjectAnimator animator = ObjectAnimator.ofFloat(mFlContainer, "translationX", mFlContainer.getWidth(), 0);
            animator.start();
        }
    }

    @Override
    public void onClickBack() {
        // The brand picker's back action slides it out again.
        toggleSelectBrand();
    }

    @Override
    public void onMoreClickSure(List<ProductFilterBean> beans) {
        // After the brand picker confirms, the filter list redraws its own data.
        mFilterListFragment.notifyDataChange();
    }

    @Override
    public void clickMore(FilterListBean filterListBean) {
        // Slides the brand picker in and hands it the values of the tapped filter group.
        toggleSelectBrand();
        mSelectBrandFragment.onBrandListData(filterListBean.getValue());
    }

    @Override
    public void clickReset() {
        // Reset reaches only the page on screen, and only when it is attached and implements
        // ISelectFilterAction.
        BasicFragment basicFragment = mAdapter.fragments.get(mViewPager.getCurrentItem());
        if (basicFragment.isAdded() && basicFragment instanceof ISelectFilterAction) {
            ((ISelectFilterAction) basicFragment).clickReset();
        }
    }

    @Override
    public void clickSure() {
        // A one-shot listener is added before closing, so the prices and filters are read after
        // the drawer has fully closed; it removes itself so repeated taps do not stack handlers.
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                mDrawerLayout.removeDrawerListener(this);
                hideSoftKey();
                Map<String, Object> paramMap = new HashMap<>();
                paramMap.put("priceFrom", mFilterListFragment.getLowPrice());
                paramMap.put("priceTo", mFilterListFragment.getHighPrice());
                paramMap.put("filterList", mFilterListFragment.getFilterList());
                BasicFragment basicFragment = mAdapter.fragments.get(mViewPager.getCurrentItem());
                if (basicFragment.isAdded() && basicFragment instanceof ISelectFilterAction) {
                    ((ISelectFilterAction) basicFragment).clickSure(paramMap);
                }
            }
        });
        // The filter drawer sits on the right edge; closing it in code works despite the lock
        // mode.
        mDrawerLayout.closeDrawer(Gravity.RIGHT);
    }


    @Override
    public void clickFilter(FilterEntity filterEntity) {
        // Cleared first so filters from a previous request do not mix with the new ones; opening
        // in code is allowed even though swipes are locked.
        mFilterListFragment.clearBrandListData();
        mFilterListFragment.setBrandListData(filterEntity);
        mDrawerLayout.openDrawer(Gravity.RIGHT);
    }

    @Override
    public void onCartAnim(final View target, final boolean isAdd, final int cartNum) {
        // Removing an item skips the flight and only pulses the badge before updating it.
        if (!isAdd) {
            doScaleAnim(cartNum);
            return;
        }

        final FrameLayout contentLayout = getContentLayout();
        // Without a content layout no animation runs, and the badge is not updated either.
        if (contentLayout == null) return;
        final ImageView goods = new ImageView(getContext());
        // Draws the target's current look into a bitmap, which the flying ImageView shows.
        final Bitmap targetBp = Bitmap.createBitmap(target.getWidth(), target.getHeight(), Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(targetBp);
        target.draw(canvas);
        goods.setImageBitmap(targetBp);
        int width = target.getMeasuredWidth();
        int height = target.getMeasuredHeight();
        // Falls back to 112 dp for either side that has not been measured.
        if (width <= 0) width = UIHelper.dip2px(112);
        if (height <= 0) height = UIHelper.dip2px(112);
        contentLayout.addView(goods, new FrameLayout.LayoutParams(width, height));
        // All points are converted into the content layout's coordinates by subtracting its window
        // position.
        int[] content = new int[2];
        contentLayout.getLocationInWindow(content);
        int[] loc = new int[2];
        target.getLocationInWindow(loc);

        int[] endloc = new int[2];
        mTvCartTips.getLocationInWindow(endloc);

        // Example at 3x density (20 dp = 60 px, 60 dp = 180 px): target at (100,800), content at
        // (0,100) and badge at (900,300) give start (100,700) and end (840,140).
        float startX = loc[0] - content[0];
        float startY = loc[1] - content[1];
        float endX = endloc[0] - content[0] - UIHelper.dip2px(20);
        float endY = endloc[1] - content[1] - UIHelper.dip2px(20);
        final Path path = new Path();
        path.moveTo(startX, startY);
        //设定A、B二点的控制点C的坐标，进行赛贝尔曲线的绘制
        float mPContolX = (startX + endX) / 2;//取AB中点C的坐标
        // Continuing the example, the control point is ((100+840)/2, 140-180) = (470,-40), which
        // lifts the curve into an arc above the end point.
        float mPContolY = endY - UIHelper.dip2px(60);
        path.quadTo(mPContolX, mPContolY, endX, endY);//画出ABC的贝赛尔曲线

        // PathMeasure lets the animator move by distance along the curve, from 0 to its full
        // length.
        final PathMeasure mPathMeasure = new PathMeasure(path, false);

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        // Lasts 600 ms and speeds up toward the cart.
        valueAnimator.setDuration(600);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                float rate = animation.getAnimatedFraction();
                float[] loc = new float[2];
                // The snapshot sits at the layout's top-left corner, so the point on the path can
                // be used directly as its translation.
                mPathMeasure.getPosTan(value, loc, null);//获得当前点坐标
                goods.setTranslationX(loc[0]);
                goods.setTranslationY(loc[1]);
                // The fraction is already interpolated, so with the accelerate curve the scale at
                // half the time is 1 - 0.25 = 0.75.
                goods.setScaleX(1 - rate);
                goods.setScaleY(1 - rate);
            }
        });
        valueAnimator.start();
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The snapshot is removed before the badge pulse starts.
                contentLayout.removeView(goods);

                doScaleAnim(cartNum);
            }
        });
    }

    /**
     * 加入 购物篮 的缩放动画
     */
    private void doScaleAnim(final int cartNum) {
        // The animator resource is cast to an AnimatorSet. The count is set only when the pulse
        // ends, so the old number shows while it runs.
        AnimatorSet animatorSet = (AnimatorSet) (AnimatorInflater.loadAnimator(getContext(), R.animator.anim_cart_scale));
        animatorSet.setTarget(mTvCartTips);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                addToCart(cartNum);
            }
        });
    }

    @Override
    public void reloadDataIfNetworkError() {
        // Retry repeats the initial shop request.
        mPresenter.getShopMessage(mShopId);
    }

    @Override
    public void setShopMessageData(ShopMessageBean shopMessageBean) {
        // A null answer is handled as a network error and leaves the header and pager untouched.
        if (shopMessageBean == null) {
            onNetworkError();
            return;
        }
        mShopMessageBean = shopMessageBean;
        ShopMessageBean.ShopInfo shopInfo = shopMessageBean.getShopConfInfoVo();
        mTvShopName.setText(shopInfo.getShopName());
        if (TextUtils.isEmpty(shopInfo.getDistanceStr())) {
            mTvDistance.setVisibility(View.GONE);
        } else {
            mTvDistance.setVisibility(View.VISIBLE);
            // The distance text gets a "距离" prefix; an empty distance hides the label instead.
            mTvDistance.setText("距离" + shopInfo.getDistanceStr());
        }
        if (shopMessageBean.getCommonShareInfo() != null) {
            // setCompoundDrawables uses the drawable's bounds exactly as given, so they are set to
            // its intrinsic size first.
            Drawable drawable = getResources().getDrawable(R.drawable.ic_shop_share_red);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mTvShopName.setCompoundDrawables(null, null, drawable, null);
        } else {
            mTvShopName.setCompoundDrawables(null, null, null, null);
        }
        if (!TextUtils.isEmpty(shopInfo.getNotice())) {
            mTvNoticeContent.setVisibility(View.VISIBLE);
            mTvNoticeContent.setText(shopInfo.getNotice());
        } else {
            mTvNoticeContent.setVisibility(View.GONE);
        }
        // The pager is built here because the adapter constructor reads mShopId and mShopType;
        // every successful load builds a new adapter.
        mAdapter = new MyAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mTab.setupWithViewPager(mViewPager);
        mTab.setSpace(UIHelper.dip2px(20));
    }

    @Override
    public void onCollectionShop(boolean isCollection) {
        // setChecked does not fire the click listener, so syncing the state here makes no
        // presenter call.
        mCollectionShop.setChecked(isCollection);
    }

    @Override
    public void onCollectionSuccess() {
        // A custom centred toast layout confirms that the shop was added to favourites.
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customToast = inflater.inflate(R.layout.layout_toast_center, null);
        TextView title = customToast.findViewById(R.id.message);
        title.setText("收藏成功～可以在我的\n查看收藏情况～");
        Toast toast = new Toast(getContext());
        toast.setView(customToast);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Stores the id and type under the keys that getIntentData reads back.
     */
    public static MallInfoHomeFragment newInstance(String shopId, String shopType) {
        MallInfoHomeFragment fragment = new MallInfoHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("shopId", shopId);
        bundle.putString("shopType", shopType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Inner class so it can read mShopId and mShopType and register the outer fragment as every
     * page's listener. It builds three pages with FType 3, 4 and 6, and only the second one shows
     * the cart.
     */
    class MyAdapter extends MyFragmentPagerAdapter {
        String[] titles = {"优选", "推荐", "活动"};
        /**
         * Indexed by pager position; the outer fragment reads it with the current item to reach
         * the page on screen.
         */
        public ArrayList<BasicFragment> fragments = new ArrayList<>();

        public MyAdapter(FragmentManager fm) {
            super(fm);
            FragmentParamBean fragmentParamBean1 = new FragmentParamBean();
            fragmentParamBean1.setShopId(mShopId);
            fragmentParamBean1.setShopType(mShopType);
            fragmentParamBean1.setFType(3);
            Fragment fragment1 = ShopAllProductsFragment.newInstance(fragmentParamBean1);

            FragmentParamBean fragmentParamBean2 = new FragmentParamBean();
            fragmentParamBean2.setShopId(mShopId);
            fragmentParamBean2.setShopType(mShopType);
            fragmentParamBean2.setShowCart(true);
            fragmentParamBean2.setFType(4);
            Fragment fragment2 = ShopAllProductsFragment.newInstance(fragmentParamBean2);

            FragmentParamBean fragmentParamBean6 = new FragmentParamBean();
            fragmentParamBean6.setShopId(mShopId);
            fragmentParamBean6.setShopType(mShopType);
            fragmentParamBean6.setFType(6);
            Fragment fragment6 = ShopAllProductsFragment.newInstance(fragmentParamBean6);
            // Insertion order sets the page order and must match titles.
            fragments.add((BasicFragment) fragment1);
            fragments.add((BasicFragment) fragment2);
            fragments.add((BasicFragment) fragment6);
            ((ShopAllProductsFragment) fragment1).setActionListener(MallInfoHomeFragment.this, MallInfoHomeFragment.this);
            ((ShopAllProductsFragment) fragment2).setActionListener(MallInfoHomeFragment.this, MallInfoHomeFragment.this);
            ((ShopAllProductsFragment) fragment6).setActionListener(MallInfoHomeFragment.this, MallInfoHomeFragment.this);
        }

        @Override
        public int getCount() {
            // The count comes from the list, so titles needs at least as many entries.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in the constructor, index-aligned with titles.
            return fragments.get(position);
        }
    }
}
