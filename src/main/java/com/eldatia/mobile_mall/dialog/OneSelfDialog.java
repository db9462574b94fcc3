/*
 * A bottom-anchored dialog that cannot be cancelled with the back key and offers two pickup
 * options, the radio buttons mRb_dczj and mRb_hdxczt; the first also needs a date and an hour
 * picked on two linked wheels. After construction, setDrawTimeBeans must be called: it fills
 * mDrawTimeList, shows the default date and hour in mTvTime, builds the wheels and sets the radio
 * state. The date wheel (mWheelProvince) drives the hour wheel (mWheelArea): when a date scroll
 * ends, the hour adapter is rebuilt from that date's hour list and reset to its first hour. The
 * confirm button reports the send way, the time text and both wheel indices through
 * OnBottomClickListener.
 */
package com.eldatia.mobile_mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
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
import com.torsanix.model.o2o_entity.order_entity.DrawTimeBean;
import com.torsanix.ui.wheel.AbstractWheel;
import com.torsanix.ui.wheel.OnWheelChangedListener;
import com.torsanix.ui.wheel.OnWheelScrollListener;
import com.torsanix.ui.wheel.WheelVerticalView;
import com.torsanix.ui.wheel.adapters.AbstractWheelTextAdapter;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class OneSelfDialog extends Dialog implements View.OnClickListener{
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
	private WheelVerticalView mWheelArea;

	private DateAdapter mDateAdapter;
	private WheelVerticalView mWheelProvince;
	private TimeAdapter mTimeAdapter;
	private int defMonth = 0;
	private int defTime = 0;
	/**
	 * True while the date wheel is being dragged, so the change listener skips rebuilding the hour
	 * wheel on every step and the rebuild happens once in onScrollingFinished.
	 */
	private boolean isMonthScrolling = false;//月是否滚动
	/**
	 * setDrawTimeBeans replaces this list, and DateAdapter reads the field directly, so the date
	 * wheel shows whatever list is current.
	 */
	private List<DrawTimeBean.DrawTimeInfo> mDrawTimeList = new ArrayList<>();

	public OneSelfDialog(Context context) {
		super(context, R.style.ProductBuyDialogStyle);
		mContext = context;
		setContentView(R.layout.dialog_oneself_lift);
		// set dialog show bottom
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wl.gravity = Gravity.BOTTOM;
		window.setAttributes(wl);
		// The back key does not dismiss the dialog, so only the cancel and confirm buttons close
		// it.
		setCancelable(false);
		initLayout();
	}


	private void initLayout() {
		mBtnBottomCancel = (Button) findViewById(R.id.btn_bottom_cancel);
		mBtnBottomSure = (Button) findViewById(R.id.btn_bottom_sure);
		mTvAddress = (TextView) findViewById(R.id.tv_address);
		mTvTime = (TextView) findViewById(R.id.tv_time);
		mRelSelectTime= (RelativeLayout)findViewById(R.id.tv_selecttime);
		mRb_dczj = (RadioButton) findViewById(R.id.rb_dczj);
		mRb_hdxczt = (RadioButton) findViewById(R.id.rb_hdxczt);
		mWheelProvince = (WheelVerticalView)findViewById(R.id.wheel_province);
		mWheelArea = (WheelVerticalView)findViewById((R.id.wheel_area));
		wheelLayout= (LinearLayout) findViewById(R.id.ll_wheel_layout);

		mTvTime.setOnClickListener(this);
		mBtnBottomSure.setOnClickListener(this);
		mBtnBottomCancel.setOnClickListener(this);
		mRb_dczj.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The two radios uncheck each other by hand, so they act as an exclusive pair, and
				// the time row is visible only while mRb_dczj is checked.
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
				// Unchecking mRb_dczj here fires its own listener too, which also hides the time
				// row.
				if (isChecked) {
					mRb_dczj.setChecked(false);
					mRelSelectTime.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	/**
	 * Indexes mDrawTimeList directly, so it needs a non-empty list and a defMonth inside it, which
	 * setDrawTimeBeans checks before calling.
	 */
	private void initWheel(){
		mDateAdapter=new DateAdapter(getContext());
		mDateAdapter.setItemResource(R.layout.item_arealist);
		mDateAdapter.setItemTextResource(R.id.tv_item_arealist);
		mWheelArea.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				// Rewrites mTvTime as date, two spaces, hour, from both wheels' positions. For
				// example, date "12-01" and hour "10:00" give "12-01  10:00".
				if (!ListUtils.isEmpty(mDrawTimeList)){
					mTvTime.setText(String.valueOf(mDrawTimeList.get(mWheelProvince.getCurrentItem()).getDate()+"  "+mDrawTimeList.get(mWheelProvince.getCurrentItem()).getHourList().get(mWheelArea.getCurrentItem()).getHour()));

				}
			}
		});

		mWheelProvince.setViewAdapter(mDateAdapter);
		mWheelProvince.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				if (!isMonthScrolling) {
					updateTime(mWheelArea, mDrawTimeList.get(mWheelProvince.getCurrentItem()).getHourList(),0);

				}
			}
		});

		mWheelProvince.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(AbstractWheel wheel) {
				isMonthScrolling = true;
			}

			@Override
			public void onScrollingFinished(AbstractWheel wheel) {
				isMonthScrolling = false;
				// Runs 100 ms after the date wheel stops. It rebuilds the hour wheel for the
				// settled date at item 0, then reads both positions again to refresh mTvTime.
				mWheelProvince.postDelayed(new Runnable() {
					@Override
					public void run() {
						updateTime(mWheelArea, mDrawTimeList.get(mWheelProvince.getCurrentItem()).getHourList(),0);
						if (!ListUtils.isEmpty(mDrawTimeList)){
							mTvTime.setText(String.valueOf(mDrawTimeList.get(mWheelProvince.getCurrentItem()).getDate()+"  "+mDrawTimeList.get(mWheelProvince.getCurrentItem()).getHourList().get(mWheelArea.getCurrentItem()).getHour()));
						}
					}
				}, 100);

			}
		});
		// A defMonth of -1 means no default, so the date wheel keeps its position and the hours
		// start at 0. Otherwise both the default date and the default hour are preselected.
		if (defMonth!=-1) {
			mWheelProvince.setCurrentItem(defMonth);
			updateTime(mWheelArea, mDrawTimeList.get(defMonth).getHourList(),defTime);
		}else{
			updateTime(mWheelArea, mDrawTimeList.get(mWheelProvince.getCurrentItem()).getHourList(),0);
		}
	}
	/**
	 * 更新下一列数据
	 *
	 * @param area
	 * @param citys
	 * @param index
	 */
	private void updateTime(AbstractWheel area, List<DrawTimeBean.DrawTime> citys, int index) {
		// A new adapter is built on each call, so the hour wheel always shows exactly the given
		// list. The index must fall inside that list.
		mTimeAdapter = new TimeAdapter(getContext(), citys);
		mTimeAdapter.setItemResource(R.layout.item_arealist);
		mTimeAdapter.setItemTextResource(R.id.tv_item_arealist);
		area.setViewAdapter(mTimeAdapter);
		area.setCurrentItem(index);

	}


	/**
	 * Never interpreted here, only passed back to the listener on cancel or confirm.
	 */
	public void setPosition(int position) {
		currentPosition = position;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_bottom_cancel:
			this.listener.onCancelClick(currentPosition);

			dismiss();
			break;
		case R.id.btn_bottom_sure:
			// mTvTime is filled only when the data list is non-empty, so an empty text blocks
			// confirmation with a toast.
			if (mTvTime.getText().toString().length()==0){
				ToastUtils.show(mContext,"请选择自提日期");
				return;
			}

			if (listener != null) {
				String timeDesc="";
				// Send way 2 also sends the shown time with all spaces removed, e.g. "12-01
				// 10:00" becomes "12-0110:00". With send way 3, timeDesc stays empty. If neither
				// radio is checked, mSendWay keeps its last value, 0 at first.
				if(mRb_dczj.isChecked()){
					mSendWay = 2;
					timeDesc=mTvTime.getText().toString().replaceAll(" ","");
				}else if(mRb_hdxczt.isChecked()){
					mSendWay = 3;
				}
				// Both wheel indices are reported even when the send way is 3.
				listener.onSummitClick(currentPosition, mSendWay,timeDesc,mWheelProvince.getCurrentItem(),mWheelArea.getCurrentItem());
				dismiss();
			}
			break;

		case R.id.tv_time:
			// Toggles the wheel panel. A down arrow shows while it is open and an up arrow while
			// it is closed, and the 15 dp right margin is reapplied in both cases.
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
	 * Hour items for one date, bound to a single list that updateTime passes in.
	 */
	private class TimeAdapter extends AbstractWheelTextAdapter {
		private List<DrawTimeBean.DrawTime> timeDatas ;

		protected TimeAdapter(Context context,List<DrawTimeBean.DrawTime> citydata) {
			super(context);
			setTextTypeface(Typeface.SANS_SERIF);
			setTextSize(UIHelper.px2sp(32));
			this.timeDatas=citydata;

		}

		@Override
		public int getItemsCount() {
			return timeDatas.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return timeDatas.get(index).getHour();
		}
	}

	/**
	 * Has no list of its own. Count and text come from the outer mDrawTimeList at the moment they
	 * are read.
	 */
	private class DateAdapter extends AbstractWheelTextAdapter{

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
			return mDrawTimeList.get(index).getDate();

		}
	}

	/**
	 * defMonth indexes the date list and defTime indexes that date's hour list. When dczt is true,
	 * mRb_hdxczt is checked; otherwise mRb_dczj is checked. Radios are set last, so their
	 * listeners decide whether the time row is visible.
	 */
	public void setDrawTimeBeans(DrawTimeBean drawTimeBeans,int defMonth,int defTime,boolean dczt) {
		mDrawTimeList = drawTimeBeans.getData().getDrawTimes();
		this.defMonth=defMonth;
		this.defTime=defTime;
		if (!ListUtils.isEmpty(mDrawTimeList)) {
			mTvTime.setText(String.valueOf(mDrawTimeList.get(this.defMonth).getDate()+"  "+mDrawTimeList.get(this.defMonth).getHourList().get(this.defTime).getHour()));
			// The default time is drawn in red once data is present.
			mTvTime.setTextColor(Color.parseColor("#de3428"));
			initWheel();
		}
		mTvAddress.setText(drawTimeBeans.getData().getAddress());
		if(dczt){
			mRb_hdxczt.setChecked(true);
			mRb_dczj.setChecked(false);
		}else{
			mRb_hdxczt.setChecked(false);
			mRb_dczj.setChecked(true);
		}
	}

	public void setOnBottomClickListener(
			OnBottomClickListener onBottomClickListener) {
		this.listener = onBottomClickListener;
	}

	/**
	 * onSummitClick receives the position, send way 2 or 3, the time text (empty unless the send
	 * way is 2), the date index and the hour index.
	 */
	public interface OnBottomClickListener {
		void onSummitClick(int currentPosition, int sendWay,String time,int selledTime,int hour);

		void onCancelClick(int currentPosition);
	}
}
