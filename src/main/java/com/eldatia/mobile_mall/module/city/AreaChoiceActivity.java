/*
 * A city-picker screen that asks the presenter for the area list and then fills a letter-grouped
 * list. The list's header holds a located/recent-history grid and a hot-city grid, and a side
 * letter bar jumps through the list. Typing in the search box posts the text to refreshHandler,
 * which filters the loaded cities and then posts a second message that shows the results or the
 * no-data view. A location callback fills the locate label and pushes the matched city into the
 * history. Every pick goes through selected(), which records the history, saves the city through
 * CityInfoUtils and finishes; when launched with GLOBAL false it also returns the city as the
 * "CITY" extra.
 */
package com.eldatia.mobile_mall.module.city;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocation;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.city.adapter.AreaGridAdapter;
import com.eldatia.mobile_mall.module.city.adapter.AreaLetterListAdapter;
import com.eldatia.mobile_mall.module.city.adapter.SearchCityAdapter;
import com.eldatia.mobile_mall.module.city.interfaces.AreaListElement;
import com.eldatia.mobile_mall.module.city.interfaces.IAreaContract;
import com.eldatia.mobile_mall.module.city.model.AreasInfo;
import com.eldatia.mobile_mall.module.city.model.CityInfo;
import com.eldatia.mobile_mall.module.city.model.CityInfoUtils;
import com.eldatia.mobile_mall.module.city.presenter.AreaPresenter;
import com.eldatia.mobile_mall.module.city.view.SlideBarView;
import com.torsanix.ui.ClearEditText;
import com.torsanix.ui.NoScrollGridView;
import com.torsanix.utils.ext.AppTools;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * 地址选择
 */

