/*
 * Binds summary cards of partner earnings, each with a coloured side line, a title and three label
 * and amount pairs for day, week and total. Tapping a card opens a screen chosen by the item's
 * type field. Type 1 opens the partner detail list, 2 and 3 open the profit screen with that
 * value, and 4 opens the total detail screen with the card's total amount.
 */
package com.eldatia.mobile_mall.module.partner.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.module.partner.activity.CopartnerTotalDetailActivity;
import com.eldatia.mobile_mall.module.partner.activity.PartnerDetailListActivity;
import com.eldatia.mobile_mall.module.partner.activity.PartnerProfitActivity;
import com.torsanix.model.partner_entity.PartnerItem;

import java.util.List;

public class PartnerManagerAdapter extends CommonAdapter<PartnerItem> {
    public PartnerManagerAdapter(Context context, int layoutId, List<PartnerItem> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final PartnerItem item, int position) {
        View lineView = holder.getView(R.id.line_left);
        // lineColor must be a colour string that Color.parseColor accepts, such as "#FF8800"; any
        // other string makes parseColor throw.
        lineView.setBackgroundColor(Color.parseColor(item.lineColor));

        holder.setText(R.id.tv_title, item.title)
                .setText(R.id.tv_left_title, item.dayStr)
                .setText(R.id.tv_middle_title, item.weekStr)
                .setText(R.id.tv_right_title, item.totalStr)
                .setText(R.id.tv_left_money, item.dayMoney)
                .setText(R.id.tv_middle_money, item.weekMoney)
                .setText(R.id.tv_right_money, item.totalMoney);

        holder.getView(R.id.constraint_body).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A type other than 1 to 4 leaves the tap with no effect.
                if(item.type == 1){
                    PartnerDetailListActivity.startMe(mContext);
                }else if(item.type==2){
                    PartnerProfitActivity.start(mContext, 2);
                }else if(item.type==3){
                    PartnerProfitActivity.start(mContext, 3);
                }else if(item.type==4){
                    CopartnerTotalDetailActivity.startMe(mContext,item.totalMoney);
                }

            }
        });
    }
}
