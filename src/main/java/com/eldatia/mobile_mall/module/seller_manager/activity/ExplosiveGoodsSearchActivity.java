/*
 * Search entry screen for group-buy products. It loads a list of recent keywords from
 * HistoryOperationV201 in bindData, shows it in a ListView with a clear-history footer, and writes
 * it back in onDestroy. A keyword from the keyboard's search action, a tapped history row or the
 * adapter's addHis callbacks goes through doSearch. doSearch moves the keyword to the front of the
 * list, trims the list to ten, hides the keyboard, and then either returns the keyword as a result
 * or opens the result screen picked by the type extra, and finishes. The startMe variants set
 * these extras.
 */
package com.eldatia.mobile_mall.module.seller_manager.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.eldatia.mobile_mall.app_manager.EventManager;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.HistoryOperationV201;
import com.eldatia.mobile_mall.module.search.adapter.HistoryAdapterV201;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.common_entity.HistoryBeanV201;
import com.torsanix.model.common_entity.RecordEntity;
import com.torsanix.model.common_entity.SuggestBean;
import com.torsanix.ui.ClearEditText;
import com.torsanix.utils.ext.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ExplosiveGoodsSearchActivity extends BasicActivity implements HistoryAdapterV201.HisUpdateListener {
    /**
     * Intent extra keys read in getDataFromIntent and written by the startMe methods.
     */
    public static final String CURRENTINDEX = "mCurrentIndex";
    public static final String ISFROMRESULT = "isFromResult";
    public static final String TYPE = "type";
    private TextView mGlobalSearchTextView;
    private ClearEditText mGlobalSearchEditText;
    private String mStrKey = "";
    HistoryAdapterV201 mProductAdapter;
    List<SuggestBean.SuggestData> mProductThistorys;
    private HistoryOperationV201 mOperationV201;
    ListView mHistoryListView;
    FrameLayout mClearHistoryFrame;
    TextView mHistoryEmptyView;
    /**
     * Picks the result screen in doSearch: 0 opens ExplosiveGoodsSearchResultActivity and 1 opens
     * GBuyingSearchResultActivity. It defaults to 0 when the extra is absent.
     */
    private int type = 0;
    private int mCurrentIndex = 0;
    /**
     * Set only by the startMe overload that uses startActivityForResult; when true, doSearch
     * returns the keyword to the caller instead of opening a result screen.
     */
    private boolean mIsFromResult = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_explosive_goods_search);
    }

    @Override
    public void initView() {
        mGlobalSearchTextView = (TextView) findViewById(R.id.txt_global_search);
        mGlobalSearchEditText = (ClearEditText) findViewById(R.id.edit_global_search);
        mHistoryListView = (ListView) findViewById(R.id.listview);
        mHistoryEmptyView = (TextView) findViewById(R.id.tv_empty_view);
        // The empty-state text shows whenever the history list has no rows.
        mHistoryListView.setEmptyView(mHistoryEmptyView);

        mClearHistoryFrame = (FrameLayout) View.inflate(this,
                R.layout.layout_search_history_footer, null);
        // The footer is added as not selectable, so item clicks only come from history rows. It is
        // added here, before bindData sets the adapter, which older ListView versions require.
        mHistoryListView.addFooterView(mClearHistoryFrame, null, false);

    }

    @Override
    public void getDataFromIntent(Intent intent) {
        if (intent.hasExtra(ISFROMRESULT)) {
            mIsFromResult = intent.getBooleanExtra(ISFROMRESULT, false);
        }
        type = intent.getIntExtra(TYPE, 0);
        mCurrentIndex = intent.getIntExtra(CURRENTINDEX, 0);
    }

    @Override
    protected void onResume() {
        // The soft keyboard is toggled 100 ms after resume, not at once.
        mGlobalSearchEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                }
            }
        }, 100);
        super.onResume();
    }

    @Override
    public void bindData() {
        setPageTitle("爆品拼团搜索页");

        mOperationV201 = new HistoryOperationV201();
        // A missing saved list becomes an empty one, so later add, remove and clear calls need no
        // null checks.
        mProductThistorys = mOperationV201.getProductHistory().getHistoryList();
        if (mProductThistorys == null) {
            mProductThistorys = new ArrayList<>();
        }
        // The adapter is given the same list object, so changes made to mProductThistorys appear
        // after notifyDataSetChanged.
        mProductAdapter = new HistoryAdapterV201(this, mProductThistorys,
                R.layout.item_history, this, true);
        mHistoryListView.setAdapter(mProductAdapter);
    }

    @Override
    public void setListener() {
        mGlobalSearchTextView.setOnClickListener(this);
        mClearHistoryFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the list in memory; the emptied list is saved in onDestroy.
                mProductThistorys.clear();
                mProductAdapter.notifyDataSetChanged();
            }
        });

        mGlobalSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A blank or whitespace-only entry shows a toast and starts no search. Any
                // search-key press is consumed by returning true, and other actions return false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) { // 监听到点击搜索键后的操作
                    String temp = mGlobalSearchEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(temp)) {
                        showToast("请输入搜索关键词");
                    } else {
                        SuggestBean.SuggestData suggestData = new SuggestBean.SuggestData();
                        suggestData.setKeyword(temp);
                        doSearch(suggestData);
                    }
                    return true;
                }
                return false;
            }
        });

        mHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Because the footer cannot be selected, the item at this position is always a
                // history entry. The tap is recorded as an event before the search starts.
                SuggestBean.SuggestData key = (SuggestBean.SuggestData) parent
                        .getItemAtPosition(position);
                EventManager.record(RecordEntity.RecordEvent
                        .generateEnterEvent("6", "搜索", "K:" + key.getKeyword()));
                doSearch(key);
            }
        });

    }

    @Override
    public BasePresenter getPresenter() {
        // No presenter: this screen only works with local history and intents.
        return null;
    }

    @Override
    public void onClick(View v) {
        // The text beside the search box acts as a cancel button and leaves through the normal
        // back path.
        if(v.getId() == R.id.txt_global_search){
            onBackPressed();
        }
    }

    /**
     * 将关键词加入搜索历史（最多保留10条）并跳转到搜索结果
     *
     * @param key 搜索关键词
     */
    private void doSearch(SuggestBean.SuggestData key) {
        // Entries with the same keyword, and any entry equal to key, are removed before key is put
        // at index 0. For example, history [a, b, c] searched with b becomes [b, a, c].
        if (!(key == null || TextUtils.isEmpty(key.getKeyword()))) {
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
        // Removes only index 10. Each search adds at most one entry, so a list of ten grows to
        // eleven and is cut back to ten.
        if (mProductThistorys.size() > 10) {
            mProductThistorys.remove(10);
        }
        mProductAdapter.notifyDataSetChanged();
        Utils.hideKeyboard(this, mGlobalSearchEditText);
        // With a null key, mStrKey keeps its previous value.
        if (key != null) {
            mStrKey = key.getKeyword();
        }
        // When started for a result, the keyword goes back under "key" with RESULT_OK; otherwise
        // type picks the screen to open.
        if (mIsFromResult) {
            Intent intent = new Intent();
            intent.putExtra("key", mStrKey);
            setResult(Activity.RESULT_OK, intent);
        } else {
            if (type == 0) {
                ExplosiveGoodsSearchResultActivity.startMe(this, mStrKey);
            } else if (type == 1) {
                GBuyingSearchResultActivity.startMe(this, mCurrentIndex, mStrKey);
            }
        }
        // The activity finishes on every path, including a type with no matching screen.
        finish();
    }

    /**
     * Same history update as the other doSearch, but it always opens
     * ExplosiveGoodsSearchResultActivity, whatever mIsFromResult or type say.
     */
    private void doSearch(SuggestBean.SuggestData key, String str) {
        if (!(key == null || TextUtils.isEmpty(key.getKeyword()))) {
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
        if (key != null) {
            mStrKey = key.getKeyword();
        }
        ExplosiveGoodsSearchResultActivity.startMe(this, mStrKey);
        finish();
    }

    @Override
    public void addHis(String data) {
        // Empty text is ignored; otherwise the text is wrapped in a new SuggestData and searched.
        if (!StringUtils.isEmpty(data)) {
            SuggestBean.SuggestData suggestData = new SuggestBean.SuggestData();
            suggestData.setKeyword(data);
            doSearch(suggestData);
        }
    }

    @Override
    public void addHis(SuggestBean.SuggestData historyData, String str) {
        if (historyData != null)
            doSearch(historyData, str);
    }

    @Override
    public void deleteHis(int position) {
        // Removes only the entry in memory; the change is saved in onDestroy.
        mProductThistorys.remove(position);
        mProductAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Saves the current list, with any clears, deletions and reordering, as the product
        // history.
        HistoryBeanV201 productHistoryBean = new HistoryBeanV201();
        productHistoryBean.setHistoryList(mProductThistorys);
        mOperationV201.setProductHistory(productHistoryBean);
        super.onDestroy();
    }


    /**
     * 到搜索开始页
     *
     * @param context
     */
    public static void startMe(Context context, int type, int mCurrentIndex) {
        // Starts a normal search; results open the screen chosen by type.
        Intent intent = new Intent(context, ExplosiveGoodsSearchActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(CURRENTINDEX, mCurrentIndex);
        context.startActivity(intent);
    }

    /**
     * 带回调处理
     *
     * @param activity
     */
    public static void startMe(Activity activity, int type, int mCurrentIndex, int requestCode) {
        // Started for a result, so doSearch returns the keyword to the caller instead of opening a
        // result screen.
        Intent intent = new Intent(activity, ExplosiveGoodsSearchActivity.class);
        intent.putExtra(ISFROMRESULT, true);
        intent.putExtra(TYPE, type);
        intent.putExtra(CURRENTINDEX, mCurrentIndex);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Without extras, type and mCurrentIndex stay 0 and results go to
     * ExplosiveGoodsSearchResultActivity.
     */
    public static void startMe(Context context) {
        context.startActivity(new Intent(context, ExplosiveGoodsSearchActivity.class));
    }
}
