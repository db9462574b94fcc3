/*
 * Lets the user type or pick a keyword to search products within one cloud shop, and keeps a
 * newest-first history of at most ten keywords. The history is read from CloudShopHistoryOperation
 * in bindData. Taps, deletes, the clear footer and each search edit it in memory, and it is
 * written back only in onDestroy. Every search path (the keyboard search action, a history row, or
 * an adapter callback) goes through doSearch, which updates the history, then either returns the
 * keyword to the caller or opens the shop's result page, and finishes this screen. Which of the
 * two happens depends on the isFromResult extra that the second startMe sets.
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
import com.eldatia.mobile_mall.module.cloud_shop.activity.CsProductResultActivity;
import com.eldatia.mobile_mall.module.search.adapter.HistoryAdapterV201;
import com.eldatia.mobile_mall.module.search.adapter.HotSearchAdapter;
import com.eldatia.mobile_mall.module.search.view.IGlobalSearchView;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.cloud_shop_entity.CsProductSearchBean;
import com.torsanix.model.common_entity.HistoryBeanV201;
import com.torsanix.model.common_entity.HotBean;
import com.torsanix.model.common_entity.SuggestBean;
import com.torsanix.ui.ClearEditText;
import com.torsanix.utils.ext.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 :商品搜索
 */
public class CloudProductSearchActivity extends BasicActivity implements IGlobalSearchView, HistoryAdapterV201.HisUpdateListener, HotSearchAdapter.HotClickListener {

    private ClearEditText mGlobalSearchEditText;
    private TextView mGlobalSearchTextView;
    ListView mHistoryListView;
    FrameLayout mClearHistoryFrame;
    TextView mHistoryEmptyView;


    /**
     * Built on mHistoryList; every edit of that list in this class is followed by
     * notifyDataSetChanged on this adapter.
     */
    HistoryAdapterV201 mShopAdapter;

    /**
     * Created in bindData and used again in onDestroy to save the history, so onDestroy depends on
     * bindData having run.
     */
    private CloudShopHistoryOperation mOperationV201;
    /**
     * In-memory history, newest first; it is never null after bindData, since a null stored list
     * is replaced by an empty one.
     */
    List<SuggestBean.SuggestData> mHistoryList;
    /**
     * True only when the launch carried isFromResult; doSearch then hands the keyword back through
     * setResult instead of opening the result page.
     */
    boolean mIsFromResult = false;

    /**
     * Extra key read into mStrKey; neither startMe here puts it.
     */
    public static final String SEARCH_KEY = "search_key";
    /**
     * Last searched keyword; set from the intent and overwritten by each doSearch.
     */
    private String mStrKey = "";
    /**
     * Extra key for the shop id; its string value is "search_type", and the second startMe stores
     * its searchType argument under it.
     */
    public static final String SHOP_ID = "search_type";
    String mShopId;
    Handler updateHandler;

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
        // The empty view is shown in place of the list whenever the adapter reports it is empty.
        mHistoryListView.setEmptyView(mHistoryEmptyView);
        mClearHistoryFrame = (FrameLayout) View.inflate(this, R.layout.layout_search_history_footer, null);
        // Added as a non-selectable footer, so it is not delivered to the item click listener as a
        // row; its own click listener clears the history.
        mHistoryListView.addFooterView(mClearHistoryFrame, null, false);

