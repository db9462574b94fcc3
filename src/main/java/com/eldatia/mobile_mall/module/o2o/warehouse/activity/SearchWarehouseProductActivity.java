/*
 * Search screen for products of a warehouse shop: it keeps a local keyword history, shows live
 * suggestions while the user types and hands the chosen keyword on. bindData loads the history
 * from HistoryOperationV201 into mProductThistorys; searches, deletions and the clear footer then
 * change that list in memory, and onDestroy writes it back. Each edit posts mDelayRunnable, which
 * cancels requests tagged suggest_data and asks the presenter for suggestions; onSuggestData fills
 * mResultlist for the drop-down list. The search paths (keyboard search action, history tap,
 * suggestion tap, adapter callback) all go through doSearch, which updates the history, returns
 * the keyword to the caller or opens the result screen, and then finishes.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.activity;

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
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.HistoryOperationV201;
import com.eldatia.mobile_mall.module.o2o.search.presenter.O2oGlobalSearchPresenter;
import com.eldatia.mobile_mall.module.search.adapter.HistoryAdapterV201;
import com.eldatia.mobile_mall.module.search.view.IGlobalSearchView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.common_entity.HistoryBeanV201;
import com.torsanix.model.common_entity.HotBean;
import com.torsanix.model.common_entity.SuggestBean;
import com.torsanix.ui.ClearEditText;
import com.torsanix.utils.ext.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:查询商家中门店商品
 */
public class SearchWarehouseProductActivity extends BasicActivity implements IGlobalSearchView, HistoryAdapterV201.HisUpdateListener {
    private ClearEditText mGlobalSearchEditText;
    private TextView mGlobalSearchTextView;
    /**
     * 商品服务历史记录
     */
    List<SuggestBean.SuggestData> mProductThistorys;
    ListView mHistoryListView;
    /**
     * 历史记录适配器
     */
    HistoryAdapterV201 mProductAdapter;
    /**
     * 本地化操作
     */
    private HistoryOperationV201 mOperation;
    /**
     * 清除历史记录按钮
     */
    FrameLayout mClearHistoryFrame;
    /**
     * 搜索关键字
     */
    private String mStrKey = "";
    /**
     * 历史记录为空时
     */
    TextView mHistoryEmptyView;
    /**
     * 下拉结果列表
     */
    ListView mResultLv;
    LinearLayout mLyResult;
    /**
     * 下拉列表adapter
     */
    HistoryAdapterV201 mResultAdapter;
    /**
     * True when the screen was opened by startMe(Activity, int); doSearch then returns the keyword
     * to the caller instead of opening the result screen.
     */
    boolean mIsFromResult = false;
    private static final String SHOPID = "shopId";
    private static final String SALE_TYPE = "sale_type";
    /**
     * Backs mResultAdapter. onSuggestData clears and refills this same list so the adapter keeps
     * its instance.
     */
    List<SuggestBean.SuggestData> mResultlist = new ArrayList<>();
    /**
     * 消息接收器
     */
    Handler updateHandler;

