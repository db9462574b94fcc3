/*
 * Bottom dialog at full display width that lets the user pick one group-number option from a wheel
 * and then confirm or cancel. initData stores the options and attaches a new adapter that reads
 * them, starting at the first; it must come before confirm. On confirm the option under the wheel
 * goes to the listener when one is set, and either button closes the dialog.
 */
package com.eldatia.mobile_mall.module.shop_manager.widiget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.shop_entity.PublishProductNeedBean;
import com.torsanix.ui.wheel.AbstractWheel;
import com.torsanix.ui.wheel.WheelVerticalView;
import com.torsanix.ui.wheel.adapters.AbstractWheelTextAdapter;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class PublishGroupRuleDialog extends Dialog implements View.OnClickListener {

    private AbstractWheel mWheel;
    private DateAdapter mAdapter;
    private TextView mTvCancel;
    private TextView mTvOk;

    private OnChooseRuleListener onChooseRuleListener;
    /**
     * Empty until initData swaps in the caller's list; the adapter reads it through this field on
     * each lookup.
     */
    private List<PublishProductNeedBean.GroupNumBean> mList = new ArrayList<>();

    public PublishGroupRuleDialog(Context context) {
        super(context, R.style.CitySelectDialogStyle);
        setContentView(R.layout.dialog_publish_rule_choose);

        initParams();
        initViews();
    }

    private void initParams() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();

        attributes.width = UIHelper.getDisplayWidth();
        attributes.gravity = Gravity.BOTTOM;

        // Writing the attributes back applies the new width and gravity.
        this.getWindow().setAttributes(attributes);

    }

    private void initViews() {

        mWheel = (WheelVerticalView) findViewById(R.id.wheel_reason);
        mTvCancel = (TextView) findViewById(R.id.tvcancel_dg_areachose);
        mTvOk = (TextView) findViewById(R.id.tvok_dg_areachose);


        mTvCancel.setOnClickListener(this);
        mTvOk.setOnClickListener(this);
    }

    public void initData(List<PublishProductNeedBean.GroupNumBean> list) {
        this.mList = list;
        mAdapter = new DateAdapter(getContext());
        mAdapter.setItemResource(R.layout.item_arealist);
        mAdapter.setItemTextResource(R.id.tv_item_arealist);
        mWheel.setViewAdapter(mAdapter);
        // Each call builds a fresh adapter and resets the selection, so reloading always starts at
        // the first option.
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
                    // getCurrentItem indexes mList directly because the adapter lists it in the
                    // same order.
                    onChooseRuleListener.onChooseRule(mList.get(mWheel.getCurrentItem()));
                }

                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Returns null for a null or empty list, and otherwise the first option, whatever the wheel
     * position.
     */
    public PublishProductNeedBean.GroupNumBean getDefaultData() {
        if (!ListUtils.isEmpty(mList))
            return mList.get(0);
        return null;
    }

    private class DateAdapter extends AbstractWheelTextAdapter {

        protected DateAdapter(Context context) {
            super(context);
            setTextTypeface(Typeface.SANS_SERIF);
            // Text is 32px expressed in sp, in a sans-serif face.
            setTextSize(UIHelper.px2sp(32));
        }

        @Override
        public int getItemsCount() {
            // No list means no rows.
            return mList != null ? mList.size() : 0;
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Each row shows the option's value text.
            return mList.get(index).getValue();
        }

        @Override
        protected void notifyDataChangedEvent() {
            super.notifyDataChangedEvent();
        }
    }


    public void setOnChooseRuleListener(OnChooseRuleListener onChooseRuleListener) {
        this.onChooseRuleListener = onChooseRuleListener;
    }

    public interface OnChooseRuleListener {
        /**
         * Called with the chosen option only on confirm.
         */
        void onChooseRule(PublishProductNeedBean.GroupNumBean groupNumBean);
    }
}
