/*
 * Hosts the four-tab local-delivery home screen (home, category, cart, order), each tab backed by
 * one fragment inside a single frame container. Tab taps reach onClick, which marks the tab view
 * selected and calls switchFragment to hide the current fragment and add or show the target, so
 * each fragment keeps its state across switches. The cart and order tabs need a logged-in user and
 * otherwise open LoginActivity. The "fragment" intent extra picks the starting tab, both on first
 * bind and on onNewIntent, by simulating a tab click. O2oHomePresenter reports the cart count
 * through addToCart and tab artwork through onBindTabResources.
 */
package com.eldatia.mobile_mall.module.o2o.index.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.home.widget.SimpleListDrawableView;
import com.eldatia.mobile_mall.module.mall_owner.category.fragment.MallerCategoryFragment;
import com.eldatia.mobile_mall.module.o2o.index.fragment.O2oIndexFragment;
import com.eldatia.mobile_mall.module.o2o.index.view.IO2oHomeView;
import com.eldatia.mobile_mall.module.o2o.order.fragment.O2oOrderMagFragment;
import com.eldatia.mobile_mall.module.o2o.shopping_car.fragment.O2oShoppingCarNewFragment;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.model.o2o_entity.TabResourceEntity;

import java.util.List;

public class O2oHomeActivity extends BasicActivity implements IO2oHomeView {

    public static final int INDEX_HOME = 0x00000000;
    public static final int INDEX_CATEGORY = 0x00000001;
    public static final int INDEX_CART = 0x00000002;
    public static final int INDEX_ORDER = 0x00000003;
    private final String TAG_HOME = "home";
    private final String TAG_CATEGORY = "category";
    private final String TAG_CART = "cart";
    private final String TAG_ORDER = "order";
    private TextView mTvCarNum;
    private SimpleDraweeView mPlayGameIcon;
    private SimpleListDrawableView mHomeImg;//首页
    private SimpleListDrawableView mCategoryImg;
    private SimpleListDrawableView mShoppingCarImg;
    private SimpleListDrawableView mOrderImg;
    private View mCurView;
    private O2oHomePresenter mPresenter;
    private MallerCategoryFragment mCategoryFragment;
    private O2oIndexFragment mIndexFragment;
    private O2oShoppingCarNewFragment mShoppingCarFragment;
    private O2oOrderMagFragment mOrderMagFragment;
    private String orderId;
    private BasicFragment mCurrentFragment;

