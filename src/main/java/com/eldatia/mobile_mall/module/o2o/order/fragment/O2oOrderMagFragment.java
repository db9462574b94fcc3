/*
 * Hosts the O2O "my orders" screen as a ViewPager of five O2oOrderFragment tabs: all, to pay, to
 * ship, to receive and to comment. An int type from the arguments or from a "change_tab" event
 * picks the starting tab through doSelectItem. That method marks the tab as allowed to load on
 * bind and then pages to it. Page selection, activity results and EventBus events call refreshData
 * or forceRefresh on the affected tabs, and each of these checks that the fragment is added. The
 * fragment registers with EventBus in initView and unregisters in onDestroy.
 */
package com.eldatia.mobile_mall.module.o2o.order.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.module.order.adapter.MyFragmentPagerAdapter;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.ui.SlidingTabLayout;

import java.util.ArrayList;

public class O2oOrderMagFragment extends BasicFragment implements View.OnClickListener {
	private ImageView mBack;
	private TextView mTitle;
	private ViewPager mViewPager;
	private MyAdapter mAdapter;
	/**
	 * Tab selector in the 1–6 numbering below; it stays the all-orders tab when there are no
	 * arguments.
	 */
	private int mType = TYPE_ALL_ORDER;
	/**
	 * Values 1–4 map to pages 0–3, and TYPE_COMMENT (6) maps to page 4; TYPE_COMPLETE has no page.
	 */
	public static final int TYPE_ALL_ORDER = 1;
	public static final String TYPE = "type";
	public static final String IS_FROM_HOME = "isfromhome";
	private boolean mIsFromHome = false;
	SlidingTabLayout mTab;
	public static final int TYPE_WAIT_PAY = 2;
	public static final int TYPE_WAIT_SEND_GOOD = 3;
	public static final int TYPE_WAIT_RECEIVER = 4;
	public static final int TYPE_COMPLETE = 5;
	public static final int TYPE_COMMENT = 6;

	/**
	 * Custom result code that switches back to the all-orders tab and reloads it.
	 */
	public static final int RESULT_ORDER_CANCEL = 101;

