/*
 * Hosts a warehouse shop's three tabs (home, category and messages) as fragments in one container,
 * switched by three bottom image views. initFragment reuses fragments the fragment manager
 * restored by tag after recreation, or creates new ones for mShopId. switchFragment adds a
 * fragment on its first visit and afterwards hides the current one and shows the target, so
 * fragments stay alive between switches. setSelectedView keeps at most one tab view in the
 * selected state, and bindData opens the home tab.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.module.home.widget.SimpleListDrawableView;
import com.eldatia.mobile_mall.module.mall_owner.category.fragment.MallerCategoryFragment;
import com.eldatia.mobile_mall.module.o2o.warehouse.fragment.ShopMessageV2Fragment;
import com.eldatia.mobile_mall.module.o2o.warehouse.fragment.WarehouseHomeFragment;
import com.eldatia.mobile_mall.module.o2o.warehouse.presenter.WarehouseV3Presenter;
import com.eldatia.mobile_mall.module.o2o.warehouse.view.IWarehouseV3View;

public class WarehouseV3Activity extends BasicActivity implements IWarehouseV3View{
    private WarehouseV3Presenter mPresenter;
    /**店铺id*/
    private static final String SHOP_ID = "shopId";
    private SimpleListDrawableView mHomeImg;
    private SimpleListDrawableView mCategoryImg;
    private SimpleListDrawableView mMessageImg;
    private BasicFragment mCurrentFragment;
    private String mShopId;
    private WarehouseHomeFragment mIndexFragment;
    private MallerCategoryFragment mCategoryFragment;
    private ShopMessageV2Fragment mMessageFragment;

    /**
     * Each tag is used both when a fragment is added and when it is looked up after recreation, so
     * the two uses must match.
     */
    private final String TAG_HOME = "home";
    private final String TAG_CATEGORY = "category";
    private final String TAG_MESSAGE = "message";
    private View mCurView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent();
        super.onCreate(savedInstanceState);
        initFragment(savedInstanceState);
        setContent(R.layout.activity_warehouse_v3);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        mShopId = intent.getStringExtra(SHOP_ID);
        // The shop id is also stored in the inherited params map under "shopId".
        params.put("shopId", mShopId);
    }

    @Override
    public void initView() {
        mHomeImg = (SimpleListDrawableView) findViewById(R.id.img_warehouse_home);
        mCategoryImg = (SimpleListDrawableView) findViewById(R.id.img_warehouse_category);
        mMessageImg = (SimpleListDrawableView) findViewById(R.id.img_warehouse_message);
    }

    private void initFragment(Bundle saveInstanceState) {
        // After recreation the fragment manager restores previously added fragments; finding them
        // by tag lets them be reused instead of creating duplicates.
        if (saveInstanceState != null) {
            mIndexFragment = (WarehouseHomeFragment) getBaseFragmentManager()
                    .findFragmentByTag(TAG_HOME);

            mCategoryFragment = (MallerCategoryFragment) getBaseFragmentManager()
                    .findFragmentByTag(TAG_CATEGORY);

            mMessageFragment = (ShopMessageV2Fragment) getBaseFragmentManager()
                    .findFragmentByTag(TAG_MESSAGE);

        }

        // Any fragment not found by tag, or every fragment on a fresh start, is built new for the
        // current shop id.
        if (mIndexFragment == null) {
            mIndexFragment = WarehouseHomeFragment.newInstance(mShopId);
        }
        if (mCategoryFragment == null) {
            mCategoryFragment = MallerCategoryFragment.getInstance(mShopId, "2");
        }
        if (mMessageFragment == null) {
            mMessageFragment = ShopMessageV2Fragment.newInstance(mShopId, ShopMessageV2Fragment.TYPE_ESHOP);
        }


    }

    @Override
    public void bindData() {
        setPageTitle("综合仓首页");
        // The home view is marked before the switch so the selection and the visible fragment
        // start out in agreement.
        setSelectedView(mHomeImg);
        switchHomeFragment();
    }

    private void switchHomeFragment() {
        switchFragment(mIndexFragment, TAG_HOME);

    }

    @Override
    public void setListener() {
        mHomeImg.setOnClickListener(this);
        mCategoryImg.setOnClickListener(this);
        mMessageImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_warehouse_home:
                setSelectedView(v);
                switchHomeFragment();
                break;
            case R.id.img_warehouse_category:
                switchFragment(mCategoryFragment, TAG_CATEGORY);
                setSelectedView(v);
                break;
            case R.id.img_warehouse_message:
                switchFragment(mMessageFragment, TAG_MESSAGE);
                setSelectedView(v);
                break;
            default:
                break;
        }
    }

    private void switchFragment(BasicFragment to, String tag) {
        // On the first switch there is nothing to hide, so the target is simply added and becomes
        // current.
        if (mCurrentFragment == null) {
            //第一次加载
            getFragmentTransaction().add(R.id.fragment_frame_content, to, tag)
                    .commitAllowingStateLoss();
            mCurrentFragment = to;
            return;
        }

        // Tapping the tab that is already shown does nothing.
        if (mCurrentFragment != to) {
            FragmentTransaction ft = getFragmentTransaction();
            // isAdded separates a first visit, which needs add with its tag, from a later one,
            // which only needs show.
            if (!to.isAdded()) {
                ft.hide(mCurrentFragment)
                        .add(R.id.fragment_frame_content, to, tag)
                        .commitAllowingStateLoss();
            } else {
                // Hide and show keep the fragment and its views in place, so each tab keeps its
                // scroll position and loaded data between switches.
                ft.hide(mCurrentFragment).show(to).commitAllowingStateLoss();
            }
            mCurrentFragment = to;
        }
    }

    private void setSelectedView(View view) {
        if (mCurView != null) {
            // Tapping the already selected view returns early, so its selected state is never
            // toggled off.
            if (mCurView == view){
                return;
            }
            mCurView.setSelected(false);
        }
        view.setSelected(true);
        mCurView = view;
    }

    @Override
    public WarehouseV3Presenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new WarehouseV3Presenter(this, this);
        }
        return mPresenter;
    }

    /**
     * The shop id extra feeds both the params map and the fragment factories.
     */
    public static void startMe(Context context, String shopId) {
        Intent intent = new Intent(context, WarehouseV3Activity.class);
        intent.putExtra(SHOP_ID, shopId);
        context.startActivity(intent);
    }
}
