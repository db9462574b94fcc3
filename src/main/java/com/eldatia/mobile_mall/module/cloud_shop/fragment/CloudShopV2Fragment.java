/*
 * Shows one shop's home page: a collapsing header with the shop's logo, background, name and
 * notice, a three-tab pager of product pages, a right-side filter drawer with a sliding brand
 * panel, and an animated cart badge. The shop id arrives through the newInstance arguments, is
 * read in getIntentData and handed to the presenter in bindData. The presenter's onShopMessage
 * callback then fills the header and builds the pager adapter, so mAdapter stays null until that
 * callback has run. Filter and brand actions from the child fragments come back here and are
 * forwarded to the tab page that is currently shown. Cart animations finish by updating the badge
 * through addToCart.
 */
package com.eldatia.mobile_mall.module.cloud_shop.fragment;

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
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.cloud_shop.presenter.CloudShopHomePresenter;
import com.eldatia.mobile_mall.module.cloud_shop.view.ICloudShopHomeView;
import com.eldatia.mobile_mall.module.cloud_store.activity.CloudProductSearchActivity;
import com.eldatia.mobile_mall.module.home.widget.BgAppBarLayout;
import com.eldatia.mobile_mall.module.o2o.shopping_car.activity.SingleO2oShopCarActivity;
import com.eldatia.mobile_mall.module.o2o.warehouse.fragment.ShopAllProductsFragment;
import com.eldatia.mobile_mall.module.o2o.warehouse.fragment.ShopNewProductsFragment;
import com.eldatia.mobile_mall.module.o2o.warehouse.interfaces.IItemActionListener;
import com.eldatia.mobile_mall.module.o2o.warehouse.interfaces.ISelectFilterAction;
import com.eldatia.mobile_mall.module.order.adapter.MyFragmentPagerAdapter;
import com.eldatia.mobile_mall.module.product.activity.AgencyShareDialog;
import com.eldatia.mobile_mall.module.product.fragment.FilterListFragment;
import com.eldatia.mobile_mall.module.product.fragment.SelectBrandFragment;
import com.eldatia.mobile_mall.module.product.interfaces.ActionListener;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.SobotUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.cloud_shop_entity.CloudShopMessageBean;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.common_entity.FragmentParamBean;
import com.torsanix.model.product_entity.FilterEntity;
import com.torsanix.model.product_entity.FilterListBean;
import com.torsanix.model.product_entity.ProductDetailBean;
import com.torsanix.model.product_entity.ProductFilterBean;
import com.torsanix.model.seller_entity.HomeInfoEntity;
import com.torsanix.ui.MyTabLayout;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * function: 云店 - 店铺首页
 */
