/*
 * Fills each row of the nested month list with the month label and a money amount, with the first
 * row in bold. Rows come from TotalDataAdapter, one per sale entry of a year, and the amount is
 * formatted by TextViewUtils.handlePrice.
 */
package com.eldatia.mobile_mall.module.merchant.adapter;

import android.content.Context;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.utils.TextViewUtils;
import com.torsanix.model.cloud_shop_entity.TotalDataBean;

import java.util.List;

public class TotalDataListAdapter extends CommonAdapter<TotalDataBean.AllSaleInfoDtosBean> {
    public TotalDataListAdapter(Context context, List<TotalDataBean.AllSaleInfoDtosBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, TotalDataBean.AllSaleInfoDtosBean item,int position) {
        TextView tvMonth = holder.getView(R.id.tv_month);
        TextView tvGold = holder.getView(R.id.tv_month_money);
        // The style is set in both branches because list rows are reused. Without the reset, a
        // reused row that had shown position 0 would stay bold elsewhere.
        if(position == 0){
            tvMonth.getPaint().setFakeBoldText(true);
            tvGold.getPaint().setFakeBoldText(true);
        }else{
            tvMonth.getPaint().setFakeBoldText(false);
            tvGold.getPaint().setFakeBoldText(false);
        }
        tvMonth.setText(String.format("%s 月：",item.getMonths()));
        // The amount arrives as a string and is parsed with Double.valueOf. A non-numeric value
        // throws NumberFormatException, and a null value throws NullPointerException, before any
        // formatting happens.
        tvGold.setText(String.format("%s 元", TextViewUtils.getInstance().handlePrice(Double.valueOf(item.getAmount()))));
    }
}
