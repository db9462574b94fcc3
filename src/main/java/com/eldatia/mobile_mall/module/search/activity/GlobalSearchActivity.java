/*
 * Runs the search screen: it shows stored keyword history, hot keywords and live suggestions, and
 * turns a chosen keyword into a search. Each choice goes through doSearch. doSearch moves the
 * keyword to the front of the history list. It then either returns the keyword to the calling
 * activity or opens a product or shop list, and finishes this activity. History is loaded in
 * bindData, edited in memory by doSearch, deleteHis and the footer, and written back only in
 * onDestroy. Hot keywords and suggestions are requested from GlobalSearchPresenter and come back
 * through onHotData and onSuggestData.
 */
package com.eldatia.mobile_mall.module.search.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.app_manager.EventManager;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.DividerItemDecoration;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.HistoryOperationV201;
import com.eldatia.mobile_mall.module.product.activity.ProductListActivity;
import com.eldatia.mobile_mall.module.search.adapter.HistoryAdapterV201;
import com.eldatia.mobile_mall.module.search.adapter.HotSearchAdapter;
import com.eldatia.mobile_mall.module.search.presenter.GlobalSearchPresenter;
import com.eldatia.mobile_mall.module.search.view.IGlobalSearchView;
import com.eldatia.mobile_mall.module.shop.activity.MallSearchShopListActivity;
import com.eldatia.mobile_mall.module.shop.activity.ShopListActivity;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.common_entity.HistoryBeanV201;
import com.torsanix.model.common_entity.HotBean;
import com.torsanix.model.common_entity.RecordEntity;
import com.torsanix.model.common_entity.SuggestBean;
import com.torsanix.model.product_entity.ProductListParams;
import com.torsanix.ui.ClearEditText;
import com.torsanix.utils.ext.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GlobalSearchActivity extends BasicActivity implements IGlobalSearchView, HistoryAdapterV201.HisUpdateListener, HotSearchAdapter.HotClickListener {

    /**
     * Created in bindData, where it reads the stored history, and used again in onDestroy to write
     * it back, so onDestroy depends on bindData having run.
     */
    private HistoryOperationV201 mOperationV201;

    TextView mHistoryEmptyView;

    ListView mHistoryListView;

    FrameLayout mClearHistoryFrame;

    private TextView mGlobalSearchTextView;

    private ClearEditText mGlobalSearchEditText;

    private TextView mTvSearchType;

    /**
     * Holds the keyword of the last doSearch call; it is sent as the "key" result extra or used as
     * the list screen's search key.
     */
    private String mStrKey = "";

    /**
     * True only for launches through the startMe overloads that use startActivityForResult.
     * Together with an unchanged type, it makes doSearch return the keyword instead of opening a
     * list.
     */
    boolean mIsFromResult = false;

    /**
     * Holds TYPE_SHANPIN or TYPE_SHANPU; mCurrentType chooses the list doSearch opens and is sent
     * with every suggestion request.
     */
    int mCurrentType = TYPE_SHANPIN, mOldType = TYPE_SHANPIN;

    public static final int TYPE_SHANPIN = 1;

    public static final int TYPE_SHANPU = 2;

    /**
     * The intent extra read into both mCurrentType and mOldType.
     */
    public static final String SEARCH_TYPE = "search_type";

    /**
     * The intent extra read into mSearchType, which defaults to 0 when absent.
     */
    static final String EXTRA_TYPE = "e_type";

    private static final String SHOPID = "shopId";

    private String mShopId;

    /**
     * The history list shared with mProductAdapter and changed in place by doSearch, deleteHis and
     * the clear footer, newest entry first.
     */
    List<SuggestBean.SuggestData> mProductThistorys;

    /**
     * Both adapters use the same item layout; the history adapter is built with true and the
     * suggestion adapter with false as the last argument.
     */
    HistoryAdapterV201 mProductAdapter;
    HistoryAdapterV201 mResultAdapter;

    GlobalSearchPresenter mPresenter;

    /**
     * Passed on to the list screens. The value 7 switches the shop label, hint and target
     * activity, and 8 disables the type popup.
     */
    private int mSearchType;

    private RecyclerView mHotRecyclerView;
    /**
     * Filled only by onHotData, which appends to it; the same list instance backs
     * mHotSearchAdapter.
     */
    private List<HotBean.HotItem> mHotBeanList = new ArrayList<>();
    private String mTitleTag;
    HotSearchAdapter mHotSearchAdapter;
    /**
     * Posts mDelayRunnable on the thread that created it in initView; afterTextChanged cancels and
     * reposts on it.
     */
    Handler updateHandler;
    /**
     * Backs mResultAdapter. onSuggestData clears and refills this same instance, so
     * notifyDataSetChanged is enough to refresh the view.
     */
    List<SuggestBean.SuggestData> mResultlist = new ArrayList<>();
    LinearLayout mHotLayout;
    ListView mResultLv;
    LinearLayout mLyResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent();
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_global_search);
    }

    @Override
    public void initView() {
        updateHandler = new Handler();
        mHotLayout = (LinearLayout) findViewById(R.id.ly_hot);
        mHotLayout.setVisibility(View.GONE);
        mGlobalSearchTextView = (TextView) findViewById(R.id.txt_global_search);
        mGlobalSearchEditText = (ClearEditText) findViewById(R.id.edit_global_search);
        // Posted with a 300 ms delay so focus is requested after the view is laid out rather than
        // during initView.
        mGlobalSearchEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                mGlobalSearchEditText.requestFocus();
            }
        }, 300);
        mHistoryListView = (ListView) findViewById(R.id.listview);
        mHistoryEmptyView = (TextView) findViewById(R.id.tv_empty_view);
        mHistoryListView.setEmptyView(mHistoryEmptyView);
        mClearHistoryFrame = (FrameLayout) View.inflate(this, R.layout.layout_search_history_footer, null);
        // The footer is added as not selectable, so tapping it never reaches mHistoryListView's
        // item listener; its own click listener in setListener clears the history.
        mHistoryListView.addFooterView(mClearHistoryFrame, null, false);
        mTvSearchType = (TextView) findViewById(R.id.tv_search_type);
        mHotRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mHotRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(this, 0);
        divider.setDrawable(R.drawable.shape_recyclerview_divider);
        mHotRecyclerView.removeItemDecoration(divider);
        mHotRecyclerView.addItemDecoration(divider);
        mResultLv = (ListView) findViewById(R.id.lv_results);
        mLyResult = (LinearLayout) findViewById(R.id.ly_result);

        // The suggestion list starts empty and stays hidden until onSuggestData makes mLyResult
        // visible.
        mResultAdapter = new HistoryAdapterV201(this, mResultlist, R.layout.item_history, this, false);
        mResultLv.setAdapter(mResultAdapter);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        if (intent.hasExtra(SHOPID)) {
            mShopId = intent.getStringExtra(SHOPID);
        }
        if (intent.hasExtra("isFromResult")) {
            mIsFromResult = intent.getBooleanExtra("isFromResult", false);
        }
        // Both fields read the same extra, so they start equal. mCurrentType changes only through
        // the type popup, while mOldType keeps the launch type. Both default to TYPE_SHANPIN
        // when the extra is absent.
        mCurrentType = intent.getIntExtra(SEARCH_TYPE, mCurrentType);
        mOldType = intent.getIntExtra(SEARCH_TYPE, mCurrentType);
        mSearchType = intent.getIntExtra(EXTRA_TYPE, 0);
        mTitleTag = intent.getStringExtra("titleTag");

    }

    @Override
    protected void onResume() {

        // Toggles the soft keyboard 100 ms after each resume, once the edit field has been laid
        // out.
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
    public void bindData() {
        // The hot list arrives asynchronously through onHotData.
        mPresenter.getHotList();
        mOperationV201 = new HistoryOperationV201();
        // A null stored list is replaced with an empty one, so the adapter, doSearch and the
        // footer can always change it in place.
        mProductThistorys = mOperationV201.getProductHistory().getHistoryList();
        if (mProductThistorys == null) {
            mProductThistorys = new ArrayList<>();
        }

        mProductAdapter = new HistoryAdapterV201(this, mProductThistorys, R.layout.item_history, this, true);
        mHistoryListView.setAdapter(mProductAdapter);

        // Any type other than TYPE_SHANPIN gets the shop label, chosen by whether mSearchType is
        // 7.
        if (mCurrentType == TYPE_SHANPIN) {
            mTvSearchType.setText("商品");
        } else {
            mTvSearchType.setText(mSearchType == 7 ? "商城" : "店铺");
        }

        mHotSearchAdapter = new HotSearchAdapter(this, mHotBeanList, this);

        mHotRecyclerView.setAdapter(mHotSearchAdapter);
    }

    @Override
    public void setListener() {
        mTvSearchType.setOnClickListener(this);
        mGlobalSearchTextView.setOnClickListener(this);
        mClearHistoryFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the in-memory list; the cleared history is stored when onDestroy
                // writes it back.
                mProductThistorys.clear();
                mProductAdapter.notifyDataSetChanged();
            }
        });
        mGlobalSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Blank input shows a toast and still returns
                // true, so no search starts; other actions return false for default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = mGlobalSearchEditText.getText().toString().trim();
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
                SuggestBean.SuggestData data = (SuggestBean.SuggestData) parent.getItemAtPosition(position);
                // A history tap records an enter event with the keyword prefixed by "K:" before
                // searching; doSearch records the same event again for product searches.
                EventManager.record(RecordEntity.RecordEvent.generateEnterEvent("6", "搜索", "K:" + data.getKeyword()));
                doSearch(data);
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
                // Each non-empty edit cancels the pending runnable and reposts it. An emptied
                // field hides the suggestion panel but leaves mResultlist as it was.
                if (s.length() > 0) {
                    updateHandler.removeCallbacks(mDelayRunnable);
                    updateHandler.postDelayed(mDelayRunnable, 0);
                } else {
                    mLyResult.setVisibility(View.GONE);
                    mHotSearchAdapter.notifyDataSetChanged();
                }
            }
        });

        mResultLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SuggestBean.SuggestData data = (SuggestBean.SuggestData) parent.getItemAtPosition(position);
                doSearch(data);
            }
        });
    }

    // Cancels the pending suggestion request and asks for suggestions for the current input
    Runnable mDelayRunnable = new Runnable() {
        @Override
        public void run() {
            // Cancels the in-flight request tagged "suggest_data", then reads the field again,
            // because the text may have changed since this was posted.
            RestUtils.cancelRequestHandleByTag("suggest_data");
            if (mGlobalSearchEditText.getText().toString().length() > 0) {
                mPresenter.getSuggestList(mGlobalSearchEditText.getText().toString(), mCurrentType);
            }
        }
    };

    private void showPopWindow() {
        View menuLayout = LayoutInflater.from(this).inflate(R.layout.popwind_search_type, null);
        // A new popup is built on every tap of the type label; its two entries set mCurrentType
        // directly.
        final PopupWindow popupWindow = new PopupWindow(menuLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        TextView shangpin = (TextView) menuLayout.findViewById(R.id.type_shangpin);
        shangpin.setText("商品");
        shangpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only mCurrentType changes, so after a switch mOldType differs and a result-mode
                // search opens a list instead of returning.
                mCurrentType = TYPE_SHANPIN;
                mTvSearchType.setText("商品");
                mGlobalSearchEditText.setHint("海量商品任你选");
                popupWindow.dismiss();
            }
        });
        TextView shangpu = (TextView) menuLayout.findViewById(R.id.type_shangpu);
        shangpu.setText(mSearchType == 7 ? "商城" : "店铺");
        shangpu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentType = TYPE_SHANPU;
                mTvSearchType.setText(mSearchType == 7 ? "商城" : "店铺");
                mGlobalSearchEditText.setHint(mSearchType == 7 ? "搜索商城" : "搜索店铺");
                popupWindow.dismiss();
            }
        });
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFF));
        popupWindow.showAsDropDown(mTvSearchType, -10, 0);
    }

    /**
     * Puts the keyword in the field with the cursor at the end, drops history entries with the
     * same keyword, and inserts data at index 0. For example, history [a, b, c] with b chosen
     * becomes [b, a, c]. It then refreshes the list, hides the keyboard, routes the search and
     * finishes.
     */
    private void doSearch(SuggestBean.SuggestData data) {
        if (data != null && !TextUtils.isEmpty(data.getKeyword())) {
            mGlobalSearchEditText.setText(data.getKeyword());
            mGlobalSearchEditText.setSelection(data.getKeyword().length());
            for (int i = 0; i < mProductThistorys.size(); i++) {
                if (data.getKeyword().equals(mProductThistorys.get(i).getKeyword())) {
                    mProductThistorys.remove(i);
                }
            }
            mProductThistorys.remove(data);
            mProductThistorys.add(0, data);
        }
        // With 10 entries plus a new keyword the size is 11, so the entry at index 10, the oldest,
        // is dropped.
        if (mProductThistorys.size() > 10) {
            mProductThistorys.remove(10);
        }
        mProductAdapter.notifyDataSetChanged();
        Utils.hideKeyboard(this, mGlobalSearchEditText);

        mStrKey = data.getKeyword();
        // In result mode with the launch type unchanged, the keyword goes back as RESULT_OK with
        // "key". Otherwise TYPE_SHANPIN opens the product list and any other type opens a shop
        // list chosen by mSearchType 7.
        if (mIsFromResult && mOldType == mCurrentType) {//从指定页面进来的搜索
            Intent intent = new Intent();
            intent.putExtra("key", mStrKey);
            setResult(RESULT_OK, intent);
        } else if (mCurrentType == TYPE_SHANPIN) {//跳转商品列表
            EventManager.record(RecordEntity.RecordEvent.generateEnterEvent("6", "搜索", "K:" + mStrKey));
            ProductListParams params = new ProductListParams();
            params.searchKey = mStrKey;
            params.type = mSearchType;
            params.keywordArray = data.getKeyword();
            params.cateNoArray = "";
            params.titleTag = mTitleTag;
            params.shopId = mShopId;
            ProductListActivity.startMe(this, params);
        } else {
            if (mSearchType == 7) {
                MallSearchShopListActivity.startMe(this, mStrKey, mSearchType);
            } else {
                ShopListActivity.startMe(this, mStrKey, mSearchType);
            }

        }
        // Runs on every branch, so the screen closes after any search, including result mode.
        finish();
    }

    /**
     * Same steps as doSearch(data), but keywords is sent as the "relevantKeywordArray" extra in
     * result mode and as params.keywordArray instead of the data's keyword.
     */
    private void doSearch(SuggestBean.SuggestData data, String keywords) {
        if (data != null && !TextUtils.isEmpty(data.getKeyword())) {
            mGlobalSearchEditText.setText(data.getKeyword());
            mGlobalSearchEditText.setSelection(data.getKeyword().length());
            for (int i = 0; i < mProductThistorys.size(); i++) {
                if (data.getKeyword().equals(mProductThistorys.get(i).getKeyword())) {
                    mProductThistorys.remove(i);
                }
            }
            mProductThistorys.remove(data);
            mProductThistorys.add(0, data);
        }
        if (mProductThistorys.size() > 10) {
            mProductThistorys.remove(10);
        }
        mProductAdapter.notifyDataSetChanged();
        Utils.hideKeyboard(this, mGlobalSearchEditText);

        mStrKey = data.getKeyword();
        if (mIsFromResult && mOldType == mCurrentType) {//从指定页面进来的搜索
            Intent intent = new Intent();
            intent.putExtra("key", mStrKey);
            intent.putExtra("relevantKeywordArray", keywords);
            setResult(RESULT_OK, intent);
        } else if (mCurrentType == TYPE_SHANPIN) {//跳转商品列表
            EventManager.record(RecordEntity.RecordEvent.generateEnterEvent("6", "搜索", "K:" + mStrKey));
            ProductListParams params = new ProductListParams();
            params.searchKey = mStrKey;
            params.type = mSearchType;
            params.keywordArray = keywords;
            params.cateNoArray = "";
            params.titleTag = mTitleTag;
            params.shopId = mShopId;
            ProductListActivity.startMe(this, params);
        } else {
            if (mSearchType == 7) {
                MallSearchShopListActivity.startMe(this, mStrKey, mSearchType);
            } else {
                ShopListActivity.startMe(this, mStrKey, mSearchType);
            }

        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_global_search:
                onBackPressed();
                break;
            case R.id.tv_search_type:
                // When mSearchType is 8 the type label ignores taps, so the launch type cannot
                // change.
                if (mSearchType == 8) {
                    return;
                }
                showPopWindow();
                break;
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // Creates the presenter once and reuses it; bindData and mDelayRunnable read mPresenter
        // directly, so they rely on this having been called first.
        if (mPresenter == null) {
            mPresenter = new GlobalSearchPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    protected void onDestroy() {
        // Wraps the in-memory list in a new bean and stores it; this is the only place the history
        // is written.
        HistoryBeanV201 bean = new HistoryBeanV201();
        bean.setHistoryList(mProductThistorys);
        mOperationV201.setProductHistory(bean);
        super.onDestroy();
    }

    /**
     * Plain launch: both types default to TYPE_SHANPIN and 0, with no result mode.
     */
    public static void startMe(Context context) {
        Intent i = new Intent(context, GlobalSearchActivity.class);
        context.startActivity(i);
    }

    /**
     * type goes to EXTRA_TYPE (mSearchType) and searchType goes to SEARCH_TYPE (mCurrentType).
     */
    public static void startMeFromMallOwner(Context context, int type, int searchType) {
        Intent intent = new Intent(context, GlobalSearchActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(SEARCH_TYPE, searchType);
        context.startActivity(intent);
    }

    /**
     * Result mode with default types, so a search returns its keyword unless the user switches to
     * TYPE_SHANPU.
     */
    public static void startMe(Activity context, int requestCode) {
        Intent intent = new Intent(context, GlobalSearchActivity.class);
        intent.putExtra("isFromResult", true);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Result mode where searchType fills EXTRA_TYPE (mSearchType) and type fills SEARCH_TYPE
     * (mCurrentType and mOldType).
     */
    public static void startMe(Activity context, int searchType, int requestCode, int type) {
        Intent intent = new Intent(context, GlobalSearchActivity.class);
        intent.putExtra("isFromResult", true);
        intent.putExtra(SEARCH_TYPE, type);
        intent.putExtra(EXTRA_TYPE, searchType);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * titleTag and shopId are only forwarded into ProductListParams for product searches.
     */
    public static void startMeForSecondPage(Context context, String titleTag, String shopId) {
        Intent intent = new Intent(context, GlobalSearchActivity.class);
        intent.putExtra("titleTag", titleTag);
        intent.putExtra(SHOPID, shopId);
        context.startActivity(intent);
    }

    @Override
    public void addHis(String key) {
        if (!StringUtils.isEmpty(key)) {
            SuggestBean.SuggestData data = new SuggestBean.SuggestData();
            data.setKeyword(key);
            doSearch(data);
        }
    }

    @Override
    public void addHis(SuggestBean.SuggestData key, String keywords) {
        if (key != null) {
            doSearch(key, keywords);
        }
    }

    @Override
    public void deleteHis(int position) {
        // Removes by index, so position must lie within the current history list.
        mProductThistorys.remove(position);
        mProductAdapter.notifyDataSetChanged();
    }

    @Override
    public void search(String key) {
        if (!StringUtils.isEmpty(key)) {
            SuggestBean.SuggestData data = new SuggestBean.SuggestData();
            data.setKeyword(key);
            doSearch(data);
        }
    }

    @Override
    public void onHotData(HotBean hotList) {
        if (hotList != null && hotList.getData() != null && hotList.getData().size() > 0) {
            mHotLayout.setVisibility(View.VISIBLE);
            mHotBeanList.addAll(hotList.getData());
            mHotSearchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuggestData(SuggestBean suggestBean) {
        // Non-null data shows the panel and replaces the list. Null data clears the list but
        // leaves the panel as it was.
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
