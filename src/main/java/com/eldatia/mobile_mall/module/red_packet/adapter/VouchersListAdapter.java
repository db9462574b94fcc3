/*
 * Binds each voucher row: the price behind a ¥ sign sized on its own, the title with a tag image
 * set by Utils.setImageSpan, the count as "x" plus the number, and the time text.
 */
package com.eldatia.mobile_mall.module.red_packet.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.red_packet.VouchersEntity;

import java.util.List;

/**
 * 可用优惠券
 */
public class VouchersListAdapter extends CommonAdapter<VouchersEntity.VoucherBean> {

    public VouchersListAdapter(Context context, List<VouchersEntity.VoucherBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, VouchersEntity.VoucherBean voucherBean, int position) {
        setTextPriceSpan((TextView) holder.getView(R.id.tv_voucher_price), voucherBean.getPrice());
        Utils.setImageSpan((TextView) holder.getView(R.id.tv_voucher_title), R.drawable.ic_voucher_bug_tag, voucherBean.getTitle());
        holder.setText(R.id.tv_voucher_num, "x" + voucherBean.getNum());
        holder.setText(R.id.tv_time, voucherBean.getTime());
    }

    /**
     * Prepends ¥ to the price and gives only the first character, the span 0 to 1 with an
     * exclusive end, a size of 15sp converted to pixels. The digits keep the TextView's own size,
     * so "12.5" becomes "¥12.5" with only ¥ at 15sp. A null price shows as "¥null" through string
     * concatenation.
     */
    public void setTextPriceSpan(TextView view, String tradepriceTV) {
        SpannableString msp = new SpannableString("¥" + tradepriceTV);
        msp.setSpan(new AbsoluteSizeSpan(UIHelper.sp2px(15)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(msp);
    }
}
