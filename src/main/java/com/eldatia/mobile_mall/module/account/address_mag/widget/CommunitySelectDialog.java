/*
 * A bottom-anchored, full-width dialog that shows the supplied district list on a vertical wheel,
 * one address per row. OK reports the district under the wheel and its index to the callback, and
 * Cancel only closes. The constructor stores the list and the default index before initDialog,
 * which finds the wheel and then binds the adapter through setDefaultSelection.
 */
package com.eldatia.mobile_mall.module.account.address_mag.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.common_entity.NearDistrictsData;
import com.torsanix.ui.wheel.AbstractWheel;
import com.torsanix.ui.wheel.OnWheelChangedListener;
import com.torsanix.ui.wheel.WheelVerticalView;
import com.torsanix.ui.wheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommunitySelectDialog extends Dialog {
    private AbstractWheel mWheel;
    private onDataChangeListener mCallBack;
    private DateAdapter mDateAdapter;
    private boolean isMonthScrolling = false;
    /**
     * The DateAdapter reads this list live for its count and row text. The constructor replaces
     * the empty list with the caller's list.
     */
    List<NearDistrictsData.DistrictsBean> mList = new ArrayList<>();
    /**
     * This is the wheel index to preselect. A value of -1 leaves the wheel's own current item.
     */
    private int defReason;

    public interface onDataChangeListener {
        void onCummunitySelect(NearDistrictsData.DistrictsBean selectDistricts, int index);
    }

    public CommunitySelectDialog(Context context, int defTime, List<NearDistrictsData.DistrictsBean> datas, onDataChangeListener callback) {
        super(context, R.style.CitySelectDialogStyle);
        mCallBack = callback;
        defReason = defTime;
        mList = datas;
        initDialog();
    }

    /**
     * Each call rebinds with a fresh adapter and adds one more changing listener before moving the
     * wheel.
     */
    public void setDefaultSelection(int time) {
        this.defReason = time;
        bindData();
    }

    private void initDialog() {
        setContentView(R.layout.dialog_reason_choose);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = UIHelper.getDisplayWidth();
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        mWheel = (WheelVerticalView) findViewById(R.id.wheel_reason);

        findViewById(R.id.tvok_dg_areachose).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // With an empty list, get throws, and a null callback throws too. The
                    // exception is printed and the dialog still closes.
                    mCallBack.onCummunitySelect(mList.get(mWheel.getCurrentItem()), mWheel.getCurrentItem());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismiss();
            }
        });
        findViewById(R.id.tvcancel_dg_areachose).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // This runs after mWheel is found, since bindData needs the wheel to attach the adapter.
        setDefaultSelection(defReason);
    }

    private void bindData() {
        mDateAdapter = new DateAdapter(getContext());
        mDateAdapter.setItemResource(R.layout.item_arealist);
        mDateAdapter.setItemTextResource(R.id.tv_item_arealist);
        mWheel.setViewAdapter(mDateAdapter);
        mWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                if (!isMonthScrolling) {

                }
            }
        });

        if (defReason != -1) {
            mWheel.setCurrentItem(defReason);
        }
    }

    private class DateAdapter extends AbstractWheelTextAdapter {

        protected DateAdapter(Context context) {
            super(context);
            this.setTextTypeface(Typeface.SANS_SERIF);
            // The text size is converted from 32 px to sp.
            this.setTextSize(UIHelper.px2sp(32f));
        }

        @Override
        public int getItemsCount() {
            return mList.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Each row shows the district's address string at the same index as the wheel
            // position.
            return mList.get(index).getAddress();
        }
    }

}
