/*
 * Search entry screen: the user types a keyword, picks one of two search types (TYPE_SHANPIN or
 * TYPE_SHANPU), and sees saved history, hot keywords and, while typing, suggestions fetched
 * through the presenter. Each way of picking a keyword (IME search key, history row, suggestion
 * row, the adapter callbacks) ends in doSearch. doSearch moves the keyword to the front of the
 * history list, caps the list, and after a short delay either returns the keyword and type to the
 * caller or opens GlobalO2oSearchResultActivity, then finishes. The history list is loaded in
 * bindData, edited in place by listeners and adapter callbacks, and handed back to
 * HistoryOperationV201 in onDestroy. The presenter replies through onHotData and onSuggestData,
 * which fill the shared hot and suggestion lists and refresh their adapters.
 */
package com.eldatia.mobile_mall.module.o2o.search.activity;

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
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.DividerItemDecoration;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.HistoryOperationV201;
import com.eldatia.mobile_mall.module.o2o.search.presenter.O2oGlobalSearchPresenter;
import com.eldatia.mobile_mall.module.search.adapter.HistoryAdapterV201;
import com.eldatia.mobile_mall.module.search.adapter.HotSearchAdapter;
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
 * 全局搜索 列表
 */
public class GlobalO2oSearchActivity extends BasicActivity implements IGlobalSearchView,
        HistoryAdapterV201.HisUpdateListener, HotSearchAdapter.HotClickListener {
    /**
     * Intent extra read into mStrKey; neither startMe overload puts it, so mStrKey stays null
     * after such a launch until doSearch sets it.
     */
    public static final String SEARCH_KEY = "search_key";
    /**
     * Same extra name as the result screen uses, so the type passes both ways between the two
     * screens.
     */
    public static final String SEARCH_TYPE = "search_type";
    /**
     * Type 1 is also the value GlobalO2oSearchResultActivity treats as the product search and uses
     * as its default.
     */
    public static final int TYPE_SHANPU = 2;
    public static final int TYPE_SHANPIN = 1;
    FrameLayout mClearHistoryFrame;
    ListView mHistoryListView;
    /**
     * Backs mShopAdapter; this same instance is edited by doSearch, deleteHis and the clear footer
     * and saved in onDestroy, so it must not be replaced after bindData or the adapter would show
     * a stale list.
     */
    List<SuggestBean.SuggestData> mGlobalThistorys;
    TextView mHistoryEmptyView;

    ListView mResultLv;
    HistoryAdapterV201 mResultAdapter;
    LinearLayout mLyResult;
    LinearLayout mHotLayout;
    HotSearchAdapter mHotSearchAdapter;
    /**
     * Main-thread handler used only to debounce suggestion queries through mDelayRunnable.
     */
    Handler updateHandler;
    HistoryAdapterV201 mShopAdapter;
    O2oGlobalSearchPresenter mPresenter;
    private String mStrKey = "";
    private HistoryOperationV201 mOperationV201;
    /**
     * True when opened through the startActivityForResult overload; doSearch then returns the
     * keyword instead of opening a new result screen.
     */
    boolean mIsFromResult = false;
    int mCurrentType = TYPE_SHANPIN;
    /**
     * Suggestion rows behind mResultAdapter, cleared and refilled in place by onSuggestData.
     */
    List<SuggestBean.SuggestData> mResultlist = new ArrayList<>();
    private TextView mTvSearchType;
    private TextView mGlobalSearchTextView;
    private ClearEditText mGlobalSearchEditText;
    private RecyclerView mHotRecyclerView;
    /**
     * Hot keywords behind mHotSearchAdapter; onHotData appends to this list.
     */
    private List<HotBean.HotItem> mHotBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent();
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_global_o2o_search);
    }

    @Override
    public void initView() {
        updateHandler = new Handler();
        mGlobalSearchTextView = findViewById(R.id.txt_global_search);
        mGlobalSearchEditText = findViewById(R.id.edit_global_search);
        // The soft keyboard is shown 300 ms later, posted on the edit text, rather than at once
        // during initView.
        mGlobalSearchEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.showKeyboard(GlobalO2oSearchActivity.this, mGlobalSearchEditText);
            }
        }, 300);
        mHistoryListView = findViewById(R.id.listview);
        mHistoryEmptyView = findViewById(R.id.tv_empty_view);
        mHistoryListView.setEmptyView(mHistoryEmptyView);
        mClearHistoryFrame = (FrameLayout) View.inflate(
                GlobalO2oSearchActivity.this, R.layout.layout_search_history_footer, null);
        // The footer is added as not selectable, so taps on it reach only its own click listener
        // and never the list's item listener.
        mHistoryListView.addFooterView(mClearHistoryFrame, null, false);
        mTvSearchType = findViewById(R.id.tv_search_type);
        mHotRecyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHotRecyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, 0);
        itemDecoration.setDrawable(R.drawable.shape_recyclerview_divider);
        mHotRecyclerView.removeItemDecoration(itemDecoration);
        mHotRecyclerView.addItemDecoration(itemDecoration);
        mResultLv = findViewById(R.id.lv_results);
        mLyResult = findViewById(R.id.ly_result);
        mResultAdapter = new HistoryAdapterV201(GlobalO2oSearchActivity.this, mResultlist, R.layout.item_history, this, false);
        mResultLv.setAdapter(mResultAdapter);

        mHotLayout = findViewById(R.id.ly_hot);
        // Hot keywords stay hidden until onHotData receives a non-empty list.
        mHotLayout.setVisibility(View.GONE);

    }

    @Override
    public void getDataFromIntent(Intent intent) {
        mStrKey = intent.getStringExtra(SEARCH_KEY);
        mIsFromResult = intent.getBooleanExtra("isFromResult", false);
        // Falls back to TYPE_SHANPIN when the extra is absent.
        mCurrentType = intent.getIntExtra(SEARCH_TYPE, mCurrentType);
    }

    @Override
    public void bindData() {
        // mPresenter is assigned only inside getPresenter, so that must have run before bindData;
        // the hot list arrives later through onHotData.
        mPresenter.getHotList();
        mOperationV201 = new HistoryOperationV201();
        mGlobalThistorys = mOperationV201.getGlobalHistory().getHistoryList();
        // 历史搜索
        if (mGlobalThistorys == null) {
            // A null history becomes an empty list, so the adapter, doSearch and onDestroy can use
            // it without null checks.
            mGlobalThistorys = new ArrayList<>();
        }
        mShopAdapter = new HistoryAdapterV201(
                GlobalO2oSearchActivity.this, mGlobalThistorys, R.layout.item_history, this, true);
        mHistoryListView.setAdapter(mShopAdapter);
        // Any type other than TYPE_SHANPIN gets the TYPE_SHANPU label and hint; showPopWindow sets
        // the same texts when the user switches.
        if (mCurrentType == TYPE_SHANPIN) {
            mTvSearchType.setText("商品");
            mGlobalSearchEditText.setHint("海量商品任你选");
        } else {
            mTvSearchType.setText("社区e仓");
            mGlobalSearchEditText.setHint("搜索附近的社区e仓");
        }
        // 热门搜索
        mHotSearchAdapter = new HotSearchAdapter(GlobalO2oSearchActivity.this, mHotBeanList, this);
        mHotRecyclerView.setAdapter(mHotSearchAdapter);
    }

    @Override
    public void setListener() {
        mGlobalSearchTextView.setOnClickListener(this);
        mTvSearchType.setOnClickListener(this);
        // 清除历史
        mClearHistoryFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the in-memory list is cleared; the empty list is written back when
                // onDestroy runs.
                mGlobalThistorys.clear();
                mShopAdapter.notifyDataSetChanged();
            }
        });
        // 提交输入的关键word
        mGlobalSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the IME search action is consumed; returning false for other actions keeps
                // the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String s = mGlobalSearchEditText.getText().toString().trim();
                    // Whitespace-only input counts as empty because of the trim, and nothing is
                    // searched.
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

        // 历史item的点击
        mHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer is not selectable, so the clicked item here is a history row.
                SuggestBean.SuggestData itemAtPosition = (SuggestBean.SuggestData) parent.getItemAtPosition(position);
                doSearch(itemAtPosition);
            }
        });
        // 输入关键字的改变 联想查询
        mGlobalSearchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    // Removing the pending runnable first leaves at most one queued query during a
                    // burst of edits; with a delay of 0 it runs on a later pass of the main loop.
                    updateHandler.removeCallbacks(mDelayRunnable);
                    updateHandler.postDelayed(mDelayRunnable, 00);
                } else {
                    // Clearing the text hides the suggestion panel; the hot adapter is only
                    // redrawn, not reloaded.
                    mLyResult.setVisibility(View.GONE);
                    mHotSearchAdapter.notifyDataSetChanged();
                }
            }
        });
        // 联想记录item的点击
        mResultLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                SuggestBean.SuggestData itemAtPosition = (SuggestBean.SuggestData) parent.getItemAtPosition(position);
                doSearch(itemAtPosition);
            }
        });
    }

    // 联想查询的线程
    Runnable mDelayRunnable = new Runnable() {

        @Override
        public void run() {
            // Drops outstanding requests under the suggest_data tag before sending one for the
            // text as it is now, which may differ from the text when the runnable was posted.
            RestUtils.cancelRequestHandleByTag("suggest_data");
            if (mGlobalSearchEditText.getText().toString().length() > 0) {
                mPresenter.getSuggestList(mGlobalSearchEditText.getText().toString(), mCurrentType);
            }
        }
    };

    /**
     * Common end point of every keyword choice. Example: with 10 saved entries and a new keyword,
     * the keyword goes to index 0, the list grows to 11, and the entry now at index 10, the
     * oldest, is removed, keeping 10.
     */
    private void doSearch(SuggestBean.SuggestData key) {

        // 数据缓存
        if (key != null && !TextUtils.isEmpty(key.getKeyword())) {
            // Writing the keyword back fires afterTextChanged, so a suggestion query is also
            // queued; the cursor is placed after the last character.
            mGlobalSearchEditText.setText(key.getKeyword());
            mGlobalSearchEditText.setSelection(key.getKeyword().length());
            for (int i = 0; i < mGlobalThistorys.size(); i++) {
                if (key.getKeyword().equals(mGlobalThistorys.get(i).getKeyword())) {

                    mGlobalThistorys.remove(i);
                }

            }
            // Removes the same object if it is still present, so a row picked from the history
            // list is not listed twice.
            mGlobalThistorys.remove(key);
            mGlobalThistorys.add(0, key);
        }
        if (mGlobalThistorys.size() > 10) {
            mGlobalThistorys.remove(10);
        }

        mShopAdapter.notifyDataSetChanged();
        // 隐藏键盘
        Utils.hideKeyboard(GlobalO2oSearchActivity.this,
                mGlobalSearchEditText);
        mStrKey = key.getKeyword();
        // Navigation runs 200 ms after the keyboard hide call; both branches finish this screen.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mIsFromResult) {
                    Intent intent = new Intent();
                    // "key" and SEARCH_TYPE are the extras GlobalO2oSearchResultActivity reads in
                    // onActivityResult.
                    intent.putExtra("key", mStrKey);
                    intent.putExtra(SEARCH_TYPE, mCurrentType);
                    setResult(RESULT_OK, intent);
                } else {
                    GlobalO2oSearchResultActivity.startMe(GlobalO2oSearchActivity.this, mStrKey, mCurrentType);
                }
                finish();
            }
        }, 200);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_global_search:
                onBackPressed();
                break;
            case R.id.tv_search_type:
                showPopWindow();
                break;
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // Created once and cached, so repeated calls share one presenter.
        if (mPresenter == null) {
            mPresenter = new O2oGlobalSearchPresenter(GlobalO2oSearchActivity.this, this);
        }
        return mPresenter;
    }

    private void showPopWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.popwind_search_type, null);
        // Passing true makes the popup focusable, so it takes focus while shown.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        view.findViewById(R.id.type_shangpin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching type changes only the state, label and hint; suggestions are not
                // requested again until the text changes.
                mCurrentType = TYPE_SHANPIN;
                mTvSearchType.setText("商品");
                mGlobalSearchEditText.setHint("海量商品任你选");
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.type_shangpu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentType = TYPE_SHANPU;
                mTvSearchType.setText("社区e仓");
                mGlobalSearchEditText.setHint("搜索附近的社区e仓");
                popupWindow.dismiss();
            }
        });
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // The colour literal has zero alpha, so the popup background is transparent; the popup
        // opens below the type label, shifted 10 px left.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFF));
        popupWindow.showAsDropDown(mTvSearchType, -10, 0);
    }

    @Override
    protected void onDestroy() {
        // Saves the edited history before teardown; no other method here writes the list back.
        HistoryBeanV201 globalBean = new HistoryBeanV201();
        globalBean.setHistoryList(mGlobalThistorys);
        mOperationV201.setGlobalHistory(globalBean);
        super.onDestroy();
    }

    /**
     * Plain launch without isFromResult, so a search opens a new result screen.
     */
    public static void startMe(Context context, int type) {
        Intent intent = new Intent(context, GlobalO2oSearchActivity.class);
        intent.putExtra(SEARCH_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Launch for a result; the caller gets the keyword and type in onActivityResult with the given
     * request code.
     */
    public static void startMe(Activity context, int requestCode, int type) {
        Intent intent = new Intent(context, GlobalO2oSearchActivity.class);
        intent.putExtra("isFromResult", true);
        intent.putExtra(SEARCH_TYPE, type);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void addHis(String key) {
        // Empty keys are ignored, so doSearch is reached from here only with a keyword.
        if (!StringUtils.isEmpty(key)) {
            SuggestBean.SuggestData data = new SuggestBean.SuggestData();
            data.setKeyword(key);
            doSearch(data);
        }
    }

    @Override
    public void deleteHis(int position) {
        // Removes by index; the change is saved in onDestroy.
        mGlobalThistorys.remove(position);
        mShopAdapter.notifyDataSetChanged();
    }

    @Override
    public void addHis(SuggestBean.SuggestData key, String keyword) {

    }

    @Override
    public void search(String key) {
        // Same path as addHis(String): an empty key is ignored, anything else is searched.
        if (!StringUtils.isEmpty(key)) {
            SuggestBean.SuggestData data = new SuggestBean.SuggestData();
            data.setKeyword(key);
            doSearch(data);
        }
    }

    /**
     * 热搜词
     */
    @Override
    public void onHotData(HotBean hotList) {
        // Items are appended, not replaced, so each call adds to what is shown; null or empty data
        // leaves the section hidden.
        if (hotList != null && hotList.getData() != null && hotList.getData().size() > 0) {
            mHotLayout.setVisibility(View.VISIBLE);
            mHotBeanList.addAll(hotList.getData());
            mHotSearchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuggestData(SuggestBean suggestBean) {
        // 更新联想数据
        if (suggestBean != null && suggestBean.getData() != null) {
            // A non-null reply shows the panel and replaces the rows; a null reply empties the
            // rows but leaves the panel's visibility as it was.
            mLyResult.setVisibility(View.VISIBLE);
            mResultlist.clear();
            mResultlist.addAll(suggestBean.getData());
        } else {
            mResultlist.clear();
        }
        mResultAdapter.notifyDataSetChanged();
    }
}
