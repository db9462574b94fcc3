/*
 * Bottom-anchored, full-width wheel picker for choosing one service reason from a list of
 * SaleServiceData.ServiceType. The constructor stores the list, the callback and the default
 * index. initDialog then wires the confirm and cancel buttons and calls setDefaultSelection, which
 * binds a DateAdapter reading the shared mList and moves the wheel. Confirm reports the wheel's
 * current item and its index to onDataChangeListener and then dismisses.
 */
package com.eldatia.mobile_mall.module.order.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.order_entity.SaleServiceData;
import com.torsanix.ui.wheel.AbstractWheel;
import com.torsanix.ui.wheel.OnWheelChangedListener;
import com.torsanix.ui.wheel.WheelVerticalView;
import com.torsanix.ui.wheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReasonSelectDialog extends Dialog {
	

	private AbstractWheel mWheel;
	private DateAdapter mDateAdapter;
	private onDataChangeListener mCallBack;
	private boolean isMonthScrolling = false;
	private int defReason;
	List<SaleServiceData.ServiceType> mList = new ArrayList<SaleServiceData.ServiceType>();
	
	public ReasonSelectDialog(Context context,int defTime,
			List<SaleServiceData.ServiceType> datas, onDataChangeListener listener) {
		super(context, R.style.CitySelectDialogStyle);
		mCallBack = listener;
		defReason = defTime;
		// The passed list replaces the initial empty one, and the adapter reads mList directly, so
		// an empty list gives an empty wheel.
		mList = datas;
		initDialog();
	}
	
	/**
	 * Stores the index and rebinds the wheel; -1 leaves the wheel at its own starting position.
	 */
	public void setDefaultSelection(int defReason){
		this.defReason = defReason;
		bindData();
	}

	private void initDialog() {
		setContentView(R.layout.dialog_reason_choose);
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.width = UIHelper.getDisplayWidth();
		lp.gravity = Gravity.BOTTOM;
		this.getWindow().setAttributes(lp);
		mWheel = (WheelVerticalView) findViewById(R.id.wheel_reason);
		findViewById(R.id.tvok_dg_areachose).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Any exception, such as a null callback or reading index 0 from an empty
						// list, is caught and printed, so the dialog still dismisses without
						// reporting a choice.
						try {
							mCallBack.onReasonSelect(mList.get(mWheel.getCurrentItem()), mWheel.getCurrentItem());
						} catch (Exception e) {
							e.printStackTrace();
						}
						ReasonSelectDialog.this.dismiss();
					}
				});
		findViewById(R.id.tvcancel_dg_areachose).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ReasonSelectDialog.this.dismiss();
					}
				});
		setDefaultSelection(defReason);
	}

	private void bindData() {
		mDateAdapter = new DateAdapter(getContext());
		mDateAdapter.setItemResource(R.layout.item_arealist);
		mDateAdapter.setItemTextResource(R.id.tv_item_arealist);
		mWheel.setViewAdapter(mDateAdapter);
		mWheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(AbstractWheel wheel, int oldValue,
					int newValue) {
				if (!isMonthScrolling) {
				}
			}
		});
		if (defReason != -1) {
			// 设置默认数据
			mWheel.setCurrentItem(defReason);
		}
	}
	
	public interface onDataChangeListener{
		void onReasonSelect(SaleServiceData.ServiceType serviceType,int index);
	}

	/**
	 * 原因列表的适配器
	 */
	private class DateAdapter extends AbstractWheelTextAdapter {

		protected DateAdapter(Context context) {
			super(context);
			setTextTypeface(Typeface.SANS_SERIF);
			// Text size is 32 pixels converted by UIHelper.px2sp, and the typeface is the system
			// sans-serif.
			setTextSize(UIHelper.px2sp(32));
		}

		@Override
		public int getItemsCount() {
			
			return mList.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			
			// Each row shows the ServiceType's value; index runs from 0 to mList.size()-1.
			return mList.get(index).getValue();
		}
	}
}