	@Override
	public View initView() {
		// Registered here and unregistered in onDestroy; events can arrive while the view exists.
		EventBus.getDefault().register(this);
		View view = View.inflate(getActivity(), R.layout.activity_order_manager, null);
		mBack = (ImageView) view.findViewById(R.id.back);
		mTitle = (TextView) view.findViewById(R.id.title);
		mTitle.setText("我的订单");
		mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
		mBack.setVisibility(View.GONE);
		mTab = ((SlidingTabLayout) view.findViewById(R.id.tab));
		mTab.setCustomTabView(R.layout.custom_tab, 0);
		mTab.setSelectedIndicatorColors(0xffde3428);
		mTab.setBackgroundResource(R.drawable.layer_list_bottem_line);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// When arguments exist but hold no type, the to-pay tab is used rather than all
			// orders.
			mType = bundle.getInt(TYPE, TYPE_WAIT_PAY);
			mIsFromHome = bundle.getBoolean(IS_FROM_HOME, false);
		}
		return view;
	}

	@Override
	public void bindData() {
		// MyAdapter builds its tabs through newInstance, which reads mIsFromHome, so initView must
		// have read the arguments before this point.
		mAdapter = new MyAdapter(getFragmentManager());
		mViewPager.setAdapter(mAdapter);
		mTab.setViewPager(mViewPager);
		// Runs after the adapter exists, so doSelectItem can flag the starting tab before that
		// tab's own bindData runs.
		doSelectItem();
	}

	@Override
	public BasePresenter getPresenter() {
		return null;
	}

	@Override
	public void setListener() {
		mBack.setOnClickListener(this);
		mTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
					// The fragments list is in page order, so position indexes it directly;
					// refreshData does nothing if that tab is already loading.
					O2oOrderFragment fragment = (O2oOrderFragment) mAdapter.fragments.get(position);
					if(fragment!=null&&fragment.isAdded()) {
						fragment.refreshData();
					}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
		
			}
		});
	}

	private void doSelectItem() {
		// Each case calls setCanLoad and then pages to the tab. For example, TYPE_WAIT_RECEIVER
		// (4) flags and shows page 3. TYPE_COMPLETE and unknown values leave the pager and the
		// load flags unchanged.
		switch (mType) {
		case TYPE_ALL_ORDER:
			((O2oOrderFragment) mAdapter.fragments.get(0)).setCanLoad();
			mViewPager.setCurrentItem(0);
			break;
		case TYPE_WAIT_PAY:
			((O2oOrderFragment) mAdapter.fragments.get(1)).setCanLoad();
			mViewPager.setCurrentItem(1);
			break;
		case TYPE_WAIT_SEND_GOOD:
			((O2oOrderFragment) mAdapter.fragments.get(2)).setCanLoad();
			mViewPager.setCurrentItem(2);
			break;
		case TYPE_WAIT_RECEIVER:
			((O2oOrderFragment) mAdapter.fragments.get(3)).setCanLoad();
			mViewPager.setCurrentItem(3);
			break;
		case TYPE_COMPLETE:
			break;
		case TYPE_COMMENT:
			((O2oOrderFragment) mAdapter.fragments.get(4)).setCanLoad();
			mViewPager.setCurrentItem(4);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful payment moves to the to-pay tab and reloads both it and the all-orders tab.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == O2oOrderFragment.PAY_RESULT) {
				mViewPager.setCurrentItem(1);
				O2oOrderFragment  fragment = (O2oOrderFragment) mAdapter.fragments.get(1);
				if(fragment!=null&&fragment.isAdded()) {
					fragment.forceRefresh();
				}
				
				O2oOrderFragment fragment1 = (O2oOrderFragment) mAdapter.fragments.get(0);
				if(fragment1!=null&&fragment1.isAdded()) {
					fragment1.forceRefresh();
				}
			} else if (requestCode == O2oOrderFragment.TO_COMMENT) {
				// After a comment, the all-orders and to-comment tabs (pages 0 and 4) are
				// reloaded.
				O2oOrderFragment fragment = (O2oOrderFragment) mAdapter.fragments.get(0);
				if(fragment!=null&&fragment.isAdded()) {
					fragment.forceRefresh();
				}
				
				O2oOrderFragment fragment1 = (O2oOrderFragment) mAdapter.fragments.get(4);
				if(fragment1!=null&&fragment1.isAdded()) {
					fragment1.forceRefresh();
				}
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			// A cancelled payment returns to the all-orders tab without reloading it.
			if (requestCode == O2oOrderFragment.PAY_RESULT) {
				mViewPager.setCurrentItem(0);
			}
		} else if (resultCode == RESULT_ORDER_CANCEL) {
			mViewPager.setCurrentItem(0);
			O2oOrderFragment fragment = (O2oOrderFragment) mAdapter.fragments.get(0);
			if(fragment!=null&&fragment.isAdded()) {
				fragment.forceRefresh();
			}
		}
		// The parent's handling runs after the tab switches and reloads above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	class MyAdapter extends MyFragmentPagerAdapter {
		/**
		 * Titles are in the same order as the fragments added in the constructor; getPageTitle
		 * indexes both by the same position.
		 */
		String[] titles = new String[] { "全部", "待付款", "待发货", "待收货", "待评价" };

		public ArrayList<Fragment> fragments = new ArrayList<>();

		public MyAdapter(FragmentManager fm) {
			super(fm);
			// Each tab gets its status code and page index; all five are created at once, before
			// any page is shown.
			fragments.add(newInstance(O2oOrderFragment.TYPE_ALL, 0));
			fragments.add(newInstance(O2oOrderFragment.TYPE_WAIT_PAY, 1));
			fragments.add(newInstance(O2oOrderFragment.TYPE_WAIT_SEND_GOOD, 2));
			fragments.add(newInstance(O2oOrderFragment.TYPE_WAIT_RECEIVER, 3));
			fragments.add(newInstance(O2oOrderFragment.TYPE_WAIT_COMMENT, 4));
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
	 * Packs the status, position and home flag into the arguments that O2oOrderFragment.initView
	 * reads.
	 */
	private O2oOrderFragment newInstance(String type, int position) {
		Bundle bundle = new Bundle();
		bundle.putString("status", type);
		bundle.putInt("position", position);
		bundle.putBoolean(IS_FROM_HOME, mIsFromHome);
		O2oOrderFragment fragment = new O2oOrderFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Subscriber(tag = "change_tab")
	public void onChangeTab(Integer tabIndex) {
		// Reloads the current page first if it is the to-ship or to-pay tab, before switching
		// tabs.
		if(mViewPager.getCurrentItem()==2) {
			O2oOrderFragment fragment = (O2oOrderFragment) mAdapter.fragments.get(2);
			if(fragment!=null&&fragment.isAdded()) {
				fragment.forceRefresh();
			}
		}else if(mViewPager.getCurrentItem()==1) {
			O2oOrderFragment fragment = (O2oOrderFragment) mAdapter.fragments.get(1);
			if(fragment!=null&&fragment.isAdded()) {
				fragment.forceRefresh();
			}
		}
		// The new tab goes through doSelectItem, and then the page at tabIndex minus one is
		// reloaded. With tabIndex 4, page 3 is shown and reloaded.
		mType = tabIndex;
		doSelectItem();
		O2oOrderFragment fragment = (O2oOrderFragment) mAdapter.fragments.get(mType - 1);
		if(fragment!=null&&fragment.isAdded()) {
			fragment.forceRefresh();
		}
		
	}

	@Subscriber(tag = "tag_comment_success")
	public void onCommentSuccess(String msg) {
		// After a comment event, the all-orders and to-comment tabs are reloaded if they are
		// attached.
		O2oOrderFragment fragment = (O2oOrderFragment) mAdapter.fragments.get(0);
		if(fragment!=null&&fragment.isAdded()) {
			fragment.forceRefresh();
		}
		
		O2oOrderFragment fragment1 = (O2oOrderFragment) mAdapter.fragments.get(4);
		if(fragment1!=null&&fragment1.isAdded()) {
			fragment1.forceRefresh();
		}
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in initView so the bus stops delivering events to this
		// fragment.
		EventBus.getDefault().unregister(this);
	}
}
