/*
 * Hosts three tabs of group-buy products (unstarted, started and income), each a
 * GBuyingProductFragment created once under its index as tag and afterwards only hidden or shown.
 * switchFragment is the one path for changing tabs here: bindData opens the intent's index, tab
 * taps open their own, and both jumpToGrouped and the tag_refresh_grouped_data EventBus event open
 * the started tab. changeCurrentIndicator records mCurrentIndex, marks the matching tab text
 * selected and calls scrollLine. scrollLine slides and resizes a single indicator line from the
 * position and width stored in mStartX and mStartLineOffset. The activity registers with EventBus
 * in onCreate and unregisters in onDestroy.
 */
package com.eldatia.mobile_mall.module.seller_manager.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sobot.chat.utils.ScreenUtils;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.seller_manager.fragment.GBuyingProductFragment;
import com.eldatia.mobile_mall.module.seller_manager.presenter.GBuyingProductPresenterV2;
import com.eldatia.mobile_mall.module.seller_manager.view.IGBuyingProductViewV2;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;

import java.util.List;

public class GBuyingProductV2Activity extends BasicActivity implements IGBuyingProductViewV2 {
	private static final String INDEX = "index";
	private RelativeLayout mLayoutUnstart;
	private RelativeLayout mLayoutStarted;
	private RelativeLayout mLayoutIncome;
	private TextView mTvTabUnstart;
	private TextView mTvTabStarted;
	private TextView mTvTabIncome;
	private View mIndicatorLine;
	private GBuyingProductPresenterV2 mPresenter;
	/**
	 * Tab indexes. They also serve as fragment tags (as text), as the argument to
	 * GBuyingProductFragment.newInstance, and as the index passed to the search screen.
	 */
	public final static int INDEX_UNSTART = 0;
	public final static int INDEX_STARTED = 1;
	public final static int INDEX_INCOME = 2;
	/**
	 * The tab opened first; it is taken from the intent when present and is unstarted otherwise.
	 */
	private int mIndex = INDEX_UNSTART;
	/**
	 * -1 means no tab is shown yet, so the same-tab checks in onClick cannot skip the first
	 * switch.
	 */
	private int mCurrentIndex = -1;
	private ImageView iv_right2;

