/*
 * Walks the user through a three-level product category choice and returns the chosen path. The
 * presenter loads a level with getCategory(type, parentNo) and answers through onCategoryList,
 * which sets mCurrentType and refills the one shared list. Tapping an item on level one or two
 * requests the next level; tapping an item on level three saves the path to history and finishes.
 * A path can also come from a keyword search, shown in a second list over the first, or from a
 * separate search screen opened with request code 100. Any path of length three ends the screen,
 * and a shorter one loads the level below its last element.
 */
package com.eldatia.mobile_mall.module.shop_manager.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.CategoryHistoryOperation;
import com.eldatia.mobile_mall.module.shop_manager.adapter.PublishCategoryListAdapter;
import com.eldatia.mobile_mall.module.shop_manager.adapter.SearchCategoryResultAdapter;
import com.eldatia.mobile_mall.module.shop_manager.presenter.CategoryViewPresenter;
import com.eldatia.mobile_mall.module.shop_manager.view.ICategoryView;
import com.torsanix.model.shop_entity.CategoryBean;
import com.torsanix.ui.TextIndicator;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择发布产品分类
 */

public class PublishProductCategoryActivity extends BasicActivity implements ICategoryView {
    /**
     * Level indices. They are also the tab positions and the type argument passed to and from the
     * presenter.
     */
    public static final int TYPE_ONE = 0;
    public static final int TYPE_TWO = 1;
    public static final int TYPE_THREE = 2;
    /**
     * Level of the list now shown. It is only changed when a list arrives or a tab is tapped, so a
     * tap on an item counts for whatever level was last loaded.
     */
    public int mCurrentType = TYPE_ONE;

    /**
     * Chosen category per level, in the same order as the returned path.
     */
    private CategoryBean mSelectCategoryOne, mSelectCategoryTwo, mSelectCategoryThree;

    private String mShopId;
    private ImageView mIvBack;
    private CategoryViewPresenter mPresenter;
    private TextIndicator mTab;
    private TextView mEtSearch;
    private TextView mTvSearch;

    private ListView mCategoryListView;
    private ListView mSearchListView;

    private PublishCategoryListAdapter mCategoryAdapter;
    private SearchCategoryResultAdapter mSearchAdapter;

    private List<CategoryBean> mCategoryDatas;
    private List<List<CategoryBean>> mSearchDatas;

