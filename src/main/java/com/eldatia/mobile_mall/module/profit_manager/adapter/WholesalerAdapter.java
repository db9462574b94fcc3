/*
 * Fills item_wholesaler rows with a wholesaler's phone, creation time, turnover and sales
 * earnings, and lets the row's icon open that wholesaler's commission detail.
 */
package com.eldatia.mobile_mall.module.profit_manager.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.module.profit_manager.WholesaleProfitActivity;
import com.torsanix.model.profit_entity.WholesalerBean;
import com.torsanix.utils.ext.StringUtils;

import java.util.List;

public class WholesalerAdapter extends CommonAdapter<WholesalerBean> {

    public WholesalerAdapter(Context context, List<WholesalerBean> datas) {
        super(context, datas, R.layout.item_wholesaler);
    }

    @Override
    public void convert(ViewHolder holder, final WholesalerBean item, int position) {
        TextView time = (TextView) holder.getView(R.id.tv_date);
        TextView phone =(TextView) holder.getView(R.id.tv_phone);
        TextView totalMoney = (TextView) holder.getView(R.id.tv_total_money);
        TextView earn = (TextView) holder.getView(R.id.tv_sale_earning);
        ImageView list = (ImageView) holder.getView(R.id.tv_earning_list);
        phone.setText(item.getPhoneNumber());
        time.setText(item.getCreateTime());
        // Turnover and earnings both go through convertPrice with ¥, unlike
        // WholesaleProfitAdapter's fixed two-decimal format.
        totalMoney.setText(StringUtils.convertPrice(item.getTurnover(),"¥"));
        earn.setText(StringUtils.convertPrice(item.getSaleProfit(),"¥"));
        // Set again on each bind with the final item captured, so a recycled row opens the
        // wholesaler it now shows.
        list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number becomes the wholesalerId that WholesaleProfitActivity sends
                // with every request.
                WholesaleProfitActivity.start(mContext,item.getPhoneNumber());
            }
        });
    }
}
