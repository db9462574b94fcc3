/*
 * Search screen for product keywords that keeps a recent-search history and forwards the chosen
 * keyword to ProfitProductSearchActivity. bindData loads the saved history list from
 * HistoryOperation into the adapter, every search and delete edits that same list in place, and
 * onDestroy writes it back. doSearch is the one way out with a keyword: it moves the keyword to
 * the front of the history, caps the list, opens the results screen with the optional salesmanCode
 * extra and finishes this screen.
 */
package com.eldatia.mobile_mall.module.profit_manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.HistoryOperation;
import com.eldatia.mobile_mall.module.search.adapter.HistoryResearchAdapter;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.common_entity.HistoryBean;
import com.torsanix.ui.ClearEditText;
import com.torsanix.utils.ext.StringUtils;

import java.util.List;

public class ProductResearchActivity extends BasicActivity implements HistoryResearchAdapter.HisUpdateListener {

    private ClearEditText mGlobalSearchEditText;
    private TextView mGlobalSearchTextView;
    ListView mHistoryListView;
    FrameLayout mClearHistoryFrame;
    TextView mHistoryEmptyView;
    Handler updateHandler;
    List<String> mProductHistory;
    HistoryResearchAdapter mProductAdapter;
    private HistoryOperation mOperation;
    boolean mIsFromResult = false;
    /**
     * Optional extra passed on unchanged to the results screen; null when the screen was started
     * without it.
     */
    String salesmanCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_research_search);
    }

    @Override
    public void initView() {
        updateHandler = new Handler();
        mGlobalSearchTextView = (TextView) findViewById(R.id.txt_global_search);
        mGlobalSearchEditText = (ClearEditText) findViewById(R.id.edit_global_search);
        mHistoryListView = (ListView) findViewById(R.id.listview);
        mHistoryEmptyView = (TextView) findViewById(R.id.tv_empty_view);
        mHistoryListView.setEmptyView(mHistoryEmptyView);
        // The footer is added as non-selectable, so item clicks only come from history rows and
        // their position indexes mProductHistory directly.
        mClearHistoryFrame = (FrameLayout) View.inflate(this, R.layout.layout_search_history_footer, null);
        mHistoryListView.addFooterView(mClearHistoryFrame, null, false);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        if(intent.hasExtra("isFromResult")){
            mIsFromResult = intent.getBooleanExtra("isFromResult",false);
        }
        if(intent.hasExtra("salesmanCode")){
            salesmanCode  = intent.getStringExtra("salesmanCode");
        }
    }

    @Override
    protected void onResume() {
        // Posted on the edit text so the keyboard toggle runs on the UI thread 100 ms after
        // resume.
        mGlobalSearchEditText.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
        super.onResume();
    }

    @Override
    public void bindData() {
        mOperation = new HistoryOperation();
        mProductHistory = mOperation.getProductHistory().getHistoryList();
        mProductAdapter = new HistoryResearchAdapter(this, mProductHistory, R.layout.item_history, this, true);
        mHistoryListView.setAdapter(mProductAdapter);
    }

    @Override
    public void setListener() {
        mGlobalSearchTextView.setOnClickListener(this);
        mClearHistoryFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProductAdapter.notifyDataSetChanged();
            }
        });

        mGlobalSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; an empty or blank keyword shows a toast and
                // stays on this screen.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String search = mGlobalSearchEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(search)) {
                        showToast("请输入搜索关键词");
                        return true;
                    }
                    doSearch(search);
                    return true;
                }
                return false;
            }
        });
        mHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                doSearch(mProductHistory.get(position));
            }
        });

        // A View keeps one click listener, so this replaces the one set above: tapping the footer
        // empties the history list and refreshes the adapter.
        mClearHistoryFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProductHistory.clear();
                mProductAdapter.notifyDataSetChanged();
            }
        });
    }
    private void doSearch(String search){
        // An empty keyword skips the history update but still opens the results screen with it.
        if (!TextUtils.isEmpty(search)) {
            mGlobalSearchEditText.setText(search);
            mGlobalSearchEditText.setSelection(search.length());
            // Drops existing copies of the keyword, then inserts it at index 0, so a repeated
            // search moves to the top instead of appearing twice.
            for(int i=0;i<mProductHistory.size();i++){
                if(search.equals(mProductHistory.get(i))){
                    mProductHistory.remove(i);
                }
            }
            mProductHistory.remove(search);
            mProductHistory.add(0, search);
        }
        // Each search adds at most one entry, so removing index 10 keeps the list at ten: a full
        // list of 10 plus a new keyword becomes 11 and loses its oldest entry.
        if (mProductHistory.size() > 10) {
            mProductHistory.remove(10);
        }
        ProfitProductSearchActivity.startMe(this, search,salesmanCode);
        mProductAdapter.notifyDataSetChanged();
        Utils.hideKeyboard(this, mGlobalSearchEditText);
        // Finishing leads to onDestroy, which saves the updated history.
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_global_search:
                // The text button acts as cancel and leaves without searching.
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        HistoryBean historyBean = new HistoryBean();
        historyBean.setHistoryList(mProductHistory);
        // Saves the in-memory list, including every edit made on this screen, through
        // HistoryOperation.
        mOperation.setProductHistory(historyBean);
        super.onDestroy();
    }

    public static void startMe(Context context) {
        Intent intent = new Intent(context,ProductResearchActivity.class);
        context.startActivity(intent);
    }
    public static void startMe(Context context,String salesmanCode) {
        Intent intent = new Intent(context,ProductResearchActivity.class);
        intent.putExtra("salesmanCode",salesmanCode);
        context.startActivity(intent);
    }

    /**
     * Marks the launch with isFromResult and starts the screen for a result with the given request
     * code.
     */
    public static void startMe(Activity context, int requestCode) {
        Intent intent = new Intent(context,ProductResearchActivity.class);
        intent.putExtra("isFromResult",true);
        context.startActivityForResult(intent,requestCode);
    }
    @Override
    public BasePresenter getPresenter() {
        // This screen uses no presenter.
        return null;
    }

    @Override
    public void addHis(String keyWord) {
        // Adapter callback; blank keywords are ignored, others go through doSearch.
        if(!StringUtils.isEmpty(keyWord))
            doSearch(keyWord);
    }

    @Override
    public void deleteHis(int position) {
        // Adapter callback that removes the entry at the given position from the shared list.
        mProductHistory.remove(position);
        mProductAdapter.notifyDataSetChanged();
    }

}
