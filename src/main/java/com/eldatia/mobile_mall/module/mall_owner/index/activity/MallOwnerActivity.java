/*
 * Hosts four tab fragments in one container and shows one at a time while the others stay hidden.
 * initView reuses fragments that the fragment manager already holds under TAGS and creates the
 * missing ones. select adds or shows the chosen fragment, hides the current one and marks its tab.
 * The tab comes from the Intent's fragment extra, both at start and when a running instance
 * receives a new Intent, and tab clicks call select too.
 */
package com.eldatia.mobile_mall.module.mall_owner.index.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.mall_owner.category.fragment.MallMainCategoryFragment;
import com.eldatia.mobile_mall.module.mall_owner.index.fragment.MallerIndexFragment;
import com.eldatia.mobile_mall.module.o2o.order.fragment.O2oOrderMagFragment;
import com.eldatia.mobile_mall.module.o2o.shopping_car.fragment.O2oShoppingCarNewFragment;

/**
 * Home of the nearby-shops channel with four bottom tabs: shops, categories, cart and orders.
 * The "fragment" extra picks the opening tab (0 home, 1 category, 2 cart, 3 orders); cart and
 * orders need a logged-in user.
 */
public class MallOwnerActivity extends BasicActivity {
    public static final int INDEX_HOME = 0;
    public static final int INDEX_CATEGORY = 1;
    public static final int INDEX_CART = 2;
    public static final int INDEX_ORDER = 3;
    /**
     * Fragment tags, indexed like the INDEX constants; they let fragments kept by the fragment
     * manager be found again.
     */
    private static final String[] TAGS = {"mall_home", "mall_category", "mall_cart", "mall_order"};

    /**
     * One fragment per tab, indexed by the INDEX constants.
     */
    private final BasicFragment[] mFragments = new BasicFragment[4];
    private TextView[] mTabs;
    /**
     * Fragment shown now; null until the first select.
     */
    private BasicFragment mCurrentFragment;
    private int mStartIndex = INDEX_HOME;

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, MallOwnerActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_mall_owner_e);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        mStartIndex = intent.getIntExtra("fragment", INDEX_HOME);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new Intent to a running instance switches to the tab it names, under the same rules as
        // at start.
        select(intent.getIntExtra("fragment", INDEX_HOME));
    }

    @Override
    public void initView() {
        mTabs = new TextView[]{(TextView) findViewById(R.id.tv_tab_home), (TextView) findViewById(R.id.tv_tab_category),
                (TextView) findViewById(R.id.tv_tab_cart), (TextView) findViewById(R.id.tv_tab_order)};
        for (int i = 0; i < TAGS.length; i++) {
            // After recreation the manager still holds the fragments added earlier; finding them
            // by tag avoids adding a second copy.
            mFragments[i] = (BasicFragment) getBaseFragmentManager().findFragmentByTag(TAGS[i]);
        }
        if (mFragments[INDEX_HOME] == null) {
            mFragments[INDEX_HOME] = new MallerIndexFragment();
        }
        if (mFragments[INDEX_CATEGORY] == null) {
            mFragments[INDEX_CATEGORY] = new MallMainCategoryFragment();
        }
        if (mFragments[INDEX_CART] == null) {
            mFragments[INDEX_CART] = O2oShoppingCarNewFragment.getInstance(false);
        }
        if (mFragments[INDEX_ORDER] == null) {
            mFragments[INDEX_ORDER] = new O2oOrderMagFragment();
        }
    }

    @Override
    public void bindData() {
        select(mStartIndex);
    }

    @Override
    public void setListener() {
        for (int i = 0; i < mTabs.length; i++) {
            final int index = i;
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
        }
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * Shows the tab; an index outside 0..3 shows the home tab. Cart and orders send a logged-out
     * user to login and keep the current tab.
     */
    private void select(int index) {
        // For example, an extra of 5 or -1 opens the home tab.
        if (index < INDEX_HOME || index > INDEX_ORDER) {
            index = INDEX_HOME;
        }
        // A logged-out user who asks for cart or orders gets the login page. With a tab already
        // shown, the view stays as it is; on the first call home is shown instead, so the
        // container is not left empty. For example, starting with fragment 2 while logged out
        // opens login over the home tab.
        if ((index == INDEX_CART || index == INDEX_ORDER) && !UserOperation.getInstance().isUserLogin()) {
            LoginActivity.startMe(this);
            if (mCurrentFragment != null) {
                return;
            }
            index = INDEX_HOME;
        }
        BasicFragment to = mFragments[index];
        // Selecting the tab already shown skips the transaction and only marks the tabs again.
        if (mCurrentFragment != to) {
            // A fragment is added once, under its tag, and is afterwards only shown or hidden, so
            // its state survives tab switches.
            if (!to.isAdded()) {
                if (mCurrentFragment == null) {
                    // commitAllowingStateLoss lets the switch run even after the activity state
                    // has been saved, as can happen around onNewIntent, at the cost of the change
                    // not being kept in that saved state.
                    getFragmentTransaction().add(R.id.fl_content, to, TAGS[index]).commitAllowingStateLoss();
                } else {
                    getFragmentTransaction().hide(mCurrentFragment).add(R.id.fl_content, to, TAGS[index])
                            .commitAllowingStateLoss();
                }
            } else if (mCurrentFragment == null) {
                getFragmentTransaction().show(to).commitAllowingStateLoss();
            } else {
                getFragmentTransaction().hide(mCurrentFragment).show(to).commitAllowingStateLoss();
            }
            mCurrentFragment = to;
        }
        for (int i = 0; i < mTabs.length; i++) {
            // Exactly one tab is marked selected, the one whose fragment is now shown.
            mTabs[i].setSelected(i == index);
        }
    }
}
