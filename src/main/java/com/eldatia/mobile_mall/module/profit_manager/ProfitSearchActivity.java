/*
 * Runs an account search screen for agents (searchType 1) or wholesalers (any other value), with a
 * search history list. bindData loads the history that matches searchType from
 * ProfitHistoryOperation into mGlobalHistorys. The list is then changed in memory by searches,
 * deletions and the clear footer. onDestroy writes it back to the same store. Each search, whether
 * typed or picked from the history, goes through doSearch. doSearch moves the keyword to the front
 * of a history capped at 10 entries, opens ProfitSearchResultActivity and finishes this screen,
 * which leads to onDestroy saving the history.
 */
package com.eldatia.mobile_mall.module.profit_manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.ProfitHistoryOperation;
import com.eldatia.mobile_mall.module.search.adapter.HistoryAdapterV201;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.common_entity.HistoryBeanV201;
import com.torsanix.model.common_entity.SuggestBean;
import com.torsanix.ui.ClearEditText;
import com.torsanix.utils.ext.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 代理商/批发商账号搜索
 */
public class ProfitSearchActivity extends BasicActivity implements HistoryAdapterV201.HisUpdateListener{

    private ClearEditText mGlobalSearchEditText;
    TextView mCancleTv;

    private TextView mHistoryEmptyView;
    private ListView mHistoryListView;
    private FrameLayout mClearHistoryFrame;
    HistoryAdapterV201 mAdapter;
    List<SuggestBean.SuggestData> mGlobalHistorys;
    private ProfitHistoryOperation mHistoryOperation;

    /**
     * Read from the "search_type" extra with a default of 1, so a missing extra means an agent
     * search.
     */
    private int searchType;// 1代表代理商  其他代表批发商


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_profit_search);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        searchType = intent.getIntExtra("search_type", 1);
    }

    @Override
    public void initView() {
        mGlobalSearchEditText = (ClearEditText) findViewById(R.id.edit_global_search);
        mHistoryListView = (ListView) findViewById(R.id.listview);

        mHistoryEmptyView = (TextView) findViewById(R.id.tv_empty_view);
        mHistoryListView.setEmptyView(mHistoryEmptyView);
        mClearHistoryFrame = (FrameLayout) View.inflate(this, R.layout.layout_search_history_footer, null);
        mCancleTv = (TextView) findViewById(R.id.txt_global_search);
        // The footer is added as not selectable, so tapping it doesn't reach the item click
        // listener; it has its own listener instead.
        mHistoryListView.addFooterView(mClearHistoryFrame, null, false);

        if (searchType == 1){
            mGlobalSearchEditText.setHint("请输入代理商账号搜索");
        }else{
            mGlobalSearchEditText.setHint("请输入批发商账号搜索");
        }
    }

    @Override
    public void bindData() {
        mHistoryOperation = new ProfitHistoryOperation();
        if (searchType == 1){
            mGlobalHistorys = mHistoryOperation.getAgentHistory().getHistoryList();
        }else{
            mGlobalHistorys = mHistoryOperation.getWholesalerHistory().getHistoryList();
        }
        // Falls back to an empty list so the adapter and the history edits below never get null.
        if(mGlobalHistorys == null){
            mGlobalHistorys = new ArrayList<>();
        }
        mAdapter = new HistoryAdapterV201(this, mGlobalHistorys, R.layout.item_history, this, true);
        mHistoryListView.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {
        mClearHistoryFrame.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only the list in memory is cleared; the store is not written until onDestroy.
                mGlobalHistorys.clear();
                mAdapter.notifyDataSetChanged();
            }
        });
        mHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                SuggestBean.SuggestData bean = (SuggestBean.SuggestData) adapterView.getItemAtPosition(position);
                doSearch(bean);
            }
        });
        mGlobalSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Other editor actions return false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = mGlobalSearchEditText.getText().toString().trim();
                    // A blank or whitespace-only query shows a toast and is consumed without
                    // searching.
                    if (TextUtils.isEmpty(key)) {
                        showToast("请输入搜索关键词");
                        return true;
                    }

                    SuggestBean.SuggestData bean = new SuggestBean.SuggestData();
                    bean.setKeyword(key);
                    doSearch(bean);
                    return true;
                }
                return false;
            }
        });


        mCancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断当前是取消还是清空
                if (TextUtils.isEmpty(mGlobalSearchEditText.getText().toString())) {
                    // With an empty box the button closes the screen; with text in it, the button
                    // clears the text.
                    onBackPressed();
                }else{
                    mGlobalSearchEditText.setText("");
                }
            }
        });

    }


    private void doSearch(SuggestBean.SuggestData bean){

        // Null entries and entries without a keyword are ignored, so nothing is recorded or
        // opened.
        if (bean == null
                || TextUtils.isEmpty(bean.getKeyword())) {
            return;
        }
        mGlobalSearchEditText.setText(bean.getKeyword());
        mGlobalSearchEditText.setSelection(bean.getKeyword().length());

        for (int i = 0; i < mGlobalHistorys.size(); i++) {
            if (bean.getKeyword().equals(mGlobalHistorys.get(i).getKeyword())) {
                mGlobalHistorys.remove(i);
            }
        }
        mGlobalHistorys.remove(bean);//防止已经有此关键词的记录

        // The newest search goes first; if that makes 11 entries, the one at index 10, the oldest,
        // is dropped, keeping the history at 10.
        mGlobalHistorys.add(0, bean);
        if (mGlobalHistorys.size() > 10) {
            mGlobalHistorys.remove(10);
        }
        mAdapter.notifyDataSetChanged();
        Utils.hideKeyboard(this, mGlobalSearchEditText);
        ProfitSearchResultActivity.start(this, searchType, bean.getKeyword());
        // Finishing here runs onDestroy, which saves the history including this search.
        finish();
    }

    @Override
    public void addHis(String text) {
        // Empty text is ignored; anything else is searched through doSearch like a typed query.
        if(StringUtils.isEmpty(text)){
            return;
        }

        SuggestBean.SuggestData bean = new SuggestBean.SuggestData();
        bean.setKeyword(text);
        doSearch(bean);
    }

    @Override
    public void addHis(SuggestBean.SuggestData bean, String text) {

    }

    @Override
    public void deleteHis(int index) {
        // The index comes from the adapter's row, and only the list in memory changes until
        // onDestroy saves it.
        mGlobalHistorys.remove(index);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Saves the current list, edits included, back under the agent or wholesaler history
        // chosen by searchType. This relies on bindData having created mHistoryOperation.
        HistoryBeanV201 bean = new HistoryBeanV201();
        bean.setHistoryList(mGlobalHistorys);
        if (searchType == 1){
            mHistoryOperation.setAgentBean(bean);
        }else{
            mHistoryOperation.setWholesalerHistory(bean);
        }
        super.onDestroy();
    }


    @Override
    public BasePresenter getPresenter() {
        // No presenter is used; all work happens in this activity and the history store.
        return null;
    }

    /**1:代理商
     * 其他:批发商
     * */
    public static void start(Context context, int searchType){
        Intent intent = new Intent(context, ProfitSearchActivity.class);
        // The key must match the one getDataFromIntent reads.
        intent.putExtra("search_type", searchType);
        context.startActivity(intent);
    }

}