    /**
     * Cached level-one and level-two lists, so tapping a tab can show them again without a
     * request; level three is never cached.
     */
    private List<CategoryBean> mCategoryOneData = new ArrayList<>();
    private List<CategoryBean> mCategoryTwoData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent();
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_publish_product_category);
    }


    @Override
    public void initView() {
        mTab = (TextIndicator) findViewById(R.id.tab);
        mIvBack = (ImageView) findViewById(R.id.back);
        mEtSearch = (TextView) findViewById(R.id.ev_search);
        mTvSearch = (TextView) findViewById(R.id.tv_search);
        mCategoryListView = (ListView) findViewById(R.id.categoryListView);
        mSearchListView = (ListView) findViewById(R.id.search_listView);

    }

    @Override
    public void getDataFromIntent(Intent intent) {
        mShopId = intent.getStringExtra("shopId");
    }

    @Override
    public void bindData() {
        setTitle("选择分类");
        // mPresenter is only assigned in getPresenter, so that must have run before bindData.
        mPresenter.setShopId(mShopId);
        mCategoryDatas = new ArrayList<>();
        mCategoryAdapter = new PublishCategoryListAdapter(this, mCategoryDatas, R.layout.item_publish_category);
        mCategoryListView.setAdapter(mCategoryAdapter);

        mSearchDatas = new ArrayList<>();
        mSearchAdapter = new SearchCategoryResultAdapter(this, mSearchDatas);
        mSearchListView.setAdapter(mSearchAdapter);
        // Starts by loading the top level with an empty parent number.
        mPresenter.getCategory(TYPE_ONE, "");
    }


    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new CategoryViewPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void setListener() {
        mEtSearch.setOnClickListener(this);
        mTab.clearItemClickAction();
        mTab.setOnItemClickListener(new TextIndicator.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tab one is ignored until level one has loaded. Otherwise it drops the lower
                // choices and the level-two cache, resets the tab labels and shows the cached top
                // level.
                if (position == TYPE_ONE) {
                    if (ListUtils.isEmpty(mCategoryOneData)) {
                        return;
                    }
                    mCurrentType = TYPE_ONE;
                    mTab.setSelectView(TYPE_ONE);
                    mTab.setText(TYPE_ONE, "一级类");
                    mTab.setText(TYPE_TWO, "二级类");
                    mSelectCategoryTwo = null;
                    mSelectCategoryThree = null;
                    mCategoryTwoData.clear();
                    mCategoryDatas.clear();
                    mCategoryDatas.addAll(mCategoryOneData);
                    mCategoryAdapter.notifyDataSetChanged();
                } else if (position == TYPE_TWO) {
                    // Tab two only works once level two is cached. It keeps the level-one choice,
                    // drops the level-three one and shows the cached list; tab three has no
                    // branch, so tapping it does nothing.
                    if (ListUtils.isEmpty(mCategoryTwoData)) {
                        return;
                    }
                    mCurrentType = TYPE_TWO;
                    mSelectCategoryThree = null;
                    mTab.setSelectView(TYPE_TWO);
                    mTab.setText(TYPE_TWO, "二级类");
                    mCategoryDatas.clear();
                    mCategoryDatas.addAll(mCategoryTwoData);
                    mCategoryAdapter.notifyDataSetChanged();
                }
            }
        });
        mTvSearch.setOnClickListener(this);

        mCategoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CategoryBean item = (CategoryBean) parent.getItemAtPosition(position);
                // A level-one pick labels tab one and asks for its children; the reply moves
                // mCurrentType to TYPE_TWO through onCategoryList.
                if (mCurrentType == TYPE_ONE) {
                    mSelectCategoryOne = item;
                    mTab.setText(TYPE_ONE, item.getCategoryName());
                    mPresenter.getCategory(TYPE_TWO, item.getCategoryNo());
                } else if (mCurrentType == TYPE_TWO) {
                    mSelectCategoryTwo = item;
                    mTab.setText(TYPE_TWO, item.getCategoryName());
                    mPresenter.getCategory(TYPE_THREE, item.getCategoryNo());
                } else {
                    // Any type other than one or two is treated as level three. The path is built
                    // as [level one, level two, tapped item], stored in history and returned under
                    // "categorys".
                    List<CategoryBean> selectCategorys = new ArrayList<>();
                    selectCategorys.add(mSelectCategoryOne);
                    selectCategorys.add(mSelectCategoryTwo);
                    mSelectCategoryThree = item;
                    mTab.setText(TYPE_THREE, item.getCategoryName());
                    selectCategorys.add(item);
                    //将选好的三级分类添加至数据库
                    CategoryHistoryOperation operation = new CategoryHistoryOperation();
                    operation.addHistoryCategory(selectCategorys, true);
                    //三级分类已经选择结束，直接返回
                    Intent intent = new Intent();
                    intent.putExtra("categorys", (Serializable) selectCategorys);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
        mSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hides the search overlay first, whatever kind of result was picked.
                mSearchListView.setVisibility(View.INVISIBLE);
                List<CategoryBean> beans = (List<CategoryBean>) parent.getItemAtPosition(position);
                if (!ListUtils.isEmpty(beans)) {
                    // Each search result is a path from the top level down. A three-element path
                    // is complete and is returned as it is.
                    if (beans.size() == 3) {
                        //三级数据，直接设置结束值
                        mSelectCategoryOne = beans.get(0);
                        mSelectCategoryTwo = beans.get(1);
                        mSelectCategoryThree = beans.get(2);
                        //直接拿到了三级分类的值，结束页面
                        Intent intent = new Intent();
                        intent.putExtra("categorys", (Serializable) beans);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        //不是三级分类，直接加载下一级分类
                        mSelectCategoryTwo = null;
                        mSelectCategoryThree = null;
                        mCategoryTwoData.clear();
                        int type = TYPE_TWO;
                        mSelectCategoryOne = beans.get(0);
                        if (beans.size() > 1) {
                            mSelectCategoryTwo = beans.get(1);
                            type = TYPE_THREE;
                        }
                        mPresenter.getCategory(type, beans.get(beans.size() - 1).getCategoryNo());
                    }
                }
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The keyboard's search action runs the same handler as the search button.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mTvSearch.performClick();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes the search result overlay; only when it is hidden does it leave the
        // screen.
        if(mSearchListView.getVisibility() == View.VISIBLE){
            mSearchListView.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ev_search:
                // Tapping the search field opens the separate search screen; its answer is handled
                // in onActivityResult under the same code, 100.
                SearchCategoryActivity.startMe(this, 100);
                break;
            case R.id.tv_search:
                // The keyword is trimmed, so input made only of spaces shows a prompt instead of
                // running a search.
                String key = mEtSearch.getText().toString().trim();
                if (TextUtils.isEmpty(key)) {
                    ToastUtils.show(this, "请输入搜索关键字");
                } else {
                    mPresenter.searchCategory(key);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            // The search screen returns its path under "list". data is read without a null check,
            // so a RESULT_OK answer is expected to carry it.
            List<CategoryBean> list = (List<CategoryBean>) data.getSerializableExtra("list");
            if(!ListUtils.isEmpty(list)){
                int length = list.size();
                // A full three-level path is stored in the fields and returned as "categorys", and
                // the screen finishes.
                if (length == 3){
                    mSelectCategoryOne = list.get(0);
                    mSelectCategoryTwo = list.get(1);
                    mSelectCategoryThree = list.get(2);
                    mCategoryTwoData.clear();
                    mPresenter.getCategory(TYPE_THREE, list.get(1).getCategoryNo());
                    //直接拿到了三级分类的值，结束页面
                    Intent intent = new Intent();
                    intent.putExtra("categorys", (Serializable) list);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    //不是三级分类，直接加载下一级分类
                    mSelectCategoryTwo = null;
                    mSelectCategoryThree = null;
                    mCategoryTwoData.clear();
                    int type = TYPE_TWO;
                    mSelectCategoryOne = list.get(0);
                    mTab.setText(TYPE_ONE, mSelectCategoryOne.getCategoryName());
                    if (list.size() > 1) {
                        mSelectCategoryTwo = list.get(1);
                        mTab.setText(TYPE_TWO, mSelectCategoryTwo.getCategoryName());
                        type = TYPE_THREE;
                    }
                    mPresenter.getCategory(type, list.get(list.size() - 1).getCategoryNo());
                }
            }
        }
    }

    @Override
    public void onCategoryList(int type, List<CategoryBean> list) {
        mCurrentType = type;
        if (null == list) {
            list = new ArrayList<>();
        }
        if (type == TYPE_ONE) {
            mTab.setSelectView(type);
            mCategoryOneData.clear();
            mCategoryOneData.addAll(list);
        } else if (type == TYPE_TWO) {
            mTab.setSelectView(TYPE_TWO);
            mCategoryTwoData.clear();
            mCategoryTwoData.addAll(list);
        } else {
            mTab.setSelectView(TYPE_THREE);
        }
        mCategoryDatas.clear();
        mCategoryDatas.addAll(list);
        mCategoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCategoryError(int type) {
        // The level that failed is not used; every failure shows the same network error handling.
        onNetworkError();
    }

    @Override
    public void onCategorySearchResult(List<List<CategoryBean>> results) {
        // The overlay is made visible even when there are no results, and then shows an empty
        // list.
        hideSoftKey();
        mSearchListView.setVisibility(View.VISIBLE);
        if(null == results){
            results = new ArrayList<>();
        }
        mSearchDatas.clear();
        mSearchDatas.addAll(results);
        mSearchAdapter.notifyDataSetChanged();
    }

    @Override
    public void reloadDataIfNetworkError() {
        // Retries the load using the type and category number that the presenter reports.
        mPresenter.getCategory(mPresenter.getType(), mPresenter.getCategoryId());
    }

    /**
     * The shopId goes to the presenter in bindData before any category is loaded.
     */
    public static void startMeForResult(Activity context, String shopId, int requesetCode) {
        Intent intent = new Intent(context, PublishProductCategoryActivity.class);
        intent.putExtra("shopId", shopId);
        context.startActivityForResult(intent, requesetCode);
    }
}