    /**
     * 存储商店id
     */
    private String mShopId;
    /**
     * 销售类型
     */
    private String mSaleType;
    /**
     * 服务器请求 schedule
     */
    O2oGlobalSearchPresenter mPresenter;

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
        // The keyboard is shown 300 ms later through the edit text's own message queue rather than
        // at once.
        mGlobalSearchEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.showKeyboard(SearchWarehouseProductActivity.this, mGlobalSearchEditText);
            }
        }, 300);
        mHistoryListView = (ListView) findViewById(R.id.listview);
        mHistoryEmptyView = (TextView) findViewById(R.id.tv_empty_view);
        mHistoryListView.setEmptyView(mHistoryEmptyView);
        mClearHistoryFrame = (FrameLayout) View.inflate(this, R.layout.layout_search_history_footer, null);
        // The footer is the clear-history button. Because it is added as not selectable, a tap on
        // it reaches its own click listener and not the history item listener.
        mHistoryListView.addFooterView(mClearHistoryFrame, null, false);
        mResultLv = (ListView) findViewById(R.id.lv_results);
        mLyResult = (LinearLayout) findViewById(R.id.ly_result);
        // The suggestion adapter reuses the history row layout. It is passed false here, and the
        // history adapter in bindData is passed true.
        mResultAdapter = new HistoryAdapterV201(this, mResultlist, R.layout.item_history, this, false);
        mResultLv.setAdapter(mResultAdapter);

    }

    @Override
    public void getDataFromIntent(Intent intent) {
        // Each extra is read only if it is present. A missing extra leaves the field default: a
        // null shop id and sale type, and false for isFromResult.
        if (intent.hasExtra(SHOPID)) {
            mShopId = intent.getStringExtra(SHOPID);
        }
        if (intent.hasExtra("isFromResult")) {
            mIsFromResult = intent.getBooleanExtra("isFromResult", false);
        }
        if (intent.hasExtra(SALE_TYPE)) {
            mSaleType = intent.getStringExtra(SALE_TYPE);
        }
    }

    @Override
    public void bindData() {
        mOperation = new HistoryOperationV201();
        // The stored list can be null. In that case an empty list is used, so later code can add,
        // remove and clear without null checks.
        mProductThistorys = mOperation.getWarehouseProductHistory().getHistoryList();
        if (mProductThistorys == null) {
            mProductThistorys = new ArrayList<>();
        }
        mProductAdapter = new HistoryAdapterV201(this, mProductThistorys, R.layout.item_history, this, true);
        mHistoryListView.setAdapter(mProductAdapter);
    }

    @Override
    public void setListener() {
        mGlobalSearchTextView.setOnClickListener(this);
        // Clearing only empties the in-memory list. The emptied list is written to storage in
        // onDestroy.
        mClearHistoryFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProductThistorys.clear();
                mProductAdapter.notifyDataSetChanged();
            }
        });
        mGlobalSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is handled; returning false for other actions
                // leaves them to the default handling. Input that is blank after trimming shows a
                // toast, returns true and stays on the screen.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String s = mGlobalSearchEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(s)) {
                        showToast("请输入搜索关键词");
                        return true;
                    }
                    SuggestBean.SuggestData data = new SuggestBean.SuggestData();
                    data.setKeyword(s);
                    doSearch(data);
                    return true;
                }
                return false;
            }
        });
        mHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer is not selectable, so the clicked item here is a history entry.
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
                // Each edit removes any queued suggestion run and posts a new one with no delay.
                // Emptying the text hides the suggestion panel instead.
                if (s.length() > 0) {
                    updateHandler.removeCallbacks(mDelayRunnable);
                    updateHandler.postDelayed(mDelayRunnable, 0);
                } else {
                    mLyResult.setVisibility(View.GONE);
                }
            }
        });
        mResultLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SuggestBean.SuggestData key = (SuggestBean.SuggestData) parent.getItemAtPosition(position);
                doSearch(key);
            }
        });
    }

    /**
     * Moves key to the front of the history, fills the search field with its keyword and puts the
     * cursor at the end. It caps the list at ten entries. For example, ten entries plus a new
     * keyword make eleven, and index 10, the oldest, is dropped. One entry is removed per call.
     */
    private void doSearch(SuggestBean.SuggestData key) {
        if (key != null && !TextUtils.isEmpty(key.getKeyword())) {
            mGlobalSearchEditText.setText(key.getKeyword());
            mGlobalSearchEditText.setSelection(key.getKeyword().length());
            // Removes entries whose keyword text matches, so equal text held in a different object
            // is dropped as well as the same object.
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
        // In result mode the keyword goes back to the caller in the "key" extra. Otherwise the
        // result screen opens, and it gets the shop id and sale type only when a shop id was
        // passed in.
        if (mIsFromResult) {
            Intent intent = new Intent();
            intent.putExtra("key", mStrKey);
            setResult(Activity.RESULT_OK, intent);
        } else {
            if (TextUtils.isEmpty(mShopId)) {
                SearchWarehouseProductResultActivity.startMe(this, mStrKey);
            } else {
                SearchWarehouseProductResultActivity.startMe(this, mStrKey, mShopId, mSaleType);

            }
        }
        // Finishes in both modes, so this screen does not stay beneath the result screen.
        finish();
    }

    /**
     * The search text view and the back icon both just go back.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.txt_global_search:
                onBackPressed();
                break;
            case R.id.img_search_back://返回
                onBackPressed();
                break;
        }
    }

    /**
     * The presenter is created once on first request. mDelayRunnable calls mPresenter directly, so
     * it depends on this method having run first.
     */
    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new O2oGlobalSearchPresenter(this, this);
        }
        return mPresenter;
    }

    /**
     * Saves the current list, with its clears and deletions, before the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        HistoryBeanV201 bean = new HistoryBeanV201();
        bean.setHistoryList(mProductThistorys);
        mOperation.setWarehouseProductHistory(bean);
        super.onDestroy();
    }

    /**
     * @param context
     * @param shopId  门店id
     */
    public static void startMe(Context context, String shopId, String saleType) {
        Intent intent = new Intent(context, SearchWarehouseProductActivity.class);
        intent.putExtra(SHOPID, shopId);
        intent.putExtra(SALE_TYPE, saleType);
        context.startActivity(intent);
    }

    /**
     * Opens the screen in result mode. The caller gets RESULT_OK for its requestCode, with the
     * keyword in the "key" extra.
     */
    public static void startMe(Activity context, int requestCode) {
        Intent intent = new Intent(context, SearchWarehouseProductActivity.class);
        intent.putExtra("isFromResult", true);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Adapter callback: a blank keyword is ignored, and any other keyword is searched like typed
     * input.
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

    /**
     * position indexes mProductThistorys directly, since the history adapter is built on that same
     * list.
     */
    @Override
    public void deleteHis(int position) {
        mProductThistorys.remove(position);
        mProductAdapter.notifyDataSetChanged();
    }

    /**
     * A null response or null data clears the suggestions but leaves the panel's visibility
     * unchanged.
     */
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

    /**
     * Re-reads the field text when the run executes, and requests suggestions only if the text is
     * still non-empty. Earlier requests tagged suggest_data are cancelled first.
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


    @Override
    public void onHotData(HotBean hotList) {

    }
}
