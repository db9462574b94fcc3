/*
 * Hosts the cloud store section as one screen with a bottom bar that switches between an index
 * fragment, a cart fragment and a personal fragment. The three fragments are created once, or
 * found by tag after a state restore. switchFragment hides and shows them in one container and
 * records the visible one in mCurrentFragment, while setSelectedView records the selected bar
 * icon. The cart tab needs a logged-in user; otherwise LoginActivity is started, and a successful
 * result clicks the cart icon again. The cart badge is set by the presenter in onResume and by the
 * cart fragment's callbacks, and onNewIntent lets another screen jump to a given tab.
 */
package com.eldatia.mobile_mall.module.cloud_store.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.cloud_shop.fragment.CloudShopIndexFragment;
import com.eldatia.mobile_mall.module.home.fragment.MainMyFragment;
import com.eldatia.mobile_mall.module.home.widget.SimpleListDrawableView;
import com.eldatia.mobile_mall.module.mall_owner.index.presenter.MallHomePresenter;
import com.eldatia.mobile_mall.module.mall_owner.index.view.IO2oHomeView;
import com.eldatia.mobile_mall.module.o2o.shopping_car.fragment.O2oShoppingCarNewFragment;
import com.eldatia.mobile_mall.utils.SobotUtils;
import com.torsanix.androideventbus.EventBus;

/**
 * desc :  云店全应用首页
 */
public class CloudStoreAllAppIndexActivity extends BasicActivity implements IO2oHomeView, O2oShoppingCarNewFragment.CartFragmentListener {
    /**
     * Values of the "fragment" extra read in onNewIntent; INDEX_HOME selects the category icon and
     * the index fragment, not the home icon.
     */
    public static final int INDEX_HOME = 0;
    public static final int INDEX_CART = 1;
    public static final int INDEX_Mine = 2;
    /**
     * The home icon closes this screen, while the category icon shows the index fragment.
     */
    private SimpleListDrawableView mHomeImg, mCategoryImg, mShoppingCarImg, mMineImg;
    private FrameLayout fragmentFrameContent;
    private TextView mTvCarNum;

