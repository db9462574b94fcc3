/*
 * Shows one row per sales order with its order number, order amount, commission amount and
 * commission time.
 */
package com.eldatia.mobile_mall.module.partner.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldatia.mobile_mall.R;
import com.torsanix.model.partner_entity.PartnerSalesBean;

import java.util.List;

public class PartnerSalesAdapter extends BaseQuickAdapter<PartnerSalesBean.ListBean, BaseViewHolder> {
    public PartnerSalesAdapter(List<PartnerSalesBean.ListBean> data) {
        super(R.layout.item_partner_sales, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PartnerSalesBean.ListBean item) {
        String money;
        String amount;
        // Both amounts show two decimals when they parse, so "99.9" becomes "99.90"; otherwise,
        // null included, the raw string is shown.
        try {
            money = String.format("%.2f", Double.valueOf(item.orderAmount));
        } catch (Exception e) {
            money = item.orderAmount;
        }
        try {
            amount = String.format("%.2f", Double.valueOf(item.amount));
        } catch (Exception e) {
            amount = item.amount;
        }

        helper.setText(R.id.tv_num, item.orderNo)
                .setText(R.id.tv_total_money, money)
                .setText(R.id.tv_sale_earning, amount);
        helper.setText(R.id.tv_time, item.commissionCreateTime);
    }
}
