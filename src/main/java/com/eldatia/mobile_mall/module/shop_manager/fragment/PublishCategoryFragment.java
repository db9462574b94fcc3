/*
 * Lets the user pick a three-level product category path, either by drilling down one level at a
 * time or by choosing a search result. The presenter loads each level asynchronously and answers
 * through onCategoryList, which sets mCurrentType to the level now on screen and refills the
 * single list that backs the category adapter. Tapping an item at level one or two requests its
 * children. Tapping at level three reports the chosen one/two/three chain to the OnCategorySelect
 * listener. The back button climbs one level using cached level-one and level-two lists, and past
 * level one it asks the listener to close the drawer.
 */
package com.eldatia.mobile_mall.module.shop_manager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.module.shop_manager.adapter.PublishCategoryListAdapter;
import com.eldatia.mobile_mall.module.shop_manager.adapter.SearchCategoryResultAdapter;
import com.eldatia.mobile_mall.module.shop_manager.presenter.CategoryViewPresenter;
import com.eldatia.mobile_mall.module.shop_manager.view.ICategoryView;
import com.torsanix.model.shop_entity.CategoryBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PublishCategoryFragment extends BasicFragment implements ICategoryView {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private ListView mCategoryListView;
    /**
     * Set only when a level's data arrives, so between a tap and its response it still names the
     * level being shown.
     */
    public int mCurrentType = 0;
    private CategoryViewPresenter mPresenter;
    public static final int TYPE_ONE = 0;
    public static final int TYPE_TWO = 1;
    public static final int TYPE_THREE = 2;
    private PublishCategoryListAdapter mCategoryAdapter;
    /**
     * Backing list of mCategoryAdapter. It is always cleared and refilled in place, never
     * replaced, so the adapter keeps seeing the same list.
     */
    private List<CategoryBean> mCategoryDatas;
    private CategoryBean mSelectCategoryOne, mSelectCategoryTwo, mSelectCategoryThree;
    private EditText mEtSearch;
    private TextView mTvSearch;
    private TextView mTvCategory;
    private ListView mSearchListView;
    private SearchCategoryResultAdapter mSearchAdapter;
    /**
     * Each result is one category path, stored from level one downward. The click handler treats a
     * three-entry path as a complete selection.
     */
    private List<List<CategoryBean>> mSearchDatas;
    /**
     * Copies of the last loaded level-one and level-two lists, kept so the back button can restore
     * a level without another request. Level three is never cached.
     */
    private List<CategoryBean> mCategoryOneData = new ArrayList<>();
    private List<CategoryBean> mCategoryTwoData = new ArrayList<>();
    private String mShopId;

    @Override
    public View initView() {
        View view = View.inflate(getContext(), R.layout.fragment_publish_select_category, null);
        // Consume clicks so they don't pass through to views underneath
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mTvTitle = (TextView) view.findViewById(R.id.title);
        mIvBack = (ImageView) view.findViewById(R.id.back);
        mEtSearch = view.findViewById(R.id.ev_search);
        mTvSearch = view.findViewById(R.id.tv_search);
        mTvCategory = view.findViewById(R.id.tv_show_category);
        mCategoryListView = view.findViewById(R.id.categoryListView);
        mSearchListView = view.findViewById(R.id.search_listView);
        return view;
    }

    @Override
    public void getIntentData(Intent intent) {
        // Reads the id stored by newInstance. mPresenter must already exist at this point, because
        // it is dereferenced here.
        mShopId = getArguments().getString("shopId");
        mPresenter.setShopId(mShopId);
    }

    @Override
    public void bindData() {
        mTvCategory.setText("当前未选择分类");
        mCategoryDatas = new ArrayList<>();
        mCategoryAdapter = new PublishCategoryListAdapter(getContext(),
                mCategoryDatas, R.layout.item_publish_category);
        mCategoryListView.setAdapter(mCategoryAdapter);
        mSearchDatas = new ArrayList<>();
        mSearchAdapter = new SearchCategoryResultAdapter(getContext(), mSearchDatas);
        mSearchListView.setAdapter(mSearchAdapter);
        // An empty parent id requests the top level. The response lands in onCategoryList.
        mPresenter.getCategory(TYPE_ONE, "");
    }

    @Override
    public void setListener() {
        mTvSearch.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mCategoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CategoryBean itemAtPosition = (CategoryBean) parent.getItemAtPosition(position);
                if (mCurrentType == TYPE_ONE) {
                    mSelectCategoryOne = itemAtPosition;
                    mPresenter.getCategory(TYPE_TWO, itemAtPosition.getCategoryNo());
                } else if (mCurrentType == TYPE_TWO) {
                    mSelectCategoryTwo = itemAtPosition;
                    mPresenter.getCategory(TYPE_THREE, itemAtPosition.getCategoryNo());
                } else {
                    // At level three the full chain is reported, built from the two earlier taps
                    // and this item.
                    List<CategoryBean> list = new ArrayList<>();
                    list.add(mSelectCategoryOne);
                    list.add(mSelectCategoryTwo);
                    mSelectCategoryThree = itemAtPosition;
                    list.add(itemAtPosition);
                    if (mListener != null) {
                        mListener.onCategorySelect(list);
                    }
                }
                mTvCategory.setText(getCategoryStr());
            }
        });
        mSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSearchListView.setVisibility(View.INVISIBLE);
                List<CategoryBean> list = (List<CategoryBean>) parent.getItemAtPosition(position);
                if (!ListUtils.isEmpty(list)) {
                    // The value 1 equals TYPE_TWO and is bumped to TYPE_THREE for a two-entry
                    // path. For path [A] the children of A are loaded as level two. For [A, B] the
                    // children of B are loaded as level three.
                    int i = 1;
                    if (list.size() == 3) {
                        mSelectCategoryOne = list.get(0);
                        mSelectCategoryTwo = list.get(1);
                        mSelectCategoryThree = list.get(2);
                        // Dropping the level-two cache forces the back button to refetch level two
                        // under the new first category instead of showing the old one.
                        mCategoryTwoData.clear();
                        // A full path loads level three under its second entry, so that list is on
                        // screen beside the reported selection.
                        mPresenter.getCategory(TYPE_THREE, list.get(1).getCategoryNo());
                        if (mListener != null) {
                            mListener.onCategorySelect(list);
                        }
                    } else {
                        mSelectCategoryTwo = null;
                        mSelectCategoryThree = null;
                        mCategoryTwoData.clear();
                        mSelectCategoryOne = list.get(0);
                        if (list.size() > 1) {
                            mSelectCategoryTwo = list.get(1);
                            i++;
                        }
                        mPresenter.getCategory(i, list.get(list.size() - 1).getCategoryNo());
                    }
                }
                mTvCategory.setText(getCategoryStr());
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mTvSearch.performClick();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Joins the chosen names with "/", so selecting A, B and C gives "A/B/C". With nothing chosen
     * it falls back to the placeholder text.
     */
    private String getCategoryStr() {
        StringBuilder stringBuilder = new StringBuilder();
        if (mSelectCategoryOne != null) {
            stringBuilder.append(mSelectCategoryOne.getCategoryName());
        }
        if (mSelectCategoryTwo != null) {
            stringBuilder.append("/").append(mSelectCategoryTwo.getCategoryName());
        }
        if (mSelectCategoryThree != null) {
            stringBuilder.append("/").append(mSelectCategoryThree.getCategoryName());
        }
        if (stringBuilder.length() == 0) {
            stringBuilder.append("当前未选择分类");
        }
        return stringBuilder.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // While search results cover the list, back only hides them and leaves the level
                // unchanged.
                if (mSearchListView.getVisibility() == View.VISIBLE) {
                    mSearchListView.setVisibility(View.INVISIBLE);
                } else {
                    mCurrentType--;
                    switch (mCurrentType) {
                        case TYPE_ONE:
                            mTvTitle.setText("一级分类");
                            mSelectCategoryTwo = null;
                            mCategoryDatas.clear();
                            mCategoryDatas.addAll(mCategoryOneData);
                            mCategoryAdapter.notifyDataSetChanged();
                            break;
                        case TYPE_TWO:
                            mTvTitle.setText("二级分类");
                            mSelectCategoryThree = null;
                            if (!ListUtils.isEmpty(mCategoryTwoData)) {
                                mCategoryDatas.clear();
                                mCategoryDatas.addAll(mCategoryTwoData);
                                mCategoryAdapter.notifyDataSetChanged();
                            } else {
                                // With no cached level two, which happens after a search pick, the
                                // children of the first category are requested again.
                                mPresenter.getCategory(TYPE_TWO, mSelectCategoryOne.getCategoryNo());
                            }
                            break;
                    }
                    // Going back from level one drops below zero. In that case the selection
                    // resets, the level returns to the top, and the host is asked to close the
                    // drawer.
                    if (mCurrentType < 0) {
                        mSelectCategoryOne = null;
                        mCurrentType = 0;
                        if (mListener != null) {
                            mListener.closeDarwer();
                        }
                    }
                    mTvCategory.setText(getCategoryStr());
                }
                break;
            case R.id.tv_search:
                String trim = mEtSearch.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    ToastUtils.show(getContext(), "请输入搜索关键字");
                } else {
                    // Results arrive in onCategorySearchResult, which reveals the results list.
                    mPresenter.searchCategory(trim);
                }
                break;
        }
    }

    @Override
    public CategoryViewPresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new CategoryViewPresenter(getContext(), this);
        }
        return mPresenter;
    }

    @Override
    public void onCategoryList(int nextLevelType, List<CategoryBean> categoryList) {
        mCurrentType = nextLevelType;
        // A null response is treated as an empty level, so the list is cleared instead of keeping
        // stale items.
        categoryList = categoryList == null ? new ArrayList<CategoryBean>() : categoryList;
        if (nextLevelType == TYPE_ONE) {
            mTvTitle.setText("一级分类");
            mCategoryOneData.clear();
            mCategoryOneData.addAll(categoryList);
        } else if (nextLevelType == TYPE_TWO) {
            mTvTitle.setText("二级分类");
            mCategoryTwoData.clear();
            mCategoryTwoData.addAll(categoryList);
        } else {
            mTvTitle.setText("三级分类");
        }
        mCategoryDatas.clear();
        mCategoryDatas.addAll(categoryList);
        mCategoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCategoryError(int level) {
        onNetworkError();
    }

    @Override
    public void onCategorySearchResult(List<List<CategoryBean>> data) {
        hideSoftKey();
        mSearchListView.setVisibility(View.VISIBLE);
        data = data == null ? new ArrayList<List<CategoryBean>>() : data;
        mSearchDatas.clear();
        mSearchDatas.addAll(data);
        mSearchAdapter.notifyDataSetChanged();
    }

    @Override
    public void reloadDataIfNetworkError() {
        // Repeats the last request using the level and parent id the presenter reports.
        mPresenter.getCategory(mPresenter.getType(), mPresenter.getCategoryId());
    }

    public void clear() {
        // Skipped before the fragment is attached, when the views and lists may not exist yet.
        // Afterwards it resets to level one, using the cached top level when available and
        // otherwise fetching it.
        if (isAdded()) {
            mSelectCategoryOne = null;
            mSelectCategoryTwo = null;
            mSelectCategoryThree = null;
            mCurrentType = TYPE_ONE;
            mTvTitle.setText("一级分类");
            mTvCategory.setText("");
            mCategoryDatas.clear();
            mCategoryAdapter.notifyDataSetChanged();
            if (ListUtils.isEmpty(mCategoryOneData)) {
                mPresenter.getCategory(mCurrentType, "");
            } else {
                mCategoryDatas.addAll(mCategoryOneData);
                mCategoryAdapter.notifyDataSetChanged();
            }
        }
    }

    private OnCategorySelect mListener;

    public void setOnCategorySelect(OnCategorySelect listener) {
        mListener = listener;
    }

    /**
     * onCategorySelect receives the chain ordered level one, two, three. closeDarwer is called
     * when back is pressed at the top level.
     */
    public interface OnCategorySelect {
        void onCategorySelect(List<CategoryBean> categoryBeans);

        void closeDarwer();
    }

    /**
     * The shop id travels in the arguments bundle so getIntentData can read it back.
     */
    public static PublishCategoryFragment newInstance(String shopId) {
        PublishCategoryFragment fragment = new PublishCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("shopId", shopId);
        fragment.setArguments(bundle);
        return fragment;
    }
}
