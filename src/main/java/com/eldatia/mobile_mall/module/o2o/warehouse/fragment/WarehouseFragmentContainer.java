/*
 * Hosts a high-return list and a pre-sale list for one shop in a shared frame and switches between
 * them with a checkbox. bindData creates both children from the shopId argument but adds only the
 * high-return one. switchFragment adds the pre-sale child on its first use and afterwards only
 * hides and shows children, with mCurFragment tracking the shown one. Visibility hints go to both
 * children, and touch-intercept checks go to the child that matches the checkbox state.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentTransaction;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.torsanix.ui.ShopObservableScrollView;

public class WarehouseFragmentContainer extends BasicFragment implements ShopObservableScrollView.CanInterceptListener {
	/**
	 * The child currently shown; it stays null when bindData finds no arguments.
	 */
	private BasicFragment mCurFragment;
	private HighReturnFragment mHighReturnFragment;
	private PreSaleListFragment mPreSaleListFragment;
	private CheckBox mIvChangeView;
	private ViewGroup layout;
	private final String TAG_HIGH_RETURN = "high_return";
	private final String TAG_PRE_SALE = "pre_sale";

	@Override
	public View initView() {
		layout = (ViewGroup) View.inflate(getContext(), R.layout.layout_warehouse_fragment_container, null);
		mIvChangeView = layout.findViewById(R.id.iv_exchange_activity);
		return layout;
	}

	@Override
	public BasePresenter getPresenter() {
		return null;
	}

	@Override
	public void bindData() {
		Bundle bundle = getArguments();
		if (bundle != null){
			Log.i("wwx", "bindData: ");
			String shopId = bundle.getString("shopId");
			mHighReturnFragment = HighReturnFragment.newInstance(shopId, HighReturnFragment.TYPE_WAREHOUSE);
			mPreSaleListFragment = PreSaleListFragment.newInstance(shopId);
			// Committing now attaches the child right away, before it is recorded as current.
			getChildFragmentManager().beginTransaction()
					.add(R.id.frame_container, mHighReturnFragment, TAG_HIGH_RETURN)
					.commitNowAllowingStateLoss();
			mCurFragment = mHighReturnFragment;
		}
	}

	@Override
	public void setListener() {
		mIvChangeView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_exchange_activity:
				// The toggle follows mCurFragment, not the checkbox's checked state.
				if (mCurFragment == mHighReturnFragment){
					switchFragment(mPreSaleListFragment, TAG_PRE_SALE);
				} else {
					switchFragment(mHighReturnFragment, TAG_HIGH_RETURN);
				}
				break;
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(mHighReturnFragment != null){
			mHighReturnFragment.setUserVisibleHint(isVisibleToUser);
		}
		if(mPreSaleListFragment != null){
			mPreSaleListFragment.setUserVisibleHint(isVisibleToUser);
		}
	}

	@Override
	public boolean isCanIntercept(int offset) {
		// An unchecked box means the high-return child; this assumes the checkbox state and the
		// shown child stay in step. It returns false when that child was never created.
		if (!mIvChangeView.isChecked()){
			if(mHighReturnFragment !=null){
				return mHighReturnFragment.isCanIntercept(offset);
			}
		} else {
			if(mPreSaleListFragment != null){
				return mPreSaleListFragment.isCanIntercept(offset);
			}
		}
		return false;
	}

	private void switchFragment(BasicFragment to, String tag) {
		// Does nothing if the target is already shown. Hiding instead of replacing keeps each
		// child's state, and the tag is only used when the child is first added.
		if (mCurFragment != to) {
			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			if (!to.isAdded()) {
				transaction.hide(mCurFragment).add(R.id.frame_container, to, tag).commitNowAllowingStateLoss();
			} else {
				transaction.hide(mCurFragment).show(to).commitNowAllowingStateLoss();
			}
			mCurFragment = to;
		}
	}

	public static WarehouseFragmentContainer newInstance(String shopId) {
		WarehouseFragmentContainer fragment = new WarehouseFragmentContainer();
		Bundle args = new Bundle();
		args.putString("shopId", shopId);
		fragment.setArguments(args);
		return fragment;
	}
}
