/*
 * Shows cloud store search results for either a keyword or a category by hosting
 * CloudStoreSearchResultFragment in fragment_frame_content. getDataFromIntent reads the extras set
 * by startMe or startMeForCategory. bindData then picks the header text and adds the fragment with
 * the key, category id and search type. Tapping the header opens CloudStoreSearchActivity for a
 * result with request code 100. On RESULT_OK, the returned keyword replaces the current one and
 * the existing fragment is refreshed instead of a new one being added. The cart icon opens the
 * cart when a user is logged in, and the login screen otherwise.
 */
package com.eldatia.mobile_mall.module.cloud_store.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.cloud_store.fragment.CloudStoreSearchResultFragment;
import com.eldatia.mobile_mall.module.o2o.shopping_car.activity.SingleO2oShopCarActivity;

public class CloudStoreSearchResultActivity extends BasicActivity {

    /**
     * Set only by startMeForCategory; when it is absent, the screen is in keyword mode.
     */
    private static final String EXTRA_CATEGOYR = "extra_category";
    private static final String EXTRA_CATEGORY_NAME = "extra_ccategory_name";
    /**
     * Same string as CloudStoreSearchActivity.SEARCH_TYPE, so the type passes unchanged between
     * the two screens.
     */
    private static final String SEARCH_TYPE = "search_type";
    String mSearchType;
    /**
     * Kept after bindData adds it so that onActivityResult can show and refresh the same instance.
     */
    CloudStoreSearchResultFragment mSearchShopResultFragment;
    ImageView mBackIv;
    ImageView mIvCart;
    String mKey;
    String mCategoryId;
    String mCategoryName;
    TextView mTvSearchKey;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_cloud_store_search_result);
    }

    @Override
    public void initView() {
        mIvCart = findViewById(R.id.iv_cart);
        mBackIv = findViewById(R.id.img_search_back);
        mTvSearchKey = findViewById(R.id.txt_global_search);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        mKey = intent.getStringExtra("key");
        mCategoryId = intent.getStringExtra(EXTRA_CATEGOYR);
        mCategoryName = intent.getStringExtra(EXTRA_CATEGORY_NAME);
        mSearchType = intent.getStringExtra(SEARCH_TYPE);
    }

    @Override
    public void bindData() {
        // With no category id, the header shows the search keyword and the activity title is
        // cleared; otherwise the header shows the category name.
        if (TextUtils.isEmpty(mCategoryId)) {
            mTvSearchKey.setText(mKey);
            mTvSearchKey.setVisibility(View.VISIBLE);
            setTitle("");
        }
        else{
            mTvSearchKey.setVisibility(View.VISIBLE);
            mTvSearchKey.setText(mCategoryName);
        }
        // Concatenating with "" gives the fragment the string "null" rather than a null reference
        // when no type was passed.
        getFragmentTransaction().add(R.id.fragment_frame_content, mSearchShopResultFragment = (CloudStoreSearchResultFragment) CloudStoreSearchResultFragment.newInstance(mKey, mCategoryId, mSearchType + "")).commit();
    }

    @Override
    public void setListener() {
        mIvCart.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        mTvSearchKey.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_search_back:
                onBackPressed();
                break;
            case R.id.iv_cart:
                // Guests are sent to the login entry point meant for the single O2O cart instead
                // of the cart itself.
                if (UserOperation.getInstance().isUserLogin())
                    SingleO2oShopCarActivity.startMe(this);
                else
                    LoginActivity.startMeForSingleO2oCar(this);

                break;
            case R.id.txt_global_search:
                // Request code 100 must match the case in onActivityResult for the new keyword to
                // be applied.
                CloudStoreSearchActivity.startMe(CloudStoreSearchResultActivity.this, 100, mSearchType);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    // Under RESULT_OK, CloudStoreSearchActivity always sets a result intent
                    // carrying "key" and SEARCH_TYPE.
                    mKey = data.getStringExtra("key");
                    mTvSearchKey.setText(mKey);
                    mSearchType = data.getStringExtra(SEARCH_TYPE);

                    getFragmentTransaction().show(mSearchShopResultFragment).commit();
                    // The fragment receives only the new keyword; the updated type is kept in
                    // mSearchType.
                    mSearchShopResultFragment.refreshData(mKey);

                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * Keyword mode: no category extras are set, so bindData shows the keyword in the header.
     */
    public static void startMe(Context context, String key, String searchType) {
        Intent intent = new Intent(context, CloudStoreSearchResultActivity.class);
        intent.putExtra("key", key);
        intent.putExtra(SEARCH_TYPE, searchType);
        context.startActivity(intent);
    }

    /**
     * Category mode: no "key" extra is set, so mKey starts as null and the header shows
     * categoryName.
     */
    public static void startMeForCategory(Context context, String categoryId, String categoryName, int searchType) {
        Intent intent = new Intent(context, CloudStoreSearchResultActivity.class);
        intent.putExtra(EXTRA_CATEGOYR, categoryId);
        // read back with getStringExtra, so it is stored as a string
        intent.putExtra(SEARCH_TYPE, String.valueOf(searchType));
        intent.putExtra(EXTRA_CATEGORY_NAME, categoryName);
        context.startActivity(intent);
    }

}
