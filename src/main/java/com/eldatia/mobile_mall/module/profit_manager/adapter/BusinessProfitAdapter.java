/*
 * Fills item_business_profit rows with a commission's title, amount, time and source from
 * BusinessProfit list entries.
 */
package com.eldatia.mobile_mall.module.profit_manager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.torsanix.model.profit_entity.BusinessProfit;
import com.torsanix.utils.ext.StringUtils;

import java.util.List;

/**
 * Shares the ProfitListBean row type with SaleProfitAdapter but uses its own layout and shows the
 * source instead of the order number.
 */
public class BusinessProfitAdapter extends CommonAdapter<BusinessProfit.ProfitListBean> {
    
    public BusinessProfitAdapter(Context context, List<BusinessProfit.ProfitListBean> datas) {
        super(context, datas, R.layout.item_business_profit);
    }

    @Override
    public void convert(ViewHolder holder, BusinessProfit.ProfitListBean item, int position) {
        TextView bProfitName = (TextView) holder.getView(R.id.tv_b_profit_name);
        TextView bProfitPrice =(TextView) holder.getView(R.id.tv_b_profit_price);
        TextView bProfitDate = (TextView) holder.getView(R.id.tv_b_profit_date);
        TextView bProfitSource = (TextView) holder.getView(R.id.tv_b_profit_source);

        bProfitName.setText(item.getProfitTitle());
        // The amount goes through StringUtils.convertPrice with ¥ as the currency mark, the same
        // formatting SaleProfitAdapter uses.
        bProfitPrice.setText(StringUtils.convertPrice(item.getProfitMoney(),"¥"));
        bProfitDate.setText(item.getCreateTime());
        // An empty or null source still shows the label alone, so a recycled row never keeps the
        // previous item's source.
        if (TextUtils.isEmpty(item.getProfitSource())){
            bProfitSource.setText("提成来源：");
        }else{
            bProfitSource.setText("提成来源："+item.getProfitSource());
        }
    }
}
