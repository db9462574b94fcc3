/*
 * Renders one list row per wholesaler entry and wires two buttons on the row to detail screens.
 * Each of the three money fields is formatted to two decimals separately, and a field falls back
 * to its raw text when parsing fails. The creation time is split onto two lines. Both click
 * handlers use the row's shop id; the first also passes the adapter-wide type.
 */
package com.eldatia.mobile_mall.module.partner.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.partner.activity.CopartnerRewardDetailActivity;
import com.eldatia.mobile_mall.module.partner.activity.PartnerSalesActivity;
import com.torsanix.model.partner_entity.PartnerStorageBean;

import java.util.List;

public class PartnerWholesalerAdapter extends BaseQuickAdapter<PartnerStorageBean.ListBean, BaseViewHolder> {
    /**
     * Passed unchanged to PartnerSalesActivity from every row; the adapter never reads it
     * otherwise.
     */
    int type;

    public PartnerWholesalerAdapter(List<PartnerStorageBean.ListBean> data, int type) {
        super(R.layout.item_partner_wholesaler, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, final PartnerStorageBean.ListBean item) {
        String totalMoneyStr;
        try {
            // Reformats the turnover so "1234.5" shows as "1234.50". A non-numeric value such as
            // "--" makes Double.valueOf throw, and the catch shows the text as received.
            totalMoneyStr = String.format("%.2f", Double.valueOf(item.totalTurnover));
        } catch (Exception e) {
            totalMoneyStr = item.totalTurnover;
        }
        String quotaStr;
        try {
            quotaStr = String.format("%.2f", Double.valueOf(item.totalCommissionAmount));
        } catch (Exception e) {
            quotaStr = item.totalCommissionAmount;
        }
        String ratioStr;
        try {
            ratioStr = String.format("%.2f", Double.valueOf(item.ladderCommissionAmount));
        } catch (Exception e) {
            ratioStr = item.ladderCommissionAmount;
        }

        // Swaps spaces for line breaks, so a value with a date part and a time part shows as two
        // lines.
        String timeStr = item.createTime.replace(" ", "\n");
        helper.setText(R.id.tv_total_money, totalMoneyStr)
                .setText(R.id.tv_time, timeStr)
                .setText(R.id.tv_name, item.accountName)
                .setText(R.id.tv_jt_money, ratioStr)
                .setText(R.id.tv_sale_earning, quotaStr);

        helper.getView(R.id.tv_earning_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext comes from BaseQuickAdapter, and the listener captures this row's item.
                PartnerSalesActivity.start(mContext, item.shopId, type);
            }
        });
        helper.getView(R.id.tv_jt_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the unformatted ladderCommissionAmount, not the two-decimal ratioStr
                // shown on the row.
                CopartnerRewardDetailActivity.startMe(mContext, item.shopId, item.ladderCommissionAmount);
            }
        });
    }
}
