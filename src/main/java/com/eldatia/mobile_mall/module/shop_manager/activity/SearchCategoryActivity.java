/*
 * Lets the user pick a category, either from saved history or from a search, and returns the
 * choice to the calling screen. bindData loads the history into mDatas, the list that also backs
 * the adapter. If there is history, it adds a title header and a clear-history footer. A search
 * goes through the presenter, and onCategoryResult replaces the list contents and removes the
 * history decorations. The history bean is changed in memory and written back only in onDestroy.
 */
package com.eldatia.mobile_mall.module.shop_manager.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.CategoryHistoryOperation;
import com.eldatia.mobile_mall.module.shop_manager.adapter.SearchCategoryResultAdapter;
import com.eldatia.mobile_mall.module.shop_manager.presenter.SearchCategoryPresenter;
import com.eldatia.mobile_mall.module.shop_manager.view.ISearchCategoryView;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.common_entity.HistoryBean;
import com.torsanix.model.shop_entity.CategoryBean;
import com.torsanix.utils.ext.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索分类Activity
 *
 */

public class SearchCategoryActivity extends BasicActivity implements ISearchCategoryView {
    private EditText mEtSearch;
    private TextView mTvSearch;
    private ListView mListView;


    private SearchCategoryResultAdapter mAdapter;
    /**
     * The adapter is built on this same list, so clearing or filling it changes what the list
     * shows.
     */
    private List<List<CategoryBean>> mDatas=new ArrayList<>();
    private TextView mEmptyView;
    private SearchCategoryPresenter mPresenter;

    private CategoryHistoryOperation mOperation;
    /**
     * Working copy of the saved history. Delete and clear change it, and onDestroy saves it back.
     */
    private HistoryBean mBean;
    private TextView mHeadView;
    private FrameLayout mClearHistoryFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent();
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_search_category);
    }

    @Override
    public void initView() {
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mTvSearch = (TextView) findViewById(R.id.tv_search);
        mListView = (ListView) findViewById(R.id.listView);
        mEmptyView = (TextView) findViewById(R.id.empty_view);


    }

    @Override
    public void bindData() {
        mOperation = new CategoryHistoryOperation();
        mBean = mOperation.getCategory();
        mAdapter = new SearchCategoryResultAdapter(this,mDatas);
        // Both branches set the same empty text. With history, the list also gets a header, a
        // clear footer and delete icons.
        if (mBean.getCategoryBeans().size()==0){
            mEmptyView.setText("没有相关历史记录");
        }else {
            mEmptyView.setText("没有相关历史记录");
            mDatas.addAll(mBean.getCategoryBeans());
            mHeadView = new TextView(this);
            mHeadView.setText("历史记录");
            mHeadView.setTextSize(14);
            mHeadView.setTextColor(0xff666666);
            mHeadView.setBackgroundColor(0xfff3f3f3);
            mHeadView.setMinHeight(UIHelper.dip2px(45));
            mHeadView.setGravity(Gravity.CENTER_VERTICAL);
            mHeadView.setPadding(UIHelper.dip2px(12),0,0,0);
            mListView.addHeaderView(mHeadView);

            mClearHistoryFrame = (FrameLayout) View.inflate(this,R.layout.layout_search_history_footer,null);
            // Passing false makes the footer unselectable, so it acts only through its own click
            // listener.
            mListView.addFooterView(mClearHistoryFrame,null,false);
            mClearHistoryFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDatas.clear();
                    // Replaces the stored history with an empty list as well as clearing the
                    // visible rows, so the cleared state is what onDestroy saves.
                    mBean.setCategoryBeans(new ArrayList<List<CategoryBean>>());
                    mAdapter.notifyDataSetChanged();
                }
            });

            mAdapter.setShowImgDel(true);
        }
        mListView.setEmptyView(mEmptyView);
        mListView.setAdapter(mAdapter);

    }

    @Override
    public void setListener() {
        mAdapter.setDelListener(new SearchCategoryResultAdapter.DelListener() {
            @Override
            public void onDeleteItem(List<CategoryBean> item) {
                // Only the in-memory history changes here; it is saved later in onDestroy.
                mBean.getCategoryBeans().remove(item);
            }

            @Override
            public void onItemClick(List<CategoryBean> list) {
                // Records the chosen path in history before returning it.
                mOperation.addHistoryCategory(list,false);
                Intent intent = new Intent();
                // The chosen list is returned under the key "list"; it must be Serializable at
                // runtime for this cast to succeed.
                intent.putExtra("list", (Serializable) list);
                setResult(RESULT_OK,intent);
                // Closing the screen delivers RESULT_OK to the caller's onActivityResult.
                onBackPressed();
            }
        });
        mTvSearch.setOnClickListener(this);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId==EditorInfo.IME_ACTION_SEARCH){
                    // The keyboard's search key goes through the same click path, so the
                    // empty-query check applies to it too.
                    mTvSearch.performClick();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mOperation!=null){
            // Saves history before the activity is torn down. mOperation is null if bindData never
            // ran, and then nothing is saved.
            mOperation.setCategory(mBean);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                // The query is trimmed, so input made only of spaces counts as empty and shows a
                // toast instead of searching.
                String query = mEtSearch.getText().toString().trim();
                if (TextUtils.isEmpty(query)) {
                    ToastUtils.show(this, "请输入搜索关键字");
                } else {
                    mPresenter.searchCategory(query);
                }
                break;
        }
    }

    @Override
    public SearchCategoryPresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new SearchCategoryPresenter(this,this);
        }
        return mPresenter;
    }

    @Override
    public void onCategoryResult(List<List<CategoryBean>> list) {
        hideSoftKey();
        mDatas.clear();
        // Results replace history rows in the shared list, and the empty text changes so an empty
        // result reads as "no search result".
        mDatas.addAll(list);
        mEmptyView.setText("无此分类搜索结果");
        mListView.removeHeaderView(mHeadView);
        // Header, footer and delete icons belong only to the history view, so they are removed
        // once results are shown.
        mListView.removeFooterView(mClearHistoryFrame);
        mAdapter.setShowImgDel(false);
    }

    /**
     * Takes an Activity because the screen is started for a result; the caller receives it under
     * REQUEST_CODE.
     */
    public static void startMe(Activity context, int REQUEST_CODE){
        Intent intent = new Intent(context, SearchCategoryActivity.class);
        context.startActivityForResult(intent,REQUEST_CODE);
    }
}
