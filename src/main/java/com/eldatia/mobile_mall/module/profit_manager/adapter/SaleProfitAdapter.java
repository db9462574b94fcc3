/*
 * Fills item_sale_profit rows with a sales commission's title, amount, time, wholesaler and order
 * number.
 */
package com.eldatia.mobile_mall.module.profit_manager.adapter;

import android.content.Context;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.torsanix.model.profit_entity.BusinessProfit;
import com.torsanix.utils.ext.StringUtils;

import java.util.List;

public class SaleProfitAdapter extends CommonAdapter<BusinessProfit.ProfitListBean> {

    public SaleProfitAdapter(Context context, List<BusinessProfit.ProfitListBean> datas) {
        super(context, datas, R.layout.item_sale_profit);
    }

    @Override
    public void convert(ViewHolder holder, BusinessProfit.ProfitListBean item, int position) {
        TextView sProfitName = (TextView) holder.getView(R.id.tv_s_profit_name);
        TextView sProfitPrice = (TextView) holder.getView(R.id.tv_s_profit_price);
        TextView sProfitDate = (TextView) holder.getView(R.id.tv_s_profit_date);
        TextView sProfitSource = (TextView) holder.getView(R.id.tv_s_profit_source);
        TextView sProfitOrderNumber = (TextView) holder.getView(R.id.tv_s_profit_order_num);

        sProfitName.setText(item.getProfitTitle());
        // Same convertPrice formatting with ¥ as BusinessProfitAdapter.
        sProfitPrice.setText(StringUtils.convertPrice(item.getProfitMoney(),"¥"));
        sProfitDate.setText(item.getCreateTime());
        // Unlike BusinessProfitAdapter's source label, this one is concatenated with no empty
        // check, so the label is followed by whatever getProfitFrom returns.
        sProfitSource.setText("所属批发商: "+item.getProfitFrom());
        // Both labels are set on every bind, so recycled rows show the current item's values.
        sProfitOrderNumber.setText("订单号 "+item.getOrderNum());

    }
}
