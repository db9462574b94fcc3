/*
 * Fills item_wholesaler_sale_profit rows with an order's number, time, order amount and commission
 * for one wholesaler's detail list.
 */
package com.eldatia.mobile_mall.module.profit_manager.adapter;

import android.content.Context;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.torsanix.model.profit_entity.WholesalerProfitBean;

import java.util.List;

/**
 * Rows come from WholesaleProfitActivity's shared list, which that screen clears or extends before
 * notifying.
 */
public class WholesaleProfitAdapter extends CommonAdapter<WholesalerProfitBean> {

    public WholesaleProfitAdapter(Context context, List<WholesalerProfitBean> datas) {
        super(context, datas, R.layout.item_wholesaler_sale_profit);
    }

    @Override
    public void convert(ViewHolder holder, WholesalerProfitBean item, int position) {
        TextView tvOrderNumber = (TextView) holder.getView(R.id.tv_wholesale_order_num);
        TextView tvDate = (TextView) holder.getView(R.id.tv_date);
        TextView tvOrderMoney = (TextView) holder.getView(R.id.tv_order_money);
        TextView tvSaleEarning = (TextView) holder.getView(R.id.tv_sale_earning);
        tvOrderNumber.setText(item.getOrderNumber());
        tvDate.setText(item.getCreateTime());
        // Amounts are turned into doubles and printed with two decimals after ¥, e.g. 12.5 shows
        // as ¥12.50 and 3 as ¥3.00.
        tvOrderMoney.setText("¥"+String.format("%.2f",Double.valueOf(item.getOrderMoney())));
        // The commission uses the same two-decimal format as the order amount.
        tvSaleEarning.setText("¥"+String.format("%.2f",Double.valueOf(item.getSaleProfit())));
    }
}
