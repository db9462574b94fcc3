/*
 * Shows one card per statistics period with its time and total sales commission, and each card
 * holds a nested list of per-person turnover and commission rows. The outer convert formats the
 * total, then reuses or creates the inner PartnerInfoPushMoneyItemAdapter for the card's
 * RecyclerView, so recycled cards only swap in new data. Amounts are shown with two decimals when
 * they parse as numbers and as received otherwise.
 */
package com.eldatia.mobile_mall.module.partner.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.SpannableStringUtils;
import com.torsanix.model.partner_entity.PartnerGroupPushMoneyBean;

import java.util.List;
import java.util.WeakHashMap;

public class PartnerInfoPushMoneyAdapter extends BaseQuickAdapter<PartnerGroupPushMoneyBean, BaseViewHolder> {
    /**
     * The keys are the nested RecyclerViews of the card rows, and weak keys let an entry go once
     * its RecyclerView is no longer referenced elsewhere.
     */
    private WeakHashMap<RecyclerView, PartnerInfoPushMoneyItemAdapter> adapters = new WeakHashMap<>();

    public PartnerInfoPushMoneyAdapter(List<PartnerGroupPushMoneyBean> data) {
        super(R.layout.item_partner_info_pushmoney, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PartnerGroupPushMoneyBean item) {
        String money;
        try {
            // For example, "30" becomes "30.00", while an unparsable or null total falls back to
            // the raw string.
            money = String.format("%.2f", Double.valueOf(item.getTotalCPS()));
        } catch (Exception e) {
            money = item.getTotalCPS();
        }

        helper.setText(R.id.tv_time, item.getStatisticalTime())
                .setText(R.id.tv_money, SpannableStringUtils.getBuilder("销售提成：").append(money).setForegroundColor(mContext.getResources().getColor(R.color.colorPrimary)).create());
        RecyclerView recyclerView = helper.getView(R.id.rv_list);
        // A recycled card already has an inner adapter, so only its data is replaced; the first
        // bind sets the layout manager and the adapter once.
        if (adapters.get(recyclerView) != null) {
            adapters.get(recyclerView).setNewData(item.getDetails());
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            PartnerInfoPushMoneyItemAdapter itemAdapter = new PartnerInfoPushMoneyItemAdapter(item.getDetails());
            adapters.put(recyclerView, itemAdapter);
            recyclerView.setAdapter(itemAdapter);
        }

    }

    /**
     * Inner adapter with one row per detail entry, showing name, turnover and commission.
     */
    class PartnerInfoPushMoneyItemAdapter extends BaseQuickAdapter<PartnerGroupPushMoneyBean.DetailsBean, BaseViewHolder> {

        public PartnerInfoPushMoneyItemAdapter(List<PartnerGroupPushMoneyBean.DetailsBean> data) {
            super(R.layout.item_partner_info_pushmoney_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PartnerGroupPushMoneyBean.DetailsBean item) {
            String money;
            String pushmoney;
            // Applies the same two-decimal rule as the outer total to turnover and commission
            // separately.
            try {
                money = String.format("%.2f", Double.valueOf(item.getTurnover()));
            } catch (Exception e) {
                money = item.getTurnover();
            }
            try {
                pushmoney = String.format("%.2f", Double.valueOf(item.getCps()));
            } catch (Exception e) {
                pushmoney = item.getCps();
            }

            helper.setText(R.id.tv_name, item.getName())
                    .setText(R.id.tv_money, money)
                    .setText(R.id.tv_pushmoney, pushmoney);
        }
    }
}
