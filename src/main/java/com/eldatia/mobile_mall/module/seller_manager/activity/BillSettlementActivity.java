/*
 * Shows group-buy earnings as two tabs, expected and actual, each backed by a
 * BillSettlementFragment created up front. MyAdapter keeps both fragments in a list so the
 * activity can reach them by page position. Selecting a page refreshes that fragment if it is
 * attached. A title-bar button shows the cached settlement rule in a dialog.
 */
package com.eldatia.mobile_mall.module.seller_manager.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.CacheConfigOperation;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.module.order.adapter.MyFragmentPagerAdapter;
import com.eldatia.mobile_mall.module.seller_manager.fragment.BillSettlementFragment;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.ui.SlidingTabLayout;

import java.util.ArrayList;

public class BillSettlementActivity extends BasicActivity {

	/**
	 * Type values that choose which tab opens first: 1 opens page 0 and 2 opens page 1.
	 */
	public static final int TYPE_WAIT_SETTLEMENT = 1;

	public static final int TYPE_ALREADY_SETTLEMENT = 2;

	/**
	 * Only initialised here, so in this code the first tab is always the one selected.
	 */
	private int mType = TYPE_WAIT_SETTLEMENT;

	private MyAdapter mAdapter;

	private SlidingTabLayout mTab;

	private ViewPager mViewPager;

	private TextView mTitle;

	private TextView forgetZhifu;

	private CacheConfigOperation operation = new CacheConfigOperation();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_bill_settlement);
	}

	@Override
	public void initView() {
		mTitle = (TextView) Utils.findViewById(this, R.id.title);
		mTitle.setText("拼团收益");

		forgetZhifu = (TextView) Utils.findViewById(this, R.id.forgetZhifu);
		forgetZhifu.setText("收益规则");
		forgetZhifu.setVisibility(View.VISIBLE);

		mViewPager = (ViewPager) Utils.findViewById(this, R.id.viewpager);
		mTab = (SlidingTabLayout) findViewById(R.id.tab);
		mTab.setSelectedIndicatorWidth(200, 2);
		mTab.setCustomTabView(R.layout.custom_tab_bill_settlement, 0);
		mTab.setSelectedIndicatorColors(0xffde3428);
		mTab.setBackgroundResource(R.drawable.layer_list_bottem_line);
	}

	@Override
	public void bindData() {

		// The adapter must be set on the pager before setViewPager so the tab strip can read the
		// page titles.
		mAdapter = new MyAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		mTab.setViewPager(mViewPager);

		doSelectItem();
		setPageTitle("拼团收益");
	}

	/**
	 * Marks a fragment as loadable and moves the pager to the page that matches mType.
	 */
	private void doSelectItem()
	{
		switch (mType) {
			case TYPE_WAIT_SETTLEMENT:
				((BillSettlementFragment) mAdapter.fragments.get(0)).setCanLoad();
				mViewPager.setCurrentItem(0);
				break;
			case TYPE_ALREADY_SETTLEMENT:
				((BillSettlementFragment) mAdapter.fragments.get(0)).setCanLoad();
				mViewPager.setCurrentItem(1);
				break;
		}
	}

	@Override
	public void setListener() {
		forgetZhifu.setOnClickListener(this);
		mTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// The fragments list index equals the page position, so the selected fragment can
				// be looked up directly.
				BillSettlementFragment billSettlementFragment = (BillSettlementFragment) mAdapter.fragments.get(position);
				// Checking isAdded skips a refresh when the fragment is not yet attached to the
				// activity.
				if (billSettlementFragment != null && billSettlementFragment.isAdded()) {
					billSettlementFragment.refreshData();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public BasePresenter getPresenter() {
		// No presenter is needed; the fragments load their own data.
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.forgetZhifu:
				// Nothing happens on click when no rule is cached.
				if (!TextUtils.isEmpty(operation.getGroupSettleRule())){
					TipDialog dialog = new TipDialog(this);
					dialog.setTitleText("结算规则");
					// From API 24 the two-argument fromHtml with legacy mode is used, and older
					// versions fall back to the one-argument form; String.valueOf keeps only the
					// text, without its styling.
					String content = Build.VERSION.SDK_INT >= 24 ?
							String.valueOf(Html.fromHtml(operation.getGroupSettleRule(), Html.FROM_HTML_MODE_LEGACY)):
							String.valueOf(Html.fromHtml(operation.getGroupSettleRule()));
					dialog.setMessageGravity(Gravity.START);

					dialog.setMessage(content);
					dialog.setSingleBtnText("我知道了");
					dialog.show();
				}

				break;
		}
	}

	class MyAdapter extends MyFragmentPagerAdapter {

		/**
		 * Titles are indexed by position and must stay in the same order as fragments.
		 */
		String titles[] = new String[] {
				"预期收益", "实际收益"
		};

		public ArrayList<Fragment> fragments;

		public MyAdapter(FragmentManager fm) {
			super(fm);
			fragments = new ArrayList<Fragment>();
			// Status "0" feeds the expected-earnings tab and "1" the actual-earnings tab.
			fragments.add(newInstance("0"));
			fragments.add(newInstance("1"));
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

	}

	/**
	 * Passes the status to the fragment through its arguments Bundle, under the key "status".
	 */
	private BillSettlementFragment newInstance(String status){
		Bundle b = new Bundle();
		b.putString("status", status);
		BillSettlementFragment fragment = new BillSettlementFragment();
		fragment.setArguments(b);
		return fragment;
	}

	/**
	 * Takes no extras, so the activity always opens with the default type.
	 */
	public static void startMe(Context context) {
		Intent intent = new Intent(context, BillSettlementActivity.class);
		context.startActivity(intent);
	}
}
