/*
 * Shows exchange amounts as a single-choice list of radio buttons and tracks the chosen index.
 * Changing the selection or the enabled state triggers a full rebind, so the checked marks always
 * match the stored values.
 */
package com.eldatia.mobile_mall.module.e_card.adapter;

import android.content.Context;
import android.widget.RadioButton;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 功能描述: 电子卡-卡兑换adapter
 */
public class ECardExchangeAdapter extends CommonAdapter<Double> {
    /**
     * Drops trailing zeros, so 50.0 shows "50元" and 49.5 shows "49.5元".
     */
    private DecimalFormat mFormat = new DecimalFormat("#0.##");
    /**
     * Defaults to the first item; it is not clamped to the list size.
     */
    private int mSelectPosition = 0;
    /**
     * When false, no row shows as checked, but mSelectPosition is kept and reappears once
     * re-enabled.
     */
    private boolean enable = true;

    public ECardExchangeAdapter(Context context, List<Double> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, Double bean, int position) {
        holder.setText(R.id.radioButton, String.format("%s元", mFormat.format(bean)));
        // The row layout's root view must be a RadioButton for this cast to work.
        RadioButton radioButton = (RadioButton) holder.getConvertView();
        radioButton.setChecked(enable && position == mSelectPosition);
    }

    /**
     * 获取当前选中位置
     * @return
     */
    public int getSelectPosition() {
        return mSelectPosition;
    }

    /**
     * 设置选中位置
     *
     * @param selectPosition
     */
    public void setSelectPosition(int selectPosition) {
        mSelectPosition = selectPosition;
        notifyDataSetChanged();
    }

    /**
     * 获取position位置的数据
     *
     * @param position
     * @return
     */
    public double getMoneyByPosition(int position) {
        // Out-of-range or negative positions give 0 instead of throwing.
        if (position >= 0 && position < getCount()) {
            return mDatas.get(position);
        }
        return 0d;
    }

    /**
     * 设置可选中
     *
     * @param enable
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
        notifyDataSetChanged();
    }
}