public class CloudShopV2Fragment extends BasicFragment implements
        ICloudShopHomeView,
        SelectBrandFragment.SelectBrandActionListener,
        FilterListFragment.SelectListActionListener,
        ActionListener,
        IItemActionListener {

    /**
     * Its visibility is the state toggleSelectBrand checks when choosing between sliding the brand
     * panel in and sliding it out.
     */
    private FrameLayout mFlContainer;//品牌列表
    /**
     * Created lazily in getPresenter; bindData, onResume and reloadDataIfNetworkError call it
     * without a null check, so they rely on getPresenter having created it earlier.
     */
    private CloudShopHomePresenter mPresenter;
    private TextView mTvSearch;
    private ImageView mIvBack;
    /**
     * Its alpha moves opposite to the header's expansion: it is fully opaque when the header is
     * collapsed and transparent when it is fully open.
     */
    private ImageView mScrollBg;
    private SimpleDraweeView mShopSdv;
    private SimpleDraweeView mShopBg;
    /**
     * Cart badge: it is the end point of the flying product animation, the target of the scale
     * animation, and the place where addToCart writes the count.
     */
    private TextView mTvCartTips;
    private ImageView mCartIv;
    private FrameLayout mCarContainer;

    private BgAppBarLayout mAppBarLayout;
    private View mShopView;//包含店铺名称和搜索 购物车 客服组件的容器
    private TextView mTvShopName;
    private TextView mTvNoticeContent;
    private ImageView mIvSmallProgram;
    /**
     * Read from the arguments in getIntentData, then passed to the presenter, the search screen,
     * the share data and each tab page's parameters.
     */
    private String mShopId;
    /**
     * Null until onShopMessage stores it; onClick and showShareDialog return early while it is
     * null.
     */
    private CloudShopMessageBean mShopMessageBean;
    private View mDimView;
    private ImageView mCustomServiceIv;
    /**
     * Kept locked closed except while it is open, so the filter drawer opens only through the
     * openDrawer call in clickFilter and not by an edge swipe.
     */
    private DrawerLayout mDrawerLayout;
    private SelectBrandFragment mSelectBrandFragment;
    private FilterListFragment mFilterListFragment;
    private MyTabLayout mTab;
    private ViewPager mViewPager;
    /**
     * Null until onShopMessage builds it; its fragments list is indexed by the ViewPager's current
     * item.
     */
    private MyAdapter mAdapter;//tab页面的适配器


    /**
     * @param shopId 店铺id
     */
    public static CloudShopV2Fragment newInstance(String shopId) {
        CloudShopV2Fragment fragment = new CloudShopV2Fragment();
        // The id travels in the argument bundle under the key "shopId", so it survives fragment
        // recreation; getIntentData reads the same key.
        Bundle bundle = new Bundle();
        bundle.putString("shopId", shopId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView() {
        // Inflated without a parent and returned as this fragment's root view.
        View view = View.inflate(getActivity(), R.layout.fragment_cloud_shop_home, null);
        mTvSearch = (TextView) view.findViewById(R.id.txt_global_search);
        mIvBack = (ImageView) view.findViewById(R.id.img_search_back);

        mShopSdv = (SimpleDraweeView) view.findViewById(R.id.sdv_head);
        mShopBg = (SimpleDraweeView) view.findViewById(R.id.sdv_shop_bg);
        mTvCartTips = (TextView) view.findViewById(R.id.gwcTips);
        mCartIv = (ImageView) view.findViewById(R.id.iv_cart);
        mCarContainer = (FrameLayout) view.findViewById(R.id.frame_cart_container);

        mTvShopName = (TextView) view.findViewById(R.id.txt_warehouse_name);
        mTvNoticeContent = (TextView) view.findViewById(R.id.tv_notice);
        mIvSmallProgram = (ImageView) view.findViewById(R.id.iv_small_program);

        mDimView = view.findViewById(R.id.dim_view);
        mAppBarLayout = (BgAppBarLayout) view.findViewById(R.id.appbar);
        mCustomServiceIv = (ImageView) view.findViewById(R.id.iv_msg);


        mTab = (MyTabLayout) view.findViewById(R.id.tab);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        //包含店铺名称和搜索 购物车 客服组件的容器
        mShopView = view.findViewById(R.id.id_stickynavlayout_topview);

        mScrollBg = (ImageView) view.findViewById(R.id.iv_shop_scroll_bg);

        mDrawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
        // The drawer starts locked closed; the drawer listener added in setListener unlocks it
        // only while it is open.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        mFlContainer = (FrameLayout) view.findViewById(R.id.select_brand_container);//品牌列表

        // The brand list and the filter list are child fragments, added together in one
        // transaction, and both report back to this fragment.
        mSelectBrandFragment = new SelectBrandFragment();
        mSelectBrandFragment.setSelectBrandActionListener(this);

        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        transaction.add(R.id.select_brand_container, mSelectBrandFragment);

        mFilterListFragment = new FilterListFragment();
        mFilterListFragment.setSelectFilterListActionListener(this);
        // commitNowAllowingStateLoss runs the transaction at once, so both child fragments are
        // attached before initView returns; it also does not throw if the state has already been
        // saved.
        transaction.add(R.id.filter_list_container, mFilterListFragment).commitNowAllowingStateLoss();

        return view;
    }

    @Override
    public void getIntentData(Intent intent) {
        // Reads the fragment arguments rather than the intent it is given; with no arguments,
        // mShopId stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mShopId = bundle.getString("shopId");
        }
    }

    @Override
    public void bindData() {
        // The id must be set before the request so that the presenter loads this shop; success
        // arrives in onShopMessage and failure in onMessageFail.
        mPresenter.setShopId(mShopId);
        mPresenter.getCloudShopMessage(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cart count is queried again on every resume, so changes made on other screens appear
        // on the badge.
        mPresenter.getCartNum();
    }

    @Override
    public void setListener() {
        mCustomServiceIv.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
        mCarContainer.setOnClickListener(this);
        mIvSmallProgram.setOnClickListener(this);

        // This first read can give 0 before layout; the posted runnable reads the height again
        // after the layout pass, so the offset listener divides by the real height.
        shopViewHeight = mShopView.getMeasuredHeight();
        mShopView.post(new Runnable() {
            @Override
            public void run() {
                shopViewHeight = mShopView.getMeasuredHeight();
            }
        });

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the header is fully expanded and negative when it is
                // collapsed, so percentage falls from 1 toward 0; e.g. a height of 300 and an
                // offset of -150 give (300-150)/300 = 0.5.
                float percentage = ((shopViewHeight + verticalOffset) / shopViewHeight);
                // Besides fading, the mini program icon stops taking clicks, so a half-faded icon
                // cannot be tapped.
                if (percentage < 0.7) {//展开不足70%时店铺信息随之淡出
                    mShopView.setAlpha(percentage);

                    mIvSmallProgram.setClickable(false);
                } else {
                    mShopView.setAlpha(1.0f);
                    mIvSmallProgram.setClickable(true);
                }
                mDimView.setAlpha(percentage);

                // Below half expansion the header switches to dark icons and dark tab text, and
                // the two backgrounds cross-fade; e.g. at 0.3 mScrollBg shows at 0.7 alpha and
                // mShopBg at 0.3.
                if (percentage < 0.5) {
                    mIvBack.setImageResource(R.drawable.back_black_icon);
                    mCustomServiceIv.setImageResource(R.drawable.ic_message_black);
                    mCartIv.setImageResource(R.drawable.ic_shop_black_cart);
                    mTab.setTextColor(getResources().getColor(R.color.c_333333));

                    mScrollBg.setAlpha(1 - percentage);

                    mShopBg.setAlpha(percentage);

                    mDimView.setAlpha(percentage);

                    mTab.setSelectedTabIndicatorColor(getResources().getColor(R.color.c_333333));
                } else {
                    // At 0.5 or above the icons and tabs turn white and the shop background is
                    // fully opaque, while mScrollBg keeps fading out.
                    mIvBack.setImageResource(R.drawable.icon_back_white);
                    mCustomServiceIv.setImageResource(R.drawable.ic_white_message_small);
                    mCartIv.setImageResource(R.drawable.ic_cart_white);
                    mTab.setTextColor(getResources().getColor(R.color.white));
                    mTab.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));

                    mScrollBg.setAlpha(1 - percentage);

                    mShopBg.setAlpha(1);
                }

                // Pull-to-refresh on the current page is enabled only while the header is fully
                // expanded, that is, when the offset is exactly 0.
                mIsOpend = verticalOffset == 0;
                // Offset changes can arrive before onShopMessage has created the adapter, hence
                // the null check.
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
                // A newly selected tab receives the current expansion state, so refresh on that
                // tab matches the header. Pages exist only after onShopMessage has set the
                // adapter, which is why this line has no null check.
                mAdapter.fragments.get(position).setRefreshEnable(mIsOpend);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                // Locked again on close, so the drawer can be reopened only by calling openDrawer.
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Unlocked while open so that the user can swipe it shut or tap outside it.
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
            }

        });
    }

    /**
     * Measured height of mShopView, used as the denominator of the collapse percentage; it is 0
     * until the first layout.
     */
    float shopViewHeight;
    /**
     * True only while the app bar offset is 0; both the offset listener and the page listener read
     * it.
     */
    private boolean mIsOpend;


    /**
     * 转换 分享数据
     *
     * @param shareInfo
     * @return
     */
    private ShareInfoBean getShareInfoBean(ProductDetailBean.ShareInfo shareInfo) {
        ShareInfoBean shareInfoBean = new ShareInfoBean();
        shareInfoBean.setShareInfo(shareInfo);

        // The activity part carries only this shop's id.
        ShareInfoBean.ActivityInfoBean activityInfoBean = new ShareInfoBean.ActivityInfoBean();

        activityInfoBean.setShopId(mShopId);
        shareInfoBean.setActivityInfo(activityInfoBean);
        return shareInfoBean;
    }

    /**
     * 显示分享弹框
     */
    private void showShareDialog() {
        // There is nothing to share before the shop data has loaded.
        if (mShopMessageBean == null) {
            return;
        }
        // Only shop type and level combinations accepted by Utils.isEShopOrWarehouseShop get the
        // dialog; for the others this method returns without showing anything.
        if (!Utils.isEShopOrWarehouseShop(mShopMessageBean.getShopType(), mShopMessageBean.getShopLevel())) {
            return;
        }

        // The dialog is created once and reused; its data is set again on every call before show.
        if (mShareDialog == null) {
            mShareDialog = new AgencyShareDialog(getContext());
        }
        // The shop fields are copied into a HomeInfoEntity.DataBean, which is the type the share
        // dialog takes as shop data.
        HomeInfoEntity.DataBean shopBean = new HomeInfoEntity.DataBean();
        shopBean.setShopType(mShopMessageBean.getShopType());
        shopBean.setShopLevel(mShopMessageBean.getShopLevel());
        shopBean.setShopId(mShopMessageBean.getShopId());
        shopBean.setShopName(mShopMessageBean.getShopName());
        shopBean.setShopLogo(mShopMessageBean.getShopLogo());
        // Only the logo and the title come from the shop data; content and URL are set empty.
        ProductDetailBean.ShareInfo shareInfo = new ProductDetailBean.ShareInfo();
        shareInfo.setShareLogo(mShopMessageBean.getShopLogo());
        shareInfo.setShareContent("");
        shareInfo.setShareUrl("");
        shareInfo.setShareTitle(mShopMessageBean.getShopName());
        shopBean.setCloudShareInfo(shareInfo);
        mShareDialog.setShopData(shopBean);
        // The same ShareInfo is wrapped by getShareInfoBean together with the shop id, and share
        // results go to shareActionListener.
        mShareDialog.setShareData(getShareInfoBean(shopBean.getCloudShareInfo()), shareActionListener);
        mShareDialog.show();
    }

    /**
     * Share results: success does nothing, while an error or a cancel shows a toast.
     */
    private PlatformActionListener shareActionListener = new PlatformActionListener() {


        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
            //分享成功
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            ToastUtils.show(getContext(), "分享失败,请稍后重试");
        }

        @Override
        public void onCancel(Platform platform, int action) {
            ToastUtils.show(getContext(), "取消分享");
        }
    };
    private AgencyShareDialog mShareDialog;

    @Override
    public void onClick(View v) {
        // Routes clicks from the five views registered in setListener.
        switch (v.getId()) {
            case R.id.img_search_back://返回键
                getActivity().onBackPressed();
                break;
            case R.id.txt_global_search://搜索
                CloudProductSearchActivity.startMe(getContext(), mShopId);
                break;
            case R.id.frame_cart_container://购物车
                SingleO2oShopCarActivity.startMe(getContext());
                break;

            case R.id.iv_small_program://小程序
                // Returns early while the shop data is not yet loaded; showShareDialog checks this
                // again.
                if (mShopMessageBean == null) {
                    return;
                }
                showShareDialog();
                break;
            case R.id.iv_msg://客服
                // Customer service needs a logged-in user; otherwise the login screen opens
                // instead.
                if (UserOperation.getInstance().isUserLogin()) {
                    SobotUtils.startRobot(getActivity(), true);
                } else {
                    LoginActivity.startMe(getActivity());
                }
                break;
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // Created lazily so that repeated calls return the same presenter.
        if (mPresenter == null) {
            mPresenter = new CloudShopHomePresenter(getContext(), this);
        }
        return mPresenter;
    }

    @Override
    public void reloadDataIfNetworkError() {
        // Repeats the same request bindData makes, with the same argument.
        mPresenter.getCloudShopMessage(true);
    }

    @Override
    public void addToCart(int sum) {
        // A count of 0 or below hides the badge (INVISIBLE keeps its space), 1 to 99 shows the
        // number, and anything above is capped; e.g. 120 shows "99+".
        if (sum <= 0) {
            mTvCartTips.setVisibility(View.INVISIBLE);
        } else if (sum <= 99) {
            mTvCartTips.setVisibility(View.VISIBLE);
            mTvCartTips.setText("" + sum);
        } else {
            mTvCartTips.setVisibility(View.VISIBLE);
            mTvCartTips.setText("99+");
        }
    }

    /**
     * 打开或隐藏品牌列表
     */
    private void toggleSelectBrand() {
        if (mFlContainer.getVisibility() == View.VISIBLE) {
            // Slides the panel out to the right by its own width, then makes it INVISIBLE at the
            // end. It stays laid out, so getWidth is still valid for the next slide-in.
            ObjectAnimator translationX = ObjectAnimator.ofFloat(mFlContainer, "translationX", 0f, mFlContainer.getWidth());
            translationX.start();
            translationX.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mFlContainer.setVisibility(View.INVISIBLE);
                }
            });

        } else {
            // Made visible first so that the slide from its width back to 0 can be seen.
            mFlContainer.setVisibility(View.VISIBLE);
            ObjectAnimator translationX = ObjectAnimator.ofFloat(mFlContainer, "translationX", mFlContainer.getWidth(), 0);
            translationX.start();
        }

    }

    /*=================品牌列表点击回调=================*/
    @Override
    public void onClickBack() {
        // The back action inside the brand list slides the panel out.
        toggleSelectBrand();
    }

    @Override
    public void onMoreClickSure(List<ProductFilterBean> value) {
        // After brands are confirmed, the filter list is told to refresh its display.
        mFilterListFragment.notifyDataChange();
    }

    @Override
    public void clickMore(FilterListBean mData) {
        // "More" in the filter list slides the brand panel in and fills it with that filter's
        // values.
        toggleSelectBrand();
        mSelectBrandFragment.onBrandListData(mData.getValue());
    }

    @Override
    public void clickReset() {
        // Reset is forwarded only to the current page, and only if that page is attached and
        // implements ISelectFilterAction.
        BasicFragment basicFragment = mAdapter.fragments.get(mViewPager.getCurrentItem());
        if (basicFragment.isAdded() && basicFragment instanceof ISelectFilterAction) {
            ((ISelectFilterAction) basicFragment).clickReset();
        }
    }

    @Override
    public void clickSure() {
        // A one-shot listener is added before closing and removes itself when it runs. The filter
        // is therefore applied after the drawer has fully closed, and later closes do not apply it
        // again.
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                mDrawerLayout.removeDrawerListener(this);
                hideSoftKey();
                // The current page's clickSure receives the price range and the selected filters
                // under the keys priceFrom, priceTo and filterList.
                Map<String, Object> params = new HashMap<>();
                params.put("priceFrom", mFilterListFragment.getLowPrice());
                params.put("priceTo", mFilterListFragment.getHighPrice());
                params.put("filterList", mFilterListFragment.getFilterList());
                BasicFragment basicFragment = mAdapter.fragments.get(mViewPager.getCurrentItem());
                if (basicFragment.isAdded() && basicFragment instanceof ISelectFilterAction) {
                    ((ISelectFilterAction) basicFragment).clickSure(params);
                }
            }

        });
        mDrawerLayout.closeDrawer(Gravity.RIGHT);
    }

    @Override
    public void clickFilter(FilterEntity mData) {
        // The old brand data is cleared before the new filter data is set, then the drawer opens
        // from the right.
        mFilterListFragment.clearBrandListData();
        mFilterListFragment.setBrandListData(mData);
        mDrawerLayout.openDrawer(Gravity.RIGHT);
    }

    /**
     * 点击添加购物车的动画
     *
     * @param targetView 被添加商品的视图
     */
    @Override
    public void onCartAnim(final View targetView, boolean clickadd, final int sum) {
        // Without a click-add, only the badge scale animation runs, and the count is updated when
        // it ends.
        if (!clickadd) {
            doScaleAnim(sum);
            return;
        }
        final FrameLayout rootLayout = getContentLayout();
        // With no content layout, neither animation runs and the badge count is not updated by
        // this call.
        if (rootLayout == null) {
            return;
        }
        final ImageView goods = new ImageView(getContext());
        // The product view is drawn into an RGB_565 bitmap, which has no alpha channel; this
        // snapshot is the image that flies to the cart.
        Bitmap bitmap = Bitmap.createBitmap(targetView.getWidth(), targetView.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        targetView.draw(canvas);
        goods.setImageBitmap(bitmap);

        // Unmeasured sizes fall back to 112dp for the flying image.
        int width = targetView.getMeasuredWidth();
        if (width <= 0) {
            width = UIHelper.dip2px(112);
        }
        int height = targetView.getMeasuredHeight();
        if (height <= 0) {
            height = UIHelper.dip2px(112);
        }

        rootLayout.addView(goods, new FrameLayout.LayoutParams(width, height));

        // 获取contentRoot的位置
        int[] viewLocation = new int[2];
        rootLayout.getLocationInWindow(viewLocation);
        // 获得商品图片的位置
        int[] location = new int[2];
        targetView.getLocationInWindow(location);

        // Converts window coordinates to coordinates relative to the root layout; e.g. a target at
        // (300, 900) with the root at (0, 80) starts at (300, 820).
        float startx = location[0] - viewLocation[0];
        float starty = location[1] - viewLocation[1];

        // 获得购物车图标的位置
        int[] carLocation = new int[2];
        mTvCartTips.getLocationInWindow(carLocation);
        int carx = carLocation[0];
        int cary = carLocation[1];

        // The end point is 20dp up and left of the badge's window position, in root coordinates.
        float endx = carx - viewLocation[0] - UIHelper.dip2px(20);
        float endy = cary - viewLocation[1] - UIHelper.dip2px(20);

        Path mPath = new Path();
        // 画一个二次贝塞尔曲线
        mPath.moveTo(startx, starty);
        // The control point lies midway horizontally and 60dp above the end, so the path arcs
        // upward before dropping onto the cart.
        mPath.quadTo((startx + endx) / 2, endy - UIHelper.dip2px(60), endx, endy);

        final PathMeasure mPathMeasure = new PathMeasure(mPath, false);

        // Animates the distance along the path, from 0 to its full length, over 600ms.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        valueAnimator.setDuration(600);
        //先慢后快
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                float f = animation.getAnimatedFraction();

                // 获取当前点坐标封装到mCurrentPosition
                float[] mCurrentPosition = new float[2];

                // Turns the distance travelled into an x, y point. Because the image was added at
                // the root's top-left, translation places it on the path, while scale shrinks it
                // from 1 to 0.
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                goods.setTranslationX(mCurrentPosition[0]);
                goods.setTranslationY(mCurrentPosition[1]);
                goods.setScaleX(1 - f);
                goods.setScaleY(1 - f);
            }
        });

        valueAnimator.start();
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The flying image is removed, then the badge bounces, and the count changes only
                // when that bounce ends.
                rootLayout.removeView(goods);
                doScaleAnim(sum);
            }
        });

    }

    /**
     * 添加到购物车的缩放动画
     */
    private void doScaleAnim(final int sum) {
        // The AnimatorSet is inflated from a resource and aimed at the badge. The listener is
        // added after start but still fires, because the animation ends on a later frame.
        AnimatorSet cartAnim = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(),
                R.animator.anim_cart_scale);
        cartAnim.setTarget(mTvCartTips);
        cartAnim.start();
        cartAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                addToCart(sum);
            }
        });
    }

    /**
     * Builds its three pages once, in the constructor, from mShopId, so it must be created after
     * mShopId has been read.
     */
    class MyAdapter extends MyFragmentPagerAdapter {
        public ArrayList<BasicFragment> fragments = new ArrayList<>();

        String[] titles = {"商品", "上新", "活动"};
        RecyclerView.RecycledViewPool mPool;

        public MyAdapter(FragmentManager fm) {
            super(fm);
            mPool = new RecyclerView.RecycledViewPool();

            //商品页面
            FragmentParamBean paramBean = new FragmentParamBean();
            paramBean.setShopId(mShopId);
            paramBean.setShowCart(true);
            paramBean.setFType(7);
            ShopAllProductsFragment fragment = ShopAllProductsFragment.newInstance(paramBean);

            paramBean = new FragmentParamBean();
            paramBean.setShopId(mShopId);
            paramBean.setFType(8);
            ShopAllProductsFragment activityFragment = ShopAllProductsFragment.newInstance(paramBean);

            ShopNewProductsFragment newFragment = ShopNewProductsFragment.newInstance(mShopId, 1);

            // The order of adding fixes the tab positions: the first list at 0, the new-products
            // page at 1, the second list at 2, matching titles.
            fragments.add(fragment);
            fragments.add(newFragment);
            fragments.add(activityFragment);
            // Only the two ShopAllProductsFragment pages are wired back to this fragment as
            // listeners; the new-products page gets no listener here.
            fragment.setActionListener(CloudShopV2Fragment.this, CloudShopV2Fragment.this);
            activityFragment.setActionListener(CloudShopV2Fragment.this, CloudShopV2Fragment.this);
        }


        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexed by position; the three titles match the three pages in fragments.
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in the constructor, so the list that clickReset and
            // clickSure read refers to the same objects the pager shows.
            BasicFragment fragment = fragments.get(position);
            return fragment;
        }
    }

    @Override
    public void onShopMessage(CloudShopMessageBean data) {
        // Stored for the share dialog and for the click guard in onClick.
        mShopMessageBean = data;
        // Logo and background load only for non-empty URLs; otherwise whatever the views already
        // show is kept.
        if (!TextUtils.isEmpty(data.getShopLogo())) {//店铺头像
            FrescoUtils.showThumb(data.getShopLogo(), mShopSdv);
        }
        if (!TextUtils.isEmpty(data.getBackgroundLogo())) {//背景图片
            FrescoUtils.showThumb(data.getBackgroundLogo(), mShopBg);
        }
        if (data != null) {
            mTvShopName.setText(mShopMessageBean.getShopName());
        }

        // An empty notice hides the line with GONE, so it takes no space.
        if (!TextUtils.isEmpty(mShopMessageBean.getNoticeContent())) {
            mTvNoticeContent.setVisibility(View.VISIBLE);
            mTvNoticeContent.setText(mShopMessageBean.getNoticeContent());
        } else {
            mTvNoticeContent.setVisibility(View.GONE);
        }

        // A new adapter is built on every successful load, including reloads after a network
        // error; the tabs are bound after setAdapter so they get the three titles.
        mAdapter = new MyAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mTab.setupWithViewPager(mViewPager);
        // Sets 10dp of spacing on the tab layout.
        mTab.setSpace(UIHelper.dip2px(10));
    }

    @Override
    public void onMessageFail() {
        //暂不需要操作
    }
}
