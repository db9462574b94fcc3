/*
 * Shows group-buy search results for a keyword in two tabs, unstarted and started. Each tab is a
 * GBuyingProductFragment kept under its index as tag and hidden or shown rather than recreated.
 * The keyword and starting tab come from the intent; the keyword is shown as the search box hint
 * and read back through getKeyword. Tapping the search box opens ExplosiveGoodsSearchActivity for
 * a result. On RESULT_OK a returned key replaces the old one, the per-tab flags in hashMap are
 * reset to false and the current tab is shown again. Each tab has its own indicator view, widened
 * after layout to the tab text width plus 6dp and shown only for the selected tab.
 */
package com.eldatia.mobile_mall.module.seller_manager.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.seller_manager.fragment.GBuyingProductFragment;
import com.eldatia.mobile_mall.module.seller_manager.view.IGBuyingProductViewV2;
import com.eldatia.mobile_mall.utils.UIHelper;

import java.util.HashMap;
import java.util.List;

public class GBuyingSearchResultActivity extends BasicActivity implements IGBuyingProductViewV2 {
	/**
	 * Search type passed to ExplosiveGoodsSearchActivity; it is the same value 1 that
	 * GBuyingProductV2Activity passes.
	 */
	public static final int EXPLOSIVE_GOODS_SEARCH_TYPE = 1;
	private static final String INDEX = "index";
	private static final String STRKEY = "strKey";
	public final static int INDEX_UNSTART = 0;
	public final static int INDEX_STARTED = 1;
	/**
	 * Marks the search request so onActivityResult can recognise its result.
	 */
	private final int REQUEST_CODE =100;

	private RelativeLayout mLayoutUnstart;
	private RelativeLayout mLayoutStarted;

	private TextView mTvTabUnstart;
	private TextView mTvTabStarted;

	private View mIndicatorUnstart;
	private View mIndicatorStarted;

	private int mIndex =INDEX_UNSTART;
	private String mStrKey ="";
	private int mCurrentIndex = -1;

