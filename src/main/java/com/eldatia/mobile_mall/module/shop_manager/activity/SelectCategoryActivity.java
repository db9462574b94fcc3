/*
 * Lets the user pick a product category by working through three linked list columns, then returns
 * the chosen path to the caller. The presenter loads one level per request and answers through
 * onCategoryList, which refills that level's backing list and resets its selection. A tap in one
 * column clears the deeper columns and asks for the children of the tapped entry. Tapping a
 * third-level entry collects the selected entry of each column through getSelectList and returns
 * them under the "list" extra. A search screen can also supply a full three-level path directly,
 * or a first-level entry to highlight.
 */
package com.eldatia.mobile_mall.module.shop_manager.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.shop_manager.adapter.PublishCategoryListAdapter;
import com.eldatia.mobile_mall.module.shop_manager.presenter.CategoryViewPresenter;
import com.eldatia.mobile_mall.module.shop_manager.view.ICategoryView;
import com.torsanix.model.shop_entity.CategoryBean;
import com.torsanix.ui.TextIndicator;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectCategoryActivity extends BasicActivity implements ICategoryView {

    private CategoryViewPresenter mPresenter;
    private ListView mCategoryOneLv, mCategoryTwoLv, mCategoryThreeLv;
    /**
     * Level codes passed to the presenter and echoed back in onCategoryList and onCategoryError.
     * Their values 0, 1 and 2 also match the tab index given to the text indicator for each level.
     */
    public static final int TYPE_ONE = 0;
    public static final int TYPE_TWO = 1;
    public static final int TYPE_THREE = 2;
    /**
     * Request code for the search screen, checked again in onActivityResult.
     */
    private static final int SEARCH_CATEGORY = 100;
    /**
     * Backing lists are owned by this activity and handed to the adapters. They are cleared and
     * refilled in place, then the adapter is notified; the list objects are never replaced.
     */
    private List<CategoryBean> mCategoryOneDatas = new ArrayList<>();
    private List<CategoryBean> mCategoryTwoDatas = new ArrayList<>();
    private List<CategoryBean> mCategoryThreeDatas = new ArrayList<>();
    private PublishCategoryListAdapter mCategoryOneAdapter;
    private PublishCategoryListAdapter mCategoryTwoAdapter;
    private PublishCategoryListAdapter mCategoryThreeAdapter;
    private TextView mTvSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_select_category);
    }

    @Override
    public void initView() {
        mTvSearch = (TextView) findViewById(R.id.tv_search);
        mTextIndicator = (TextIndicator) findViewById(R.id.indicator);
        mCategoryOneLv = (ListView) findViewById(R.id.lv_one);
        mCategoryTwoLv = (ListView) findViewById(R.id.lv_two);
        mCategoryThreeLv = (ListView) findViewById(R.id.lv_three);
    }

    private TextIndicator mTextIndicator;

    @Override
    public void bindData() {
        setTitle("选择分类");
        mCategoryOneAdapter = new PublishCategoryListAdapter(this, mCategoryOneDatas, R.layout.item_publish_category);
        mCategoryOneLv.setAdapter(mCategoryOneAdapter);

        mCategoryTwoAdapter = new PublishCategoryListAdapter(this, mCategoryTwoDatas, R.layout.item_publish_category);
        mCategoryTwoLv.setAdapter(mCategoryTwoAdapter);

        mCategoryThreeAdapter = new PublishCategoryListAdapter(this, mCategoryThreeDatas, R.layout.item_publish_category);
        mCategoryThreeLv.setAdapter(mCategoryThreeAdapter);
        // mPresenter is assigned only in getPresenter, so this call needs getPresenter to have run
        // before bindData. An empty parent number requests the top level.
        mPresenter.getCategory(TYPE_ONE, "");
    }

    @Override
    public void setListener() {
        mTvSearch.setOnClickListener(this);
        mCategoryOneLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                CategoryBean categoryBean = (CategoryBean) parent.getItemAtPosition(position);
                centerListView(mCategoryOneLv, position);
                mCategoryOneAdapter.setPositon(position);
                // Deeper levels are emptied at once, so the children of the previous choice are
                // not shown while the new request is pending.
                mCategoryTwoDatas.clear();
                mCategoryTwoAdapter.notifyDataSetChanged();
                mCategoryThreeDatas.clear();
                mCategoryThreeAdapter.notifyDataSetChanged();
                // The answer arrives in onCategoryList with TYPE_TWO, which also resets the second
                // column's selection to -1.
                mPresenter.getCategory(TYPE_TWO, categoryBean.getCategoryNo());
            }
        });
        mCategoryTwoLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CategoryBean categoryBean = (CategoryBean) parent.getItemAtPosition(position);
                centerListView(mCategoryTwoLv, position);
                mCategoryTwoAdapter.setPositon(position);
                // Only the third column depends on a second-level choice, so the first column
                // keeps its selection.
                mCategoryThreeDatas.clear();
                mCategoryThreeAdapter.notifyDataSetChanged();
                mPresenter.getCategory(TYPE_THREE, categoryBean.getCategoryNo());
            }
        });
        mCategoryThreeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCategoryThreeAdapter.setPositon(position);
                // In the usual flow this holds one entry per column, ordered from first to third
                // level, because each earlier column kept its tapped position.
                List<CategoryBean> list = getSelectList();
                Intent intent = new Intent();
                intent.putExtra("list", (Serializable) list);
                setResult(RESULT_OK, intent);
                // The result is set before leaving, so the caller receives the path in its
                // onActivityResult.
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                SearchCategoryActivity.startMe(this,SEARCH_CATEGORY);
                break;
        }
    }

    @Override
    public CategoryViewPresenter getPresenter() {
        // Created once on first request and reused after that. This activity is passed both as the
        // view and as the context.
        if (mPresenter == null) {
            mPresenter = new CategoryViewPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onCategoryList(int type, List<CategoryBean> list) {
        // Each branch clears before adding, so an empty or missing list leaves that column blank
        // instead of showing old entries. The selection becomes -1, meaning nothing is chosen.
        if (type == TYPE_ONE) {
            mCategoryOneDatas.clear();
            if (!ListUtils.isEmpty(list)) {
                mCategoryOneDatas.addAll(list);
            }
            mCategoryOneAdapter.setPositon(-1);
            mCategoryOneAdapter.notifyDataSetChanged();
            mTextIndicator.setSelectView(0);
        } else if (type == TYPE_TWO) {
            mCategoryTwoDatas.clear();
            if (!ListUtils.isEmpty(list)) {
                mCategoryTwoDatas.addAll(list);
            }
            // Passing -1 makes the computed scroll target fall below zero, which pulls the
            // refreshed second column back toward its start.
            centerListView(mCategoryTwoLv, -1);
            mCategoryTwoAdapter.setPositon(-1);
            mCategoryTwoAdapter.notifyDataSetChanged();
            mTextIndicator.setSelectView(1);
        } else if (type == TYPE_THREE) {
            mCategoryThreeDatas.clear();
            if (!ListUtils.isEmpty(list)) {
                mCategoryThreeDatas.addAll(list);
            }
            mCategoryThreeAdapter.setPositon(-1);
            mCategoryThreeAdapter.notifyDataSetChanged();
            mTextIndicator.setSelectView(2);
        }
    }

    @Override
    public void onCategorySearchResult(List<List<CategoryBean>> data) {
    }

    @Override
    public void onCategoryError(int type) {
        // Only a failed top-level load goes to the base class's network-error handling, whose
        // retry path is reloadDataIfNetworkError. A failure at a deeper level shows a toast that
        // says network error, tap to retry.
        if (type == TYPE_ONE) {
            onNetworkError();
        } else {
            ToastUtils.show(this, "网络错误，请点击重试");
        }
    }

    @Override
    public void reloadDataIfNetworkError() {
        // Repeats the initial top-level request made in bindData.
        mPresenter.getCategory(TYPE_ONE, "");
    }

    /**
     * Builds the chosen path from each adapter's stored position. A level is skipped when its
     * position is -1 or past the end of its current list, so the result holds zero to three
     * entries. For example, positions 2, 0 and -1 give the third first-level entry and the first
     * second-level entry only.
     */
    public List<CategoryBean> getSelectList() {
        List<CategoryBean> list = new ArrayList<>();
        int positionOne = mCategoryOneAdapter.getPosition();
        if (positionOne >= 0 && mCategoryOneDatas.size() > positionOne) {
            list.add(mCategoryOneDatas.get(positionOne));
        }
        int positionTwo = mCategoryTwoAdapter.getPosition();
        if (positionTwo >= 0 && mCategoryTwoDatas.size() > positionTwo) {
            list.add(mCategoryTwoDatas.get(positionTwo));
        }
        int positionThree = mCategoryThreeAdapter.getPosition();
        if (positionThree >= 0 && mCategoryThreeDatas.size() > positionThree) {
            list.add(mCategoryThreeDatas.get(positionThree));
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            if (requestCode == SEARCH_CATEGORY) {
                // The search screen returns its pick under the same "list" key that this activity
                // uses for its own result.
                List<CategoryBean> list = (List<CategoryBean>) data.getSerializableExtra("list");
                if (!ListUtils.isEmpty(list)) {
                    // A three-entry list is already a full path, so it is passed on unchanged as
                    // this activity's result.
                    if (list.size() == 3) {
                        Intent intent = new Intent();
                        intent.putExtra("list", (Serializable) list);
                        setResult(RESULT_OK, intent);
                        onBackPressed();
                    } else {
                        // Otherwise only the first-level entry is applied. It is found with
                        // indexOf, so CategoryBean's equals decides the match. A result of -1
                        // means the entry is not in the loaded first level, and nothing changes.
                        int position = findFirstCategory(list.get(0));
                        if (position >= 0) {
                            centerListView(mCategoryOneLv,position);
                            mCategoryOneAdapter.setPositon(position);
                            if (list.size() > 1) {
                                CategoryBean bean = list.get(1);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Scrolls so the target row is aligned to the top edge. The visible count comes from the first
     * and last visible positions. For example, with rows 4 to 10 visible the count is 7, so
     * position 12 gives target 12 - 3 + 1 = 10; row 10 goes to the top and position 12 sits two
     * rows below it.
     */
    private void centerListView(ListView listView, int position) {
        int mVisibleItemCount = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition() + 1;
        // On older platforms without smoothScrollToPositionFromTop, setSelection jumps to the same
        // target row instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            //使用HONEYCOMB版本的新方法
            listView.smoothScrollToPositionFromTop(position - mVisibleItemCount / 2 + 1, 0);
        } else {
            listView.setSelection(position - mVisibleItemCount / 2 + 1);
        }
    }

    private int findFirstCategory(CategoryBean categoryBean) {
        return mCategoryOneDatas.indexOf(categoryBean);
    }

    /**
     * Started for a result; the caller reads the chosen path from the "list" extra.
     */
    public static void startMe(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SelectCategoryActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
