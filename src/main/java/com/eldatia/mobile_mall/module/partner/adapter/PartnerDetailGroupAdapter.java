/*
 * Shows a flat list that mixes group headers and member rows, chosen for each item by its type
 * field. TYPE_1 items use the group layout with code and success time. TYPE_2 items use the member
 * layout with name, time and two money values formatted to two decimals.
 */
package com.eldatia.mobile_mall.module.partner.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.eldatia.mobile_mall.R;
import com.torsanix.model.partner_entity.PartnerDetailGroupCustomBean;

import java.util.List;

public class PartnerDetailGroupAdapter extends BaseQuickAdapter<PartnerDetailGroupCustomBean, BaseViewHolder> {
    public final static int TYPE_1 = 1;
    public final static int TYPE_2 = 2;
    private int mType;

    public PartnerDetailGroupAdapter(List<PartnerDetailGroupCustomBean> datas) {
        super(datas);
        // The item's own type value is used as the view type, so each item must carry TYPE_1 or
        // TYPE_2 to match a registered layout.
        setMultiTypeDelegate(new MultiTypeDelegate<PartnerDetailGroupCustomBean>() {
            @Override
            protected int getItemType(PartnerDetailGroupCustomBean entity) {
                return entity.type;
            }
        });

        getMultiTypeDelegate().registerItemType(TYPE_1, R.layout.item_partner_detail_group)
                .registerItemType(TYPE_2, R.layout.item_partner_detail_item);
    }


    public void setType(int type){
        mType = type;
    }
    @Override
    protected void convert(BaseViewHolder helper, PartnerDetailGroupCustomBean item) {
        if (helper.getItemViewType() == TYPE_1) {
            // A null or empty code or time is shown as empty text rather than the text null.
            helper.setText(R.id.tv_position, TextUtils.isEmpty(item.code) ? "" : item.code);
            helper.setText(R.id.tv_time, "组队成功时间：" + (TextUtils.isEmpty(item.createTime) ? "" : item.createTime));
        } else if (helper.getItemViewType() == TYPE_2) {
            String money;
            String pushmoney;
            try {
                // A numeric string is shown with two decimals, so "12.5" becomes "12.50"; a value
                // that fails to parse, null included, is shown as received.
                money = String.format("%.2f", Double.valueOf(item.totalTurnover));
            } catch (Exception e) {
                money = item.totalTurnover;
            }
            try {
                pushmoney = String.format("%.2f", Double.valueOf(item.totalCPS));
            } catch (Exception e) {
                pushmoney = item.totalCPS;
            }
            helper.setText(R.id.tv_name, item.name);
            helper.setText(R.id.tv_time, item.createTimeItem);
            helper.setText(R.id.tv_total_money, money);
            helper.setText(R.id.tv_sale_earning, pushmoney);
        }
    }


}