    /**
     * Order sub-tab index taken from the "tabIndex" extra; it is posted on the "change_tab"
     * EventBus tag once the order tab has been clicked.
     */
    Integer mOrderIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent();
        super.onCreate(savedInstanceState);
        // The fragment fields are filled before the content is set, because bindData and
        // setListener dereference them and fail on null.
        initFragment(savedInstanceState);
        setContent(R.layout.activity_o2o_home);
    }

    private void initFragment(Bundle saveInstanceState) {
        // After recreation the FragmentManager has already restored the fragments under these
        // tags. Reusing them avoids adding a second copy on top of a restored one; any that are
        // not found are created fresh below.
        if (saveInstanceState != null) {
            mIndexFragment = (O2oIndexFragment) getBaseFragmentManager().findFragmentByTag(TAG_HOME);
            mCategoryFragment = (MallerCategoryFragment) getBaseFragmentManager().findFragmentByTag(TAG_CATEGORY);
            mShoppingCarFragment = (O2oShoppingCarNewFragment) getBaseFragmentManager().findFragmentByTag(TAG_CART);
            mOrderMagFragment = (O2oOrderMagFragment) getBaseFragmentManager().findFragmentByTag(TAG_ORDER);
        }

        if (mIndexFragment == null) {
            mIndexFragment = new O2oIndexFragment();
        }

        if (mCategoryFragment == null) {
            // The order of the steps matters: first the current tab is set to home, then an intent
            // that asks for another tab replaces it.
            mCategoryFragment = MallerCategoryFragment.getInstance("4");
        }

        if (mShoppingCarFragment == null) {
            mShoppingCarFragment = O2oShoppingCarNewFragment.getInstance(false);

        }
        if (mOrderMagFragment == null) {
            mOrderMagFragment = new O2oOrderMagFragment();
        }


    }

    @Override
    public void initView() {
        mPlayGameIcon = (SimpleDraweeView) findViewById(R.id.iv_game);
        mHomeImg = (SimpleListDrawableView) findViewById(R.id.img_o2o_home);
        mCategoryImg = (SimpleListDrawableView) findViewById(R.id.img_o2o_category);
        mShoppingCarImg = (SimpleListDrawableView) findViewById(R.id.img_o2o_cart);
        mOrderImg = (SimpleListDrawableView) findViewById(R.id.img_o2o_order);
        mTvCarNum = (TextView) findViewById(R.id.tv_o2o_car_num);
    }

    @Override
    public void bindData() {
        setPageTitle("到家大首页");
        setSelectedView(mHomeImg);
        switchFragment(mIndexFragment, TAG_HOME);
        // Clicking a tab that is already selected is harmless, because setSelectedView returns
        // early for the same view.
        execNewIntent(getIntent());
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A logged-out user sees no badge. A logged-in user gets a network request whose result
        // reaches setCartNum through addToCart.
        if (UserOperation.getInstance().isUserLogin()) {
            mPresenter.getCartNum();
        } else {
            setCartNum(0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        execNewIntent(intent);
    }

    /**
     * The "fragment" extra defaults to INDEX_HOME. A value outside 0–3 matches no branch and
     * leaves the current tab unchanged.
     */
    private void execNewIntent(Intent intent) {
        if (intent.getIntExtra("fragment", INDEX_HOME) == O2oHomeActivity.INDEX_CATEGORY) {//分类
            setSelectedView(mCategoryImg);
            mCategoryImg.performClick();
        } else if (intent.getIntExtra("fragment", INDEX_HOME) == O2oHomeActivity.INDEX_CART) {//购物车
            setSelectedView(mShoppingCarImg);
            mShoppingCarImg.performClick();
        } else if (intent.getIntExtra("fragment", INDEX_HOME) == O2oHomeActivity.INDEX_HOME) {//首页
            setSelectedView(mHomeImg);
            mHomeImg.performClick();
        } else if (intent.getIntExtra("fragment", INDEX_HOME) == O2oHomeActivity.INDEX_ORDER) {//订单页面
            setSelectedView(mOrderImg);
            mOrderIndex = intent.getIntExtra("tabIndex", 0);
            // For the order tab, the click and the "change_tab" post are deferred 100 ms. This
            // keeps the event after the click that shows the order fragment.
            mOrderImg.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mOrderImg.performClick();
                    EventBus.getDefault().post(mOrderIndex,"change_tab");
                }
            }, 100);

        }
    }

    /**
     * The first call only adds the fragment, since there is nothing to hide yet. A later call with
     * the fragment already current does nothing. Otherwise the current fragment is hidden, and the
     * target is added once and shown after that. commitAllowingStateLoss lets the switch go
     * through even after the state has been saved, for example when driven from onNewIntent.
     */
    private void switchFragment(BasicFragment to, String tag) {

        if (mCurrentFragment == null) {


            getFragmentTransaction()
                    .add(R.id.fragment_frame_content, to, tag)
                    .commitAllowingStateLoss();

            mCurrentFragment = to;
        } else if (mCurrentFragment != to) {
            FragmentTransaction fragmentTransaction = getFragmentTransaction();

            if (!to.isAdded()) {
                // 先判断是否被add过
                fragmentTransaction.hide(this.mCurrentFragment)
                        .add(R.id.fragment_frame_content, to, tag).commitAllowingStateLoss();
            } else {
                fragmentTransaction.hide(this.mCurrentFragment).show(to)
                        .commitAllowingStateLoss();
            }



            mCurrentFragment = to;

        }
    }

    /**
     * Keeps exactly one tab view selected. Selecting the view that is already current is a no-op,
     * so the calls here and in onClick can overlap.
     */
    private void setSelectedView(View view) {
        if (mCurView != null) {
            if (mCurView == view) {
                return;
            }
            mCurView.setSelected(false);
        }
        view.setSelected(true);
        mCurView = view;
    }

    @Override
    public void setListener() {
        mPlayGameIcon.setOnClickListener(this);
        mHomeImg.setOnClickListener(this);
        mCategoryImg.setOnClickListener(this);
        mShoppingCarImg.setOnClickListener(this);
        mOrderImg.setOnClickListener(this);

        // The cart fragment can update the badge directly. Its onSelectTab ignores the tab
        // argument and always returns to the home tab.
        mShoppingCarFragment.setOnCartFragmentListener(new O2oShoppingCarNewFragment.CartFragmentListener() {
            @Override
            public void onSetCartNum(int num) {
                setCartNum(num);
            }

            @Override
            public void onSelectTab(int tab) {
                mHomeImg.performClick();
            }
        });
    }

    @Override
    public BasePresenter getPresenter() {
        // Created lazily and kept, so every caller shares one presenter instance.
        if (mPresenter == null)
            mPresenter = new O2oHomePresenter(this, this);
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_o2o_home://首页
                setSelectedView(v);
                if (mCurrentFragment != null) {
                    // A second tap on home while home is showing scrolls it to the top. The
                    // switchFragment call that follows is then a no-op, because the fragment is
                    // already current.
                    if (mIndexFragment != null && mCurrentFragment == mIndexFragment) {
                        mIndexFragment.scrollToTop();
                    }
                }
                switchFragment(mIndexFragment, TAG_HOME);
                break;
            case R.id.img_o2o_category://分类
                switchFragment(mCategoryFragment, TAG_CATEGORY);
                setSelectedView(v);
                break;
            case R.id.img_o2o_cart://购物车
                if (UserOperation.getInstance().isUserLogin()) {
                    // The cart is reloaded only when it was added earlier and is now hidden, that
                    // is, when the user comes back to it. The first time it is added, no refresh
                    // is called here.
                    if (mShoppingCarFragment != null && mShoppingCarFragment.isAdded()) {
                        if (mShoppingCarFragment.isHidden()) {
                            mShoppingCarFragment.refreshData();
                        }
                    }
                    switchFragment(mShoppingCarFragment, TAG_CART);
                    setSelectedView(v);
                } else {
                    LoginActivity.startMeForO2oCar(this);
                }
                break;
            case R.id.img_o2o_order://订单
                if (UserOperation.getInstance().isUserLogin()) {
                    setSelectedView(v);
                    switchFragment(mOrderMagFragment, TAG_ORDER);
                } else {
                    LoginActivity.startMeForO2oOrder(this);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Badge rule: zero or negative hides the badge but keeps its layout space, since it uses
     * INVISIBLE. For example, 42 shows "42", and 100 or more shows "99+".
     */
    public void setCartNum(int gwcTips) {
        if (gwcTips <= 0) {
            mTvCarNum.setVisibility(View.INVISIBLE);
        } else if (gwcTips < 100) {
            mTvCarNum.setVisibility(View.VISIBLE);
            mTvCarNum.setText(gwcTips + "");
        } else {
            mTvCarNum.setVisibility(View.VISIBLE);
            mTvCarNum.setText("99+");
        }

    }

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, O2oHomeActivity.class));
    }

    public static void startMe(Context context, int index) {
        Intent intent = new Intent(context, O2oHomeActivity.class);
        intent.putExtra("fragment", index);
        context.startActivity(intent);
    }

    /**
     * 定位到订单的不同tab上
     */
    public static void startMeWithOrder(Context context, int index,int orderIndex) {
        Intent intent = new Intent(context, O2oHomeActivity.class);
        intent.putExtra("fragment", index);
        intent.putExtra("tabIndex", orderIndex);
        context.startActivity(intent);
    }

    @Override
    public void onBindTabResources(List<TabResourceEntity.TabResourceInfo> tabList) {
        // Tab ids 1–4 map to the home, category, cart and order views, and any other id is
        // skipped. Each view gets a normal image and a pressed image.
        for (TabResourceEntity.TabResourceInfo tab : tabList) {
            switch (tab.getTabId()) {
                case 1://首页
                    mHomeImg.setImageUri(tab.getTabNormalImg(), tab.getTabPresessImg());
                    break;
                case 2://分类
                    mCategoryImg.setImageUri(tab.getTabNormalImg(), tab.getTabPresessImg());
                    break;
                case 3://购物车
                    mShoppingCarImg.setImageUri(tab.getTabNormalImg(), tab.getTabPresessImg());
                    break;
                case 4://订单
                    mOrderImg.setImageUri(tab.getTabNormalImg(), tab.getTabPresessImg());
                    break;

            }
        }

    }

    @Override
    public void addToCart(int count) {
        setCartNum(count);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded by hand to the order fragment, looked up by its tag. If that tab
        // has never been added, the lookup is null and the result is dropped.
        O2oOrderMagFragment orderMagFragment = (O2oOrderMagFragment) getSupportFragmentManager().findFragmentByTag(TAG_ORDER);
        if (orderMagFragment != null) {
            orderMagFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
