/*
 * Shows a shop's product categories in two levels: a left list of top-level groups and a grid of
 * the selected group's subcategories. Both are filled from the data that ShopCategoryPresenter
 * delivers to onSetCategoryData. The presenter is created lazily in getPresenter and asked for the
 * shop's categories in bindData, and again after a network error. Picking a final category either
 * returns it to the caller with setResult or opens SearchShopProductResultActivity, depending on
 * which startMe launched the screen. The selected group index, mPositon, is shared by the intent,
 * both click handlers and the left adapter's highlight.
 */
package com.eldatia.mobile_mall.module.shop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.eldatia.mobile_mall.module.shop.presenter.ShopCategoryPresenter;
import com.eldatia.mobile_mall.module.shop.view.IShopCategoryView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.o2o_entity.warehouse_entity.WarehouseCategoryBean;
import com.torsanix.model.o2o_entity.warehouse_entity.WarehouseCategoryListBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：普通店铺分类
 */
public class ShopCategoryActivity extends BasicActivity implements IShopCategoryView{
    GridCagegoryAdapter mGridAdapter;
    GridView mGridView;
    /**
     * Backing list owned by mGridAdapter; it is cleared and refilled in place and never
     * reassigned, so the adapter always sees the same list object.
     */
    List<WarehouseCategoryBean> mDatas = new ArrayList<>();
    ShopCategoryPresenter mPresenter;
    String mShopId;
    private static final String SHOPID = "shopId";
    /**
     * True only when launched through the startActivityForResult variant of startMe; it decides
     * whether a pick returns a result or opens the search screen.
     */
    boolean mIsFromResutl;
    String mCategoryName;
    /**
     * Index of the selected left-list group; starts from the caller's POSITION extra (default 0)
     * and changes on each left-list click.
     */
    int mPositon = 0;
    private LinearLayout mLinearContainer;
    private static final String CATEGORY_NAME = "categoryName";
    private static final String POSITION = "position";
    private ListView mListView;
    private CategoryLeftListAdapter leftAdapter;
    //搜索类型
    private String mSearchType;
    private static final String SEARCH_TYPE = "searchType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_warehouse_category);
    }

    @Override
    public void initView() {
        mLinearContainer = (LinearLayout) findViewById(R.id.ll_classify_container);
        mListView = (ListView) Utils.findViewById(this,R.id.listview);
        mGridView = (GridView) findViewById(R.id.gridview);
        mGridAdapter = new GridCagegoryAdapter(this, mDatas, R.layout.grid_category_item);
        mGridView.setAdapter(mGridAdapter);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        mShopId = intent.getStringExtra(SHOPID);
        mIsFromResutl = intent.getBooleanExtra("isFromResult", false);
        mCategoryName = intent.getStringExtra(CATEGORY_NAME);
        mSearchType = intent.getStringExtra(SEARCH_TYPE);
        mPositon = intent.getIntExtra(POSITION, 0);
    }

    @Override
    public void bindData() {
        setTitle("商品分类");
        // The container stays hidden until onSetCategoryData receives a non-null list, so a
        // half-empty layout is not shown while loading.
        mLinearContainer.setVisibility(View.INVISIBLE);
        // The search type is forwarded only when non-empty; the result-picking startMe never puts
        // it, so that path leaves the presenter's type untouched.
        if(!TextUtils.isEmpty(mSearchType)){
            mPresenter.setSearchType(mSearchType);
        }
        mPresenter.getCategroy(mShopId);
    }

    @Override
    public void setListener() {
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fresco image loading is paused during a fling, so cells that only scroll past
                // are skipped, and it resumes once the finger is down or scrolling stops.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        FrescoUtils.pause();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        FrescoUtils.resume();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WarehouseCategoryListBean bean= (WarehouseCategoryListBean) parent.getItemAtPosition(position);
                // The left adapter gets the new index so its highlight follows the click, and the
                // grid is refilled with that group's subcategories before the leaf check below.
                mPositon=position;
                leftAdapter.setPositon(mPositon);
                mDatas.clear();
                mDatas.addAll(bean.getCategories());
                mGridAdapter.notifyDataSetChanged();

                // A group with no subcategories is itself the final choice: it is returned as
                // "categoryId2", or opened in the search screen with the boolean false, where the
                // grid path passes true.
                if(ListUtils.isEmpty(bean.getCategories())){
                    if (mIsFromResutl) {
                        Intent intent = new Intent();
                        intent.putExtra("categoryId2", bean.getId());
                        intent.putExtra(CATEGORY_NAME, bean.getName());
                        intent.putExtra(POSITION, mPositon);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        SearchShopProductResultActivity.startMe(ShopCategoryActivity.this,
                                bean.getId(), mShopId, false,
                                bean.getName(), position, mSearchType);
                    }
                }
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WarehouseCategoryBean categoryBean = (WarehouseCategoryBean) parent.getItemAtPosition(position);

                // Grid picks are returned as "categoryId3"; POSITION carries the left group index,
                // not the grid position, so reopening the picker with it restores the same group.
                if (mIsFromResutl) {
                    Intent intent = new Intent();
                    intent.putExtra("categoryId3", categoryBean.getId());
                    intent.putExtra(CATEGORY_NAME, categoryBean.getName());
                    intent.putExtra(POSITION, mPositon);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    SearchShopProductResultActivity.startMe(ShopCategoryActivity.this,
                            categoryBean.getId(), mShopId, true,
                            categoryBean.getName(), mPositon, mSearchType);
                }
            }
        });
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new ShopCategoryPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onSetCategoryData(List<WarehouseCategoryListBean> categoryListBeen) {
        // Null is treated as a failed request; an empty list still shows the container, with an
        // empty left list and grid.
        if(categoryListBeen==null){
            onNetworkError();
            return;
        }
        mLinearContainer.setVisibility(View.VISIBLE);
        leftAdapter=new CategoryLeftListAdapter(this,categoryListBeen,R.layout.item_listview_left_type);
        leftAdapter.setPositon(mPositon);
        mListView.setAdapter(leftAdapter);
        // The remembered index may not exist in fresh data: with 3 groups and mPositon 5, the grid
        // falls back to group 0, while the left adapter was already given 5.
        if(!ListUtils.isEmpty(categoryListBeen)){
            if(categoryListBeen.size()>mPositon){
                mDatas.clear();
                mDatas.addAll(categoryListBeen.get(mPositon).getCategories());
                mGridAdapter.notifyDataSetChanged();
            }else{
                mDatas.clear();
                mDatas.addAll(categoryListBeen.get(0).getCategories());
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
        mPresenter.getCategroy(mShopId);
    }

    /**
     * Browse mode: no result is returned, and each final pick opens the search results screen
     * scoped to this shop and search type.
     */
    public static void startMe(Context context, String shopId,String searchType) {
        Intent intent = new Intent(context, ShopCategoryActivity.class);
        intent.putExtra(SHOPID, shopId);
        intent.putExtra(SEARCH_TYPE,searchType);
        context.startActivity(intent);
    }

    /**
     * 选择分类并返回结果
     */
    public static void startMe(Activity context, String shopId, int requestCode, String tips,int positon) {
        // The tips string travels as CATEGORY_NAME and positon preselects a left-list group;
        // requestCode comes back to the caller's onActivityResult with the chosen category.
        Intent intent = new Intent(context, ShopCategoryActivity.class);
        intent.putExtra(SHOPID, shopId);
        intent.putExtra("isFromResult", true);
        intent.putExtra(CATEGORY_NAME, tips);
        intent.putExtra(POSITION, positon);
        context.startActivityForResult(intent, requestCode);
    }
}
