/*
 * Results screen that puts two fragments for the same keyword into one container, one per search
 * type, and shows only the one matching the type. It starts from a keyword through startMe or from
 * category ids and a name through startMeForCategory; the title shows the category name when there
 * is one and the keyword otherwise. Tapping the title reopens GlobalO2oSearchActivity for a result
 * with request code 100, and onActivityResult reads the returned keyword and type, switches the
 * visible fragment and asks it to refresh. Back presses go to the product fragment first.
 */
package com.eldatia.mobile_mall.module.o2o.search.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.o2o.search.fragment.SearchWarehouseProductResultFragment;
import com.eldatia.mobile_mall.module.o2o.search.fragment.SearchWarehouseResultFragment;
import com.eldatia.mobile_mall.module.o2o.shopping_car.activity.SingleO2oShopCarActivity;

/**
 * 商品搜索结果界面
 *
 */
public class GlobalO2oSearchResultActivity extends BasicActivity {

    /**
     * Same extra name as GlobalO2oSearchActivity.SEARCH_TYPE, so the type passes between the two
     * screens.
     */
    private static final String SEARCH_TYPE = "search_type";
    private SearchWarehouseResultFragment mSearchShopResultFragment;// 搜索社区仓fragment
    /**
     * 1 selects the product fragment; any other value selects the shop fragment.
     */
    private int mSearchType;
    private SearchWarehouseProductResultFragment mSearchProductResultFramgent;
    private TextView mTvSearchKey;
    private String mKey;
    private ImageView mIvCart, mBackIv;

    /**
     * Set only by startMeForCategory; null after a plain keyword launch.
     */
    private String mCategoryId1, mCategoryId2, mCategoryId3, mCategoryName;
    private static final String EXTRA_CATEGOYR1 = "extra_category1";
    private static final String EXTRA_CATEGOYR2 = "extra_category2";
    private static final String EXTRA_CATEGOYR3 = "extra_category3";
    private static final String EXTRA_CATEGORY_NAME = "extra_ccategory_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent();
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_global_o2o_search_result);
    }

    @Override
    public void initView() {
        mIvCart = (ImageView) findViewById(R.id.iv_cart);
        mBackIv = (ImageView) findViewById(R.id.img_search_back);
        mTvSearchKey = (TextView) findViewById(R.id.txt_global_search);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        mKey = intent.getStringExtra("key");
        mCategoryId1 = intent.getStringExtra(EXTRA_CATEGOYR1);
        mCategoryId2 = intent.getStringExtra(EXTRA_CATEGOYR2);
        mCategoryId3 = intent.getStringExtra(EXTRA_CATEGOYR3);
        mCategoryName = intent.getStringExtra(EXTRA_CATEGORY_NAME);
        // Defaults to 1, the product search, when the extra is absent.
        mSearchType = intent.getIntExtra(SEARCH_TYPE, 1);

    }

    @Override
    public void bindData() {
        // The category name takes priority over the keyword; a category launch puts no "key"
        // extra, so mKey is null then.
        if (!TextUtils.isEmpty(mCategoryName)) {
            mTvSearchKey.setText(mCategoryName);
        } else {
            mTvSearchKey.setText(mKey);
            setTitle("");
        }
        mTvSearchKey.setVisibility(View.VISIBLE);
        // The product fragment gets the keyword plus the category ids; the shop fragment below
        // gets only the keyword and type.
        mSearchProductResultFramgent = (SearchWarehouseProductResultFragment) SearchWarehouseProductResultFragment.newInstance(mKey, mCategoryId1, mCategoryId2, mCategoryId3, mSearchType);
        FragmentTransaction fragmentTransaction = getFragmentTransaction();
        // Both fragments are added in one transaction and stay added; later type switches only
        // hide and show them, so each keeps its state.
        fragmentTransaction.add(R.id.fragment_frame_content,
                mSearchProductResultFramgent);
        mSearchShopResultFragment = (SearchWarehouseResultFragment) SearchWarehouseResultFragment.newInstance(mKey, mSearchType);
        fragmentTransaction.add(R.id.fragment_frame_content,
                mSearchShopResultFragment);
        //  设置显示哪个搜索结果
        if (mSearchType == 1) {
            fragmentTransaction.hide(mSearchShopResultFragment)
                    .show(mSearchProductResultFramgent).commit();
        } else {
            fragmentTransaction.show(mSearchShopResultFragment)
                    .hide(mSearchProductResultFramgent).commit();
        }
    }

    @Override
    public void setListener() {
        mIvCart.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        mTvSearchKey.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cart://跳转到单仓库购物车
                // The cart needs a logged-in user; otherwise the login screen opens through its
                // single-cart entry point.
                if (UserOperation.getInstance().isUserLogin()) {
                    SingleO2oShopCarActivity.startMe(this);
                } else {
                    LoginActivity.startMeForSingleO2oCar(this);
                }
                break;
            case R.id.img_search_back:
                onBackPressed();
                break;
            case R.id.txt_global_search:
                // Request code 100 must match the check in onActivityResult.
                GlobalO2oSearchActivity.startMe(GlobalO2oSearchResultActivity.this, 100, mSearchType);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled result, leaves the screen unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // RESULT_OK for request 100 comes from GlobalO2oSearchActivity.doSearch, which
            // attaches an intent with "key" and SEARCH_TYPE.
            mKey = data.getStringExtra("key");
            mTvSearchKey.setText(mKey);
            mSearchType = data.getIntExtra(SEARCH_TYPE, 1);
            FragmentTransaction fragmentTransaction = getFragmentTransaction();
            if (mSearchType == 1) {
                fragmentTransaction.hide(mSearchShopResultFragment)
                        .show(mSearchProductResultFramgent).commit();
                // Only the fragment now shown is refreshed with the new key; the hidden one keeps
                // its earlier results.
                mSearchProductResultFramgent.refreshData(mKey);
            } else {
                fragmentTransaction.show(mSearchShopResultFragment)
                        .hide(mSearchProductResultFramgent).commit();
                mSearchShopResultFragment.refreshData(mKey);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The product fragment is added in bindData even when hidden, so it gets the first chance
        // to consume back for both types; the activity handles back only when that call returns
        // false.
        if (mSearchProductResultFramgent != null
                && mSearchProductResultFramgent.isAdded()) {
            if (!mSearchProductResultFramgent.onBackPressed()) {
                super.onBackPressed();
            }

        } else {
            super.onBackPressed();
        }
    }

    public static void startMe(Context context, String key, int searchType) {
        Intent intent = new Intent(context, GlobalO2oSearchResultActivity.class);
        intent.putExtra("key", key);
        intent.putExtra(SEARCH_TYPE, searchType);
        context.startActivity(intent);
    }

    public static void startMeForCategory(Context context, String category1Id,
                                          String category2Id, String category3Id, String categoryName, int searchType) {
        Intent intent = new Intent(context, GlobalO2oSearchResultActivity.class);
        intent.putExtra(EXTRA_CATEGOYR1, category1Id);
        intent.putExtra(EXTRA_CATEGOYR2, category2Id);
        intent.putExtra(EXTRA_CATEGOYR3, category3Id);
        intent.putExtra(SEARCH_TYPE, searchType);
        intent.putExtra(EXTRA_CATEGORY_NAME, categoryName);
        context.startActivity(intent);
    }

    @Override
    public BasePresenter getPresenter() {
        // No presenter is created for this screen.
        return null;
    }
}