public class AreaChoiceActivity extends BasicActivity implements IAreaContract.IAreaView,
        AreaLetterListAdapter.OnItemClickListener, View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher {
    public static final int REQUEST_SEARCH = 0X101;
    /**
     * Intent extra key: startForResult puts false so the pick is also returned to the caller; when
     * the extra is absent isGlobal keeps its default of true.
     */
    public static final String GLOBAL = "global_app";
    /**
     * What codes for refreshHandler: MSG_FLOAT_LATER hides the floating letter and MSG_SET_RESULTS
     * shows the current mResults.
     */
    private static final int MSG_FLOAT_LATER = 0X100;
    private static final int MSG_SET_RESULTS = 0X102;

    private ListView mListView;
    private AreaLetterListAdapter mAreaAdapter;
    private NoScrollGridView mHotCityView;
    private AreaGridAdapter mHotAdapter, mHisAdapter;
    /**
     * History must stay a LinkedList because addTistoryCity casts it to LinkedList for addFirst
     * and removeLast.
     */
    private List<CityInfo> mHotCities = new LinkedList<>();
    private List<CityInfo> mHisCities = new LinkedList<>();
    private NoScrollGridView mHistoryCityView;

    private TextView mTvFloatLetter, mCurrentSelectedCityTv;
    private View mLayoutHeader, mHistoryView, mHotView, mOverlayView, mVContent;
    private TextView mTvCity;
    /**
     * mLocCity is the loaded city matched to the located name, mLocCityName is the raw name from
     * the location callback, and mIsGetLocation decides whether tapping the locate label selects a
     * city or asks for a location again.
     */
    private CityInfo mLocCity;
    private String mLocCityName;
    private boolean mIsGetLocation = false;
    private LinearLayout mVSlideBarLayout;
    private View activityRootView;
    /**
     * One hour in milliseconds: 1000 * 60 * 60 = 3,600,000.
     */
    private static final long LIST_CACHE_EFFICACIOUS_TIME = 1000 * 60 * 60;


    /**
     * Message whose obj is the trimmed search text.
     */
    public static final int MSG_SEARCHING = 1;
    private ListView mLvResult;
    private ClearEditText mEtSearch;
    private SearchCityAdapter mAdapter;
    private View mSearchView, mTvNoResult;
    private RelativeLayout mRvresult;
    private SlideBarView mSlideBar;
    /**
     * Flat list of every city, filled by prepareList in showAreaInfo; it stays null until then, so
     * searches before that are ignored.
     */
    private List<CityInfo> mCities;
    /**
     * The same list object is handed to SearchCityAdapter, and each search clears and refills it
     * in place.
     */
    private List<CityInfo> mResults = new ArrayList<>();
    private boolean isGlobal = true;
    private AreaChoiceHandler mAreaHandler;
    private AreaPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_area_choice);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        // The default of true is overwritten only when the caller put the extra.
        if (intent.hasExtra(GLOBAL)) {
            isGlobal = intent.getBooleanExtra(GLOBAL, true);
        }
    }

    @Override
    public void initView() {
        mCurrentSelectedCityTv = (TextView) findViewById(R.id.tv_location);
        // Label falls back to a fixed city when nothing has been saved yet.
        if (null == CityInfoUtils.getInstance().getCityInfo()) {
            mCurrentSelectedCityTv.setText("当前城市：广州");
        } else {
            mCurrentSelectedCityTv.setText("当前城市：" + CityInfoUtils.getInstance().getCityInfo().cityName);
        }
        findViewById(R.id.back).setOnClickListener(this);
        mVContent = findViewById(R.id.v_content);
        mVSlideBarLayout = (LinearLayout) findViewById(R.id.field_slidbar);
        mTvFloatLetter = (TextView) findViewById(R.id.tv_float_letter);

        // The header is inflated without a parent and later added to the ListView as a
        // non-selectable header.
        mLayoutHeader = View.inflate(this, R.layout.layout_area_header, null);
        mTvCity = (TextView) mLayoutHeader.findViewById(R.id.tv_locate_city);

        mHistoryView = mLayoutHeader.findViewById(R.id.layout_city_history);
        mHotView = mLayoutHeader.findViewById(R.id.layout_city_hot);
        mHistoryCityView = (NoScrollGridView) mHistoryView.findViewById(R.id.gv_city);
        mHistoryCityView.setNumColumns(4);
        // The handler must exist before complement pads the history grid just below.
        mAreaHandler = new AreaChoiceHandler();
        // Type 1 tells the grid's click callback to index mHisCities; complement pads the list
        // with blank cells so the last row of 4 columns is filled.
        mHisCities.addAll(getPresenter().getHistory());
        if (mHisCities.size() != 0) {
            mHisAdapter = new AreaGridAdapter
                    (this, mAreaHandler.complement(mHisCities, 4),
                            1, 4);
            mHisAdapter.setOnItemClickListener(this);
            mHistoryCityView.setAdapter(mHisAdapter);
            ((TextView) mHistoryView.findViewById(R.id.tv_second_title)).setText("定位/最近访问");
            mHistoryView.setVisibility(View.VISIBLE);
        }
        activityRootView = findViewById(R.id.root_layout);
        mOverlayView = findViewById(R.id.area_choice_overlay);
        // Soft keyboard detection: the keyboard counts as shown when the root height minus the
        // visible frame height exceeds the status bar height plus 100 px. For example, root 2000,
        // visible 1200 and status bar 60 give 800 > 160, so it is shown. The overlay then appears
        // only while the search box is empty. This reads mEtSearch, which initSearchViews assigns
        // at the end of this method.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                activityRootView.getWindowVisibleDisplayFrame(r);
                int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
                if (heightDiff > (AppTools.getStatusHeight(AreaChoiceActivity.this) + 100)) {
                    // 软键盘显示
                    if (mEtSearch.getText().toString().length() > 0) {
                        mOverlayView.setVisibility(View.GONE);
                    } else {
                        mOverlayView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // 软键盘隐藏
                    mOverlayView.setVisibility(View.GONE);
                }
            }
        });
        mHotCityView = (NoScrollGridView) mHotView.findViewById(R.id.gv_city);
        mHotCityView.setNumColumns(4);

        mListView = (ListView) findViewById(R.id.lv_arers);
        // Kept invisible until showAreaInfo supplies data.
        mListView.setVisibility(View.INVISIBLE);
        // The header takes list position 0, which is why the slide bar adds 1 to a title index.
        mListView.addHeaderView(mLayoutHeader, null, false);

        mAreaAdapter = new AreaLetterListAdapter(this);
        mAreaAdapter.setOnItemClickListener(this);
        mListView.setAdapter(mAreaAdapter);
        initSearchViews();
    }


    /**
     * Wires the search box, the result list and its adapter; result clicks come back to
     * onItemClick(AdapterView...).
     */
    private void initSearchViews() {
        mEtSearch = findViewById(R.id.et_search);
        mSearchView = findViewById(R.id.field_search);
        mEtSearch.addTextChangedListener(this);
        mTvNoResult = findViewById(R.id.tv_nodata);
        mRvresult = findViewById(R.id.tv_result_title);
        mLvResult = findViewById(R.id.lv_results);
        mLvResult.setOnItemClickListener(this);
        mAdapter = new SearchCityAdapter(this, mResults);
        mLvResult.setAdapter(mAdapter);
    }

    @Override
    public void bindData() {
        setTitle("选择地区");
        // Shows the loading page, then asks the presenter for the area list; showAreaInfo or
        // onNetworkError follows.
        requestData(true);
    }

    @Override
    public void passPermission(String permission) {
        if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)
                || permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
            getPresenter().requestLocation();
            mTvCity.setText("定位中…");
        }
    }

    @Override
    public void setListener() {
        mTvCity.setOnClickListener(this);
    }

    /**
     * Builds the letter bar from the letters that showAreaInfo collected and adds it to the bar
     * container at full size.
     */
    private void initSlidBar(List<String> letters) {
        mSlideBar = new SlideBarView(this, letters);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mVSlideBarLayout.addView(mSlideBar, params);

        mSlideBar.setOnTouchLetterChangeListener(new SlideBarView.OnTouchLetterChangeListener() {
            @Override
            public void onTouchLetterChange(boolean isTouched, String s) {
                // The "热" and "门" entries never replace the floating letter text.
                if (!"热".equals(s) && !"门".equals(s)) {
                    mTvFloatLetter.setText(s);
                }
                if (isTouched) {
                    mTvFloatLetter.setVisibility(View.VISIBLE);
                    // The title's index is shifted by one to skip the header; for example, title
                    // index 0 becomes list position 1.
                    int selectPosition = mAreaAdapter.getTitles().indexOf(s);
                    if (selectPosition != -1) {
                        selectPosition++;
                        mListView.setSelection(selectPosition);
                    } else {
                        if (s.equals("热门")) {
                            mListView.setSelection(0);
                        }
                    }
                } else {
                    // On release, the floating letter is hidden 100 ms later through
                    // MSG_FLOAT_LATER.
                    refreshHandler.sendEmptyMessageDelayed(MSG_FLOAT_LATER, 100);
                }
            }
        });
    }


    /**
     * Launches without the GLOBAL extra, so a pick is only saved and nothing is returned.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AreaChoiceActivity.class);
        context.startActivity(intent);
    }

    /**
     * Puts GLOBAL false so the picked city comes back through onActivityResult with RESULT_OK and
     * the "CITY" extra.
     */
    public static void startForResult(Activity context, int request) {
        Intent intent = new Intent(context, AreaChoiceActivity.class);
        intent.putExtra(GLOBAL, false);
        context.startActivityForResult(intent, request);
    }

    public static void startForResult(Fragment fragment, int request) {
        Intent intent = new Intent(fragment.getContext(), AreaChoiceActivity.class);
        intent.putExtra(GLOBAL, false);
        fragment.startActivityForResult(intent, request);
    }

    @Override
    public void reloadDataIfNetworkError() {
        super.reloadDataIfNetworkError();
        mVContent.setVisibility(View.VISIBLE);
        hideLoadErrorView();
        requestData(true);
    }

    @Override
    public void onItemClick(int position, int type) {
        CityInfo info = null;
        switch (type) {
            case 1:
                info = mHisCities.get(position);
                break;
            case 2:
                info = mHotCities.get(position);
                break;
            case 3:
                info = ((AreaListElement) mAreaAdapter.getItem(position)).getCity();
                break;
        }
        selected(info);
    }

    private void selected(CityInfo info) {
        // A true result (null city or empty name) stops the selection: nothing is saved and the
        // screen stays open.
        if (addTistoryCity(info)) {
            return;
        }
        // Both branches save the city; only the non-global branch also sets the "CITY" result for
        // the caller.
        if (isGlobal) {
            CityInfoUtils.getInstance().save(info);
        } else {
            CityInfoUtils.getInstance().save(info);
            Intent data = new Intent();
            data.putExtra("CITY", info);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    /**
     * Moves the city to the front of the history by name, keeps at most 6 entries and persists
     * them through the presenter. Returns true, meaning "ignore", for a null city or an empty
     * name. Example: with [A, B, C], picking B gives [B, A, C]; with six entries and a new city G,
     * G goes first and the sixth entry is dropped.
     */
    private boolean addTistoryCity(CityInfo info) {
        if (null == info) {
            return true;
        }

        String cityName = info.cityName;
        if (TextUtils.isEmpty(cityName)) {
            return true;
        }

        if (!TextUtils.isEmpty(info.cityName)) {
            for (int i = 0; i < mHisCities.size(); i++) {
                CityInfo city = mHisCities.get(i);
                if (info.cityName.equals(city.cityName)) {
                    // Only the first entry with the same name is removed before the re-insert at
                    // the front.
                    mHisCities.remove(city);
                    break;
                }
            }
            ((LinkedList) mHisCities).addFirst(info);
            if (mHisCities.size() > 6) {
                ((LinkedList) mHisCities).removeLast();
            }
            getPresenter().addHistory(mHisCities);
        } else {
            return true;
        }
        return false;
    }

    /**
     * Search and floating-letter updates run through this main-thread handler. MSG_SEARCHING
     * filters synchronously and then queues MSG_SET_RESULTS, so the views are updated in a later
     * message.
     */
    Handler refreshHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SEARCHING:
                    if (mCities == null) {
                        break;
                    }
                    // The keyword is upper-cased so it can match the city codes in upper case;
                    // Chinese characters are unchanged by this.
                    List<CityInfo> tmp = mAreaHandler.searchCities(((String) msg.obj).toUpperCase(Locale.CHINA), mCities);
                    mResults.clear();
                    mResults.addAll(tmp);
                    refreshHandler.sendEmptyMessage(MSG_SET_RESULTS);
                    break;
                case MSG_FLOAT_LATER:
                    mTvFloatLetter.setVisibility(View.GONE);
                    break;
                case MSG_SET_RESULTS:
                    // A non-empty result shows the title and the list; an empty one shows only the
                    // no-data view.
                    if (mResults.size() != 0) {
                        mRvresult.setVisibility(View.VISIBLE);
                        mTvNoResult.setVisibility(View.GONE);
                        mLvResult.setVisibility(View.VISIBLE);
                        mAdapter.setData(mResults);
                    } else {
                        mRvresult.setVisibility(View.GONE);
                        mTvNoResult.setVisibility(View.VISIBLE);
                        mLvResult.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, the focused view is checked with isShouldHideInput; the event is
        // still passed to super in every case.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            isShouldHideInput(v, ev);
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Returns true only when v is an EditText and the touch lies outside its on-window bounds;
     * edges count as outside. Example: a box at (20, 100) that is 300×80 keeps touches with 20 < x
     * < 320 and 100 < y < 180.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 保留点击 EditText 的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.tv_locate_city:
                // Once a location has arrived, tapping the label picks the matched city, matching
                // it now from mLocCityName if showAreaInfo had not done so. Before any location,
                // the tap requests one again.
                if (mIsGetLocation) {
                    if (null != mLocCity) {
                        selected(mLocCity);
                    } else {
                        if (!TextUtils.isEmpty(mLocCityName)) {
                            mLocCity = mAreaHandler.getLocCities(mLocCityName, mCities);
                            selected(mLocCity);
                        }
                    }
                } else {
                    mTvCity.setText("定位中…");
                    getPresenter().requestLocation();
                }
                break;
        }
    }


    /**
     * Passing false skips the loading page; the presenter request is made either way.
     */
    public void requestData(boolean isShowLoading) {
        if (isShowLoading) {
            showPageLoadingView();
        }
        getPresenter().requestAreaList();
    }

    @Override
    public AreaPresenter getPresenter() {
        if (null == mPresenter) {
            mPresenter = new AreaPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selected(mResults.get(position));
    }

    @Override
    public void showAreaInfo(AreasInfo info) {
        mListView.setVisibility(View.VISIBLE);
        mLayoutHeader.setVisibility(View.VISIBLE);
        List<String> letters = new ArrayList<>();
        letters.add("热");
        letters.add("门");
        mCities = new ArrayList<>();
        List<AreaListElement> mInfoList = getPresenter().prepareList(info.getData().getSortCityList(), letters, mCities);
        mAreaAdapter.setDataLs(mInfoList);
        if (!TextUtils.isEmpty(mLocCityName)) {
            mLocCity = mAreaHandler.getLocCities(mLocCityName, mCities);
            mTvCity.setText(mLocCity.cityName);
        }
        mHotCities = info.getData().getHotCity();
        initSlidBar(letters);
        mHotAdapter = new AreaGridAdapter(this,
                mAreaHandler.complement(mHotCities, 4), 2, 4);
        mHotAdapter.setOnItemClickListener(this);
        mHotCityView.setAdapter(mHotAdapter);
        mVContent.setVisibility(View.VISIBLE);
        if (mHotCities.size() != 0) {
            mHotView.setVisibility(View.VISIBLE);
            ((TextView) mHotView.findViewById(R.id.tv_second_title)).setText("热门");
        }
        // Fine location is asked for on Android Q or higher when the app also targets Q or higher;
        // otherwise coarse location is asked for.
        if (AppTools.isQOrHigher() && AppTools.getTagertSdk(this) >= Build.VERSION_CODES.Q) {
            requestNeedPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            requestNeedPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    @Override
    public void showAreaError() {

    }

    @Override
    public void onNetworkError() {
        super.onNetworkError();
        mVContent.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setLocation(AMapLocation aMapLocation) {
        mIsGetLocation = true;
        mLocCityName = aMapLocation.getCity();
        mTvCity.setText(mLocCityName);
        if (!TextUtils.isEmpty(mLocCityName)) {
            mLocCity = mAreaHandler.getLocCities(mLocCityName, mCities);
            addTistoryCity(mLocCity);
            // Reloading from the presenter makes the grid show what addTistoryCity has just
            // persisted.
            mHisCities.clear();
            mHisCities.addAll(mPresenter.getHistory());
            if (mHisCities.size() != 0) {
                mHisAdapter = new AreaGridAdapter
                        (this, mAreaHandler.complement(mHisCities, 4),
                                1, 4);
                mHisAdapter.setOnItemClickListener(this);
                mHistoryCityView.setAdapter(mHisAdapter);
                ((TextView) mHistoryView.findViewById(R.id.tv_second_title)).setText("定位/最近访问");
                mHistoryView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void locateError(String msg) {
        mTvCity.setText("定位失败，请重试");
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Non-empty text swaps the slide bar for the search panel and posts the trimmed text.
        // Whitespace-only text posts "", which searchCities turns into an empty result, so the
        // no-data view shows. Clearing the box restores the bar.
        if (!TextUtils.isEmpty(s)) {
            mSearchView.setVisibility(View.VISIBLE);
            mVSlideBarLayout.setVisibility(View.GONE);
            refreshHandler.sendMessage(Message.obtain(refreshHandler, MSG_SEARCHING, s.toString().trim()));
        } else {
            mSearchView.setVisibility(View.GONE);
            mVSlideBarLayout.setVisibility(View.VISIBLE);
        }
    }
}
