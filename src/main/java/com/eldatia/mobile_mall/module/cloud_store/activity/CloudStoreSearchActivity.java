/*
 * Lets the user enter or pick a keyword for a cloud store search, and keeps a list of recent
 * keywords. bindData loads the history from CloudShopHistoryOperation into mHistoryList, which
 * backs the adapter. Searching, deleting a row and the clear footer all change that list in place
 * and then notify the adapter. The list is written back to storage only in onDestroy. The IME
 * search action, a history row tap and the adapter callbacks addHis(String) and search all go
 * through doSearch. doSearch moves the keyword to the front, caps the list, then either hands the
 * keyword back to the caller or opens the result screen, and finishes.
 */
package com.eldatia.mobile_mall.module.cloud_store.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.DividerItemDecoration;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.CloudShopHistoryOperation;
import com.eldatia.mobile_mall.module.search.adapter.HistoryAdapterV201;
import com.eldatia.mobile_mall.module.search.adapter.HotSearchAdapter;
import com.eldatia.mobile_mall.module.search.view.IGlobalSearchView;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.common_entity.HistoryBeanV201;
import com.torsanix.model.common_entity.HotBean;
import com.torsanix.model.common_entity.SuggestBean;
import com.torsanix.ui.ClearEditText;
import com.torsanix.utils.ext.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CloudStoreSearchActivity extends BasicActivity implements IGlobalSearchView, HistoryAdapterV201.HisUpdateListener, HotSearchAdapter.HotClickListener {

    //搜索关键字
    public static final String SEARCH_KEY = "search_key";
    /**
     * Passed through unchanged, either to the result screen or back to the caller in the result
     * intent.
     */
    public static final String SEARCH_TYPE = "search_type";
    /**
     * True only when launched through startMe(Activity, int, String), and it decides which branch
     * doSearch takes.
     */
    boolean mIsFromResult = false;
    FrameLayout mClearHistoryFrame;
    HistoryAdapterV201 mShopAdapter;
    Handler updateHandler;
    /**
     * Newest keyword is first; the same list instance is shared with mShopAdapter, so any change
     * must be followed by notifyDataSetChanged.
     */
    List<SuggestBean.SuggestData> mHistoryList;
    private ClearEditText mGlobalSearchEditText;
    private TextView mGlobalSearchTextView;
    String mSearchType;
    /**
     * Created in bindData and used again in onDestroy to save the history, so bindData must have
     * run before the activity is destroyed.
     */
    private CloudShopHistoryOperation mOperationV201;
    private String mStrKey = "";
    ListView mHistoryListView;
    TextView mHistoryEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_cloud_store_search);
    }

    @Override
    public void initView() {
        updateHandler = new Handler();
        mGlobalSearchTextView = findViewById(R.id.txt_global_search);
        mGlobalSearchEditText = findViewById(R.id.edit_global_search);
        mHistoryListView = findViewById(R.id.listview);
        mHistoryEmptyView = findViewById(R.id.tv_empty_view);
        mHistoryListView.setEmptyView(mHistoryEmptyView);
        // The footer holds the "clear history" control and has its own click listener set in
        // setListener.
        mClearHistoryFrame = (FrameLayout) View.inflate(this, R.layout.layout_search_history_footer, null);
        // isSelectable is false, so tapping the footer never reaches the list's onItemClick, which
        // casts every row to SuggestData.
        mHistoryListView.addFooterView(mClearHistoryFrame, null, false);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        DividerItemDecoration decoration = new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL);
        decoration.setDrawable(R.drawable.shape_recyclerview_divider);

    }

    @Override
    public void getDataFromIntent(Intent intent) {

        mStrKey = intent.getStringExtra(SEARCH_KEY);
        mSearchType = intent.getStringExtra(SEARCH_TYPE);
        // Without the extra, the field keeps its default of false, so the plain startMe leads to
        // opening the result screen.
        if (intent.hasExtra("isFromResult")) {
            mIsFromResult = intent.getBooleanExtra("isFromResult", false);
        }
    }

    @Override
    public void bindData() {

        mOperationV201 = new CloudShopHistoryOperation();
        mHistoryList = mOperationV201.getGlobalHistory().getHistoryList();
        // A missing stored history becomes an empty list, so the adapter and doSearch can add to
        // it.
        if (mHistoryList == null) {
            mHistoryList = new ArrayList<>();
        }

        // Passing this as the listener routes the adapter's addHis, deleteHis and search callbacks
        // back into this activity.
        mShopAdapter = new HistoryAdapterV201(this, mHistoryList, R.layout.item_history, this, true);
        mHistoryListView.setAdapter(mShopAdapter);
    }

    @Override
    protected void onResume() {
        // Posted 100 ms later on the edit text so it runs after the view is attached;
        // toggleSoftInput flips the keyboard state, which normally brings it up when the screen
        // opens.
        mGlobalSearchEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
        super.onResume();
    }

    @Override
    public void setListener() {
        // The title text works as a cancel button; onClick maps it to onBackPressed.
        mGlobalSearchTextView.setOnClickListener(this);
        mClearHistoryFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the in-memory list; storage keeps the old history until onDestroy
                // saves the now-empty list.
                mHistoryList.clear();
                mShopAdapter.notifyDataSetChanged();
            }
        });

        mGlobalSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the search action is handled; returning false for other actions leaves them
                // to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = mGlobalSearchEditText.getText().toString().trim();
                    // Input that is blank after trimming shows a prompt and consumes the event
                    // without searching.
                    if (TextUtils.isEmpty(keyword)) {
                        showToast("请输入搜索关键词");
                        return true;
                    }
                    SuggestBean.SuggestData key = new SuggestBean.SuggestData();
                    key.setKeyword(keyword);
                    doSearch(key);
                    return true;
                }
                return false;
            }
        });

        mHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SuggestBean.SuggestData item = (SuggestBean.SuggestData) parent.getItemAtPosition(position);
                doSearch(item);
            }
        });

        mGlobalSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Moves the keyword to the top of the history and navigates; for example, with history [a, b,
     * c], searching "b" removes the matching "b" and inserts the new entry at 0, giving [b, a, c].
     */
    private void doSearch(SuggestBean.SuggestData key) {
        if (key != null && !TextUtils.isEmpty(key.getKeyword())) {
            mGlobalSearchEditText.setText(key.getKeyword());
            mGlobalSearchEditText.setSelection(key.getKeyword().length());
            for (int i = 0; i < mHistoryList.size(); i++) {
                if (key.getKeyword().equals(mHistoryList.get(i).getKeyword()))
                    mHistoryList.remove(i);
            }
            mHistoryList.remove(key);
            mHistoryList.add(0, key);
        }
        // A new keyword added to a full list of 10 makes 11; dropping index 10 removes the oldest
        // and brings the list back to 10.
        if (mHistoryList.size() > 10) {
            mHistoryList.remove(10);
        }
        mShopAdapter.notifyDataSetChanged();
        Utils.hideKeyboard(this, mGlobalSearchEditText);
        mStrKey = key.getKeyword();
        // When opened for a result, the keyword and type go back under "key" and SEARCH_TYPE,
        // which CloudStoreSearchResultActivity reads for request code 100.
        if (mIsFromResult) {
            Intent intent = new Intent();
            intent.putExtra("key", mStrKey);
            intent.putExtra(SEARCH_TYPE, mSearchType);
            setResult(RESULT_OK, intent);
        } else {
            CloudStoreSearchResultActivity.startMe(this, mStrKey, mSearchType);
        }
        // Runs in both branches, so this screen never stays on the back stack after a search.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Saves whatever the list holds now, including clears, deletions and reorderings from this
        // session.
        HistoryBeanV201 historyBeanV201 = new HistoryBeanV201();
        historyBeanV201.setHistoryList(mHistoryList);
        mOperationV201.setGlobalHistory(historyBeanV201);
        super.onDestroy();
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onHotData(HotBean hotList) {

    }

    @Override
    public void onSuggestData(SuggestBean suggestBean) {

    }

    /**
     * Plain launch without "isFromResult", so a search here starts a new
     * CloudStoreSearchResultActivity.
     */
    public static void startMe(Context activity, String searchType) {
        Intent intent = new Intent(activity, CloudStoreSearchActivity.class);
        intent.putExtra(SEARCH_TYPE, searchType);
        activity.startActivity(intent);
    }

    /**
     * Marks the launch as for-result, so doSearch returns the keyword to the caller's
     * onActivityResult under requestCode.
     */
    public static void startMe(Activity activity, int requestCode, String searchType) {
        Intent intent = new Intent(activity, CloudStoreSearchActivity.class);
        intent.putExtra("isFromResult", true);
        intent.putExtra(SEARCH_TYPE, searchType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void addHis(String key) {
        // An empty keyword from the adapter is ignored; otherwise it is handled exactly like a
        // typed search.
        if (!StringUtils.isEmpty(key)) {
            SuggestBean.SuggestData his = new SuggestBean.SuggestData();
            his.setKeyword(key);
            doSearch(his);
        }
    }

    @Override
    public void addHis(SuggestBean.SuggestData key, String keyword) {
    }

    @Override
    public void deleteHis(int i) {
        // i indexes mHistoryList directly, so it must be a valid position in that list.
        mHistoryList.remove(i);
        mShopAdapter.notifyDataSetChanged();
    }

    @Override
    public void search(String keyword) {
        // Same path as addHis(String): a non-empty keyword is wrapped in a SuggestData and passed
        // to doSearch.
        if (!StringUtils.isEmpty(keyword)) {
            SuggestBean.SuggestData his = new SuggestBean.SuggestData();
            his.setKeyword(keyword);
            doSearch(his);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_global_search:
                onBackPressed();
                break;
        }
    }
}