	private TextView txtGlobalSearch;
	private ImageView imgSearchBack;
	/**
	 * Per-tab boolean flags keyed by tab index. setHashValue writes them from outside, and
	 * initialization resets both tabs to false.
	 */
	private HashMap<Integer, Boolean> hashMap = new HashMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_gbuying_search_result);
	}

	@Override
	public void getDataFromIntent(Intent intent) {
		// Both extras must be present; otherwise the defaults, the unstarted tab and an empty key,
		// stay. startMe always puts both.
		if (intent != null && intent.hasExtra(INDEX)&& intent.hasExtra(STRKEY)) {
			mIndex = intent.getIntExtra(INDEX, INDEX_UNSTART);
			mStrKey=intent.getStringExtra(STRKEY);
		}
	}

	@Override
	public void initView() {
		imgSearchBack=(ImageView) findViewById(R.id.img_search_back);
		txtGlobalSearch=(TextView) findViewById(R.id.txt_global_search);
		mLayoutUnstart = (RelativeLayout) findViewById(R.id.layout_unstart);
		mLayoutStarted = (RelativeLayout) findViewById(R.id.layout_started);
		mTvTabUnstart = (TextView) findViewById(R.id.tv_gbuy_unstart);
		mTvTabStarted = (TextView) findViewById(R.id.tv_gbuy_started);
		mIndicatorUnstart = findViewById(R.id.indicator_unstart);
		mIndicatorStarted = findViewById(R.id.indicator_started);
	}

	@Override
	public void bindData() {
		txtGlobalSearch.setHint(mStrKey);
		initialization();
		switchFragment(mIndex);
	}

	/**
	 * Puts false for both tabs. It runs at start and after each new search, so flags from an
	 * earlier keyword do not carry over.
	 */
	private void initialization() {
		hashMap.put(INDEX_UNSTART, false);
		hashMap.put(INDEX_STARTED, false);
	}

	@Override
	public void setListener() {
		imgSearchBack.setOnClickListener(this);
		txtGlobalSearch.setOnClickListener(this);
		mLayoutUnstart.setOnClickListener(this);
		mLayoutStarted.setOnClickListener(this);
		initIndicatorWidth();
	}

	@Override
	public BasePresenter getPresenter() {
		return null;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.layout_unstart:
				if (mCurrentIndex == INDEX_UNSTART) return;
				switchFragment(INDEX_UNSTART);
				break;
			case R.id.layout_started:
				if (mCurrentIndex == INDEX_STARTED) return;
				switchFragment(INDEX_STARTED);
				break;
			case R.id.img_search_back:
				onBackPressed();
				break;
			case R.id.txt_global_search:
				ExplosiveGoodsSearchActivity.startMe(this, EXPLOSIVE_GOODS_SEARCH_TYPE, mCurrentIndex,REQUEST_CODE);
				break;
		}
	}

	public String getKeyword() {
		// Maps a null key from the intent or result to "", so callers never get null.
		return !TextUtils.isEmpty(mStrKey) ? mStrKey : "";
	}

	private void initIndicatorWidth() {
		// post defers the measuring until after layout, when widths are real. A measured width of
		// 0 leaves the indicator's layout width as it was.
		mTvTabUnstart.post(new Runnable() {
			@Override
			public void run() {
				int width = mTvTabUnstart.getMeasuredWidth();
				if (width > 0) {
					mIndicatorUnstart.getLayoutParams().width = width + UIHelper.dip2px(6);
				}
			}
		});
		mTvTabStarted.post(new Runnable() {
			@Override
			public void run() {
				int widthIncome = mTvTabStarted.getMeasuredWidth();
				if (widthIncome > 0) {
					mIndicatorStarted.getLayoutParams().width = widthIncome + UIHelper.dip2px(6);
				}
			}
		});
	}

	private void switchFragment(int index) {
		String tag = String.valueOf(index);
		FragmentManager fm = getSupportFragmentManager();
		List<Fragment> list = fm.getFragments();
		FragmentTransaction ft = fm.beginTransaction();
		// Same scheme as GBuyingProductV2Activity: hide every fragment, then show the tab's
		// existing fragment or add a new one under its index tag.
		if (null != list) {
			for (Fragment fragment : list) {
				if (null != fragment) {
					ft.hide(fragment);
				}
			}
		}
		Fragment fragment = fm.findFragmentByTag(tag);
		if (null == fragment) {
			ft.add(R.id.content, GBuyingProductFragment.newInstance(index), tag);
		} else {
			ft.show(fragment);
		}
		ft.commitAllowingStateLoss();
		changeCurrentIndicator(index);
	}

	private void changeCurrentIndicator(int index) {
		mCurrentIndex = index;
		// Any index other than unstarted, e.g. 2 from the intent, selects the started tab's text
		// and indicator.
		if (index == INDEX_UNSTART) {
			mTvTabUnstart.setSelected(true);
			mTvTabStarted.setSelected(false);
			mIndicatorUnstart.setVisibility(View.VISIBLE);
			mIndicatorStarted.setVisibility(View.GONE);
		} else {
			mTvTabUnstart.setSelected(false);
			mTvTabStarted.setSelected(true);
			mIndicatorUnstart.setVisibility(View.GONE);
			mIndicatorStarted.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Accepts any Integer key, not only the two tab indexes.
	 */
	public void setHashValue(int hassKey, boolean value) {
		hashMap.put(hassKey, value);
	}

	public HashMap<Integer, Boolean> getHashMap() {
		return hashMap;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK answer to the REQUEST_CODE search is handled; a cancelled search leaves
		// the key and tabs as they were.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
			// A result without "key" keeps the old keyword but still resets the flags and shows
			// the tab again.
			if (data.hasExtra("key")) {
				mStrKey = data.getStringExtra("key");
				txtGlobalSearch.setHint(mStrKey);
			}
			initialization();
			// The fragment for mCurrentIndex already exists, so this shows it again rather than
			// creating a new one.
			switchFragment(mCurrentIndex);
		}
	}

	/**
	 * Always puts both extras, which getDataFromIntent requires.
	 */
	public static void startMe(Context context, int index,String strKey) {
		Intent intent = new Intent(context, GBuyingSearchResultActivity.class);
		intent.putExtra(INDEX, index);
		intent.putExtra(STRKEY,strKey);
		context.startActivity(intent);
	}
}
