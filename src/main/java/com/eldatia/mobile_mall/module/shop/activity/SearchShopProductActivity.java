/*
 * Lets the user pick a product search keyword inside one shop by typing it, choosing from recent
 * history or choosing a live suggestion. History is read from HistoryOperationV201 in bindData,
 * changed only in memory while the screen is open, and written back in onDestroy. Each edit of the
 * text box posts mDelayRunnable, which asks GlobalSearchPresenter for suggestions; these come back
 * through onSuggestData into the result list. Every pick goes through a doSearch overload, which
 * moves the keyword to the top of history. It then either hands the keyword back to a caller that
 * used startActivityForResult or opens SearchShopProductResultActivity, and finishes.
 */
package com.eldatia.mobile_mall.module.shop.activity;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.app_manager.EventManager;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.HistoryOperationV201;
import com.eldatia.mobile_mall.module.search.adapter.HistoryAdapterV201;
import com.eldatia.mobile_mall.module.search.presenter.GlobalSearchPresenter;
import com.eldatia.mobile_mall.module.search.view.IGlobalSearchView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.common_entity.HistoryBeanV201;
import com.torsanix.model.common_entity.HotBean;
import com.torsanix.model.common_entity.RecordEntity;
import com.torsanix.model.common_entity.SuggestBean;
import com.torsanix.ui.ClearEditText;
import com.torsanix.utils.ext.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchShopProductActivity extends BasicActivity implements IGlobalSearchView, HistoryAdapterV201.HisUpdateListener {

    private TextView mGlobalSearchTextView;
    ListView mHistoryListView;
    private ClearEditText mGlobalSearchEditText;
    TextView mHistoryEmptyView;
    FrameLayout mClearHistoryFrame;
    Handler updateHandler;

    HistoryAdapterV201 mProductAdapter;
    /**
     * Recent keywords, newest first, trimmed back to 10 after a search. The list is shared with
     * mProductAdapter and saved in onDestroy.
     */
    List<SuggestBean.SuggestData> mProductThistorys;
    private HistoryOperationV201 mOperation;
    GlobalSearchPresenter mPresenter;
    private String mStrKey = "";
    private static final String SHOPID = "shopId";
    private String mShopId;
    public static final String SEARCH_TYPE = "search_type";
    LinearLayout mLyResult;
    ListView mResultLv;
    HistoryAdapterV201 mResultAdapter;
    /**
     * Suggestion rows backing mResultAdapter, filled by onSuggestData.
     */
    List<SuggestBean.SuggestData> mResultlist = new ArrayList<>();
    /**
     * Set by the request-code startMe. The chosen keyword is then returned as an activity result
     * instead of opening the result screen.
     */
    boolean mIsFromResult = false;
    /**
     * Optional search type. When it is set, the result screen is opened through the overload that
     * also takes it.
     */
    private String mSearchType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_warehouse_search_product);
    }

    @Override
    public void initView() {
        updateHandler = new Handler();
        mGlobalSearchTextView = (TextView) findViewById(R.id.txt_global_search);
        mGlobalSearchEditText = (ClearEditText) findViewById(R.id.edit_global_search);
        mHistoryListView = (ListView) findViewById(R.id.listview);
        mHistoryEmptyView = (TextView) findViewById(R.id.tv_empty_view);
        mHistoryListView.setEmptyView(mHistoryEmptyView);
        mClearHistoryFrame = (FrameLayout) View.inflate(this, R.layout.layout_search_history_footer, null);
        // The clear-history footer is added as non-selectable, so item clicks on the history list
        // do not land on it.
        mHistoryListView.addFooterView(mClearHistoryFrame, null, false);
        mResultLv = (ListView) findViewById(R.id.lv_results);
        mLyResult = (LinearLayout) findViewById(R.id.ly_result);
        // Suggestions use the same adapter class as history, but with its last flag false where
        // history passes true.
        mResultAdapter = new HistoryAdapterV201(this, mResultlist, R.layout.item_history, this, false);
        mResultLv.setAdapter(mResultAdapter);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        if (intent.hasExtra(SHOPID)) {
            mShopId = intent.getStringExtra(SHOPID);
        }
        if (intent.hasExtra(SEARCH_TYPE)) {
            mSearchType = intent.getStringExtra(SEARCH_TYPE);
        }
        if (intent.hasExtra("isFromResult")) {
            mIsFromResult = intent.getBooleanExtra("isFromResult", false);
        }
    }

    @Override
    public void bindData() {
        mOperation = new HistoryOperationV201();
        mProductThistorys = mOperation.getShopProductHistory().getHistoryList();
        // An empty list stands in for missing stored history, so the later add, remove and clear
        // calls have a list to work on.
        if (mProductThistorys == null) {
            mProductThistorys = new ArrayList<>();
        }

        mProductAdapter = new HistoryAdapterV201(this, mProductThistorys, R.layout.item_history, this, true);
        mHistoryListView.setAdapter(mProductAdapter);

        // Toggles the soft keyboard 100 ms after binding.
        mGlobalSearchEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);

    }

    @Override
    public void setListener() {
        mGlobalSearchTextView.setOnClickListener(this);
        mClearHistoryFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears only the in-memory history; the emptied list is saved when onDestroy
                // writes it back.
                mProductThistorys.clear();
                mProductAdapter.notifyDataSetChanged();
            }
        });

        mGlobalSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only the IME search action is handled. Blank or whitespace-only text shows a
                // toast and stays on screen, and the event is consumed in both cases.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = mGlobalSearchEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(key)) {
                        showToast("请输入搜索关键词");
                        return true;
                    }
                    SuggestBean.SuggestData suggestData = new SuggestBean.SuggestData();
                    suggestData.setKeyword(key);
                    doSearch(suggestData);
                    return true;
                }
                return false;
            }
        });
        mHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                SuggestBean.SuggestData itemAtPosition = (SuggestBean.SuggestData) adapterView.getItemAtPosition(position);
                doSearch(itemAtPosition);

            }
        });

        mGlobalSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Non-empty text removes any pending mDelayRunnable and posts it again. Clearing
                // the box hides the suggestion panel instead.
                if (editable.length() > 0) {
                    updateHandler.removeCallbacks(mDelayRunnable);
                    updateHandler.postDelayed(mDelayRunnable, 0);
                } else {
                    mLyResult.setVisibility(View.GONE);
                }
            }
        });


        mResultLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                SuggestBean.SuggestData itemAtPosition = (SuggestBean.SuggestData) adapterView.getItemAtPosition(position);

                doSearch(itemAtPosition);

            }
        });
    }

    /**
     * Trace: with history [b, a], picking a fills the box with a and puts the cursor at the end.
     * The matching entry is dropped and a is inserted first, giving [a, b]. With 10 entries and a
     * new keyword the list grows to 11, and index 10, the oldest, is removed.
     */
    private void doSearch(SuggestBean.SuggestData key) {
        if (key == null || TextUtils.isEmpty(key.getKeyword())) {
        } else {
            mGlobalSearchEditText.setText(key.getKeyword());
            mGlobalSearchEditText.setSelection(key.getKeyword().length());
            // Drops entries whose keyword text matches, even when they are different objects;
            // remove(key) below also drops an entry equal to key itself.
            for (int i = 0; i < mProductThistorys.size(); i++) {
                if (key.getKeyword().equals(mProductThistorys.get(i).getKeyword())) {
                    mProductThistorys.remove(i);
                }
            }
            mProductThistorys.remove(key);
            mProductThistorys.add(0, key);
        }

        // Removes at most one entry, which is enough when this call has added just one.
        if (mProductThistorys.size() > 10) {
            mProductThistorys.remove(10);
        }

        mProductAdapter.notifyDataSetChanged();
        Utils.hideKeyboard(this, mGlobalSearchEditText);
        mStrKey = key.getKeyword();
        // With mIsFromResult the keyword is returned under "key"; otherwise the result screen is
        // opened with the keyword also given as the fourth argument.
        if (mIsFromResult) {
            Intent intent = new Intent();
            intent.putExtra("key", mStrKey);
            setResult(Activity.RESULT_OK, intent);
        } else {
            if (TextUtils.isEmpty(mSearchType)) {
                SearchShopProductResultActivity.startMe(SearchShopProductActivity.this, mStrKey, mShopId, mStrKey);
            } else {
                SearchShopProductResultActivity.startMe(SearchShopProductActivity.this, mStrKey, mShopId, mStrKey,mSearchType);
            }
        }
        // Finishes in every branch, so onDestroy then saves the updated history.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_global_search:
                onBackPressed();
                break;
        }
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new GlobalSearchPresenter(this, this);
        }
        return mPresenter;
    }


    @Override
    protected void onDestroy() {
        HistoryBeanV201 mHistoryBean = new HistoryBeanV201();
        mHistoryBean.setHistoryList(mProductThistorys);
        mOperation.setShopProductHistory(mHistoryBean);
        super.onDestroy();
    }

    public static void startMe(Context context, String shopId) {
        Intent intent = new Intent(context, SearchShopProductActivity.class);
        intent.putExtra(SHOPID, shopId);
        context.startActivity(intent);
    }

    public static void startMe(Context context, String shopId, String searchType) {
        Intent intent = new Intent(context, SearchShopProductActivity.class);
        intent.putExtra(SEARCH_TYPE, searchType);
        intent.putExtra(SHOPID, shopId);
        context.startActivity(intent);
    }

    /**
     * Puts isFromResult so that doSearch answers with setResult instead of opening a screen. No
     * shop id is passed on this path.
     */
    public static void startMe(Activity context, int requestCode) {
        Intent intent = new Intent(context, SearchShopProductActivity.class);
        intent.putExtra("isFromResult", true);
        context.startActivityForResult(intent, requestCode);
    }


    @Override
    public void addHis(String key) {
        if (!StringUtils.isEmpty(key)) {
            SuggestBean.SuggestData suggestData = new SuggestBean.SuggestData();
            suggestData.setKeyword(key);
            doSearch(suggestData);
        }
    }

    @Override
    public void addHis(SuggestBean.SuggestData key, String keyword) {
        if (key != null) {
            doSearch(key, keyword);
        }
    }

    /**
     * Cancels any suggestion request still tagged "suggest_data" before issuing a new one. It
     * skips the request if the box was emptied in the meantime.
     */
    Runnable mDelayRunnable = new Runnable() {
        @Override
        public void run() {
            RestUtils.cancelRequestHandleByTag("suggest_data");
            if (mGlobalSearchEditText.getText().toString().length() > 0) {
                mPresenter.getSuggestList(mGlobalSearchEditText.getText().toString(), 1);
            }
        }
    };

    /**
     * Same flow as doSearch(key), but it carries a related keyword string. That string is added to
     * the returned intent as "relevantKeywordArray" and given to the result screen in place of the
     * plain key. A search that does not return a result also records an enter event tagged "K:"
     * plus the keyword.
     */
    private void doSearch(SuggestBean.SuggestData key, String keyword) {
        if (key == null || TextUtils.isEmpty(key.getKeyword())) {
        } else {
            mGlobalSearchEditText.setText(key.getKeyword());
            mGlobalSearchEditText.setSelection(key.getKeyword().length());
            for (int i = 0; i < mProductThistorys.size(); i++) {
                if (key.getKeyword().equals(mProductThistorys.get(i).getKeyword())) {
                    mProductThistorys.remove(i);
                }
            }
            mProductThistorys.remove(key);
            mProductThistorys.add(0, key);
        }

        if (mProductThistorys.size() > 10) {
            mProductThistorys.remove(10);
        }

        mProductAdapter.notifyDataSetChanged();
        Utils.hideKeyboard(this, mGlobalSearchEditText);
        mStrKey = key.getKeyword();
        if (mIsFromResult) {
            Intent intent = new Intent();
            intent.putExtra("key", mStrKey);
            intent.putExtra("relevantKeywordArray", keyword);
            setResult(Activity.RESULT_OK, intent);
        } else {
            EventManager.record(RecordEntity.RecordEvent.generateEnterEvent(
                    "6", "搜索", "K:" + mStrKey));

            if (TextUtils.isEmpty(mSearchType)) {
                SearchShopProductResultActivity.startMe(SearchShopProductActivity.this, mStrKey, mShopId, keyword);
            } else {
                SearchShopProductResultActivity.startMe(SearchShopProductActivity.this, mStrKey, mShopId, keyword, mSearchType);
            }
        }
        finish();
    }

    @Override
    public void deleteHis(int position) {
        mProductThistorys.remove(position);
        mProductAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHotData(HotBean hotList) {

    }

    @Override
    public void onSuggestData(SuggestBean suggestBean) {
        if (suggestBean != null && suggestBean.getData() != null) {
            mLyResult.setVisibility(View.VISIBLE);
            mResultlist.clear();
            mResultlist.addAll(suggestBean.getData());
        } else {
            mResultlist.clear();
        }
        mResultAdapter.notifyDataSetChanged();
    }
}
