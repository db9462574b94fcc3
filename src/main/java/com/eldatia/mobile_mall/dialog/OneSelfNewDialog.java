/*
 * A bottom-anchored dialog that cannot be cancelled with the back key and offers the same two
 * pickup options; the first uses one wheel of self-take time descriptions. The constructor builds
 * the wheel at once, and its adapter reads mDrawTimeList directly. setData then refills that same
 * list in place and shows the first entry, and setState can restore a radio choice and a wheel
 * position. The confirm button reports the send way, the time text and the wheel index through
 * OnBottomClickListener.
 */
package com.eldatia.mobile_mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.order_entity.DeliveryBean;
import com.torsanix.ui.wheel.AbstractWheel;
import com.torsanix.ui.wheel.OnWheelChangedListener;
import com.torsanix.ui.wheel.OnWheelScrollListener;
import com.torsanix.ui.wheel.WheelVerticalView;
import com.torsanix.ui.wheel.adapters.AbstractWheelTextAdapter;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class OneSelfNewDialog extends Dialog implements View.OnClickListener{
	private Context mContext;
	private Button mBtnBottomCancel;
	private Button mBtnBottomSure;
	private TextView mTvAddress;
	private TextView mTvTime;
	private OnBottomClickListener listener;
	private RelativeLayout mRelSelectTime;
	private int currentPosition;
	private RadioButton mRb_dczj;
	private RadioButton mRb_hdxczt;
	private int mSendWay;
	private LinearLayout wheelLayout;
	private WheelVerticalView mWheelOpenTime;

	private DateAdapter mDateAdapter;

	private boolean isMonthScrolling = false;//月是否滚动
	/**
	 * setData clears and refills this instance instead of replacing it, because DateAdapter reads
	 * this field.
	 */
	private List<DeliveryBean.SelfTakeInfoBean.SelfTakeTimesBean> mDrawTimeList = new ArrayList<>();

	public OneSelfNewDialog(Context context) {
		super(context, R.style.ProductBuyDialogStyle);
		mContext = context;
		setContentView(R.layout.dialog_oneself_new);
		// set dialog show bottom
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wl.gravity = Gravity.BOTTOM;
		window.setAttributes(wl);
		setCancelable(false);
		initLayout();
		// The wheel is built before any data arrives, so its adapter reports zero items until
		// setData fills the list.
		initWheel();
	}


	private void initLayout() {
		mBtnBottomCancel = (Button) findViewById(R.id.btn_bottom_cancel);
		mBtnBottomSure = (Button) findViewById(R.id.btn_bottom_sure);
		mTvAddress = (TextView) findViewById(R.id.tv_address);
		mTvTime = (TextView) findViewById(R.id.tv_time);
		mRelSelectTime= (RelativeLayout)findViewById(R.id.tv_selecttime);
		mRb_dczj = (RadioButton) findViewById(R.id.rb_dczj);
		mRb_hdxczt = (RadioButton) findViewById(R.id.rb_hdxczt);
		mWheelOpenTime = (WheelVerticalView)findViewById(R.id.wheel_open_time);
		wheelLayout= (LinearLayout) findViewById(R.id.ll_wheel_layout);

		mTvTime.setOnClickListener(this);
		mBtnBottomSure.setOnClickListener(this);
		mBtnBottomCancel.setOnClickListener(this);
		// The two radios uncheck each other by hand, so they act as an exclusive pair, and the
		// time row shows only while mRb_dczj is checked.
		mRb_dczj.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mRb_hdxczt.setChecked(false);
					mRelSelectTime.setVisibility(View.VISIBLE);
				}else{
					mRelSelectTime.setVisibility(View.INVISIBLE);
				}
			}
		});
		mRb_hdxczt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mRb_dczj.setChecked(false);
					mRelSelectTime.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	private void initWheel(){
		mDateAdapter=new DateAdapter(getContext());
		mDateAdapter.setItemResource(R.layout.item_arealist);
		mDateAdapter.setItemTextResource(R.id.tv_item_arealist);
		mWheelOpenTime.setViewAdapter(mDateAdapter);
		mWheelOpenTime.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				if (!isMonthScrolling) {

				}
			}
		});

		mWheelOpenTime.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(AbstractWheel wheel) {
				isMonthScrolling = true;
			}

			@Override
			public void onScrollingFinished(AbstractWheel wheel) {
				isMonthScrolling = false;
				// 100 ms after scrolling stops, mTvTime is set to the selected entry's
				// description. Only a finished scroll updates the text this way.
				mWheelOpenTime.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!ListUtils.isEmpty(mDrawTimeList)){
							mTvTime.setText(String.valueOf(mDrawTimeList.get(mWheelOpenTime.getCurrentItem()).getTimeDesc()));

						}
					}
				}, 100);
			}
		});
	}


	public void setPosition(int position) {
		currentPosition = position;
	}

	/**
	 * Shows the pickup location and loads the times. If the new list is empty, mTvTime keeps
	 * whatever text it had before.
	 */
	public void setData(DeliveryBean.SelfTakeInfoBean selfTakeInfoBean){
		mTvAddress.setText(selfTakeInfoBean.getSelfTakeLocation());
		mDrawTimeList.clear();
		mDrawTimeList.addAll(selfTakeInfoBean.getSelfTakeTimes());
		if (!ListUtils.isEmpty(mDrawTimeList)) {
			mTvTime.setText(String.valueOf(mDrawTimeList.get(0).getTimeDesc()));
		}
	}
	/**
	 * sendWay 2 checks mRb_dczj and selects the time at timeIndex; any other value checks mRb_hdxczt.
	 */
	public void setState(int sendWay, int timeIndex) {
		if (sendWay == 2) {
			mRb_dczj.setChecked(true);
			mRb_hdxczt.setChecked(false);
			// timeIndex must fall inside the loaded list. The text is set directly because mTvTime
			// otherwise changes only when a scroll finishes.
			mTvTime.setText(String.valueOf(mDrawTimeList.get(timeIndex).getTimeDesc()));
			mWheelOpenTime.setCurrentItem(timeIndex);
		} else {
			mRb_dczj.setChecked(false);
			mRb_hdxczt.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_bottom_cancel:
			this.listener.onCancelClick(currentPosition);

			dismiss();
			break;
		case R.id.btn_bottom_sure:
			// An empty mTvTime blocks confirmation with a toast.
			if (mTvTime.getText().toString().length()==0){
				ToastUtils.show(mContext,"请选择自提日期");
				return;
			}

			if (listener != null) {
				String timeDesc="";
				// Send way 2 passes the description unchanged. Send way 3 passes an empty string,
				// and mSendWay keeps its last value if neither radio is checked.
				if(mRb_dczj.isChecked()){
					mSendWay = 2;
					timeDesc=mTvTime.getText().toString();
				}else if(mRb_hdxczt.isChecked()){
					mSendWay = 3;
				}
				// The wheel index is reported whichever send way is chosen.
				listener.onSummitClick(currentPosition, mSendWay,timeDesc,mWheelOpenTime.getCurrentItem());
				dismiss();
			}
			break;

		case R.id.tv_time:
			// Toggles the wheel panel. A down arrow shows while it is open and an up arrow while
			// it is closed, and the 15 dp right margin is reapplied either way.
			if (wheelLayout.getVisibility()==View.INVISIBLE) {
				wheelLayout.setVisibility(View.VISIBLE);
				mTvTime.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_arrow_down), null);
				RelativeLayout.LayoutParams rlayoutParams = (RelativeLayout.LayoutParams)mTvTime.getLayoutParams();
				rlayoutParams.setMargins(0, 0, UIHelper.dip2px(15), 0);
				mTvTime.setLayoutParams(rlayoutParams);
			}else{
				wheelLayout.setVisibility(View.INVISIBLE);
				mTvTime.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_arrow_up), null);
				RelativeLayout.LayoutParams rlayoutParams = (RelativeLayout.LayoutParams)mTvTime.getLayoutParams();
				rlayoutParams.setMargins(0, 0, UIHelper.dip2px(15), 0);
				mTvTime.setLayoutParams(rlayoutParams);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Reads count and text straight from the outer mDrawTimeList, so it reflects the list's
	 * current contents.
	 */
	private class DateAdapter extends AbstractWheelTextAdapter {

		protected DateAdapter(Context context) {
			super(context);
			setTextTypeface(Typeface.SANS_SERIF);
			setTextSize(UIHelper.px2sp(32));
		}

		@Override
		public int getItemsCount() {
			return mDrawTimeList.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return mDrawTimeList.get(index).getTimeDesc();

		}
	}

	public void setOnBottomClickListener(
			OnBottomClickListener onBottomClickListener) {
		this.listener = onBottomClickListener;
	}

	/**
	 * onSummitClick receives the position, send way 2 or 3, the time text (empty unless the send
	 * way is 2) and the wheel index.
	 */
	public interface OnBottomClickListener {
		void onSummitClick(int currentPosition, int sendWay,String time,int timeIndex);

		void onCancelClick(int currentPosition);
	}
}
