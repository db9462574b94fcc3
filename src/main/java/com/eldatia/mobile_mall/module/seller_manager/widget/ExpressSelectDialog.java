/*
 * Shows a screen-wide dialog at the bottom edge with a vertical wheel listing district names from
 * the given list. When OK is pressed it reports the chosen entry and its index to a callback. The
 * constructor stores the list, callback and default index before building the views, because
 * building ends in setDefaultSelection, which binds the adapter and reads both. Cancel and OK both
 * dismiss the dialog.
 */
package com.eldatia.mobile_mall.module.seller_manager.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.seller_entity.DistrictBean;
import com.torsanix.ui.wheel.AbstractWheel;
import com.torsanix.ui.wheel.OnWheelChangedListener;
import com.torsanix.ui.wheel.WheelVerticalView;
import com.torsanix.ui.wheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class ExpressSelectDialog extends Dialog {
    private AbstractWheel mWheel;
    private onDataChangeListener mCallBack;
    private DateAdapter mDateAdapter;
    private boolean isMonthScrolling = false;
    /**
     * Index to preselect on the wheel; -1 means no default, and the wheel keeps its own position.
     */
    private int defReason;
    public interface onDataChangeListener{
        void onReasonSelect(DistrictBean.DistrictDataBean reason, int position);

    }

    /**
     * The constructor replaces this initial list with its argument. The adapter reads the field
     * live, so it has to be assigned before initDialog runs.
     */
    List<DistrictBean.DistrictDataBean> mList=new ArrayList<>();
    public ExpressSelectDialog(Context context,int defTime, List<DistrictBean.DistrictDataBean> data, onDataChangeListener callBack) {
        super(context, R.style.CitySelectDialogStyle);
        mCallBack = callBack;
        defReason=defTime;
        mList=data;
        initDialog();
    }
    /**
     * Rebuilds the adapter and, unless def is -1, moves the wheel to def. It can be called again
     * after construction to change the selection.
     */
    public void setDefaultSelection(int def){
        this.defReason=def;
        bindData();
    }

    private void initDialog(){
        setContentView(R.layout.dialog_reason_choose);
        WindowManager.LayoutParams lpDialog = this.getWindow().getAttributes();
        lpDialog.width = UIHelper.getDisplayWidth();
        lpDialog.gravity = Gravity.BOTTOM;
        this.getWindow().setAttributes(lpDialog);
        mWheel = (WheelVerticalView) findViewById(R.id.wheel_reason);
        findViewById(R.id.tvok_dg_areachose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // The wheel position both picks the item and is the reported index. Any
                    // exception here, such as from a position outside mList or a null callback, is
                    // printed, and the dialog still dismisses.
                    mCallBack.onReasonSelect(mList.get(mWheel.getCurrentItem()), mWheel.getCurrentItem());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismiss();
            }
        });
        findViewById(R.id.tvcancel_dg_areachose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setDefaultSelection(defReason);
    }
    private void bindData() {
        mDateAdapter = new DateAdapter(getContext());
        mDateAdapter.setItemResource(R.layout.item_arealist);
        mDateAdapter.setItemTextResource(R.id.tv_item_arealist);
        mWheel.setViewAdapter(mDateAdapter);

        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
            }
        };
        mWheel.addChangingListener(listener);

        if (defReason!=-1){//有默认值
            mWheel.setCurrentItem(defReason);
        }

    }
    private class DateAdapter extends AbstractWheelTextAdapter {
        protected DateAdapter(Context context) {
            super(context);
            setTextTypeface(Typeface.SANS_SERIF);
            setTextSize(UIHelper.px2sp(32));
        }

        @Override
        public int getItemsCount() {
            return mList.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return mList.get(index).getDistrictName();
        }
    }
}