	private OnKeySearchListener onKeySearchListener;
	/**
	 * mStartX and mStartLineOffset hold the indicator's translationX and width after the last
	 * move, and each new animation starts from them.
	 */
	private int mStartX;
	private int mStartLineOffset ;
	/**
	 * True only until the first indicator move, which jumps with zero duration instead of
	 * animating.
	 */
	private boolean isStart = true;//初始化值

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_gbuying_product_v2);
		EventBus.getDefault().register(this);
	}

	@Override
	public void getDataFromIntent(Intent intent) {
		super.getDataFromIntent(intent);
		// Without the extra, the default unstarted tab stays.
		if (intent != null && intent.hasExtra(INDEX)) {
			mIndex = intent.getIntExtra(INDEX, INDEX_UNSTART);
		}
	}

	@Override
	public void initView() {
		mLayoutUnstart = (RelativeLayout) findViewById(R.id.layout_unstart);
		mLayoutStarted = (RelativeLayout) findViewById(R.id.layout_started);
		mLayoutIncome = (RelativeLayout) findViewById(R.id.layout_income);
		mTvTabUnstart = (TextView) findViewById(R.id.tv_gbuy_unstart);
		mTvTabStarted = (TextView) findViewById(R.id.tv_gbuy_started);
		mTvTabIncome = (TextView) findViewById(R.id.tv_gbuy_income);
		mIndicatorLine = findViewById(R.id.indicator_line);

		iv_right2 = (ImageView) findViewById(R.id.iv_right2);
		iv_right2.setVisibility(View.VISIBLE);
	}

	@Override
	public void bindData() {
		setTitle("开团管理");
		switchFragment(mIndex);
	}

	@Override
	public void setListener() {
		mLayoutUnstart.setOnClickListener(this);
		mLayoutStarted.setOnClickListener(this);
		mLayoutIncome.setOnClickListener(this);
		iv_right2.setOnClickListener(this);
		initIndicatorWidth();
	}


	public void jumpToGrouped() {
		switchFragment(INDEX_STARTED);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public BasePresenter getPresenter() {
		if (mPresenter == null) {
			mPresenter = new GBuyingProductPresenterV2(this, this);
		}
		return null;
	}

	/**
	 * Runs on the tag_refresh_grouped_data event; the String payload is ignored and the started
	 * tab is shown.
	 */
	@Subscriber(tag = "tag_refresh_grouped_data")
	public void refreshGroupedData(String data) {
		switchFragment(INDEX_STARTED);
	}

	private void switchFragment(int index) {
		// The tag is the index as text, e.g. "1" for started, so each tab maps to exactly one
		// fragment.
		String tag = String.valueOf(index);
		FragmentManager fm = getSupportFragmentManager();
		List<Fragment> list = fm.getFragments();
		FragmentTransaction ft = fm.beginTransaction();
		// Hides every fragment the manager holds, including the target, before the target is shown
		// or added, so only one stays visible.
		if (null != list) {
			for (Fragment fragment : list) {
				if (null != fragment) {
					ft.hide(fragment);
				}
			}
		}
		Fragment fragment = fm.findFragmentByTag(tag);
		if (null == fragment) {
			// On the first visit the fragment is created and added; later visits reuse it with
			// show, keeping its state.
			ft.add(R.id.content, GBuyingProductFragment.newInstance(index), tag);
		} else {
			ft.show(fragment);
		}
		// commitAllowingStateLoss lets the switch go through even after the activity's state has
		// been saved, e.g. from the EventBus callback, but the change is then lost if the activity
		// is recreated.
		ft.commitAllowingStateLoss();
		// The tab highlight and indicator update right away, without waiting for the transaction
		// to run.
		changeCurrentIndicator(index);
	}

	private void changeCurrentIndicator(int index) {
		mCurrentIndex = index;
		mTvTabUnstart.setSelected(index == INDEX_UNSTART);
		mTvTabStarted.setSelected(index == INDEX_STARTED);
		mTvTabIncome.setSelected(index == INDEX_INCOME);
		scrollLine();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.layout_unstart:
				// Taps on the tab already shown are ignored.
				if (mCurrentIndex == INDEX_UNSTART) return;
				switchFragment(INDEX_UNSTART);
				break;
			case R.id.layout_started:
				if (mCurrentIndex == INDEX_STARTED) return;
				switchFragment(INDEX_STARTED);
				break;
			case R.id.layout_income:
				if (mCurrentIndex == INDEX_INCOME) return;
				switchFragment(INDEX_INCOME);
				break;
			case R.id.tv_cancel:
				if(onKeySearchListener!=null) {
					onKeySearchListener.onSerchProductByKey();
				}
				break;
			case R.id.image_back:
				onBackPressed();
				break;
			case R.id.iv_right2:
				// Opens the search with type 1 and passes along the index of the tab shown now.
				ExplosiveGoodsSearchActivity.startMe(this, 1, mCurrentIndex);
				break;
		}
	}

	public String getKeyword() {
		return "";
	}

	private void initIndicatorWidth() {
	}

	public static void startMe(Context context, int index) {
		Intent intent = new Intent(context, GBuyingProductV2Activity.class);
		intent.putExtra(INDEX, index);
		context.startActivity(intent);
	}

	public void setOnKeySearchListener(OnKeySearchListener onKeySearchListener) {
		this.onKeySearchListener = onKeySearchListener;
	}

	public interface OnKeySearchListener {
		void onSerchProductByKey();
	}

	/**
	 * Moves the indicator on the next layout pass, when measured widths are valid. The tabs split
	 * the screen width into equal parts. For example, with a 1080px screen each part is 360; a
	 * 200px started tab gives startX 80 and currtX 360 + 80 = 440.
	 */
	private void scrollLine() {
		// Each call adds a new listener, which removes itself on its first layout pass and so runs
		// once.
		mTvTabUnstart.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Below API 16 only the older removeGlobalOnLayoutListener name exists.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					mTvTabUnstart.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				} else {
					mTvTabUnstart.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
				int currtX = 0;
				int halfWidth = ScreenUtils.getScreenWidth(GBuyingProductV2Activity.this)/3;
				int startLineWidth = 0;
				if (mCurrentIndex == INDEX_UNSTART) {
					int startX = (halfWidth - mTvTabUnstart.getMeasuredWidth())/2;
					currtX = startX + mTvTabUnstart.getMeasuredWidth() - mTvTabUnstart.getMeasuredWidth();
					startLineWidth = mTvTabUnstart.getMeasuredWidth();
				} else if (mCurrentIndex == INDEX_STARTED) {
					int startX = (halfWidth - mTvTabStarted.getMeasuredWidth())/2;
					currtX = halfWidth + startX;
					startLineWidth = mTvTabStarted.getMeasuredWidth();
				} else if (mCurrentIndex == INDEX_INCOME) {
					int startX = (halfWidth - mTvTabIncome.getMeasuredWidth())/2;
					currtX = halfWidth*2+startX;
					startLineWidth = mTvTabIncome.getMeasuredWidth();
				}
				// Slides from the last stored x to the new one.
				ObjectAnimator animator = ObjectAnimator.ofFloat(mIndicatorLine, "translationX", mStartX, currtX);
				// Uses 0 ms for the first placement and 350 ms after that.
				animator.setDuration(isStart?0:350).start();
				// Width is animated separately: each frame writes params.width and requests
				// layout, because width is a layout parameter, not a view property.
				ValueAnimator lineAni = ValueAnimator.ofInt(mStartLineOffset, startLineWidth);
				lineAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						int currWidth = (int) animation.getAnimatedValue();
						ViewGroup.LayoutParams params = mIndicatorLine.getLayoutParams();
						params.width = currWidth;
						mIndicatorLine.requestLayout();
					}
				});
				lineAni.setDuration(isStart?0:350).start();
				// Targets are stored at once, before the animations finish, so a quick second
				// switch starts from the target and not from a mid-animation position.
				mStartX = currtX;
				mStartLineOffset = startLineWidth;
				isStart = false;
			}
		});
	}
}
