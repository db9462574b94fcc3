/*
 * Shows a keyword history and a search field, keeps the history most recent first and capped at
 * ten, and opens PartnerSearchResultActivity with the chosen keyword before closing itself. The
 * type extra chooses both the hint and which of two stored histories ProfitHistoryOperation loads:
 * 2 selects the cloud-shop history, and any other value the e-shop one. The list that
 * HistoryAdapterV201 shows is the same mGlobalHistorys list that clearing, deleting and doSearch
 * change. onDestroy writes that list back to the store chosen by type.
 */
package com.eldatia.mobile_mall.module.partner.activity;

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

public class PartnerSearchActivity extends BasicActivity implements HistoryAdapterV201.HisUpdateListener {
    private ClearEditText mGlobalSearchEditText;
    private ProfitHistoryOperation mHistoryOperation;
    TextView mCancleTv;
    private TextView mHistoryEmptyView;
    private ListView mHistoryListView;
    private FrameLayout mClearHistoryFrame;
    /**
     * This list is shared with the adapter, so each change to it is followed by
     * notifyDataSetChanged, and onDestroy persists whatever it holds.
     */
    List<SuggestBean.SuggestData> mGlobalHistorys;
    HistoryAdapterV201 mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_partner_search);
    }

    /**
     * Read from the "type" extra with a default of 0, and it must be set before initView and
     * bindData read it.
     */
    int type;

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        type = intent.getIntExtra("type", 0);
    }

    @Override
    public void initView() {
        mGlobalSearchEditText = (ClearEditText) findViewById(R.id.edit_global_search);
        mHistoryListView = (ListView) findViewById(R.id.listview);
        mHistoryEmptyView = (TextView) findViewById(R.id.tv_empty_view);
        // With the empty view set, the list view shows the empty text whenever the adapter has no
        // rows.
        mHistoryListView.setEmptyView(mHistoryEmptyView);
        mClearHistoryFrame = (FrameLayout) View.inflate(this, R.layout.layout_search_history_footer, null);
        mCancleTv = findViewById(R.id.txt_global_search);
        // The footer is added as not selectable, so taps on it go only to its own click listener
        // and never reach the item click handler as a history entry.
        mHistoryListView.addFooterView(mClearHistoryFrame, null, false);
        if(type==2){
            mGlobalSearchEditText.setHint("请输入云店账号搜索");
        }else{
            mGlobalSearchEditText.setHint("请输入社区E店账号搜索");
        }
    }

    @Override
    public void bindData() {
        mHistoryOperation = new ProfitHistoryOperation();
        if(type==2){
            mGlobalHistorys = mHistoryOperation.getCloudShopHistory().getHistoryList();
        }else{
            mGlobalHistorys = mHistoryOperation.getEshopHistory().getHistoryList();
        }

        // A missing stored history becomes an empty list, so later clear, remove and add calls
        // never meet null.
        if (mGlobalHistorys == null) {
            mGlobalHistorys = new ArrayList<>();
        }
        mAdapter = new HistoryAdapterV201(this, mGlobalHistorys, R.layout.item_history, this,
                true);
        mHistoryListView.setAdapter(mAdapter);
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void setListener() {
        mClearHistoryFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This clears only the in-memory list; the now empty list is saved to the store in
                // onDestroy.
                mGlobalHistorys.clear();
                mAdapter.notifyDataSetChanged();
            }
        });

        mHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping an entry runs it as a search, which also moves that entry to the top of
                // the history.
                SuggestBean.SuggestData itemAtPosition = (SuggestBean.SuggestData) parent.getItemAtPosition(position);
                doSearch(itemAtPosition);
            }
        });

        mGlobalSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = mGlobalSearchEditText.getText().toString().trim();
                    // A blank or whitespace-only entry shows a toast and is consumed without
                    // searching.
                    if (TextUtils.isEmpty(keyword)) {
                        showToast("请输入搜索关键词");
                        return true;
                    }
                    SuggestBean.SuggestData searchKey = new SuggestBean.SuggestData();
                    searchKey.setKeyword(keyword);
                    doSearch(searchKey);
                    return true;
                }
                return false;
            }
        });

        mCancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel text works in two steps: while the field has text it clears the
                // field, and once the field is empty it leaves the screen.
                if (TextUtils.isEmpty(mGlobalSearchEditText.getText().toString())) {
                    onBackPressed();
                } else {
                    mGlobalSearchEditText.setText("");
                }
            }
        });
    }

    @Override
    public void addHis(SuggestBean.SuggestData key, String keyword) {

    }

    /**
     * Called by the history adapter with a keyword; a non-empty keyword is searched the same way
     * as a tapped entry.
     */
    @Override
    public void addHis(String key) {
        if (!StringUtils.isEmpty(key)) {
            SuggestBean.SuggestData searchKey = new SuggestBean.SuggestData();
            searchKey.setKeyword(key);
            doSearch(searchKey);
        }
    }

    /**
     * Removes the entry at the adapter's position; the change is saved in onDestroy.
     */
    @Override
    public void deleteHis(int position) {
        mGlobalHistorys.remove(position);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Wraps the current list so that edits made on this screen, including clear and delete,
        // are written to the same store that bindData read from.
        HistoryBeanV201 historyBean = new HistoryBeanV201();
        historyBean.setHistoryList(mGlobalHistorys);
        if(type==2){
            mHistoryOperation.setCloudShopHistory(historyBean);
        }else{
            mHistoryOperation.setEshopHistory(historyBean);
        }
        super.onDestroy();
    }

    /**
     * Puts the keyword in the field with the cursor at its end and moves the keyword to the front
     * of the history, capped at ten. It then starts the result screen with the keyword and type
     * and finishes this one.
     */
    private void doSearch(SuggestBean.SuggestData key) {
        if (key == null) return;
        if (TextUtils.isEmpty(key.getKeyword())) return;
        mGlobalSearchEditText.setText(key.getKeyword());
        mGlobalSearchEditText.setSelection(key.getKeyword().length());
        // Removes entries that have the same keyword before the new entry is put at the front.
        for (int i = 0; i < mGlobalHistorys.size(); i++) {
            if (key.getKeyword().equals(mGlobalHistorys.get(i).getKeyword())) {
                mGlobalHistorys.remove(i);
            }
        }
        mGlobalHistorys.remove(key);
        mGlobalHistorys.add(0, key);
        // One insert adds at most one extra item, so removing index 10 trims the list; for
        // example, ten entries plus the new one gives eleven, and the last one, at index 10, is
        // dropped.
        if (mGlobalHistorys.size() > 10) {
            mGlobalHistorys.remove(10);
        }
        mAdapter.notifyDataSetChanged();
        Utils.hideKeyboard(this, mGlobalSearchEditText);
        // finish closes this screen, so going back from the results skips the search page, and
        // onDestroy then saves the updated history.
        PartnerSearchResultActivity.start(this, key.getKeyword(), type);
        finish();
    }

    /**
     * Callers pass the type that picks the history store and the hint, and the result screen
     * receives the same value.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PartnerSearchActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
