/*
 * Shows a shop's categories in two levels: a left list of top-level groups and a grid of the
 * selected group's subcategories. bindData hides the content and asks the presenter for categories
 * for mShopId. onSetCategoryData builds the left adapter and refills mDatas, the list shared with
 * the grid adapter. Tapping a group swaps the grid contents. A group with no subcategories, or any
 * grid tile, is either sent back to the caller as an activity result or opens the product search
 * results, depending on how the screen was started. mPositon carries the selected group index in
 * from the intent and back out in results.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.o2o.warehouse.adapter.CategoryLeftListAdapter;
import com.eldatia.mobile_mall.module.o2o.warehouse.adapter.GridCagegoryAdapter;
import com.eldatia.mobile_mall.module.o2o.warehouse.presenter.WarehouseCategoryPresenter;
import com.eldatia.mobile_mall.module.o2o.warehouse.view.IWarehouseCategoryView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.o2o_entity.warehouse_entity.WarehouseCategoryBean;
import com.torsanix.model.o2o_entity.warehouse_entity.WarehouseCategoryListBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class WarehouseCategoryActivity extends BasicActivity implements
        IWarehouseCategoryView {
    /**
     * Extra keys shared by the startMe launchers, getDataFromIntent and the result intents;
     * CATEGORY_NAME and POSITION are also written into the returned results.
     */
    private static final String SHOPID = "shopId";
    private static final String CATEGORY_NAME = "categoryName";
    private static final String POSITION = "position";
    private static final String SALE_TYPE = "sale_type";
    private ListView mListView;
    GridView mGridView;

    /**
     * True only when launched through the startMe overload that calls startActivityForResult; both
     * click handlers use it to choose between returning a result and opening search.
     */
    boolean mIsFromResutl;
    String mShopId;
    String mCategoryName;
    /**
     * The grid adapter is built around this exact list instance, so it is only ever changed in
     * place (clear, addAll, notifyDataSetChanged); assigning a new list would leave the grid
     * showing stale data.
     */
    List<WarehouseCategoryBean> mDatas = new ArrayList<>();
    GridCagegoryAdapter mGridAdapter;
    WarehouseCategoryPresenter mPresenter;
    /**
     * Index of the highlighted row in the left list; it comes from the intent (default 0), is
     * updated on each group click and is echoed back in results.
     */
    int mPositon = 0;
    private LinearLayout mLinearContainer;
    private CategoryLeftListAdapter leftAdapter;
    private String mSaleType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_warehouse_category);
    }

    @Override
    public void initView() {
        mLinearContainer = (LinearLayout) findViewById(R.id.ll_classify_container);
        mListView = (ListView) Utils.findViewById(this, R.id.listview);
        mGridView = (GridView) findViewById(R.id.gridview);
        mGridAdapter = new GridCagegoryAdapter(this, mDatas, R.layout.grid_category_item);
        mGridView.setAdapter(mGridAdapter);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        mShopId = intent.getStringExtra(SHOPID);
        // Literal key that must match the one written by the result-mode startMe.
        mIsFromResutl = intent.getBooleanExtra("isFromResult", false);
        mCategoryName = intent.getStringExtra(CATEGORY_NAME);
        mPositon = intent.getIntExtra(POSITION, 0);
        mSaleType = intent.getStringExtra(SALE_TYPE);
    }

    @Override
    public void bindData() {
        setTitle("商品分类");
        // Stays hidden until onSetCategoryData receives a non-null list, so a failed load never
        // shows an empty layout.
        mLinearContainer.setVisibility(View.INVISIBLE);
        // The sale type from the intent is handed to the presenter before the category request;
        // the result-mode launcher sets no sale type, so it is null there.
        mPresenter.setSearchType(mSaleType);
        mPresenter.getCategroy(mShopId);
    }

    @Override
    public void setListener() {
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // pause image loading while flinging
                switch (scrollState) {
                    // Image loading pauses only during a fling and resumes on both idle and touch
                    // scroll, so tiles still load while the user drags slowly.
                    case SCROLL_STATE_FLING:
                        FrescoUtils.pause();
                        break;
                    case SCROLL_STATE_IDLE:
                        FrescoUtils.resume();
                        break;

                    case SCROLL_STATE_TOUCH_SCROLL:
                        FrescoUtils.resume();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                final WarehouseCategoryListBean mCategoryListBean = (WarehouseCategoryListBean) parent
                        .getItemAtPosition(position);
                // Moves the left highlight to the tapped group before the grid is refilled.
                mPositon = position;
                leftAdapter.setPositon(mPositon);
                mDatas.clear();
                mDatas.addAll(mCategoryListBean.getCategories());
                mGridAdapter.notifyDataSetChanged();
                // A group with no subcategories leaves the grid empty, so the group itself is
                // treated as the final choice.
                if (ListUtils.isEmpty(mCategoryListBean.getCategories())) {
                    if (mIsFromResutl) {
                        Intent intent = new Intent();
                        // A group result uses the key "categoryId2" and a grid result uses
                        // "categoryId3", so the caller can tell which level was picked from the
                        // key present.
                        intent.putExtra("categoryId2", mCategoryListBean.getId());
                        intent.putExtra(CATEGORY_NAME, mCategoryListBean.getName());
                        intent.putExtra(POSITION, mPositon);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        // Passes false here and true from the grid handler, so search receives the
                        // level of the picked category along with the tapped row index.
                        SearchWarehouseProductResultActivity.startMe(WarehouseCategoryActivity.this,
                                mCategoryListBean.getId(), mShopId, false, mCategoryListBean.getName(), position, mSaleType);
                    }
                }
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                WarehouseCategoryBean categoryBean = (WarehouseCategoryBean) parent
                        .getItemAtPosition(position);
                if (mIsFromResutl) {
                    Intent intent = new Intent();
                    intent.putExtra("categoryId3", categoryBean.getId());
                    intent.putExtra(CATEGORY_NAME, categoryBean.getName());
                    // Returns the left group index, not the tile's grid position, so the caller
                    // can reopen this screen on the same group.
                    intent.putExtra(POSITION, mPositon);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    SearchWarehouseProductResultActivity.startMe(WarehouseCategoryActivity.this, categoryBean.getId(),
                            mShopId, true, categoryBean.getName(), mPositon, mSaleType);
                }
            }
        });
    }

    @Override
    public BasePresenter getPresenter() {
        // Created once and cached, so bindData and reloadDataIfNetworkError both talk to the same
        // presenter.
        if (mPresenter == null) {
            mPresenter = new WarehouseCategoryPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onSetCategoryData(List<WarehouseCategoryListBean> beanList) {
        // Only null is treated as a failure; an empty list still shows the container with an empty
        // left list and leaves the grid unchanged.
        if (beanList == null) {
            onNetworkError();
            return;
        }
        mLinearContainer.setVisibility(View.VISIBLE);
        leftAdapter = new CategoryLeftListAdapter(this, beanList,
                R.layout.item_listview_left_type);
        // Restores the highlight before the adapter is attached, so a returning caller sees its
        // previous group selected.
        leftAdapter.setPositon(mPositon);
        mListView.setAdapter(leftAdapter);
        if (!ListUtils.isEmpty(beanList)) {
            // Guards a stale index: if mPositon is 5 and only 3 groups arrive, the grid shows
            // group 0's subcategories, while the left adapter was still given 5.
            if (beanList.size() > mPositon) {
                mDatas.clear();
                mDatas.addAll(beanList.get(mPositon).getCategories());
                mGridAdapter.notifyDataSetChanged();
            } else {
                mDatas.clear();
                mDatas.addAll(beanList.get(0).getCategories());
                mGridAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onSetCategoryFail() {
        onNetworkError();
    }

    @Override
    public void reloadDataIfNetworkError() {
        // Retries with the same shop id; the sale type was already passed to the presenter in
        // bindData.
        mPresenter.getCategroy(mShopId);
    }

    /**
     * Normal launch with no category name or position, so mPositon starts at 0 and taps open
     * search rather than returning a result.
     */
    public static void startMe(Context c, String shopId, String saleType) {
        Intent intent = new Intent(c, WarehouseCategoryActivity.class);
        intent.putExtra(SHOPID, shopId);
        intent.putExtra(SALE_TYPE, saleType);
        c.startActivity(intent);
    }

    /**
     * Result-mode launch: the caller's last category name and group index come back in, and the
     * chosen category returns through onActivityResult with requestCode.
     */
    public static void startMe(Activity c, String shopId, int requestCode, String categoryName, int position) {
        Intent intent = new Intent(c, WarehouseCategoryActivity.class);
        intent.putExtra(SHOPID, shopId);
        intent.putExtra("isFromResult", true);
        intent.putExtra(CATEGORY_NAME, categoryName);
        intent.putExtra(POSITION, position);
        c.startActivityForResult(intent, requestCode);
    }

}
