/*
 * Hosts the cloud shop's tabbed pages and switches between them by hiding and showing fragments in
 * one container. initFragment either recovers the fragments by tag after the activity is recreated
 * or creates new ones. bindData then shows the home page. Tab clicks call setSelectedView, which
 * moves the selected state between the tab views, and switchFragment, which swaps the visible
 * fragment. On each resume the cart count is refreshed through the presenter when a user is logged
 * in.
 */
package com.eldatia.mobile_mall.module.cloud_shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.cloud_shop.fragment.CloudShopCategoryFragment;
import com.eldatia.mobile_mall.module.cloud_shop.fragment.CloudShopV2Fragment;
import com.eldatia.mobile_mall.module.cloud_shop.presenter.CloudShopV2Presenter;
import com.eldatia.mobile_mall.module.cloud_shop.view.ICloudShopV2View;
import com.eldatia.mobile_mall.module.home.fragment.MainMyFragment;
import com.eldatia.mobile_mall.module.home.widget.SimpleListDrawableView;
import com.eldatia.mobile_mall.module.o2o.shopping_car.fragment.O2oShoppingCarNewFragment;

/**
 * 云货架主页
 */
public class CloudShopV2Activity extends BasicActivity implements ICloudShopV2View, O2oShoppingCarNewFragment.CartFragmentListener {
    @BindView(R.id.img_cloud_home)
    SimpleListDrawableView imgCloudHome;
    @BindView(R.id.img_cloud_category)
    SimpleListDrawableView imgCloudCategory;
    @BindView(R.id.img_cloud_my)
    SimpleListDrawableView imgCloudMy;

    private CloudShopV2Presenter mPresenter;


    /**
     * One instance per page for the life of the activity; switching only hides and shows them.
     */
    private CloudShopV2Fragment mIndexFragment;
    private CloudShopCategoryFragment mCategoryFragment;
    private O2oShoppingCarNewFragment mShoppingCarFragment;
    private MainMyFragment mMyFragment;

    /**
     * Null until the first switchFragment call, which adds the fragment without hiding anything.
     */
    private BasicFragment mCurrentFragment;
    private View mCurView;
    private String mShopId;

    public static final int INDEX_HOME = 0;
    public static final int INDEX_CATEGORY = 1;
    public static final int INDEX_CART = 2;
    public static final int INDEX_Mine = 3;

    /**
     * Tags given when fragments are added, used by initFragment to find them again after
     * recreation.
     */
    private final String TAG_HOME = "home";
    private final String TAG_CATEGORY = "category";
    private final String TAG_CART = "cart";
    private final String TAG_MINE = "mine";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate.
        setTransparent();
        super.onCreate(savedInstanceState);
        initFragment(savedInstanceState);
        setContent(R.layout.activity_cloud_shop_v2);
    }

    private void initFragment(Bundle saveInstanceState) {
        // After recreation the fragment manager may still hold the fragments. Reusing them by tag
        // avoids stacking a second copy in the container.
        if (saveInstanceState != null) {
            mIndexFragment = (CloudShopV2Fragment) getBaseFragmentManager().findFragmentByTag(TAG_HOME);
            mCategoryFragment = (CloudShopCategoryFragment) getBaseFragmentManager().findFragmentByTag(TAG_CATEGORY);
            mShoppingCarFragment = (O2oShoppingCarNewFragment) getBaseFragmentManager().findFragmentByTag(TAG_CART);
            mMyFragment = (MainMyFragment) getBaseFragmentManager().findFragmentByTag(TAG_MINE);

        }
        if (mIndexFragment == null) {
            mIndexFragment = CloudShopV2Fragment.newInstance(mShopId);
        }
        if (mCategoryFragment == null) {
            mCategoryFragment = CloudShopCategoryFragment.getInstance(mShopId);
        }
        if (mShoppingCarFragment == null) {
            // The cart page's listener is attached only when the fragment is created here, not
            // when one is recovered by tag.
            mShoppingCarFragment = O2oShoppingCarNewFragment.getInstance(false);
            mShoppingCarFragment.setOnCartFragmentListener(this);
        }
        if (mMyFragment == null) {
            mMyFragment = new MainMyFragment();
        }
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        mShopId = intent.getStringExtra("shopId");
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindData() {
        setSelectedView(imgCloudHome);
        switchFragment(mIndexFragment, TAG_HOME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the count stays current after returning from other screens. A
        // logged-out user sees 0.
        if (UserOperation.getInstance().isUserLogin()) {
            mPresenter.getCartNum();
        } else {
            onSetCartNum(0);
        }
    }

    @Override
    public void setListener() {

    }

    /**
     * Calling this with the fragment already shown does nothing. A fragment not yet added is added
     * with its tag, and one already added is just shown. commitAllowingStateLoss lets the commit
     * proceed even after the state has been saved, at the risk of losing it.
     */
    private void switchFragment(final BasicFragment to, String tag) {
        if (mCurrentFragment == null) {
            getFragmentTransaction().add(R.id.fragment_frame_content, to, tag).commitAllowingStateLoss();
            mCurrentFragment = to;
            return;
        }
        if (mCurrentFragment != to) {
            FragmentTransaction ft = getFragmentTransaction();
            if (!to.isAdded()) {
                ft.hide(mCurrentFragment).add(R.id.fragment_frame_content, to, tag).commitAllowingStateLoss();
            } else {
                ft.hide(mCurrentFragment).show(to).commitAllowingStateLoss();
            }
            mCurrentFragment = to;
        }

    }

    /**
     * Keeps exactly one tab view selected. The first call only selects, and repeating the same
     * view is ignored.
     */
    private void setSelectedView(View curView) {
        if (mCurView == null) {
            curView.setSelected(true);
            mCurView = curView;
            return;
        }
        if (mCurView == curView) {
            return;
        }
        mCurView.setSelected(false);
        curView.setSelected(true);
        mCurView = curView;
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new CloudShopV2Presenter(this, this);
        }
        return mPresenter;
    }

    @Override
    @OnClick({R.id.img_cloud_home, R.id.img_cloud_category, R.id.img_cloud_my})
    public void onClick(View v) {
        int i = v.getId();
        // Each tab both moves the selection highlight and switches to its page, keeping the two in
        // step.
        switch (i) {
            case R.id.img_cloud_home:
                setSelectedView(v);
                switchFragment(mIndexFragment, TAG_HOME);
                break;
            case R.id.img_cloud_category:
                setSelectedView(v);
                switchFragment(mCategoryFragment, TAG_CATEGORY);
                break;
            case R.id.img_cloud_my:
                setSelectedView(v);
                switchFragment(mMyFragment, TAG_MINE);
                break;
        }
    }

    @Override
    public void onSelectTab(int position) {
        // Whatever position is passed, this taps the home tab, so the highlight and the fragment
        // change together.
        imgCloudHome.performClick();
    }

    @Override
    public void onSetCartNum(int num) {
    }

    @Override
    public void addToCart(int number) {
        onSetCartNum(number);
    }

    public static void startMe(Context context, String shopId) {
        Intent intent = new Intent(context, CloudShopV2Activity.class);
        intent.putExtra("shopId", shopId);
        context.startActivity(intent);
    }
}
