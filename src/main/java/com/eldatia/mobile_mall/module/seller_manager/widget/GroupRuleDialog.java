/*
 * Presents a screen-wide wheel dialog at the bottom edge listing the descriptions of a list of
 * group configs. On OK it passes the selected config to an optional listener. The constructor sets
 * the shared reason-choose layout first, then sizes the window and binds the views, since
 * initViews looks views up in that layout. The wheel always starts at the first item, and both
 * buttons dismiss the dialog.
 */
package com.eldatia.mobile_mall.module.seller_manager.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.seller_entity.GroupConfigBean;
import com.torsanix.ui.wheel.AbstractWheel;
import com.torsanix.ui.wheel.OnWheelChangedListener;
import com.torsanix.ui.wheel.WheelVerticalView;
import com.torsanix.ui.wheel.adapters.AbstractWheelTextAdapter;

import java.util.List;

public class GroupRuleDialog extends Dialog implements View.OnClickListener {
    private AbstractWheel mWheel;
    private TextView mTvCancel, mTvOk;
    private DateAdapter mDateAdapter;
    /**
     * Optional; it is set through setOnChooseRuleListener after construction. When it is null, OK
     * only dismisses.
     */
    private OnChooseRuleListener onChooseRuleListener;

    private List<GroupConfigBean.GroupConfig> mList;

    public GroupRuleDialog(@NonNull Context context, List<GroupConfigBean.GroupConfig> list) {
        super(context, R.style.CitySelectDialogStyle);
        // Has to come before initViews, because findViewById finds these views only after the
        // content view is set.
        setContentView(R.layout.dialog_reason_choose);
        mList = list;
        initParams();
        initViews();
    }

    private void initParams() {
        WindowManager.LayoutParams lpDialog = this.getWindow().getAttributes();
        // The width is the full display width and gravity is bottom, so the window sits along the
        // bottom edge across the screen.
        lpDialog.width = UIHelper.getDisplayWidth();
        lpDialog.gravity = Gravity.BOTTOM;
        this.getWindow().setAttributes(lpDialog);
    }

    private void initViews() {
        mWheel = (WheelVerticalView) findViewById(R.id.wheel_reason);
        mTvCancel = (TextView) findViewById(R.id.tvcancel_dg_areachose);
        mTvOk = (TextView) findViewById(R.id.tvok_dg_areachose);
        mTvCancel.setOnClickListener(this);
        mTvOk.setOnClickListener(this);
        bindData();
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

        // The selection is reset to index 0 on every bind; unlike the district dialog, there is no
        // default-index option.
        mWheel.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvcancel_dg_areachose:
                dismiss();
                break;
            case R.id.tvok_dg_areachose:
                if (onChooseRuleListener != null) {
                    // The wheel index goes straight into mList, so this relies on the list holding
                    // an item at that position when OK is pressed. Unlike the district dialog,
                    // exceptions are not caught here.
                    onChooseRuleListener.onChooseRule(mList.get(mWheel.getCurrentItem()));
                }
                dismiss();
                break;
        }

    }

    public void setOnChooseRuleListener(OnChooseRuleListener onChooseRuleListener) {
        this.onChooseRuleListener = onChooseRuleListener;
    }

    public interface OnChooseRuleListener {
        void onChooseRule(GroupConfigBean.GroupConfig groupConfig);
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
            return mList.get(index).getDesc();
        }
    }
}