        LinearLayoutManager layoutManagerHot = new LinearLayoutManager(this);
        layoutManagerHot.setOrientation(LinearLayoutManager.HORIZONTAL);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, 0);
        itemDecoration.setDrawable(R.drawable.shape_recyclerview_divider);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        mStrKey = intent.getStringExtra(SEARCH_KEY);
        mShopId = intent.getStringExtra(SHOP_ID);
        // The extra is read only when present, so mIsFromResult otherwise keeps its false default.
        if (intent.hasExtra("isFromResult")) {
            mIsFromResult = intent.getBooleanExtra("isFromResult", false);
        }
    }

    @Override
    public void bindData() {

        mGlobalSearchEditText.setHint("搜索云店内商品");

        mOperationV201 = new CloudShopHistoryOperation();
        // Loads the saved history; onDestroy writes the edited list back through
        // setCloudProductHistory.
        mHistoryList = mOperationV201.getGlobalProductHistory().getHistoryList();
        if (mHistoryList == null) {
            mHistoryList = new ArrayList<SuggestBean.SuggestData>();
        }
        mShopAdapter = new HistoryAdapterV201(this, mHistoryList, R.layout.item_history, this, true);
        mHistoryListView.setAdapter(mShopAdapter);
    }

    @Override
    protected void onResume() {
        // Posts the toggle on the search field with a 100 ms delay; toggleSoftInput flips the
        // keyboard state, so a keyboard that is hidden at that moment is opened.
        mGlobalSearchEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
        super.onResume();
    }

    @Override
    public void setListener() {
        mGlobalSearchTextView.setOnClickListener(this);
        mClearHistoryFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the in-memory list is emptied here; storage sees the empty list when
                // onDestroy saves it.
                mHistoryList.clear();
                mShopAdapter.notifyDataSetChanged();
            }
        });

        mGlobalSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled; returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = mGlobalSearchEditText.getText().toString().trim();
                    // The input is trimmed first, so whitespace-only text counts as empty and gets
                    // the toast with no search.
                    if (TextUtils.isEmpty(key)) {
                        showToast("请输入搜索关键词");
                        return true;
                    }
                    SuggestBean.SuggestData data = new SuggestBean.SuggestData();
                    data.setKeyword(key);
                    doSearch(data);
                    return true;
                }
                return false;
            }
        });

        mHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The non-selectable footer is never delivered here, so every position maps to a
                // history entry.
                SuggestBean.SuggestData key = (SuggestBean.SuggestData) parent.getItemAtPosition(position);
                doSearch(key);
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
     * Moves key to the front of the history, then runs the search. Entries with the same keyword
     * are removed, the key is inserted at index 0, and if that leaves eleven entries the one at
     * index 10 is dropped. With ten distinct entries and a new keyword, the list grows to eleven
     * and the oldest is removed, back to ten. The keyboard is then hidden, the keyword is either
     * returned or used to open the result page, and the activity finishes in both cases.
     */
    private void doSearch(SuggestBean.SuggestData key) {
        if (key != null && !TextUtils.isEmpty(key.getKeyword())) {
            // Echoes the keyword into the field and puts the cursor at its end, so a tapped
            // history entry shows as typed text.
            mGlobalSearchEditText.setText(key.getKeyword());
            mGlobalSearchEditText.setSelection(key.getKeyword().length());
            //如果有相同，先移除
            for (int i = 0; i < mHistoryList.size(); i++) {
                if (key.getKeyword().equals(mHistoryList.get(i).getKeyword())) {
                    mHistoryList.remove(i);
                }
            }
            mHistoryList.remove(key);
            mHistoryList.add(0, key);
        }
        // At most one entry is removed per call; since each call adds at most one, a list that
        // starts at ten or fewer never grows past ten.
        if (mHistoryList.size() > 10) {//最多记录十个
            mHistoryList.remove(10);
        }
        mShopAdapter.notifyDataSetChanged();

        Utils.hideKeyboard(this, mGlobalSearchEditText);
        mStrKey = key.getKeyword();
        if (mIsFromResult) {
            //如果从结果页跳转过来，就返回搜索的关键字到调用页面，不再跳转
            Intent intent = new Intent();
            // The caller reads the keyword from the "key" extra of a RESULT_OK result.
            intent.putExtra("key", mStrKey);
            setResult(RESULT_OK, intent);
        } else {
            // The result page gets the shop id from the launch intent and the keyword as its query
            // string.
            CsProductSearchBean bean = new CsProductSearchBean();
            bean.setShopId(mShopId);
            bean.setQueryString(mStrKey);
            CsProductResultActivity.startMe(this, bean);
        }
        // Finishing in both branches takes this screen off the back stack, so pressing back from
        // the result page does not come back here.
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_global_search) {//取消
            onBackPressed();
        }
    }


    @Override
    protected void onDestroy() {
        // Saves the current history, including any clears and deletes; edits are not stored before
        // this point.
        HistoryBeanV201 h = new HistoryBeanV201();
        h.setHistoryList(mHistoryList);
        mOperationV201.setCloudProductHistory(h);
        super.onDestroy();
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * Plain launch for one shop; mIsFromResult stays false, so a search opens the result page.
     */
    public static void startMe(Context context, String shopId) {
        Intent intent = new Intent(context, CloudProductSearchActivity.class);
        intent.putExtra(SHOP_ID, shopId);
        context.startActivity(intent);
    }

    /**
     * Launch for a result: isFromResult makes doSearch return the keyword through setResult, and
     * searchType is stored under SHOP_ID.
     */
    public static void startMe(Activity context, int requestCode, String searchType) {
        Intent intent = new Intent(context, CloudProductSearchActivity.class);
        intent.putExtra("isFromResult", true);
        intent.putExtra(SHOP_ID, searchType);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Left empty: hot-keyword data is not shown on this screen.
     */
    @Override
    public void onHotData(HotBean hotList) {
    }

    /**
     * Left empty: suggestion data is not shown on this screen.
     */
    @Override
    public void onSuggestData(SuggestBean suggestBean) {
    }

    /**
     * Adapter callback; an empty key is ignored, and any other key runs a full search through
     * doSearch, which also finishes the activity.
     */
    @Override
    public void addHis(String key) {
        if (!StringUtils.isEmpty(key)) {
            SuggestBean.SuggestData data = new SuggestBean.SuggestData();
            data.setKeyword(key);
            doSearch(data);
        }
    }

    @Override
    public void addHis(SuggestBean.SuggestData key, String keyword) {
    }

    @Override
    public void deleteHis(int position) {
        // Removes by list position; the change reaches storage only in onDestroy.
        mHistoryList.remove(position);
        mShopAdapter.notifyDataSetChanged();
    }

    @Override
    public void search(String key) {
        // Same path as addHis(String): a non-empty key is wrapped in a SuggestData and passed to
        // doSearch.
        if (!StringUtils.isEmpty(key)) {
            SuggestBean.SuggestData data = new SuggestBean.SuggestData();
            data.setKeyword(key);
            doSearch(data);
        }
    }
}