    private CloudShopIndexFragment mIndexFragment;
    private O2oShoppingCarNewFragment mShoppingCarFragment;
    private MainMyFragment mMyFragment;
    /**
     * Fragment now visible in the container; null until the first switchFragment adds one.
     */
    private BasicFragment mCurrentFragment;
    private MallHomePresenter mPresenter;
    /**
     * Bar icon now selected; setSelectedView deselects the previous one.
     */
    private View mCurView;
    /**
     * Tags used both to add the fragments and to find them again after a state restore.
     */
    private final String TAG_HOME = "home";
    private final String TAG_CART = "cart";
    private final String TAG_MINE = "mine";
    /**
     * Tab index from the "tabIndex" extra, posted on EventBus under "change_tab" after the
     * personal tab opens.
     */
    private Integer mOrderIndex = 0;
    /**
     * Value of the "type" extra; "1" and "2" choose the page title in bindData.
     */
    private String mType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarTransparent(true);
        super.onCreate(savedInstanceState);
        // Fragments are made here; getDataFromIntent and bindData both use mIndexFragment.
        initFragment(savedInstanceState);
        setContent(R.layout.activity_cloud_store_all_app_index);
        // Static flag held true while this screen exists and reset in onDestroy.
        SobotUtils.isMall = true;
    }

    /**
     * 初始化Fragment
     */
    private void initFragment(Bundle saveInstanceState) {
        // After a restore the fragment manager already holds the fragments under their tags, so
        // they are reused rather than duplicated; any not found is created below.
        if (saveInstanceState != null) {
            mIndexFragment = (CloudShopIndexFragment) getBaseFragmentManager().findFragmentByTag(TAG_HOME);
            mShoppingCarFragment = (O2oShoppingCarNewFragment) getBaseFragmentManager().findFragmentByTag(TAG_CART);
            mMyFragment = (MainMyFragment) getBaseFragmentManager().findFragmentByTag(TAG_MINE);
        }
        if (mIndexFragment == null) {
            mIndexFragment = new CloudShopIndexFragment();
        }
        if (mShoppingCarFragment == null) {
            mShoppingCarFragment = O2oShoppingCarNewFragment.getInstance(false);
            // This activity receives the cart fragment's badge and tab callbacks.
            mShoppingCarFragment.setOnCartFragmentListener(this);
        }
        // Applied to both new and restored cart fragments.
        mShoppingCarFragment.setTransparent();
        if (mMyFragment == null) {
            mMyFragment = new MainMyFragment();
        }
    }

    @Override
    public void initView() {
        mHomeImg = (SimpleListDrawableView) findViewById(R.id.img_o2o_home);
        mCategoryImg = (SimpleListDrawableView) findViewById(R.id.img_o2o_category);
        mShoppingCarImg = (SimpleListDrawableView) findViewById(R.id.img_o2o_cart);
        mMineImg = (SimpleListDrawableView) findViewById(R.id.img_o2o_mine);
        mTvCarNum = (TextView) findViewById(R.id.tv_o2o_car_num);
        fragmentFrameContent = (FrameLayout) findViewById(R.id.fragment_frame_content);
    }

    @Override
    public void bindData() {
        // Any other type value, including null, leaves the page title unchanged.
        if (TextUtils.equals("1", mType)) {
            setPageTitle("云店店铺列表");
        } else if (TextUtils.equals("2", mType)) {
            setPageTitle("云仓店铺列表");
        }
        // Startup selects the category icon and shows the index fragment, the same result as a
        // click on that icon.
        setSelectedView(mCategoryImg);
        switchFragment(mIndexFragment, TAG_HOME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (UserOperation.getInstance().isUserLogin()) {
            // mPresenter is only created in getPresenter, so this needs that call to have happened
            // before onResume.
            mPresenter.getCartNum();
        } else {
            // Logged-out users see no badge.
            setCartNum(0);
        }
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        mType = intent.getStringExtra("type");
        // Creates the index fragment if initFragment has not done so yet, so the type always has a
        // fragment to go to as its arguments.
        if (mIndexFragment == null) {
            mIndexFragment = new CloudShopIndexFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putString("type", mType);
        mIndexFragment.setArguments(bundle);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // With the default INDEX_HOME, an intent without the extra shows the index page.
        int fragment = intent.getIntExtra("fragment", INDEX_HOME);

        // Each branch selects the icon and then performs its click, so the same onClick logic
        // runs, including the login check for the cart.
        if (fragment == CloudStoreAllAppIndexActivity.INDEX_CART){
            setSelectedView(mShoppingCarImg);
            mShoppingCarImg.performClick();
        }else if (fragment == CloudStoreAllAppIndexActivity.INDEX_HOME){
            setSelectedView(mCategoryImg);
            mCategoryImg.performClick();
        }else if (fragment == CloudStoreAllAppIndexActivity.INDEX_Mine){
            setSelectedView(mMineImg);
            // Read before the click; the runnable reads mOrderIndex 100 ms later, after the
            // personal fragment has been switched in.
            mOrderIndex = intent.getIntExtra("tabIndex",0);
            mMineImg.performClick();
            mMineImg.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(mOrderIndex,"change_tab");
                }
            },100);
        }

    }

    /**
     * 切换Fragment
     *
     * @param to
     */
    private void switchFragment(BasicFragment to, String tag) {
        // The first call only adds the fragment. Later calls hide the current one and either add
        // or show the target, and a call with the current fragment does nothing. Example: with the
        // index shown and the cart never added, the index is hidden and the cart is added; going
        // back to the index hides the cart and shows the index.
        if (mCurrentFragment == null) {
            // commitAllowingStateLoss lets the commit run even after the state is saved, at the
            // cost that such a change may be missing after a restore.
            getFragmentTransaction().add(R.id.fragment_frame_content, to, tag).commitAllowingStateLoss();
            mCurrentFragment = to;
        } else if (mCurrentFragment != to) {
            FragmentTransaction transaction = getFragmentTransaction();
            if (!to.isAdded()) {    // 先判断是否被add过
                transaction.hide(mCurrentFragment).add(R.id.fragment_frame_content, to, tag).commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(mCurrentFragment).show(to).commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
            }
            mCurrentFragment = to;
        }
    }

    /**
     * 设置条目选中
     *
     * @param view
     */
    private void setSelectedView(View view) {
        // Selecting the already selected view returns early; otherwise the old one is deselected
        // first, so at most one icon is selected.
        if (mCurView != null) {
            if (mCurView == view) return;
            mCurView.setSelected(false);
        }
        view.setSelected(true);
        this.mCurView = view;
    }

    @Override
    public void setListener() {
        mHomeImg.setOnClickListener(this);
        mCategoryImg.setOnClickListener(this);
        mShoppingCarImg.setOnClickListener(this);
        mMineImg.setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        // Created once and kept, so later calls return the same presenter that onResume uses.
        if (mPresenter == null) {
            mPresenter = new MallHomePresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
                case R.id.img_o2o_home:
                    // The home icon leaves this section by finishing the activity rather than
                    // switching a fragment.
                    finish();
                    break;
            case R.id.img_o2o_category:
                setSelectedView(v);
                switchFragment(mIndexFragment, TAG_HOME);
                break;
            case R.id.img_o2o_cart:
                if (UserOperation.getInstance().isUserLogin()) {
                    // A cart fragment that was added and then hidden is refreshed before being
                    // shown again, because hide and show alone do not reload it.
                    if (null != mShoppingCarFragment && mShoppingCarFragment.isAdded() && mShoppingCarFragment.isHidden()) {
                        mShoppingCarFragment.refreshData();
                    }
                    switchFragment(mShoppingCarFragment, TAG_CART);
                    setSelectedView(v);
                } else {
                    // Request code 100 is matched in onActivityResult to open the cart after a
                    // successful login.
                    LoginActivity.startMeForResult(this, 100);
                }
                break;

            case R.id.img_o2o_mine:
                setSelectedView(v);
                switchFragment(mMyFragment, TAG_MINE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login result reopens the cart; a cancelled login leaves the current
        // tab.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            mShoppingCarImg.performClick();
        }
    }

    /**
     * Badge rules: 0 or less hides it but keeps its space (INVISIBLE), 1 to 99 shows the number,
     * and 100 or more shows "99+"; for example 150 gives "99+" and 0 hides it.
     */
    public void setCartNum(int gwcTips) {
        if (gwcTips <= 0) {
            mTvCarNum.setVisibility(View.INVISIBLE);
        } else if (gwcTips < 100) {
            mTvCarNum.setVisibility(View.VISIBLE);
            mTvCarNum.setText(String.valueOf(gwcTips));
        } else {
            mTvCarNum.setVisibility(View.VISIBLE);
            mTvCarNum.setText("99+");
        }
    }

    /**
     * type goes into the "type" extra, which getDataFromIntent reads.
     */
    public static void startMe(Context context, String type) {
        Intent intent = new Intent(context, CloudStoreAllAppIndexActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Both cart fragment callbacks pass their count straight to the badge.
     */
    @Override
    public void addToCart(int cartCount) {
        setCartNum(cartCount);
    }

    @Override
    public void onSetCartNum(int num) {
        setCartNum(num);
    }

    /**
     * The tab argument is ignored; this always goes back to the index fragment through the
     * category icon click.
     */
    @Override
    public void onSelectTab(int tab) {
        mCategoryImg.performClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag set in onCreate.
        SobotUtils.isMall = false;
    }
}
