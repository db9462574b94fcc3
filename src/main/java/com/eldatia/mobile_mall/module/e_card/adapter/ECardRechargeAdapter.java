/*
 * Shows recharge offers as a single-choice grid. Each cell reads as two lines, "charge X" then a
 * smaller "bonus Y", and the cell at the stored index is checked. Setting a new index triggers a
 * rebind.
 */
package com.eldatia.mobile_mall.module.e_card.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.e_card_entity.ERechargeMoneyBean;
import com.torsanix.ui.RadioFrameLayout;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 功能描述: 电子卡-充值adapter
 */
public class ECardRechargeAdapter extends CommonAdapter<ERechargeMoneyBean.ERechargeMoneyEntity> {
    /**
     * Trailing zeros are dropped, so 100.0 shows as "100" and 20.5 as "20.5".
     */
    private DecimalFormat mFormat = new DecimalFormat("#0.##");
    /**
     * Starts at the first offer; callers read it back with getSelectPosition.
     */
    private int mSelectPosition = 0;

    public ECardRechargeAdapter(Context context, List<ERechargeMoneyBean.ERechargeMoneyEntity> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ERechargeMoneyBean.ERechargeMoneyEntity bean, int position) {
        String spStr = String.format("充%s元\n送%s元",
                mFormat.format(bean.getRechargeMoney()), // 充值金额
                mFormat.format(bean.getSendMoney()) // 赠送金额
        );
        SpannableString spannableString = new SpannableString(spStr);
        // Shrinks everything from the newline to the end to 12sp. Example: "充100元\n送20元" keeps
        // "充100元" at the view's size and draws the bonus line at 12sp.
        spannableString.setSpan(new AbsoluteSizeSpan(UIHelper.sp2px(12)), spStr.indexOf('\n'), spStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.setText(R.id.radioButton, spannableString);
        // The row layout's root view must be a RadioFrameLayout for this cast to work.
        RadioFrameLayout radioButton = (RadioFrameLayout) holder.getConvertView();
        radioButton.setChecked(position == mSelectPosition);
    }

    /**
     * 获取当前选中位置
     *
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
}
